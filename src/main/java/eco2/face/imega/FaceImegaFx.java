/*
 * Builds the JavaFX-based window set. Only a main frame and three dialogs are made, each owned by
 * that frame. The constructor stores a scene package path, and init passes it along with the
 * launch arguments to the main frame. definedWindows publishes the four windows,
 * definedGradientPanels registers two dialog panels, and the other hooks leave the program
 * untouched.
 */
package eco2.face.imega;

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

/**
 * Interfejs okien w wersji Imega z javafx
 */
public class FaceImegaFx implements InterfaceFace
{
    private FxMainFrame mainFrame;
    
    private LanguagesDialog languagesDialog;
    private PreferencesDialog preferencesDialog;
    private PasswordDialog passwordDialog;

    /**
     * Set only by the constructor and read only in init; ImegaSoftConst supplies the path used for
     * the "Basic" face.
     */
    private String fxPackage;

    //--------------------------------------------------------------------------
    /**
     * Implementacja interfejsu JAVAFX
     * @param pFxPackage ścieżka do pakietu scen javafx
     */
    public FaceImegaFx(String pFxPackage)
    {
        fxPackage = pFxPackage;
    }
    
    @Override
    public void init(Arguments pArgs, LaunchFrame pLaunchFrame)
    {
        // The frame is built first because each of the three dialogs takes it as its owner.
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
        // Only these four registry fields are assigned; every other field of ctrlDialog is left as
        // it was.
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
    public void setSwitchImage(String pSwitchImage)
    {
    }

    /**
     * definiowanie grup paneli, które mają być podświetlane
     */
    @Override
    public void definedGradientPanels(GradientFunc pGradient)
    {
        // Reads fields set in init, so it must be called after init, or the field access fails
        // with a NullPointerException.
        pGradient.addPanel(preferencesDialog.gradientPanel1);
        pGradient.addPanel(passwordDialog.gradientPanel);
    }

    @Override
    public void definedBlockOnProtectionObjects(PasswordBind pPassword)
    {
    }
    
    @Override
    public void finishInit(Controls ctrl)
    {
    }
}
