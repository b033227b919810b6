package eg.sway.icons.welcome;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import eg.sway.icons.DrawnIcon;

/**
 * <p>
 * Welcome icon for the maps: a table grid with one highlighted cell.
 * </p>
 */
public class MapIcon extends DrawnIcon {

	public MapIcon(int size) {
		super(size, DEFAULT_STROKE);
	}

	@Override
	protected void draw(Graphics2D g) {
		// The cell is filled first so the grid lines are drawn over it; it is the second column
		// and the second row.
		g.fill(new Rectangle2D.Double(10.5, 11.5, 6.5, 5.5));
		g.draw(new Rectangle2D.Double(4, 6, 26, 22));
		// Three inner lines each way split the 26 by 22 frame into 4 by 4 cells of 6.5 by 5.5.
		for (int i = 1; i < 4; i++) {
			line(g, 4 + 6.5 * i, 6, 4 + 6.5 * i, 28);
			line(g, 4, 6 + 5.5 * i, 30, 6 + 5.5 * i);
		}
	}
}
