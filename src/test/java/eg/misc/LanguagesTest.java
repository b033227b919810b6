/*
 * Checks Languages, which sets the texts of named Swing components from language properties,
 * offers each language as a menu item, and can load an extra language from a zip pack in a given
 * directory. pack writes a zip holding one German properties file. The tests then register
 * containers or an FxLanguage wrapper, click menu items and read back texts. The chosen language
 * is stored in the settings file under langPrefer, and switching back to English brings back the
 * English texts.
 */
package eg.misc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fx.main.FxLanguage;
import javafx.application.Platform;
import javafx.scene.control.Label;

class LanguagesTest {

	private static void pack(Path file, String text) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file.toFile()))) {
			// The entry path is the props/language base name given to Languages with the language
			// code appended.
			zip.putNextEntry(new ZipEntry("props/language_de.properties"));
			zip.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	void namedComponentsTakeTheirTexts(@TempDir Path dir) {
		ConfigSettings settings = new ConfigSettings("conf/default_config", dir.resolve("p.cfg").toString());
		settings.setValue("langPrefer", "en");
		// No menu is given here, so only reloading and lookups are exercised.
		Languages lang = new Languages(null, "props/language", "props/language_bind", "lang", settings, "langPrefer", dir.toString(), "20260101");
		JPanel panel = new JPanel();
		JLabel label = new JLabel("?");
		label.setName("errorMapSensor");
		JLabel unnamed = new JLabel("keep");
		panel.add(label);
		panel.add(unnamed);
		// Only named components are looked up. The label named errorMapSensor takes its .text
		// value, and the unnamed label keeps its own text.
		lang.reloadContainer(panel);
		assertEquals("MAP sensor", label.getText());
		assertEquals("keep", unnamed.getText());
		assertEquals("en", lang.getShortName());
		// A key with no entry returns the given default, even when that default is null.
		assertEquals("fallback", lang.getValue("noSuchKey.text", "fallback"));
		assertNull(lang.getValue("noSuchKey.text", null));
	}

	@Test
	void newerPackIsChosenFromTheMenuAndFallsBackToEnglish(@TempDir Path dir) throws Exception {
		// The older pack's errorMapOpen text must never appear. The newer pack lacks that key, so
		// the value falls back to English.
		pack(dir.resolve("lang_20250101.zip"), "errorMapOpen.text=alt\n");
		pack(dir.resolve("lang_20270101.zip"), "errorMapSensor.text=MAP-Sensor\nfileMenu.text=Datei\noffComboBox.item.0=AUS\noffComboBox.item.2=ignored\n");
		ConfigSettings settings = new ConfigSettings("conf/default_config", dir.resolve("p.cfg").toString());
		settings.setValue("langPrefer", "en");
		JMenu menu = new JMenu();
		Languages lang = new Languages(menu, "props/language", "props/language_bind", "lang", settings, "langPrefer", dir.toString(), "20260101");
		JPanel panel = new JPanel();
		JLabel label = new JLabel();
		label.setName("errorMapSensor");
		JLabel file = new JLabel("File");
		file.setName("fileMenu");
		panel.add(file);
		JComboBox<String> combo = new JComboBox<String>(new String[] {"OFF", "1", "2"});
		combo.setName("offComboBox");
		combo.setSelectedIndex(1);
		AtomicInteger fired = new AtomicInteger();
		combo.addActionListener(e -> fired.incrementAndGet());
		panel.add(label);
		panel.add(combo);
		// Registering the container lets each later language change reach its components.
		lang.addContainer(panel, false);
		AtomicInteger reloads = new AtomicInteger();
		lang.addReloadListener(e -> reloads.incrementAndGet());

		// Item 0 is the pack's German and item 1 is English; no other language is offered.
		JMenuItem deutsch = menu.getItem(0), english = menu.getItem(1);
		assertEquals("Deutsch", deutsch.getText());
		assertEquals(2, menu.getItemCount());
		deutsch.doClick();

		assertEquals("de", lang.getShortName());
		// A fresh ConfigSettings shows the choice was written to the file, not just kept in
		// memory.
		assertEquals("de", new ConfigSettings("conf/default_config", dir.resolve("p.cfg").toString()).getValue("langPrefer"));
		assertEquals("MAP-Sensor", label.getText());
		assertEquals("MAP sensor: open circuit", lang.getValue("errorMapOpen.text", null));
		// Combo items are replaced in place. Item 0 becomes AUS, and item 2 keeps 2 despite the
		// pack's entry for it. The selection is kept and no action event fires.
		assertEquals("AUS", combo.getItemAt(0));
		assertEquals("2", combo.getItemAt(2));
		assertEquals(1, combo.getSelectedIndex());
		assertEquals(0, fired.get());
		// The single language change notified the reload listener once.
		assertEquals(1, reloads.get());
		assertEquals("Datei", file.getText());

		english.doClick();
		// Going back to English resets the changed texts and combo item, and the selection still
		// stays at 1.
		assertEquals("File", file.getText());
		assertEquals("MAP sensor", label.getText());
		assertEquals("OFF", combo.getItemAt(0));
		assertEquals(1, combo.getSelectedIndex());
	}

	@Test
	void fxTextOfAKeyEnglishLacksComesBackWithEnglish(@TempDir Path dir) throws Exception {
		pack(dir.resolve("lang_20270101.zip"), "fx_toolbarSaveButton.text=Speichern\n");
		ConfigSettings settings = new ConfigSettings("conf/default_config", dir.resolve("p.cfg").toString());
		settings.setValue("langPrefer", "en");
		JMenu menu = new JMenu();
		FxLanguage fxLang = new FxLanguage(new Languages(menu, "props/language", "props/language_bind", "lang", settings, "langPrefer", dir.toString(), "20260101"));
		// The property is set before Platform.startup so that the toolkit starts with it.
		System.setProperty("jdk.gtk.version", "3");
		Platform.startup(() -> {});
		Label save = new Label("Save");
		save.setId("fx_toolbarSaveButton");
		// The FX label is matched by its id, which plays the role the name plays for Swing
		// components.
		fxLang.addComponent(save);

		menu.getItem(0).doClick();
		// Texts are set on the FX thread, so each check reads the label through fxText after the
		// queued update.
		assertEquals("Speichern", fxText(save));
		menu.getItem(1).doClick();
		// English has no fx_toolbarSaveButton text, so the label's original Save comes back.
		assertEquals("Save", fxText(save));
	}

	/** The label's text once the FX thread has run what was queued before. */
	private static String fxText(Label pLabel) throws Exception {
		CompletableFuture<String> text = new CompletableFuture<String>();
		// runLater tasks run in the order queued, so this read happens after updates queued by the
		// menu click; get waits at most five seconds.
		Platform.runLater(() -> text.complete(pLabel.getText()));
		return text.get(5, TimeUnit.SECONDS);
	}
}
