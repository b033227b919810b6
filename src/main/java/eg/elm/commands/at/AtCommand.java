package eg.elm.commands.at;

/**
 * AT commands used by OBDII to configure the adapter
 * 
 */
public enum AtCommand {
	/**
	 * repeat the last command by pressing enter: an empty line, sent without "AT"
	 */
	REPEAT_LAST(""),

	/**
	 * Sets a Baud Rate Divisor (BRD) used to calculate the baud rate used with
	 * an OBD-II bus and the ELM chip. The number is hex words. When the chip
	 * starts up at power on, or after a break is detected, the baud rate used
	 * to communicate with the PC is restored to the default rate. In almost all
	 * cases, this is desired. However, it may be desirable to set a different
	 * baud rate to be used when communicating with the OBD-II bus. This command
	 * allows the OBD port to be set to a different baud rate while the RS232
	 * port remains at the default baud rate. *the PP SV BRD commands must be
	 * used in order make the baud rate change persistent after a reset*
	 */
	BAUD_RATE_DIVISOR(1, "BRD"),

	/**
	 * Set a Baud Rate Timeout used by the ELM interpreter for automatic baud
	 * rate selection (AUTO BAUD 6 command). The value is a N8 number where
	 * timeout = N8 * 40ms.
	 */
	BAUD_RATE_TIMEOUT(1, "BRT"),

	/**
	 * Set all IC defaults. Turns ECHO on adjusts headers as initially
	 * programmed (see AT H command in section H)
	 */
	DEFAULTS("D"),

	/**
	 * All messages sent to the ELM via the RS232 (except the break character)
	 * will not be echoed back over the transmit line.
	 */
	ECHO_OFF("E0"),

	/**
	 * All messages sent to the ELM via the RS232 (except the break character)
	 * will be echoed back over the transmit line. Default is ON.
	 */
	ECHO_ON("E1"),

	/**
	 * Forget events. This command will restore all parameters to default values
	 * (See AT Z) and it will reset all data in the device that is NOT lost when
	 * a power failure occurs (or when a battery is removed). Additionally, the
	 * BT command is set to 4.
	 * 
	 * The AT Fl command SHOULD be used by the user to erase any data that is
	 * sensitive and should not be left behind if the user terminates use (for
	 * example returns a rented vehicle). Note that this command performs an
	 * erase/write operation on the unit FLASH storage area so it should not be
	 * used more than 10,000 times in the life of the IC (generally this is not
	 * a problem if the command is used less than once a day)
	 */
	FORGET_EVENTS("FE"),

	/**
	 * This commands the device to send it's identification string
	 */
	IDENTYFY_YOURSELF("I"),

	/**
	 * When this mode is selected, all lineffeed characters will not be sent out
	 * the RS232TX
	 */
	LINEFEEDS_OFF("L0"),

	/**
	 * When this mode is selected, all lineffeed characters will be sent out the
	 * RS232TX
	 */
	LINEFEEDS_ON("L1"),

	/**
	 * reset all
	 */
	RESET_ALL("Z"),

	/**
	 * Print the Device Description. The ELM332 can be pre- progammed to include
	 * a special Device Identifier string that includes the purpose of the IC
	 * and its design rev. Use of this command with the ELM322® will simply
	 * cause the device to send you its design rev
	 */
	DEVICE_DESCRIPTION("@1"),

	/**
	 * Print the Device Identifier. When the ELM332 and ELM322® are manufactured
	 * an Identifier String is programmed into the IC that can be sent back to
	 * the user on command. The user has no ability to change or program this
	 * string. Use this command to send the string on this string to the user.
	 * The IDENTIFIER String is ELM332 for the ELM332 and ELM322.
	 */
	DEVICE_IDENTIFIER("@2"),

	/**
	 * Turns OFF programmable parameter #parameter. For example, ATPP 2E OFF
	 * will turn programmable Parameter #2E to : OFF
	 */
	PROG_PAR_OFF(1, "PP", "OFF"),

	/**
	 * Turns OFF any Programmable Parameter that is allowed to be turned off.
	 */
	PROG_PAR_OFF_ALL("PPFFOFF"),

	/**
	 * : Turns on programmable parameter #parameter. For example ATPP 2E ON will
	 * turn Programmable Parameter #2E to ON.
	 */
	PROG_PAR_ON(1, "PP", "ON"),

	/**
	 * Turns ON any Programmable Parameter that is allowed to be turned ON.
	 */
	PROG_PAR_ON_ALL("PPFFON"),

	/**
	 * Set programmable parameter #parameter 10 the vale of value. For example,
	 * ATPP 2E SV AABBCC will set Programmable Parameter #2E’s value to AABBCC.
	 * This command can set the value and ON/ OFF state of the programmable
	 * Parameter. At Power on or after reset the PP2E value is loaded then the
	 * PP2E state is set. *note:* PPN SV value will NOT automatically turn on the
	 * parameter, so using AT PP FF OFF then ATPP 2E SV AABBCC will make sure
	 * the default BRT value is not also used. The new PPN SV will over-ride the
	 * default PP OFF for just the PP specified in the PPN SV command
	 */
	PROG_PAR_SET_VALUE(2, "PP", "SV"),

	/**
	 * List the Programmable Parameters and their current state (ON or OFF)
	 */
	PROG_PAR_SUMRY("PPS"),
	/**
	 * Set the Voltage Calibration to the volts will have units of 1/10 volts.
	 * For Example, ATCV 103 will set the voltage calibration to 10.3V.
	 */
	CALIB_VOLTAGE(1, "CV"),

	/**
	 * Restore the factory voltage calibration.
	 */
	CALIB_FACTORY("CV0000"),

	/**
	 * Read the voltage on the Control Bus Voltage Sense input, if one is
	 * present. Otherise, send the string READV_DISABLED
	 */
	READ_VOLTAGE("RV"),

	/**
	 * this sets SafeCAN or ISO protocol to respond to ISO IGNition message if
	 * 1, it will return: OBDII TO RUN >
	 */
	IGN("IGN"),

	/**
	 * select protocol to use
	 */
	SET_PROTOCOL(1, "SP"),

	/**
	 * Explain current Protocol. This parameter produces a text message that
	 * describes the currently selected protocol. if 1, send current protocol
	 * description.
	 */
	DESCRIBE_PROTOCOL("DP"),

	/**
	 * Explain current Protocol Number. This parameter produces the Protocol
	 * Number of the currently selected protocol. When this message is requested
	 * when it is set to ATDP, Protocol Number 5 for example will be sent back
	 * as A10. When it is set to ATDPN, Protocol Number 5 will be returned as
	 * 5.
	 */
	DESCRIBE_PROTOCOL_NUMBER("DPN"),

	/**
	 * monitor received data for PGN XXXXXXXX
	 */
	MONITOR_PGN(2, "MP");

	/**
	 * Fixed text pieces of the command; arguments are placed between consecutive pieces, so a
	 * command with N parameters may have up to N+1 pieces.
	 */
	private final String[] sections;
	/**
	 * Exact number of arguments AtRequest.getAtRequest demands; a mismatch there throws
	 * IllegalArgumentException.
	 */
	private final int paramsRequired;

	/**
	 * 
	 * @param commandSection
	 *            the whole command, which takes no parameters
	 */
	private AtCommand(String commandSection) {
		// A parameterless command is one piece, for example "E0", sent as "ATE0".
		this.sections = new String[1];
		sections[0] = commandSection;
		this.paramsRequired = 0;
	}

	/**
	 * 
	 * @param paramsRequired
	 *            number of parameters the command takes
	 * @param commandSections
	 *            sections of the command split by parameters
	 */
	private AtCommand(int paramsRequired, String... commandSections) {
		// Pieces are stored as given, so PROG_PAR_SET_VALUE with "PP","SV" and args "2E","AABBCC"
		// builds "ATPP2ESVAABBCC".
		this.sections = commandSections;
		this.paramsRequired = paramsRequired;
	}

	/**
	 * Returns the internal array itself, so a caller writing into it changes the command text for
	 * every later request.
	 */
	public String[] getCommandSections() {
		return sections;
	}

	/**
	 * Zero for every constant built from a single string.
	 */
	public int getParamsRequired() {
		return paramsRequired;
	}
}
