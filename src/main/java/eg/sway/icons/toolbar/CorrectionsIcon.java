package eg.sway.icons.toolbar;

import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Toolbar icon for the corrections: three vertical sliders at different positions.
 * </p>
 */
public class CorrectionsIcon extends DrawnIcon {

	public CorrectionsIcon(int size, float strokeWidth) {
		super(size, strokeWidth);
	}

	@Override
	protected void draw(Graphics2D g) {
		// These are the knob centre heights, one per slider.
		double[] knobs = {11, 22, 16};
		for (int i = 0; i < knobs.length; i++) {
			// The sliders stand at x 9, 17 and 25.
			double x = 9 + 8 * i;
			line(g, x, 4, x, 30);
			// Each 6 by 4 knob is centred on its slider line.
			g.fill(new RoundRectangle2D.Double(x - 3, knobs[i] - 2, 6, 4, 2, 2));
		}
	}
}
