package eco2;

import eco2.controls.Controls;

/**
 * A component that hands its controls to the shared Controls.
 */
public interface InterfaceControls {
	/**
	 * Gets the Controls to which the component adds its controls.
	 */
	void setControls(Controls ctrl);
}
