/*
 * Checks WaiterDialog's counted waits. Each on with an id disables the main window and the added
 * blockades and shows the dialog. While any id is still on they stay disabled; after the last off
 * they are enabled and the dialog is hidden. A progress wait with a cancel action follows, then an
 * unknown UI class name.
 */
package eg.components;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WaiterDialogTest {

	private static void settle() throws Exception {
		// Running an empty task on the Swing thread and waiting for it lets the work queued there
		// by on and off finish before the checks.
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	void blocksAndReleasesTheGivenWindows() throws Exception {
		JFrame main = new JFrame();
		JDialog service = new JDialog(main);
		WaiterDialog waiter = new WaiterDialog(main);
		waiter.setProgresBarUI("eg.plaf.subway.ProgressCircleUI");
		waiter.addBlockade(service);
		// A null blockade is accepted and must not break later on or off calls.
		waiter.addBlockade(null);

		waiter.on(11, "Calculation...");
		waiter.on(12, "Reading...");
		settle();
		assertTrue(waiter.isVisible());
		assertFalse(main.isEnabled());
		assertFalse(service.isEnabled());

		// Turning off one id while the other is still on keeps the windows blocked.
		waiter.off(12);
		settle();
		assertFalse(service.isEnabled(), "one wait is still on");
		waiter.off(11);
		settle();
		assertFalse(waiter.isVisible());
		assertTrue(main.isEnabled());
		assertTrue(service.isEnabled());

		int[] cancelled = new int[1];
		JProgressBar[] bar = new JProgressBar[1];
		// onProgress is called on the Swing thread and returns the bar it shows, which here has a
		// determinate range.
		SwingUtilities.invokeAndWait(() -> bar[0] = waiter.onProgress(666, "Downloading...", main, e -> cancelled[0]++));
		assertFalse(bar[0].isIndeterminate());
		assertFalse(service.isEnabled());
		// The cancel click runs the given action once and also ends the wait, enabling the
		// blockade and hiding the dialog.
		SwingUtilities.invokeAndWait(() -> waiter.cancelButton.doClick());
		assertEquals(1, cancelled[0]);
		assertTrue(service.isEnabled());
		assertFalse(waiter.isVisible());
		main.dispose();
	}

	@Test
	void unknownProgressUiIsRefused() {
		JFrame main = new JFrame();
		// An unknown UI class name must throw.
		assertThrows(Exception.class, () -> new WaiterDialog(main).setProgresBarUI("eg.plaf.subway.NoSuchUI"));
		main.dispose();
	}
}
