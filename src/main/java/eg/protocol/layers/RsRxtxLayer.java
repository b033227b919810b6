/*
 * Carries the ECU link over a serial port through gnu.io; open sets the streams and timeout that
 * the base class's read, write and clear work on.
 */
package eg.protocol.layers;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * The serial port through gnu.io, the default layer.
 */
public class RsRxtxLayer extends ProtocolLayer {
	private SerialPort port;

	@Override
	public String[] getPortNames() {
		ArrayList<String> names = new ArrayList<String>();
		Enumeration<?> ids = CommPortIdentifier.getPortIdentifiers();
		while(ids.hasMoreElements()) {
			CommPortIdentifier id = (CommPortIdentifier) ids.nextElement();
			// Keeps serial ports only.
			if(id.getPortType() == CommPortIdentifier.PORT_SERIAL) names.add(id.getName());
		}
		return names.toArray(new String[0]);
	}

	@Override
	public void open(String pPort, int pBaud, int pStopBits, int pTimeout) throws IOException {
		try {
			// Waits up to 2000 ms if another program holds the port.
			port = (SerialPort) CommPortIdentifier.getPortIdentifier(pPort).open("eco2", 2000);
			port.setSerialPortParams(pBaud, SerialPort.DATABITS_8, pStopBits == 2 ? SerialPort.STOPBITS_2 : SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			// Lets a stream read return at the timeout, so the base read reaches its deadline
			// check instead of blocking.
			port.enableReceiveTimeout(pTimeout);
			in = port.getInputStream();
			out = port.getOutputStream();
			timeout = pTimeout;
		}
		catch(Exception e) {
			close();
			throw new IOException(pPort + ": " + e.getMessage(), e);
		}
	}

	@Override
	public void close() {
		if(port != null) port.close();
		port = null;
	}
}
