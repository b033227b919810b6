package eco2.dialogs;

import eg.components.GradientPanel;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Injector nozzle window, built on first use. Its content is a gradient panel that the theme
 * colours.
 */
public class NozzleDialog extends JDialog
{
	public GradientPanel gradientPanel;

	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public NozzleDialog(Frame parent)
	{
		// No close operation is set, so closing only hides the window (the JDialog default).
		super(parent, false);
		setTitle("Nozzle");
		// The name is the language key of the title ("nozzleDialog.text").
		setName("nozzleDialog");

		gradientPanel = new GradientPanel();
		// A content pane must paint its whole area.
		gradientPanel.setOpaque(true);
		gradientPanel.setPreferredSize(new Dimension(400, 300));
		setContentPane(gradientPanel);
		// Sizes the dialog to the panel's 400×300 plus the frame's borders.
		pack();
	}
}
