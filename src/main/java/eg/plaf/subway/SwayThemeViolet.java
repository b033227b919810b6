/*
 * Violet theme with the same getter set as the red one, where every getter hands back a static
 * ColorUIResource field of this class. All instances therefore share one palette. This class's
 * fields and the red theme's are separate statics with the same names, and each class's getters
 * read only their own.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeViolet extends SwayTheme{
    
    /**
     * The literal is 0xRRGGBB and opaque, so 0x372E5E means red 55, green 46, blue 94.
     * secondaryWindow's 0xFFFFFF is white.
     */
    protected static ColorUIResource primaryWindow = new ColorUIResource(0x372E5E);
    protected static ColorUIResource secondaryWindow = new ColorUIResource(0xFFFFFF);
    protected static ColorUIResource primaryContainer = new ColorUIResource(0xC8C1E1);
    protected static ColorUIResource secondaryContainer = new ColorUIResource(0xDDDAEE);
    protected static ColorUIResource menu = new ColorUIResource(0xDCDAEA);
    protected static ColorUIResource primaryControl = new ColorUIResource(0x8E83BD);
    protected static ColorUIResource secondaryControl = new ColorUIResource(0xEDECF1);
    protected static ColorUIResource focusControl = new ColorUIResource(0xE9E5EF);
    /**
     * Takes the RGB of primaryContainer at class initialization, so it relies on primaryContainer
     * being declared above. A new value assigned to primaryContainer later leaves this color
     * unchanged.
     */
    protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(primaryContainer);
    /**
     * Both text colors are white, so primary and secondary text cannot be told apart here.
     */
    protected static ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
    protected static ColorUIResource secondaryText = new ColorUIResource(0xFFFFFF);
    /**
     * The same rule holds here: tertiaryText is a separate object holding primaryWindow's RGB as
     * it was when the class loaded.
     */
    protected static ColorUIResource tertiaryText = new ColorUIResource(primaryWindow);
    protected static ColorUIResource inactiveText = new ColorUIResource(0x827698);
    protected static ColorUIResource inactiveControl = new ColorUIResource(0xAEACBE);
    protected static ColorUIResource disconnectedBackground = new ColorUIResource(0x77728E);
    protected static ColorUIResource controlGray = new ColorUIResource(0x6A6485);
    
    protected static ColorUIResource chartControlDark = new ColorUIResource(0xB9B2D1);
    protected static ColorUIResource chartControlDarker = new ColorUIResource(0xA9A3C2);
    
    protected static ColorUIResource progressBackground = new ColorUIResource(0x1F1A3D);
    protected static ColorUIResource progressForeground = new ColorUIResource(0x6E6B82);
    
    /**
     * Getters never build colors; they return the stored object. Reassigning a field from this
     * package or a subclass changes what every instance returns on its next call.
     */
    @Override
    public ColorUIResource getPrimaryWindow() {
        return primaryWindow;
    }

    @Override
    public ColorUIResource getSecondaryWindow() {
        return secondaryWindow;
    }

    @Override
    public ColorUIResource getPrimaryContainer() {
        return primaryContainer;
    }

    @Override
    public ColorUIResource getSecondaryContainer() {
        return secondaryContainer;
    }

    @Override
    public ColorUIResource getMenu() {
        return menu;
    }

    @Override
    public ColorUIResource getPrimaryControl() {
        return primaryControl;
    }

    @Override
    public ColorUIResource getSecondaryControl() {
        return secondaryControl;
    }

    @Override
    public ColorUIResource getPrimaryText() {
        return primaryText;
    }

    @Override
    public ColorUIResource getSecondaryText() {
        return secondaryText;
    }

    @Override
    public ColorUIResource getTertiaryText() {
        return tertiaryText;
    }

    @Override
    public ColorUIResource getInactiveText() {
        return inactiveText;
    }

    @Override
    public ColorUIResource getInactiveControl() {
        return inactiveControl;
    }

    @Override
    public ColorUIResource getFocusControl() {
        return focusControl;
    }
    
    @Override
    public ColorUIResource getSecondaryRolloverControl() {
        return secondaryRolloverControl;
    }
    
    /**
     * The field returned here and by the next three getters comes from a supertype, since this
     * class declares no such field. The violet palette does not set it.
     */
    @Override
    public ColorUIResource getErrornousForeground() {
        return errornousInjector;
    }
    
    @Override
    public ColorUIResource getActiveForeground() {
        return activeInjector;
    }
    
    @Override
    public ColorUIResource getGasTimeControl() {
        return gasTimeControl;
    }
    
    @Override
    public ColorUIResource getPetrolTimeControl() {
        return petrolTimeControl;
    }
    
    @Override
    public ColorUIResource getChartControlDark() {
        return chartControlDark;
    }

    @Override
    public ColorUIResource getChartControlDarker() {
        return chartControlDarker;
    }
    
    @Override
    public ColorUIResource getProgressBackground() {
        return progressBackground;
    }
    
    @Override
    public ColorUIResource getProgressForeground() {
        return progressForeground;
    }

    @Override
    public ColorUIResource getDisconnectedBackground() {
        return disconnectedBackground;
    }

    @Override
    public ColorUIResource getControlGray() {
        return controlGray;
    }
}
