package eg.protocol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * After each connect reads the memory blocks marked for it (configuration, settings, maps...),
 * then tells the connect-end listeners, on the connecting thread.
 */
public class ReadManager {
	private final ConnectManager connectManager;
	private final List<ActionListener> connectEndListeners = new CopyOnWriteArrayList<ActionListener>();

	public ReadManager(ConnectManager pConnectManager) {
		connectManager = pConnectManager;
		connectManager.addConnectListener(e -> {
			for(VmMemory m : connectManager.getProtocol().getMemories()) {
				// Blocks are read in protocol order. The first failed read stops here, so
				// connect-end listeners never run on partly read data.
				if(m.isReadOnConnect() && !m.read()) return;
			}
			for(ActionListener l : connectEndListeners) l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "connectEnd"));
		});
	}

	public ConnectManager getConnectManager() {
		return connectManager;
	}

	public void addConnectEndListener(ActionListener pListener) {
		connectEndListeners.add(pListener);
	}
}
