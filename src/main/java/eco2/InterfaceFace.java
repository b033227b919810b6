/*
 * The contract of a face. init builds it from the options; the defined… methods hand its windows,
 * waiting dialogs, protected objects and gradient panels to the shared helpers; finishInit
 * completes it with the controls.
 */
package eco2;

import eco2.binder.GradientFunc;
import eco2.binder.PasswordBind;
import eco2.controls.Controls;
import eco2.controls.ControlsDialog;
import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

/**
 * A face of the program: its main window with its panels and dialogs.
 */
public interface InterfaceFace {
	void init(Arguments pArgs, LaunchFrame pLaunchFrame);

	void definedWindows(ControlsDialog ctrlDialog);

	void definedBlockOnWaitingDialogs(WaiterInterface pWait, Controls ctrl);

	void definedBlockOnProtectionObjects(PasswordBind pPassword);

	void definedGradientPanels(GradientFunc pGradient);

	void finishInit(Controls ctrl);

	void setSwitchImage(String pSwitchImage) throws Exception;
}
