package eg.elm;

/**
 * Empty class with no fields or methods.
 */
public class ElmGuiManager {
}
