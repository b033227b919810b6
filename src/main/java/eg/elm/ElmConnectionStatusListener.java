package eg.elm;

/**
 * Callback told of each connection status change.
 */
public interface ElmConnectionStatusListener {
	public void elmConnectionStatusChanged(ElmConnectionStatus newStatus);
}
