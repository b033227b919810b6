package eco2.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Service window of the ECU. Password protection locks it as a whole.
 */
public class ServiceDialog extends JDialog
{
	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public ServiceDialog(Frame parent)
	{
		super(parent, false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Service");
		// The name is the language key of the title ("serviceDialog.text").
		setName("serviceDialog");
		// A fixed size rather than pack(): no content is added here for the dialog to size itself
		// by.
		setSize(400, 300);
	}
}
