package eco2;

/**
 * Opens one of a face's windows.
 */
public interface InterfaceOpenWindow {
	/**
	 * Called on every press of a bound button, so it may run many times.
	 */
	void openWindow(MainProgram pMp);
}
