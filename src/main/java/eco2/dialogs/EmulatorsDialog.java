package eco2.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Window of the emulators. Password protection locks it as a whole.
 */
public class EmulatorsDialog extends JDialog
{
	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public EmulatorsDialog(Frame parent)
	{
		super(parent, false);
		// Closing disposes the window.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Emulators");
		// The name is the language key of the title ("emulatorsDialog.text").
		setName("emulatorsDialog");
		// A fixed size: the window holds no components to pack by.
		setSize(400, 300);
	}
}
