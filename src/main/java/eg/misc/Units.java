package eg.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * One kind of unit (pressure, temperature...) whose choice is kept in the preferences under a key;
 * a new choice takes effect after a restart.
 */
public class Units {
	private final ConfigSettings configSettings;
	private final String key;
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<float[]> scales = new ArrayList<float[]>();

	public Units(ConfigSettings pConfigSettings, String pKey) {
		configSettings = pConfigSettings;
		key = pKey;
	}

	/**
	 * A unit whose value is base value * factor + offset, shown with the given decimals.
	 */
	public void addUnit(String pName, float pFactor, float pOffset, int pDecimals) {
		names.add(pName);
		// The decimals share the float array with the factor and the offset.
		scales.add(new float[] {pFactor, pOffset, pDecimals});
	}

	/**
	 * Lists the units in the combo box (faces without one pass null), selects the stored choice and
	 * stores a new one, telling the user that it needs a restart.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void bind(final JComboBox pCombo, final Languages pLang, final String pRestartKey) {
		if(pCombo == null) return;
		pCombo.removeAllItems();
		for(String name : names) pCombo.addItem(name);
		// The stored value must be an index of a listed unit; a missing key makes parseInt throw.
		pCombo.setSelectedIndex(Integer.parseInt(configSettings.getValue(key)));
		// Added after the selection, so restoring the stored choice neither saves nor shows the
		// message.
		pCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String choice = String.valueOf(pCombo.getSelectedIndex());
				// Picking the stored unit again does nothing.
				if(choice.equals(configSettings.getValue(key))) return;
				configSettings.setValue(key, choice);
				configSettings.save();
				JOptionPane.showMessageDialog(pCombo, pLang.getValue(pRestartKey, "The change takes effect after a restart of the program."));
			}
		});
	}
}
