package eco2.binder;

import eco2.MainProgram;
import eg.components.GradientPanel;
import eg.plaf.subway.SwayLookAndFeel;

import java.util.ArrayList;

/**
 * The panels painted with the theme's gradient: primary container at the top, secondary container
 * at the bottom. bind colours them, and again after a theme change.
 */
public class GradientFunc {
	private final ArrayList<GradientPanel> panels = new ArrayList<GradientPanel>();

	public void addPanel(GradientPanel pPanel) {
		// A null is ignored, so a face may pass panels it lacks.
		if(pPanel != null) panels.add(pPanel);
	}

	/**
	 * Adds a panel of a window built later and colours it at once.
	 */
	public void addPanelAndSetColor(GradientPanel pPanel) {
		addPanel(pPanel);
		// Coloured here because bind has already run and does not reach panels added later.
		setColor(pPanel);
	}

	public void bind(MainProgram mp) {
		// Runs again after a theme change, so the current theme's colours are read each time.
		for(GradientPanel p : panels) setColor(p);
	}

	private static void setColor(GradientPanel pPanel) {
		if(pPanel == null) return;
		pPanel.setBeginColor(SwayLookAndFeel.getPrimaryContainer());
		pPanel.setEndColor(SwayLookAndFeel.getSecondaryContainer());
		pPanel.repaint();
	}
}
