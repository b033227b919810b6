package eg.sway.icons.welcome;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Welcome icon for gas: a gas cylinder with its valve.
 * </p>
 */
public class GasIcon extends DrawnIcon {

	public GasIcon(int size) {
		super(size, DEFAULT_STROKE);
	}

	@Override
	protected void draw(Graphics2D g) {
		// Corner arcs of 9 on a body 16 wide round off the shoulders and the base.
		g.draw(new RoundRectangle2D.Double(9, 9, 16, 21, 9, 9));
		g.draw(new Rectangle2D.Double(14, 5.5, 6, 3.5));
		// The handle bar sits above the valve block, which spans y 5.5 to 9.
		line(g, 12, 4, 22, 4);
		line(g, 9, 16, 25, 16);
		line(g, 9, 24, 25, 24);
	}
}
