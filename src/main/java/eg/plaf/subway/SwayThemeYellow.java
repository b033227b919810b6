/*
 * Sets the yellow palette in its constructor by replacing the inherited color fields with packed
 * 0xRRGGBB values wrapped as ColorUIResource.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

/**
 * Yellow color set. Tertiary text reuses the primary window color; injector, gas time and petrol
 * time colors come from the base theme.
 */
public class SwayThemeYellow extends SwayTheme {

    /**
     * Runs after SwayTheme's constructor, so only the fields assigned here differ from the base
     * theme.
     */
    public SwayThemeYellow() {
        primaryWindow = new ColorUIResource(0x000000);
        secondaryWindow = new ColorUIResource(0xFFFDE8);
        primaryContainer = new ColorUIResource(0xFFD84A);
        secondaryContainer = new ColorUIResource(0xFFE886);
        menu = new ColorUIResource(0xFFF2B0);
        primaryControl = new ColorUIResource(0x3A3A3A);
        secondaryControl = new ColorUIResource(0xFFF7D6);
        focusControl = new ColorUIResource(0xFFEFA0);
        secondaryRolloverControl = new ColorUIResource(0xF2D98A);
        primaryText = new ColorUIResource(0xFFFFFF);
        secondaryText = new ColorUIResource(0xFFFFFF);
        // With primaryWindow at 0x000000 above, this also becomes 0x000000; changing primaryWindow
        // changes both, as long as this line stays after it.
        tertiaryText = new ColorUIResource(primaryWindow);
        inactiveText = new ColorUIResource(0x8A8060);
        inactiveControl = new ColorUIResource(0xC9BE8E);
        controlGray = new ColorUIResource(0x5C5C5C);
        chartControlDark = new ColorUIResource(0xE8D590);
        chartControlDarker = new ColorUIResource(0xDCC77C);
        progressBackground = new ColorUIResource(0x1A1A1A);
        progressForeground = new ColorUIResource(0x6B6B6B);
        disconnectedBackground = new ColorUIResource(0x7A7466);
    }
}
