package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for the themes: a painter's palette with paint spots.
 * </p>
 */
public class ThemesIcon extends DrawnIcon {

	public ThemesIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		// The palette spans x 3 to 31 and y 5 to 29; the bite circle centred at (23,25) cuts into
		// its lower right edge.
		Area a = new Area(new Ellipse2D.Double(3, 5, 28, 24));
		// The bite at the lower right gives the palette its typical outline.
		a.subtract(new Area(new Ellipse2D.Double(18, 20, 10, 10)));
		g.draw(a);
		dot(g, 10, 13, 2);
		dot(g, 17, 10, 2);
		dot(g, 24, 13, 2);
		dot(g, 9, 20, 2);
	}
}
