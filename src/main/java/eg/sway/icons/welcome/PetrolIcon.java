package eg.sway.icons.welcome;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Welcome icon for petrol: a fuel pump with its hose and nozzle.
 * </p>
 */
public class PetrolIcon extends DrawnIcon {

	public PetrolIcon(int size) {
		super(size, DEFAULT_STROKE);
	}

	@Override
	protected void draw(Graphics2D g) {
		g.draw(new RoundRectangle2D.Double(6, 5, 14, 24, 3, 3));
		g.draw(new Rectangle2D.Double(9, 8, 8, 6));
		// The base line is wider than the pump body (x 6 to 20).
		line(g, 3, 29, 23, 29);
		Path2D p = new Path2D.Double();
		// The hose leaves the right side at y 22, climbs along x 27 and bends back to the nozzle
		// near (24,8).
		p.moveTo(20, 22);
		p.lineTo(25, 22);
		p.quadTo(27, 22, 27, 20);
		p.lineTo(27, 12);
		p.lineTo(24, 8);
		g.draw(p);
		line(g, 23, 10, 25.5, 6.5);
	}
}
