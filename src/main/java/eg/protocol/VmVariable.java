package eg.protocol;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javax.swing.SwingUtilities;

/**
 * One variable of the ECU: its place in a memory block, a local copy of its bytes (least
 * significant first) and the listeners told of its changes. Listeners run on the thread that
 * brought the new value.
 */
public class VmVariable {
	/**
	 * This holds one object per thread that groups the writes of one user action.
	 */
	private static final ThreadLocal<Object> action = new ThreadLocal<Object>();
	private final VmMemory memory;
	private final int address;
	private final byte[] data;
	/**
	 * This is the last value read from or written to the ECU, and it becomes the old value of the
	 * next write.
	 */
	private byte[] ecuData;
	private final boolean signed;
	private volatile long readTimeStamp;
	private final List<VmListenerChange> changeListeners = new CopyOnWriteArrayList<VmListenerChange>();
	private final Map<Integer, List<VmListenerChangeBit>> bitListeners = new ConcurrentHashMap<Integer, List<VmListenerChangeBit>>();
	private final List<VmListenerEnd> readListeners = new CopyOnWriteArrayList<VmListenerEnd>();

	/**
	 * An unsigned variable of pSize bytes placed next in the block (4 bytes are a Java int).
	 */
	public VmVariable(VmMemory pMemory, int pSize) {
		this(pMemory, pSize, false);
	}

	public VmVariable(VmMemory pMemory, int pSize, boolean pSigned) {
		memory = pMemory;
		data = new byte[pSize];
		ecuData = new byte[pSize];
		signed = pSigned;
		// Variables take their addresses in the order they are constructed on the block.
		address = pMemory.place(this, pSize);
	}

	public int getAddress() {
		return address;
	}

	public int getSize() {
		return data.length;
	}

	public synchronized int getInt() {
		int value = 0;
		// Bytes {0x34, 0x12} give 0x1234. Only the first four bytes count.
		for(int i = Math.min(data.length, 4) - 1; i >= 0; i--) value = (value << 8) | (data[i] & 0xFF);
		// This sign-extends short values: a signed 1-byte 0xFF is shifted left 24 and back
		// arithmetically to -1.
		if(signed && data.length < 4) value = (value << (32 - 8 * data.length)) >> (32 - 8 * data.length);
		return value;
	}

	public void setInt(int pValue, boolean pNotify) {
		byte[] d = new byte[data.length];
		// Bytes past the fourth are always zero, and bytes of pValue past the size are dropped.
		for(int i = 0; i < d.length && i < 4; i++) d[i] = (byte) (pValue >> (8 * i));
		setData(d, pNotify);
	}

	public synchronized boolean getBit(int pBit) {
		// Bit 9 is bit 1 of byte 1. A bit past size * 8 throws.
		return (data[pBit / 8] & (1 << (pBit % 8))) != 0;
	}

	public void setBit(int pBit, boolean pValue, boolean pNotify) {
		// Work is done on a copy, so setData can compare old and new and tell the bit listeners.
		byte[] d = getData();
		if(pValue) d[pBit / 8] |= 1 << (pBit % 8);
		else d[pBit / 8] &= ~(1 << (pBit % 8));
		setData(d, pNotify);
	}

	/**
	 * A copy of the bytes.
	 */
	public synchronized byte[] getData() {
		return data.clone();
	}

	/**
	 * Sets the local copy (the ECU is told by write()); with pNotify the listeners of what changed
	 * are told.
	 */
	public void setData(byte[] pData, boolean pNotify) {
		byte[] old;
		// A shorter pData leaves the remaining bytes unchanged, and a longer one is cut. Listeners
		// run after the lock is released.
		synchronized(this) {
			old = data.clone();
			System.arraycopy(pData, 0, data, 0, Math.min(pData.length, data.length));
		}
		if(pNotify) fireChanges(old);
	}

	public String getString() {
		byte[] d = getData();
		// The string stops at the first zero byte, or takes all bytes when none is zero.
		// ISO-8859-1 maps each byte to one char.
		int end = 0;
		while(end < d.length && d[end] != 0) end++;
		return new String(d, 0, end, StandardCharsets.ISO_8859_1);
	}

	/**
	 * The bytes in hex, most significant first.
	 */
	public String getHexMsb() {
		byte[] d = getData();
		StringBuilder sb = new StringBuilder();
		for(int i = d.length - 1; i >= 0; i--) sb.append(String.format("%02X", d[i]));
		return sb.toString();
	}

	/**
	 * The bytes in hex, least significant first.
	 */
	public String getHexLsb() {
		StringBuilder sb = new StringBuilder();
		for(byte b : getData()) sb.append(String.format("%02X", b));
		return sb.toString();
	}

	/**
	 * The time [ms] the value was last read from the ECU.
	 */
	public long getReadTimeStamp() {
		return readTimeStamp;
	}

	/**
	 * Queues a write of the local copy to the ECU, a change by the user.
	 */
	public void write() {
		write(true);
	}

	/**
	 * Queues a write; the block's write listeners are told the value the ECU had, the new one and,
	 * with pUser, the user action.
	 */
	void write(final boolean pUser) {
		// The value is copied now, so later local changes do not alter the queued write.
		final byte[] d = getData();
		// The action is taken on the calling thread, since action() depends on it.
		final Object userAction = pUser ? action() : null;
		memory.getProtocol().queue(() -> {
			try {
				memory.getProtocol().write(address, d);
				// The ECU value and the listeners change only after a successful write. An
				// IOException leaves both as they were.
				byte[] old = ecuData;
				ecuData = d;
				memory.written(this, old, d, userAction);
			}
			catch(IOException e) {
			}
		});
	}

	/**
	 * The user action running on this thread: one for all the writes of one event of the Swing or
	 * JavaFX thread, ended by a task queued after the event; elsewhere one for each write.
	 */
	private static Object action() {
		Object a = action.get();
		if(a != null) return a;
		a = new Object();
		// Removal runs after the current event, so all writes during the event share one object.
		if(SwingUtilities.isEventDispatchThread()) SwingUtilities.invokeLater(action::remove);
		else if(Platform.isFxApplicationThread()) Platform.runLater(action::remove);
		else return a;
		action.set(a);
		return a;
	}

	/**
	 * Reads the value from the ECU after the writes queued before, trying pRepeat more times if it
	 * fails; with pWait it returns when done.
	 */
	public void read(final int pRepeat, boolean pWait) {
		Runnable task = () -> {
			// With pRepeat 0 there is one try, and with pRepeat 2 there are three.
			for(int i = 0; i <= pRepeat; i++) {
				try {
					received(memory.getProtocol().read(address, data.length), 0);
					return;
				}
				catch(IOException e) {
				}
			}
			readFailed();
		};
		if(pWait) memory.getProtocol().queueAndWait(task);
		else memory.getProtocol().queue(task);
	}

	void received(byte[] pBlock, int pOffset) {
		readTimeStamp = System.currentTimeMillis();
		// ecuData is a separate array, so the local copy can later differ from it.
		ecuData = Arrays.copyOfRange(pBlock, pOffset, pOffset + data.length);
		setData(ecuData, true);
		for(VmListenerEnd l : readListeners) l.endListener(this, true);
	}

	void readFailed() {
		for(VmListenerEnd l : readListeners) l.endListener(this, false);
	}

	private void fireChanges(byte[] pOld) {
		byte[] now = getData();
		// No listener is told when no byte changed.
		if(Arrays.equals(pOld, now)) return;
		for(VmListenerChange l : changeListeners) l.changeListener(this);
		for(Map.Entry<Integer, List<VmListenerChangeBit>> e : bitListeners.entrySet()) {
			int bit = e.getKey();
			// Bits whose value is equal in old and new are skipped.
			if(((pOld[bit / 8] ^ now[bit / 8]) & (1 << (bit % 8))) == 0) continue;
			for(VmListenerChangeBit l : e.getValue()) l.changeBitListener(this, bit);
		}
	}

	public void addChangeListener(VmListenerChange pListener) {
		changeListeners.add(pListener);
	}

	/**
	 * With pFireNow the listener is also told the present value at once.
	 */
	public void addChangeListener(VmListenerChange pListener, boolean pFireNow) {
		addChangeListener(pListener);
		// The present value is reported on the calling thread.
		if(pFireNow) pListener.changeListener(this);
	}

	public void addChangeBitListener(int pBit, VmListenerChangeBit pListener) {
		bitListeners.computeIfAbsent(pBit, b -> new CopyOnWriteArrayList<VmListenerChangeBit>()).add(pListener);
	}

	public void addChangeBitListener(int pBit, VmListenerChangeBit pListener, boolean pFireNow) {
		addChangeBitListener(pBit, pListener);
		if(pFireNow) pListener.changeBitListener(this, pBit);
	}

	public void addReadListener(VmListenerEnd pListener) {
		readListeners.add(pListener);
	}

	/**
	 * Tells the listeners of bit pBit, or with -1 every change and bit listener, as if the value
	 * had changed.
	 */
	public void runChangeListeners(int pBit) {
		// Change listeners are told only for -1, and bit listeners for -1 or their own bit.
		if(pBit == -1) for(VmListenerChange l : changeListeners) l.changeListener(this);
		for(Map.Entry<Integer, List<VmListenerChangeBit>> e : bitListeners.entrySet()) {
			if(pBit != -1 && e.getKey() != pBit) continue;
			for(VmListenerChangeBit l : e.getValue()) l.changeBitListener(this, e.getKey());
		}
	}
}
