/*
 * Draws a headset as an open half-circle band over two filled ear cups, with a curved boom from
 * the right cup that ends at a small microphone dot.
 */
package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for support: a headset with a microphone.
 * </p>
 */
public class SupportIcon extends DrawnIcon {

	public SupportIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		// The 22-wide box centres the arc on (17, 16), and angles 0 to 180 run over the top. The
		// band therefore ends at (6, 16) and (28, 16), inside the ear cups.
		g.draw(new Arc2D.Double(6, 5, 22, 22, 0, 180, Arc2D.OPEN));
		g.fill(new RoundRectangle2D.Double(4, 15, 5, 10, 3, 3));
		g.fill(new RoundRectangle2D.Double(25, 15, 5, 10, 3, 3));
		Path2D p = new Path2D.Double();
		p.moveTo(27.5, 25);
		// The boom starts at the bottom centre of the right cup (27.5, 25) and bends left to (20,
		// 30), next to the microphone dot.
		p.quadTo(27.5, 30, 20, 30);
		g.draw(p);
		dot(g, 19, 30, 1.6);
	}
}
