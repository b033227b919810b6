package eg.sway.border;

import javax.swing.border.TitledBorder;

/**
 * A titled group border for panels on a secondary container.
 */
public class SecondaryTitledBorder extends TitledBorder {

	public SecondaryTitledBorder(String pTitle) {
		// The line colour is fixed when the border is made.
		super(SwayBorders.getSecondaryRoundBorder(), pTitle);
	}
}
