package eco2.dialogs;

import eg.components.GradientPanel;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Corrections window, built on first use; preview mode closes it. Its content is a gradient panel
 * that the theme colours.
 */
public class CorrectionsDialog extends JDialog
{
	public GradientPanel gradientPanel;

	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public CorrectionsDialog(Frame parent)
	{
		// No close operation is set, so the JDialog default applies: closing only hides the window
		// and keeps its content.
		super(parent, false);
		setTitle("Corrections");
		// The name is the language key of the title ("correctionsDialog.text").
		setName("correctionsDialog");

		gradientPanel = new GradientPanel();
		// A content pane must paint its whole area.
		gradientPanel.setOpaque(true);
		gradientPanel.setPreferredSize(new Dimension(400, 300));
		setContentPane(gradientPanel);
		// Sizes the dialog to the panel's 400×300 plus the frame's borders.
		pack();
	}
}
