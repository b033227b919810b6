package eg.protocol;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import eco2.memory.Memory;
import standin.EcuStandIn;

/**
 * The ECU link joined as MainProgram joins it, to the ECU stand-in on this machine.
 */
class EcuLink implements AutoCloseable {
	final EcuStandIn ecu;
	final Memory mem;
	final ConnectManager cm;
	final ReadManager rm;

	/**
	 * pProdId and pCompId are what the ECU reports; pServedIds are the product ids accepted, and
	 * 39 is the compatibility accepted.
	 */
	EcuLink(int pProdId, int pCompId, int... pServedIds) throws Exception {
		// Port 0 lets the system pick a free port; getPort gives the one taken.
		ecu = new EcuStandIn(0, pProdId, pCompId);
		ecu.start();
		EgProtocol egp = new EgProtocol(38400, 200, 1);
		egp.setBlockSize(64);
		mem = new Memory(egp);
		cm = new ConnectManager(egp, null, mem.config.prodId, pServedIds, mem.config.compId, 39, "Wifi", "127.0.0.1:" + ecu.getPort());
		cm.setSocketTimeout(2000);
		cm.setSocketEnabled(true);
		rm = new ReadManager(cm);
	}

	EcuLink connect() throws Exception {
		CountDownLatch end = new CountDownLatch(1);
		// Listened for before connecting, so a quick end is not missed.
		rm.addConnectEndListener(e -> end.countDown());
		cm.connect("Wifi");
		assertTrue(end.await(5, TimeUnit.SECONDS), "connected and read");
		return this;
	}

	/**
	 * Waits until the writes queued so far have reached the stand-in.
	 */
	void flush() {
		mem.config.prodId.read(0, true);
	}

	@Override
	public void close() throws Exception {
		cm.disconnect();
		ecu.stop();
	}
}
