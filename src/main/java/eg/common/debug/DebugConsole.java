package eg.common.debug;

import java.io.PrintStream;

/**
 * Prints the debug lines of the objects joined to it, those at or above its level.
 */
public class DebugConsole {
	private final int level;
	private final PrintStream out = System.out;

	public DebugConsole(int pLevel) {
		level = pLevel;
	}

	public void print(int pLevel, String pName, String pWhere, String pFormat, Object... pArgs) {
		// LEVEL_OFF prints nothing, even a line given at level 4.
		if(pLevel < level || level == Debug.LEVEL_OFF) return;
		// E.g. "[Name.where] text".
		out.printf("[%s.%s] %s%n", pName, pWhere, String.format(pFormat, pArgs));
	}
}
