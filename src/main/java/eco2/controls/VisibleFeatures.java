package eco2.controls;

import eg.protocol.VmVariable;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows components by the ECU's firmware features: feature n is bit n of firmFeatures, and for n
 * from 32 up bit n-32 of the selector (eepromKey).
 */
public class VisibleFeatures {
	private final Visibility visibility;
	private final Map<Component, int[]> components = new LinkedHashMap<Component, int[]>();
	private VmVariable features, selector;

	public VisibleFeatures(Visibility pVisibility) {
		visibility = pVisibility;
	}

	/**
	 * The component is seen while the feature bit is pVisibleWhenSet.
	 */
	public void addCmp(Component pComponent, int pFeature, boolean pVisibleWhenSet) {
		components.put(pComponent, new int[] {pFeature, pVisibleWhenSet ? 1 : 0});
		update();
	}

	public void setVisibleVarAndSelector(VmVariable pFeatures, VmVariable pSelector) {
		features = pFeatures;
		selector = pSelector;
		features.addChangeListener(v -> update());
		selector.addChangeListener(v -> update());
		update();
	}

	public boolean isFeature(int pFeature) {
		if(features == null) return false;
		return pFeature < 32 ? features.getBit(pFeature) : selector.getBit(pFeature - 32);
	}

	private void update() {
		for(Map.Entry<Component, int[]> e : components.entrySet()) visibility.set(this, e.getKey(), isFeature(e.getValue()[0]) == (e.getValue()[1] == 1));
	}
}
