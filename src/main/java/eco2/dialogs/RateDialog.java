package eco2.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Window to rate the program.
 */
public class RateDialog extends JDialog
{
	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public RateDialog(Frame parent)
	{
		super(parent, false);
		// Closing disposes the window and frees its native resources rather than only hiding it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Rate");
		// The name is the language key of the title ("rateDialog.text").
		setName("rateDialog");
		setSize(400, 300);
	}
}
