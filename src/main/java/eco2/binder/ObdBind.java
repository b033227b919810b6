package eco2.binder;

import eco2.MainProgram;

/**
 * The OBD buttons (toolbar and start panel) to the OBD readings window, and its own buttons to the
 * OBD wizard and trouble-code auto-delete windows.
 */
public class ObdBind {

	public void bind(MainProgram mp) {
		// The toolbar and start-panel buttons open the same dialog; a missing button is skipped.
		InitBind.show(mp, mp.ctrl.button.toolbarObd, mp.ctrl.dialog.obd);
		InitBind.show(mp, mp.ctrl.button.welcObd, mp.ctrl.dialog.obd);
		InitBind.open(mp, mp.ctrl.button.obdWizard, mp.ctrl.iface.wizardObdWindow);
		InitBind.open(mp, mp.ctrl.button.obdAutoDeleteDtc, mp.ctrl.iface.obdAutoDeleteDtcWindow);
	}
}
