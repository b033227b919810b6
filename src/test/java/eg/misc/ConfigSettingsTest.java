/*
 * Checks ConfigSettings, which takes defaults from a resource and overlays a user file. Keys in
 * the file win and other keys fall back to the defaults. save writes changes so that a new
 * instance sees them. The second test lists keys that must have defaults in both resources.
 */
package eg.misc;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigSettingsTest {

	@Test
	void userFileOverridesDefaultsAndSaveKeepsChanges(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("preferences.cfg");
		Files.writeString(file, "faceNumber=1\n");
		// The file sets only faceNumber, so the other two values come from conf/default_config.
		ConfigSettings settings = new ConfigSettings("conf/default_config", file.toString());
		assertEquals("1", settings.getValue("faceNumber"));
		assertEquals("1", settings.getValue("checkOnStartV2"));
		assertEquals("0", settings.getValue("lastCheckUpdateTime"));

		settings.setValue("fxDontShowTutorial", "1");
		settings.save();
		// A second instance over the same file sees the saved key and keeps the value that was
		// already there.
		ConfigSettings again = new ConfigSettings("conf/default_config", file.toString());
		assertEquals("1", again.getValue("fxDontShowTutorial"));
		assertEquals("1", again.getValue("faceNumber"));
		// A path that does not exist is allowed; all values then come from the resource, here the
		// second one.
		assertEquals("1", new ConfigSettings("conf/default_config_eg", dir.resolve("none.cfg").toString()).getValue("autoconnect"));
	}

	@Test
	void everyKeyTheProgramReadsHasADefault(@TempDir Path dir) {
		for(String resource : new String[] {"conf/default_config", "conf/default_config_eg"}) {
			ConfigSettings settings = new ConfigSettings(resource, dir.resolve("none.cfg").toString());
			// A missing file leaves only the resource's defaults, so each listed key must be in
			// each resource.
			for(String key : new String[] {"autoconnect", "faceNumber", "checkOnStartV2", "socketIpPort", "askRunWizard", "fxDontShowTutorial",
					"checkForUpdates", "lastCheckUpdateTime", "langPrefer", "unitsPressure", "unitsTemperature", "unitsSpeed"})
				assertNotNull(settings.getValue(key), resource + " " + key);
		}
	}
}
