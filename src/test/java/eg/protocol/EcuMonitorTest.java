/*
 * Checks the monitor listener that the ReadManager runs at each connect end. With no web server
 * reachable, the first connect end saves the ECU's settings to a file named after its serial
 * number and keeps a record line in monitor.txt in the given directory. Once WebStandIn serves the
 * web directory, a reconnect sends the kept record together with the new one and removes the local
 * file.
 */
package eg.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.WebStandIn;

class EcuMonitorTest {

	@Test
	void connectEndRecordsAndSendsAndKeepsWhenTheServerIsDown(@TempDir Path dir) throws Exception {
		try (EcuLink link = new EcuLink(0x0103, 39, 0x0103)) {
			FileMemory files = new FileMemory("Settings file for Eco2", "2.0.0", link.rm);
			EcuMonitor monitor = new EcuMonitor("http://update.example/production/insert.php", "softEg", "2.0.0", "en", "1234-ABCD", dir.toString(),
					link.mem.config.serialNumber, link.mem.config.ecuVersion, link.mem.config.firmwareVersion, link.mem.config.allWorkingTime, link.mem.config.gasWorkingTime, files);
			link.rm.addConnectEndListener(monitor.getMonitorListener());

			link.connect();
			// 0x15B3D204 is the serial number EcuStandIn starts with, written in hex in the file
			// name.
			assertTrue(Files.exists(dir.resolve("ecu_15B3D204.set")));
			String kept = Files.readString(dir.resolve("monitor.txt"));
			// The record carries the serial number, ECU version, firmware version and both working
			// times from EcuStandIn, followed by the strings passed to the monitor.
			assertTrue(kept.contains(";15B3D204;3004;0205;12345;6789;softEg;2.0.0;en;1234-ABCD"), kept);

			WebStandIn web = new WebStandIn(dir.resolve("web"));
			web.start();
			try {
				link.cm.disconnect();
				link.connect();
				String received = Files.readString(dir.resolve("web/monitor.txt"));
				// Splitting on the serial number field gives one more piece than there are
				// records, so 2 means two records arrived.
				assertEquals(2, received.split(";15B3D204;").length - 1, "the record kept and the new one");
				assertFalse(Files.exists(dir.resolve("monitor.txt")));
			} finally {
				web.stop();
			}
		}
	}
}
