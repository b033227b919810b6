/*
 * Draws the nozzle toolbar icon on the 34-unit grid: a cap, a body tapering to a tip, and three
 * spray lines.
 */
package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for the injector nozzles: an injector body with a spraying tip.
 * </p>
 */
public class NozzleIcon extends DrawnIcon {

	public NozzleIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		// The cap above the body, from x 13 to 21.
		g.draw(new Rectangle2D.Double(13, 3, 8, 5));
		Path2D p = new Path2D.Double();
		p.moveTo(10, 8);
		p.lineTo(24, 8);
		p.lineTo(24, 18);
		p.lineTo(20, 23);
		p.lineTo(14, 23);
		p.lineTo(10, 18);
		p.closePath();
		g.draw(p);
		line(g, 10, 13, 24, 13);
		// The tip hangs below the body from y 23 to 26; the spray lines start at 28.5.
		g.draw(new Rectangle2D.Double(15.5, 23, 3, 3));
		line(g, 17, 28.5, 17, 31);
		line(g, 15.5, 28.5, 12.5, 31);
		line(g, 18.5, 28.5, 21.5, 31);
	}
}
