package eco2.binder;

import eco2.MainProgram;

/**
 * Joins the oscilloscope's controls to the program.
 */
public class OscillBind {

	/**
	 * Empty; calling it has no effect.
	 */
	public void bind(MainProgram mp) {
		// The oscilloscope page holds no control of its own to join.
	}
}
