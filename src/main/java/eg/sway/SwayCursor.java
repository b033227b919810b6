package eg.sway;

import java.awt.Cursor;

/**
 * Cursors of the Sway look and feel.
 */
public class SwayCursor {

	/**
	 * This is always AWT's predefined default cursor.
	 */
	public static Cursor getDefaultCursor() {
		return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}
}
