package eco2;

/**
 * Program-wide values; PROG_VER and BUILD_NO come from the jar's manifest.
 */
public class Const {
	/**
	 * Empty, not null, until set; the main window's title appends PROG_VER as it stands.
	 */
	public static String PROG_VER = "";
	/**
	 * Set together with PROG_VER from the manifest.
	 */
	public static String BUILD_NO = "";

	/**
	 * Language-key stems of the ECU's error codes, index = code - 1.
	 */
	public static String[] ERROR_LABEL_NAMES = {
		"errorGasTempSensor", "errorCode2", "errorGasPressureSensor", "errorMapSensor",
		"errorCode5", "errorCode6", "errorCode7", "errorCode8", "errorCode9", "errorCode10",
		"errorCode11", "errorCode12", "errorCode13", "errorCode14", "errorCode15", "errorCode16",
		"errorCode17", "errorCode18", "errorGasTempOpen", "errorGasTempShort",
		"errorGasPressureOpen", "errorGasPressureShort", "errorMapOpen", "errorMapShort",
	};

	/**
	 * Codes shown before the error texts, index = code - 1; null shows none.
	 */
	public static String[] ERROR_CODES = {
		"E01", null, "E03", "E04", null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, "E19", "E20", "E21", "E22", "E23", "E24",
	};
}
