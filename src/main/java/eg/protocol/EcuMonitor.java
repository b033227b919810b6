/*
 * Builds a listener that, on each run, appends one semicolon-separated record to monitor.txt under
 * the data folder through ReportFile. It then saves a settings file named after the ECU serial
 * through FileMemory and asks ReportFile to send. Fixed strings come from the constructor; ECU
 * values are taken when the listener runs.
 */
package eg.protocol;

import eg.common.ReportFile;
import eg.common.debug.Debug;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;

/**
 * The service monitoring: at each connect end records the ECU's data (and a copy of its settings)
 * in the data folder and sends the records not sent yet to the monitoring server.
 */
public class EcuMonitor extends Debug {
	private final String softName, progVer, langShort, pcIdString, dataDir;
	/**
	 * These are read only when the listener runs, so a record holds their values at that moment
	 * rather than at construction.
	 */
	private final VmVariable serialNumber, ecuVersion, firmwareVersion, allWorkingTime, gasWorkingTime;
	private final FileMemory fileMemory;
	private final ReportFile reports;

	public EcuMonitor(String pUrl, String pSoftName, String pProgVer, String pLangShort, String pPcIdString, String pDataDir, VmVariable pSerialNumber, VmVariable pEcuVersion, VmVariable pFirmwareVersion, VmVariable pAllWorkingTime, VmVariable pGasWorkingTime, FileMemory pFileMemory) {
		softName = pSoftName;
		progVer = pProgVer;
		langShort = pLangShort;
		pcIdString = pPcIdString;
		dataDir = pDataDir;
		serialNumber = pSerialNumber;
		ecuVersion = pEcuVersion;
		firmwareVersion = pFirmwareVersion;
		allWorkingTime = pAllWorkingTime;
		gasWorkingTime = pGasWorkingTime;
		fileMemory = pFileMemory;
		reports = new ReportFile(Path.of(pDataDir, "monitor.txt"), pUrl, "data");
	}

	public ActionListener getMonitorListener() {
		return e -> {
			// Taken once, so the record and the settings file name carry the same serial; for
			// "00A1" the file is ecu_00A1.set in dataDir.
			String serial = serialNumber.getHexMsb();
			String record = String.join(";", LocalDateTime.now().toString(), serial, ecuVersion.getHexMsb(), firmwareVersion.getHexMsb(),
					String.valueOf(allWorkingTime.getInt()), String.valueOf(gasWorkingTime.getInt()), softName, progVer, langShort, pcIdString);
			try {
				reports.add(record);
			}
			catch(IOException ex) {
				// A failed append is only logged; the settings save and the send below still run.
				debug(LEVEL_DEBUG, "monitor", "%s", ex.getMessage());
			}
			// saveToFile opens a new FileOutputStream, which replaces an earlier file for the same
			// serial.
			fileMemory.saveToFile(dataDir + "/ecu_" + serial + ".set");
			debug(LEVEL_DEBUG, "monitor", "sent: %b", reports.send());
		};
	}
}
