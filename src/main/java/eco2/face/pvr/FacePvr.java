/*
 * Builds the Swing main frame and a fixed set of dialogs for the standard face, then hands them to
 * the shared controls, the waiting blocker and the password binder through the InterfaceFace
 * callbacks. init must run first, because definedWindows and definedBlockOnProtectionObjects read
 * the fields it fills. definedBlockOnWaitingDialogs reads the dialogs back through ctrl.dialog, so
 * it relies on definedWindows having copied them there. finishInit installs open-window handlers
 * that build further dialogs on first open, register them with password preview, binding, language
 * and statistics, and store them in ctrl.dialog so that later opens reuse the same instance.
 */
package eco2.face.pvr;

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
import eco2.dialogs.TapDialog;
import eco2.dialogs.TapScanDialog;
import eco2.dialogs.WizardDialog;
import eco2.dialogs.WizardObdDialog;
import eco2.face.main.MainJFrame;

import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

import javax.swing.ImageIcon;

public class FacePvr implements InterfaceFace
{
    /**
     * Owner of every dialog created in init. The handlers in finishInit also pass it to the
     * statistics calls, while they take a new dialog's owner from pMp.ctrl.dialog.main.
     */
    private MainJFrame mainFrame;
    private ServiceDialog serviceDialog;
    private ErrorsDialog errorsDialog;
    private CarTestDataDialog carTestDataDialog;
    private PreferencesDialog preferencesDialog;
    private EmulatorsDialog emulatorsDialog;
    private ObdReadingsDialog obdReadingsDialog;
    private TapDialog tapDialog;
    private TapScanDialog tapScanDialog;
    private PasswordDialog passwordDialog;
    private RateDialog rateDialog;
    
    
    @Override
    public void init(Arguments pArgs, LaunchFrame pLaunchFrame)
    {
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
        tapDialog = new TapDialog(mainFrame);
            pLaunchFrame.setProgress(58);
        // The tap scan dialog takes tapDialog as its owner, not the main frame, so this line must
        // stay after tapDialog is constructed or it would receive null.
        tapScanDialog = new TapScanDialog(tapDialog);
        passwordDialog = new PasswordDialog(mainFrame);
        rateDialog = new RateDialog(mainFrame);
            pLaunchFrame.setProgress(60);
    }

    /**
     * Publishes the instances built in init into the shared dialog registry. If it is called
     * before init, every slot is set to null.
     */
    @Override
    public void definedWindows(ControlsDialog ctrlDialog)
    {
        ctrlDialog.main = mainFrame;
        ctrlDialog.service = serviceDialog;
        ctrlDialog.errors = errorsDialog;
        ctrlDialog.carTestData = carTestDataDialog;
        ctrlDialog.preferences = preferencesDialog;
        ctrlDialog.emulators = emulatorsDialog;
        ctrlDialog.obd = obdReadingsDialog;
        ctrlDialog.tap = tapDialog;
        ctrlDialog.tapScan = tapScanDialog;
        ctrlDialog.password = passwordDialog;
        ctrlDialog.rate = rateDialog;
    }

    /**
     * Reads the dialogs from ctrl.dialog rather than from this object's fields, so it depends on
     * definedWindows having run. The preferences, password and rate dialogs are not added as
     * blockades here.
     */
    @Override
    public void definedBlockOnWaitingDialogs(WaiterInterface pWait, Controls ctrl)
    {
        pWait.addBlockade(ctrl.dialog.service);
        pWait.addBlockade(ctrl.dialog.errors);
        pWait.addBlockade(ctrl.dialog.diagrams);
        pWait.addBlockade(ctrl.dialog.carTestData);
        pWait.addBlockade(ctrl.dialog.emulators);
        pWait.addBlockade(ctrl.dialog.obd);
        pWait.addBlockade(ctrl.dialog.tap);
        pWait.addBlockade(ctrl.dialog.tapScan);
    }

    /**
     * Registers nothing at startup. The dialogs built later in finishInit add their own panels
     * through pMp.gradient.addPanelAndSetColor when they are first opened.
     */
    @Override
    public void definedGradientPanels(GradientFunc pGradient)
    {
        
    }
    
    @Override
    public void definedBlockOnProtectionObjects(PasswordBind pPassword)
    {
        // Whole containers are registered first and single components after them. The tap dialog
        // is covered only through its settings panel here, and its map panel is added separately
        // as a component.
        pPassword.addContainer(mainFrame.injectorsActive2Panel1);
        pPassword.addContainer(mainFrame.tabbPanel);
        pPassword.addContainer(errorsDialog);
        pPassword.addContainer(carTestDataDialog);
        pPassword.addContainer(serviceDialog);
        pPassword.addContainer(emulatorsDialog);
        pPassword.addContainer(obdReadingsDialog);
        pPassword.addContainer(tapDialog.tapSettingsPanel1);

        pPassword.addComponent(mainFrame.mapTableResizable1);
        pPassword.addComponent(mainFrame.saveSettingsMenuItem);
        pPassword.addComponent(mainFrame.loadSettingsMenuItem);
        pPassword.addComponent(mainFrame.viewSettingsMenuItem);
        pPassword.addComponent(mainFrame.restoreSettingsMenuItem);
        pPassword.addComponent(mainFrame.updateMenuItem);
        pPassword.addComponent(mainFrame.updateTapMenuItem);
        pPassword.addComponent(mainFrame.calibrationDiagram);
        pPassword.addComponent(tapDialog.tapMapPanel1);

        // Preview components are registered apart from the fully protected components above: the
        // wizard, corrections and tap entries are disabled in preview mode only.
        pPassword.addPreviewComponent(mainFrame.toolBarPanel1.wizardToolBarButton);
        pPassword.addPreviewComponent(mainFrame.toolBarPanel1.correctionsToolBarButton);
        pPassword.addPreviewComponent(mainFrame.toolBarPanel1.tapToolBarButton);
        pPassword.addPreviewComponent(mainFrame.wizardMenuItem);
        pPassword.addPreviewComponent(mainFrame.correctionsMenuItem);
        pPassword.addPreviewComponent(mainFrame.tapMenuItem);
        pPassword.setPreviewTabbedPanel(mainFrame.tabbPanel, 7);
        // tapDialog exists from init, so it is registered as a preview close dialog now. Each
        // dialog built in finishInit registers itself the same way on its first open, apart from
        // the nozzle and shortcuts dialogs.
        pPassword.addPreviewCloseDialog(tapDialog);
    }
    
    /**
     * Ignores the given image, so this face shows no switch image.
     */
    @Override
    public void setSwitchImage(String pSwitchImage) throws Exception
    {
        
    }
    
    /**
     * Every handler stores its dialog in a pMp.ctrl.dialog slot, and its null check reads that
     * slot, so the creation and registration block runs only on the first open; each later open
     * only repositions and shows the same instance. The handlers are fixed here, but they get the
     * program state from the MainProgram passed to openWindow at call time.
     */
    @Override
    public void finishInit(Controls ctrl)
    {
        ctrl.iface.wizardWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.wizard == null)
                {
                    WizardDialog wizardDialog = new WizardDialog(pMp.ctrl.dialog.main);
                        pMp.passwordProtection.addPreviewCloseDialog(wizardDialog);
                    // Storing the instance here is what makes the null check false on later opens;
                    // without it a fresh dialog would be built and registered again each time.
                    pMp.ctrl.dialog.wizard = wizardDialog;
                    pMp.loadCustomBind(wizardDialog);
                    pMp.lang.addContainer(wizardDialog, false);
                    // The language is applied only to this new dialog; the wizard OBD and OBD
                    // auto-delete handlers call reload() instead.
                    pMp.lang.reloadContainer(wizardDialog);
                    pMp.uuStat.addReportVisibleTime(22, mainFrame, wizardDialog);
                }
                // Recentering runs on every open, not just the first, so the dialog always appears
                // over the main window even if the user moved it earlier.
                pMp.ctrl.dialog.wizard.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.wizard.setVisible(true);
            }
        };
        
        ctrl.iface.correctionWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.corrections == null)
                {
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
        
        // The debug dialog gets binding, preview-close and statistics registration, but no
        // language container and no gradient panel.
        ctrl.iface.debugWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.debug == null)
                {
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
        
        ctrl.iface.wizardObdWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.wizardObd == null)
                {
                    WizardObdDialog wizardObdDialog = new WizardObdDialog(pMp.ctrl.dialog.main);
                        pMp.passwordProtection.addPreviewCloseDialog(wizardObdDialog);
                    pMp.ctrl.dialog.wizardObd = wizardObdDialog;
                    pMp.loadCustomBind(wizardObdDialog);
                    pMp.lang.addContainer(wizardObdDialog, false);
                    // Unlike most other handlers, this calls reload() rather than reloadContainer
                    // for only the new dialog.
                    pMp.lang.reload();
                    pMp.uuStat.addReportVisibleTime(32, mainFrame, wizardObdDialog);
                }
                pMp.ctrl.dialog.wizardObd.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.wizardObd.setVisible(true);
            }
        };
        
        ctrl.iface.obdAutoDeleteDtcWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.obdAutoDeleteDTC == null)
                {
                    ObdAutoDeleteDTCDialog obdAutoDeleteDtcDialog = new ObdAutoDeleteDTCDialog(pMp.ctrl.dialog.main);
                        pMp.passwordProtection.addPreviewCloseDialog(obdAutoDeleteDtcDialog);
                    pMp.ctrl.dialog.obdAutoDeleteDTC = obdAutoDeleteDtcDialog;
                    // This dialog and the extra petrol injection and actuator tests dialogs bind
                    // themselves with bind(pMp) instead of pMp.loadCustomBind, and record no
                    // visible-time statistic.
                    obdAutoDeleteDtcDialog.bind(pMp);
                    pMp.gradient.addPanelAndSetColor(obdAutoDeleteDtcDialog.gradientPanel1);
                    pMp.lang.addContainer(obdAutoDeleteDtcDialog, false);
                    pMp.lang.reload();
                }
                // The icon, location and pack run on every open. pack resizes the dialog to its
                // preferred size each time, so a size the user set is not kept between opens. The
                // icon path comes from softConst.ICON_FILE, resolved as an absolute resource path.
                pMp.ctrl.dialog.obdAutoDeleteDTC.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
                pMp.ctrl.dialog.obdAutoDeleteDTC.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.obdAutoDeleteDTC.pack();
                pMp.ctrl.dialog.obdAutoDeleteDTC.setVisible(true);
            }
        };
        
        ctrl.iface.advExtraPetrolInjectionWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.extraPetrolInjection == null)
                {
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
        
        ctrl.iface.actuatorsTestsWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                // Reads the rpm value fresh before deciding, which leads to three outcomes. With
                // an rpm of 800 the message dialog is shown. With 0 and a connection, the dialog
                // opens. With 0 and no connection, nothing is shown at all.
                pMp.mem.readings.rpm.read(0, true);
                int rpmVal = pMp.mem.readings.rpm.getInt();
                // actuator tests are only opened while the engine is not running
                if (rpmVal > 0) ActuatorsTestsDialog.showRpmDetectedMessageDialog(pMp);
                else if (pMp.connectManager.getConnectState())
                {
                    // The dialog is created only once both checks pass, so a refused first open
                    // leaves the slot null and the next open tries again.
                    if (pMp.ctrl.dialog.actuatorsTests == null)
                    {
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
        
        // The nozzle dialog is not registered as a preview close dialog, unlike the dialogs above.
        ctrl.iface.nozzleWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.nozzle == null)
                {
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
        
        // The shortcuts dialog gets only language and statistics registration: no binding, no
        // gradient and no preview close.
        ctrl.iface.shortcutsWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.shortcuts == null)
                {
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

}
