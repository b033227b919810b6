package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import javax.swing.JButton;

/**
 * Group of the BASICO petrol extra injection by AEB function: the button that opens its window.
 */
public class AdvPetrolExtraInjByAEBPanel extends javax.swing.JPanel implements InterfaceControls
{
	private final JButton extraPetrolInjectionButton = new JButton("Extra petrol injection");

	public AdvPetrolExtraInjByAEBPanel()
	{
		setBorder(new SecondaryTitledBorder("Petrol extra injection by AEB"));
		setLayout(new java.awt.GridBagLayout());
		extraPetrolInjectionButton.setName("extraPetrolInjectionButton");
		add(extraPetrolInjectionButton);
	}

	@Override
	public void setControls(Controls ctrl)
	{
		// Only publishes the button. Nothing here reacts to it, so it does nothing until a handler
		// is hooked to it through Controls.
		ctrl.button.advExtraPetrolInjection = extraPetrolInjectionButton;
	}
}
