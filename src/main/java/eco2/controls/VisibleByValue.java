package eco2.controls;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows each component added while a rule about the ECU holds for its value (a feature, a family,
 * a bit) as given: with true while it holds, with false while it does not.
 */
public abstract class VisibleByValue {
	private final Visibility visibility;
	/**
	 * Keeps the adding order; adding a component again replaces its value and rule.
	 */
	private final Map<Component, int[]> components = new LinkedHashMap<Component, int[]>();

	protected VisibleByValue(Visibility pVisibility) {
		visibility = pVisibility;
	}

	public void addCmp(Component pComponent, int pValue, boolean pWhenHolds) {
		// Stored as {value, 1 if shown while the rule holds, else 0}.
		components.put(pComponent, new int[] {pValue, pWhenHolds ? 1 : 0});
		update();
	}

	protected abstract boolean holds(int pValue);

	protected void update() {
		// Shown when the rule's state matches the wanted one, e.g. added with (5, false): seen
		// while rule 5 does not hold.
		for(Map.Entry<Component, int[]> e : components.entrySet()) visibility.set(this, e.getKey(), holds(e.getValue()[0]) == (e.getValue()[1] == 1));
	}
}
