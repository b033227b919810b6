/*
 * Draws a gear as a single Area: a 20-wide disc centred on (17, 17), eight teeth merged into it,
 * and a 10-wide hole cut out, so one outline is stroked.
 */
package eg.sway.icons.welcome;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Welcome icon for the advanced settings: a gear wheel.
 * </p>
 */
public class AdvancedIcon extends DrawnIcon {

	public AdvancedIcon(int size) {
		super(size, DEFAULT_STROKE);
	}

	@Override
	protected void draw(Graphics2D g) {
		Area a = new Area(new Ellipse2D.Double(7, 7, 20, 20));
		for (int i = 0; i < 8; i++) {
			// Every tooth starts as the same upright block above the disc (x 14.5..19.5, y 3..9),
			// which overlaps the disc edge at y 7. It is then turned by i × 45 degrees about (17,
			// 17), which spaces the eight teeth evenly.
			RoundRectangle2D tooth = new RoundRectangle2D.Double(14.5, 3, 5, 6, 1.5, 1.5);
			a.add(new Area(AffineTransform.getRotateInstance(i * Math.PI / 4, 17, 17).createTransformedShape(tooth)));
		}
		a.subtract(new Area(new Ellipse2D.Double(12, 12, 10, 10)));
		g.draw(a);
	}
}
