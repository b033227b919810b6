/*
 * Sets the green palette in its constructor, overriding the inherited color fields with packed
 * 0xRRGGBB values wrapped as ColorUIResource.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

/**
 * Green color set. Tertiary text reuses the primary window color; injector, gas time and petrol
 * time colors come from the base theme.
 */
public class SwayThemeGreen extends SwayTheme {

    /**
     * The implicit super() call runs first, so these assignments win over the base values; fields
     * left out keep what SwayTheme gave them.
     */
    public SwayThemeGreen() {
        primaryWindow = new ColorUIResource(0x0F4D2A);
        secondaryWindow = new ColorUIResource(0xE6F2EA);
        primaryContainer = new ColorUIResource(0xB9DEC4);
        secondaryContainer = new ColorUIResource(0xD3EBDA);
        menu = new ColorUIResource(0xDDEFE2);
        primaryControl = new ColorUIResource(0x2E8B57);
        secondaryControl = new ColorUIResource(0xE9F4EC);
        focusControl = new ColorUIResource(0xCFE8D6);
        secondaryRolloverControl = new ColorUIResource(0xAED5B9);
        primaryText = new ColorUIResource(0xFFFFFF);
        secondaryText = new ColorUIResource(0xFFFFFF);
        // Built from primaryWindow as set above, so it tracks that value only while this line
        // comes after it.
        tertiaryText = new ColorUIResource(primaryWindow);
        inactiveText = new ColorUIResource(0x6F8C7A);
        inactiveControl = new ColorUIResource(0xA9C2B1);
        controlGray = new ColorUIResource(0x4E6B5A);
        chartControlDark = new ColorUIResource(0xA8CFB3);
        chartControlDarker = new ColorUIResource(0x98C1A4);
        progressBackground = new ColorUIResource(0x0A2B18);
        progressForeground = new ColorUIResource(0x5E7A69);
        disconnectedBackground = new ColorUIResource(0x6E8A78);
    }
}
