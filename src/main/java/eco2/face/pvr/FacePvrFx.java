/*
 * Supplies the JavaFX-based face: it builds FxMainFrame from the arguments and a package path
 * given to the constructor, plus the languages, preferences and password dialogs. init must run
 * before definedWindows and definedGradientPanels, which read its fields. The blockade,
 * protection, switch-image and finishInit callbacks are empty, so this face adds no open-window
 * handlers and protects nothing.
 */
package eco2.face.pvr;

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

public class FacePvrFx implements InterfaceFace
{
    private FxMainFrame mainFrame;
    private LanguagesDialog languagesDialog;
    private PreferencesDialog preferencesDialog;
    private PasswordDialog passwordDialog;
    /**
     * Set once by the constructor and read only in init, when FxMainFrame is created.
     */
    private String fxPackage;
    
    
    public FacePvrFx(String pFxPackage)
    {
        fxPackage = pFxPackage;
    }
    
    
    @Override
    public void init(Arguments pArgs, LaunchFrame pLaunchFrame)
    {
        mainFrame = new FxMainFrame(pArgs, fxPackage);
            // The progress ends at 60, the same value the standard face reaches.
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
        
    }

    @Override
    public void definedGradientPanels(GradientFunc pGradient)
    {
        // Uses addPanel at startup, while the standard face's dialogs built on demand use
        // addPanelAndSetColor.
        pGradient.addPanel(preferencesDialog.gradientPanel1);
        pGradient.addPanel(passwordDialog.gradientPanel);
    }
    
    @Override
    public void definedBlockOnProtectionObjects(PasswordBind pPassword)
    {
        
    }
    
    @Override
    public void setSwitchImage(String pSwitchImage)
    {
        
    }
    
    @Override
    public void finishInit(Controls ctrl)
    {
        
    }
}
