package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for debugging: a bug with six legs and two antennae.
 * </p>
 */
public class DebugIcon extends DrawnIcon {

	public DebugIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		// The body is 12 by 18 and centred on x 17.
		g.draw(new Ellipse2D.Double(11, 11, 12, 18));
		g.draw(new Ellipse2D.Double(13.5, 5.5, 7, 6));
		line(g, 17, 14, 17, 29);
		// side -1 draws the left legs and antenna, and side 1 mirrors them about x 17.
		for (int side = -1; side <= 1; side += 2) {
			line(g, 17 + side * 5.5, 16, 17 + side * 11, 13);
			line(g, 17 + side * 6, 20, 17 + side * 12, 20);
			line(g, 17 + side * 5.5, 24, 17 + side * 11, 28);
			line(g, 17 + side * 2, 6.5, 17 + side * 5, 3);
		}
	}
}
