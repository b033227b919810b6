package eg.protocol;

/**
 * Told after every read of a variable from the ECU, whether it succeeded or not.
 */
public interface VmListenerEnd {
	/**
	 * pSuccess is false when every try failed with an IOException.
	 */
	void endListener(VmVariable pVar, boolean pSuccess);
}
