package fx.main;

/**
 * Method must be implemented for object wchich contains list of objects which needs language change.
 */
public interface InterfaceLanguageObjectList 
{
    /**
     * Restarts iteration; called before getNext.
     */
    public void reset();
    /**
     * Returns the next object, or null when done.
     */
    public Object getNext();
}
