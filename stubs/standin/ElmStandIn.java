package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for an ELM327 OBD adapter plugged into a running car, a device that can't be had here:
 * a TCP server on this machine speaking the adapter's text protocol as eg.elm uses it, which
 * socat links to a pty. A command ends at CR (LF and spaces are ignored); every reply ends with
 * CR CR and the prompt '>'. Echo is on until ATE0. ATI and ATZ answer "ELM327 v1.5", other AT
 * commands "OK"; mode 01 PID 0C answers the engine speed, which moves between 800 and 2800 rpm,
 * other PIDs "NO DATA" (eg.elm decodes no other PID); anything else answers "?".
 * <p>
 * java -cp "target/classes:target/lib/*" standin.ElmStandIn [port] (default 35000), then
 * socat pty,raw,echo=0,link=/tmp/ttyELM tcp:127.0.0.1:35000 and the program's JVM option
 * -Dgnu.io.rxtx.SerialPorts=$(readlink /tmp/ttyELM).
 */
public class ElmStandIn {
	private final ServerSocket server;
	private final long start = System.currentTimeMillis();
	private final AtomicInteger pidRequests = new AtomicInteger();

	public ElmStandIn(int pPort) throws IOException {
		server = new ServerSocket(pPort, 5, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * How many mode 01 requests it has answered.
	 */
	public int getPidRequests() {
		return pidRequests.get();
	}

	public void start() {
		Thread accept = new Thread(() -> {
			while(!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Thread client = new Thread(() -> serve(socket), "ElmStandIn client");
					client.setDaemon(true);
					client.start();
				}
				catch(IOException e) {
				}
			}
		}, "ElmStandIn accept");
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve(Socket pSocket) {
		try (Socket socket = pSocket) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			boolean echo = true;
			StringBuilder command = new StringBuilder();
			int c;
			while((c = in.read()) != -1) {
				if(c == '\n' || c == ' ') continue;
				if(c != '\r') {
					command.append(Character.toUpperCase((char) c));
					continue;
				}
				String cmd = command.toString();
				command.setLength(0);
				// An empty command is skipped here with no reply and no prompt, unlike an ELM327,
				// which repeats the last command on a lone CR.
				if(cmd.isEmpty()) continue;
				if(cmd.equals("ATE0")) echo = false;
				if(cmd.equals("ATE1")) echo = true;
				String reply = (echo ? cmd + "\r" : "") + answer(cmd) + "\r\r>";
				out.write(reply.getBytes(StandardCharsets.US_ASCII));
				out.flush();
			}
		}
		catch(IOException e) {
		}
	}

	private String answer(String pCommand) {
		if(pCommand.equals("ATI") || pCommand.equals("ATZ")) return "ELM327 v1.5";
		if(pCommand.startsWith("AT")) return "OK";
		if(!pCommand.startsWith("01") || pCommand.length() != 4) return "?";
		pidRequests.incrementAndGet();
		if(!pCommand.equals("010C")) return "NO DATA";
		// the engine speed in quarters of a revolution per minute, as PID 0C carries it
		int rpm = (int) (1800 + 1000 * Math.sin((System.currentTimeMillis() - start) / 2000.0));
		int raw = rpm * 4;
		return String.format("41 0C %02X %02X", raw >> 8, raw & 0xFF);
	}

	public static void main(String[] args) throws IOException {
		ElmStandIn standIn = new ElmStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 35000);
		standIn.start();
		System.out.printf("ELM327 stand-in on 127.0.0.1:%d%n", standIn.getPort());
		try {
			Thread.currentThread().join();
		}
		catch(InterruptedException e) {
		}
	}
}
