/*
 * Runs EgProtocol over DeviceLayer, an in-memory layer that decodes each written frame, stores or
 * returns bytes of its 256-byte memory, and puts the answer frame where the protocol reads next.
 * One test checks that a variable longer than the block size goes out and comes back in several
 * frames at the right addresses. The other checks that answers with a spoiled checksum fail reads
 * and writes and reach read listeners as failures, and that three in a row call the link-lost
 * listener.
 */
package eg.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import eg.protocol.layers.ProtocolLayer;

class EgProtocolTest {

	/** A device on a layer: keeps 256 bytes, answers each frame, and may spoil its checksums. */
	private static class DeviceLayer extends ProtocolLayer {
		/**
		 * Device memory, addressed directly by each frame's address.
		 */
		final byte[] memory = new byte[256];
		/**
		 * Every frame written, in order, so the tests can count them and read their headers.
		 */
		final List<byte[]> frames = new ArrayList<byte[]>();
		boolean spoil;

		@Override
		public String[] getPortNames() {
			return new String[] {"dev"};
		}

		@Override
		public void open(String pPort, int pBaud, int pStopBits, int pTimeout) {
			in = new ByteArrayInputStream(new byte[0]);
			timeout = pTimeout;
		}

		@Override
		public void close() {
		}

		@Override
		public void write(byte[] f) {
			frames.add(f);
			// Frame layout as read here: type at 1, 16-bit address big-endian at 2 and 3, length
			// at 4, and for writes the data from 5.
			int address = ((f[2] & 0xFF) << 8) | (f[3] & 0xFF), length = f[4] & 0xFF;
			byte[] answer;
			if(f[1] == EgProtocol.READ) {
				byte[] data = new byte[length];
				System.arraycopy(memory, address, data, 0, length);
				answer = EgProtocol.frame(f[1], address, length, data);
			} else {
				System.arraycopy(f, 5, memory, address, length);
				// A write is acknowledged with a frame of the same type and address that carries
				// no data.
				answer = EgProtocol.frame(f[1], address, 0, new byte[0]);
			}
			// Raising the last byte, the checksum, makes every answer fail its check while spoil
			// is set.
			if(spoil) answer[answer.length - 1]++;
			in = new ByteArrayInputStream(answer);
		}
	}

	private static EgProtocol open(DeviceLayer layer) throws IOException {
		EgProtocol egp = new EgProtocol(38400, 100, 1, null, layer);
		// Block size 8 caps the data in each frame at 8 bytes.
		egp.setBlockSize(8);
		egp.open("dev", false, 0);
		return egp;
	}

	@Test
	void longVariableGoesInSeveralFrames() throws Exception {
		DeviceLayer layer = new DeviceLayer();
		EgProtocol egp = open(layer);
		// The block starts at 0x10. Its 2-byte first variable takes 0x10 and 0x11, so the next
		// variable starts at 0x12.
		VmMemory block = new VmMemory(egp, 0x10, true, true);
		VmVariable first = new VmVariable(block, 2);
		VmVariable multiplier = new VmVariable(block, 20);
		assertEquals(0x12, multiplier.getAddress());

		byte[] values = new byte[20];
		for(int i = 0; i < 20; i++) values[i] = (byte) (100 + i);
		multiplier.setData(values, true);
		multiplier.write();
		multiplier.read(0, false);
		// Gives the queued frames time to reach the layer before they are counted.
		Thread.sleep(300);
		// 20 bytes in blocks of 8 go as 8 + 8 + 4, so three frames each way.
		assertEquals(6, layer.frames.size(), "3 frames to write 20 bytes, 3 to read them");
		for(byte[] f : layer.frames) assertTrue((f[4] & 0xFF) <= 8);
		// The second write frame starts 8 bytes on: 0x12 + 8 = 0x1A.
		assertEquals(0x1A, ((layer.frames.get(1)[2] & 0xFF) << 8) | (layer.frames.get(1)[3] & 0xFF));
		// values[19] is 100 + 19.
		assertEquals(119, layer.memory[0x12 + 19]);

		layer.memory[0x10] = (byte) 0xFF;
		// Bytes FF then 7F are read low byte first, giving 0x7FFF.
		layer.memory[0x11] = 0x7F;
		assertTrue(block.read());
		assertEquals(0x7FFF, first.getInt());
		assertArrayEquals(values, multiplier.getData());
	}

	@Test
	void answerWithBadChecksumIsRefused() throws Exception {
		DeviceLayer layer = new DeviceLayer();
		EgProtocol egp = open(layer);
		layer.spoil = true;
		assertThrows(IOException.class, () -> egp.read(0, 4));
		VmMemory block = new VmMemory(egp, 0, true, true);
		VmVariable v = new VmVariable(block, 1);
		boolean[] success = {true};
		v.addReadListener((var, ok) -> success[0] = ok);
		// A failed block read returns false and reports false to each variable's read listener.
		assertFalse(block.read());
		assertFalse(success[0]);

		int[] lost = {0};
		egp.setLinkLostListener(() -> lost[0]++);
		// The read at the start, the block read and this write make three bad answers in a row.
		assertThrows(IOException.class, () -> egp.write(0, new byte[] {1}));
		assertEquals(1, lost[0], "the third bad answer in a row loses the link");
	}
}
