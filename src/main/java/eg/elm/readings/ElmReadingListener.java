package eg.elm.readings;

/**
 * Called after a reading has taken a new value; read it through the reading passed in.
 */
public interface ElmReadingListener {
    
    public void valueChanged(ElmDataReading dataReading);
    
}
