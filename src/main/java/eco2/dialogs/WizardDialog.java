package eco2.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Installation wizard window, built on first use; preview mode closes it.
 */
public class WizardDialog extends JDialog
{
	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public WizardDialog(Frame parent)
	{
		super(parent, false);
		// No close operation is set, so closing only hides it, as JDialog does by default.
		setTitle("Wizard");
		// The name is the language key of the title ("wizardDialog.text").
		setName("wizardDialog");
		setSize(400, 300);
	}
}
