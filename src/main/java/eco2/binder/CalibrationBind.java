package eco2.binder;

import eco2.MainProgram;

/**
 * The calibration's waiting: the wait shown while the ECU calculates the multiplier adjustments
 * (id 11) ends when the settings holding the result have been read.
 */
public class CalibrationBind {
	private static final int WAIT_CALCULATION = 11;

	public void bind(final MainProgram mp) {
		// Any read of the multiplier ends the wait, whether or not it succeeded.
		mp.mem.settings.multiplier.addReadListener((var, success) -> mp.waiting.off(WAIT_CALCULATION));
	}
}
