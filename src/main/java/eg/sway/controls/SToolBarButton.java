package eg.sway.controls;

import eg.plaf.subway.SwayLookAndFeel;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * A flat toolbar button, text under the icon, in the primary text color of the theme unless a
 * color of its own is set.
 */
public class SToolBarButton extends JButton {

	public SToolBarButton() {
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setContentAreaFilled(false);
		setFocusable(false);
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if(getForeground() instanceof UIResource) setForeground(SwayLookAndFeel.getPrimaryText());
	}
}
