package eco2;

/**
 * Starts the program: its options, the licence gates, then the chosen face.
 */
public class Main {

	public static void main(String[] args) {
		MainProgram.getMainProgram(args).prepareProgram();
	}
}
