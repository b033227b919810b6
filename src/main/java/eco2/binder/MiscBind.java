package eco2.binder;

import eco2.InterfaceSwitch;
import eco2.MainProgram;
import eco2.RemoteSupport;

import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * The toolbar buttons (openers, dialogs, theme, remote support), the actuator-test and extra
 * petrol injection buttons, the switch panels (their buttons send the switch commands, the ECU's
 * switch state shows on them), the messages of a refused ECU and the offer, on exit, to save
 * settings changed since the connect.
 */
public class MiscBind {
	/** Set at connect end when the user asked to save changed settings (prefSaveSettings). */
	public static boolean connectDetectedFlag = false;

	public void bind(final MainProgram mp) {
		InitBind.open(mp, mp.ctrl.button.toolbarWizard, mp.ctrl.iface.wizardWindow);
		InitBind.open(mp, mp.ctrl.button.toolbarCorrections, mp.ctrl.iface.correctionWindow);
		InitBind.open(mp, mp.ctrl.button.toolbarDebug, mp.ctrl.iface.debugWindow);
		InitBind.open(mp, mp.ctrl.button.toolbarNozzle, mp.ctrl.iface.nozzleWindow);
		InitBind.open(mp, mp.ctrl.button.toolbarHelp, mp.ctrl.iface.shortcutsWindow);
		InitBind.open(mp, mp.ctrl.button.advActuatorsTests0, mp.ctrl.iface.actuatorsTestsWindow);
		InitBind.open(mp, mp.ctrl.button.advActuatorsTests1, mp.ctrl.iface.actuatorsTestsWindow);
		InitBind.open(mp, mp.ctrl.button.advExtraPetrolInjection, mp.ctrl.iface.advExtraPetrolInjectionWindow);
		InitBind.show(mp, mp.ctrl.button.toolbarEmulators, mp.ctrl.dialog.emulators);
		InitBind.show(mp, mp.ctrl.button.toolbarErros, mp.ctrl.dialog.errors);
		InitBind.show(mp, mp.ctrl.button.toolbarService, mp.ctrl.dialog.service);
		InitBind.show(mp, mp.ctrl.button.toolbarRate, mp.ctrl.dialog.rate);
		// Each press makes a new RemoteSupport.
		if(mp.ctrl.button.toolbarSupport != null) mp.ctrl.button.toolbarSupport.addActionListener(e -> new RemoteSupport(mp).runRemoteSupport());
		// Cycles through themes 0 to 5: 3 goes to 4, and 5 goes back to 0.
		if(mp.ctrl.button.toolbarTheme != null) mp.ctrl.button.toolbarTheme.addActionListener(e -> setTheme(mp, (Integer.parseInt(mp.configSettings.getValue("uiTheme")) + 1) % 6));
		// A stored violet theme is not applied here; any other stored theme is applied and saved
		// again.
		if(!mp.configSettings.getValue("uiTheme").equals(String.valueOf(MainProgram.UI_THEME_VIOLET))) setTheme(mp, Integer.parseInt(mp.configSettings.getValue("uiTheme")));

		// Codes: on 2, off 1, button 16. The second switch panel sends the same codes.
		command(mp, mp.ctrl.button.switchOn, 2);
		command(mp, mp.ctrl.button.switchOff, 1);
		command(mp, mp.ctrl.button.switchButton, 16);
		command(mp, mp.ctrl.button.switch2On, 2);
		command(mp, mp.ctrl.button.switch2Off, 1);
		command(mp, mp.ctrl.button.switch2Button, 16);
		// The received id is shown as four hex digits; 418 shows " (0x01A2)".
		mp.connectManager.addWrongIdListener((expected, received) -> refused(mp, mp.lang.getValue("connectWrongId.value", "Unknown device") + String.format(" (0x%04X)", received)));
		mp.connectManager.addWrongCompatibilityListener((expected, received) -> refused(mp, mp.lang.getValue("connectWrongCompatibility.value", "To connect you need new software")));
		// The state is shown on the Swing thread. Both switch panels get the same value, and a
		// missing panel is skipped.
		mp.mem.readings.switchState.addChangeListener(v -> SwingUtilities.invokeLater(() -> {
			for(InterfaceSwitch s : new InterfaceSwitch[] {mp.ctrl.iface.switchStateControls, mp.ctrl.iface.switch2StateControls}) {
				if(s != null) s.setSwitchState(v.getInt());
			}
		}));
	}

	private static void refused(final MainProgram mp, final String pMessage) {
		// Shown later on the Swing thread, so a listener on any thread may call this.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(mp.ctrl.dialog.main, pMessage, mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE));
	}

	private static void command(final MainProgram mp, AbstractButton pButton, final int pCode) {
		if(pButton != null) pButton.addActionListener(e -> mp.mem.cmd.sendCommand(pCode));
	}

	/**
	 * Changes the theme and keeps it for the next start.
	 */
	static void setTheme(MainProgram mp, int pTheme) {
		try {
			mp.setUITheme(pTheme);
		}
		catch(UnsupportedLookAndFeelException e) {
			// On an unsupported theme nothing is stored or recoloured, and the previous theme
			// stays.
			return;
		}
		// Stored only after the theme has been applied.
		mp.configSettings.setValue("uiTheme", String.valueOf(pTheme));
		mp.configSettings.save();
		// Gradient panels take the new colours before every window repaints.
		mp.gradient.bind(mp);
		for(Window w : Window.getWindows()) w.repaint();
	}

	/**
	 * When settings were to be saved and the ECU's settings, configuration or maps were written
	 * since the connect, asks whether to save them to a file, and does.
	 */
	static void offerSaveOfChangedSettings(MainProgram mp) {
		// Asked only when the flag is set and the ECU is still connected.
		if(!connectDetectedFlag || !mp.connectManager.getConnectState()) return;
		// Equal write time stamps in all three memories mean nothing was written since the
		// connect.
		if(mp.mem.settings.memory.getWriteTimeStamp() == mp.timeStampSettings && mp.mem.config.memory.getWriteTimeStamp() == mp.timeStampConfig
				&& mp.mem.maps.memory.getWriteTimeStamp() == mp.timeStampMaps) return;
		if(JOptionPane.showConfirmDialog(mp.ctrl.dialog.main, mp.lang.getValue("saveChangedSettings.value", "The controller's settings were changed. Save them to a file?"),
				mp.softConst.PROG_NAME_SHORT, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
		if(mp.setFileChoser.showSaveDialog(mp.ctrl.dialog.main) != JFileChooser.APPROVE_OPTION) return;
		// Uses the same .set naming rule as Save.
		File file = LoadSaveFunc.withExtension(mp.setFileChoser.getSelectedFile(), ".set");
		String error = mp.fileMemory.saveToFile(file.getPath());
		// Shown directly, since the exit menu action calls this on the Swing thread.
		if(error != null) JOptionPane.showMessageDialog(mp.ctrl.dialog.main, error, null, JOptionPane.ERROR_MESSAGE);
	}
}
