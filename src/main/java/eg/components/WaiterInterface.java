package eg.components;

import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;

/**
 * Waiting indicator shown while the program is busy; each wait is turned on and off by its own id,
 * and the windows added as blockades can't be used until no wait is left.
 */
public interface WaiterInterface {

	/** A null window is ignored. */
	void addBlockade(Window pWindow);

	/** Starts the wait pId showing pMessage with a bar of unknown length. */
	void on(int pId, String pMessage);

	/** Ends the wait pId; an id that is not on is ignored. */
	void off(int pId);

	/**
	 * Starts the wait pId showing pMessage over pOwner with a bar the caller drives and a Cancel
	 * button that calls pCancel and ends the wait.
	 */
	JProgressBar onProgress(int pId, String pMessage, Window pOwner, ActionListener pCancel);
}
