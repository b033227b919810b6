package eco2.controls;

import eg.protocol.VmVariable;

/**
 * Shows components by the ECU's family, the top nibble of ecuVersion (the index of
 * SoftConst.DEV_NAMES).
 */
public class VisibleEcuVer extends VisibleByValue {
	private VmVariable ecuVersion;

	public VisibleEcuVer(Visibility pVisibility) {
		super(pVisibility);
	}

	public void setVisibleVar(VmVariable pEcuVersion) {
		ecuVersion = pEcuVersion;
		ecuVersion.addChangeListener(v -> update());
		update();
	}

	@Override
	protected boolean holds(int pFamily) {
		// E.g. ecuVersion 0x4100 gives (0x4100 >> 12) & 0xF = 4, so components added with 4 show.
		return ecuVersion != null && ((ecuVersion.getInt() >> 12) & 0xF) == pFamily;
	}
}
