package eco2.dialogs;

import eco2.controls.Controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Preferences of the Swing faces: the JavaFX faces' preferences plus the ones only MainProgram
 * reads here, namely expert mode, the offer to save changed settings on exit, the question to
 * run the wizard at start and the units.
 */
public class PreferencesDialog extends fx.main.PreferencesDialog
{
	public JCheckBox expertModeCheckBox;
	public JCheckBox saveSettingsCheckBox;
	public JCheckBox askRunWizardCheckBox;
	public JPanel unitsPanel;
	public JLabel pressUnitLabel;
	public JLabel tempUnitLabel;
	public JLabel speedUnitLabel;
	public JComboBox<String> pressUnitComboBox;
	public JComboBox<String> tempUnitComboBox;
	public JComboBox<String> speedUnitComboBox;

	public PreferencesDialog(java.awt.Frame parent)
	{
		// Runs after super(parent), so initMoreComponents adds to the inherited gradientPanel1 and
		// packs the finished dialog.
		super(parent);
		initMoreComponents();
	}

	/**
	 * Publishes the inherited controls, then the ones added here. The unit combo boxes stay empty
	 * until eg.misc.Units lists its units in them.
	 */
	@Override
	public void setControls(Controls ctrl)
	{
		// The inherited controls are published before the ones added here.
		super.setControls(ctrl);
		ctrl.checkBox.prefExpertMode = expertModeCheckBox;
		ctrl.checkBox.prefSaveSettings = saveSettingsCheckBox;
		ctrl.checkBox.prefAskRunWizard = askRunWizardCheckBox;
		ctrl.comboBox.prefPressUnit = pressUnitComboBox;
		ctrl.comboBox.prefTempUnit = tempUnitComboBox;
		ctrl.comboBox.prefSpeedUnit = speedUnitComboBox;
	}

	/**
	 * Adds rows to the inherited gradientPanel1 in row numbers it leaves free: 3 expert mode, 4
	 * save on exit, 5 ask to run the wizard (below auto-connect at 2), and 12 the units (below the
	 * wifi panel at 11). The dialog is packed again afterwards.
	 */
	private void initMoreComponents()
	{
		expertModeCheckBox = newCheckBox("Expert mode", "prefExpertModeCheck");
		// Rows 3 to 5 are the ones the inherited panel leaves free; a row already in use would put
		// two components in one grid cell.
		addRow(expertModeCheckBox, 3);
		saveSettingsCheckBox = newCheckBox("Offer to save changed settings on exit", "prefSaveSettingsCheck");
		addRow(saveSettingsCheckBox, 4);
		askRunWizardCheckBox = newCheckBox("Ask to run the wizard at start", "prefAskRunWizardCheck");
		addRow(askRunWizardCheckBox, 5);

		unitsPanel = new JPanel(new GridBagLayout());
		unitsPanel.setBorder(BorderFactory.createEtchedBorder());
		// Lets the gradient show through the etched box.
		unitsPanel.setOpaque(false);
		pressUnitLabel = new JLabel("Pressure unit:");
		pressUnitLabel.setName("prefPressUnitLabel");
		pressUnitComboBox = new JComboBox<String>();
		pressUnitComboBox.setName("prefPressUnitComboBox");
		addUnitRow(pressUnitLabel, pressUnitComboBox, 0);
		tempUnitLabel = new JLabel("Temperature unit:");
		tempUnitLabel.setName("prefTempUnitLabel");
		tempUnitComboBox = new JComboBox<String>();
		tempUnitComboBox.setName("prefTempUnitComboBox");
		addUnitRow(tempUnitLabel, tempUnitComboBox, 1);
		speedUnitLabel = new JLabel("Speed unit:");
		speedUnitLabel.setName("prefSpeedUnitLabel");
		speedUnitComboBox = new JComboBox<String>();
		speedUnitComboBox.setName("prefSpeedUnitComboBox");
		addUnitRow(speedUnitLabel, speedUnitComboBox, 2);
		// Row 12 comes after the wifi panel at 11; GridBagLayout gives empty rows no height, so
		// gaps in the numbering leave no space.
		addRow(unitsPanel, 12);

		// Packed again because the rows added above change the dialog's preferred size.
		pack();
	}

	private static JCheckBox newCheckBox(String pText, String pName)
	{
		JCheckBox checkBox = new JCheckBox(pText);
		// Without this the check box paints a solid background over the gradient.
		checkBox.setContentAreaFilled(false);
		// The box stays at the left edge, with its text to the right of it.
		checkBox.setHorizontalAlignment(SwingConstants.LEFT);
		checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		checkBox.setName(pName);
		return checkBox;
	}

	/**
	 * A full-width row of gradientPanel1, spaced like the inherited rows.
	 */
	private void addRow(java.awt.Component pComponent, int pRow)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = pRow;
		// Spans columns 0 and 1, so the row takes the panel's full width.
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0D;
		c.insets = new Insets(2, 4, 2, 4);
		gradientPanel1.add(pComponent, c);
	}

	/**
	 * A label and its combo box in unitsPanel; the combo box takes the extra width.
	 */
	private void addUnitRow(JLabel pLabel, JComboBox<String> pComboBox, int pRow)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = pRow;
		// LINE_START follows the component orientation: left for left-to-right text, right for
		// right-to-left.
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(2, 4, 2, 4);
		unitsPanel.add(pLabel, c);

		// Fresh constraints, so the label's anchor does not carry over to the combo box.
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = pRow;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0D;
		c.insets = new Insets(2, 4, 2, 4);
		unitsPanel.add(pComboBox, c);
	}
}
