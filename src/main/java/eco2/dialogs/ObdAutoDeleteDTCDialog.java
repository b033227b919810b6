package eco2.dialogs;

import eco2.MainProgram;

import eg.components.GradientPanel;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Window of the automatic deletion of OBD trouble codes (DTC), built on first use; preview mode
 * closes it. Its content is a gradient panel that the theme colours.
 */
public class ObdAutoDeleteDTCDialog extends JDialog
{
	public GradientPanel gradientPanel1;
	private MainProgram mp;

	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open. The opener
	 * packs it on every open, so the panel's preferred size gives the dialog's size.
	 */
	public ObdAutoDeleteDTCDialog(Frame parent)
	{
		super(parent, false);
		// Closing disposes the window; showing it again gets new native resources.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("OBD auto delete DTC");
		// The name is the language key of the title ("obdAutoDeleteDTCDialog.text").
		setName("obdAutoDeleteDTCDialog");

		gradientPanel1 = new GradientPanel();
		// A content pane must paint its whole area.
		gradientPanel1.setOpaque(true);
		// pack makes this 400×300 the content size; the frame adds its borders.
		gradientPanel1.setPreferredSize(new Dimension(400, 300));
		setContentPane(gradientPanel1);
		pack();
	}

	/**
	 * Called once by the opener after the dialog is built.
	 */
	public void bind(MainProgram pMp)
	{
		// Only keeps the program: the dialog holds nothing to join to it yet.
		mp = pMp;
	}
}
