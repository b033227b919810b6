package eco2.binder;

import eco2.MainProgram;

/**
 * Joins the calibration diagram's controls to the program.
 */
public class CalibrationBind {

	public void bind(MainProgram mp) {
		// The calibration diagram holds no control of its own to join.
	}
}
