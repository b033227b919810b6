package eco2.binder;

import eco2.MainProgram;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * The start panel's choice to the main window's tab: the panel hides itself on a choice.
 */
public class VisibleBind {
	/**
	 * The tab of each start-panel choice (petrol, gas, changeover, calibration, map, advanced, OBD,
	 * oscilloscope, scan, load test); -1: no tab, the OBD window opens instead.
	 */
	private static final int[] TAB = {0, 1, 2, 3, 3, 7, -1, 4, 5, 6};

	public void bind(final MainProgram mp) {
		// A face without a start panel or without tabs gets no binding at all.
		if(mp.ctrl.misc.welcomePanel == null || mp.ctrl.misc.tabbPanel == null) return;
		mp.ctrl.misc.welcomePanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				int choice = mp.ctrl.misc.welcomePanel.getSelectedIndex();
				// Skips a negative choice, a choice past the table, the OBD choice (-1), and a tab
				// this face does not have.
				if(choice >= 0 && choice < TAB.length && TAB[choice] >= 0 && TAB[choice] < mp.ctrl.misc.tabbPanel.getTabCount())
					mp.ctrl.misc.tabbPanel.setSelectedIndex(TAB[choice]);
			}
		});
	}
}
