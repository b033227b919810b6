package eco2;

/**
 * An add-on module of the program.
 */
public interface InterfaceModule {
}
