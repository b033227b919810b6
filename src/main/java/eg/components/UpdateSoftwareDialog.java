package eg.components;

import eg.common.debug.Debug;
import eg.misc.ConfigSettings;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Asks the software repository for the newest version (its answer: the version on the first
 * line, its download address on the second) and offers the download when it is newer: at start
 * when the check is on and an hour has passed since the last one, or when asked to.
 */
public class UpdateSoftwareDialog extends Debug {
	/**
	 * Milliseconds from construction to the automatic check.
	 */
	private static final int START_DELAY = 3000;
	protected final Frame owner;
	private final String repoUrl;
	private final String progVer;
	private final ConfigSettings configSettings;
	private final String checkKey, lastCheckKey;
	private String downloadUrl;

	public UpdateSoftwareDialog(Frame pOwner, String pRepoUrl, String pProgVer, ConfigSettings pConfigSettings, String pCheckKey, String pLastCheckKey) {
		owner = pOwner;
		repoUrl = pRepoUrl;
		progVer = pProgVer;
		configSettings = pConfigSettings;
		checkKey = pCheckKey;
		lastCheckKey = pLastCheckKey;
		if(isCheckDue()) {
			// Daemon, one-shot timer; it runs only when a check is due at construction.
			new Timer("UpdateSoftwareDialog", true).schedule(new TimerTask() {
				@Override
				public void run() {
					check(false);
				}
			}, START_DELAY);
		}
	}

	/**
	 * Whether the check is on and the last one was over an hour ago.
	 */
	public boolean isCheckDue() {
		// "0" turns the automatic check off; any other value leaves it on.
		if(configSettings.getValue(checkKey).equals("0")) return false;
		// Times are epoch seconds, e.g. a last check at 1000 is due once now passes 4600.
		return Integer.parseInt(configSettings.getValue(lastCheckKey)) + 3600 < System.currentTimeMillis() / 1000;
	}

	/**
	 * Asks the repository and stores the time of the check; the newest version when it is newer
	 * than this one, else null.
	 */
	public String getNewerVersion() throws IOException {
		// Sends this program's version, URL-encoded, as the version query parameter.
		HttpURLConnection connection = (HttpURLConnection) new URL(repoUrl + "?version=" + URLEncoder.encode(progVer, "UTF-8")).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		String version;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
			version = in.readLine();
			downloadUrl = in.readLine();
		}
		// Stored only after the answer is read. A failed request leaves the last check time as it
		// was, so the next start tries again.
		configSettings.setValue(lastCheckKey, String.valueOf(System.currentTimeMillis() / 1000));
		configSettings.save();
		debug(LEVEL_DEBUG, "getNewerVersion", "%s -> %s", progVer, version);
		// Null also when the answer has no first line.
		return version != null && compare(version.trim(), progVer) > 0 ? version.trim() : null;
	}

	/**
	 * Compares only the numbers, split on any non-digits; missing or empty parts count as 0. E.g.
	 * "1.10" > "1.9" (10 - 9), and "1.2" equals "1.2.0".
	 */
	private static int compare(String pA, String pB) {
		String[] a = pA.split("[^0-9]+"), b = pB.split("[^0-9]+");
		for(int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
			if(x != y) return x - y;
		}
		return 0;
	}

	/**
	 * Checks in the background; tells the user of a newer version and, asked by the user
	 * (pManual), also that there is none or that the check failed.
	 */
	public void check(final boolean pManual) {
		new Thread(() -> {
			try {
				final String newer = getNewerVersion();
				// Dialogs are shown on the Swing thread.
				SwingUtilities.invokeLater(() -> {
					if(newer != null) offer(newer);
					else if(pManual) JOptionPane.showMessageDialog(owner, "You have the newest version of the program.");
				});
			}
			catch(IOException e) {
				// An automatic check fails without telling the user.
				if(pManual) SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(owner, "Can't check for updates: " + e.getMessage(), null, JOptionPane.WARNING_MESSAGE));
			}
		}, "UpdateSoftwareDialog check").start();
	}

	private void offer(String pVersion) {
		if(JOptionPane.showConfirmDialog(owner, "Version " + pVersion + " of the program is available. Download it?", null, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
		JFileChooser chooser = new JFileChooser();
		// Proposes the last path segment of the address as the file name, e.g. "a/b/x.zip" gives
		// "x.zip".
		chooser.setSelectedFile(new File(downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1)));
		if(chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) return;
		final File target = chooser.getSelectedFile();
		// Downloads on its own thread; the result is shown on the Swing thread.
		new Thread(() -> {
			String message = "Saved in " + target;
			try (InputStream in = new URL(downloadUrl).openStream()) {
				// A file already at the target is overwritten.
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			catch(IOException e) {
				message = "Download failed: " + e.getMessage();
			}
			// A final copy for the lambda, as message is reassigned.
			final String text = message;
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(owner, text));
		}, "UpdateSoftwareDialog download").start();
	}
}
