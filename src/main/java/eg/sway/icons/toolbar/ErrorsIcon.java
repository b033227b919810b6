package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for errors: a warning triangle with an exclamation mark.
 * </p>
 */
public class ErrorsIcon extends DrawnIcon {

	public ErrorsIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		Path2D p = new Path2D.Double();
		// The apex is at the top centre, x 17.
		p.moveTo(17, 4);
		p.lineTo(31, 29);
		p.lineTo(3, 29);
		p.closePath();
		g.draw(p);
		// The bar and the dot of the mark both stand on x 17.
		line(g, 17, 12, 17, 20.5);
		dot(g, 17, 24.5, 1.4);
	}
}
