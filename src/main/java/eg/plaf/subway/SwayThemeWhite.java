package eg.plaf.subway;

/**
 * White color set: the base colors of SwayTheme.
 */
public class SwayThemeWhite extends SwayTheme {
}
