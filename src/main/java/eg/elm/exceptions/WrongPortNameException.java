/*
 * Checked exception for a port name that does not exist; its message quotes the name.
 */
package eg.elm.exceptions;

public class WrongPortNameException extends Exception{

	public WrongPortNameException() {
	}
	
	public WrongPortNameException(String portName) {
		super("Port \""+portName+"\" doesn't exists!");
	}
}
