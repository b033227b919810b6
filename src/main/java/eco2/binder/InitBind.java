/*
 * Wires the main menu. It sets a default title and makes the exit item store state and end the
 * process. Each window item opens its opener or shows its window placed relative to the main
 * window.
 */
package eco2.binder;

import eco2.Const;
import eco2.InterfaceOpenWindow;
import eco2.MainProgram;

import java.awt.Window;

import javafx.application.Platform;
import javax.swing.AbstractButton;

/**
 * Exit through the main menu's exit item, and the main menu's window items.
 */
public class InitBind {

	public void bind(final MainProgram mp) {
		// Only an empty title is replaced, so a title the face already set is kept.
		if(mp.ctrl.dialog.main.getTitle().isEmpty()) mp.ctrl.dialog.main.setTitle(mp.softConst.PROG_NAME_FULL + " ver " + Const.PROG_VER);
		if(mp.ctrl.button.menuExit != null) mp.ctrl.button.menuExit.addActionListener(e -> exit(mp));
		open(mp, mp.ctrl.button.menuWizard, mp.ctrl.iface.wizardWindow);
		open(mp, mp.ctrl.button.menuCorrections, mp.ctrl.iface.correctionWindow);
		show(mp, mp.ctrl.button.menuPreferences, mp.ctrl.dialog.preferences);
		show(mp, mp.ctrl.button.menuPassword, mp.ctrl.dialog.password);
	}

	static void open(final MainProgram mp, AbstractButton pButton, final InterfaceOpenWindow pOpener) {
		if(pButton != null && pOpener != null) pButton.addActionListener(e -> pOpener.openWindow(mp));
	}

	static void show(final MainProgram mp, AbstractButton pButton, final Window pWindow) {
		if(pButton == null || pWindow == null) return;
		pButton.addActionListener(e -> {
			// The window is placed again on each click, before it is shown.
			pWindow.setLocationRelativeTo(mp.ctrl.dialog.main);
			pWindow.setVisible(true);
		});
	}

	/**
	 * Offers to save settings changed since the connect, stores the usage report and ends the
	 * program.
	 */
	private static void exit(MainProgram mp) {
		// The save offer must run first, while still connected: offerSaveOfChangedSettings returns
		// at once when the connection is gone.
		MiscBind.offerSaveOfChangedSettings(mp);
		mp.uuStat.onClose();
		mp.configSettings.save();
		if(mp.connectManager.getConnectState()) mp.connectManager.disconnect();
		mp.ctrl.dialog.main.dispose();
		// Platform.exit stops the JavaFX runtime before System.exit ends the process.
		Platform.exit();
		System.exit(0);
	}
}
