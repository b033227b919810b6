package eco2.controls;

import eg.protocol.VmVariable;

/**
 * Shows components by one bit of an ECU variable (bitSettings3, bitSettings4, the OBD parameters).
 */
public class VisibleBits extends VisibleByValue {
	private VmVariable var;

	public VisibleBits(Visibility pVisibility) {
		super(pVisibility);
	}

	public void setVisibleVar(VmVariable pVar) {
		var = pVar;
		// Every change of the variable reevaluates all components; the update right after covers
		// the value already there.
		var.addChangeListener(v -> update());
		update();
	}

	@Override
	protected boolean holds(int pBit) {
		// Before a variable is set every bit reads false: components added with false show, those
		// with true hide.
		return var != null && var.getBit(pBit);
	}
}
