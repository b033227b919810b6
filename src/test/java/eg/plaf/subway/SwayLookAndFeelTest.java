/*
 * Checks that the theme set before SwayLookAndFeel is installed decides the colours it hands out,
 * both through its static getters and through UIManager's defaults, and that the colour chooser UI
 * class is registered. Masking getRGB with 0xFFFFFF drops the alpha byte, so only the RGB part is
 * compared.
 */
package eg.plaf.subway;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class SwayLookAndFeelTest {

	@Test
	void switchingThemeChangesTheColorsHandedOut() throws Exception {
		SwayLookAndFeel.setCurrentTheme(new SwayThemeRed());
		UIManager.setLookAndFeel(new SwayLookAndFeel());
		assertEquals(0x57001E, SwayLookAndFeel.getPrimaryWindow().getRGB() & 0xFFFFFF);
		assertEquals(0xFFCD4B, UIManager.getColor("control").getRGB() & 0xFFFFFF);
		assertEquals(SwayColorChooserUI.class.getName(), UIManager.get("ColorChooserUI"));

		// The theme is set again and a new instance installed, because every colour checked after
		// this point must come from the yellow theme.
		SwayLookAndFeel.setCurrentTheme(new SwayThemeYellow());
		UIManager.setLookAndFeel(new SwayLookAndFeel());
		// Compared without the mask, so this colour must also be fully opaque: 0xFF000000 is
		// opaque black.
		assertEquals(0xFF000000, SwayLookAndFeel.getPrimaryWindow().getRGB());
		assertEquals(0xFFD84A, UIManager.getColor("control").getRGB() & 0xFFFFFF);
		// the lamp colors are the base theme's in every theme
		assertEquals(new SwayThemeWhite().getControlGreen(), SwayLookAndFeel.getControlGreen());
	}
}
