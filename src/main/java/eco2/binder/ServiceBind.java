package eco2.binder;

import eco2.MainProgram;

/**
 * Joins the service dialog's controls to the program.
 */
public class ServiceBind {

	public void bind(MainProgram mp) {
		// The service dialog holds no control of its own to join.
	}
}
