/*
 * Parses the command line one argument at a time into public flags and values. Each known flag
 * sets its boolean, and the four value options take the argument that follows them. Any other
 * argument is reported on standard error and skipped, and parsing goes on.
 */
package eco2;

/**
 * The program's command line options.
 */
public class Arguments {
	public boolean debugMode;
	public boolean normalMode;
	public boolean consoleEnabled;
	public boolean developMode;
	public boolean softEg, softSgv, softImega, softGen1, softPvr, softOzgaz;
	public boolean allIdMode;
	public boolean allCompMode;
	public boolean jsscMode;
	/** Serial frame timeout [ms]; the socket timeout is ten times longer. */
	public int timeout = 200;
	public String fxmlFile;
	public String xmlFile;
	public String cssFile;

	public Arguments(String[] pArgs) {
		for(int i = 0; i < pArgs.length; i++) {
			// The argument after the current one, or null at the last; only the value options use
			// it.
			String next = i + 1 < pArgs.length ? pArgs[i + 1] : null;
			switch(pArgs[i]) {
				case "-debug" -> debugMode = true;
				case "-normal" -> normalMode = true;
				case "-console" -> consoleEnabled = true;
				case "-softEg" -> softEg = true;
				case "-softSgv" -> softSgv = true;
				case "-softImega" -> softImega = true;
				case "-softGen1" -> softGen1 = true;
				case "-softPvr" -> softPvr = true;
				case "-softOzgaz" -> softOzgaz = true;
				case "-allId" -> allIdMode = true;
				case "-allComp" -> allCompMode = true;
				case "-jssc" -> jsscMode = true;
				// A value option consumes its value through i++, so "-timeout 500 -debug" sets
				// timeout to 500 and "-debug" is still read as an option.
				case "-timeout" -> { timeout = Integer.parseInt(next); i++; }
				case "-fxml" -> { fxmlFile = next; i++; }
				case "-xml" -> { xmlFile = next; i++; }
				case "-css" -> { cssFile = next; i++; }
				default -> System.err.println("Unknown option: " + pArgs[i]);
			}
		}
	}
}
