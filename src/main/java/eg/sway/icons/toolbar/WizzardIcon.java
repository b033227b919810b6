package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for the setup wizard: a magic wand with a sparkling star.
 * </p>
 */
public class WizzardIcon extends DrawnIcon {

	public WizzardIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		Path2D p = new Path2D.Double();
		for (int i = 0; i < 8; i++) {
			// A four-pointed sparkle: long tips on even points, short corners on odd points.
			double r = i % 2 == 0 ? 7 : 2;
			// The eight points are 45 degrees apart around (24,10); for example, i = 2 gives the
			// lower tip at (24,17), since screen y grows downward.
			double a = i * Math.PI / 4;
			if (i == 0) {
				p.moveTo(24 + r * Math.cos(a), 10 + r * Math.sin(a));
			} else {
				p.lineTo(24 + r * Math.cos(a), 10 + r * Math.sin(a));
			}
		}
		p.closePath();
		g.fill(p);
		dot(g, 12, 6, 1.2);
		dot(g, 29, 21, 1.2);
		// The stroke is set last, so the sparkle and dots keep the normal width; only the wand is
		// 2.5 times as thick.
		g.setStroke(new BasicStroke(stroke() * 2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		line(g, 5, 29, 18, 16);
	}
}
