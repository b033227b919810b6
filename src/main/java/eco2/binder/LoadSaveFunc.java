package eco2.binder;

import eco2.MainProgram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Settings files and firmware: save, load and view a .set file, restore the default settings,
 * write a firmware image (.img) to the ECU or the TAP module; from the toolbar (the public
 * listeners) and the main window's menu items.
 */
public class LoadSaveFunc {
	/**
	 * Differs from the calibration's wait id 11, so each turns off only its own wait.
	 */
	private static final int WAIT_ID = 12;
	/**
	 * Set by bind; the listeners below use it, so they must not fire before bind.
	 */
	private MainProgram mp;
	private final List<ActionListener> previewListeners = new CopyOnWriteArrayList<ActionListener>();

	public final ActionListener saveListener = e -> save();
	public final ActionListener loadListener = e -> {
		File file = chooseSettings();
		if(file != null) load(toUrl(file));
	};
	public final ActionListener viewListener = e -> {
		File file = chooseSettings();
		if(file != null) view(toUrl(file));
	};
	public final ActionListener updateListener = e -> {
		// From the toolbar the image always goes to the ECU, never to the TAP module.
		File file = choose(mp.imgFileChoser);
		if(file != null) update(file, false);
	};
	/**
	 * Writes the default settings from the classpath to the ECU, as Load does with a file.
	 */
	public final ActionListener restoreListener = e -> load(LoadSaveFunc.class.getResource("/settings/default.set"));

	public void bind(MainProgram pMp) {
		mp = pMp;
		listen(mp.ctrl.button.menuSave, saveListener);
		listen(mp.ctrl.button.menuLoad, loadListener);
		listen(mp.ctrl.button.menuView, viewListener);
		listen(mp.ctrl.button.menuUpdate, updateListener);
		listen(mp.ctrl.button.menuRestore, restoreListener);
	}

	private static void listen(AbstractButton pButton, ActionListener pListener) {
		if(pButton != null) pButton.addActionListener(pListener);
	}

	/**
	 * Told after a settings file was loaded for viewing only.
	 */
	public void addPreviewListener(ActionListener pListener) {
		previewListeners.add(pListener);
	}

	static File withExtension(File pFile, String pExtension) {
		// Example: "cfg" becomes "cfg.set"; "a.SET" is kept as it is, because the test ignores
		// case.
		return pFile.getName().toLowerCase().endsWith(pExtension) ? pFile : new File(pFile.getPath() + pExtension);
	}

	private File choose(JFileChooser pChooser) {
		return pChooser.showOpenDialog(mp.ctrl.dialog.main) == JFileChooser.APPROVE_OPTION ? pChooser.getSelectedFile() : null;
	}

	/**
	 * A settings file to read; a name with no such file stands for the .set file Save makes of it.
	 */
	private File chooseSettings() {
		File file = choose(mp.setFileChoser);
		// An existing file is used as chosen, whatever its extension; "cfg" with no such file
		// becomes "cfg.set".
		return file == null || file.exists() ? file : withExtension(file, ".set");
	}

	private static URL toUrl(File pFile) {
		try {
			return pFile.toURI().toURL();
		}
		catch(IOException e) {
			// Unchecked, so the listener lambdas can call it.
			throw new IllegalArgumentException(e);
		}
	}

	private void message(String pError) {
		// null means no error. The dialog is shown later on the Swing thread, so the background
		// thread may call this.
		if(pError != null) SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(mp.ctrl.dialog.main, pError, mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE));
	}

	private boolean connected() {
		if(mp.connectManager.getConnectState()) return true;
		message(mp.lang.getValue("connectFirst.value", "Connect to the controller first."));
		return false;
	}

	private void save() {
		if(mp.setFileChoser.showSaveDialog(mp.ctrl.dialog.main) != JFileChooser.APPROVE_OPTION) return;
		message(mp.fileMemory.saveToFile(withExtension(mp.setFileChoser.getSelectedFile(), ".set").getPath()));
	}

	/**
	 * Runs an ECU job off the Swing thread, the other windows blocked meanwhile; the job returns
	 * null or its error message.
	 */
	private void inBackground(String pWaitText, final Supplier<String> pJob) {
		// When not connected, no wait is shown and the job does not run.
		if(!connected()) return;
		mp.waiting.on(WAIT_ID, pWaitText);
		new Thread(() -> {
			String error = pJob.get();
			// The wait ends before any error is shown.
			mp.waiting.off(WAIT_ID);
			message(error);
		}, "LoadSaveFunc").start();
	}

	/**
	 * Loads the file into the ECU.
	 */
	void load(final URL pFile) {
		inBackground(mp.lang.getValue("waitLoading.value", "Writing the settings..."), () -> mp.fileMemory.loadFromFile(pFile));
	}

	/**
	 * Shows the file's settings without the ECU: disconnects first, so live data does not
	 * overwrite them, then enters preview mode.
	 */
	public void view(URL pFile) {
		// Disconnects first, so live data does not overwrite the viewed settings.
		if(mp.connectManager.getConnectState()) mp.connectManager.disconnect();
		String error = mp.fileMemory.loadFromFileToSoftware(pFile);
		message(error);
		// On an error, preview mode is not entered and the listeners are not told.
		if(error != null) return;
		mp.passwordProtection.setPreview(true);
		// Each listener gets an ACTION_PERFORMED event with this object as source and "preview" as
		// command.
		for(ActionListener l : previewListeners) l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "preview"));
	}

	/**
	 * Writes the firmware image to the ECU, or with pTap through it to the TAP module, then reads
	 * the ECU's configuration again.
	 */
	public void update(final File pFile, final boolean pTap) {
		inBackground(mp.lang.getValue("waitFirmware.value", "Writing the firmware..."), () -> {
			try {
				// The whole image is read into memory before writing.
				mp.connectManager.getProtocol().writeFirmware(Files.readAllBytes(pFile.toPath()), pTap);
				// The configuration is read again only after a successful write; an IOException
				// returns its message and skips the read.
				mp.mem.config.memory.read();
				return null;
			}
			catch(IOException e) {
				return e.getMessage();
			}
		});
	}
}
