package eco2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 Class to perform remote desktop application.
*/
public class RemoteSupport {
    
    /**
     * The owning program; supplies the settings folder, the main dialog, the language texts and
     * the progress dialog.
     */
    private MainProgram mp;

    private final String urlTeamViewerLinkDownload_No1 = "https://get.teamviewer.com/YOUR_MODULE_ID"; //adres strony głównej pobierającej teamviewer
    private final String teamviewerSite = "teamviewer.com";     //adres strony teamviewer.com
    /**
     * Stays null until the download page has been read and a link found in it; runRemoteSupport
     * treats null as offline.
     */
    private String urlTeamViewerLinkDownload_No2 = null;        //zawiera adres dla przegladarki internetowej pobierajacej teamviewer
    /**
     * Ends with "/", so file and folder names are appended to it directly.
     */
    private String teamViewerDirectory = null;  // sciezka do katalogu teamviewer
    private String pingCommand = null;                   // zawiera polecenie pingowania dla danego systemu operacyjnego
    private String userAgent = null;                    // okresla nazwe system dla potrzeb pobierania aktualnej wersji teamviewer
    /**
     * Set online from getTeamViewerMergedName, or offline by checkTeamViewerExist from the .exe it
     * finds; both the launch and the archive unpacking read it.
     */
    private String teamviewerFilename = null;   // zawiera nazwe pliku teamviewer (do wykorzystania po pobraniu)                     
    private JProgressBar jpb;

    /**
     * The tool's folder lies under the settings folder, e.g. settingsMainDir "/home/u/.eco2" gives
     * "/home/u/.eco2/teamViewer/".
     */
    public RemoteSupport(MainProgram _mp) {
        mp = _mp;
        teamViewerDirectory = mp.settingsMainDir+"/"+"teamViewer"+"/";
    }
    
    /**
     * Runs on the caller's thread and blocks on modal dialogs; the download itself runs later on a
     * SwingWorker.
     */
    public void runRemoteSupport(){
        if(showInformationMessage()){
            System.out.println("\nClick button on 'remote support message': OK");
            // Must come before every step below: userAgent and pingCommand are null until this
            // runs, and the later userAgent.equals calls need it set.
            detectTypeOperatingSystem_andSetStrings();          //wykrycie typu system operacyjnego oraz adresu do pobierania teamviewer
            // Only the host name lookup gates the page request; checkInternetConnectionStage2 is
            // not called on this path.
            if(checkInternetConnectionStage1()){
                try {
                    urlTeamViewerLinkDownload_No2 = getUrlToDownloadTeamViewer(urlTeamViewerLinkDownload_No1);
                }catch (IOException ex) {
                    // A failed page read is only logged; the null check below then decides between
                    // the online and offline branches.
                    Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Without a download address (no connection, or its page unread) the copy on disk is kept.
            if(urlTeamViewerLinkDownload_No2 != null){
                System.out.println("Status server connection: OK");

                // Sprawdza czy istnieje aktualna wersja programu TeamViewer we wskazanym folderze.
                // Jeśli tak uruchamia pobrany program. Jeśli nie następuje
                // usunięcie wskazanego programu, a za nim ewentualnie plików .tar.gz
                // następnie pobranie aktualnej wersji, zapisanie jej do lokalizacji
                // i uruchomienie programu.
                teamviewerFilename = getTeamViewerMergedName(urlTeamViewerLinkDownload_No2);
                // The check is by file name alone: if a file named as the current download already
                // sits in the folder, nothing is fetched.
                if(checkTeamViewerVersionIsMatch(teamviewerFilename)){
                    runTeamViewerApplication();
                } else {
                    // The old copy is removed first, so the folder never holds two versions for
                    // the name searches to choose between.
                    removeTeamViewerTool();
                    // Id 666 must match mp.waiting.off(666) in Pobieraczka.done, or the dialog
                    // stays open; the listener deletes the tool files when its action fires.
                    jpb = mp.waiting.onProgress(666, "Downloading...", mp.ctrl.dialog.main, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                            removeTeamViewerTool();
                    }
                });
                    // The 0 to 100 range matches the percent steps Pobieraczka publishes.
                    jpb.setMaximum(100);
                    jpb.setMinimum(0);
                    Pobieraczka pb = new Pobieraczka();
                    // The download runs off the event thread, so this method returns before it has
                    // finished.
                    pb.execute();
                }
            } else {
                System.out.println("Status server connection: No connection");
                
                // With no connection only a copy already on disk can be offered; nothing is
                // deleted on this branch.
                if(checkTeamViewerExist()){
                    
                    // Istnieje pobrana kopia programu TeamViewer, jednak
                    // wykryto brak dostępu do Internetu.
                    int choice = JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
                            mp.lang.getValue("remoteSupportNoConnection.text", "You have no internet connection. Run TeamViewer program?"),
                            mp.lang.getValue("remoteSupportConnectionStatus.text", "Internet connection status"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                        
                    if(choice == JOptionPane.YES_OPTION) {
                        runTeamViewerApplication();
                    } 
                } else {
                    System.out.println("TeamViewer application not exist. Check internet connection and try again.");
                    JOptionPane.showMessageDialog(
                        mp.ctrl.dialog.main, 
                        mp.lang.getValue("remoteSupportTryAgain.text", "TeamViewer program not exist. Check internet connection and try again."),
                        mp.softConst.PROG_NAME_SHORT, 
                        JOptionPane.WARNING_MESSAGE);
                }
            }
        } else {
            System.out.println("Click button on 'remote support message': Cancel");
        }   
    }
    
    /**
     * Returns true only for OK; Cancel or closing the dialog gives false.
     */
    private Boolean showInformationMessage(){
        
        int choice = JOptionPane.showConfirmDialog(mp.ctrl.dialog.main,
            mp.lang.getValue("remoteSupportInformationRow1.text", "Do not forget about:")+ "\n" +
            mp.lang.getValue("remoteSupportInformationRow2.text", " - Detailed description of the problem (please check the user manual first if it doesn\u2019t contain solution of Your problem).") + "\n" +
            mp.lang.getValue("remoteSupportInformationRow3.text", " - Your contact information (eg. Skype login) for verbal communication during remote support session.") + "\n" +
            mp.lang.getValue("remoteSupportInformationRow4.text", " - Purpose of planned session (eg. technical training, problem with system etc.),") + "\n    " +
            mp.lang.getValue("remoteSupportInformationRow5.text", "    dates and time range convienient for both sides (our working hours: 8:00 AM \u2013 4:00 PM GMT +1h).")  + "\n" +
            mp.lang.getValue("remoteSupportInformationRow6.text", " - On planned day and time contact (confirmed by our Technical Dept.) start the software for remote support and") + "\n    " +
            mp.lang.getValue("remoteSupportInformationRow7.text", "    give us Your ID number generated by software for starting remote control session. It is reccomended to be") + "\n    " +
            mp.lang.getValue("remoteSupportInformationRow8.text", "    online on Skype or other communicator to give/receive instructions from the person which is providing remote support.") + "\n\n" +
            mp.lang.getValue("remoteSupportInformationRow9.text", " Press \"OK\" button to run remote desktop software."),
            mp.lang.getValue("remoteSupportInfo.text", "Remote Support Information"),
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.INFORMATION_MESSAGE);
        
        // JOptionPane.OK_OPTION and YES_OPTION are both 0, so this comparison accepts the OK
        // button; closing the window gives CLOSED_OPTION, which is -1.
        return choice == JOptionPane.YES_OPTION;
    }
    
    
    /**
     * Only an os.name of exactly "Linux" counts as Linux; every other system, macOS included, gets
     * the Windows strings.
     */
    private void detectTypeOperatingSystem_andSetStrings(){
        // weryfikacja typu systemu operacyjnego
		// i przypisanie wartości do pingowania i pobierania TV
		if (System.getProperty("os.name").equals("Linux")){ 
			// Both commands send a single echo request; only the count flag differs between the
			// two ping tools.
			pingCommand = "ping -c 1 teamviewer.com";
			userAgent = "Linux";
		} else {
			pingCommand = "ping -n 1 teamviewer.com";
			userAgent = "Windows";
		}
    }
    
    /**
    Resolves the TeamViewer host name to verify that the network is working.
    @return Returns true if the host name could be resolved else returns false. 
    */
    public Boolean checkInternetConnectionStage1(){
        // This method checks only if an IP address of a host,
        // either the literal IP address of the host or the host name
        // can be determined.
        try {
            // A successful lookup proves only that the name resolved; it says nothing about
            // reaching the host over HTTP.
            InetAddress.getByName(teamviewerSite);
        } catch(UnknownHostException uhe){
            System.out.println(uhe.getMessage());
            return false;
        }
        return true;
    }
    
    /**
    * Checks if ping works to verify that the HTTP server is available.
    * @return Returns true if ping succeeded else returns false.
    */
   public Boolean checkInternetConnectionStage2() {
       // Needs detectTypeOperatingSystem_andSetStrings first, as pingCommand is null until then.
       Process p1;
       try {
           p1 = java.lang.Runtime.getRuntime().exec(pingCommand);
       } catch (IOException ex) {
           Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
           return false;
       }
       try {
           // Blocks until ping exits; exit status 0 is taken as a reply received.
           return (p1.waitFor() == 0);
       } catch (InterruptedException ex) {
           Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
           return false;
       }
   }
   
    /**
    Downloads TeamViewer program and runs it. 
    */
   public class Pobieraczka extends SwingWorker<Integer, Integer> {
       
       /**
        * Returns false without touching the disk when no address is given; otherwise writes the
        * whole body to teamViewerDirectory + teamviewerFilename.
        */
       private Boolean downloadTeamViewerTool(String _urlTeamViewer) throws IOException{
           if(_urlTeamViewer == null)
               return false;
           
           
            URL website2 = new URL(_urlTeamViewer);
            URLConnection conn = website2.openConnection();
            // Reading the length opens the connection, so the getURL call below reports the
            // address after any redirect.
            long s = conn.getContentLengthLong();
            String s1 = new File(_urlTeamViewer).getName();
            String s2 = new File(conn.getURL().getFile()).getName();

            // Same rule as getTeamViewerMergedName, e.g. "a/b" redirected to "c/d.exe" gives
            // "b_d.exe"; the file is saved under teamviewerFilename from that method, so both must
            // name it alike.
            String nm = (s1.equals(s2))?s1:s1 + "_" + s2;
            
            System.out.println(nm);
            System.out.println(s);

            // An existing file of that name is overwritten.
            try (FileOutputStream fos = new FileOutputStream(teamViewerDirectory + teamviewerFilename);
                    ReadableByteChannel rbc = Channels.newChannel(conn.getInputStream())) {
            
                // stad zaczyna sie czesc z paskiem postepu
                FileChannel fc = fos.getChannel();
                long i, q, r;
                // Bytes per step, e.g. s = 1050 gives pr = 10: passes 0 to 99 take 10 bytes each
                // (1000) and pass 100 takes the last 50. Below 100 bytes pr is 0, so only the last
                // pass moves data.
                final long pr = s / 100;

                // 101 passes, so percents 0 to 100 are all published.
                for (i = 0; i <= 100; ++i) {
                    // The last pass takes what is left, so a size that is no multiple of 100 arrives whole.
                    r = ((s - fc.position()) > pr && i < 100) ? pr : (s - fc.position());

                    // transferFrom leaves the channel position unchanged and may move fewer than r
                    // bytes, so the position is advanced by the count actually read.
                    q = fc.transferFrom(rbc, fc.position(), r);
                    fc.position(q + fc.position());

                    System.out.println(String.format("%d%% (%d/%d) pobrano: %d/%d", i, fc.position(), s, q, r));
                    // One percent step per pass, delivered to process() on the event thread.
                    publish((int) i);
                }
                // do tego momentu
            }
           return true;
       }
       
       /**
        * Returns 1 after a download and launch, 0 if there was no address or the download failed.
        */
       @Override
       protected Integer doInBackground() throws Exception {
           try {
               if(!downloadTeamViewerTool(urlTeamViewerLinkDownload_No2))
                   return 0;
           } catch (IOException ex) {
               Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
               // a part-downloaded file would pass for the current version next time
               removeTeamViewerTool();
               return 0;
           }
           // On Linux the download is an archive that must be unpacked before the binary inside it
           // can run; on Windows the downloaded file runs as it is.
           if(userAgent.equals("Linux"))
               extractTeamViewerArchive();
           runTeamViewerApplication();

           return 1;
       }
       
       
       @Override
       protected void process(List<Integer> chunks) {
           // Chunks can arrive merged, so only the latest percent is shown.
           jpb.setValue(chunks.get(chunks.size()-1));
       }
       
         @Override
         protected void done() {
            // Runs on success, on failure and on an exception alike, so the progress dialog always
            // closes.
            mp.waiting.off(666);
         }
 }
   
   /**
    * Unpacks into the tool folder itself; the Linux launch expects teamviewerqs/teamviewer there
    * afterwards.
    */
   private void extractTeamViewerArchive(){
       Process extractProcess = null;
       try {
           // The array form passes each path as one argument, even when it contains spaces.
           extractProcess = java.lang.Runtime.getRuntime().exec(new String[] {"tar", "-zxf", teamViewerDirectory+teamviewerFilename, "-C", teamViewerDirectory});
       } catch (IOException ex) {
           Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
       }
       try {
           // Waits for this process to complete.
           if(extractProcess != null){
               // Waits, so the launch that follows finds the unpacked files.
               extractProcess.waitFor();
           }
       } catch (InterruptedException ex) {
           Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
       }
   }

   /**
    Runs existing TeamViewer program after download - for Linux in separate folder and for Windows in existing folder. 
   */
   private void runTeamViewerApplication(){
       // Rozpoczyna wykonywanie programu TeamViewer (po pobraniu i zapisaniu na dysk)
        new Thread(){
            @Override
            public void run(){
                // Shown from its own thread, so the launch below does not wait for the user to
                // close this notice.
                JOptionPane.showMessageDialog( 
                    mp.ctrl.dialog.main, 
                    "Remote desktop application is now running.\nPlease wait...",
                    "Wait message", 
                    JOptionPane.INFORMATION_MESSAGE
                );
            }
        }.start();
        
        // Only "Linux" and "Windows" are ever set, so exactly one of these two branches runs.
        if(userAgent.equals("Linux")){
            try {
                java.lang.Runtime.getRuntime().exec(new String[] {teamViewerDirectory+"teamviewerqs/teamviewer"});
            } catch (IOException ex) {
                Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if(userAgent.equals("Windows")){
            try {
                java.lang.Runtime.getRuntime().exec(new String[] {teamViewerDirectory + teamviewerFilename});
            } catch (IOException ex) {
                Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
   }
   
   /**
    * Linux needs the unpacked folder with an executable binary inside; Windows needs any
    * executable whose name contains "TeamViewer" and ".exe".
    */
   private Boolean checkTeamViewerExist(){
        if(userAgent.equals("Linux")){
           File fdir = new File(teamViewerDirectory+"teamviewerqs");
           File ftv = new File(teamViewerDirectory+"teamviewerqs/"+"teamviewer");
           return fdir.exists() && fdir.isDirectory() && ftv.exists() && ftv.isFile() && ftv.canExecute();
        }
        if(userAgent.equals("Windows")){
           // Offline the name of the download is unknown: the copy is the .exe that removeTeamViewerTool would delete.
           for(File ftv : new File(teamViewerDirectory).listFiles()){
               // The first match wins, and its name becomes the file that runTeamViewerApplication
               // starts.
               if(ftv.isFile() && ftv.getName().contains("TeamViewer") && ftv.getName().contains(".exe") && ftv.canExecute()){
                   teamviewerFilename = ftv.getName();
                   return true;
               }
           }
        }
       return false;
   }

    /**
     Finds on TeamViewer page address to download TeamViewer which is appropirate for user operation system.
     @param _urlTeamViewer String value which contain URL address to TeamViewer home page. 
     @return Returns String value which contain URL address to download TeamViewer program. If no address is found on the page, the returned value is null.
     @throws MalformedURLException If the URL supplied as parameter is null or if the url supplied cannot have its protocol identified.
     @throws IOException If an I/O error occurs while reading stream from socket.
    */
    private String getUrlToDownloadTeamViewer (String _urlTeamViewer) throws MalformedURLException, IOException{
        final String p = "window.location.replace('";
        String link = null;

        URL website1 = new URL(_urlTeamViewer);
        URLConnection uc = website1.openConnection();
        // The page picks the build from this header, so it gets "Linux" or "Windows" as set by
        // detectTypeOperatingSystem_andSetStrings.
        uc.addRequestProperty("User-Agent",userAgent);
        // The JVM's language code, e.g. "pl", is sent so the page can answer in that language.
        uc.addRequestProperty("Accept-Language", System.getProperty("user.language"));
        try (BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream()))) {
            String l;
            while((l = br.readLine())!=null){
                if (l.contains(p)){
                    final String s = l.substring(l.indexOf(p) + p.length(), l.length());
                    link = s.substring(0, s.indexOf("'"));
                    // Only the first line holding the marker is used.
                    break;
                }
            }
        }
        System.out.println(link);
        return link;
    }
    
    /**
     * Returns null for a null address; otherwise the last path segment of the requested address,
     * joined with "_" to the one after redirects when they differ.
     */
    private String getTeamViewerMergedName(String _urlTeamViewer){
        if(_urlTeamViewer == null){
           return null;
        }
        
        URL website2 = null;
        URLConnection conn = null;
        try {
            website2 = new URL(_urlTeamViewer);
        } catch (MalformedURLException ex) {
            Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            conn = website2.openConnection();
        } catch (IOException ex) {
            Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Called only to open the connection, so getURL below reports the redirected address.
        conn.getContentLengthLong();
        String s1 = new File(_urlTeamViewer).getName();
        String s2 = new File(conn.getURL().getFile()).getName();

        String nm = (s1.equals(s2))?s1:s1 + "_" + s2;
            
        return nm; //name merged
    }
    
    /**
     * True only when a plain file with exactly this name is in the tool folder; a null name gives
     * false.
     */
    private Boolean checkTeamViewerVersionIsMatch(String _fileName){
        Boolean flag = false;
        if(_fileName == null)
            return flag;
        
        File teamViewerDir = new File(teamViewerDirectory);
        File[] fileList = teamViewerDir.listFiles();
        
        for(File f : fileList){
            if(f.isFile() && f.getName().equals(_fileName)){
                flag = true;
                break;
            }
        }
        System.out.println("Teamviewer merged name: "+_fileName);
        System.out.println("Teamviewer is match?: "+flag);
        return flag;
    }
    
    /**
     * Deletes at most one item of each kind, the first found. Returns true only when both
     * deletions succeed; on Linux a missing folder or archive makes it false.
     */
    private Boolean removeTeamViewerTool(){
        File teamViewerDir = new File(teamViewerDirectory);
        File[] fileList = teamViewerDir.listFiles();
        Boolean flag1 = false;
        Boolean flag2 = false;
        
        if(userAgent.equals("Linux")){
            // usuwanie pierwszego folderu teamviewer
            l1:for(File f : fileList){
                // Any folder whose name contains "teamviewer" counts, including the unpacked
                // teamviewerqs.
                if(f.isDirectory() && f.getName().contains("teamviewer")){
                    Process delDirProcess = null;
                    try {
                        // rm -rf is run as an external process, and only its exit status 0 counts
                        // as deleted.
                        delDirProcess = java.lang.Runtime.getRuntime().exec(new String[] {"rm", "-rf", teamViewerDirectory+f.getName()});
                    } catch (IOException ex) {
                        Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
                        flag1 = false;
                        break l1;
                    }
                    // czekanie na zakończenie procesu
                    try {
                        if(delDirProcess != null)
                            flag1 = (delDirProcess.waitFor() == 0);
                        else
                            flag1 = false;
                    } catch (InterruptedException ex) {
                        Logger.getLogger(RemoteSupport.class.getName()).log(Level.SEVERE, null, ex);
                        flag1 = false;
                    }
                    break l1;
                } 
            }
            
            l2:for(File f : fileList){
                // Case matters here: the folder match above is lower case, the archive match
                // capitalised.
                if(f.isFile() && f.getName().contains("TeamViewer") && f.getName().contains(".tar.gz")){
                    flag2 = f.delete();
                    break l2;
                }
            }
        }
        
        if(userAgent.equals("Windows")){
            // usuwanie pliku .exe
            for(File f : fileList){
                if(f.isFile() && f.getName().contains("TeamViewer") && f.getName().contains(".exe")){
                    flag1 = f.delete();
                    // Windows has only the .exe to delete, so flag2 is set to let flag1 decide the
                    // result.
                    flag2 = true;
                    break;
                }
            }
        }
        
        System.out.println("Status deleting TeamViewer tool: "+(flag1 && flag2));
        return (flag1 && flag2);
    }

}
