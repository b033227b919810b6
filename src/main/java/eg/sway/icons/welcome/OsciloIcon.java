package eg.sway.icons.welcome;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Welcome icon for the oscilloscope: a sine wave in a screen frame.
 * </p>
 */
public class OsciloIcon extends DrawnIcon {

	public OsciloIcon(int size) {
		super(size, DEFAULT_STROKE);
	}

	@Override
	protected void draw(Graphics2D g) {
		g.draw(new RoundRectangle2D.Double(3, 6, 28, 22, 4, 4));
		Path2D p = new Path2D.Double();
		// There are two full periods from x 6 to 28; control points at y 7 and 27 put the crests 5
		// above and below the axis at y 17.
		p.moveTo(6, 17);
		p.quadTo(8.75, 7, 11.5, 17);
		p.quadTo(14.25, 27, 17, 17);
		p.quadTo(19.75, 7, 22.5, 17);
		p.quadTo(25.25, 27, 28, 17);
		g.draw(p);
	}
}
