package eco2.panels;

import eg.sway.border.SecondaryTitledBorder;

/**
 * Group of the BASICO petrol extra injection by AEB function; for now it holds only its title.
 */
public class AdvPetrolExtraInjByAEBPanel extends javax.swing.JPanel
{
	public AdvPetrolExtraInjByAEBPanel()
	{
		setBorder(new SecondaryTitledBorder("Petrol extra injection by AEB"));
		setLayout(new java.awt.GridBagLayout());
	}
}
