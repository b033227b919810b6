package eco2.controls;

import eg.protocol.VmVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the ECU's family (the top nibble of ecuVersion) can do: feature 4 injector testing,
 * feature 5 a choice of the rpm signal source, divisor and threshold.
 */
public class VisibleEcuType {
	/** Features of each family, bit n = feature n, by the index of SoftConst.DEV_NAMES. */
	private static final int[] FAMILY_FEATURES = {0, 0, 1 << 4 | 1 << 5, 0, 1 << 4 | 1 << 5, 1 << 4 | 1 << 5, 0, 1 << 4};
	/**
	 * A copy-on-write list, so a listener can be added while another thread is telling the list of
	 * a change.
	 */
	private final List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();
	private VmVariable ecuVersion;

	public void setEcuTypeVar(VmVariable pEcuVersion) {
		ecuVersion = pEcuVersion;
		// Listeners hear every change of ecuVersion, whether or not the family nibble changed.
		ecuVersion.addChangeListener(v -> {
			for(ActionListener l : listeners) l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ecuType"));
		});
	}

	public boolean isEcuFeature(int pFeature) {
		if(ecuVersion == null) return false;
		// E.g. ecuVersion 0x2345 gives family 2, mask 1<<4 | 1<<5 = 0x30, so features 4 and 5
		// hold.
		int family = (ecuVersion.getInt() >> 12) & 0xF;
		// Families 8 to 15 lie past the table and have no features; before the variable is set no
		// feature holds.
		return family < FAMILY_FEATURES.length && (FAMILY_FEATURES[family] & (1 << pFeature)) != 0;
	}

	/**
	 * Told when the ECU's family changes.
	 */
	public void addChangeListener(ActionListener pListener) {
		listeners.add(pListener);
	}
}
