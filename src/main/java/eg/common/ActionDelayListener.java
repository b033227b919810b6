package eg.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs its target once, on the Swing thread, after a delay; a new performLater within the delay
 * starts the delay again, so a burst of calls gives one call.
 */
public class ActionDelayListener implements ActionListener {
	private final ActionListener target;
	private final Timer timer;

	public ActionDelayListener(int pDelayMs, ActionListener pTarget) {
		target = pTarget;
		// The timer calls the target itself, not actionPerformed below. Without repeats, each
		// restart gives at most one call.
		timer = new Timer(pDelayMs, pTarget);
		timer.setRepeats(false);
	}

	/**
	 * Each call within the delay pushes the run back by a full delay.
	 */
	public void performLater() {
		timer.restart();
	}

	/**
	 * Runs the target now.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		target.actionPerformed(e);
	}
}
