/*
 * Draws a tap: a post at x 3, a spout outlined as one path that runs right and bends down to its
 * mouth, a handle stem with a crossbar on top, and a filled drop under the mouth.
 */
package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for the tap (faucet) with a falling drop.
 * </p>
 */
public class TapIcon extends DrawnIcon {

	public TapIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		line(g, 3, 10, 3, 21);
		Path2D p = new Path2D.Double();
		p.moveTo(3, 13);
		// The outer edge runs along y 13 and curves down to the mouth at x 24..29, y 23. The inner
		// edge returns along y 18, so the spout is 5 units thick.
		p.lineTo(21, 13);
		p.curveTo(27, 13, 29, 16, 29, 21);
		p.lineTo(29, 23);
		p.lineTo(24, 23);
		p.lineTo(24, 21);
		p.curveTo(24, 19, 23, 18, 21, 18);
		p.lineTo(3, 18);
		g.draw(p);
		line(g, 13, 13, 13, 8);
		line(g, 8, 8, 18, 8);
		Path2D drop = new Path2D.Double();
		// The drop is mirrored about x 26.5, with its point at the top (26.5, 26) and its rounded
		// base at y 31, just below the mouth.
		drop.moveTo(26.5, 26);
		drop.curveTo(28.5, 28.5, 28.5, 31, 26.5, 31);
		drop.curveTo(24.5, 31, 24.5, 28.5, 26.5, 26);
		g.fill(drop);
	}
}
