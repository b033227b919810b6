package eco2.dialogs;

import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * TAP scan window. It is owned by the TAP window, not by the main frame.
 */
public class TapScanDialog extends JDialog
{
	/**
	 * Builds a non-modal dialog, so its owner stays usable while it is open.
	 */
	public TapScanDialog(Dialog parent)
	{
		// With a Dialog as owner, disposing the TAP window also disposes this one as its owned
		// window.
		super(parent, false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("TAP scan");
		// The name is the language key of the title ("tapScanDialog.text").
		setName("tapScanDialog");
		setSize(400, 300);
	}
}
