package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for help: a question mark in a circle.
 * </p>
 */
public class HelpIcon extends DrawnIcon {

	public HelpIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		// The circle has radius 13 about the grid centre.
		circle(g, 17, 17, 13);
		Path2D p = new Path2D.Double();
		p.moveTo(12.5, 13.5);
		// The hook spans 12.5 to 21.5, and its stem ends at 20.5, above the dot.
		p.curveTo(12.5, 7.5, 21.5, 7.5, 21.5, 13.5);
		p.curveTo(21.5, 17, 17, 17, 17, 20.5);
		g.draw(p);
		dot(g, 17, 24.5, 1.4);
	}
}
