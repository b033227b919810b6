/*
 * Builds the lighter FX face, made of an FX main frame and its languages, preferences and password
 * dialogs, and hands them to the shared control and gradient objects. It registers no waiting
 * blockades, no protected objects and no lazy openers, so those methods are empty.
 */
package eco2.face.main;

import eco2.Arguments;
import eco2.InterfaceFace;
import eco2.binder.GradientFunc;
import eco2.binder.PasswordBind;
import eco2.controls.Controls;
import eco2.controls.ControlsDialog;
import eco2.dialogs.LanguagesDialog;
import eco2.dialogs.PasswordDialog;

import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

import fx.main.FxMainFrame;
import fx.main.PreferencesDialog;

public class FaceMainFx implements InterfaceFace
{
	private FxMainFrame				mainFrame;
	private LanguagesDialog			languagesDialog;
	private PreferencesDialog 		preferencesDialog;
	private PasswordDialog 			passwordDialog;
	private String fxPackage;
	
	/**
	 * The package path is kept until init, where it is passed to the FX main frame.
	 */
	public FaceMainFx(String pFxPackage)
	{
		fxPackage = pFxPackage;
	}
	public void setSwitchImage(String pSwitchImage)
	{
	}
	public void init(Arguments pArgs,LaunchFrame pLaunchFrame)
	{
		// The frame is built first because it owns all three dialogs; progress goes from 40 to 60.
		mainFrame = new FxMainFrame(pArgs,fxPackage);
		pLaunchFrame.setProgress(40);
		languagesDialog = new LanguagesDialog(mainFrame);
		preferencesDialog = new PreferencesDialog(mainFrame);
		passwordDialog = new PasswordDialog(mainFrame);
		pLaunchFrame.setProgress(60);
	}
	public void definedWindows(ControlsDialog ctrlDialog)
	{
		ctrlDialog.main = mainFrame;
		ctrlDialog.languages = languagesDialog;
		ctrlDialog.preferences = preferencesDialog;
		ctrlDialog.password = passwordDialog;
	}
	public void definedBlockOnWaitingDialogs(WaiterInterface pWait,Controls ctrl)
	{
	}
	/**
	 * Only the two dialogs' gradient panels are registered here, not the main frame.
	 */
	public void definedGradientPanels(GradientFunc pGradient)
	{
		pGradient.addPanel(preferencesDialog.gradientPanel1);
		pGradient.addPanel(passwordDialog.gradientPanel);
	}
	public void definedBlockOnProtectionObjects(PasswordBind pPassword)
	{
	}
	public void finishInit(Controls ctrl)
	{
	}
}
