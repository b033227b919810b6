/*
 * Boots the desktop application as a single shared instance. The constructor reads build metadata
 * from the jar manifest. prepareProgram then settles the licence-gated develop and debug modes,
 * picks the product constants, creates the settings folders, loads preferences and installs the
 * look and feel. continuePrepare runs either straight from prepareProgram or only after the start
 * frame is shown, and builds the face, controls, protocol stack, memory model and binders, then
 * sizes and shows the main window. The binders receive this instance and so reach its public
 * fields, which is why continuePrepare creates every field before the binders run.
 */
package eco2;

import eco2.binder.CalibrationBind;
import eco2.binder.GradientFunc;
import eco2.binder.InitBind;
import eco2.binder.LoadSaveFunc;
import eco2.binder.MiscBind;
import eco2.binder.ObdBind;
import eco2.binder.OscillBind;
import eco2.binder.PasswordBind;
import eco2.binder.ServiceBind;
import eco2.binder.SettingsBind;
import eco2.binder.TimerBind;
import eco2.binder.VisibleBind;
import eco2.controls.Controls;
import eco2.dialogs.ConsoleFrame;
import eco2.dialogs.SimpleStartFrame;
import eco2.dialogs.UpdateSoftwareDialogDecorator;
import eco2.face.gen1.Gen1SoftConst;
import eco2.face.imega.ImegaSoftConst;
import eco2.face.main.MainSoftConst;
import eco2.face.pvr.PvrSoftConst;
import eco2.face.sgv.SgvSoftConst;
import eco2.face.sorachat.OzgazSoftConst;
import eco2.memory.Memory;
import eco2.modules.tap.ModuleTap;

import eg.common.debug.Debug;
import eg.common.debug.DebugConsole;
import eg.components.LaunchFrame;
import eg.components.UpdateSoftwareDialog;
import eg.components.WaiterDialog;
import eg.components.WaiterInterface;
import eg.components.WaitingDialog;
import eg.misc.ConfigSettings;
import eg.misc.Languages;
import eg.misc.LicenceFile;
import eg.misc.RedirectStdStream;
import eg.misc.Units;
import eg.plaf.subway.SwayLookAndFeel;
import eg.plaf.subway.SwayTheme;
import eg.plaf.subway.SwayThemeBlue;
import eg.plaf.subway.SwayThemeGreen;
import eg.plaf.subway.SwayThemeRed;
import eg.plaf.subway.SwayThemeViolet;
import eg.plaf.subway.SwayThemeWhite;
import eg.plaf.subway.SwayThemeYellow;
import eg.plaf.subway.SwayUtils;
import eg.protocol.ChangeSettings;
import eg.protocol.ConnectManager;
import eg.protocol.EcuMonitor;
import eg.protocol.EgProtocol;
import eg.protocol.FileMemory;
import eg.protocol.ReadManager;
import eg.protocol.UndoSettings;
import eg.protocol.layers.RsJsscLayer;
import eg.sway.SwayCursor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.jar.Manifest;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Extends Debug so the debug(...) calls below go through whatever interface setDebugInterface
 * registers.
 */
public class MainProgram extends Debug {
	
	/**
	 * Created on the first getMainProgram call and returned unchanged by every later call.
	 */
	private static MainProgram instance = null;
	/**
	 * Replaced in prepareProgram, and reinstalled by continuePrepare if a different look and feel
	 * is active by then.
	 */
	private static SwayLookAndFeel swayLaf = new SwayLookAndFeel();
	
	/**
	 * These three stamps are filled by the connect-end listener added at the end of
	 * continuePrepare, and only while the prefSaveSettings box is selected.
	 */
	public long timeStampSettings = 0;
	public long timeStampConfig = 0;
	public long timeStampMaps = 0;	
	
	public ConsoleFrame myConsole = null;

	/**
	 * Taken first in the constructor so the startup time logged in continuePrepare covers the
	 * whole boot.
	 */
	private long timeStart;
	
	public Arguments args;
	public int pcId;
	public String pcIdString;
	
	public DebugConsole dc;
	
	public UpdateLanguagePackage langPackUpdate;
	public boolean autoConnect;
	public Languages lang;
	public ConfigSettings configSettings;
	public WaiterInterface waiting;
	public UpdateSoftwareDialog updateSoftwareDialog;
	public PasswordBind passwordProtection;
	public ChangeSettings changeSettings;
	public GradientFunc gradient;
	public LoadSaveFunc loadSave;
	public UndoSettings undoSettings;
	public UserUseStatistics uuStat;
	public LaunchFrame launchFrame;
	public EgProtocol egp;
	public ConnectManager connectManager;
	public ReadManager readManager;
	public FileMemory fileMemory;
	public String myDocumentsDir;
	public String settingsMainDir;
	public JFileChooser setFileChoser, imgFileChoser, imgTapFileChoser, oscFileChoser;
	public final ArrayList<InterfaceModule> modules = new ArrayList<InterfaceModule>();
	public ModuleTap tap;
	public Memory mem;
	public Controls ctrl;
	public SoftConst softConst;
	public int faceNr;
	public InterfaceFace face;
	/**
	 * continuePrepare polls every 500 ms until this drops to zero or below; this class never
	 * changes it.
	 */
	public int startEndCounter;
	public String buildDate;
	/**
	 * Comes from the manifest "Brand" attribute and defaults to "europegas". It chooses softConst
	 * unless a debug-mode argument flag already chose one.
	 */
	private static String brand;
	
	/**
	 * Each listener is called once with a null event near the end of continuePrepare and the list
	 * is then cleared, so a listener added after that point never runs.
	 */
	public final ArrayList<ActionListener> endFaceListeners = new ArrayList<ActionListener>();
	
	/**
	 * setUITheme maps these values; 5 and any unknown value both select the violet theme.
	 */
	public static final int UI_THEME_WHITE  = 0;
	public static final int UI_THEME_YELLOW = 1;
	public static final int UI_THEME_GREEN  = 2;
	public static final int UI_THEME_BLUE   = 3;
	public static final int UI_THEME_RED    = 4;
	public static final int UI_THEME_VIOLET = 5;
	
	/**
	 * Scans every META-INF/MANIFEST.MF on the classpath and stops at the first one whose
	 * Implementation-Title equals "eco2software". Any exception while reading prints its message
	 * and ends the process with status 1.
	 */
	private MainProgram(final String[] pArgs) {
		timeStart = System.currentTimeMillis();
		
		args = new Arguments(pArgs);

		try {
			Enumeration<URL> resources = getClass().getClassLoader().getResources("META-INF/MANIFEST.MF");
			while (resources.hasMoreElements()) {
		        URL url = resources.nextElement();
		        Manifest manifest = new Manifest(url.openStream());
		        if (!manifest.getMainAttributes().isEmpty()) {
		        	String implementationTitle = manifest.getMainAttributes().getValue("Implementation-Title");
		        	if(implementationTitle != null && implementationTitle.equals("eco2software")) {
			        	buildDate = manifest.getMainAttributes().getValue("Build-Date");
			        	brand = manifest.getMainAttributes().getValue("Brand");
			        	Const.PROG_VER = manifest.getMainAttributes().getValue("Implementation-Version");
			        	Const.BUILD_NO = manifest.getMainAttributes().getValue("BuildNumber");
			        	break;
		        	}
		        }
		    }
			
			// A missing attribute gives null from getValue, so version, build number and brand get
			// defaults here; prepareProgram calls contains on PROG_VER and switches on brand.
			if(Const.PROG_VER == null) Const.PROG_VER = "";
			if(Const.BUILD_NO == null) Const.BUILD_NO = "";
			if(brand == null) brand = "europegas";
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
	
	/**
	 * The arguments are only used by the first call; later calls ignore them and return the
	 * existing instance.
	 */
	public static MainProgram getMainProgram(String[] args) {
		if(instance == null) {
			instance = new MainProgram(args);
		}
		return instance;
	}

	public void prepareProgram() {
		pcId = LicenceFile.getPcId();
		pcIdString = LicenceFile.getPcIdString(pcId);
		myDocumentsDir = new JFileChooser().getFileSystemView().getDefaultDirectory().getAbsolutePath();
		
		// A version containing "SNAPSHOT" or "rc" counts as a development build. Its build number
		// is appended, so "2.1-SNAPSHOT" with build "57" becomes "2.1-SNAPSHOT build 57". The
		// build runs only if an eg_develop licence is found in the documents folder, the working
		// folder or via the server.
		if(Const.PROG_VER.contains("SNAPSHOT") || Const.PROG_VER.contains("rc")) {
			args.developMode = true;
			Const.PROG_VER += " build "+Const.BUILD_NO;
			if(LicenceFile.checkFile("eg_develop", pcId, myDocumentsDir + "/eg_develop.lic") ||
					LicenceFile.checkFile("eg_develop", pcId, "eg_develop.lic") ||
					LicenceFile.checkServer("eg_develop", pcIdString, "http://licence.example/repository/eco2/main/index.php")) {
			}
			else {
	 			// Without a develop licence the process ends here with status 0.
	 			JOptionPane.showMessageDialog(null, String.format("Java internal error: %s", pcIdString), null, JOptionPane.ERROR_MESSAGE);
				System.exit(0);
				while(true) JOptionPane.showMessageDialog( null, "Nie ladnie tak hakowac program...", null, JOptionPane.PLAIN_MESSAGE);
			}
		}
		
		// A valid local debug licence turns debug mode on even when the arguments did not ask for
		// it.
		if(LicenceFile.checkFile("eg_debug", pcId, myDocumentsDir + "/eg_debug.lic") ||
				LicenceFile.checkFile("eg_debug", pcId, "eg_debug.lic")) {
			args.debugMode = true;
		}
		
		//przesloniecie normalMode
		if(args.normalMode) args.debugMode = false;
		
		// Debug mode asked for by the arguments is dropped when no debug licence exists locally or
		// on the server; only this check consults the server.
		if(args.debugMode &&
				LicenceFile.checkFile("eg_debug", pcId, myDocumentsDir + "/eg_debug.lic") == false &&
				LicenceFile.checkFile("eg_debug", pcId, "eg_debug.lic") == false &&
				LicenceFile.checkServer("eg_debug", pcIdString, "http://licence.example/repository/eco2/main/index.php") == false) {
			System.out.printf("You don't have permission to use debug mode. Pc id: %s\n", pcIdString);
			args.debugMode = false;
		}
		
		// The console needs both debug mode and the console flag; standard output is then
		// redirected into its text area.
		if(args.debugMode && args.consoleEnabled) {
			myConsole = new ConsoleFrame(this);
			if(myConsole != null) {
				RedirectStdStream.redirectOut(myConsole.getConsoleTextArea());
				myConsole.setVisible(true);
			}
		}
		
		if(args.debugMode) {
			dc = new DebugConsole(LEVEL_DEBUG);
		}
		else {
			dc = new DebugConsole(LEVEL_OFF);
		}

		// Must run before the debug calls below, which log through dc.
		setDebugInterface("MainProgram", dc);
		
		debug(LEVEL_DEBUG, "prepareProgram", "Build-Date: %s", buildDate);
		debug(LEVEL_DEBUG, "prepareProgram", "Java dir: %s", System.getProperty("java.home"));
		debug(LEVEL_DEBUG, "prepareProgram", "Java ver: %s", System.getProperty("java.version"));
		
		// In debug mode an argument flag can override the brand; the first set flag in this order
		// wins.
		if(args.debugMode) {
			if(softConst == null && args.softEg) softConst = new MainSoftConst();
			if(softConst == null && args.softSgv) softConst = new SgvSoftConst();
			if(softConst == null && args.softImega) softConst = new ImegaSoftConst();
			if(softConst == null && args.softGen1) softConst = new Gen1SoftConst();
			if(softConst == null && args.softPvr) softConst = new PvrSoftConst();
			if(softConst == null && args.softOzgaz) softConst = new OzgazSoftConst();
		}
		
		// brand is never null here because the constructor defaults it; an unknown brand falls
		// back to the main constants.
		if(softConst == null) {
			switch(brand) {
				case "europegas": softConst = new MainSoftConst(); break;
				case "sgv": softConst = new SgvSoftConst(); break;
				case "imega": softConst = new ImegaSoftConst(); break;
				case "gen1": softConst = new Gen1SoftConst(); break;
				case "pvr": softConst = new PvrSoftConst(); break;
				case "ozgaz": softConst = new OzgazSoftConst(); break;
				default: softConst = new MainSoftConst(); break;
			}
		}
		
		// Sets the high byte of the first product id, so 0x0012 becomes 0xFF12; ConnectManager
		// receives this array later.
		if(args.debugMode && args.allIdMode) {
			softConst.PRODUCT_IDS[0] |= 0xFF00;
		}
		
		// Each mkdir creates one level, so the main folder is made before its subfolders. An
		// existing folder only makes mkdir return false, which is ignored.
		settingsMainDir = myDocumentsDir + "/" + softConst.SETTINGS_DIR;
		(new File(settingsMainDir)).mkdir();
		(new File(settingsMainDir + "/" + "data")).mkdir();
		(new File(settingsMainDir + "/" + "backup")).mkdir();
		(new File(settingsMainDir + "/" + "teamViewer")).mkdir();
		(new File(settingsMainDir + "/" + "lang")).mkdir();	
		(new File(settingsMainDir + "/" + "raports")).mkdir();
		
		// Any autoconnect value other than "0" enables auto-connect.
		configSettings = new ConfigSettings(softConst.DEFAULT_CONFIG_SETTINGS, settingsMainDir + "/" + "data" + "/preferences.cfg");
		if(configSettings.getValue("autoconnect").equals("0")) {
			autoConnect = false;
		}
		else {
			autoConnect = true;
		}

		// A non-numeric value throws NumberFormatException; the number indexes softConst.faceList
		// in continuePrepare.
		faceNr = Integer.parseInt(configSettings.getValue("faceNumber"));

		// Installs the look and feel before any frame is built; failure ends the process with
		// status 1.
		try {
			swayLaf = new SwayLookAndFeel();
			UIManager.setLookAndFeel(swayLaf);
			JDialog.setDefaultLookAndFeelDecorated(true);
		}
		catch(UnsupportedLookAndFeelException ex) {
			System.err.println(ex);
			System.exit(1);
		}
		
		// With checkOnStartV2 set to "0", continuePrepare runs right away. Otherwise it is not
		// called here: the start frame is shown instead, translated by a Languages instance that
		// has no language selector.
		if(configSettings.getValue("checkOnStartV2").equals("0")) {
			continuePrepare();
		}
		else {
			final SimpleStartFrame startFrame = new SimpleStartFrame(this);
			startFrame.setCursor(SwayCursor.getDefaultCursor());
			Languages simpleLang = new Languages(null, "props/language", "props/language_bind", "lang", configSettings, "langPrefer", settingsMainDir + "/" + "lang", buildDate);
			simpleLang.reloadContainer(startFrame);
			startFrame.start();
		}
	}
	
	/**
	 * Builds the UI and the device stack in an order later steps rely on, moving the splash
	 * progress from 5 to 100 along the way.
	 */
	public void continuePrepare() {	
		launchFrame = new LaunchFrame(false);
		launchFrame.setTitle(softConst.PROG_NAME_FULL);
		launchFrame.setIconImage((new ImageIcon(getClass().getResource(softConst.ICON_FILE))).getImage());
		launchFrame.setSplashScreen(new ImageIcon(getClass().getResource(softConst.SPLASHSCREEN_FILE)));
		launchFrame.setCursor(SwayCursor.getDefaultCursor());
		launchFrame.setVisible(true);
		launchFrame.setProgress(5);
		
		// An index outside faceList throws here, before any main window exists.
		face = softConst.faceList.get(faceNr).face;

		// Reinstalls the shared look and feel only if another one is active, so the face and
		// dialogs built below use it.
		if(UIManager.getLookAndFeel() instanceof SwayLookAndFeel == false) {
			try {
				UIManager.setLookAndFeel(swayLaf);
				JDialog.setDefaultLookAndFeelDecorated(true);
			}
			catch(UnsupportedLookAndFeelException ex) {
				System.err.println(ex.getMessage());
				System.exit(1);
			}
		}

		// The face is initialised first, Controls is built from it, and the face then fills
		// ctrl.dialog, whose references are refreshed before main is used.
		face.init(args, launchFrame);

		ctrl = new Controls(face);
		
		face.definedWindows(ctrl.dialog);
		
		ctrl.dialog.updateRef();
		ctrl.dialog.main.setIconImage((new ImageIcon(getClass().getResource(softConst.ICON_FILE))).getImage());

		// The second and third arguments match scale and offset from the base unit (kPa, °C,
		// km/h). For example 100 °C × 1.8 + 32 = 212 °F, and 250 kPa × 0.01 = 2.5 bar.
		ctrl.unitPressure = new Units(configSettings, "unitsPressure");
		ctrl.unitPressure.addUnit("kPa",1.0f      , 0.0f,0);
		ctrl.unitPressure.addUnit("bar",0.01f     , 0.0f,2);
		ctrl.unitPressure.addUnit("psi",0.145037f , 0.0f,1);

		ctrl.unitTemperature = new Units(configSettings, "unitsTemperature");
		ctrl.unitTemperature.addUnit("\u00B0C",1.0f , 0.0f ,0);
		ctrl.unitTemperature.addUnit("\u00B0F",1.8f , 32.0f,0);

		ctrl.unitSpeed = new Units(configSettings, "unitsSpeed");
		ctrl.unitSpeed.addUnit("km/h",1.0f   , 0.0f,0);
		ctrl.unitSpeed.addUnit("mph" ,0.6214f, 0.0f,1);
		
		langPackUpdate = new UpdateLanguagePackage(this, softConst.LANGPACK_URL, "checkForUpdates", "lastCheckUpdateTime", 6300);

		// Uses the same config keys, "checkForUpdates" and "lastCheckUpdateTime", as the language
		// package updater above.
		updateSoftwareDialog = new UpdateSoftwareDialogDecorator(ctrl.dialog.main, softConst.REPO_URL, Const.PROG_VER, configSettings, "checkForUpdates", "lastCheckUpdateTime");
		updateSoftwareDialog.setDebugInterface("updateSoftwareDialog", dc);

		ctrl.dialog.updateSoft = updateSoftwareDialog;

		//dzielone kontrolki z innych okien			
		for (Container c : ctrl.dialog.containers) {
			// Empty container slots are skipped. loadControls hands ctrl to every
			// InterfaceControls component before ctrl.updateRef runs.
			if(c != null) {
				loadControls(c);
			}
		}
		
		ctrl.updateRef();		
		
		uuStat = new UserUseStatistics(ctrl.dialog.main, Const.PROG_VER, pcIdString, settingsMainDir + "/" + "data", softConst.REPO_URL);
		uuStat.setDebugInterface("userUseStatistics", dc);
		
		// If both exist, the menu wins over the list because it is assigned last.
		Object langChose = null;
		if(ctrl.misc.languageList != null) langChose = ctrl.misc.languageList;
		if(ctrl.misc.languageMenu != null) langChose = ctrl.misc.languageMenu;
		
		// The containers are registered here but only translated by lang.reload further down,
		// after all binders ran.
		lang = new Languages(langChose, "props/language", "props/language_bind", "lang", configSettings, "langPrefer", settingsMainDir + "/" + "lang", buildDate);

		for(int a=0;a<ctrl.dialog.containers.length;a++) {
			if(ctrl.dialog.containers[a] != null)
				lang.addContainer(ctrl.dialog.containers[a], false);
		}
		
		// Prefers a WaiterDialog with a circular progress UI. Any exception falls back to a plain
		// WaitingDialog without window decoration.
		try {
			WaiterDialog waiter = new WaiterDialog(ctrl.dialog.main);
			waiter.setProgresBarUI("eg.plaf.subway.ProgressCircleUI");
			waiter.setCursor(SwayCursor.getDefaultCursor());
			waiter.setInnerPanelsBorders(false);
			waiting = waiter;
		} catch (Exception ex) {
			System.err.println(ex);
			WaitingDialog wd = new WaitingDialog(ctrl.dialog.main);
			wd.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			waiting = wd;
		}

		face.definedBlockOnWaitingDialogs(waiting, ctrl);

		passwordProtection = new PasswordBind();
		face.definedBlockOnProtectionObjects(passwordProtection);
		
		// Needs lang and ctrl.dialog.main, so it must stay after both are created.
		fileChoserInit(settingsMainDir);
		
		launchFrame.setProgress(64);

		// In jssc mode the protocol gets an RsJsscLayer as transport; 38400 and the timeout are
		// the same in both branches.
		if(args.jsscMode) {
			egp = new EgProtocol(38400, args.timeout, 1, null, new RsJsscLayer());
		}
		else {
			egp = new EgProtocol(38400, args.timeout, 1);
		}
		
		egp.setBlockSize(64);
		
		if(args.debugMode) egp.setDebugInterface("egp", dc);
		
		// Memory is built on egp, and its config variables are handed to ConnectManager and
		// EcuMonitor below.
		mem = new Memory(egp);
		
		// allCompMode replaces the default 39 with 0xff, and only in debug mode.
		int compNr = 39;
		if(args.debugMode && args.allCompMode) compNr = 0xff;
		
		connectManager = new ConnectManager(egp, ctrl.misc.portMenu, mem.config.prodId, softConst.PRODUCT_IDS, mem.config.compId, compNr, "Wifi", configSettings.getValue("socketIpPort"));
		// The socket timeout is ten times the argument timeout; a timeout of 100 gives 1000.
		connectManager.setSocketTimeout(args.timeout*10);
		
		if(args.debugMode) connectManager.setDebugInterface("connectManager", dc, LEVEL_DEBUG);
		
		readManager = new ReadManager(connectManager);
		fileMemory = new FileMemory(softConst.SETTINGS_HEADER, Const.PROG_VER, readManager);
		
		launchFrame.setProgress(68);
		
		//Uruchom modul monitorowania serwisu
		EcuMonitor ecuMonitor = new EcuMonitor("http://update.example/production/insert.php", softConst.SOFT_NAME, Const.PROG_VER, lang.getShortName(), pcIdString, settingsMainDir + "/" + "data" , mem.config.serialNumber, mem.config.ecuVersion, mem.config.firmwareVersion, mem.config.allWorkingTime, mem.config.gasWorkingTime, fileMemory);
		// EcuMonitor needs lang, so lang must be created before it. Its listener fires when a
		// connection made through readManager ends.
		ecuMonitor.setDebugInterface("ecuMonitor", dc);
		readManager.addConnectEndListener(ecuMonitor.getMonitorListener());
	
		// After changes are sent, the callback stamps this PC id and the current time in whole
		// seconds into config memory and writes both.
		changeSettings = new ChangeSettings(connectManager, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				mem.config.lastPCIdNumber.setInt(pcId, true);
				mem.config.lastPCIdNumber.write();
				mem.config.lastModifyTime.setInt((int)(System.currentTimeMillis()/1000), true);
				mem.config.lastModifyTime.write();
			}
		});
		// Changes are tracked for settings, maps and config, but undo covers only settings and OBD
		// settings.
		changeSettings.addMemory(mem.settings.memory);
		changeSettings.addMemory(mem.maps.memory);
		changeSettings.addMemory(mem.config.memory);
		
		undoSettings = new UndoSettings(readManager, ctrl.button.menuUndo, ctrl.button.menuRendo);
		undoSettings.addMemory(mem.settings.memory);
		undoSettings.addMemory(mem.obdSettings.memory);
		
		// Gradient panels are registered now, but gradient.bind runs only after lang.reload.
		gradient = new GradientFunc();
		face.definedGradientPanels(gradient);
		
		face.finishInit(ctrl);
		
		// A missing switch image is only logged, so startup goes on.
		try {
			face.setSwitchImage(softConst.SWITCH_ICON);
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();		
		}
		
		// Closing the main window acts like the exit menu item when one exists; otherwise this
		// listener does nothing.
		ctrl.dialog.main.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if(ctrl.button.menuExit != null) {
					ctrl.button.menuExit.doClick();
				}
			}
		});
		
		(new InitBind()).bind(this);
		// The binders run in this fixed order, each receiving this instance. The face gave
		// passwordProtection its protected objects earlier.
		passwordProtection.bind(this);
		
		launchFrame.setProgress(70);
		
		(new MiscBind()).bind(this);
		
		(new OscillBind()).bind(this);
		
		(new CalibrationBind()).bind(this);
		
		(new TimerBind()).bind(this);
		
		(new SettingsBind()).bind(this);
		
		// Kept in a field because DropSettingsViewer uses it at the end of startup.
		loadSave = new LoadSaveFunc();
		loadSave.bind(this);
		
		(new ServiceBind()).bind(this);
		
		(new ObdBind()).bind(this);

		(new VisibleBind()).bind(this);
		
		launchFrame.setProgress(72);
		
		tap = new ModuleTap();
		tap.bind(this);
		
		launchFrame.setProgress(74);
		
		// Custom binds run after all standard binders, so components implementing
		// InterfaceCustomBind see fully bound controls.
		for(int a=0;a<ctrl.dialog.containers.length;a++) {
			if(ctrl.dialog.containers[a] != null) {
				loadCustomBind(ctrl.dialog.containers[a]);
			}
		}

		launchFrame.setProgress(80);
		
		// Changing a unit shows the restart-required message; the new unit applies only after a
		// restart.
		ctrl.unitPressure.bind(ctrl.comboBox.prefPressUnit, lang, "prefRestartRequried.value");
		ctrl.unitTemperature.bind(ctrl.comboBox.prefTempUnit, lang, "prefRestartRequried.value");
		ctrl.unitSpeed.bind(ctrl.comboBox.prefSpeedUnit, lang, "prefRestartRequried.value");
		
		configSettings.setComponentsState();

		launchFrame.setProgress(85);
		// Translates every registered container once, after all components exist.
		lang.reload();
		
		launchFrame.setProgress(90);
		
		gradient.bind(this);
		
		// Visibility controllers are tied to config and settings variables; their values come from
		// the device later.
		ctrl.visibleFeatures.setVisibleVarAndSelector(mem.config.firmFeatures, mem.config.eepromKey);
		ctrl.visibleEcuVer.setVisibleVar(mem.config.ecuVersion);
		ctrl.visibleEcuType.setEcuTypeVar(mem.config.ecuVersion);
		//expert mode
		ctrl.visibleExpertMode.setVisibleCheckBoxAndLanguges(ctrl.checkBox.prefExpertMode, lang);
		ctrl.visibleExpertMode.setVisibleVar(mem.config.firmFeatures);
		
		ctrl.visibleBitSettings3.setVisibleVar(mem.settings.bitSettings3);
		ctrl.visibleBitSettings4.setVisibleVar(mem.settings.bitSettings4);
		ctrl.visibleObdParameters.setVisibleVar(mem.obdSettings.parameters);
		
		// Each listener is called with a null event, so listeners must not read the event.
		for(int a=0;a<endFaceListeners.size();a++) {
			endFaceListeners.get(a).actionPerformed(null);
		}
		endFaceListeners.clear();
		
		// Lets "set" files be dropped onto the calibration diagram, which then loads them through
		// loadSave.
		DropSettingsViewer dropSettingsViewer = new DropSettingsViewer(loadSave, "set");
		dropSettingsViewer.setDebugInterface("dropSettingsViewer", dc);
		dropSettingsViewer.addToComponent(ctrl.misc.calibrationDiagram);
		
		launchFrame.setProgress(100);
		
		// NEW ORIENTATION SIZE + POSITION
		GraphicsDevice[] gds = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		// The size comes from the first screen device, while the usable area comes from the
		// maximum window bounds.
		Dimension screenSize = gds[0].getDefaultConfiguration().getBounds().getSize();
		Rectangle maxWinSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		
		// Above 1024×768 the window is 1024×740 and centred, so 1920×1080 gives position
		// (448,170). Each dimension at or below its limit fills the usable area and starts at its
		// x or y.
		int appWidth = screenSize.width > 1024  ? 1024 : maxWinSize.width;
		int appHeight = screenSize.height > 768 ? 740 : maxWinSize.height;
		
		// On Windows, when the screen has no insets, the height is reduced by one pixel.
		if(SwayUtils.isWindowsOS()) {
			Insets si = Toolkit.getDefaultToolkit().getScreenInsets( GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration() );
			if( si.top == 0 && si.left == 0 && si.bottom == 0 && si.right == 0 ) {
				appHeight -= 1;
			}
		}
		
		ctrl.dialog.main.setPreferredSize(new Dimension(appWidth, appHeight));
		ctrl.dialog.main.setSize(appWidth, appHeight);
		
		int screenWidth = screenSize.width;
		int screenHeight = screenSize.height;
		Point location = new Point(
		    (screenSize.width > 1024 ? ((screenWidth - appWidth)/2) : maxWinSize.x),
		    (screenSize.height > 768 ? ((screenHeight - appHeight)/2) : maxWinSize.y)
		);
		ctrl.dialog.main.setLocation(location);		
		
		ctrl.dialog.main.setVisible(true);

		// Blocks here after the window is visible until startEndCounter drops to zero or below.
		while(startEndCounter > 0) {
			debug(LEVEL_DEBUG, "continueProgram", "Oczekiwanie na pozostale watki.");
			try {
				Thread.sleep(500);
			}
			catch(Exception ex) {
			}
		}

		// Auto-connect starts only after the window is visible and the wait has ended.
		if(autoConnect) {
			debug(LEVEL_DEBUG, "continueProgram", "Start autolaczenia");
			connectManager.runAutoConnect();
		}
        
		// Logged as seconds and milliseconds, so 3456 ms prints as "3,456s".
		long prepareTime = System.currentTimeMillis()-timeStart;
		debug(LEVEL_DEBUG, "continueProgram", "Czas startu programu = %d,%03ds", prepareTime/1000, prepareTime%1000);

		// Added after auto-connect starts, so it may miss a connection that ends before this call.
		// It saves the memories' write time stamps and sets MiscBind.connectDetectedFlag.
		readManager.addConnectEndListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(ctrl.checkBox.prefSaveSettings != null && ctrl.checkBox.prefSaveSettings.isSelected()) {
					timeStampSettings = mem.settings.memory.getWriteTimeStamp();
					timeStampConfig = mem.config.memory.getWriteTimeStamp();
					timeStampMaps = mem.maps.memory.getWriteTimeStamp();
					MiscBind.connectDetectedFlag = true;
				}
			}
		});
		
        // Asks only on face 0 with askRunWizard set to "1". Ticking the checkbox clears
        // prefAskRunWizard, and answering Yes clicks the wizard button if it exists.
        if(faceNr == 0 && configSettings.getValue("askRunWizard").equals("1")) {
        	//pytanie czy uruchomic kreatora
            JCheckBox checkbox = new JCheckBox(lang.getValue("startDontShowAgainCheckBox.text", "Don't show again"));
            checkbox.setName("startDontShowAgainCheckBox");
            StringBuilder sb = new StringBuilder();
            sb.append(lang.getValue("askRunWizardMessageBox1.value", ""));
            sb.append(System.lineSeparator());
            sb.append(lang.getValue("askRunWizardMessageBox2.value", ""));
            String message = sb.toString();
            Object[] params = {message, checkbox};
        	int n = JOptionPane.showConfirmDialog(ctrl.dialog.main, params, softConst.PROG_NAME_SHORT, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        	if(ctrl.checkBox.prefAskRunWizard != null) ctrl.checkBox.prefAskRunWizard.setSelected(!checkbox.isSelected());
        	if(n == JOptionPane.YES_OPTION && ctrl.button.toolbarWizard != null) ctrl.button.toolbarWizard.doClick();
        }
	}

	/**
	 * Settings and oscilloscope choosers start in pDir, while both firmware choosers start under
	 * the working folder. The filter names fall back to English text when no translation exists.
	 */
	public void fileChoserInit(String pDir) {
		setFileChoser = new JFileChooser(pDir);
		oscFileChoser = new JFileChooser(pDir);
		imgFileChoser = new JFileChooser(System.getProperty("user.dir") + "/firmware");
		imgTapFileChoser = new JFileChooser(System.getProperty("user.dir") + "/firmware/tap");
			
		setFileChoser.setFileFilter(new FileNameExtensionFilter(lang.getValue("extSettingsFile.value", "Settings file"), "set"));
		oscFileChoser.setFileFilter(new FileNameExtensionFilter(lang.getValue("extOscilloscopeFile.value", "Oscilloscope file"), "osc", "zip"));
		imgFileChoser.setFileFilter(new FileNameExtensionFilter(lang.getValue("extFirmwareFile.value", "Firmware file"), "img"));
		imgTapFileChoser.setFileFilter(new FileNameExtensionFilter(lang.getValue("extFirmwareFile.value", "Firmware file"), "img"));
		
		//obsluga zmiany jezyka
		ctrl.dialog.main.addPropertyChangeListener("locale", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				Object o = evt.getNewValue();
				if(o instanceof Locale) {
					Locale l = (Locale)o;
					setFileChoser.setLocale(l);
					setFileChoser.updateUI();
					oscFileChoser.setLocale(l);
					oscFileChoser.updateUI();
					imgFileChoser.setLocale(l);
					imgFileChoser.updateUI();
					imgTapFileChoser.setLocale(l);
					imgTapFileChoser.updateUI();
				}
		    }
		});
	}
	
	/**
	 * Walks the tree depth first, binding the container itself if it implements
	 * InterfaceCustomBind. Child containers recurse, which binds them the same way, and other
	 * components are bound directly. A null container is ignored.
	 */
	public void loadCustomBind(Container pCont) {
		if(pCont == null) return;

		if(pCont instanceof InterfaceCustomBind) {
			((InterfaceCustomBind)pCont).bind(this);
		}
		
		for(int a=0;a<pCont.getComponentCount();a++) {
			Object c = pCont.getComponent(a);
			if(c instanceof Container) {
				Container con = (Container)c;
				loadCustomBind(con);
			}
			else if(c instanceof InterfaceCustomBind) {
				((InterfaceCustomBind)c).bind(this);
			}
		}
	}

	/**
	 * Same walk as loadCustomBind, but it hands ctrl to each InterfaceControls component instead
	 * of binding.
	 */
	private void loadControls(Container pCont) {
		if(pCont == null) return;
		
		if(pCont instanceof InterfaceControls) {
			((InterfaceControls)pCont).setControls(ctrl);
		}
		
		for(int a=0;a<pCont.getComponentCount();a++) {
			Object c = pCont.getComponent(a);
			if(c instanceof Container) {
				Container con = (Container)c;
				loadControls(con);
			}
			else if(c instanceof InterfaceControls) {
				((InterfaceControls)c).setControls(ctrl);
			}
		}
	}
	
	/**
	 * Needs ctrl and the file choosers, so it can be called only after continuePrepare has created
	 * them. A new look and feel is installed with the chosen theme, then every known window,
	 * optional dialog and chooser is refreshed. Theme 42 selects violet.
	 */
	public void setUITheme(int theme) throws UnsupportedLookAndFeelException {
		SwayTheme swayTheme;
		switch(theme) {
			case UI_THEME_WHITE:  swayTheme = new SwayThemeWhite();  break;
			case UI_THEME_YELLOW: swayTheme = new SwayThemeYellow(); break;
			case UI_THEME_GREEN:  swayTheme = new SwayThemeGreen();  break;
			case UI_THEME_BLUE:   swayTheme = new SwayThemeBlue();   break;
			case UI_THEME_RED:    swayTheme = new SwayThemeRed();    break;
			default:              swayTheme = new SwayThemeViolet(); break;
		}
		SwayLookAndFeel.setCurrentTheme(swayTheme);
		UIManager.setLookAndFeel(new SwayLookAndFeel());
		SwingUtilities.updateComponentTreeUI(ctrl.dialog.main);
		for(Container c : ctrl.dialog.containers) {
			if(c != null) SwingUtilities.updateComponentTreeUI(c);
		}
		if(ctrl.dialog.corrections != null) {
			SwingUtilities.updateComponentTreeUI(ctrl.dialog.corrections);
		}
		if(ctrl.dialog.wizard != null) {
			SwingUtilities.updateComponentTreeUI(ctrl.dialog.wizard);
		}
		if(ctrl.dialog.wizardObd != null) {
			SwingUtilities.updateComponentTreeUI(ctrl.dialog.wizardObd);
		}
		if(ctrl.dialog.nozzle != null) {
			SwingUtilities.updateComponentTreeUI(ctrl.dialog.nozzle);
		}
		if(ctrl.dialog.extraPetrolInjection != null) {
			SwingUtilities.updateComponentTreeUI(ctrl.dialog.extraPetrolInjection);
		}
		if(ctrl.dialog.actuatorsTests != null) {
			SwingUtilities.updateComponentTreeUI(ctrl.dialog.actuatorsTests);
		}
		SwingUtilities.updateComponentTreeUI(setFileChoser);
		SwingUtilities.updateComponentTreeUI(imgFileChoser);
		SwingUtilities.updateComponentTreeUI(imgTapFileChoser);
		SwingUtilities.updateComponentTreeUI(oscFileChoser);
	}
}
