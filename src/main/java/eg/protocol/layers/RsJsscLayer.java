/*
 * Carries the ECU link over a serial port through jSSC. It replaces the base class's stream calls
 * with the port's own, so of the base fields only the timeout is used.
 */
package eg.protocol.layers;

import java.io.IOException;

import jssc.SerialPort;
import jssc.SerialPortList;

/**
 * The serial port through jSSC.
 */
public class RsJsscLayer extends ProtocolLayer {
	private SerialPort port;

	@Override
	public String[] getPortNames() {
		return SerialPortList.getPortNames();
	}

	@Override
	public void open(String pPort, int pBaud, int pStopBits, int pTimeout) throws IOException {
		try {
			port = new SerialPort(pPort);
			port.openPort();
			// Two stop bits only when pStopBits is 2, one for any other value.
			port.setParams(pBaud, SerialPort.DATABITS_8, pStopBits == 2 ? SerialPort.STOPBITS_2 : SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			timeout = pTimeout;
		}
		catch(Exception e) {
			// Releases a half-opened port; the message gains the port name.
			close();
			throw new IOException(pPort + ": " + e.getMessage(), e);
		}
	}

	@Override
	public void close() {
		try {
			if(port != null && port.isOpened()) port.closePort();
		}
		catch(Exception e) {
		}
		port = null;
	}

	@Override
	public void write(byte[] pData) throws IOException {
		try {
			port.writeBytes(pData);
		}
		catch(Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public byte[] read(int pLength) throws IOException {
		try {
			// Any failure, timeout included, is reported as "No answer".
			return port.readBytes(pLength, timeout);
		}
		catch(Exception e) {
			throw new IOException("No answer", e);
		}
	}

	@Override
	public void clear() throws IOException {
		try {
			// Drops whatever bytes are waiting.
			port.readBytes();
		}
		catch(Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
