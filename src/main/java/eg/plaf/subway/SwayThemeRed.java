/*
 * Red theme supplying the colors SwayTheme asks for, with each getter returning one of this
 * class's static ColorUIResource fields. The fields are static and not final, so every instance of
 * this theme shares them, and reassigning one changes what all instances return. Four getters
 * return fields this class does not declare.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;

public class SwayThemeRed extends SwayTheme {

    /**
     * Each int is read as 0xRRGGBB with full opacity, so 0x57001E gives red 87, green 0, blue 30.
     * Wrapping the color in ColorUIResource marks it as installed by the look and feel, so Swing
     * may replace it when defaults are reinstalled, while colors set by the application stay.
     */
    protected static ColorUIResource primaryWindow = new ColorUIResource(0x57001E);
    protected static ColorUIResource secondaryWindow = new ColorUIResource(0xEAD9DF);
    protected static ColorUIResource primaryContainer = new ColorUIResource(0xFFCD4B);
    protected static ColorUIResource secondaryContainer = new ColorUIResource(0xFFE074);
    protected static ColorUIResource menu = new ColorUIResource(0xFFF284);
    protected static ColorUIResource primaryControl = new ColorUIResource(0x8C0000);
    protected static ColorUIResource secondaryControl = new ColorUIResource(0xEDDEDE);
    protected static ColorUIResource focusControl = new ColorUIResource(0xD49DB0);
    protected static ColorUIResource secondaryRolloverControl = new ColorUIResource(0xD9BCAB);
    /**
     * Primary and secondary text are both white, so the two text roles look the same in this
     * theme.
     */
    protected static ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
    protected static ColorUIResource secondaryText = new ColorUIResource(0xFFFFFF);
    /**
     * Copies the RGB of primaryWindow when the class initializes. Static fields initialize from
     * top to bottom, so primaryWindow must stay above this line. Assigning primaryWindow a new
     * value later does not change tertiaryText.
     */
    protected static ColorUIResource tertiaryText = new ColorUIResource(primaryWindow);
    protected static ColorUIResource inactiveText = new ColorUIResource(0x95737F);
    protected static ColorUIResource inactiveControl = new ColorUIResource(0xC7B1B9);
    protected static ColorUIResource controlGray = new ColorUIResource(0x744B59);
    
    protected static ColorUIResource chartControlDark = new ColorUIResource(0xCFAFBA);
    protected static ColorUIResource chartControlDarker = new ColorUIResource(0xC1A3AD);
    
    protected static ColorUIResource progressBackground = new ColorUIResource(0x3C1A25);
    protected static ColorUIResource progressForeground = new ColorUIResource(0x7F6A72);
    protected static ColorUIResource disconnectedBackground = new ColorUIResource(0x996666);
    
    /**
     * Returns the stored static object itself, so the result does not depend on which instance is
     * asked.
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
     * errornousInjector is not declared in this class, so it and the fields behind the next three
     * getters are inherited. This theme's field list does not set them.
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
