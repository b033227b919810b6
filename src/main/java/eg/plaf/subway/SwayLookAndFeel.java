/*
 * The chosen SwayTheme is held in one static field that is shared by every instance and by the
 * static color getters. setCurrentTheme stores the theme and also hands it to Metal. A new
 * instance reuses a theme set earlier, so a theme chosen before the look and feel is installed is
 * kept. The static getters read their colors from that theme.
 */
package eg.plaf.subway;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The program's look and feel: Metal painted with the colors of the current SwayTheme (violet
 * until another is set), with the Sway color chooser.
 */
public class SwayLookAndFeel extends MetalLookAndFeel {
	private static SwayTheme theme;

	public SwayLookAndFeel() {
		// Going through the static setter re-registers the theme with Metal each time an instance
		// is created.
		setCurrentTheme(theme != null ? theme : new SwayThemeViolet());
	}

	public static void setCurrentTheme(SwayTheme pTheme) {
		theme = pTheme;
		MetalLookAndFeel.setCurrentTheme(pTheme);
	}

	@Override
	public String getName() {
		return "Sway";
	}

	@Override
	public String getID() {
		return "Sway";
	}

	@Override
	public String getDescription() {
		return "Sway look and feel";
	}

	@Override
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
		// Putting it into the class defaults makes every color chooser created under this look and
		// feel use the Sway UI.
		table.put("ColorChooserUI", SwayColorChooserUI.class.getName());
	}

	public static ColorUIResource getPrimaryWindow() {
		return theme().getPrimaryWindow();
	}

	public static ColorUIResource getPrimaryContainer() {
		return theme().getPrimaryContainer();
	}

	public static ColorUIResource getSecondaryContainer() {
		return theme().getSecondaryContainer();
	}

	public static ColorUIResource getPrimaryControl() {
		return theme().getPrimaryControl();
	}

	public static ColorUIResource getPrimaryText() {
		return theme().getPrimaryText();
	}

	public static ColorUIResource getControlGray() {
		return theme().getControlGray();
	}

	public static ColorUIResource getControlYellow() {
		return theme().getControlYellow();
	}

	public static ColorUIResource getControlGreen() {
		return theme().getControlGreen();
	}

	public static ColorUIResource getControlRed() {
		return theme().getControlRed();
	}

	/**
	 * Unlike setCurrentTheme, this fallback only stores the violet theme and does not pass it to
	 * Metal.
	 */
	private static SwayTheme theme() {
		if(theme == null) theme = new SwayThemeViolet();
		return theme;
	}
}
