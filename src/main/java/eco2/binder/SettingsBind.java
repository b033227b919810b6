/*
 * Binds controls both ways. Each advanced-page combo box writes its selected index to an ECU
 * variable and follows that variable's changes. Each preference control is registered with the
 * preferences and stores its value under its key, saving at once. The stored Wi-Fi, statistics and
 * user folder values are applied to the connection manager, the usage statistics and the settings
 * file chooser.
 */
package eco2.binder;

import eco2.MainProgram;
import eg.misc.ConfigSettings;
import eg.protocol.VmVariable;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The settings combo boxes of the advanced pages to their ECU variables (the selected index is
 * the value), and the preference controls to their keys in the preferences.
 */
public class SettingsBind {

	public void bind(final MainProgram mp) {
		bindIndex(mp.ctrl.comboBox.advAutostartOnGas, mp.mem.settings.autostartOnGas);
		// Several combo boxes can share one variable, as the three autostart boxes do; each gets
		// its own listeners, so a write from one shows in the others.
		bindIndex(mp.ctrl.comboBox.advAutostartOnGasBas, mp.mem.settings.autostartOnGas);
		bindIndex(mp.ctrl.comboBox.advAutostartOnGasBasSgv, mp.mem.settings.autostartOnGas);
		bindIndex(mp.ctrl.comboBox.advRememberGasInjStateBas, mp.mem.settings.rememberGasInjState);
		bindIndex(mp.ctrl.comboBox.advBuildInCharacterBas, mp.mem.settings.buildInCharacter);
		bindIndex(mp.ctrl.comboBox.adv2IgnoringPreInjectionTime, mp.mem.settings.minPetrolInjectionTime);
		bindIndex(mp.ctrl.comboBox.adv2LongPressFunction, mp.mem.settings.longSwitchFunction);
		bindIndex(mp.ctrl.comboBox.adv2LongPressFunction2, mp.mem.settings.longSwitchFunction);

		final ConfigSettings cs = mp.configSettings;
		bindPreference(cs, mp.ctrl.checkBox.prefAutoConnect, "autoconnect");
		bindPreference(cs, mp.ctrl.checkBox.prefAskAtStart, "checkOnStartV2");
		bindPreference(cs, mp.ctrl.checkBox.prefAutoUpdates, "checkForUpdates");
		bindPreference(cs, mp.ctrl.checkBox.prefStatistics, "statistics");
		bindPreference(cs, mp.ctrl.checkBox.prefWifiEnabled, "wifiEnabled");
		bindPreference(cs, mp.ctrl.checkBox.prefExpertMode, "expertMode");
		bindPreference(cs, mp.ctrl.checkBox.prefSaveSettings, "saveSettings");
		bindPreference(cs, mp.ctrl.checkBox.prefAskRunWizard, "askRunWizard");
		// The text is stored when the field loses focus or Enter is pressed, then handed to the
		// connection manager as its socket address.
		bindPreference(cs, mp.ctrl.misc.prefWifiTextField, "socketIpPort", mp.connectManager::setSocketIpPort);
		// The user folder needs no action on store; the chooser button below updates the file
		// chooser.
		bindPreference(cs, mp.ctrl.misc.prefUserDirTextField, "userDir", dir -> {});

		// The stored value sets the socket state at start; the item listener then follows each
		// toggle of the box.
		mp.connectManager.setSocketEnabled(cs.getValue("wifiEnabled").equals("1"));
		if(mp.ctrl.checkBox.prefWifiEnabled != null) mp.ctrl.checkBox.prefWifiEnabled.addItemListener(e -> mp.connectManager.setSocketEnabled(mp.ctrl.checkBox.prefWifiEnabled.isSelected()));

		mp.uuStat.setSendingAllowed(cs.getValue("statistics").equals("1"));
		if(mp.ctrl.checkBox.prefStatistics != null) mp.ctrl.checkBox.prefStatistics.addItemListener(e -> mp.uuStat.setSendingAllowed(mp.ctrl.checkBox.prefStatistics.isSelected()));
		// An empty folder leaves the file chooser at its default directory.
		if(!cs.getValue("userDir").isEmpty()) mp.setFileChoser.setCurrentDirectory(new File(cs.getValue("userDir")));
		if(mp.ctrl.button.prefCheckUpdatesNow != null) mp.ctrl.button.prefCheckUpdatesNow.addActionListener(e -> mp.updateSoftwareDialog.check(true));
		if(mp.ctrl.button.prefUserDirSetButton != null) mp.ctrl.button.prefUserDirSetButton.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(cs.getValue("userDir"));
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if(chooser.showOpenDialog(mp.ctrl.dialog.preferences) != JFileChooser.APPROVE_OPTION) return;
			String dir = chooser.getSelectedFile().getPath();
			if(mp.ctrl.misc.prefUserDirTextField != null) mp.ctrl.misc.prefUserDirTextField.setText(dir);
			// A folder picked with the button is shown in the field, stored, saved and used by the
			// settings chooser at once.
			cs.setValue("userDir", dir);
			cs.save();
			mp.setFileChoser.setCurrentDirectory(new File(dir));
		});
	}

	/**
	 * The combo box shows the variable's value as its selected index and writes a new choice to
	 * the ECU.
	 */
	@SuppressWarnings("rawtypes")
	static void bindIndex(final JComboBox pCombo, final VmVariable pVar) {
		if(pCombo == null) return;
		// True while the change listener sets the selection, so the action event that
		// setSelectedIndex fires does not write the value straight back to the ECU.
		final boolean[] showing = {false};
		pCombo.addActionListener(e -> {
			// Nothing is written with no selection (index -1) or an unchanged one: if the variable
			// holds 2 and item 2 is picked again, no write happens.
			if(showing[0] || pCombo.getSelectedIndex() < 0 || pCombo.getSelectedIndex() == pVar.getInt()) return;
			pVar.setInt(pCombo.getSelectedIndex(), true);
			pVar.write();
		});
		pVar.addChangeListener(v -> SwingUtilities.invokeLater(() -> {
			int value = v.getInt();
			// Values outside the item range are ignored, so 5 with three items keeps the current
			// selection; an index already shown skips the update.
			if(value < 0 || value >= pCombo.getItemCount() || value == pCombo.getSelectedIndex()) return;
			showing[0] = true;
			pCombo.setSelectedIndex(value);
			showing[0] = false;
		}), true);
	}

	/**
	 * The check box ("1" or "0") is stored under the key when it changes; setComponentsState shows
	 * the stored value.
	 */
	private static void bindPreference(final ConfigSettings pSettings, final JCheckBox pCheckBox, final String pKey) {
		if(pCheckBox == null) return;
		pSettings.addComponent(pKey, pCheckBox);
		pCheckBox.addItemListener(e -> {
			pSettings.setValue(pKey, pCheckBox.isSelected() ? "1" : "0");
			pSettings.save();
		});
	}

	private static void bindPreference(final ConfigSettings pSettings, final JTextField pField, final String pKey, final Consumer<String> pStored) {
		if(pField == null) return;
		pSettings.addComponent(pKey, pField);
		final Runnable store = () -> {
			pSettings.setValue(pKey, pField.getText());
			pSettings.save();
			pStored.accept(pField.getText());
		};
		pField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				store.run();
			}
		});
		pField.addActionListener(e -> store.run());
	}
}
