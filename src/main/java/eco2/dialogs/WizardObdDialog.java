package eco2.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * OBD wizard window, built on first use; preview mode closes it.
 */
public class WizardObdDialog extends JDialog
{
	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public WizardObdDialog(Frame parent)
	{
		super(parent, false);
		// Closing only hides the window, JDialog's default, since no close operation is set here.
		setTitle("OBD wizard");
		// The name is the language key of the title ("wizardObdDialog.text").
		setName("wizardObdDialog");
		setSize(400, 300);
	}
}
