package eco2;

/**
 * A component that joins its own controls to the program.
 */
public interface InterfaceCustomBind {
	/**
	 * mp gives access to the program's memory, connection and controls.
	 */
	void bind(MainProgram mp);
}
