package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for service: an open-ended wrench lying on the diagonal.
 * </p>
 */
public class ServiceIcon extends DrawnIcon {

	public ServiceIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		// The wrench is built lying along the x axis with the jaw at the origin, then turned.
		Area a = new Area(new Ellipse2D.Double(-6.5, -6.5, 13, 13));
		a.add(new Area(new RoundRectangle2D.Double(0, -2.5, 26, 5, 5, 5)));
		// The rectangle spans x -8 to -1.5, past the head's left edge at -6.5, so it cuts an open
		// notch into the jaw.
		a.subtract(new Area(new Rectangle2D.Double(-8, -2.2, 6.5, 4.4)));
		// The rotation is applied to each point first, then the translation, so the jaw ends up at
		// (9,9).
		AffineTransform t = AffineTransform.getTranslateInstance(9, 9);
		t.rotate(Math.PI / 4);
		g.draw(a.createTransformedArea(t));
	}
}
