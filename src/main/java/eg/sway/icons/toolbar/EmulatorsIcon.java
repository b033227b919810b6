package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for the emulators: a microchip with pins on every side.
 * </p>
 */
public class EmulatorsIcon extends DrawnIcon {

	public EmulatorsIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		g.draw(new RoundRectangle2D.Double(9, 9, 16, 16, 3, 3));
		for (int i = 0; i < 3; i++) {
			// There are three pins at 13, 17 and 21 on each side of the body, which spans 9 to 25.
			double p = 13 + 4 * i;
			line(g, p, 4, p, 9);
			line(g, p, 25, p, 30);
			line(g, 4, p, 9, p);
			line(g, 25, p, 30, p);
		}
		// The dot marks the top-left corner of the chip.
		dot(g, 13, 13, 1.3);
	}
}
