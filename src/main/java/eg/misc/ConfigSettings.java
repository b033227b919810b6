/*
 * Preferences are kept in two layers: defaults read once from a classpath resource, and user
 * values read from a file. getValue prefers the user layer and falls back to the defaults, so user
 * entries override defaults key by key. setValue changes memory only until save writes the user
 * layer back to the same file, which means defaults never reach it. Controls registered with
 * addComponent are filled by setComponentsState through the same lookup.
 */
package eg.misc;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * Program preferences: the defaults from a resource (key=value lines), overridden by the values
 * in the user's file, which save() writes.
 */
public class ConfigSettings {
	private final Properties defaults = new Properties();
	private final Properties user = new Properties();
	private final String userFile;
	private final Map<Component, String> components = new LinkedHashMap<Component, String>();

	public ConfigSettings(String pDefaultResource, String pUserFile) {
		userFile = pUserFile;
		// A missing resource gives a null stream, so loading is skipped and every default stays
		// null. Read errors are printed and the constructor goes on with whatever was loaded.
		try (InputStream in = ConfigSettings.class.getClassLoader().getResourceAsStream(pDefaultResource)) {
			if(in != null) defaults.load(in);
		}
		catch(IOException e) {
			System.err.println(e);
		}
		// Without the file the user layer stays empty until setValue or the next save.
		if(new File(userFile).isFile()) {
			try (InputStream in = new FileInputStream(userFile)) {
				user.load(in);
			}
			catch(IOException e) {
				System.err.println(e);
			}
		}
	}

	public String getValue(String pKey) {
		// Example: with no user entry for "x" and "x=5" in the defaults, the result is "5"; the
		// result is null if neither layer has the key.
		return user.getProperty(pKey, defaults.getProperty(pKey));
	}

	public void setValue(String pKey, String pValue) {
		user.setProperty(pKey, pValue);
	}

	public void save() {
		try (OutputStream out = new FileOutputStream(userFile)) {
			user.store(out, null);
		}
		catch(IOException e) {
			System.err.println(e);
		}
	}

	/**
	 * Registers a preference control (check box "1"/"0", text field, combo box index) that
	 * setComponentsState fills from the value under pKey.
	 */
	public void addComponent(String pKey, Component pComponent) {
		// The map is keyed by the component, so registering the same component again replaces its
		// key instead of adding a second entry.
		components.put(pComponent, pKey);
	}

	public void setComponentsState() {
		for(Map.Entry<Component, String> e : components.entrySet()) {
			String value = getValue(e.getValue());
			// A key absent from both layers leaves the control as it was.
			if(value == null) continue;
			if(e.getKey() instanceof JToggleButton) ((JToggleButton) e.getKey()).setSelected(value.equals("1"));
			if(e.getKey() instanceof JTextComponent) ((JTextComponent) e.getKey()).setText(value);
			// A value that is not an integer makes parseInt throw, which ends the loop and leaves
			// the remaining controls unset.
			if(e.getKey() instanceof JComboBox) ((JComboBox<?>) e.getKey()).setSelectedIndex(Integer.parseInt(value));
		}
	}
}
