/*
 * Checks UpdateSoftwareDialog against a WebStandIn built over a web directory that holds a 2.1.0
 * release zip. The check is due once checkForUpdates is 1 and no time is stored. A successful
 * check writes the time in seconds to the settings file and makes the next check not due. A
 * program already at 2.1.0 gets no newer version.
 */
package eg.components;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eg.misc.ConfigSettings;
import standin.WebStandIn;

class UpdateSoftwareDialogTest {

	@Test
	void reportsANewerVersionAndWaitsAnHourForTheNextCheck(@TempDir Path dir) throws Exception {
		WebStandIn web = new WebStandIn(dir.resolve("web"));
		Files.writeString(dir.resolve("web/eco2software-2.1.0.zip"), "release");
		web.start();
		try {
			ConfigSettings settings = new ConfigSettings("conf/default_config", dir.resolve("p.cfg").toString());
			// Switching checks off makes the check not due. Switching them on with the default
			// last time of 0 makes it due.
			settings.setValue("checkForUpdates", "0");
			UpdateSoftwareDialog update = new UpdateSoftwareDialog(null, "http://repo.example/pliki/repository/eco2/main/index.php", "2.0.0", settings, "checkForUpdates", "lastCheckUpdateTime");
			assertFalse(update.isCheckDue());
			settings.setValue("checkForUpdates", "1");
			assertTrue(update.isCheckDue());

			// The stored time is in seconds, so the start time is taken in seconds too, and the
			// stored value must not be earlier.
			long before = System.currentTimeMillis() / 1000;
			assertEquals("2.1.0", update.getNewerVersion());
			// A fresh ConfigSettings reads the file, which shows the time was saved and not just
			// held in memory.
			long stored = Long.parseLong(new ConfigSettings("conf/default_config", dir.resolve("p.cfg").toString()).getValue("lastCheckUpdateTime"));
			assertTrue(stored >= before);
			assertFalse(update.isCheckDue(), "checked within the hour");

			UpdateSoftwareDialog newest = new UpdateSoftwareDialog(null, "http://repo.example/pliki/repository/eco2/main/index.php", "2.1.0", settings, "checkForUpdates", "lastCheckUpdateTime");
			// The server is the same, but the program's own version already matches the release,
			// so null is returned.
			assertNull(newest.getNewerVersion());
		} finally {
			web.stop();
		}
	}
}
