/*
 * Builds the Swing main window and eight dialogs up front, then lets the rest of the program reach
 * them through a shared dialog registry and the password and waiting helpers. init must run first.
 * definedWindows and definedBlockOnProtectionObjects read the fields it fills.
 * definedBlockOnWaitingDialogs reads the registry, so it also needs definedWindows to have run.
 * finishInit installs one opener per on-demand window; each builds its dialog on first use, stores
 * it in the registry so later calls reuse it, then centres it on the main window and shows it.
 */
package eco2.face.sgv;

import eco2.Arguments;
import eco2.InterfaceFace;
import eco2.InterfaceOpenWindow;
import eco2.MainProgram;
import eco2.binder.GradientFunc;
import eco2.binder.PasswordBind;
import eco2.controls.Controls;
import eco2.controls.ControlsDialog;
import eco2.dialogs.ActuatorsTestsDialog;
import eco2.dialogs.CarTestDataDialog;
import eco2.dialogs.CorrectionsDialog;
import eco2.dialogs.DebugDialog;
import eco2.dialogs.EmulatorsDialog;
import eco2.dialogs.ErrorsDialog;
import eco2.dialogs.ExtraPetrolInjectionDialog;
import eco2.dialogs.HelpShortCutsDialog;
import eco2.dialogs.NozzleDialog;
import eco2.dialogs.ObdAutoDeleteDTCDialog;
import eco2.dialogs.ObdReadingsDialog;
import eco2.dialogs.PasswordDialog;
import eco2.dialogs.PreferencesDialog;
import eco2.dialogs.RateDialog;
import eco2.dialogs.ServiceDialog;
import eco2.dialogs.WizardDialog;
import eco2.dialogs.WizardObdDialog;

import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

import javax.swing.ImageIcon;

public class FaceSgv implements InterfaceFace {

    /**
     * Set by init and null before it; definedWindows and definedBlockOnProtectionObjects read
     * these fields directly, so calling them before init hands on or dereferences null.
     */
    private MainJFrame mainFrame;
    private ServiceDialog serviceDialog;
    private ErrorsDialog errorsDialog;
    private CarTestDataDialog carTestDataDialog;
    private PreferencesDialog preferencesDialog;
    private EmulatorsDialog emulatorsDialog;
    private ObdReadingsDialog obdReadingsDialog;
    private PasswordDialog passwordDialog;
    private RateDialog rateDialog;

    @Override
    public void init(Arguments pArgs, LaunchFrame pLaunchFrame) {
        mainFrame = new MainJFrame();
        pLaunchFrame.setProgress(35);
        serviceDialog = new ServiceDialog(mainFrame);
        errorsDialog = new ErrorsDialog(mainFrame);
        pLaunchFrame.setProgress(50);
        carTestDataDialog = new CarTestDataDialog(mainFrame);
        pLaunchFrame.setProgress(53);
        preferencesDialog = new PreferencesDialog(mainFrame);
        emulatorsDialog = new EmulatorsDialog(mainFrame);
        obdReadingsDialog = new ObdReadingsDialog(mainFrame);
        pLaunchFrame.setProgress(58);
        passwordDialog = new PasswordDialog(mainFrame);
        rateDialog = new RateDialog(mainFrame);
        pLaunchFrame.setProgress(60);
    }

    @Override
    public void definedWindows(ControlsDialog ctrlDialog) {
        // Publishes the windows built in init to the registry; dialogs created on demand are not
        // set here but by the openers that finishInit installs.
        ctrlDialog.main = mainFrame;
        ctrlDialog.service = serviceDialog;
        ctrlDialog.errors = errorsDialog;
        ctrlDialog.carTestData = carTestDataDialog;
        ctrlDialog.preferences = preferencesDialog;
        ctrlDialog.emulators = emulatorsDialog;
        ctrlDialog.obd = obdReadingsDialog;
        ctrlDialog.password = passwordDialog;
        ctrlDialog.rate = rateDialog;
    }

    @Override
    public void definedBlockOnWaitingDialogs(WaiterInterface pWait, Controls ctrl) {
        // Reads from the registry, not the fields, so definedWindows must have run first. diagrams
        // and tapScan are never assigned by this class, so whatever the registry holds for them is
        // passed on.
        pWait.addBlockade(ctrl.dialog.service);
        pWait.addBlockade(ctrl.dialog.errors);
        pWait.addBlockade(ctrl.dialog.diagrams);
        pWait.addBlockade(ctrl.dialog.carTestData);
        pWait.addBlockade(ctrl.dialog.emulators);
        pWait.addBlockade(ctrl.dialog.obd);
        pWait.addBlockade(ctrl.dialog.tapScan);
    }

    /**
     * This face has no gradient panels to register, so the call does nothing.
     */
    @Override
    public void definedGradientPanels(GradientFunc pGradient) {
    }

    @Override
    public void definedBlockOnProtectionObjects(PasswordBind pPassword) {
        // Protected items go in at three levels: whole containers, single components and preview
        // components. Moving an item between these groups changes which binder call it reaches.
        // The tabbed panel is registered both as a container and, with an index, as the preview
        // tabbed panel.
        pPassword.addContainer(mainFrame.injectorsActive2Panel1);
        pPassword.addContainer(mainFrame.tabbPanel);
        pPassword.addContainer(errorsDialog);
        pPassword.addContainer(carTestDataDialog);
        pPassword.addContainer(serviceDialog);
        pPassword.addContainer(emulatorsDialog);
        pPassword.addContainer(obdReadingsDialog);

        pPassword.addComponent(mainFrame.mapTableResizable1);
        pPassword.addComponent(mainFrame.saveSettingsMenuItem);
        pPassword.addComponent(mainFrame.loadSettingsMenuItem);
        pPassword.addComponent(mainFrame.viewSettingsMenuItem);
        pPassword.addComponent(mainFrame.restoreSettingsMenuItem);
        pPassword.addComponent(mainFrame.updateMenuItem);
        pPassword.addComponent(mainFrame.calibrationDiagram);

        pPassword.addPreviewComponent(mainFrame.toolBarPanel2.wizardToolbarIButton);
        pPassword.addPreviewComponent(mainFrame.toolBarPanel2.correctionsToolbarIButton);
        pPassword.addPreviewComponent(mainFrame.wizardMenuItem);
        pPassword.addPreviewComponent(mainFrame.correctionsMenuItem);
        pPassword.setPreviewTabbedPanel(mainFrame.tabbPanel, 7);
    }

    @Override
    public void finishInit(Controls ctrl) {
        // Only the first call builds the dialog. It is registered for preview-close handling,
        // stored in the registry, bound, added to the language helper and translated, and given a
        // visible-time report with its own id. Every call then recentres and shows that same
        // instance.
        ctrl.iface.wizardWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if (pMp.ctrl.dialog.wizard == null) {
                    WizardDialog wizardDialog = new WizardDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(wizardDialog);
                    pMp.ctrl.dialog.wizard = wizardDialog;
                    pMp.loadCustomBind(wizardDialog);
                    pMp.lang.addContainer(wizardDialog, false);
                    pMp.lang.reloadContainer(wizardDialog);
                    pMp.uuStat.addReportVisibleTime(22, mainFrame, wizardDialog);
                }
                pMp.ctrl.dialog.wizard.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.wizard.setVisible(true);
            }
        };

        // Same pattern as the wizard, except that its gradient panel is also registered so it
        // takes the current colour.
        ctrl.iface.correctionWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if (pMp.ctrl.dialog.corrections == null) {
                    CorrectionsDialog correctionsDialog = new CorrectionsDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(correctionsDialog);
                    pMp.ctrl.dialog.corrections = correctionsDialog;
                    pMp.loadCustomBind(correctionsDialog);
                    pMp.gradient.addPanelAndSetColor(correctionsDialog.gradientPanel);
                    pMp.lang.addContainer(correctionsDialog, false);
                    pMp.lang.reloadContainer(correctionsDialog);
                    pMp.uuStat.addReportVisibleTime(23, mainFrame, correctionsDialog);
                }
                pMp.ctrl.dialog.corrections.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.corrections.setVisible(true);
            }
        };
        // The debug dialog is never added to the language or gradient helpers; it only gets
        // binding, preview-close handling and reporting.
        ctrl.iface.debugWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if (pMp.ctrl.dialog.debug == null) {
                    DebugDialog debugDialog = new DebugDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(debugDialog);
                    pMp.ctrl.dialog.debug = debugDialog;
                    pMp.loadCustomBind(debugDialog);
                    pMp.uuStat.addReportVisibleTime(39, mainFrame, debugDialog);
                }
                pMp.ctrl.dialog.debug.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.debug.setVisible(true);
            }
        };
        // Unlike the wizard opener, this one calls reload() after adding the container rather than
        // reloadContainer for the new dialog.
        ctrl.iface.wizardObdWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if (pMp.ctrl.dialog.wizardObd == null) {
                    WizardObdDialog wizardObdDialog = new WizardObdDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(wizardObdDialog);
                    pMp.ctrl.dialog.wizardObd = wizardObdDialog;
                    pMp.loadCustomBind(wizardObdDialog);
                    pMp.lang.addContainer(wizardObdDialog, false);
                    pMp.lang.reload();
                    pMp.uuStat.addReportVisibleTime(32, mainFrame, wizardObdDialog);
                }
                pMp.ctrl.dialog.wizardObd.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.wizardObd.setVisible(true);
            }
        };

        // Binding goes through the dialog's own bind method instead of loadCustomBind, and no
        // visible-time report is registered.
        ctrl.iface.obdAutoDeleteDtcWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if (pMp.ctrl.dialog.obdAutoDeleteDTC == null) {
                    ObdAutoDeleteDTCDialog obdAutoDeleteDtcDialog = new ObdAutoDeleteDTCDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(obdAutoDeleteDtcDialog);
                    pMp.ctrl.dialog.obdAutoDeleteDTC = obdAutoDeleteDtcDialog;
                    obdAutoDeleteDtcDialog.bind(pMp);
                    pMp.gradient.addPanelAndSetColor(obdAutoDeleteDtcDialog.gradientPanel1);
                    pMp.lang.addContainer(obdAutoDeleteDtcDialog, false);
                    pMp.lang.reload();
                }
                // Icon, position and pack run on every open, not only on creation, so each showing
                // resizes the window to its current content.
                pMp.ctrl.dialog.obdAutoDeleteDTC.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
                pMp.ctrl.dialog.obdAutoDeleteDTC.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.obdAutoDeleteDTC.pack();
                pMp.ctrl.dialog.obdAutoDeleteDTC.setVisible(true);
            }
        };

        // Built the same way as the DTC auto-delete dialog, but only the new dialog is translated,
        // through reloadContainer.
        ctrl.iface.advExtraPetrolInjectionWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if (pMp.ctrl.dialog.extraPetrolInjection == null) {
                    ExtraPetrolInjectionDialog extraPetrolInjectionDialog = new ExtraPetrolInjectionDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(extraPetrolInjectionDialog);
                    pMp.ctrl.dialog.extraPetrolInjection = extraPetrolInjectionDialog;
                    extraPetrolInjectionDialog.bind(pMp);
                    pMp.gradient.addPanelAndSetColor(extraPetrolInjectionDialog.gradientPanel1);
                    pMp.lang.addContainer(extraPetrolInjectionDialog, false);
                    pMp.lang.reloadContainer(extraPetrolInjectionDialog);
                }
                pMp.ctrl.dialog.extraPetrolInjection.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
                pMp.ctrl.dialog.extraPetrolInjection.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.extraPetrolInjection.pack();
                pMp.ctrl.dialog.extraPetrolInjection.setVisible(true);
            }
        };

        ctrl.iface.actuatorsTestsWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                // actuator tests are refused while the engine is running
                pMp.mem.readings.rpm.read(0, true);
                int rpmVal = pMp.mem.readings.rpm.getInt();
                // Any positive rpm, for example 800, only shows the warning and opens nothing. At
                // 0 the dialog opens only while connected; with no connection the call ends
                // without showing anything.
                if (rpmVal > 0) {
                    ActuatorsTestsDialog.showRpmDetectedMessageDialog(pMp);
                }  else if (pMp.connectManager.getConnectState()){
                    if (pMp.ctrl.dialog.actuatorsTests == null) {
                        ActuatorsTestsDialog actuatorsTestsDialog = new ActuatorsTestsDialog(pMp.ctrl.dialog.main);
                        pMp.passwordProtection.addPreviewCloseDialog(actuatorsTestsDialog);
                        pMp.ctrl.dialog.actuatorsTests = actuatorsTestsDialog;
                        actuatorsTestsDialog.bind(pMp);
                        pMp.gradient.addPanelAndSetColor(actuatorsTestsDialog.gradientPanel1);
                        pMp.lang.addContainer(actuatorsTestsDialog, false);
                        pMp.lang.reloadContainer(actuatorsTestsDialog);
                    }
                    pMp.ctrl.dialog.actuatorsTests.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
                    pMp.ctrl.dialog.actuatorsTests.setLocationRelativeTo(pMp.ctrl.dialog.main);
                    pMp.ctrl.dialog.actuatorsTests.pack();
                    pMp.ctrl.dialog.actuatorsTests.setVisible(true);
                }
            }
        };

        // The nozzle and shortcuts dialogs, unlike the earlier ones, are not registered for
        // preview-close handling.
        ctrl.iface.nozzleWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if (pMp.ctrl.dialog.nozzle == null) {
                    NozzleDialog nozzle = new NozzleDialog(pMp.ctrl.dialog.main);
                    pMp.ctrl.dialog.nozzle = nozzle;
                    pMp.loadCustomBind(nozzle);
                    pMp.gradient.addPanelAndSetColor(nozzle.gradientPanel);
                    pMp.lang.addContainer(nozzle, false);
                    pMp.lang.reloadContainer(nozzle);
                    pMp.uuStat.addReportVisibleTime(29, mainFrame, nozzle);
                }
                pMp.ctrl.dialog.nozzle.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.nozzle.setVisible(true);
            }
        };

        // The shortcuts help gets only language and reporting setup; it has no binding or gradient
        // panel.
        ctrl.iface.shortcutsWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if (pMp.ctrl.dialog.shortcuts == null) {
                    HelpShortCutsDialog shortcuts = new HelpShortCutsDialog(pMp.ctrl.dialog.main);
                    pMp.ctrl.dialog.shortcuts = shortcuts;
                    pMp.lang.addContainer(shortcuts, false);
                    pMp.lang.reloadContainer(shortcuts);
                    pMp.uuStat.addReportVisibleTime(33, mainFrame, shortcuts);
                }
                pMp.ctrl.dialog.shortcuts.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.shortcuts.setVisible(true);
            }
        };

    }

    /**
     * The switch image is ignored in this face, and nothing here throws despite the declared
     * exception.
     */
    @Override
    public void setSwitchImage(String pSwitchImage) throws Exception {
    }

}
