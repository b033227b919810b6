package eco2.panels;

import eg.sway.border.SecondaryTitledBorder;

/**
 * Group of the BASICO pressure dropping function; for now it holds only its title.
 */
public class AdvPressureDroppingPanel extends javax.swing.JPanel
{
	/**
	 * Holds no controls yet, so there is nothing to give Controls.
	 */
	public AdvPressureDroppingPanel()
	{
		setBorder(new SecondaryTitledBorder("Pressure dropping"));
		setLayout(new java.awt.GridBagLayout());
	}
}
