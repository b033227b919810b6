package eg.sway.icons.logo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Logo of the switch panel: a disc with a toggle switch cut out of it, its knob
 * on the right. It is 39x39 and painted in the given colour, black by default.
 * </p>
 */
public class EgSwitchLogo extends DrawnIcon {

	private final Color color;

	public EgSwitchLogo() {
		this(Color.BLACK);
	}

	public EgSwitchLogo(Color background) {
		// The stroke is 0 because the logo is only filled, never outlined.
		super(39, 0f);
		// The given colour fills the logo, and null gives black.
		this.color = background != null ? background : Color.BLACK;
	}

	/** The logo keeps its own colour whatever the foreground of the component is. */
	@Override
	protected Color color(Component c) {
		return this.color;
	}

	@Override
	protected void draw(Graphics2D g) {
		// This disc spans 1 to 33 on the 34-unit grid, scaled to 39 pixels.
		Area a = new Area(new Ellipse2D.Double(1, 1, 32, 32));
		// The rounded bar spans 6 to 28 by 12 to 22 and is cut out of the disc.
		a.subtract(new Area(new RoundRectangle2D.Double(6, 12, 22, 10, 10, 10)));
		// The knob, centred at (23, 17) with radius 3.5, is added back inside the cut.
		a.add(new Area(new Ellipse2D.Double(19.5, 13.5, 7, 7)));
		g.fill(a);
	}
}
