package eg.protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One block of the ECU's memory: consecutive variables from a start address, read in one go.
 */
public class VmMemory {
	private final EgProtocol egp;
	private final int address;
	private final boolean readOnConnect;
	private final ArrayList<VmVariable> variables = new ArrayList<VmVariable>();
	private int size;
	private volatile long writeTimeStamp;

	/**
	 * @param pReadOnConnect whether ReadManager reads the block after each connect
	 */
	public VmMemory(EgProtocol pEgp, int pAddress, boolean pReadOnConnect) {
		egp = pEgp;
		address = pAddress;
		readOnConnect = pReadOnConnect;
		if(egp != null) egp.addMemory(this);
	}

	EgProtocol getProtocol() {
		return egp;
	}

	/**
	 * Places a variable of pSize bytes after the ones placed before; returns its address.
	 */
	int place(VmVariable pVar, int pSize) {
		variables.add(pVar);
		size += pSize;
		return address + size - pSize;
	}

	public int getAddress() {
		return address;
	}

	public int getSize() {
		return size;
	}

	public boolean isReadOnConnect() {
		return readOnConnect;
	}

	public List<VmVariable> getVariables() {
		return variables;
	}

	/**
	 * Reads the whole block from the ECU into its variables; false when the read failed.
	 */
	public boolean read() {
		try {
			byte[] data = egp.read(address, size);
			for(VmVariable v : variables) v.received(data, v.getAddress() - address);
			return true;
		}
		catch(IOException e) {
			for(VmVariable v : variables) v.readFailed();
			return false;
		}
	}

	/**
	 * The time [ms] of the last write of one of its variables to the ECU, 0 before any.
	 */
	public long getWriteTimeStamp() {
		return writeTimeStamp;
	}

	void written() {
		writeTimeStamp = System.currentTimeMillis();
	}
}
