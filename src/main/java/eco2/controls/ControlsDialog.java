package eco2.controls;

import eg.components.UpdateSoftwareDialog;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The program's windows, as the faces publish them.
 */
public class ControlsDialog {
	public JFrame main;
	public JDialog service, errors, carTestData, preferences, emulators, obd, tap, tapScan, password, rate, languages, diagrams;
	public JDialog wizard, corrections, debug, wizardObd, obdAutoDeleteDTC, extraPetrolInjection, actuatorsTests, nozzle, shortcuts;
	public UpdateSoftwareDialog updateSoft;
	/** The windows built at start, whose components the program walks; filled by updateRef. */
	public Container[] containers = new Container[0];

	public void updateRef() {
		ArrayList<Container> list = new ArrayList<Container>();
		// Only these windows are walked; the ones built on first use and updateSoft are left out,
		// and a null window leaves no gap.
		for(Container c : new Container[] {main, service, errors, carTestData, preferences, emulators, obd, tap, tapScan, password, rate, languages, diagrams}) {
			if(c != null) list.add(c);
		}
		// A new array replaces the old one, so a walk already holding the old array is not
		// disturbed.
		containers = list.toArray(new Container[0]);
	}
}
