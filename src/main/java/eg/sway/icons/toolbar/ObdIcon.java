package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for OBD: the trapezoid OBD connector with two rows of pins.
 * </p>
 */
public class ObdIcon extends DrawnIcon {

	public ObdIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		Path2D p = new Path2D.Double();
		p.moveTo(3, 10);
		p.lineTo(31, 10);
		p.lineTo(27, 25);
		p.lineTo(7, 25);
		p.closePath();
		g.draw(p);
		// The upper row has five pins at x 9 to 25.
		for (int i = 0; i < 5; i++) {
			dot(g, 9 + 4 * i, 15, 1.25);
		}
		// The lower row has four pins at x 11 to 23, between the upper ones.
		for (int i = 0; i < 4; i++) {
			dot(g, 11 + 4 * i, 20, 1.25);
		}
	}
}
