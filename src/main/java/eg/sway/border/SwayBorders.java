package eg.sway.border;

import eg.plaf.subway.SwayLookAndFeel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

import javax.swing.BorderFactory;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Borders of the Sway look and feel, in the colors of the current theme.
 */
public class SwayBorders {
	/**
	 * Each cut corner is this many pixels along each side.
	 */
	private static final int CUT = 6;

	/**
	 * A rounded line around a panel on a secondary container, with some space inside.
	 */
	public static Border getSecondaryRoundBorder() {
		// This is a 1-pixel rounded line with 4 pixels of empty space inside.
		return BorderFactory.createCompoundBorder(new LineBorder(SwayLookAndFeel.getPrimaryControl(), 1, true), BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}

	/**
	 * A line whose corners are cut off.
	 */
	public static Border getTruncatedBorder() {
		return new AbstractBorder() {
			@Override
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
				// r and b are the last pixel column and row of the area.
				int r = x + width - 1, b = y + height - 1;
				g.setColor(SwayLookAndFeel.getPrimaryControl());
				// The eight points go clockwise from the top left, each corner cut by CUT.
				g.drawPolygon(new Polygon(new int[] {x + CUT, r - CUT, r, r, r - CUT, x + CUT, x, x},
						new int[] {y, y, y + CUT, b - CUT, b, b, b - CUT, y + CUT}, 8));
			}

			@Override
			public Insets getBorderInsets(Component c, Insets insets) {
				// The insets are half the cut, so content can reach into the corners.
				insets.set(CUT / 2, CUT / 2, CUT / 2, CUT / 2);
				return insets;
			}
		};
	}
}
