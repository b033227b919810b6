package eco2.binder;

import eco2.MainProgram;

/**
 * The OBD buttons (toolbar and start panel) to the OBD readings window.
 */
public class ObdBind {

	public void bind(MainProgram mp) {
		InitBind.show(mp, mp.ctrl.button.toolbarObd, mp.ctrl.dialog.obd);
		InitBind.show(mp, mp.ctrl.button.welcObd, mp.ctrl.dialog.obd);
	}
}
