/*
 * Each Metal color method here calls a Sway getter rather than reading a field directly. As a
 * result, a subclass that overrides a getter also changes every Metal color derived from it.
 * Several Metal slots share one Sway color; for example, getControl and getPrimary3 both return
 * primaryContainer, so changing that field affects both.
 */
package eg.plaf.subway;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Base color set of the Sway look and feel, the white one. A subclass either sets these fields in
 * its constructor or hides them with class-level fields of its own and overrides the getters;
 * injector, gas time, petrol time and the lamp colors are shared by every theme. Metal's theme
 * colors are taken from the Sway ones.
 */
public class SwayTheme extends DefaultMetalTheme {

    /**
     * Used as the window title background and as the desktop color.
     */
    protected ColorUIResource primaryWindow = new ColorUIResource(0x5A5A5A);
    /**
     * Returned as Metal's window background.
     */
    protected ColorUIResource secondaryWindow = new ColorUIResource(0xFFFFFF);
    /**
     * Serves as Metal's primary3 and as the control color.
     */
    protected ColorUIResource primaryContainer = new ColorUIResource(0xF0F0F0);
    protected ColorUIResource secondaryContainer = new ColorUIResource(0xFAFAFA);
    /**
     * Used as the menu background.
     */
    protected ColorUIResource menu = new ColorUIResource(0xF5F5F5);
    /**
     * Metal's primary1; also returned by the overridden getPrimaryControl and by SwayLookAndFeel's
     * static getter.
     */
    protected ColorUIResource primaryControl = new ColorUIResource(0x9A9A9A);
    protected ColorUIResource secondaryControl = new ColorUIResource(0xF2F2F2);
    /**
     * Metal's primary2.
     */
    protected ColorUIResource focusControl = new ColorUIResource(0xE6E6E6);
    /**
     * Read only through its own getter; no Metal slot uses it.
     */
    protected ColorUIResource secondaryRolloverControl = new ColorUIResource(0xDADADA);
    /**
     * Used as the window title foreground, drawn over primaryWindow.
     */
    protected ColorUIResource primaryText = new ColorUIResource(0xFFFFFF);
    protected ColorUIResource secondaryText = new ColorUIResource(0xFFFFFF);
    /**
     * Shared by the system, control and user text colors.
     */
    protected ColorUIResource tertiaryText = new ColorUIResource(0x333333);
    /**
     * Used for both the inactive control text and the inactive system text.
     */
    protected ColorUIResource inactiveText = new ColorUIResource(0x8C8C8C);
    /**
     * Metal's secondary2.
     */
    protected ColorUIResource inactiveControl = new ColorUIResource(0xBDBDBD);
    /**
     * Metal's secondary1.
     */
    protected ColorUIResource controlGray = new ColorUIResource(0x6E6E6E);

    /**
     * This field and every field below it are exposed only through their getters and feed no Metal
     * slot.
     */
    protected ColorUIResource chartControlDark = new ColorUIResource(0xD2D2D2);
    protected ColorUIResource chartControlDarker = new ColorUIResource(0xC3C3C3);

    protected ColorUIResource progressBackground = new ColorUIResource(0x2B2B2B);
    protected ColorUIResource progressForeground = new ColorUIResource(0x7A7A7A);
    protected ColorUIResource disconnectedBackground = new ColorUIResource(0x8C8C8C);

    /**
     * These are read through getErrornousForeground and getActiveForeground, whose names differ
     * from the field names.
     */
    protected ColorUIResource errornousInjector = new ColorUIResource(0xE02020);
    protected ColorUIResource activeInjector = new ColorUIResource(0x20A020);
    protected ColorUIResource gasTimeControl = new ColorUIResource(0x2060E0);
    protected ColorUIResource petrolTimeControl = new ColorUIResource(0xE07020);

    /**
     * The lamp colors are also reachable statically through SwayLookAndFeel.
     */
    protected ColorUIResource controlYellow = new ColorUIResource(0xFFD200);
    protected ColorUIResource controlGreen = new ColorUIResource(0x00C000);
    protected ColorUIResource controlRed = new ColorUIResource(0xE00000);

    @Override
    public String getName() {
        return "Sway";
    }

    @Override
    protected ColorUIResource getPrimary1() {
        // Going through the getter means an override of getPrimaryControl also changes primary1.
        return getPrimaryControl();
    }

    @Override
    protected ColorUIResource getPrimary2() {
        return getFocusControl();
    }

    @Override
    protected ColorUIResource getPrimary3() {
        return getPrimaryContainer();
    }

    @Override
    protected ColorUIResource getSecondary1() {
        return getControlGray();
    }

    @Override
    protected ColorUIResource getSecondary2() {
        return getInactiveControl();
    }

    @Override
    protected ColorUIResource getSecondary3() {
        return getSecondaryControl();
    }

    /**
     * Metal's own version returns getSecondary3, which here would be secondaryControl; this
     * override returns primaryContainer instead.
     */
    @Override
    public ColorUIResource getControl() {
        return getPrimaryContainer();
    }

    @Override
    public ColorUIResource getWindowBackground() {
        return getSecondaryWindow();
    }

    @Override
    public ColorUIResource getMenuBackground() {
        return getMenu();
    }

    @Override
    public ColorUIResource getSystemTextColor() {
        return getTertiaryText();
    }

    @Override
    public ColorUIResource getControlTextColor() {
        return getTertiaryText();
    }

    @Override
    public ColorUIResource getInactiveControlTextColor() {
        return getInactiveText();
    }

    @Override
    public ColorUIResource getInactiveSystemTextColor() {
        return getInactiveText();
    }

    @Override
    public ColorUIResource getUserTextColor() {
        return getTertiaryText();
    }

    @Override
    public ColorUIResource getWindowTitleBackground() {
        return getPrimaryWindow();
    }

    @Override
    public ColorUIResource getWindowTitleForeground() {
        return getPrimaryText();
    }

    @Override
    public ColorUIResource getDesktopColor() {
        return getPrimaryWindow();
    }

    public ColorUIResource getPrimaryWindow() {
        return primaryWindow;
    }

    public ColorUIResource getSecondaryWindow() {
        return secondaryWindow;
    }

    public ColorUIResource getPrimaryContainer() {
        return primaryContainer;
    }

    public ColorUIResource getSecondaryContainer() {
        return secondaryContainer;
    }

    public ColorUIResource getMenu() {
        return menu;
    }

    /**
     * Metal's own version returns getPrimary3, which here is primaryContainer. This override
     * returns primaryControl instead, so Metal colors built on getPrimaryControl differ from
     * primary3.
     */
    @Override
    public ColorUIResource getPrimaryControl() {
        return primaryControl;
    }

    public ColorUIResource getSecondaryControl() {
        return secondaryControl;
    }

    public ColorUIResource getPrimaryText() {
        return primaryText;
    }

    public ColorUIResource getSecondaryText() {
        return secondaryText;
    }

    public ColorUIResource getTertiaryText() {
        return tertiaryText;
    }

    public ColorUIResource getInactiveText() {
        return inactiveText;
    }

    public ColorUIResource getInactiveControl() {
        return inactiveControl;
    }

    public ColorUIResource getFocusControl() {
        return focusControl;
    }

    public ColorUIResource getSecondaryRolloverControl() {
        return secondaryRolloverControl;
    }

    public ColorUIResource getErrornousForeground() {
        return errornousInjector;
    }

    public ColorUIResource getActiveForeground() {
        return activeInjector;
    }

    public ColorUIResource getGasTimeControl() {
        return gasTimeControl;
    }

    public ColorUIResource getPetrolTimeControl() {
        return petrolTimeControl;
    }

    public ColorUIResource getChartControlDark() {
        return chartControlDark;
    }

    public ColorUIResource getChartControlDarker() {
        return chartControlDarker;
    }

    public ColorUIResource getProgressBackground() {
        return progressBackground;
    }

    public ColorUIResource getProgressForeground() {
        return progressForeground;
    }

    public ColorUIResource getDisconnectedBackground() {
        return disconnectedBackground;
    }

    public ColorUIResource getControlGray() {
        return controlGray;
    }

    public ColorUIResource getControlYellow() {
        return controlYellow;
    }

    public ColorUIResource getControlGreen() {
        return controlGreen;
    }

    public ColorUIResource getControlRed() {
        return controlRed;
    }
}
