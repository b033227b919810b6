package eco2.controls;

import eg.misc.Languages;
import eg.protocol.VmVariable;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Shows components by the expert-mode preference: a component added with true is seen only in
 * expert mode, with false only outside it. With a feature mask that rule holds only on an ECU
 * whose features match the mask, each feature as VisibleFeatures reads it; elsewhere the component
 * is seen either way.
 */
public class VisibleExpertMode {
	private final Visibility visibility;
	/**
	 * For each component {mask or null, wanted expert state}; adding it again replaces both.
	 */
	private final Map<Component, Object[]> components = new LinkedHashMap<Component, Object[]>();
	private final VisibleFeatures features;
	private JCheckBox checkBox;

	public VisibleExpertMode(Visibility pVisibility, VisibleFeatures pFeatures) {
		visibility = pVisibility;
		features = pFeatures;
	}

	public void addCmp(Component pComponent, boolean pExpert) {
		addCmpMask(pComponent, null, pExpert);
	}

	public void addCmpMask(Component pComponent, Map<Integer, Boolean> pMask, boolean pExpert) {
		components.put(pComponent, new Object[] {pMask, pExpert});
		update();
	}

	/**
	 * The preference's check box; turning expert mode on asks the user to confirm.
	 */
	public void setVisibleCheckBoxAndLanguges(final JCheckBox pCheckBox, final Languages pLang) {
		checkBox = pCheckBox;
		// Without a check box expert mode counts as off.
		if(checkBox == null) return;
		checkBox.addActionListener(e -> {
			// Asks only when turning on; any answer but Yes clears the box again before update, so
			// components follow the final state.
			if(checkBox.isSelected() && JOptionPane.showConfirmDialog(checkBox, pLang.getValue("expertModeWarning.value", "The expert mode shows the settings meant for installers. Turn it on?"), null, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				checkBox.setSelected(false);
			update();
		});
		update();
	}

	/**
	 * Follows pFeatures (the firmFeatures) and the selector through VisibleFeatures, which reads
	 * both.
	 */
	public void setVisibleVar(VmVariable pFeatures) {
		// VisibleFeatures must already have its variables (setVisibleVarAndSelector), or its
		// addChangeListener fails on null.
		features.addChangeListener(v -> update());
		update();
	}

	@SuppressWarnings("unchecked")
	private void update() {
		// Taken once per update, so every component is judged by the same state.
		boolean expert = checkBox != null && checkBox.isSelected();
		for(Map.Entry<Component, Object[]> e : components.entrySet()) {
			Map<Integer, Boolean> mask = (Map<Integer, Boolean>) e.getValue()[0];
			// The rule applies only if every mask entry matches; a null or empty mask always
			// applies.
			boolean ruled = true;
			if(mask != null) {
				for(Map.Entry<Integer, Boolean> m : mask.entrySet()) {
					if(features.isFeature(m.getKey()) != m.getValue()) ruled = false;
				}
			}
			// Where the rule does not apply this controller always allows the component; otherwise
			// e.g. added with true, it is seen only while the box is checked.
			visibility.set(this, e.getKey(), !ruled || expert == (Boolean) e.getValue()[1]);
		}
	}
}
