package eco2;

/**
 * Starts the program: its options, the licence gates, then the chosen face.
 */
public class Main {

	public static void main(String[] args) {
		// JavaFX 21 draws with GTK 3 only, and the JavaFX face sets the system look and feel, which
		// would load GTK 2 into the same process first; both take the version from this property.
		if(System.getProperty("jdk.gtk.version") == null) System.setProperty("jdk.gtk.version", "3");
		// Runs after the GTK property is set, so toolkits loaded while preparing see it.
		MainProgram.getMainProgram(args).prepareProgram();
	}
}
