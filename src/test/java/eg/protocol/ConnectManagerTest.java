/*
 * Drives ConnectManager against an EcuStandIn server reached through EcuLink, over the "Wifi"
 * socket port and, in one test, over a serial pseudo-terminal bridged to the same TCP port. The
 * tests cover connecting, reading, writing, sending a command and disconnecting. They also cover
 * refusing an ECU whose product id is not served or whose compatibility id differs, keeping an
 * open serial port in the port list, and a served id that accepts any family. Listeners report
 * from other threads, so the tests wait on latches or poll with a time limit.
 */
package eg.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectManagerTest {

	@Test
	void connectsOverWifiReadsWritesAndCommands() throws Exception {
		// The arguments are the ECU's product id and compatibility id, then the product ids the
		// manager serves.
		try (EcuLink link = new EcuLink(0x0103, 39, 0x0103, 0x0303)) {
			assertTrue(link.cm.getPortList().contains("Wifi"));
			link.connect();
			assertTrue(link.cm.getConnectState());
			assertEquals("Wifi", link.cm.getConnectPortName());
			// These are the values EcuStandIn writes into its memory when it is built; maxRPM is
			// stored there as -1.
			assertEquals(0x3004, link.mem.config.ecuVersion.getInt());
			assertEquals(100, link.mem.settings.multiplier.getData()[19]);
			assertEquals(-1, link.mem.settings.maxRPM.getInt());

			link.mem.settings.workGasPress.setInt(130, true);
			link.mem.settings.workGasPress.write();
			// Clearing the local copy first means the 130 seen after the read can only have come
			// back from the ECU.
			link.mem.settings.workGasPress.setInt(0, false);
			link.mem.settings.workGasPress.read(0, true);
			assertEquals(130, link.mem.settings.workGasPress.getInt());
			assertTrue(link.mem.settings.memory.getWriteTimeStamp() > 0);

			AtomicInteger mode = new AtomicInteger();
			link.mem.readings.mode.addChangeListener(v -> mode.set(v.getInt()));
			assertTrue(link.mem.readings.memory.read());
			// EcuStandIn answers command 2 by setting its mode to 5. The program only sees this on
			// a later read of the readings block, so the loop rereads every 50 ms for up to 3 s.
			link.mem.cmd.sendCommand(2);
			long until = System.currentTimeMillis() + 3000;
			while(mode.get() != 5 && System.currentTimeMillis() < until) {
				Thread.sleep(50);
				link.mem.readings.memory.read();
			}
			assertEquals(5, mode.get());

			CountDownLatch gone = new CountDownLatch(1);
			link.cm.addDisconnectListener(e -> gone.countDown());
			link.cm.disconnect();
			assertTrue(gone.await(2, TimeUnit.SECONDS));
			assertEquals(ConnectManager.IDLE, link.cm.getState());
		}
	}

	@Test
	void foreignOrTooNewEcuIsRefused() throws Exception {
		// Product id 0x0203 is not among the served 0x0103 and 0x0303, so the listener gets the
		// first served id as expected and 0x0203 as received.
		try (EcuLink link = new EcuLink(0x0203, 39, 0x0103, 0x0303)) {
			int[] wrong = new int[2];
			CountDownLatch refused = new CountDownLatch(1);
			link.cm.addWrongIdListener((expected, received) -> {
				wrong[0] = expected;
				wrong[1] = received;
				refused.countDown();
			});
			link.cm.addWrongCompatibilityListener((expected, received) -> fail("compatibility is not checked before the id"));
			link.cm.connect("Wifi");
			assertTrue(refused.await(5, TimeUnit.SECONDS));
			assertArrayEquals(new int[] {0x0103, 0x0203}, wrong);
			// Gives the refused connection time to close before the state is checked.
			Thread.sleep(100);
			assertFalse(link.cm.getConnectState());
		}
		// Product id 0x0303 is served, so the check goes on to the compatibility id: 40 received
		// against the expected 39.
		try (EcuLink link = new EcuLink(0x0303, 40, 0x0103, 0x0303)) {
			CountDownLatch incompatible = new CountDownLatch(1);
			link.cm.addWrongCompatibilityListener((expected, received) -> {
				if(expected == 39 && received == 40) incompatible.countDown();
			});
			link.cm.runAutoConnect();
			assertTrue(incompatible.await(5, TimeUnit.SECONDS));
			Thread.sleep(100);
			assertEquals(ConnectManager.IDLE, link.cm.getState());
		}
	}

	@Test
	void connectedSerialPortStaysInThePortList(@TempDir Path dir) throws Exception {
		try (EcuLink link = new EcuLink(0x0103, 39, 0x0103)) {
			// socat creates a pseudo-terminal linked as dir/tty and relays it to the ECU server's
			// TCP port, so the serial path reaches the same memory. The half-second sleep lets the
			// link appear.
			Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir.resolve("tty"), "tcp:127.0.0.1:" + link.ecu.getPort()).start();
			try {
				Thread.sleep(500);
				String pty = dir.resolve("tty").toRealPath().toString();
				// The RXTX serial library reads this property as the list of serial ports to
				// offer, so the pty shows up in its scan.
				System.setProperty("gnu.io.rxtx.SerialPorts", pty);
				CountDownLatch connected = new CountDownLatch(1);
				link.cm.addConnectListener(e -> connected.countDown());
				link.cm.connect(pty);
				assertTrue(connected.await(5, TimeUnit.SECONDS));
				// past the next port scan, which leaves out the open port
				Thread.sleep(2500);
				// The expected list has the serial port first, then Wifi.
				assertEquals(Arrays.asList(pty, "Wifi"), link.cm.getPortList());
			}
			finally {
				socat.destroy();
			}
		}
	}

	@Test
	void wildcardProductIdTakesAnyFamily() throws Exception {
		// Served id 0xFF03 lets product id 0x0703 through. EcuLink.connect fails the test unless
		// connecting and the first read end within 5 s.
		try (EcuLink link = new EcuLink(0x0703, 39, 0xFF03)) {
			link.connect();
		}
	}
}
