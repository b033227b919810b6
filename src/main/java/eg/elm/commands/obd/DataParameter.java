package eg.elm.commands.obd;

/**
 * Standard emission-related OBD-II Parameter IDs
 */
public enum DataParameter {
	/*
	 * bytesCount = number of data bytes returned
	 * 
	 * ResponseClass may be null, default DataResponse, is the name of the
	 * subclass of DataResponse used for this PID, essentially the way to handle
	 * special cases and add more functionality
	 * 
	 * Unit may be null, the unit attached to the data sent back
	 * 
	 * Responses: A data byte yields the raw value A, B, C or D. These values
	 * are generally used in a formula to obtain the value.
	 */

	PIDS_SUPPORTED_01_20(4, null, ResponseClass.DATA_RESPONSE),
	CLEARING_STATUS(4, null, ResponseClass.DATA_RESPONSE),
	FREEZE_DTC(2, null, ResponseClass.DATA_RESPONSE),
	FUEL_SYSTEM_STATUS(2, null, ResponseClass.DATA_RESPONSE),
	// Note it is optional if a vehicle supports a PID then it responds with
	// valid data or NO DATA.
	CALCULATED_ENGINE_LOAD(2, null, ResponseClass.DATA_RESPONSE),
	ENGINE_COOLANT_TEMP(2, null, ResponseClass.DATA_RESPONSE),
	STFT_B1(2, Unit.PERCENT, ResponseClass.DATA_RESPONSE), // short term fuel trim - bank 1
	LTFT_B1(2, Unit.PERCENT, ResponseClass.DATA_RESPONSE), // long term fuel trim - bank 1
	STFT_B2(2, Unit.PERCENT, ResponseClass.DATA_RESPONSE), // short term fuel trim - bank 2
	LTFT_B2(2, Unit.PERCENT, null), // long term fuel trim - bank 2
	FUEL_PRESSURE(2, Unit.KILOPASCAL, ResponseClass.DATA_RESPONSE),
	INTAKE_MAN_PRESS(1, Unit.KILOPASCAL, ResponseClass.DATA_RESPONSE),
	ENGINE_RPM(2, null, ResponseClass.RPM_RESPONSE),
	VEHICLE_SPEED(2, null, ResponseClass.DATA_RESPONSE),
	TIMMING_ADVANCE(1, Unit.DEG_BEF_TDC, ResponseClass.DATA_RESPONSE),

	INTAKE_AIR_TEMP(1, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE),
	// MAF = mass air flow
	MAF_AIRFLOW(2, Unit.GRAMS_PER_SEC, ResponseClass.DATA_RESPONSE),
	THROTTLE_POS(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),

	SECONDARY_AIR_STATUS(1, null, ResponseClass.DATA_RESPONSE),
	O2_SENSOR_POSITIONS_2B(2, null, ResponseClass.DATA_RESPONSE),
	OXYGEN_SENSOR_1(2, null, ResponseClass.DATA_RESPONSE),
	OXYGEN_SENSOR_2(2, null, ResponseClass.DATA_RESPONSE),
	OXYGEN_SENSOR_3(2, null, ResponseClass.DATA_RESPONSE),
	OXYGEN_SENSOR_4(2, null, ResponseClass.DATA_RESPONSE),
	OXYGEN_SENSOR_5(2, null, ResponseClass.DATA_RESPONSE),
	OXYGEN_SENSOR_6(2, null, ResponseClass.DATA_RESPONSE),
	OXYGEN_SENSOR_7(2, null, ResponseClass.DATA_RESPONSE),
	OXYGEN_SENSOR_8(2, null, ResponseClass.DATA_RESPONSE),
	OBD_COMPUTER_SPEC(1, null, ResponseClass.DATA_RESPONSE),
	O2_SENSOR_POSITIONS_4B(1, null, ResponseClass.DATA_RESPONSE),
	AUX_INPUT_STAT(1, null, ResponseClass.DATA_RESPONSE),
	RUNTIME_START(2, null, ResponseClass.DATA_RESPONSE),

	PIDS_SUPPORTED_21_40(4, null, ResponseClass.DATA_RESPONSE),
	MIL_TRAVLD_DIST(2, Unit.KILOMETERS, ResponseClass.DATA_RESPONSE),
	FUEL_RAIL_PRESS(2, null, ResponseClass.DATA_RESPONSE),
	FUEL_RAIL_GAUGE_PRESS(2, null, ResponseClass.DATA_RESPONSE),
	EXT_OXYGEN_SENSOR_1(4, null, ResponseClass.DATA_RESPONSE),
	EXT_OXYGEN_SENSOR_2(4, null, ResponseClass.DATA_RESPONSE),
	EXT_OXYGEN_SENSOR_3(4, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	EXT_OXYGEN_SENSOR_4(4, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	EXT_OXYGEN_SENSOR_5(4, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	EXT_OXYGEN_SENSOR_6(4, Unit.PERCENT, null),
	EXT_OXYGEN_SENSOR_7(4, Unit.KILOPASCAL, ResponseClass.DATA_RESPONSE),
	EXT_OXYGEN_SENSOR_8(4, Unit.KILOPASCAL, ResponseClass.DATA_RESPONSE),

	EGR(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	EGR_ERROR(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	EVAPORATION_PURGE(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	FUEL_LEVEL(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	WARMUPS_SINCE_CLEARED(2, Unit.COUNT, ResponseClass.DATA_RESPONSE),
	DISTANCE_SINCE_CLEARED(1, Unit.KILOMETERS, ResponseClass.DATA_RESPONSE),
	EVAPORATION_SYS_VAP_PRESSURE(1, Unit.PASCAL, ResponseClass.DATA_RESPONSE),
	ABS_BAR_PRESS(2, null, ResponseClass.DATA_RESPONSE),
	EX2_OXYGEN_SENSOR_1(4, null, ResponseClass.DATA_RESPONSE),
	EX2_OXYGEN_SENSOR_2(4, null, ResponseClass.DATA_RESPONSE),
	EX2_OXYGEN_SENSOR_3(4, null, ResponseClass.DATA_RESPONSE),
	EX2_OXYGEN_SENSOR_4(4, null, ResponseClass.DATA_RESPONSE),
	EX2_OXYGEN_SENSOR_5(4, null, ResponseClass.DATA_RESPONSE),
	EX2_OXYGEN_SENSOR_6(4, null, ResponseClass.DATA_RESPONSE),
	EX2_OXYGEN_SENSOR_7(4, null, ResponseClass.DATA_RESPONSE),
	EX2_OXYGEN_SENSOR_8(4, null, ResponseClass.DATA_RESPONSE),
	CATALYST_TEMP_1(2, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE),
	CATALYST_TEMP_2(2, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE),
	CATALYST_TEMP_3(2, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE),
	CATALYST_TEMP_4(2, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE),

	PIDS_SUPPORTED_41_60(4, null, ResponseClass.DATA_RESPONSE),
	MONITOR_STATUS(4, null, ResponseClass.DATA_RESPONSE),
	CONTRL_MOD_VOLT(2, Unit.VOLTS, ResponseClass.DATA_RESPONSE),
	ABS_LOAD_VAL(2, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	FUEL_AIR_EQUIV_RATIO(2, Unit.RATIO, ResponseClass.DATA_RESPONSE),
	REL_THROTTLE_POS(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	AMBIENT_AIR_TEMP(1, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE),
	ABS_THROTTLE_POS_B(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	ABS_THROTTLE_POS_C(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	ABS_THROTTLE_POS_D(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	ABS_THROTTLE_POS_E(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	ABS_THROTTLE_POS_F(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	COMM_THROTTLE_ACT(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),

	TIME_RUN_MIL(2, Unit.MINUTES, ResponseClass.DATA_RESPONSE),
	TIME_TC_CLEARED(2, Unit.MINUTES, ResponseClass.DATA_RESPONSE),
	MAX_VALS(4, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE), // 4 bytes Maximum value for equivalence
									// ratio, oxygen sensor voltage, oxygen
									// sensor current, and
									// intake manifold absolute pressure
	AIR_FLOW_MAX_VAL(4, Unit.GRAMS_PER_SEC, ResponseClass.DATA_RESPONSE),
	FUEL_TYPE(1, null, ResponseClass.DATA_RESPONSE),
	ETHANOL_FUEL(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	ABS_EVAP_VAPOR_PRESS(2, Unit.KILOPASCAL, ResponseClass.DATA_RESPONSE), // 2 bytes Absolute Evap system
												// Vapor Pressure
	EVAP_VAPOR_PRESS(2, Unit.PASCAL, ResponseClass.DATA_RESPONSE),
	STSOST_1(2, null, ResponseClass.DATA_RESPONSE),// 2 bytes Short term secondary oxygen sensor
								// trims, A: bank 1, B: bank 3
	LTSOST_1(2, null, ResponseClass.DATA_RESPONSE), // 2 bytes Long term secondary oxygen sensor
								// trims, A: bank 1, B: bank 3
	STSOST_2(2, null, ResponseClass.DATA_RESPONSE), // 2 bytes Short term secondary oxygen sensor
								// trims, A: bank 2, B: bank 4
	LTSOST_2(2, null, ResponseClass.DATA_RESPONSE), // 2 bytes Long term secondary oxygen sensor
								// trims, A: bank 2, B: bank 4
	FUEL_RAIL_ABS_PRESS(2, Unit.KILOPASCAL, ResponseClass.DATA_RESPONSE),
	REL_ACC_PEDAL_POS(2, null, ResponseClass.DATA_RESPONSE),
	BATT_PACK_LIFE(2, null, ResponseClass.DATA_RESPONSE),
	OIL_TEMP(1, null, ResponseClass.DATA_RESPONSE),
	FUEL_INJ_TIMING(1, null, ResponseClass.DATA_RESPONSE),
	ENGINE_FUEL_RATE(1, null, ResponseClass.DATA_RESPONSE),
	EMMISSION_REQ(2, null, ResponseClass.DATA_RESPONSE),

	PIDS_SUPPORTED_61_80(4, null, ResponseClass.DATA_RESPONSE),
	DRIVER_DEMAND_ENGINE(2, Unit.KILOMETERS, ResponseClass.DATA_RESPONSE),
	ACTUAL_ENGINE(2, null, ResponseClass.DATA_RESPONSE),
	ENGINE_REFERENCE_TORQUE(2, null, ResponseClass.DATA_RESPONSE),
	ENGINE_PERCENT_TORQUE(4, null, ResponseClass.DATA_RESPONSE),
	AUX_IO_SUPPORT(4, null, ResponseClass.DATA_RESPONSE),
	MAF_SENSOR(4, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	ENGINE_COOLANT_TEMP2(4, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	INTAKE_AIR_TEMP_SENSOR(4, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	COMMANDED_EGR_EGR_ERR(4, Unit.PERCENT, null),
	COMMANDED_DIESEL_INTAKE_AIR_FLOW(4, Unit.KILOPASCAL, ResponseClass.DATA_RESPONSE),
	EGR_TEMP(4, Unit.KILOPASCAL, ResponseClass.DATA_RESPONSE),
	COMMANDED_THRTL_CTRL(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	FUEL_PRESS_CTRL_SYS(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	INJ_PRESS_CTRL_SYS(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE),
	TCHRG_COMPR_IN_PRESS(1, Unit.PERCENT, ResponseClass.DATA_RESPONSE), // Turbocharger compressor inlet
											// pressure
	BOOST_PRESS_CTRL(2, Unit.COUNT, ResponseClass.DATA_RESPONSE),
	VGT(1, Unit.KILOMETERS, ResponseClass.DATA_RESPONSE),
	WASTEGATE_CONTROL(1, Unit.PASCAL, ResponseClass.DATA_RESPONSE),
	EXHAUST_PRESS(2, null, ResponseClass.DATA_RESPONSE), // Exhaust Pressure Bytes: 2 Exhaust Pressure
									// (A*256)+B / 64 : [0 to 1023.98] kPa
									// (Absolute)
	TURBO_RPM(4, null, ResponseClass.DATA_RESPONSE), // Bytes: 4 Turbocharger RPM: (A*2^24)+(B*2^16) +
								// (C*2^8)+D : [0 to 2621439.75]
	TURBO_TEMP(4, null, ResponseClass.DATA_RESPONSE), // Bytes: 4 Turbocharger Temperature 1:
								// ((A*2^24)+(B*2^16)+(C*2^8)+D)/100 - 40 :
								// [-40 to 2621401.55] °C
	TURBO_TEMP2(4, null, ResponseClass.DATA_RESPONSE), // Bytes: 4 Turbocharger Temperature 2:
									// ((A*2^24)+(B*2^16)+(C*2^8)+D)/100 - 40 :
									// [-40 to 2621401.55] °C
	CHARGE_COOL_TEMP(4, null, ResponseClass.DATA_RESPONSE), // Bytes: 4 Charge Air Cooler Temperature
										// (CACT): ((A*2^24)+(B*2^16)+(C*2^8)+D)
										// / 100 - 40 : [-40 to 2621401.55] °C
	EXHAUST_TEMP_B1(4, null, ResponseClass.DATA_RESPONSE), // Bytes: 4 Exhaust Gas Temperature (Bank
										// 1): ((A*2^24)+(B*2^16)+(C*2^8)+D) /
										// 100 - 40 : [-40 to 2621401.55] °C
	EXHAUST_TEMP_B2(4, null, ResponseClass.DATA_RESPONSE), // Bytes: 4 Exhaust Gas Temperature (Bank
										// 2): ((A*2^24)+(B*2^16)+(C*2^8)+D) /
										// 100 - 40 : [-40 to 2621401.55] °C
	DPF(4, null, ResponseClass.DATA_RESPONSE), // Bytes: 4 Diesel particulate filter (DPF)
							// ((A*2^24)+(B*2^16)+(C*2^8)+D)
	DPF2(4, null, ResponseClass.DATA_RESPONSE), // Bytes: 4 Diesel particulate filter (DPF): Status
							// of regeneration and ((A*2^24)+(B*2^16)+(C*2^8)+D)
	// TODO continue with the rest of the values
	DPF_TEMP(2, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE), // Bytes: 2 Diesel Particulate Filter (DPF)
									// Temperature: ((A*256)+B) / 10 - 273 :
									// [-273 to 6279.5] °C
	NOX_NTE(2, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE), // Bytes: 2 NOx NTE Control Area Status
	PM_NTE(2, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE), // Bytes: 2 PM NTE Control Area Status
	/**
	 * Expects 13 data bytes, the largest count in this table.
	 */
	ENGINE_RUN_TIME(13, Unit.CELCIUS_DEG, ResponseClass.DATA_RESPONSE), // Bytes: 13 Engine Run Time
	PIDS_SUPPORTED_81_A0(4, null, ResponseClass.DATA_RESPONSE),
	ENGINE_RUN_TIME_AECD(4, null, ResponseClass.DATA_RESPONSE), // Bytes: 4 Engine Run Time for AECD #
											// 1 - #32: [0 to 4.294967295E9]
											// sec. bit encoded. [A7..D0] ==
											// [AECD#32..1]
	ENGINE_RUN_TIME_AECD2(2, null, ResponseClass.DATA_RESPONSE), // Bytes: 2 Engine Run Time for AECD #
											// 33 - #64: [0 to 4.294967295E9]
											// sec. bit encoded. [A7..D0] ==
											// [AECD#64..33]
	NOX_SENSOR(2, null, ResponseClass.DATA_RESPONSE), // Bytes: 2 NOx Sensor
	MANIFOLD_SURF_TEMP(2, null, ResponseClass.DATA_RESPONSE), // Bytes: 2 Manifold Surface Temperature
	NOX_REAGENT_SYS(2, null, ResponseClass.DATA_RESPONSE), // Bytes: 2 NOx Reagent System
	PM_SENSOR(2, Unit.PERCENT, ResponseClass.DATA_RESPONSE), // Bytes: 2 Particulate Matter (PM) Sensor
	INTAKE_MAN_ABS_PRESS(2, Unit.PERCENT, ResponseClass.DATA_RESPONSE), // Bytes: 2 Intake Manifold
											// Absolute Pressure:
	// ((A*256)+B) : [0 to 655.35] kPa (Absolute)

	PIDS_SUPPORTED_A1_C0(4, null, ResponseClass.DATA_RESPONSE),

	PIDS_SUPPORTED_C1_E0(4, null, ResponseClass.DATA_RESPONSE),

	/**
	 * The last two constants still take PIDs from their position, so they must stay after all
	 * named ones.
	 */
	UNKNOWN_1(2, null, ResponseClass.DATA_RESPONSE), UNKNOWN_2(1, null, ResponseClass.DATA_RESPONSE);

	/**
	 * Maps each kind of response to the class name that DataRequest loads by reflection; a renamed
	 * class only fails when a response is built.
	 */
	public static enum ResponseClass {
		DATA_RESPONSE("eg.elm.commands.obd.DataResponse"),
		RPM_RESPONSE("eg.elm.commands.obd.RpmDataResponse");
		private final String className;

		ResponseClass(String name) {
			this.className = name;
		}
	}

	/**
	 * Number of bytes returned from the RAW response message
	 */
	public final int bytesCount;
	/**
	 * The hex string of the command parameter
	 */
	public final String hexString;
	/**
	 * The canonical class name for the response class e.g.
	 * "eg.elm.commands.obd.DataResponse"
	 */
	public final String responseClassName;
	/**
	 * the unit of measurement used once a reading was produced and sent out
	 */
	public final Unit unit;

	/**
	 * Holds PID metadata; the PID number comes from declaration order, not from an argument.
	 */
	DataParameter(int bytesCount, Unit unit, ResponseClass responseClass) {
		this.bytesCount = bytesCount;
		this.unit = unit;
		// A null response class falls back to DataResponse, as for LTFT_B2 and
		// EXT_OXYGEN_SENSOR_6.
		this.responseClassName = (responseClass != null ? responseClass : ResponseClass.DATA_RESPONSE).className;
		// The PID is the ordinal as two uppercase hex digits, so the 13th constant, ENGINE_RPM at
		// ordinal 12, becomes "0C". Inserting, removing or reordering constants shifts every later
		// PID.
		this.hexString = String.format("%02X", this.ordinal());
	}
}
