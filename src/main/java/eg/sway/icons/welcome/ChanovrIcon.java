package eg.sway.icons.welcome;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Welcome icon for the changeover: two opposite arrows switching over.
 * </p>
 */
public class ChanovrIcon extends DrawnIcon {

	public ChanovrIcon(int size) {
		super(size, DEFAULT_STROKE);
	}

	@Override
	protected void draw(Graphics2D g) {
		line(g, 6, 11, 28, 11);
		line(g, 28, 23, 6, 23);
		// Both heads are in one path; each moveTo starts a separate stroke, so the two heads are
		// not joined.
		Path2D p = new Path2D.Double();
		p.moveTo(23, 6);
		p.lineTo(28, 11);
		p.lineTo(23, 16);
		p.moveTo(11, 18);
		p.lineTo(6, 23);
		p.lineTo(11, 28);
		g.draw(p);
	}
}
