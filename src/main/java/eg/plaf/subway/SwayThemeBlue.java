/*
 * Sets the blue palette in its constructor. Each value is a packed 0xRRGGBB integer wrapped as a
 * ColorUIResource, so Swing treats it as a look-and-feel default.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

/**
 * Blue color set. Tertiary text reuses the primary window color; injector, gas time and petrol
 * time colors come from the base theme.
 */
public class SwayThemeBlue extends SwayTheme {

    /**
     * Runs after the implicit SwayTheme constructor, so each assignment replaces a base value, and
     * any field not assigned here keeps it.
     */
    public SwayThemeBlue() {
        primaryWindow = new ColorUIResource(0x12325E);
        secondaryWindow = new ColorUIResource(0xE8EEF7);
        primaryContainer = new ColorUIResource(0xBCCDE8);
        secondaryContainer = new ColorUIResource(0xD5E0F1);
        menu = new ColorUIResource(0xDCE5F3);
        primaryControl = new ColorUIResource(0x3D6FB6);
        secondaryControl = new ColorUIResource(0xEAF0F8);
        focusControl = new ColorUIResource(0xD0DDF0);
        secondaryRolloverControl = new ColorUIResource(0xB0C4E4);
        primaryText = new ColorUIResource(0xFFFFFF);
        secondaryText = new ColorUIResource(0xFFFFFF);
        // Copies the color assigned to primaryWindow above, so this line must stay below that
        // assignment; moved earlier, it would copy whatever primaryWindow held before.
        tertiaryText = new ColorUIResource(primaryWindow);
        inactiveText = new ColorUIResource(0x70819C);
        inactiveControl = new ColorUIResource(0xA8B6CC);
        controlGray = new ColorUIResource(0x4F617E);
        chartControlDark = new ColorUIResource(0xA9BDDD);
        chartControlDarker = new ColorUIResource(0x99AED1);
        progressBackground = new ColorUIResource(0x0A1D38);
        progressForeground = new ColorUIResource(0x5F6F88);
        disconnectedBackground = new ColorUIResource(0x6F7D94);
    }
}
