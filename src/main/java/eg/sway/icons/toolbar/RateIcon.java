package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for rating the program: a five-pointed star.
 * </p>
 */
public class RateIcon extends DrawnIcon {

	public RateIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		Path2D p = new Path2D.Double();
		for (int i = 0; i < 10; i++) {
			// Even points are the tips, odd points the inner corners.
			double r = i % 2 == 0 ? 14 : 5.6;
			// The path starts straight up (-90°) and steps 36°, so ten points alternate tip and
			// corner.
			double a = -Math.PI / 2 + i * Math.PI / 5;
			if (i == 0) {
				// The centre is at (17, 18), one unit below the grid centre.
				p.moveTo(17 + r * Math.cos(a), 18 + r * Math.sin(a));
			} else {
				p.lineTo(17 + r * Math.cos(a), 18 + r * Math.sin(a));
			}
		}
		p.closePath();
		g.draw(p);
	}
}
