package eg.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.plaf.ProgressBarUI;

/**
 * Waiting dialog on a gradient background, with the progress bar in one inner panel and the
 * message with the Cancel button in another; the bar can be given another look by UI class name.
 */
public class WaiterDialog extends WaitingDialog {

	/**
	 * progressBar, messageLabel and cancelButton are inherited from WaitingDialog and are moved
	 * into these panels.
	 */
	private final JPanel barPanel = new JPanel(new BorderLayout());
	private final JPanel textPanel = new JPanel(new GridBagLayout());

	public WaiterDialog(Frame pOwner) {
		super(pOwner);
		// Removes the title bar a look and feel decorated dialog gets.
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);

		barPanel.setOpaque(false);
		// A component has one parent, so this takes the bar out of where the superclass put it.
		barPanel.add(progressBar, BorderLayout.CENTER);

		textPanel.setOpaque(false);
		// gridx 0 with the default relative gridy stacks the message above the button.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);
		textPanel.add(messageLabel, gridBagConstraints);
		textPanel.add(cancelButton, gridBagConstraints);

		GradientPanel gradientPanel = new GradientPanel();
		gradientPanel.setBeginColor(Color.WHITE);
		// GradientPanel starts not opaque. Opaque here, so its background is filled under the
		// gradient, which ends in that background as no end color is set.
		gradientPanel.setOpaque(true);
		gradientPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		gradientPanel.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		// The same constraints are reused for both cells.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(8, 8, 8, 4);
		gradientPanel.add(barPanel, gridBagConstraints);
		// Set after the bar panel is added, so only the text panel takes the spare width. The
		// inner insets of 4 add up to 8 between the panels, matching the outer 8.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(8, 4, 8, 8);
		gradientPanel.add(textPanel, gridBagConstraints);
		setContentPane(gradientPanel);

		// Inner borders are on by default.
		setInnerPanelsBorders(true);
	}

	/**
	 * pClassName names a ProgressBarUI class with a static createUI(JComponent) method; any
	 * failure to load or make it is thrown on.
	 */
	public void setProgresBarUI(String pClassName) throws Exception {
		// createUI is static, so it is invoked on null with the bar as its component. A class that
		// is not a ProgressBarUI fails on the cast below.
		Object ui = Class.forName(pClassName).getMethod("createUI", JComponent.class).invoke(null, progressBar);
		progressBar.setUI((ProgressBarUI) ui);
	}

	public void setInnerPanelsBorders(boolean pEnabled) {
		barPanel.setBorder(pEnabled ? BorderFactory.createEtchedBorder() : null);
		textPanel.setBorder(pEnabled ? BorderFactory.createEtchedBorder() : null);
	}
}
