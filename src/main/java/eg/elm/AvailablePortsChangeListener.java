package eg.elm;

/**
 * Callback for serial port names that appear or disappear between scans.
 */
public interface AvailablePortsChangeListener {
    void availablePortArrived(String port);
    void availablePortDeparted(String port);
}
