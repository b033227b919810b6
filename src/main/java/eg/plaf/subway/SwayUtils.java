package eg.plaf.subway;

/**
 * Helpers of the Sway look and feel.
 */
public class SwayUtils {

	public static boolean isWindowsOS() {
		// Tests the standard os.name property; the match is case-sensitive.
		return System.getProperty("os.name").startsWith("Windows");
	}
}
