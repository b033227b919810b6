/*
 * Carries the ECU link over TCP, feeding the base class's streams; pBaud and pStopBits are
 * ignored.
 */
package eg.protocol.layers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP link to the ECU's Wifi module, opened on "host:port".
 */
public class SocketLayer extends ProtocolLayer {
	private Socket socket;

	@Override
	public String[] getPortNames() {
		return new String[0];
	}

	@Override
	public void open(String pPort, int pBaud, int pStopBits, int pTimeout) throws IOException {
		// The last colon splits host from port: "ecu:23" gives host "ecu" and port 23; a missing
		// colon or a bad number throws and is reported as an IOException.
		int colon = pPort.lastIndexOf(':');
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(pPort.substring(0, colon), Integer.parseInt(pPort.substring(colon + 1))), pTimeout);
			socket.setSoTimeout(pTimeout);
			// Sends the short request frames at once instead of batching them.
			socket.setTcpNoDelay(true);
			in = socket.getInputStream();
			out = socket.getOutputStream();
			timeout = pTimeout;
		}
		catch(IOException | RuntimeException e) {
			close();
			throw new IOException(pPort + ": " + e.getMessage(), e);
		}
	}

	@Override
	public void close() {
		try {
			if(socket != null) socket.close();
		}
		catch(IOException e) {
		}
		socket = null;
	}
}
