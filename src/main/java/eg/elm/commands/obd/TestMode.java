/*
 * OBD test modes, each carrying its request and response codes as hex strings.
 */
package eg.elm.commands.obd;

public enum TestMode {
	SHOW_DATA,
    SHOW_FREEZE_DATA,
    SHOW_TROUBLE_CODES,
    CLEAR_TROUBLE_CODES,
    TEST_RESULTS_1,
    TEST_RESULTS_2,
    SHOW_PENDING,
    SPECIAL_MODE,
    VEHICLE_INFO,
    PERMANENT_CODES;
	
	
	public final String requestHexString;
	public final String responseHexString;
	
	private TestMode() {
		// Codes come from declaration order, so reordering changes them: SHOW_DATA gives
		// "01"/"41", and PERMANENT_CODES gives "0a"/"4a".
		int index = ordinal()+1;
		requestHexString = String.format("%02x", index);
		responseHexString = String.format("4%x", index);
	}
	
}
