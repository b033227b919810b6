package eg.sway.icons.welcome;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Welcome icon for calibration: a gauge dial with ticks and a needle.
 * </p>
 */
public class CalibrationIcon extends DrawnIcon {

	public CalibrationIcon(int size) {
		super(size, DEFAULT_STROKE);
	}

	@Override
	protected void draw(Graphics2D g) {
		// The dial is centred at (17,19) with radius 13, running from -45 to 225 degrees so the
		// gap is at the bottom.
		g.draw(new Arc2D.Double(4, 6, 26, 26, -45, 270, Arc2D.OPEN));
		for (int i = 0; i <= 4; i++) {
			// Five ticks run from 225 down to -45 degrees, 67.5 apart; y is subtracted because
			// screen y grows downward.
			double a = Math.toRadians(225 - i * 67.5);
			line(g, 17 + 8.5 * Math.cos(a), 19 - 8.5 * Math.sin(a), 17 + 10.5 * Math.cos(a), 19 - 10.5 * Math.sin(a));
		}
		line(g, 17, 19, 22.5, 13.5);
		dot(g, 17, 19, 2);
	}
}
