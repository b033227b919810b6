package eco2;

/**
 * A switch display that shows the ECU's switch-state word.
 */
public interface InterfaceSwitch {
	/**
	 * Called on the Swing thread with the ECU's switch-state value.
	 */
	void setSwitchState(int state);

	int getSwitchState();
}
