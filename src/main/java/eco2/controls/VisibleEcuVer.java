package eco2.controls;

import eg.protocol.VmVariable;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows components by the ECU's family, the top nibble of ecuVersion (the index of
 * SoftConst.DEV_NAMES).
 */
public class VisibleEcuVer {
	private final Visibility visibility;
	private final Map<Component, int[]> components = new LinkedHashMap<Component, int[]>();
	private VmVariable ecuVersion;

	public VisibleEcuVer(Visibility pVisibility) {
		visibility = pVisibility;
	}

	/**
	 * The component is seen while the family is pFamily (pVisible true) or is not (false).
	 */
	public void addCmp(Component pComponent, int pFamily, boolean pVisible) {
		components.put(pComponent, new int[] {pFamily, pVisible ? 1 : 0});
		update();
	}

	public void setVisibleVar(VmVariable pEcuVersion) {
		ecuVersion = pEcuVersion;
		ecuVersion.addChangeListener(v -> update());
		update();
	}

	private void update() {
		int family = ecuVersion == null ? -1 : (ecuVersion.getInt() >> 12) & 0xF;
		for(Map.Entry<Component, int[]> e : components.entrySet()) visibility.set(this, e.getKey(), (family == e.getValue()[0]) == (e.getValue()[1] == 1));
	}
}
