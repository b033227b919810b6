package eg.sway.icons.welcome;

/**
 * <p>
 * Welcome icon for OBD: the same OBD connector as the toolbar icon.
 * </p>
 */
public class ObdIcon extends eg.sway.icons.toolbar.ObdIcon {

	/**
	 * This reuses the toolbar drawing with the default stroke width.
	 */
	public ObdIcon(int size) {
		super(size, DEFAULT_STROKE);
	}
}
