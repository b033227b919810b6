package eg.protocol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs its listener at the first change of a block added, once a connection, so the listener's
 * own writes (the ECU's change stamp) do not run it again.
 */
public class ChangeSettings {
	private final ActionListener listener;
	private volatile boolean done;

	public ChangeSettings(ConnectManager pConnectManager, ActionListener pListener) {
		listener = pListener;
		// Any state change, a connect among them, arms the listener again.
		pConnectManager.addStateListener(e -> done = false);
	}

	public void addMemory(VmMemory pMemory) {
		pMemory.addWriteListener((var, old, now, user) -> {
			// Only the first write after arming runs the listener; later writes, including the
			// listener's own, pass.
			if(done) return;
			done = true;
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "change"));
		});
	}
}
