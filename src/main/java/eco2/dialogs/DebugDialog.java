package eco2.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Debug window, built on first use; preview mode closes it. It is not given to the languages.
 */
public class DebugDialog extends JDialog
{
	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public DebugDialog(Frame parent)
	{
		// No close operation is set, so closing only hides the window (the JDialog default).
		super(parent, false);
		setTitle("Debug");
		setName("debugDialog");
		// A fixed size: the window holds no components to pack by.
		setSize(400, 300);
	}
}
