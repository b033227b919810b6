package eg.elm;

/**
 * Connection states; changing them starts or stops request sending.
 */
public enum ElmConnectionStatus {
    DISCONNECTED, CONNECTING, CONNECTED;
}
