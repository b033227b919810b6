package eg.protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One block of the ECU's memory: consecutive variables from a start address, read in one go.
 */
public class VmMemory {
	private final EgProtocol egp;
	private final int address;
	private final boolean readOnConnect;
	private final boolean inFile;
	private final List<WriteListener> writeListeners = new CopyOnWriteArrayList<WriteListener>();
	private final ArrayList<VmVariable> variables = new ArrayList<VmVariable>();
	/**
	 * The total bytes of the variables placed so far, which is also the length of a block read.
	 */
	private int size;
	/**
	 * This is set by the thread that does the writes and read by other threads.
	 */
	private volatile long writeTimeStamp;

	/**
	 * Told after each write to the ECU of a variable of the block, or of the whole block (pVar
	 * null); pAction is the user action that wrote (VmVariable.write), null for the writes of undo
	 * and redo.
	 */
	interface WriteListener {
		void written(VmVariable pVar, byte[] pOld, byte[] pNew, Object pAction);
	}

	/**
	 * @param pReadOnConnect whether ReadManager reads the block after each connect
	 * @param pInFile whether a settings file carries the block
	 */
	public VmMemory(EgProtocol pEgp, int pAddress, boolean pReadOnConnect, boolean pInFile) {
		egp = pEgp;
		address = pAddress;
		readOnConnect = pReadOnConnect;
		inFile = pInFile;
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
		// For example, with address 0x100 and variables of 2 and 4 bytes, size becomes 6 and the
		// second variable gets 0x100 + 6 - 4 = 0x102.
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

	public boolean isInFile() {
		return inFile;
	}

	/**
	 * The local copies of all its variables, as one image from the block's address.
	 */
	byte[] getData() {
		byte[] image = new byte[size];
		// Each variable is copied at its offset from the block's address. Variables are placed
		// back to back, so they fill the image.
		for(VmVariable v : variables) System.arraycopy(v.getData(), 0, image, v.getAddress() - address, v.getSize());
		return image;
	}

	/**
	 * Sets the local copies of all its variables from an image, telling their listeners.
	 */
	void setData(byte[] pImage) {
		// An image cut short pads the missing bytes with zeros, and one ending before a variable's
		// offset throws.
		for(VmVariable v : variables) v.setData(Arrays.copyOfRange(pImage, v.getAddress() - address, v.getAddress() - address + v.getSize()), true);
	}

	/**
	 * Writes the whole image to the ECU, then reads it back into the variables.
	 */
	void write(byte[] pImage) throws IOException {
		egp.write(address, pImage);
		// Each variable takes the written bytes as its ECU value and tells its listeners, as after
		// a read.
		for(VmVariable v : variables) v.received(pImage, v.getAddress() - address);
		// A null variable tells listeners that the whole block changed.
		written(null, null, pImage, this);
	}

	void addWriteListener(WriteListener pListener) {
		writeListeners.add(pListener);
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
			// On failure the local copies keep their values, and only the read listeners hear
			// false.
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

	void written(VmVariable pVar, byte[] pOld, byte[] pNew, Object pAction) {
		// The stamp is set before the listeners run, so they see the new time.
		writeTimeStamp = System.currentTimeMillis();
		for(WriteListener l : writeListeners) l.written(pVar, pOld, pNew, pAction);
	}
}
