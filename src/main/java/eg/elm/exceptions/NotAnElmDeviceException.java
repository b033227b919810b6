/*
 * Checked exception whose message names the port where identification failed.
 */
package eg.elm.exceptions;

public class NotAnElmDeviceException extends Exception {

	public NotAnElmDeviceException(String portName) {
		super("Failed to identyfy device as ELM327 at port: \"" + portName + "\"!");
	}

}
