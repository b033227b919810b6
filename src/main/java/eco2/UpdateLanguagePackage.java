package eco2;

import eg.common.debug.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 Update program language package.
*/
public class UpdateLanguagePackage {
    
    private MainProgram mp;
    private String langPackDirectory; // sciezka do katalogu z paczkami jezykowymi
    private String langPackURL;       // adres do strony z paczka jezykowa
    private String langPackLink;      // adres link do pobrania paczki jezykowej
    private String langPackFileName;  // nazwa pliku z paczka jezykowa
    
    /**
     * _checkUpdate and _lastCheckUpdate are config keys, read through configSettings, not values;
     * _delayTime is in milliseconds.
     */
    public UpdateLanguagePackage(MainProgram _mp, String _langPackURL, String _checkUpdate, String _lastCheckUpdate, int _delayTime) {
        mp = _mp;
        langPackURL = _langPackURL;
        langPackDirectory = mp.settingsMainDir+"/"+"lang"+"/";
        
        // A disabled or too recent check schedules nothing, so this instance then does nothing on
        // its own.
        if(checkUpdateIsEnabled(_checkUpdate, _lastCheckUpdate)){
            // opóźnione uruchomienie z uwagi na inicjalizacje interfejsu użytkownika
            Timer timer = new Timer(true);
            // The timer thread is a daemon, so a pending check never keeps the program from
            // exiting; the task runs once.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runDownloadLanguagePackage();
                }
            }, _delayTime);
        } 
    }
    
    
    /**
     * Runs on the timer thread; only the notice to the user is handed to the event thread.
     */
    public void runDownloadLanguagePackage(){
        try {
            if(getStreamFromConnection(langPackURL)){
                if(langPackFileName != null){
                    // A pack with the same file name already in the folder is not fetched again.
                    if(!checkLangPackIsMatch()){
                        mp.debug(Debug.LEVEL_DEBUG, "runDownloadLanguagePackage", "Pobieranie najnowszej paczki j\u0119zykowej.");
                        if(downloadLangPack()){
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override 
                                public void run() {
                                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                                       mp.lang.getValue("updateLangPack1.text", "The latest language package was downloaded.")+'\n'+ 
                                       mp.lang.getValue("updateLangPack2.text", "If you want to update the language package please restart program."));
                                }
                            });
                        }
                    } else {
                        mp.debug(Debug.LEVEL_DEBUG, "runDownloadLanguagePackage", "Posiadasz najnowsz\u0105\u00a0paczk\u0119 j\u0119zykow\u0105.");
                    }
                } else {
                    mp.debug(Debug.LEVEL_DEBUG, "runDownloadLanguagePackage", "Brak aktualnej paczki j\u0119zykowej na serwerze.");
                }
            }
        } catch (IOException ex) {
            mp.debug(Debug.LEVEL_DEBUG, "runDownloadLanguagePackage", "Zg\u0142oszono wyj\u0105tek!");
            Logger.getLogger(MainProgram.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
    * Returns boolean value true if user want to check for updates and the period prescribed until the next test has expired.
    */
    private Boolean checkUpdateIsEnabled(String _updateEnable, String _lastCheckUpdate){
        
        // The value "0" turns checking off; any other value allows it.
        if(mp.configSettings.getValue(_updateEnable).equals("0")){
            mp.debug(Debug.LEVEL_DEBUG, "checkUpdateIsEnabled", "aktualizacje wylaczone.");
            return false;
        }
        
        final int lastCheckTime, nowTime;
        // The stored value is a time in whole seconds; text that is not a whole number throws
        // NumberFormatException out of the constructor.
        lastCheckTime = Integer.valueOf(mp.configSettings.getValue(_lastCheckUpdate));
        nowTime = ((int) (System.currentTimeMillis() / 1_000L));
        // At least an hour, 3600 s, between checks, e.g. last 1000 and now 4000: 4600 > 4000, so
        // the check is skipped and 50 min is reported.
        if((lastCheckTime + 3600) > nowTime){
            mp.debug(Debug.LEVEL_DEBUG, "checkUpdateIsEnabled", "ostatnie sprawdzanie aktualizacji mialo miejsce %d min temu.", ((nowTime - lastCheckTime)/60) );
            return false;
        }
        return true;
    }
    
    /**
    * Finds on page address to download language pack and file name of this language pack.
    * @param _langPackURL String value which contain URL address of the language pack page. 
    * @return Returns true if the page contains a path to download language package.
    If the connection to the server fails, the returned value is false.
    */
    private Boolean getStreamFromConnection(String _langPackURL) throws MalformedURLException, IOException{
        // True once the server answered 200 and the body held a usable link, even if the pack is
        // then dropped as not newer.
        Boolean statusFlag = false;

        if(_langPackURL == null)
            return statusFlag;
        
        URL myUrl = new URL(_langPackURL);
        HttpURLConnection myHttpConnection = (HttpURLConnection) myUrl.openConnection();
        String inputLine;
        int responseCode;

        // wyślij zapytanie, odpowiedz kodem odpowiedzi z serwera i informacji
        // o nawiazywaniu połączenia
        try {
            // This call sends the request; any failure to connect counts as no connection.
            responseCode = myHttpConnection.getResponseCode();
        } catch (Exception ex) {
            mp.debug(Debug.LEVEL_DEBUG, "getStreamFromConnection", "B\u0142\u0105d nawi\u0105zywania po\u0142\u0105czenia z serwerem!");
            return false;
        }
        if (responseCode == HttpURLConnection.HTTP_OK) { // o ile Internet działa
            try (BufferedReader br = new BufferedReader(new InputStreamReader(myHttpConnection.getInputStream()))) {
                // Only the last line of the body is kept as the link.
                while ((inputLine = br.readLine()) != null) {
                    langPackLink = inputLine; // teraz langPackLink zawiera link do paczki jezykowej
                }
            }
            if(langPackLink != null && langPackLink.length() > 26 && langPackLink.contains("http://") && langPackLink.contains(".zip")){
                // The file name is the last 17 characters of the link.
                langPackFileName = langPackLink.substring(langPackLink.length()-17, langPackLink.length());
                statusFlag = true;
                // jeśli pobrana paczka językowa jest nowsza dodaj ją
                try {
                    // Drops the first 5 and the last 4 characters (".zip"), e.g.
                    // "lang_abcdefgh.zip" gives "abcdefgh".
                    String remote_date = langPackFileName.substring(5, langPackFileName.length()-4);
                    // Compared as text with mp.buildDate, so the order holds only when both have
                    // the same width and field order; a newer pack keeps link and name set.
                    if (remote_date.compareTo(mp.buildDate) > 0) {
                    } else { // jeśli ta sama wersja paczki lub starsza, ignoruj ją
                        langPackLink = null;
                        langPackFileName = null;
                    }
                } catch (Exception e) { // jesli blad z parsowaniem nazwy wersji ignoruj ją
                    langPackLink = null;
                    langPackFileName = null;
                }
            } else {
                langPackLink = null;
                langPackFileName = null;
            }
        } else {
            mp.debug(Debug.LEVEL_DEBUG, "getStreamFromConnection", "Wyst\u0105pi\u0142 b\u0142\u0105d!");
            mp.debug(Debug.LEVEL_DEBUG, "getStreamFromConnection", "Kod odpowiedzi z serwera: "+responseCode);
        }
        return statusFlag;
    }
    
     
    /**
     * True only when a plain file with exactly langPackFileName lies in the language folder.
     */
    private Boolean checkLangPackIsMatch(){
        Boolean statusFlag = false;
        
        if(langPackFileName == null)
            return statusFlag;
        
        // Names without "lang" or ".zip" never count as present.
        if(langPackFileName.contains("lang") && langPackFileName.contains(".zip")){
            File langPackDir = new File(langPackDirectory);
            File[] fileList = langPackDir.listFiles();
            for(File f : fileList){
                if(f.isFile() && f.getName().equals(langPackFileName)){
                    statusFlag = true;
                    break;
                }
            }
            
            return statusFlag;
            
        } else
            return statusFlag;
    }
    
    private Boolean downloadLangPack(){
        
        if(langPackLink == null)
            return false;
        
        try {
            URL urlLangPackage = new URL(langPackLink);
            // only the file name of the link's tail, so the pack stays in the language folder
            try (ReadableByteChannel rbc = Channels.newChannel(urlLangPackage.openStream());
                    FileOutputStream fos = new FileOutputStream(new File(langPackDirectory, new File(langPackFileName).getName()))) {
                // Long.MAX_VALUE means read until the stream ends; an existing file of that name
                // is overwritten.
                fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
            }
        } catch (Exception ex) {
            Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }
}
