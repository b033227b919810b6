package eco2.dialogs;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.components.GradientPanel;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * Window of the actuator tests, built on first use and opened only while the engine is stopped
 * and the ECU is connected; preview mode closes it. Its content is a gradient panel that the
 * theme colours.
 */
public class ActuatorsTestsDialog extends JDialog implements InterfaceCustomBind
{
	public GradientPanel gradientPanel1;
	private MainProgram mp;

	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open. The opener
	 * packs it on every open, so the panel's preferred size gives the dialog's size.
	 */
	public ActuatorsTestsDialog(Frame parent)
	{
		super(parent, false);
		// Closing disposes the window; showing it again gets new native resources.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Actuators tests");
		// The name is the language key of the title ("actuatorsTestsDialog.text").
		setName("actuatorsTestsDialog");

		gradientPanel1 = new GradientPanel();
		// A content pane must paint its whole area.
		gradientPanel1.setOpaque(true);
		// pack makes this 400×300 the content size; the frame adds its borders.
		gradientPanel1.setPreferredSize(new Dimension(400, 300));
		setContentPane(gradientPanel1);
		pack();
	}

	/**
	 * Some faces call this directly, others reach it through MainProgram.loadCustomBind.
	 */
	@Override
	public void bind(MainProgram pMp)
	{
		// Only keeps the program: the dialog holds nothing to join to it yet.
		mp = pMp;
	}

	/**
	 * Tells the user, in a modal message over the main window, that the engine runs and the
	 * actuator tests need it stopped. The openers show it instead of the dialog while rpm is
	 * above zero.
	 */
	public static void showRpmDetectedMessageDialog(MainProgram pMp)
	{
		String message = pMp.lang.getValue("actuatorsTestsRpmDetected.value",
				"The engine is running (rpm above zero). Stop the engine to run the actuator tests.");
		// With a null main window the message is shown on a default frame instead of over the main
		// window.
		JOptionPane.showMessageDialog(pMp.ctrl.dialog.main, message, pMp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
	}
}
