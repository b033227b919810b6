package eco2;

import eg.common.ReportFile;
import eg.common.debug.Debug;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

/**
 * How long the user keeps each window open, by the window's report id. At the close of the
 * program the report is stored in the data folder and, if the user allows it, sent to the
 * software repository with the reports kept before.
 */
public class UserUseStatistics extends Debug {
	private final String progVer;
	private final String pcIdString;
	private final ReportFile reports;
	/**
	 * A TreeMap, so the report lists the ids in ascending order.
	 */
	private final Map<Integer, Long> visibleTime = new TreeMap<Integer, Long>();
	/**
	 * Copy-on-write, so a counter added while onClose walks the list does not break the loop.
	 */
	private final List<VisibleTime> counters = new CopyOnWriteArrayList<VisibleTime>();
	private boolean sendingAllowed;

	public UserUseStatistics(JFrame pMain, String pProgVer, String pPcIdString, String pDataDir, String pRepoUrl) {
		progVer = pProgVer;
		pcIdString = pPcIdString;
		reports = new ReportFile(Path.of(pDataDir, "statistics.txt"), pRepoUrl, "statistics");
	}

	/**
	 * Whether reports may be sent (the preference "Send statistics of software usage").
	 */
	public void setSendingAllowed(boolean pAllowed) {
		sendingAllowed = pAllowed;
	}

	/**
	 * Counts the time the window is visible under the report id; onClose counts it up to then if
	 * the window is still open.
	 */
	public void addReportVisibleTime(final int pId, Window pOwner, Window pWindow) {
		// A window that is already visible counts from now; any other counts from its next show.
		VisibleTime counter = new VisibleTime(pId, pWindow.isVisible());
		counters.add(counter);
		pWindow.addComponentListener(counter);
	}

	private class VisibleTime extends ComponentAdapter {
		private final int id;
		private long shown;

		VisibleTime(int pId, boolean pVisible) {
			id = pId;
			// 0 means the window is not being counted.
			shown = pVisible ? System.currentTimeMillis() : 0;
		}

		@Override
		public void componentShown(ComponentEvent e) {
			// Holds the same lock as add and onClose, so a hide and onClose cannot count one span
			// twice.
			synchronized(UserUseStatistics.this) {
				shown = System.currentTimeMillis();
			}
		}

		@Override
		public void componentHidden(ComponentEvent e) {
			count();
		}

		void count() {
			synchronized(UserUseStatistics.this) {
				// Example: shown at 10 000 ms and hidden at 25 500 ms adds 15 500. Resetting to 0
				// makes a second count add nothing.
				if(shown != 0) add(id, System.currentTimeMillis() - shown);
				shown = 0;
			}
		}
	}

	private synchronized void add(int pId, long pTime) {
		visibleTime.merge(pId, pTime, Long::sum);
	}

	public synchronized void onClose() {
		// Counts still-open windows up to now, so their time is in this line.
		for(VisibleTime c : counters) c.count();
		StringBuilder line = new StringBuilder(LocalDateTime.now() + ";" + progVer + ";" + pcIdString);
		// Line: time;version;pc id;id=seconds... The seconds are truncated, so 15 500 ms is
		// written as 15.
		for(Map.Entry<Integer, Long> e : visibleTime.entrySet()) line.append(";").append(e.getKey()).append("=").append(e.getValue() / 1000);
		// Cleared, so a second onClose writes only the time counted since.
		visibleTime.clear();
		try {
			reports.add(line.toString());
		}
		catch(IOException e) {
			// A failed write is only logged; sending still goes ahead with the reports kept
			// before.
			debug(LEVEL_DEBUG, "onClose", "%s", e.getMessage());
		}
		if(sendingAllowed) debug(LEVEL_DEBUG, "onClose", "sent: %b", reports.send());
	}
}
