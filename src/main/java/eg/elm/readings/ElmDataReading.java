/*
 * Keeps one shared reading object per data parameter. The first lookup creates it, and each
 * incoming response updates its value and then notifies every registered listener. Instances are
 * only obtained through getElmDataReading, so all callers asking for the same parameter share one
 * value and one listener list.
 */
package eg.elm.readings;

import eg.elm.commands.obd.DataParameter;
import eg.elm.commands.obd.DataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ElmDataReading {
 
    private static final Map<DataParameter, ElmDataReading> readingMap = new ConcurrentHashMap<>();
    
    private final List<ElmReadingListener> readingListeners = new ArrayList<>();
    private DataResponse lastDataResponse = null;
    private double currentValue = 0;

    private ElmDataReading() {
    }

    /**
     * The first lookup is outside the lock, on a map safe to read while another thread writes it;
     * creation itself happens once per parameter under the class lock.
     */
    public static ElmDataReading getElmDataReading(DataParameter parameter) {
        ElmDataReading dataReading = readingMap.get(parameter);

        if (dataReading == null) {
            synchronized (ElmDataReading.class) {
                // Read again under the lock, because another thread may have inserted a reading
                // between the first get and taking the lock. Without this check, two objects could
                // exist for one parameter.
                dataReading = readingMap.get(parameter);
                if (dataReading == null) { 
                    dataReading = new ElmDataReading();
                    readingMap.put(parameter, dataReading);
                }
            }
        }

        return dataReading;
    }

    public void addReadingListener(ElmReadingListener readingListener) {
        // A listener added twice is notified twice per response, in the order it was added.
        readingListeners.add(readingListener);
    }

    public void fireNewResponseReceived(DataResponse response) {
        // The value is stored before the listeners run, so a listener calling getValue sees the
        // new number. Before any response arrives, the value is 0.
        currentValue = response.getValue();
        for (ElmReadingListener listener : readingListeners) {
            listener.valueChanged(this);
        }
    }

    public double getValue() {
        return currentValue;
    }

    public String getFormattedValue() {
        return null;
        
        
    }

}
