/*
 * Variant face that builds its main frame from the package name given to the constructor, plus
 * language, preferences and password dialogs, and publishes them to the shared registry. init must
 * run before definedWindows and definedGradientPanels, which read its fields. Waiting blockades,
 * protected objects, finishInit and the switch image are left empty, so no on-demand openers are
 * installed.
 */
package eco2.face.sgv;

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

public class FaceSgvFx implements InterfaceFace {

    private FxMainFrame mainFrame;
    private LanguagesDialog languagesDialog;
    private PreferencesDialog preferencesDialog;
    private PasswordDialog passwordDialog;
    private String fxPackage;

    /**
     * The package name is only stored here; it reaches the main frame when init runs.
     */
    public FaceSgvFx(String pFxPackage) {
        fxPackage = pFxPackage;
    }

    @Override
    public void init(Arguments pArgs, LaunchFrame pLaunchFrame) {
        mainFrame = new FxMainFrame(pArgs, fxPackage);
        pLaunchFrame.setProgress(40);
        languagesDialog = new LanguagesDialog(mainFrame);
        preferencesDialog = new PreferencesDialog(mainFrame);
        passwordDialog = new PasswordDialog(mainFrame);
        pLaunchFrame.setProgress(60);
    }

    @Override
    public void definedWindows(ControlsDialog ctrlDialog) {
        ctrlDialog.main = mainFrame;
        ctrlDialog.languages = languagesDialog;
        ctrlDialog.preferences = preferencesDialog;
        ctrlDialog.password = passwordDialog;
    }

    @Override
    public void definedBlockOnWaitingDialogs(WaiterInterface pWait, Controls ctrl) {
    }

    @Override
    public void definedGradientPanels(GradientFunc pGradient) {
        // Both panels exist only after init has built their dialogs, so this must be called after
        // init.
        pGradient.addPanel(preferencesDialog.gradientPanel1);
        pGradient.addPanel(passwordDialog.gradientPanel);
    }

    @Override
    public void definedBlockOnProtectionObjects(PasswordBind pPassword) {
    }

    @Override
    public void finishInit(Controls ctrl) {

    }

    @Override
    public void setSwitchImage(String pSwitchImage) {
    }

}
