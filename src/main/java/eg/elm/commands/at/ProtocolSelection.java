/*
 * Lists the adapter's selectable protocols, each with a one-character hex code and a readable
 * description, and keeps the code's numeric value as well.
 */
package eg.elm.commands.at;

public enum ProtocolSelection {
	AUTO("0", "Automatic"),
	SAE_J1850_PWM("1", "SAE J1850 PWM"),
	SAE_J1850_VPW("2", "SAE J1850 VPW"),
	ISO_9141_2("3", "ISO 9141-2"),
	ISO_14230_4_KWP("4", "ISO 14230-4 (KWP 5BAUD)"),
	ISO_14230_4_KWP_FAST("5", "ISO 14230-4 (KWP FAST)"),
	ISO_15765_4_CAN_11_500("6", "ISO 15765-4 (CAN 11/500)"),
	ISO_15765_4_CAN_29_500("7", "ISO 15765-4 (CAN 29/500)"),
	ISO_15765_4_CAN_11_250("8", "ISO 15765-4 (CAN 11/250)"),
	ISO_15765_4_CAN_29_250("9", "ISO 15765-4 (CAN 29/250)"),
	SAE_J1939_CAN("A", "SAE J1939 (CAN 29/250) "),
	USER1_CAN("B", "USER1 CAN (11/125)"),
	uSER2_CAN("C", "USER2 CAN (11/50)");

	private final int id;
	private final String hexId;
	private final String description;

	private ProtocolSelection(String hexId, String description) {
		// The code is parsed as base 16, so "A" gives 10 and "C" gives 12; a code that is not hex
		// would make the enum fail to initialise.
		this.id = Integer.parseInt(hexId, 16);
		this.hexId = hexId;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public String getHexString() {
		return hexId;
	}

	public String getDescription() {
		return description;
	}

};
