/*
 * Models the ECU memory as five blocks, each a VmMemory at a fixed base address on the one
 * EgProtocol, with every variable built against its block by byte size. Panels reach the variables
 * through the public block fields. The erase methods zero a map's sector variables and its point
 * counter, writing each back. Cmd hands a command code to the protocol's queue and reads the
 * settings block again once the command has gone through.
 */
package eco2.memory;

import eg.protocol.EgProtocol;
import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

import java.io.IOException;

/**
 * The ECU's memory as the program sees it: its blocks, each variable at its address. Sizes in
 * bytes; units as the panels show them (times in 0.01 ms, voltages in 0.01 V, pressures in kPa).
 */
public class Memory {
	/**
	 * MAP_SECTORS sets how many 40-byte sector variables each collected map has. MAP_POINTS sets
	 * the byte length of multiplier and multiplierRef and the length of the four internal map
	 * arrays. CYLINDERS sets the length of the per-cylinder time arrays.
	 */
	public static final int MAP_SECTORS = 20;
	public static final int MAP_POINTS = 20;
	public static final int CYLINDERS = 8;

	/**
	 * Kept for Cmd, which as an inner class reaches it and settings through the enclosing Memory.
	 */
	private final EgProtocol egp;
	public final Config config;
	public final Settings settings;
	public final Maps maps;
	public final Readings readings;
	public final ObdSettings obdSettings;
	public final Cmd cmd;

	public Memory(EgProtocol pEgp) {
		egp = pEgp;
		// Base addresses of the blocks: config 0x0000, settings 0x0100, maps 0x0400, readings
		// 0x0C00, OBD settings 0x0E00. The boolean flags are passed through to VmMemory unchanged.
		config = new Config(new VmMemory(pEgp, 0x0000, true, false));
		settings = new Settings(new VmMemory(pEgp, 0x0100, true, true));
		maps = new Maps(new VmMemory(pEgp, 0x0400, true, true));
		readings = new Readings(new VmMemory(pEgp, 0x0C00, false, false));
		obdSettings = new ObdSettings(new VmMemory(pEgp, 0x0E00, true, true));
		cmd = new Cmd();
	}

	/**
	 * Builds pCount variables of pSize bytes each on pMemory, in index order. A pCount of 0 gives
	 * an empty array.
	 */
	private static VmVariable[] array(VmMemory pMemory, int pCount, int pSize) {
		VmVariable[] vars = new VmVariable[pCount];
		for(int i = 0; i < pCount; i++) vars[i] = new VmVariable(pMemory, pSize);
		return vars;
	}

	/**
	 * Clears the petrol map points collected by the ECU.
	 */
	public void erasePetrolMap() {
		erase(maps.petrolMap, maps.petrolPoints);
	}

	/**
	 * Clears the gas map points collected by the ECU.
	 */
	public void eraseGasMap() {
		erase(maps.gasMap, maps.gasPoints);
	}

	/**
	 * Each sector gets a zero-filled array of its own size (40 bytes, which the Maps comment reads
	 * as ten empty entries) and is written on its own. For one map that means 20 sector writes,
	 * then the point counter set to 0 and written last.
	 */
	private static void erase(VmVariable[] pSectors, VmVariable pPoints) {
		for(VmVariable sector : pSectors) {
			sector.setData(new byte[sector.getSize()], true);
			sector.write();
		}
		pPoints.setInt(0, true);
		pPoints.write();
	}

	public static class Config {
		public final VmMemory memory;
		public final VmVariable prodId, compId, ecuVersion, firmwareVersion, serialNumber;
		public final VmVariable allWorkingTime, gasWorkingTime, lastPCIdNumber, lastModifyTime;
		public final VmVariable firmFeatures, eepromKey;

		/**
		 * The sizes here add up to 35 bytes: 2 + 1 + 2 + 2, then seven 4-byte values.
		 */
		Config(VmMemory m) {
			memory = m;
			prodId = new VmVariable(m, 2);
			compId = new VmVariable(m, 1);
			ecuVersion = new VmVariable(m, 2);
			firmwareVersion = new VmVariable(m, 2);
			serialNumber = new VmVariable(m, 4);
			allWorkingTime = new VmVariable(m, 4);
			gasWorkingTime = new VmVariable(m, 4);
			lastPCIdNumber = new VmVariable(m, 4);
			lastModifyTime = new VmVariable(m, 4);
			firmFeatures = new VmVariable(m, 4);
			eepromKey = new VmVariable(m, 4);
		}
	}

	public static class Settings {
		public final VmMemory memory;
		public final VmVariable bitSettings1, bitSettings2, bitSettings3, bitSettings4;
		public final VmVariable cylWorking, cylNumbers, gasLevelSensorType;
		public final VmVariable[] diodeLimit;
		public final VmVariable diodeLimit1, diodeLimit2, diodeLimit3, diodeLimit4;
		public final VmVariable multiplier, multiplierRef, autoAdapMaxChange, autoAdapPeriod;
		public final VmVariable additiveCorrection1, idleInjectionTime, injectionType, minPetrolInjectionTime;
		public final VmVariable lambdaSensorType, rpmSignalType, rpmDivisor, rpmSignalLevel;
		public final VmVariable injectorsType, changeoverTimePerCyl, changeoverTimeCold, changeoverTimeHot;
		public final VmVariable injectorsWarmingUptime, minGasInjectionTime, pressSensorType, minGasPress;
		public final VmVariable workGasPress, gasPressErrorTime, gasPressCorrection, tempGasSensorType;
		public final VmVariable minGasTemp, gasTempCorrection, gasTempAutocalib, longSwitchFunction;
		public final VmVariable minFirstRPM, maxLoad, maxRPM, minRpm;
		/** 0 off, 1 on: start on gas when it was on gas at the stop; keep the injectors turned off; built-in injector characteristics. */
		public final VmVariable autostartOnGas, rememberGasInjState, buildInCharacter;

		Settings(VmMemory m) {
			memory = m;
			bitSettings1 = new VmVariable(m, 2);
			bitSettings2 = new VmVariable(m, 2);
			bitSettings3 = new VmVariable(m, 2);
			bitSettings4 = new VmVariable(m, 2);
			cylWorking = new VmVariable(m, 1);
			cylNumbers = new VmVariable(m, 1);
			gasLevelSensorType = new VmVariable(m, 1);
			// The array and diodeLimit1 to diodeLimit4 hold the same four objects, so a change
			// made through either form is seen through the other.
			diodeLimit = array(m, 4, 1);
			diodeLimit1 = diodeLimit[0];
			diodeLimit2 = diodeLimit[1];
			diodeLimit3 = diodeLimit[2];
			diodeLimit4 = diodeLimit[3];
			// Each is a single variable of MAP_POINTS bytes (20), not an array of variables.
			multiplier = new VmVariable(m, MAP_POINTS);
			multiplierRef = new VmVariable(m, MAP_POINTS);
			autoAdapMaxChange = new VmVariable(m, 1);
			autoAdapPeriod = new VmVariable(m, 1);
			additiveCorrection1 = new VmVariable(m, 2, true);
			idleInjectionTime = new VmVariable(m, 2);
			injectionType = new VmVariable(m, 1);
			minPetrolInjectionTime = new VmVariable(m, 1);
			lambdaSensorType = new VmVariable(m, 1);
			rpmSignalType = new VmVariable(m, 1);
			rpmDivisor = new VmVariable(m, 1);
			rpmSignalLevel = new VmVariable(m, 1);
			injectorsType = new VmVariable(m, 1);
			changeoverTimePerCyl = new VmVariable(m, 1);
			changeoverTimeCold = new VmVariable(m, 1);
			changeoverTimeHot = new VmVariable(m, 1);
			injectorsWarmingUptime = new VmVariable(m, 1);
			minGasInjectionTime = new VmVariable(m, 2);
			pressSensorType = new VmVariable(m, 1);
			minGasPress = new VmVariable(m, 1);
			workGasPress = new VmVariable(m, 2);
			gasPressErrorTime = new VmVariable(m, 1);
			gasPressCorrection = new VmVariable(m, 1);
			tempGasSensorType = new VmVariable(m, 1);
			minGasTemp = new VmVariable(m, 1, true);
			gasTempCorrection = new VmVariable(m, 1);
			gasTempAutocalib = new VmVariable(m, 1);
			longSwitchFunction = new VmVariable(m, 1);
			minFirstRPM = new VmVariable(m, 2);
			maxLoad = new VmVariable(m, 1, true);
			maxRPM = new VmVariable(m, 2, true);
			minRpm = new VmVariable(m, 2, true);
			autostartOnGas = new VmVariable(m, 1);
			rememberGasInjState = new VmVariable(m, 1);
			buildInCharacter = new VmVariable(m, 1);
		}
	}

	/**
	 * The map points the ECU collects: per sector up to 10 entries of 4 bytes (all zero = empty),
	 * and the internal maps as pairs of time and pressure (zero = unused).
	 */
	public static class Maps {
		public final VmMemory memory;
		public final VmVariable[] petrolMap, gasMap;
		public final VmVariable[] petrolMapTime, petrolMapPress, gasMapTime, gasMapPress;
		public final VmVariable petrolPoints, gasPoints;

		Maps(VmMemory m) {
			memory = m;
			// The sizes add up to 1764 bytes: 2 × 20 × 40 = 1600 for the sectors, 4 × 20 × 2 = 160
			// for the time and pressure pairs, and 4 for the two counters. The readings block
			// starts 0x800 = 2048 bytes above this one.
			petrolMap = array(m, MAP_SECTORS, 40);
			gasMap = array(m, MAP_SECTORS, 40);
			petrolMapTime = array(m, MAP_POINTS, 2);
			petrolMapPress = array(m, MAP_POINTS, 2);
			gasMapTime = array(m, MAP_POINTS, 2);
			gasMapPress = array(m, MAP_POINTS, 2);
			petrolPoints = new VmVariable(m, 2);
			gasPoints = new VmVariable(m, 2);
		}
	}

	/**
	 * The live values, read again and again while connected.
	 */
	public static class Readings {
		public final VmMemory memory;
		public final VmVariable rpm, mode, conditions1, conditions2, conditions3, conditions4;
		public final VmVariable errors, gasLevel, injEmuState, injTestState, lambda1, lambda2;
		public final VmVariable pressGas, pressMap, tempGas, voltage, switchState;
		public final VmVariable[] gasTime, petrolTime;
		public final VmVariable petrolTime1;

		Readings(VmMemory m) {
			memory = m;
			rpm = new VmVariable(m, 2);
			mode = new VmVariable(m, 1);
			conditions1 = new VmVariable(m, 2);
			conditions2 = new VmVariable(m, 2);
			conditions3 = new VmVariable(m, 2);
			conditions4 = new VmVariable(m, 2);
			errors = new VmVariable(m, 8);
			gasLevel = new VmVariable(m, 1);
			// One 2-byte time per cylinder, 8 of each, with index 0 being the first cylinder.
			gasTime = array(m, CYLINDERS, 2);
			petrolTime = array(m, CYLINDERS, 2);
			// Same object as petrolTime[0], kept under its own name for code that reads only the
			// first cylinder.
			petrolTime1 = petrolTime[0];
			injEmuState = new VmVariable(m, 1);
			injTestState = new VmVariable(m, 1);
			lambda1 = new VmVariable(m, 2);
			lambda2 = new VmVariable(m, 2);
			pressGas = new VmVariable(m, 2);
			pressMap = new VmVariable(m, 2);
			// tempGas is the only reading built with the extra true argument, as minGasTemp,
			// maxLoad, maxRPM and minRpm are in Settings.
			tempGas = new VmVariable(m, 1, true);
			voltage = new VmVariable(m, 2);
			switchState = new VmVariable(m, 1);
		}
	}

	public static class ObdSettings {
		public final VmMemory memory;
		public final VmVariable parameters;

		ObdSettings(VmMemory m) {
			memory = m;
			// The whole OBD block is this one 4-byte variable.
			parameters = new VmVariable(m, 4);
		}
	}

	/**
	 * Commands to the ECU: 1 petrol, 2 gas, 7 erase stored errors, 9 start autocalibration, 16
	 * switch on/off, 27 calculate the multiplier adjustments. The settings, which a command may
	 * change, are read again after it.
	 */
	public class Cmd {
		/**
		 * Returns at once; the command runs whenever the protocol's queue reaches the task. If
		 * command throws, the settings read is skipped. Any IOException from either call ends the
		 * task without reaching the caller, so the caller learns nothing of success.
		 */
		public void sendCommand(final int pCode) {
			egp.queue(() -> {
				try {
					egp.command(pCode);
					// The whole settings block is reread rather than single variables, because any
					// command may change any setting.
					settings.memory.read();
				}
				catch(IOException e) {
				}
			});
		}
	}
}
