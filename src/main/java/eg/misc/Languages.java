package eg.misc;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Texts of the program in the user's language. A named component takes its text from the key
 * "&lt;name&gt;.text" and a combo box its items from "&lt;name&gt;.item.N"; the bind file maps a
 * component name to the name whose texts it shares.
 * <p>
 * English is the bundle's base file (&lt;bundle&gt;.properties); another language is
 * &lt;bundle&gt;_&lt;code&gt;.properties beside it, or in a language pack
 * &lt;userLangDir&gt;/&lt;name&gt;_yyyyMMdd.zip newer than the build, whose entries are named
 * like the bundle's files. A key missing in a language is taken from English; where English
 * lacks it too, a component gets back the text or items the code gave it.
 */
public class Languages {
	private final String bundleName;
	private final Properties bind = new Properties();
	private final Properties english;
	private final TreeMap<String, Properties> languages = new TreeMap<String, Properties>();
	private final ConfigSettings configSettings;
	private final String configKey;
	private final ArrayList<Container> containers = new ArrayList<Container>();
	private final ArrayList<ActionListener> reloadListeners = new ArrayList<ActionListener>();
	/** The code's text of each component whose text a language has replaced. */
	private final Map<Object, String> codeTexts = Collections.synchronizedMap(new HashMap<Object, String>());
	private Properties current;
	private String shortName;

	public Languages(Object pChooser, String pBundle, String pBindBundle, String pName, ConfigSettings pConfigSettings, String pKey, String pUserLangDir, String pBuildDate) {
		// Only the last path segment is kept, to match pack entry names. For example, "lang/texts"
		// gives "texts".
		bundleName = pBundle.substring(pBundle.lastIndexOf('/') + 1);
		configSettings = pConfigSettings;
		configKey = pKey;
		load(bind, Languages.class.getClassLoader().getResourceAsStream(pBindBundle + ".properties"));
		english = new Properties();
		load(english, Languages.class.getClassLoader().getResourceAsStream(pBundle + ".properties"));
		languages.put("en", english);
		// Every ISO language code is probed; only codes with a bundled resource are added.
		for(String code : Locale.getISOLanguages()) {
			InputStream in = Languages.class.getClassLoader().getResourceAsStream(pBundle + "_" + code + ".properties");
			if(in != null) languages.put(code, load(new Properties(), in));
		}
		// Loaded after the bundled files, so a pack replaces a language of the same code. An "en"
		// entry replaces the listed English, but not the english fallback.
		loadPack(pName, pUserLangDir, pBuildDate);

		// Fallback order: the stored choice, then the system language, then English.
		String prefer = configSettings.getValue(configKey);
		if(prefer == null || !languages.containsKey(prefer)) prefer = Locale.getDefault().getLanguage();
		if(!languages.containsKey(prefer)) prefer = "en";
		shortName = prefer;
		current = languages.get(prefer);

		if(pChooser instanceof JList) bindList((JList<?>) pChooser);
		if(pChooser instanceof JMenu) bindMenu((JMenu) pChooser);
	}

	private static Properties load(Properties pProperties, InputStream pIn) {
		if(pIn == null) return pProperties;
		// Read as UTF-8; Properties.load from a stream would read ISO-8859-1.
		try (InputStreamReader reader = new InputStreamReader(pIn, StandardCharsets.UTF_8)) {
			pProperties.load(reader);
		}
		catch(IOException e) {
			System.err.println(e);
		}
		return pProperties;
	}

	/**
	 * Takes the languages of the newest pack that is newer than the build.
	 */
	private void loadPack(String pName, String pUserLangDir, String pBuildDate) {
		File[] files = new File(pUserLangDir).listFiles();
		if(files == null) return;
		// Eight-digit yyyyMMdd strings compare as text in date order. With no build date, every
		// pack counts as newer.
		String newest = pBuildDate == null ? "" : pBuildDate;
		File pack = null;
		for(File f : files) {
			// A matching name gives just its eight digits; any other name comes back unchanged.
			String date = f.getName().replaceFirst("^" + pName + "_(\\d{8})\\.zip$", "$1");
			if(date.length() == 8 && date.compareTo(newest) > 0) {
				newest = date;
				pack = f;
			}
		}
		if(pack == null) return;
		try (ZipFile zip = new ZipFile(pack)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while(entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entries in folders of the zip count by file name alone.
				String file = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
				if(!file.startsWith(bundleName + "_") || !file.endsWith(".properties")) continue;
				// For bundle "texts", "texts_de.properties" gives "de".
				String code = file.substring(bundleName.length() + 1, file.length() - ".properties".length());
				languages.put(code, load(new Properties(), zip.getInputStream(entry)));
			}
		}
		catch(IOException e) {
			System.err.println(e);
		}
	}

	private static String displayName(String pCode) {
		Locale locale = Locale.forLanguageTag(pCode);
		return locale.getDisplayLanguage(locale);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void bindList(final JList pList) {
		// TreeMap keys are sorted, so list index i is the i-th code.
		final String[] codes = languages.keySet().toArray(new String[0]);
		String[] names = new String[codes.length];
		for(int i = 0; i < codes.length; i++) names[i] = displayName(codes[i]);
		pList.setListData(names);
		// The number of codes before shortName is its index in the list.
		pList.setSelectedIndex(languages.headMap(shortName).size());
		pList.addListSelectionListener(e -> {
			// Skips adjusting events and a cleared selection.
			if(!e.getValueIsAdjusting() && pList.getSelectedIndex() >= 0) setLanguage(codes[pList.getSelectedIndex()]);
		});
	}

	private void bindMenu(JMenu pMenu) {
		ButtonGroup group = new ButtonGroup();
		for(final String code : languages.keySet()) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(displayName(code), code.equals(shortName));
			item.addActionListener(e -> setLanguage(code));
			group.add(item);
			pMenu.add(item);
		}
	}

	/**
	 * Switches to the language and remembers it for the next start.
	 */
	private void setLanguage(String pCode) {
		// Choosing the current language again neither saves nor reloads.
		if(pCode.equals(shortName)) return;
		shortName = pCode;
		current = languages.get(pCode);
		configSettings.setValue(configKey, pCode);
		configSettings.save();
		reload();
	}

	public String getShortName() {
		return shortName;
	}

	public String getValue(String pKey, String pDefault) {
		String value = current.getProperty(pKey);
		if(value == null) value = english.getProperty(pKey);
		return value == null ? pDefault : value;
	}

	/**
	 * The component's text for the key in the chosen language or English, remembering pText, the
	 * component's text until then; where both lack the key, the text remembered (null if none).
	 */
	public String getText(Object pComponent, String pKey, String pText) {
		String value = getValue(pKey, null);
		// Gives back the code's text and forgets it, so a later language with the key remembers it
		// afresh. This is null if no language replaced it.
		if(value == null) return codeTexts.remove(pComponent);
		// Keeps the first text remembered, the code's own, not one a language set before a switch.
		codeTexts.putIfAbsent(pComponent, pText);
		return value;
	}

	/**
	 * True where the chosen language or English holds the combo's first item, or a language has
	 * replaced the combo's own items.
	 */
	public boolean hasItems(Object pCombo, String pName) {
		// Lists compare by their elements, so a new list of the combo and an index finds the key
		// getItem stored.
		return getValue(pName + ".item.0", null) != null || codeTexts.containsKey(Arrays.asList(pCombo, 0));
	}

	/**
	 * The combo's item at pIndex as getText gives a text, pItem being the item shown until then.
	 */
	public String getItem(Object pCombo, String pName, int pIndex, Object pItem) {
		return getText(Arrays.asList(pCombo, pIndex), pName + ".item." + pIndex, String.valueOf(pItem));
	}

	/**
	 * Registers a container whose texts reload() sets; with pReload true they are set now too.
	 */
	public void addContainer(Container pContainer, boolean pReload) {
		containers.add(pContainer);
		if(pReload) reloadContainer(pContainer);
	}

	public void addReloadListener(ActionListener pListener) {
		reloadListeners.add(pListener);
	}

	/**
	 * Sets the texts of every registered container and tells the reload listeners.
	 */
	public void reload() {
		for(Container c : containers) reloadContainer(c);
		for(ActionListener l : reloadListeners) l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, shortName));
	}

	public void reloadContainer(Container pContainer) {
		String name = pContainer.getName();
		if(name != null) {
			// A bound name takes the texts of the name it maps to; others use their own.
			name = bind.getProperty(name, name);
			String own = null;
			if(pContainer instanceof AbstractButton) own = ((AbstractButton) pContainer).getText();
			if(pContainer instanceof JLabel) own = ((JLabel) pContainer).getText();
			if(pContainer instanceof java.awt.Frame) own = ((java.awt.Frame) pContainer).getTitle();
			if(pContainer instanceof java.awt.Dialog) own = ((java.awt.Dialog) pContainer).getTitle();
			String text = getText(pContainer, name + ".text", own);
			if(text != null) {
				if(pContainer instanceof AbstractButton) ((AbstractButton) pContainer).setText(text);
				if(pContainer instanceof JLabel) ((JLabel) pContainer).setText(text);
				if(pContainer instanceof java.awt.Frame) ((java.awt.Frame) pContainer).setTitle(text);
				if(pContainer instanceof java.awt.Dialog) ((java.awt.Dialog) pContainer).setTitle(text);
			}
			// A combo whose items no language names keeps its model.
			if(pContainer instanceof JComboBox && hasItems(pContainer, name)) reloadItems((JComboBox<?>) pContainer, name);
		}
		// A menu's items lie in its popup, not among its components, so they are walked here.
		if(pContainer instanceof JMenu) {
			for(Component c : ((JMenu) pContainer).getMenuComponents()) {
				if(c instanceof Container) reloadContainer((Container) c);
			}
		}
		for(Component c : pContainer.getComponents()) {
			if(c instanceof Container) reloadContainer((Container) c);
		}
	}

	/**
	 * Replaces the combo box's items from index 0 up to the first item getItem gives none for,
	 * keeping the selection and firing none of its listeners.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void reloadItems(JComboBox pCombo, String pName) {
		int selected = pCombo.getSelectedIndex();
		Object[] items = new Object[pCombo.getItemCount()];
		String value = "";
		for(int i = 0; i < items.length; i++) {
			// Once one index gets no text, every later item keeps its current value.
			if(value != null) value = getItem(pCombo, pName, i, pCombo.getItemAt(i));
			items[i] = value != null ? value : pCombo.getItemAt(i);
		}
		ActionListener[] actionListeners = pCombo.getActionListeners();
		ItemListener[] itemListeners = pCombo.getItemListeners();
		// Removed so that setModel and setSelectedIndex fire no listener.
		for(ActionListener l : actionListeners) pCombo.removeActionListener(l);
		for(ItemListener l : itemListeners) pCombo.removeItemListener(l);
		pCombo.setModel(new DefaultComboBoxModel(items));
		// The item count is unchanged, so the old index stays valid.
		pCombo.setSelectedIndex(selected);
		for(ActionListener l : actionListeners) pCombo.addActionListener(l);
		for(ItemListener l : itemListeners) pCombo.addItemListener(l);
	}
}
