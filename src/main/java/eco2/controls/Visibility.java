package eco2.controls;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Shows a component only while every visibility controller that registered it lets it be seen.
 */
public class Visibility {
	/**
	 * For each component, the last verdict of each controller; a controller's new verdict replaces
	 * its old one.
	 */
	private final Map<Component, Map<Object, Boolean>> verdicts = new HashMap<Component, Map<Object, Boolean>>();

	/**
	 * The verdict of one controller on one component; the component is shown when all its
	 * controllers say true.
	 */
	public synchronized void set(Object pController, Component pComponent, boolean pVisible) {
		Map<Object, Boolean> map = verdicts.computeIfAbsent(pComponent, c -> new HashMap<Object, Boolean>());
		map.put(pController, pVisible);
		// One false from any controller hides the component.
		final boolean visible = !map.containsValue(false);
		// The verdict is taken under the lock and applied later on the Swing event thread, in the
		// order of the calls.
		SwingUtilities.invokeLater(() -> pComponent.setVisible(visible));
	}
}
