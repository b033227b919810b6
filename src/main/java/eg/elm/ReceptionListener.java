package eg.elm;

/**
 * Callback that receives a parsed adapter response.
 */
public interface ReceptionListener {
	public void responseReceived(ElmResponse response);
}
