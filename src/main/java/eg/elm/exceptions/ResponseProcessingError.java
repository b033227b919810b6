/*
 * Checked exception for answers that can't be parsed. Its message lists each line that was
 * received.
 */
package eg.elm.exceptions;

public class ResponseProcessingError extends Exception{

	public ResponseProcessingError() {
		super();
	}

	/**
	 * Builds a header line followed by one "\t*\t"-prefixed line per response. An empty array
	 * gives the header alone.
	 */
	private static String processString(String[] responseLines) {
		StringBuilder sb = new StringBuilder("Error while precessing Response:\n");
		for (String line : responseLines) {
			sb.append("\t*\t").append(line).append("\n");
		}
		return sb.toString();
	}
	
	public ResponseProcessingError(String... responselines) {
		super(processString(responselines));
	}
	
}
