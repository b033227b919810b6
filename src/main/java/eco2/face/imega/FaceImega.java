/*
 * Builds the Swing window set for the Imega product and hands it to the rest of the program in
 * stages. init creates the main frame and the fixed dialogs, all owned by that frame, and moves
 * the launch progress bar from 35 to 60. definedWindows and definedBlockOnProtectionObjects read
 * the fields that init filled, so init has to run first. definedBlockOnWaitingDialogs reads the
 * dialogs back from ctrl.dialog, so they are there only if definedWindows filled that object.
 * finishInit installs lazy openers: each one builds its dialog on the first call, registers it
 * with the program's services, stores it in ctrl.dialog and shows that same instance on every
 * later call.
 */
package eco2.face.imega;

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

public class FaceImega implements InterfaceFace
{
    /**
     * Owner of every dialog created in init; the lazy openers pass it to addReportVisibleTime, but
     * they use pMp.ctrl.dialog.main as the owner and position anchor.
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
    
    /**
     * The frame is created first because every dialog constructor takes it as its owner. The
     * progress value rises from 35 through 50, 53 and 58 to 60 as the dialogs are built.
     */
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
        // Owned by tapDialog rather than by the main frame, so it must be built after tapDialog.
        tapScanDialog = new TapScanDialog(tapDialog);
        passwordDialog = new PasswordDialog(mainFrame);
        rateDialog = new RateDialog(mainFrame);
        pLaunchFrame.setProgress(60);
    }
    
    /**
     * Copies the references made in init into the shared dialog registry; each field here holds
     * null if init has not run.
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
     * Registers dialogs with the waiter through the shared registry, not through this class's
     * fields. The main frame, preferences, password and rate dialogs are not registered.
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
    
    @Override
    public void setSwitchImage(String pSwitchImage) throws Exception
    {
    }

    /**
     * definiowanie grup paneli, które mają być podświetlane
     */
    @Override
    public void definedGradientPanels(GradientFunc pGradient)
    {
    }
    
    /**
     * Sorts protected objects into three groups: whole containers, single components, and preview
     * items that get their own add call. The tab panel is both locked as a container and set up as
     * the preview tabbed panel further down.
     */
    @Override
    public void definedBlockOnProtectionObjects(PasswordBind pPassword)
    {
        // Whole containers are locked until the password is entered; addComponent locks single items.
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
        // ponizej elementy podglądu
        pPassword.addPreviewComponent(mainFrame.toolBarPanel1.wizardToolBarButton);
        pPassword.addPreviewComponent(mainFrame.toolBarPanel1.correctionsToolBarButton);
        pPassword.addPreviewComponent(mainFrame.toolBarPanel1.tapToolBarButton);
        pPassword.addPreviewComponent(mainFrame.wizardMenuItem);
        pPassword.addPreviewComponent(mainFrame.correctionsMenuItem);
        pPassword.addPreviewComponent(mainFrame.tapMenuItem);

        // ustawienia dla podzakładek
        pPassword.setPreviewTabbedPanel(mainFrame.tabbPanel, 7);
        
        // tapDialog gets here the same preview-close registration that each lazily built dialog
        // gets when it is created, because it already exists after init.
        pPassword.addPreviewCloseDialog(tapDialog);
    }
    
    /**
     * Each opener follows one pattern. If the registry field is null, it creates the dialog with
     * the main window as owner, registers it and stores it. It then centres the dialog on the main
     * window and shows it. The instance is reused, so a dialog's state carries over between
     * openings.
     */
    @Override
    public void finishInit(Controls ctrl)
    {
        // ustawienia pojedynczych formatek
        ctrl.iface.wizardWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                // Only the first call goes through this block; storing the dialog in the registry
                // makes later calls skip it.
                if (pMp.ctrl.dialog.wizard == null)
                {
                    WizardDialog wizardDialog = new WizardDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(wizardDialog);
                    pMp.ctrl.dialog.wizard = wizardDialog;
                    pMp.loadCustomBind(wizardDialog);
                    // Registers the dialog for language handling and then reloads just this
                    // container, so its text is set in the current language before the first show.
                    pMp.lang.addContainer(wizardDialog, false);
                    pMp.lang.reloadContainer(wizardDialog);
                    pMp.uuStat.addReportVisibleTime(22, mainFrame, wizardDialog);
                }
                // Runs on every opening, so the dialog is centred on the main window again each
                // time, even if the user moved it.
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
                    // Unlike the wizard, this dialog also has its gradient panel registered and
                    // coloured.
                    pMp.gradient.addPanelAndSetColor(correctionsDialog.gradientPanel);
                    pMp.lang.addContainer(correctionsDialog, false);
                    pMp.lang.reloadContainer(correctionsDialog);
                    pMp.uuStat.addReportVisibleTime(23, mainFrame, correctionsDialog);
                }
                pMp.ctrl.dialog.corrections.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.corrections.setVisible(true);
            }
        };

        ctrl.iface.debugWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.debug == null)
                {
                    // Gets no language registration, so pMp.lang never reloads its text.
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
                    // Reloads every registered container through reload(), not only this dialog as
                    // reloadContainer does.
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
                    // Binds itself with bind(pMp) instead of pMp.loadCustomBind, and no
                    // visible-time report is set up for it.
                    obdAutoDeleteDtcDialog.bind(pMp);
                    pMp.gradient.addPanelAndSetColor(obdAutoDeleteDtcDialog.gradientPanel1);
                    pMp.lang.addContainer(obdAutoDeleteDtcDialog, false);
                    pMp.lang.reload();
                }
                // The icon, position and pack() are applied on every opening, so the dialog is
                // resized to its preferred size each time it is shown.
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
                // Same pattern as the DTC opener: self-binding, then the icon, position and pack
                // applied on every opening.
                pMp.ctrl.dialog.extraPetrolInjection.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
                pMp.ctrl.dialog.extraPetrolInjection.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.extraPetrolInjection.pack();
                pMp.ctrl.dialog.extraPetrolInjection.setVisible(true);
            }
        };

        // Opens only when the engine reading is zero and a connection exists. For example, a
        // reading of 800 shows the RPM-detected message and no dialog. A reading of 0 with no
        // connection shows nothing at all.
        ctrl.iface.actuatorsTestsWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                // sprawdzenie czy jest rpm
                pMp.mem.readings.rpm.read(0, true);
                int rpmVal = pMp.mem.readings.rpm.getInt();
                if (rpmVal > 0)
                {
                    ActuatorsTestsDialog.showRpmDetectedMessageDialog(pMp);
                }
                else
                if (pMp.connectManager.getConnectState())
                {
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
                    // The icon, position and pack are applied on every opening, as in the other
                    // self-binding openers.
                    pMp.ctrl.dialog.actuatorsTests.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
                    pMp.ctrl.dialog.actuatorsTests.setLocationRelativeTo(pMp.ctrl.dialog.main);
                    pMp.ctrl.dialog.actuatorsTests.pack();
                    pMp.ctrl.dialog.actuatorsTests.setVisible(true);
                }
            }
        };

        ctrl.iface.nozzleWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.nozzle == null)
                {
                    // No addPreviewCloseDialog call is made for this dialog, unlike the wizard,
                    // corrections, debug and OBD dialogs.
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

        ctrl.iface.shortcutsWindow = new InterfaceOpenWindow()
        {
            @Override
            public void openWindow(MainProgram pMp)
            {
                if (pMp.ctrl.dialog.shortcuts == null)
                {
                    // Gets only language registration and a visible-time report; there is no
                    // binding, gradient or password-protection call.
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
