package eco2.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Window of the car test data. Password protection locks it as a whole.
 */
public class CarTestDataDialog extends JDialog
{
	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public CarTestDataDialog(Frame parent)
	{
		super(parent, false);
		// Closing disposes the window.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Car test data");
		// The name is the language key of the title ("carTestDataDialog.text").
		setName("carTestDataDialog");
		// A fixed size, not pack: the window holds no components to size it by.
		setSize(400, 300);
	}
}
