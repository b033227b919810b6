package eco2.binder;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import eco2.MainProgram;
import eco2.UpdateLanguagePackage;
import standin.EcuStandIn;
import standin.WebStandIn;

/**
 * The program started as a user starts it (its preferences file set for a start without
 * questions, auto-connecting to the ECU stand-in), then its jobs through its own windows.
 */
class ProgramTest {
	static EcuStandIn ecu;
	static MainProgram mp;
	static Path home;

	@BeforeAll
	static synchronized void start() throws Exception {
		// Returns at once if the program already runs, so the program is started only once.
		if(mp != null) return;
		home = Files.createTempDirectory("eco2 home");
		// Set before the program starts, so its preferences, statistics and language files all
		// land under the temp home, which the tests read directly.
		System.setProperty("user.home", home.toString());
		ecu = new EcuStandIn(0, 0x0103, 39);
		ecu.start();
		Path data = Files.createDirectories(home.resolve("Eg_Configuration_Center/data"));
		Files.writeString(data.resolve("preferences.cfg"), "checkOnStartV2=0\naskRunWizard=0\ncheckForUpdates=0\nautoconnect=1\nwifiEnabled=1\nsocketIpPort=127.0.0.1:" + ecu.getPort() + "\n");
		mp = MainProgram.getMainProgram(new String[0]);
		mp.prepareProgram();
		until(() -> mp.connectManager.getConnectState() && mp.mem.settings.minFirstRPM.getInt() == 1200);
	}

	/**
	 * Lets a wait condition throw checked exceptions, which BooleanSupplier would not allow.
	 */
	interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Polls every 50 ms and fails after 5 s. Once the condition holds, an empty invokeAndWait lets
	 * Swing finish the events already queued, so later assertions see settled component state.
	 */
	static void until(Condition pCondition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while(!pCondition.holds()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> {});
	}

	static void click(AbstractButton pButton) throws Exception {
		SwingUtilities.invokeAndWait(pButton::doClick);
	}

	static Component named(Container pContainer, String pName) {
		for(Component c : pContainer.getComponents()) {
			if(pName.equals(c.getName())) return c;
			// Searches depth first by component name and returns null when nothing below has that
			// name. The recursive call is repeated in order to return the match it found.
			if(c instanceof Container && named((Container) c, pName) != null) return named((Container) c, pName);
		}
		return null;
	}

	@Test
	void startsToAVisibleMainWindowConnectedToTheEcu() {
		assertTrue(mp.ctrl.dialog.main.isShowing());
		assertTrue(mp.ctrl.dialog.main.getTitle().startsWith("EG Configuration Center"));
		// "Wifi" is the port that the wifiEnabled and socketIpPort preferences lead to.
		assertEquals("Wifi", mp.connectManager.getConnectPortName());
		assertEquals(0x3004, mp.mem.config.ecuVersion.getInt());
	}

	@Test
	void toolbarButtonBuildsItsWindowOnceAndWelcomeChoiceSelectsItsTab() throws Exception {
		// The first click builds and shows the wizard. A second click after hiding must show the
		// same instance again, which assertSame checks.
		click(mp.ctrl.button.toolbarWizard);
		JDialog wizard = mp.ctrl.dialog.wizard;
		assertTrue(wizard.isShowing());
		SwingUtilities.invokeAndWait(() -> wizard.setVisible(false));
		click(mp.ctrl.button.toolbarWizard);
		assertSame(wizard, mp.ctrl.dialog.wizard);
		assertTrue(wizard.isShowing());
		SwingUtilities.invokeAndWait(() -> wizard.setVisible(false));

		// Choosing calibration on the welcome screen must show the tab panel with tab 3 selected.
		click(mp.ctrl.button.welcCalib);
		until(() -> mp.ctrl.misc.tabbPanel.isShowing() && mp.ctrl.misc.tabbPanel.getSelectedIndex() == 3);
	}

	@Test
	void settingsComboWritesTheEcuFollowsItAndUndoes() throws Exception {
		@SuppressWarnings("rawtypes")
		JComboBox combo = mp.ctrl.comboBox.adv2LongPressFunction;
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(2));
		until(() -> ecu.get(mp.mem.settings.longSwitchFunction) == 2);
		until(() -> mp.ctrl.button.menuUndo.isEnabled());

		ecu.put(mp.mem.settings.longSwitchFunction, 1);
		mp.mem.settings.memory.read();
		until(() -> combo.getSelectedIndex() == 1);

		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(0));
		until(() -> ecu.get(mp.mem.settings.longSwitchFunction) == 0);
		// the write's listeners (undo history) have run once the protocol's queue is past it
		mp.connectManager.getProtocol().queueAndWait(() -> {});
		click(mp.ctrl.button.menuUndo);
		// Undo writes back the value from before the last write (1) and enables redo. Redo writes
		// 0 again.
		until(() -> ecu.get(mp.mem.settings.longSwitchFunction) == 1 && mp.ctrl.button.menuRendo.isEnabled());
		click(mp.ctrl.button.menuRendo);
		until(() -> ecu.get(mp.mem.settings.longSwitchFunction) == 0);
	}

	@Test
	void featureBitShowsAndHidesItsPanel() throws Exception {
		Component aeb = named(mp.ctrl.dialog.main, "advPetrolExtraAEBPanel");
		until(() -> !aeb.isVisible());
		// With bit 3 of eepromKey set (value 8), re-reading the config memory shows the AEB panel.
		// Clearing the bit hides it again.
		ecu.put(mp.mem.config.eepromKey, 1 << 3);
		mp.mem.config.memory.read();
		until(aeb::isVisible);
		ecu.put(mp.mem.config.eepromKey, 0);
		mp.mem.config.memory.read();
		until(() -> !aeb.isVisible());
	}

	@Test
	void preferenceCheckBoxIsStoredAndShownAgain() throws Exception {
		// The click toggles the box from whatever state it had. The file must then hold the new
		// state as 1 or 0.
		click(mp.ctrl.checkBox.prefAskRunWizard);
		boolean selected = mp.ctrl.checkBox.prefAskRunWizard.isSelected();
		String stored = Files.readString(home.resolve("Eg_Configuration_Center/data/preferences.cfg"));
		assertTrue(stored.contains("askRunWizard=" + (selected ? "1" : "0")), stored);
		// This checks the other direction: the opposite value stored in configSettings and applied
		// with setComponentsState on the EDT flips the box.
		mp.configSettings.setValue("askRunWizard", selected ? "0" : "1");
		SwingUtilities.invokeAndWait(mp.configSettings::setComponentsState);
		assertEquals(!selected, mp.ctrl.checkBox.prefAskRunWizard.isSelected());
	}

	@Test
	void wifiIsOfferedOnlyWhileItsPreferenceIsTicked() throws Exception {
		// Connection is dropped first, then the port list is checked. Unticking the preference
		// removes Wifi from the list and ticking it adds Wifi back.
		mp.connectManager.disconnect();
		until(() -> !mp.connectManager.getConnectState());
		click(mp.ctrl.checkBox.prefWifiEnabled);
		until(() -> !mp.connectManager.getPortList().contains("Wifi"));
		click(mp.ctrl.checkBox.prefWifiEnabled);
		until(() -> mp.connectManager.getPortList().contains("Wifi"));
		// Restores the connection that later tests need, and waits until the settings have been
		// read again.
		mp.connectManager.runAutoConnect();
		until(() -> "Wifi".equals(mp.connectManager.getConnectPortName()) && mp.mem.settings.minFirstRPM.getInt() == 1200);
	}

	@Test
	void restoreLoadsTheDefaultsAndFirmwareReachesTheEcu(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
		// 222 differs from the default. The restore shows when workGasPress is back at 100 and the
		// main window is enabled again.
		ecu.put(mp.mem.settings.workGasPress, 222);
		mp.loadSave.restoreListener.actionPerformed(null);
		until(() -> ecu.get(mp.mem.settings.workGasPress) == 100 && mp.ctrl.dialog.main.isEnabled());

		Path saved = dir.resolve("car.set");
		assertNull(mp.fileMemory.saveToFile(saved.toString()));
		ecu.put(mp.mem.settings.workGasPress, 150);
		mp.loadSave.load(saved.toUri().toURL());
		until(() -> ecu.get(mp.mem.settings.workGasPress) == 100);

		// A 1000-byte image filled with i × 7 cut to a byte. A reordered or partial transfer would
		// not compare equal to it.
		byte[] image = new byte[1000];
		for(int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
		Path img = Files.write(dir.resolve("ecu.img"), image);
		mp.loadSave.update(img.toFile(), false);
		until(() -> Arrays.equals(image, ecu.getFirmware()));
	}

	@Test
	void passwordLockKeepsTheSettingsDisabledUntilUnlocked() throws Exception {
		// Locking disables the tab panel. A wrong password returns false, and after the queued
		// events have run the panel is still disabled. The right password returns true and enables
		// it again.
		mp.passwordProtection.lock("secret");
		until(() -> !mp.ctrl.misc.tabbPanel.isEnabled());
		assertFalse(mp.passwordProtection.unlock("guess"));
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(mp.ctrl.misc.tabbPanel.isEnabled());
		assertTrue(mp.passwordProtection.unlock("secret"));
		until(() -> mp.ctrl.misc.tabbPanel.isEnabled());
	}

	@Test
	void actuatorTestsAreRefusedWhileTheEngineRuns() throws Exception {
		// A non-zero RPM reading means the engine counts as running when the window is asked for.
		until(() -> mp.mem.readings.rpm.getInt() > 0);
		// Opens on its own thread, because the refusal is a modal dialog and showing it blocks the
		// calling thread until it is closed.
		Thread opener = new Thread(() -> mp.ctrl.iface.actuatorsTestsWindow.openWindow(mp));
		opener.start();
		until(() -> {
			for(Window w : Window.getWindows()) if(w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) return true;
			return false;
		});
		// After the refusal, the actuator tests dialog has not been built.
		assertNull(mp.ctrl.dialog.actuatorsTests);
		SwingUtilities.invokeAndWait(() -> {
			for(Window w : Window.getWindows()) if(w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) w.dispose();
		});
		// Limited to 2 s, so an opener that is still blocked cannot hang the test.
		opener.join(2000);
	}

	@Test
	void windowTimeIsCountedWhenClosedAndWhenStillOpenAtExit() throws Exception {
		// The window is open for a little over a second and is then closed by a WINDOW_CLOSING
		// event, as the close button would send it. It is opened again and is still open when
		// onClose runs.
		click(mp.ctrl.button.toolbarCorrections);
		JDialog corrections = mp.ctrl.dialog.corrections;
		Thread.sleep(1100);
		SwingUtilities.invokeAndWait(() -> corrections.dispatchEvent(new WindowEvent(corrections, WindowEvent.WINDOW_CLOSING)));
		until(() -> !corrections.isShowing());
		click(mp.ctrl.button.toolbarCorrections);
		Thread.sleep(1100);
		mp.uuStat.onClose();
		String stored = Files.readString(home.resolve("Eg_Configuration_Center/data/statistics.txt"));
		// ';23=2' shows that both spans were counted under 23: the closed one and the one still
		// open at exit.
		assertTrue(stored.contains(";23=2"), stored);
	}

	@Test
	void expertModeRulesTheFeature36ToolbarButtons() throws Exception {
		Component corrections = mp.ctrl.button.toolbarCorrections;
		// With bit 4 set, the corrections toolbar button is hidden while expert mode is off.
		ecu.put(mp.mem.config.eepromKey, 1 << 4);
		mp.mem.config.memory.read();
		until(() -> !corrections.isVisible());
		// invokeLater is used because ticking expert mode first shows a modal question, which
		// would block an invokeAndWait. The button stays hidden until YES is chosen.
		SwingUtilities.invokeLater(mp.ctrl.checkBox.prefExpertMode::doClick);
		until(() -> shownMessage() != null);
		assertFalse(corrections.isVisible());
		SwingUtilities.invokeAndWait(() -> shownMessage().setValue(JOptionPane.YES_OPTION));
		until(corrections::isVisible);
		// Unticking hides the button again. Clearing the bit then shows it whatever the mode.
		click(mp.ctrl.checkBox.prefExpertMode);
		until(() -> !corrections.isVisible());
		ecu.put(mp.mem.config.eepromKey, 0);
		mp.mem.config.memory.read();
		until(corrections::isVisible);
	}

	@Test
	void droppedSettingsFileIsPreviewedWithoutTheEcu(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
		ecu.put(mp.mem.settings.workGasPress, 222);
		mp.mem.settings.memory.read();
		Path file = dir.resolve("car.set");
		Files.copy(getClass().getResourceAsStream("/settings/default.set"), file);
		// Offers only the file-list flavour, the form in which a desktop file drop arrives.
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor pFlavor) {
				return DataFlavor.javaFileListFlavor.equals(pFlavor);
			}

			public Object getTransferData(DataFlavor pFlavor) {
				return List.of(file.toFile());
			}
		};
		DropTarget target = mp.ctrl.misc.calibrationDiagram.getDropTarget();
		// No real drag session stands behind this event, so acceptDrop and dropComplete do
		// nothing. drop() runs on the EDT, as a real drop would.
		SwingUtilities.invokeAndWait(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			@Override
			public Transferable getTransferable() {
				return files;
			}

			@Override
			public void acceptDrop(int pAction) {
			}

			@Override
			public void dropComplete(boolean pSuccess) {
			}
		}));
		until(() -> !mp.connectManager.getConnectState() && mp.passwordProtection.isPreview() && mp.mem.settings.workGasPress.getInt() == 100);
		assertEquals(222, ecu.get(mp.mem.settings.workGasPress));
		ecu.put(mp.mem.settings.workGasPress, 100);
		reconnect();
	}

	@Test
	void tapFirmwareReachesTheEcuAndIsRefusedWithoutIt(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
		byte[] image = new byte[300];
		for(int i = 0; i < image.length; i++) image[i] = (byte) (i * 5);
		chooseTapFirmware(Files.write(dir.resolve("tap.img"), image));
		until(() -> Arrays.equals(image, ecu.getTapFirmware()) && mp.ctrl.dialog.main.isEnabled());

		mp.connectManager.disconnect();
		until(() -> !mp.connectManager.getConnectState());
		chooseTapFirmware(Files.write(dir.resolve("other.img"), new byte[10]));
		until(() -> shownMessage() != null);
		assertEquals("The TAP module is not connected.", shownMessage().getMessage());
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(shownMessage()).dispose());
		assertArrayEquals(image, ecu.getTapFirmware());
		reconnect();
	}

	static void chooseTapFirmware(Path pImage) throws Exception {
		// invokeLater is used because the menu item opens a modal file chooser. The chooser is
		// then filled and approved in a separate EDT task.
		SwingUtilities.invokeLater(mp.ctrl.button.menuUpdateTap::doClick);
		until(mp.imgTapFileChoser::isShowing);
		SwingUtilities.invokeAndWait(() -> {
			mp.imgTapFileChoser.setSelectedFile(pImage.toFile());
			mp.imgTapFileChoser.approveSelection();
		});
	}

	/**
	 * Returns the option pane of the first showing dialog whose content pane starts with one, or
	 * null. Tests poll it to catch modal messages.
	 */
	static JOptionPane shownMessage() {
		for(Window w : Window.getWindows()) {
			if(w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
		}
		return null;
	}

	static void reconnect() throws Exception {
		mp.connectManager.connect("Wifi");
		// Reconnecting must also end preview and read the settings again before the next test
		// relies on them.
		until(() -> mp.connectManager.getConnectState() && !mp.passwordProtection.isPreview() && mp.mem.settings.minFirstRPM.getInt() == 1200);
	}

	@Test
	void newerLanguagePackIsDownloadedAndAnEmptyPageIsNone(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
		WebStandIn web = new WebStandIn(dir);
		Files.write(dir.resolve("lang_20990101.zip"), new byte[] {1, 2, 3});
		web.start();
		mp.buildDate = "20261201"; // the jar's manifest gives it; the test's class path has none
		try {
			new UpdateLanguagePackage(mp, mp.softConst.LANGPACK_URL, "checkForUpdates", "lastCheckUpdateTime", 0).runDownloadLanguagePackage();
		} finally {
			web.stop();
		}
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(home.resolve("Eg_Configuration_Center/lang/lang_20990101.zip")));
		until(() -> shownMessage() != null);
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(shownMessage()).dispose());

		// Answers 200 with an empty body, as a page that names no pack. The call must return
		// without an error.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", e -> {
			e.sendResponseHeaders(200, -1);
			e.close();
		});
		empty.start();
		try {
			new UpdateLanguagePackage(mp, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + empty.getAddress().getPort() + "/", "checkForUpdates", "lastCheckUpdateTime", 0).runDownloadLanguagePackage();
		} finally {
			empty.stop(0);
		}
	}

	@Test
	void remoteSupportStartsItsProgramAndKeepsItWhenThePageIsUnread(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
		String keys = dir.resolve("web.p12").toString();
		new ProcessBuilder("keytool", "-genkeypair", "-alias", "web", "-keyalg", "RSA", "-keystore", keys, "-storetype", "PKCS12", "-storepass", "changeit",
				"-dname", "CN=get.teamviewer.com", "-ext", "SAN=dns:get.teamviewer.com").start().waitFor();
		KeyStore store = KeyStore.getInstance("PKCS12"), trust = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keys)) {
			store.load(in, "changeit".toCharArray());
		}
		trust.load(null);
		trust.setCertificateEntry("web", store.getCertificate("web"));
		TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trusted.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, trusted.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		WebStandIn web = new WebStandIn(dir.resolve("web"));
		web.useKeyStore(keys, "changeit".toCharArray());
		web.start();
		Path program = home.resolve("Eg_Configuration_Center/teamViewer/teamviewerqs/teamviewer");
		try {
			runRemoteSupport();
			// started.txt beside the downloaded program shows that the program was run.
			until(() -> Files.exists(program.resolveSibling("started.txt")) && shownMessage() != null);
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(shownMessage()).dispose());
		} finally {
			web.stop();
		}
		runRemoteSupport();
		until(() -> shownMessage() != null);
		assertEquals("You have no internet connection. Run TeamViewer program?", shownMessage().getMessage());
		SwingUtilities.invokeAndWait(() -> shownMessage().setValue(JOptionPane.NO_OPTION));
		assertTrue(Files.isExecutable(program));
	}

	static void runRemoteSupport() throws Exception {
		// invokeLater is used because the support button first shows a modal message. The OK
		// answer is given through setValue on its option pane.
		SwingUtilities.invokeLater(mp.ctrl.button.toolbarSupport::doClick);
		until(() -> shownMessage() != null);
		SwingUtilities.invokeAndWait(() -> shownMessage().setValue(JOptionPane.OK_OPTION));
	}
}
