package eg.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import eco2.memory.Memory;
import standin.EcuStandIn;

/**
 * The ECU link as MainProgram joins it, against the ECU stand-in on this machine.
 */
class ConnectManagerTest {
	private EcuStandIn ecu;

	private ConnectManager link(Memory[] pMem, int pProdId, int pCompId) throws Exception {
		ecu = new EcuStandIn(0, pProdId, pCompId);
		ecu.start();
		EgProtocol egp = new EgProtocol(38400, 200, 1);
		egp.setBlockSize(64);
		pMem[0] = new Memory(egp);
		ConnectManager cm = new ConnectManager(egp, null, pMem[0].config.prodId, new int[] {0x0103, 0x0303}, pMem[0].config.compId, 39, "Wifi", "127.0.0.1:" + ecu.getPort());
		cm.setSocketTimeout(2000);
		return cm;
	}

	@AfterEach
	void stopEcu() throws Exception {
		ecu.stop();
	}

	@Test
	void connectsOverWifiReadsWritesAndCommands() throws Exception {
		Memory[] mem = new Memory[1];
		ConnectManager cm = link(mem, 0x0103, 39);
		ReadManager rm = new ReadManager(cm);
		CountDownLatch end = new CountDownLatch(1);
		rm.addConnectEndListener(e -> end.countDown());
		assertTrue(cm.getPortList().contains("Wifi"));

		cm.connect("Wifi");
		assertTrue(end.await(5, TimeUnit.SECONDS));
		assertTrue(cm.getConnectState());
		assertEquals("Wifi", cm.getConnectPortName());
		assertEquals(0x3004, mem[0].config.ecuVersion.getInt());
		assertEquals(100, mem[0].settings.multiplier.getData()[19]);
		assertEquals(-1, mem[0].settings.maxRPM.getInt());

		mem[0].settings.workGasPress.setInt(130, true);
		mem[0].settings.workGasPress.write();
		mem[0].settings.workGasPress.setInt(0, false);
		mem[0].settings.workGasPress.read(0, true);
		assertEquals(130, mem[0].settings.workGasPress.getInt());
		assertTrue(mem[0].settings.memory.getWriteTimeStamp() > 0);

		AtomicInteger mode = new AtomicInteger();
		mem[0].readings.mode.addChangeListener(v -> mode.set(v.getInt()));
		assertTrue(mem[0].readings.memory.read());
		mem[0].cmd.sendCommand(2);
		long until = System.currentTimeMillis() + 3000;
		while(mode.get() != 5 && System.currentTimeMillis() < until) {
			Thread.sleep(50);
			mem[0].readings.memory.read();
		}
		assertEquals(5, mode.get());

		CountDownLatch gone = new CountDownLatch(1);
		cm.addDisconnectListener(e -> gone.countDown());
		cm.disconnect();
		assertTrue(gone.await(2, TimeUnit.SECONDS));
		assertEquals(ConnectManager.IDLE, cm.getState());
	}

	@Test
	void foreignOrTooNewEcuIsRefused() throws Exception {
		Memory[] mem = new Memory[1];
		ConnectManager cm = link(mem, 0x0203, 39);
		int[] wrong = new int[2];
		CountDownLatch refused = new CountDownLatch(1);
		cm.addWrongIdListener((expected, received) -> {
			wrong[0] = expected;
			wrong[1] = received;
			refused.countDown();
		});
		cm.addWrongCompatibilityListener((expected, received) -> fail("compatibility is not checked before the id"));
		cm.connect("Wifi");
		assertTrue(refused.await(5, TimeUnit.SECONDS));
		assertArrayEquals(new int[] {0x0103, 0x0203}, wrong);
		Thread.sleep(100);
		assertFalse(cm.getConnectState());
		ecu.stop();

		ConnectManager newer = link(mem, 0x0303, 40);
		CountDownLatch incompatible = new CountDownLatch(1);
		newer.addWrongCompatibilityListener((expected, received) -> {
			if(expected == 39 && received == 40) incompatible.countDown();
		});
		newer.runAutoConnect();
		assertTrue(incompatible.await(5, TimeUnit.SECONDS));
		Thread.sleep(100);
		assertEquals(ConnectManager.IDLE, newer.getState());
	}

	@Test
	void wildcardProductIdTakesAnyFamily() throws Exception {
		Memory[] mem = new Memory[1];
		ecu = new EcuStandIn(0, 0x0703, 39);
		ecu.start();
		EgProtocol egp = new EgProtocol(38400, 200, 1);
		mem[0] = new Memory(egp);
		ConnectManager cm = new ConnectManager(egp, null, mem[0].config.prodId, new int[] {0xFF03}, mem[0].config.compId, 39, "Wifi", "127.0.0.1:" + ecu.getPort());
		CountDownLatch connected = new CountDownLatch(1);
		cm.addConnectListener(e -> connected.countDown());
		cm.connect("Wifi");
		assertTrue(connected.await(5, TimeUnit.SECONDS));
	}
}
