package eg.sway.controls;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A button showing its text under its icon.
 */
public class IconButton extends JButton {

	public IconButton() {
		// The text is centred under the icon.
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
	}
}
