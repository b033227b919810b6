package eg.protocol.layers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A link to the ECU that carries EgProtocol's bytes: a serial port or a socket. This base reads
 * and writes the streams that open() sets.
 */
public abstract class ProtocolLayer {
	protected InputStream in;
	protected OutputStream out;
	/**
	 * This is the time in ms for a whole answer, set by open().
	 */
	protected int timeout;

	/**
	 * The ports this layer can open; none for a socket.
	 */
	public abstract String[] getPortNames();

	/**
	 * Opens the port (a serial port name or "host:port") with a timeout [ms] for each answer.
	 */
	public abstract void open(String pPort, int pBaud, int pStopBits, int pTimeout) throws IOException;

	public abstract void close();

	public void write(byte[] pData) throws IOException {
		out.write(pData);
		out.flush();
	}

	/**
	 * Reads exactly pLength bytes, failing when they have not all come within the timeout.
	 */
	public byte[] read(int pLength) throws IOException {
		byte[] data = new byte[pLength];
		// The deadline covers the whole read, not each chunk.
		long deadline = System.currentTimeMillis() + timeout;
		int n = 0;
		while(n < pLength) {
			int r = in.read(data, n, pLength - n);
			// A read of 0 bytes loops again until the deadline.
			if(r > 0) n += r;
			else if(r < 0) throw new IOException("Link closed");
			// A read that blocks is bounded only by the stream's own timeout, which the layers set
			// in open().
			if(n < pLength && System.currentTimeMillis() > deadline) throw new IOException("No answer");
		}
		return data;
	}

	/**
	 * Drops what is waiting to be read, such as the rest of a refused frame.
	 */
	public void clear() throws IOException {
		while(in.available() > 0) in.skip(in.available());
	}
}
