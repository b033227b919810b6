package fx.main;

/**
 * The interface enables handling list item numbers.
 */
public interface InterfaceNr 
{
    /**
     * Sets the item number.
     */
    public void setNr(int pNr);
    public int getNr();
}
