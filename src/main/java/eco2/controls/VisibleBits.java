package eco2.controls;

import eg.protocol.VmVariable;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows components by one bit of an ECU variable (bitSettings3, bitSettings4, the OBD parameters).
 */
public class VisibleBits {
	private final Visibility visibility;
	private final Map<Component, int[]> components = new LinkedHashMap<Component, int[]>();
	private VmVariable var;

	public VisibleBits(Visibility pVisibility) {
		visibility = pVisibility;
	}

	/**
	 * The component is seen while the bit is pVisibleWhenSet.
	 */
	public void addCmp(Component pComponent, int pBit, boolean pVisibleWhenSet) {
		components.put(pComponent, new int[] {pBit, pVisibleWhenSet ? 1 : 0});
		update();
	}

	public void setVisibleVar(VmVariable pVar) {
		var = pVar;
		var.addChangeListener(v -> update());
		update();
	}

	private void update() {
		for(Map.Entry<Component, int[]> e : components.entrySet()) {
			boolean set = var != null && var.getBit(e.getValue()[0]);
			visibility.set(this, e.getKey(), set == (e.getValue()[1] == 1));
		}
	}
}
