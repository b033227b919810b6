package eg.protocol;

import eg.common.debug.Debug;
import eg.protocol.layers.ProtocolLayer;
import eg.protocol.layers.RsRxtxLayer;
import eg.protocol.layers.SocketLayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Frames to and from the ECU over a serial or socket layer. Every frame, asked or answered, is
 * <pre>
 *   0xEB, type, address high, address low, length, data[length], checksum
 * </pre>
 * where the checksum is the low byte of minus the sum of the bytes from type to the last data
 * byte. The PC asks, the ECU answers with the same type and address:
 * <ul>
 * <li>'R' read: asks with length n and no data, is answered with the n bytes at the address;</li>
 * <li>'W' write: asks with the data to store, is answered with length 0;</li>
 * <li>'C' command: the command code in the address, length 0 both ways;</li>
 * <li>'F' firmware: a part of a firmware image, the part's number in the address, answered with
 * length 0; the parts are block-size bytes each, the last one shorter;</li>
 * <li>'T' TAP firmware: as 'F', a part of the TAP module's firmware image, which the ECU passes
 * on to the module;</li>
 * <li>'N': the ECU's answer to a frame it refuses (bad checksum, unknown type).</li>
 * </ul>
 * No frame carries more than the block size; longer reads and writes go in several frames.
 */
public class EgProtocol extends Debug {
	public static final int START = 0xEB;
	public static final int READ = 'R', WRITE = 'W', COMMAND = 'C', FIRMWARE = 'F', TAP_FIRMWARE = 'T', REFUSED = 'N';
	private static final int LINK_LOST_AFTER = 3;

	private final int baud;
	private final int timeout;
	private final int stopBits;
	private final ProtocolLayer socketLayer;
	private final ProtocolLayer serialLayer;
	private ProtocolLayer layer;
	private int blockSize = 64;
	private int failures;
	private Runnable linkLostListener;
	private final ArrayList<VmMemory> memories = new ArrayList<VmMemory>();
	private Thread queueThread;
	/**
	 * The factory keeps the thread so queueAndWait can tell when it is called from inside the
	 * queue.
	 */
	private final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
		queueThread = new Thread(r, "EgProtocol");
		queueThread.setDaemon(true);
		return queueThread;
	});

	public EgProtocol(int pBaud, int pTimeout, int pStopBits) {
		this(pBaud, pTimeout, pStopBits, null, null);
	}

	/**
	 * With the layers for the socket and the serial port; null takes the default one.
	 */
	public EgProtocol(int pBaud, int pTimeout, int pStopBits, ProtocolLayer pSocketLayer, ProtocolLayer pSerialLayer) {
		baud = pBaud;
		timeout = pTimeout;
		stopBits = pStopBits;
		socketLayer = pSocketLayer != null ? pSocketLayer : new SocketLayer();
		serialLayer = pSerialLayer != null ? pSerialLayer : new RsRxtxLayer();
	}

	public void setBlockSize(int pBlockSize) {
		blockSize = pBlockSize;
	}

	public String[] getSerialPortNames() {
		return serialLayer.getPortNames();
	}

	/**
	 * Opens a serial port, or with pSocket "host:port" over the socket layer waiting pTimeout ms.
	 */
	public synchronized void open(String pPort, boolean pSocket, int pTimeout) throws IOException {
		// Any open layer is closed first. A socket waits pTimeout; a serial port uses the
		// constructor's timeout.
		close();
		layer = pSocket ? socketLayer : serialLayer;
		layer.open(pPort, baud, stopBits, pSocket ? pTimeout : timeout);
		failures = 0;
		debug(LEVEL_DEBUG, "open", "%s", pPort);
	}

	public synchronized void close() {
		if(layer != null) layer.close();
		layer = null;
	}

	public synchronized boolean isOpen() {
		return layer != null;
	}

	/**
	 * Called, on the thread whose read failed, when several frames in a row got no good answer.
	 */
	public void setLinkLostListener(Runnable pListener) {
		linkLostListener = pListener;
	}

	void addMemory(VmMemory pMemory) {
		memories.add(pMemory);
	}

	public ArrayList<VmMemory> getMemories() {
		return memories;
	}

	/**
	 * Runs the task on the protocol's own thread, after the tasks queued before it.
	 */
	public void queue(Runnable pTask) {
		queue.execute(pTask);
	}

	/**
	 * Runs the task after the tasks queued before it and returns when it is done.
	 */
	public void queueAndWait(Runnable pTask) {
		// On the queue thread itself, waiting for the queue would never return, so the task runs
		// inline.
		if(Thread.currentThread() == queueThread) {
			pTask.run();
			return;
		}
		try {
			queue.submit(pTask).get();
		}
		catch(InterruptedException | ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] read(int pAddress, int pLength) throws IOException {
		byte[] data = new byte[pLength];
		// Example: 150 bytes with block size 64 go as reads of 64, 64 and 22 bytes at address,
		// address + 64 and address + 128. A length of 0 sends nothing and returns an empty array.
		for(int done = 0; done < pLength; done += blockSize) {
			int n = Math.min(blockSize, pLength - done);
			System.arraycopy(transact(READ, pAddress + done, n, new byte[0]), 0, data, done, n);
		}
		return data;
	}

	public void write(int pAddress, byte[] pData) throws IOException {
		for(int done = 0; done < pData.length; done += blockSize) {
			byte[] part = new byte[Math.min(blockSize, pData.length - done)];
			System.arraycopy(pData, done, part, 0, part.length);
			transact(WRITE, pAddress + done, 0, part);
		}
	}

	/**
	 * Sends a firmware image, part after part, the ECU's or with pTap the TAP module's.
	 */
	public void writeFirmware(byte[] pImage, boolean pTap) throws IOException {
		// The part number goes in the address field. Example: 130 bytes with block size 64 are
		// parts 0, 1 and 2 of 64, 64 and 2 bytes. An empty image sends nothing.
		for(int part = 0; part * blockSize < pImage.length; part++) {
			byte[] data = new byte[Math.min(blockSize, pImage.length - part * blockSize)];
			System.arraycopy(pImage, part * blockSize, data, 0, data.length);
			transact(pTap ? TAP_FIRMWARE : FIRMWARE, part, 0, data);
		}
	}

	public void command(int pCode) throws IOException {
		transact(COMMAND, pCode, 0, new byte[0]);
	}

	/**
	 * Sends one frame and returns the data of its answer, pAnswerLength bytes.
	 */
	private synchronized byte[] transact(int pType, int pAddress, int pAnswerLength, byte[] pData) throws IOException {
		if(layer == null) throw new IOException("Not connected");
		try {
			int length = pType == READ ? pAnswerLength : pData.length;
			layer.write(frame(pType, pAddress, length, pData));
			// The head is start, type, address and length; the rest is the data plus the checksum.
			byte[] head = layer.read(5);
			int answerLength = head[4] & 0xFF;
			byte[] rest = layer.read(answerLength + 1);
			byte[] answer = new byte[answerLength];
			System.arraycopy(rest, 0, answer, 0, answerLength);
			// Rebuilding the frame from the received head and data gives the checksum it should
			// carry.
			byte[] expected = frame(head[1] & 0xFF, ((head[2] & 0xFF) << 8) | (head[3] & 0xFF), answerLength, answer);
			if((head[0] & 0xFF) != START || expected[expected.length - 1] != rest[answerLength]) throw new IOException("Bad frame");
			// A refusal ('N'), another address, or a length other than expected (0 for write,
			// command and firmware) fails the frame.
			if((head[1] & 0xFF) != pType || expected[2] != (byte) (pAddress >> 8) || expected[3] != (byte) pAddress || answerLength != pAnswerLength)
				throw new IOException("Frame refused");
			failures = 0;
			return answer;
		}
		catch(IOException e) {
			debug(LEVEL_DEBUG, "transact", "%c %04X: %s", (char) pType, pAddress, e.getMessage());
			try {
				// Drops leftover bytes so the next frame starts aligned; a failure to clear is
				// ignored.
				layer.clear();
			}
			catch(IOException ignored) {
			}
			// The third failure in a row, and each failure after it until a good answer or a new
			// open, calls the listener while the lock is held.
			if(++failures >= LINK_LOST_AFTER && linkLostListener != null) linkLostListener.run();
			throw e;
		}
	}

	/**
	 * One frame as the class comment describes it.
	 */
	public static byte[] frame(int pType, int pAddress, int pLength, byte[] pData) {
		byte[] frame = new byte[6 + pData.length];
		frame[0] = (byte) START;
		frame[1] = (byte) pType;
		frame[2] = (byte) (pAddress >> 8);
		frame[3] = (byte) pAddress;
		// Only the low byte is kept, so a length stays at or below 255, and so must the block
		// size.
		frame[4] = (byte) pLength;
		System.arraycopy(pData, 0, frame, 5, pData.length);
		int sum = 0;
		for(int i = 1; i < frame.length - 1; i++) sum += frame[i];
		// Example: 'R' at 0x0010 for 4 bytes: 0x52 + 0x00 + 0x10 + 0x04 = 0x66, and the checksum
		// is 0x9A.
		frame[frame.length - 1] = (byte) -sum;
		return frame;
	}
}
