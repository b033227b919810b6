package eco2.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Window of the ECU's errors. Password protection locks it as a whole.
 */
public class ErrorsDialog extends JDialog
{
	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public ErrorsDialog(Frame parent)
	{
		super(parent, false);
		// Closing disposes the window.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Errors");
		// The name is the language key of the title ("errorsDialog.text").
		setName("errorsDialog");
		// A fixed size: the window holds no components to pack by.
		setSize(400, 300);
	}
}
