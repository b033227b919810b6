/*
 * Checks ArrayFile's text format for lists of byte arrays, where each array becomes one line of
 * hex pairs followed by a checksum byte. Reading checks every line. Both file paths and streams
 * are exercised, and the int results use 0 for success.
 */
package eg.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArrayFileTest {

	@Test
	@SuppressWarnings("unchecked")
	void writtenFileReadsBack(@TempDir Path dir) {
		ArrayFile out = new ArrayFile();
		out.add(new byte[] {1, 2});
		out.add(new byte[] {(byte) 0xAB, 0x00, 0x7F, (byte) 0x80});
		String file = dir.resolve("mem.set").toString();
		assertEquals(0, out.writeToFile(file));

		ArrayFile in = new ArrayFile();
		assertEquals(0, in.readFromFile(file));
		assertEquals(2, in.size());
		assertArrayEquals(new byte[] {1, 2}, (byte[]) in.get(0));
		assertArrayEquals(new byte[] {(byte) 0xAB, 0x00, 0x7F, (byte) 0x80}, (byte[]) in.get(1));

		// A missing file gives 1, unlike the -1 returned for a bad checksum.
		assertEquals(1, in.readFromFile(dir.resolve("missing.set").toString()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void checksumIsTheNegatedSumOfTheBytes() {
		ArrayFile out = new ArrayFile();
		out.add(new byte[] {1, 2});
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		assertEquals(0, out.writeToFile(stream));
		// 1 + 2 = 3, and -3 as a byte is 0xFD, so the line is 0102FD.
		assertEquals("0102FD", stream.toString(StandardCharsets.US_ASCII).trim());
	}

	@Test
	void lineWithBadChecksumFailsTheRead() {
		ArrayFile in = new ArrayFile();
		// The second line's checksum FE does not match its bytes, so the whole read fails with -1
		// even though the first line is good.
		assertEquals(-1, in.readFromFile(stream("0102FD\n0102FE\n")));
		// After the failed read, reading one good line leaves the list with exactly one array.
		assertEquals(0, in.readFromFile(stream("0102FD\n")));
		assertEquals(1, in.size());
	}

	private static ByteArrayInputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
	}
}
