package eco2.controls;

import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;

/**
 * Shows components by the ECU's firmware features: feature n is bit n of firmFeatures, and for n
 * from 32 up bit n-32 of the selector (eepromKey).
 */
public class VisibleFeatures extends VisibleByValue {
	private VmVariable features, selector;

	public VisibleFeatures(Visibility pVisibility) {
		super(pVisibility);
	}

	public void setVisibleVarAndSelector(VmVariable pFeatures, VmVariable pSelector) {
		features = pFeatures;
		selector = pSelector;
		// A change of either variable reevaluates every component.
		features.addChangeListener(v -> update());
		selector.addChangeListener(v -> update());
		update();
	}

	/**
	 * Tells pListener of each change of the features or the selector; call after
	 * setVisibleVarAndSelector.
	 */
	public void addChangeListener(VmListenerChange pListener) {
		features.addChangeListener(pListener);
		selector.addChangeListener(pListener);
	}

	public boolean isFeature(int pFeature) {
		if(features == null) return false;
		// E.g. feature 35 is bit 3 of the selector. Both variables are set together, so once
		// features is set the selector is read too.
		return pFeature < 32 ? features.getBit(pFeature) : selector.getBit(pFeature - 32);
	}

	@Override
	protected boolean holds(int pFeature) {
		return isFeature(pFeature);
	}
}
