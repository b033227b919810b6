/*
 * Checks FileMemory, UndoSettings and ChangeSettings against EcuStandIn through EcuLink. Values
 * are written with set, which waits until the ECU holds them, and then the ECU's memory is checked
 * directly. The tests cover saving a settings file and loading it back into the ECU, and refusing
 * a file with another header or a data line that no longer matches its checksum. They also cover a
 * preview load that changes only the program's memory, undo and redo over two writes, and the
 * change callback running once per connection.
 */
package eg.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Settings files, undo and change stamping against the ECU stand-in.
 */
class FileMemoryTest {

	/**
	 * Marks the value, writes it and waits until the ECU holds it, so any check that follows reads
	 * the new value.
	 */
	private static void set(EcuLink pLink, VmVariable pVar, int pValue) {
		pVar.setInt(pValue, true);
		pVar.write();
		pLink.flush();
	}

	@Test
	void savedFileLoadsBackIntoTheEcu(@TempDir Path dir) throws Exception {
		try (EcuLink link = new EcuLink(0x0103, 39, 0x0103).connect()) {
			FileMemory files = new FileMemory("Settings file for Eco2", "2.0.0", link.rm);
			String file = dir.resolve("car.set").toString();
			// A null result means success; the load methods below return null the same way, or an
			// error message.
			assertNull(files.saveToFile(file));
			assertTrue(Files.readString(dir.resolve("car.set")).startsWith("Settings file for Eco2\n2.0.0\n"));

			set(link, link.mem.settings.workGasPress, 150);
			set(link, link.mem.settings.diodeLimit3, 7);
			// The file was saved while the ECU still held its first values, 100 and 140, so
			// loading it undoes both writes, in the ECU and in memory.
			assertNull(files.loadFromFile(new URL("file:" + file)));
			assertEquals(100, link.ecu.get(link.mem.settings.workGasPress));
			assertEquals(140, link.ecu.get(link.mem.settings.diodeLimit3));
			assertEquals(100, link.mem.settings.workGasPress.getInt());

			// The same content under another first line, which the load rejects by its header.
			Files.writeString(dir.resolve("other.set"), Files.readString(dir.resolve("car.set")).replace("Settings file for Eco2", "Settings file for Other"));
			assertEquals("Not a settings file of this program", files.loadFromFile(new URL("file:" + dir.resolve("other.set"))));
			String[] lines = Files.readString(dir.resolve("car.set")).split("\n");
			// one data digit of the first line changed, its checksum not
			lines[2] = lines[2].substring(0, 6) + (lines[2].charAt(6) == '0' ? '1' : '0') + lines[2].substring(7);
			Files.writeString(dir.resolve("damaged.set"), String.join("\n", lines));
			set(link, link.mem.settings.workGasPress, 120);
			// The damaged file is tried as a preview, with the value at 120 beforehand to show it
			// is left alone.
			assertEquals("Damaged settings file", files.loadFromFileToSoftware(new URL("file:" + dir.resolve("damaged.set"))));
			assertEquals(120, link.mem.settings.workGasPress.getInt(), "a refused file changes nothing");
		}
	}

	@Test
	void previewChangesMemoryButNotTheEcu(@TempDir Path dir) throws Exception {
		try (EcuLink link = new EcuLink(0x0103, 39, 0x0103).connect()) {
			FileMemory files = new FileMemory("Settings file for Eco2", "2.0.0", link.rm);
			// The false flag puts 6 in the program's memory while the ECU keeps 4; the later load
			// shows the saved file took the 6 from that memory.
			link.mem.settings.cylNumbers.setInt(6, false);
			String file = dir.resolve("view.set").toString();
			assertNull(files.saveToFile(file));
			link.mem.settings.cylNumbers.setInt(4, false);
			AtomicInteger told = new AtomicInteger();
			link.mem.settings.cylNumbers.addChangeListener(v -> told.set(v.getInt()));

			// The preview sets 6 and tells the change listeners, but the ECU stays at 4 and the
			// settings block gets no write time stamp.
			assertNull(files.loadFromFileToSoftware(new URL("file:" + file)));
			assertEquals(6, link.mem.settings.cylNumbers.getInt());
			assertEquals(6, told.get());
			link.flush();
			assertEquals(4, link.ecu.get(link.mem.settings.cylNumbers));
			assertEquals(0, link.mem.settings.memory.getWriteTimeStamp());
		}
	}

	@Test
	void undoAndRedoWriteTheEarlierAndLaterValue() throws Exception {
		try (EcuLink link = new EcuLink(0x0103, 39, 0x0103)) {
			JButton undo = new JButton(), redo = new JButton();
			UndoSettings history = new UndoSettings(link.rm, undo, redo);
			history.addMemory(link.mem.settings.memory);
			link.connect();
			set(link, link.mem.settings.workGasPress, 110);
			set(link, link.mem.settings.workGasPress, 120);
			// An empty task run through the Swing queue returns only after the button updates
			// queued before it have run.
			SwingUtilities.invokeAndWait(() -> {});
			assertTrue(undo.isEnabled());
			assertFalse(redo.isEnabled());

			// Each restore(1) steps back one value: 120 to 110, then 110 to 100, the value the ECU
			// started with. With nothing left to undo, undo is disabled and redo enabled.
			history.restore(1);
			link.flush();
			assertEquals(110, link.ecu.get(link.mem.settings.workGasPress));
			history.restore(1);
			link.flush();
			assertEquals(100, link.ecu.get(link.mem.settings.workGasPress));
			SwingUtilities.invokeAndWait(() -> {});
			assertFalse(undo.isEnabled());
			assertTrue(redo.isEnabled());

			// A negative count steps forward: two steps from 100 give 120 again.
			history.restore(-2);
			link.flush();
			assertEquals(120, link.ecu.get(link.mem.settings.workGasPress));
			assertEquals(120, link.mem.settings.workGasPress.getInt());
		}
	}

	@Test
	void userChangeStampsTheEcuOncePerConnection() throws Exception {
		try (EcuLink link = new EcuLink(0x0103, 39, 0x0103)) {
			AtomicInteger runs = new AtomicInteger();
			// The callback stamps the ECU with a PC id and a modify time, both through ordinary
			// writes.
			ChangeSettings change = new ChangeSettings(link.cm, e -> {
				runs.incrementAndGet();
				link.mem.config.lastPCIdNumber.setInt(0x12345678, true);
				link.mem.config.lastPCIdNumber.write();
				link.mem.config.lastModifyTime.setInt(1700000000, true);
				link.mem.config.lastModifyTime.write();
			});
			change.addMemory(link.mem.settings.memory);
			change.addMemory(link.mem.config.memory);
			link.connect();
			// The reads on connect are not user changes, so the callback has not run.
			assertEquals(0, runs.get());
			set(link, link.mem.settings.workGasPress, 110);
			set(link, link.mem.settings.workGasPress, 111);
			link.flush();
			// Two changes, and the stamp writes after them, leave one run for this connection.
			assertEquals(1, runs.get());
			assertEquals(0x12345678, link.ecu.get(link.mem.config.lastPCIdNumber));
			assertEquals(1700000000, link.ecu.get(link.mem.config.lastModifyTime));
		}
	}
}
