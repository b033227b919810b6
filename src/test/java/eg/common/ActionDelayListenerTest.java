/*
 * Checks that ActionDelayListener folds repeated performLater calls into one delayed call run on
 * the Swing thread, while actionPerformed runs the action at once.
 */
package eg.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ActionDelayListenerTest {

	@Test
	void burstGivesOneDelayedCallOnTheSwingThread() throws Exception {
		AtomicInteger calls = new AtomicInteger();
		AtomicInteger onSwing = new AtomicInteger();
		ActionDelayListener listener = new ActionDelayListener(150, e -> {
			calls.incrementAndGet();
			if(SwingUtilities.isEventDispatchThread()) onSwing.incrementAndGet();
		});
		for(int i = 0; i < 5; i++) {
			listener.performLater();
			Thread.sleep(50);
		}
		// Five calls 50 ms apart keep restarting the 150 ms delay, so nothing has run yet after
		// 250 ms.
		assertEquals(0, calls.get());
		Thread.sleep(400);
		assertEquals(1, calls.get());
		assertEquals(1, onSwing.get());

		// A direct actionPerformed runs the action straight away on the test thread, with no
		// delay.
		listener.actionPerformed(null);
		assertEquals(2, calls.get());
	}
}
