package eg.sway.icons.welcome;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Welcome icon for the load test: a weight with a downward arrow.
 * </p>
 */
public class LoadTestIcon extends DrawnIcon {

	public LoadTestIcon(int size) {
		super(size, DEFAULT_STROKE);
	}

	@Override
	protected void draw(Graphics2D g) {
		// The ring's bottom at y 13 touches the top edge of the weight.
		g.draw(new Ellipse2D.Double(13, 4, 8, 9));
		Path2D p = new Path2D.Double();
		p.moveTo(9, 13);
		p.lineTo(25, 13);
		p.lineTo(30, 30);
		p.lineTo(4, 30);
		p.closePath();
		// The arrow starts new subpaths after closePath, so it is not joined to the closed weight
		// outline.
		p.moveTo(17, 17);
		p.lineTo(17, 26);
		p.moveTo(13.5, 22.5);
		p.lineTo(17, 26);
		p.lineTo(20.5, 22.5);
		g.draw(p);
	}
}
