package eco2.panels;

import eg.sway.border.SecondaryTitledBorder;

/**
 * Group of the BASICO cold VAG function; for now it holds only its title.
 */
public class AdvColdVagPanel extends javax.swing.JPanel
{
	/**
	 * Holds no controls yet, so there is nothing to give Controls.
	 */
	public AdvColdVagPanel()
	{
		setBorder(new SecondaryTitledBorder("Cold VAG"));
		setName("advColdVagPanel");
		setLayout(new java.awt.GridBagLayout());
	}
}
