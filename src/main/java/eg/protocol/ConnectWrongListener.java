package eg.protocol;

/**
 * Told when the ECU found on a port is refused: the id expected and the one received.
 */
public interface ConnectWrongListener {
	/**
	 * For a compatibility refusal, pExpected is the highest compatibility id served.
	 */
	void wrongListener(int pExpected, int pReceived);
}
