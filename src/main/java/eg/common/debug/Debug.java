package eg.common.debug;

/**
 * Base of the classes that write debug lines; the lines go to the console joined with
 * setDebugInterface, none before it.
 */
public class Debug {
	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_ERROR = 3;
	public static final int LEVEL_OFF = 4;

	private String debugName;
	private DebugConsole debugConsole;
	/**
	 * By default this object lets every line through; the console then applies its own level.
	 */
	private int debugLevel = LEVEL_DEBUG;

	public void setDebugInterface(String pName, DebugConsole pConsole) {
		debugName = pName;
		debugConsole = pConsole;
	}

	/**
	 * As setDebugInterface(name, console), this object's lines below pLevel left out.
	 */
	public void setDebugInterface(String pName, DebugConsole pConsole, int pLevel) {
		setDebugInterface(pName, pConsole);
		debugLevel = pLevel;
	}

	public void debug(int pLevel, String pWhere, String pFormat, Object... pArgs) {
		// Until setDebugInterface is called, nothing is printed.
		if(debugConsole == null || pLevel < debugLevel) return;
		debugConsole.print(pLevel, debugName, pWhere, pFormat, pArgs);
	}
}
