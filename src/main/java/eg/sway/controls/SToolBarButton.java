/*
 * A flat, unfocusable toolbar button with its text centred under its icon.
 */
package eg.sway.controls;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A flat toolbar button, text under the icon.
 */
public class SToolBarButton extends JButton {

	public SToolBarButton() {
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		// Leaves only icon and text painted, with a small empty margin.
		setContentAreaFilled(false);
		setFocusable(false);
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}
}
