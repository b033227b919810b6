package eg.protocol;

import eg.common.ArrayFile;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings files: a line with the settings header, a line with the program version, then the
 * blocks a settings file carries as ArrayFile hex lines, each the block's address (2 bytes, most
 * significant first) and up to 32 bytes of it. The load methods return null, or the message
 * saying why a file was refused; a refused file changes nothing.
 */
public class FileMemory {
	/**
	 * Each line holds 2 address bytes and up to 32 data bytes.
	 */
	private static final int LINE = 32;
	private final String settingsHeader;
	private final String progVer;
	private final ReadManager readManager;

	public FileMemory(String pSettingsHeader, String pProgVer, ReadManager pReadManager) {
		settingsHeader = pSettingsHeader;
		progVer = pProgVer;
		readManager = pReadManager;
	}

	private ArrayList<VmMemory> blocks() {
		ArrayList<VmMemory> blocks = new ArrayList<VmMemory>();
		for(VmMemory m : readManager.getConnectManager().getProtocol().getMemories()) {
			if(m.isInFile()) blocks.add(m);
		}
		return blocks;
	}

	/**
	 * Saves the settings as the program holds them.
	 */
	@SuppressWarnings("unchecked")
	public String saveToFile(String pFileName) {
		ArrayFile lines = new ArrayFile();
		for(VmMemory m : blocks()) {
			byte[] image = m.getData();
			// Example: a block at 0x0100 of 70 bytes gives lines at 0x0100, 0x0120 and 0x0140,
			// with 32, 32 and 6 bytes.
			for(int done = 0; done < image.length; done += LINE) {
				int n = Math.min(LINE, image.length - done), address = m.getAddress() + done;
				byte[] line = new byte[n + 2];
				line[0] = (byte) (address >> 8);
				line[1] = (byte) address;
				System.arraycopy(image, done, line, 2, n);
				lines.add(line);
			}
		}
		try (OutputStream out = new FileOutputStream(pFileName)) {
			out.write((settingsHeader + "\n" + progVer + "\n").getBytes(StandardCharsets.UTF_8));
			// writeToFile is taken to return 0 on success.
			return lines.writeToFile(out) == 0 ? null : "Can't write " + pFileName;
		}
		catch(IOException e) {
			return e.getMessage();
		}
	}

	/**
	 * Loads a file into the program and writes it to the ECU.
	 */
	public String loadFromFile(URL pFile) {
		// Insertion order keeps the blocks in protocol order, so they are written to the ECU in
		// that order.
		Map<VmMemory, byte[]> images = new LinkedHashMap<VmMemory, byte[]>();
		String error = read(pFile, images);
		// The whole file is checked before anything is written.
		if(error != null) return error;
		try {
			for(Map.Entry<VmMemory, byte[]> e : images.entrySet()) e.getKey().write(e.getValue());
		}
		catch(IOException e) {
			return e.getMessage();
		}
		return null;
	}

	/**
	 * Loads a file into the program only, the ECU left as it is.
	 */
	public String loadFromFileToSoftware(URL pFile) {
		Map<VmMemory, byte[]> images = new LinkedHashMap<VmMemory, byte[]>();
		String error = read(pFile, images);
		if(error != null) return error;
		for(Map.Entry<VmMemory, byte[]> e : images.entrySet()) e.getKey().setData(e.getValue());
		return null;
	}

	/**
	 * Reads the whole file into block images over the program's present values.
	 */
	private String read(URL pFile, Map<VmMemory, byte[]> pImages) {
		byte[] content;
		try (InputStream in = pFile.openStream()) {
			content = in.readAllBytes();
		}
		catch(IOException e) {
			return e.getMessage();
		}
		String text = new String(content, StandardCharsets.UTF_8);
		// The limit of 3 keeps every line after the version together in the third part.
		String[] head = text.split("\r?\n", 3);
		if(head.length < 3 || !head[0].equals(settingsHeader)) return "Not a settings file of this program";
		ArrayFile lines = new ArrayFile();
		if(lines.readFromFile(new ByteArrayInputStream(head[2].getBytes(StandardCharsets.UTF_8))) != 0) return "Damaged settings file";
		for(VmMemory m : blocks()) pImages.put(m, m.getData());
		for(Object o : lines) {
			byte[] line = (byte[]) o;
			int address = ((line[0] & 0xFF) << 8) | (line[1] & 0xFF), n = line.length - 2;
			VmMemory block = null;
			// A line must lie wholly inside one block. If several blocks hold it, the last one
			// wins; a line that crosses a block edge or falls outside every block refuses the
			// file.
			for(VmMemory m : pImages.keySet()) {
				if(address >= m.getAddress() && address + n <= m.getAddress() + m.getSize()) block = m;
			}
			if(block == null) return "Settings file of another controller";
			System.arraycopy(line, 2, pImages.get(block), address - block.getAddress(), n);
		}
		return null;
	}
}
