package eg.protocol;

/**
 * Told when a variable's value changes.
 */
public interface VmListenerChange {
	/**
	 * This also runs with no change, through runChangeListeners or pFireNow.
	 */
	void changeListener(VmVariable pVar);
}
