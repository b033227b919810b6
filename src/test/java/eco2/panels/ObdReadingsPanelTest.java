/*
 * Tests the OBD readings panel over four ptys made by socat, registered with RXTX through a system
 * property, and one shared dialog. Each test picks a port in the panel's combo and clicks connect,
 * then waits on the status label or on the communicator. The AfterEach disconnects whatever is
 * still connected. Component state is read only on the EDT through onEdt, and waitFor polls it for
 * up to 5 s.
 */
package eco2.panels;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eco2.dialogs.ObdReadingsDialog;
import eg.elm.ElmCommunicator;
import eg.elm.ElmConnectionStatus;
import gnu.io.CommPortIdentifier;
import standin.ElmStandIn;

/**
 * The OBD window against the ELM327 stand-in, reached through a pty that socat links to it, and
 * against ptys with nothing, only the prompt or a hang-up answering behind them. ElmCommunicator
 * is one for the whole program, so the tests share one window and each ends disconnected.
 */
class ObdReadingsPanelTest {

	/**
	 * JUnit fills this static directory before BeforeAll, so the pty links can be created in it.
	 */
	@TempDir
	static Path dir;
	private static ElmStandIn standIn;
	private static ServerSocket silent, prompt, hangUp;
	private static Process elmSocat, silentSocat, promptSocat, hangUpSocat;
	private static String elmPort, silentPort, promptPort, hangUpPort;
	private static ObdReadingsDialog dialog;
	private static ObdReadingsPanel panel;
	/**
	 * The same communicator the panel uses. Tests read its status, its listeners and its queue
	 * directly.
	 */
	private static final ElmCommunicator communicator = ElmCommunicator.getElmCommunicator();

	@BeforeAll
	static void start() throws Exception {
		standIn = new ElmStandIn(0);
		standIn.start();
		// a TCP server that never accepts: the kernel takes the connection, nothing ever answers
		silent = new ServerSocket(0);
		// device(false) answers with the prompt and device(true) hangs up. Each accepts one
		// connection only.
		prompt = device(false);
		hangUp = device(true);
		// Every socat starts before pty() is called. pty() then waits for each link to appear.
		elmSocat = socat("ttyELM", standIn.getPort());
		silentSocat = socat("ttyNONE", silent.getLocalPort());
		promptSocat = socat("ttyPROMPT", prompt.getLocalPort());
		hangUpSocat = socat("ttyHANGUP", hangUp.getLocalPort());
		elmPort = pty("ttyELM");
		silentPort = pty("ttyNONE");
		promptPort = pty("ttyPROMPT");
		hangUpPort = pty("ttyHANGUP");
		// Only these four real pty paths, joined with the path separator, are listed by RXTX, so
		// the combo must end up with four items.
		System.setProperty("gnu.io.rxtx.SerialPorts", String.join(File.pathSeparator, elmPort, silentPort, promptPort, hangUpPort));

		SwingUtilities.invokeAndWait(() -> {
			dialog = new ObdReadingsDialog(new JFrame());
			panel = dialog.obdReadingsPanel1;
			dialog.setVisible(true);
		});
		// the panel searches the ports while it is showing
		waitFor(() -> panel.portComboBox.getItemCount() == 4, "the ptys listed");
	}

	@AfterEach
	void disconnect() throws Exception {
		// Only a connected communicator is disconnected. Tests whose connection was refused leave
		// nothing to undo.
		if(communicator.getConnectionStatus() == ElmConnectionStatus.CONNECTED) {
			SwingUtilities.invokeAndWait(() -> panel.disconnectButton.doClick());
			waitFor(() -> panel.statusValueLabel.getText().equals("DISCONNECTED"), "disconnected");
		}
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
		elmSocat.destroy();
		silentSocat.destroy();
		promptSocat.destroy();
		hangUpSocat.destroy();
		standIn.stop();
		silent.close();
		prompt.close();
		hangUp.close();
	}

	@Test
	void connectBringsTheEngineSpeedToThePanel() throws Exception {
		connect(elmPort);
		waitFor(() -> panel.statusValueLabel.getText().equals("CONNECTED"), "connected");
		waitFor(() -> panel.rpmValueLabel.getText().matches("\\d+ rpm"), "a reading");
		int rpm = Integer.parseInt(onEdt(() -> panel.rpmValueLabel.getText()).split(" ")[0]);
		assertTrue(rpm >= 800 && rpm <= 2800, rpm + " rpm");
	}

	@Test
	void connectsAgainAfterThePortsWereSearchedAnew() throws Exception {
		connect(elmPort);
		waitFor(() -> panel.statusValueLabel.getText().equals("CONNECTED"), "connected");
		// the ECU link searches the serial ports every 2 s, the open one among them
		CommPortIdentifier.getPortIdentifiers();
		SwingUtilities.invokeAndWait(() -> panel.disconnectButton.doClick());
		waitFor(() -> panel.statusValueLabel.getText().equals("DISCONNECTED"), "disconnected");
		// Refreshes the communicator's port list before the same port is connected again.
		communicator.searchForPorts();
		connect(elmPort);
		waitFor(() -> panel.statusValueLabel.getText().equals("CONNECTED"), "connected again");
	}

	@Test
	void connectsAfterAnotherProgramLeftBytesInTheAdaptersLine() throws Exception {
		// the ECU auto-connect writes its frames into every serial port
		Files.write(Path.of(elmPort), new byte[] {'E', 0x01, 0x40});
		// Gives socat time to pass the stray bytes on before the connect starts.
		Thread.sleep(300);
		connect(elmPort);
		waitFor(() -> panel.statusValueLabel.getText().equals("CONNECTED"), "connected");
	}

	@Test
	void aPortWithNoElm327BehindItIsRefused() throws Exception {
		connect(silentPort);
		// A silent port and a prompt-only port are both refused with status text naming the port.
		// The communicator stays DISCONNECTED.
		waitFor(() -> panel.statusValueLabel.getText().equals("No ELM327 on " + silentPort), "the refusal shown");
		assertEquals(ElmConnectionStatus.DISCONNECTED, communicator.getConnectionStatus());
		connect(promptPort);
		waitFor(() -> panel.statusValueLabel.getText().equals("No ELM327 on " + promptPort), "the refusal shown");
	}

	@Test
	void aPortWhoseDeviceHangsUpIsNeverConnected() throws Exception {
		List<ElmConnectionStatus> statuses = new CopyOnWriteArrayList<ElmConnectionStatus>();
		// Records every status the communicator reports. The hang-up port must reach DISCONNECTED
		// without ever passing through CONNECTED.
		communicator.addConnectionListener(statuses::add);
		connect(hangUpPort);
		waitFor(() -> statuses.contains(ElmConnectionStatus.DISCONNECTED), "disconnected");
		assertFalse(statuses.contains(ElmConnectionStatus.CONNECTED), statuses.toString());
	}

	@Test
	void disconnectStopsThePolling() throws Exception {
		connect(elmPort);
		waitFor(() -> panel.statusValueLabel.getText().equals("CONNECTED"), "connected");
		// one request each 250 ms while connected, not two
		int before = standIn.getPidRequests();
		Thread.sleep(2000);
		int polled = standIn.getPidRequests() - before;
		// At one request per 250 ms, 2 s gives about 8 requests. The range 4..12 allows for
		// timing, but a doubled rate of 16 fails.
		assertTrue(polled >= 4 && polled <= 12, polled + " requests in 2 s");

		SwingUtilities.invokeAndWait(() -> panel.disconnectButton.doClick());
		waitFor(() -> panel.statusValueLabel.getText().equals("DISCONNECTED"), "disconnected");
		int requests = standIn.getPidRequests();
		// The request count and queue length taken just after the disconnect must stay the same
		// over the next second.
		int queued = communicator.getRequestQueueLenght();
		Thread.sleep(1000);
		assertEquals(requests, standIn.getPidRequests(), "requests answered after disconnect");
		assertEquals(queued, communicator.getRequestQueueLenght(), "requests queued after disconnect");
	}

	private static void connect(String pPort) throws Exception {
		// a search right after a disconnect may leave out the port just closed for a moment
		waitFor(() -> ((DefaultComboBoxModel<?>) panel.portComboBox.getModel()).getIndexOf(pPort) >= 0, pPort + " listed");
		// Selection and click happen in one EDT task, so nothing else on the EDT can change the
		// selection between them.
		SwingUtilities.invokeAndWait(() -> {
			panel.portComboBox.setSelectedItem(pPort);
			panel.connectButton.doClick();
		});
	}

	/**
	 * A device that answers every line with the prompt alone, or hangs up at the first byte.
	 */
	private static ServerSocket device(boolean pHangUp) throws Exception {
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				// Reads until end of stream. The prompt device answers every carriage return with
				// '>'. The hang-up device leaves the loop after its first byte, and
				// try-with-resources closes the socket.
				for(int c; (c = socket.getInputStream().read()) != -1 && !pHangUp;) if(c == '\r') socket.getOutputStream().write('>');
			}
			catch(IOException e) {
			}
		}).start();
		return server;
	}

	private static Process socat(String pLink, int pPort) throws Exception {
		// raw,echo=0 passes bytes unchanged and does not echo them back. link puts a fixed name in
		// the temp directory that points at the allocated pty. socat's output is discarded.
		return new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir.resolve(pLink), "tcp:127.0.0.1:" + pPort)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
	}

	private static String pty(String pLink) throws Exception {
		Path link = dir.resolve(pLink);
		waitFor(() -> Files.exists(link), pLink);
		// Resolves the link to the real device path, which is the name RXTX lists and the combo
		// shows.
		return link.toRealPath().toString();
	}

	private static <T> T onEdt(Callable<T> pRead) throws Exception {
		AtomicReference<T> value = new AtomicReference<T>();
		// Runs the read on the EDT and wraps a checked exception so that it can leave the
		// Runnable. invokeAndWait then rethrows it wrapped.
		SwingUtilities.invokeAndWait(() -> {
			try {
				value.set(pRead.call());
			}
			catch(Exception e) {
				throw new RuntimeException(e);
			}
		});
		return value.get();
	}

	/**
	 * Waits up to 5 s for the condition, read on the Swing thread.
	 */
	private static void waitFor(Callable<Boolean> pCondition, String pWhat) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while(!onEdt(pCondition)) {
			// fail throws, so the wait ends with an error that names what was awaited.
			if(System.currentTimeMillis() > end) fail("no " + pWhat + " within 5 s");
			Thread.sleep(50);
		}
	}
}
