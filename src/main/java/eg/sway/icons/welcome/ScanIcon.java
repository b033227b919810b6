/*
 * Draws a magnifying glass: a lens ring, a short highlight arc at its upper left, and a thick
 * handle with round caps.
 */
package eg.sway.icons.welcome;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Welcome icon for scanning: a magnifying glass.
 * </p>
 */
public class ScanIcon extends DrawnIcon {

	public ScanIcon(int size) {
		super(size, DEFAULT_STROKE);
	}

	@Override
	protected void draw(Graphics2D g) {
		circle(g, 14, 14, 9);
		g.draw(new Arc2D.Double(9, 9, 10, 10, 100, 70, Arc2D.OPEN));
		// The wider stroke is set after the ring and the highlight are drawn. Only the handle is
		// drawn at 2.2 times the normal width.
		g.setStroke(new BasicStroke(stroke() * 2.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		line(g, 21, 21, 29, 29);
	}
}
