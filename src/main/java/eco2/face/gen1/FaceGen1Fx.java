/*
 * Supplies a smaller set of windows for an interface built on FxMainFrame. init creates the main
 * frame from the arguments and the package string given to the constructor, then three dialogs
 * owned by it. definedWindows publishes the four windows in ControlsDialog, and
 * definedGradientPanels registers two gradient panels; the remaining callbacks do nothing.
 */
package eco2.face.gen1;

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

public class FaceGen1Fx implements InterfaceFace
{
  private FxMainFrame mainFrame;
  private LanguagesDialog languagesDialog;
  private PreferencesDialog preferencesDialog;
  private PasswordDialog passwordDialog;
  
  private String fxPackage;
  
  /*
   * Constructor
   */
  
  public FaceGen1Fx(String pFxPackage)
  {
    // Used only in init, where it is passed to FxMainFrame.
    fxPackage = pFxPackage;
  }
  
  @Override
  public void init(Arguments pArgs, LaunchFrame pLaunchFrame)
  {
    mainFrame = new FxMainFrame(pArgs, fxPackage);
    pLaunchFrame.setProgress(40);
    languagesDialog = new LanguagesDialog(mainFrame);
    preferencesDialog = new PreferencesDialog(mainFrame);
    passwordDialog = new PasswordDialog(mainFrame);
    pLaunchFrame.setProgress(60);
  }
  
  @Override
  public void definedWindows(ControlsDialog ctrlDialog)
  {
    ctrlDialog.main = mainFrame;
    ctrlDialog.languages = languagesDialog;
    ctrlDialog.preferences = preferencesDialog;
    ctrlDialog.password = passwordDialog;
  }
  
  @Override
  public void definedBlockOnWaitingDialogs(WaiterInterface pWait, Controls ctrl)
  {
    // NOP
  }
  
  @Override
  public void definedGradientPanels(GradientFunc pGradient)
  {
    // Both panels belong to dialogs created in init, so this must run after init.
    pGradient.addPanel(preferencesDialog.gradientPanel1);
    pGradient.addPanel(passwordDialog.gradientPanel);
  }
  
  @Override
  public void definedBlockOnProtectionObjects(PasswordBind pPassword)
  {
    // NOP
  }
  
  @Override
  public void finishInit(Controls ctrl)
  {
    // NOP
  }
  
  @Override
  public void setSwitchImage(String pSwitchImage)
  {
    // dummy
  }
}
