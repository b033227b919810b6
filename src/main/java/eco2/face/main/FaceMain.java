/*
 * Builds the Swing main window and its fixed set of dialogs, then hands them to the shared
 * control, waiting, gradient and password-protection objects that the rest of the program uses.
 * init must run before the define methods and finishInit, since they read the fields it sets or
 * the ctrl.dialog entries that definedWindows copies from them. finishInit installs lazy window
 * openers: on first use each opener builds its dialog, stores it in ctrl.dialog and registers it,
 * and on every call it places the dialog relative to the main window and shows it.
 */
package eco2.face.main;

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

import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

import javax.swing.ImageIcon;

/**
 * The standard Swing face, one of the faces listed in MainSoftConst's face list.
 */
public class FaceMain implements InterfaceFace
{
	/**
	 * Created once in init and owned by this face; the ones that definedWindows copies are later
	 * reached through ctrl.dialog.
	 */
	private MainJFrame				mainFrame;
	private ServiceDialog 			serviceDialog;
	private ErrorsDialog 			errorsDialog;
	private CarTestDataDialog 		carTestDataDialog;
	private PreferencesDialog 		preferencesDialog;
	private EmulatorsDialog 		emulatorsDialog;
	private ObdReadingsDialog 		obdReadingsDialog;
	private TapDialog 				tapDialog;
	private TapScanDialog 			tapScanDialog;
	private PasswordDialog 			passwordDialog;
	private RateDialog 				rateDialog;

	public FaceMain()
	{
	}

	public void setSwitchImage(String pSwitchImage) throws Exception
	{
	}
	/**
	 * The main frame is created first because it owns every dialog built here. The launch frame's
	 * progress rises from 35 to 60 as construction goes on, so the splash bar tracks this step.
	 */
	public void init(Arguments pArgs,LaunchFrame pLaunchFrame)
	{
		mainFrame = new MainJFrame();
		pLaunchFrame.setProgress(35);
		serviceDialog = new ServiceDialog(mainFrame);
		errorsDialog = new ErrorsDialog(mainFrame);
		pLaunchFrame.setProgress(50);
		carTestDataDialog  = new CarTestDataDialog(mainFrame);
		pLaunchFrame.setProgress(53);
		preferencesDialog = new PreferencesDialog(mainFrame);
		emulatorsDialog = new EmulatorsDialog(mainFrame);
		obdReadingsDialog = new ObdReadingsDialog(mainFrame);
		tapDialog = new TapDialog(mainFrame);
		pLaunchFrame.setProgress(58);
		// The tap scan dialog is owned by the tap dialog rather than the main frame, so the tap
		// dialog must already exist.
		tapScanDialog = new TapScanDialog(tapDialog);
		passwordDialog = new PasswordDialog(mainFrame);
		rateDialog = new RateDialog(mainFrame);
		pLaunchFrame.setProgress(60);
	}
	/**
	 * Publishes the references by assigning them to the control's dialog fields, replacing
	 * whatever those fields held. After this call the rest of the program reaches these windows
	 * through ctrl.dialog.
	 */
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
	 * Reads the dialogs from ctrl.dialog, not from this object's fields, so definedWindows must
	 * already have filled those entries.
	 */
	public void definedBlockOnWaitingDialogs(WaiterInterface pWait,Controls ctrl)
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
	 * Every panel comes from mainFrame, so calling this before init would throw a
	 * NullPointerException.
	 */
	public void definedGradientPanels(GradientFunc pGradient)
	{
		pGradient.addPanel(mainFrame.mainPanel);
		pGradient.addPanel(mainFrame.rootPaneAdapter);
		pGradient.addPanel(mainFrame.tPetrolPanel);
		pGradient.addPanel(mainFrame.tGasPanel);
		pGradient.addPanel(mainFrame.tSwitchPanel);		
		pGradient.addPanel(mainFrame.tCalibrationPanel);
		pGradient.addPanel(mainFrame.tOscilloscopePanel);
		pGradient.addPanel(mainFrame.tInjectionOscPanel);
		pGradient.addPanel(mainFrame.tLoadTestPanel);
		pGradient.addPanel(mainFrame.tAdvancedPanel);
		pGradient.addPanel(mainFrame.tAdvInjectorsPanel);
		pGradient.addPanel(mainFrame.tAdvCorrectionPanel);
		pGradient.addPanel(mainFrame.tAdvAdvancement);
		pGradient.addPanel(mainFrame.tAdvMiscPanel);
	}
	/**
	 * Registers objects in three groups: whole containers, single components, and preview
	 * components such as the wizard, corrections and tap buttons and menu items. For the tap
	 * dialog only its settings and map panels are protected, not the dialog as a whole.
	 */
	public void definedBlockOnProtectionObjects(PasswordBind pPassword)
	{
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
		
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.wizardToolBarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.correctionsToolBarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.tapToolBarButton);
		pPassword.addPreviewComponent(mainFrame.wizardMenuItem);
		pPassword.addPreviewComponent(mainFrame.correctionsMenuItem);
		pPassword.addPreviewComponent(mainFrame.tapMenuItem);
		
		// A preview selects tab 7 of the tabbed panel.
		pPassword.setPreviewTabbedPanel(mainFrame.tabbPanel,7);
		// The tap dialog is registered the same way as the dialogs that the finishInit openers
		// build.
		pPassword.addPreviewCloseDialog(tapDialog);
	}
	/**
	 * Only stores openers; no dialog is built here. Each anonymous opener uses the enclosing
	 * mainFrame field in its uuStat call, so this must follow init.
	 */
	public void finishInit(Controls ctrl)
	{
		ctrl.iface.wizardWindow = new InterfaceOpenWindow()
		{
			public void openWindow(MainProgram pMp)
			{
				// The null check makes creation happen once; later calls reuse the stored dialog
				// and only reposition and show it.
				if(pMp.ctrl.dialog.wizard == null)
				{
					WizardDialog wizardDialog = new WizardDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(wizardDialog);
					// The dialog is stored before it is bound and translated, so the ctrl.dialog
					// entry is already set during that setup.
					pMp.ctrl.dialog.wizard = wizardDialog;

					pMp.loadCustomBind(wizardDialog);
					// The container is added to the language handler, then only this container is
					// reloaded so its text appears in the current language.
					pMp.lang.addContainer(wizardDialog,false);
					pMp.lang.reloadContainer(wizardDialog);
					// The number passed is this dialog's id for visible-time reporting; it must
					// differ from the ids used by the other openers.
					pMp.uuStat.addReportVisibleTime(22,mainFrame,wizardDialog);
				}
				pMp.ctrl.dialog.wizard.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.wizard.setVisible(true);
			}
		};
		ctrl.iface.correctionWindow = new InterfaceOpenWindow()
		{
			public void openWindow(MainProgram pMp)
			{
				if(pMp.ctrl.dialog.corrections == null)
				{
					CorrectionsDialog correctionsDialog = new CorrectionsDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(correctionsDialog);
					pMp.ctrl.dialog.corrections = correctionsDialog;

					pMp.loadCustomBind(correctionsDialog);
					pMp.lang.addContainer(correctionsDialog,false);
					pMp.lang.reloadContainer(correctionsDialog);
					pMp.uuStat.addReportVisibleTime(23,mainFrame,correctionsDialog);

				}
				pMp.ctrl.dialog.corrections.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.corrections.setVisible(true);
			}
		};
		ctrl.iface.debugWindow = new InterfaceOpenWindow()
		{
			public void openWindow(MainProgram pMp)
			{
				if(pMp.ctrl.dialog.debug == null)
				{
					DebugDialog debugDialog = new DebugDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(debugDialog);
					pMp.ctrl.dialog.debug= debugDialog;
	
					pMp.loadCustomBind(debugDialog);
					// The debug dialog is not registered with the language handler, so its text is
					// not translated.
					pMp.uuStat.addReportVisibleTime(39,mainFrame,debugDialog);
				}
				pMp.ctrl.dialog.debug.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.debug.setVisible(true);
			}
		};
		ctrl.iface.wizardObdWindow = new InterfaceOpenWindow()
		{
			public void openWindow(MainProgram pMp)
			{
				if(pMp.ctrl.dialog.wizardObd == null)
				{
					WizardObdDialog wizardObdDialog = new WizardObdDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(wizardObdDialog);
					pMp.ctrl.dialog.wizardObd= wizardObdDialog;
	
					pMp.loadCustomBind(wizardObdDialog);
					pMp.lang.addContainer(wizardObdDialog,false);
					// Unlike most openers, this one reloads every registered container, not only
					// the new one.
					pMp.lang.reload();
					pMp.uuStat.addReportVisibleTime(32,mainFrame,wizardObdDialog);
				}
				pMp.ctrl.dialog.wizardObd.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.wizardObd.setVisible(true);
			}
		};
		ctrl.iface.obdAutoDeleteDtcWindow = new InterfaceOpenWindow()
		{
			public void openWindow(MainProgram pMp)
			{
				if(pMp.ctrl.dialog.obdAutoDeleteDTC == null)
				{
					ObdAutoDeleteDTCDialog obdAutoDeleteDtcDialog = new ObdAutoDeleteDTCDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(obdAutoDeleteDtcDialog);

					pMp.ctrl.dialog.obdAutoDeleteDTC = obdAutoDeleteDtcDialog;
					// Binds through the dialog's own bind method instead of loadCustomBind, and
					// its gradient panel is added with its colour applied at once.
					obdAutoDeleteDtcDialog.bind(pMp);
					pMp.gradient.addPanelAndSetColor(obdAutoDeleteDtcDialog.gradientPanel1);

					pMp.lang.addContainer(obdAutoDeleteDtcDialog,false);
					pMp.lang.reload();
				}
				// The icon is loaded and pack is called on every opening, not only at creation.
				pMp.ctrl.dialog.obdAutoDeleteDTC.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
				pMp.ctrl.dialog.obdAutoDeleteDTC.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.obdAutoDeleteDTC.pack();
				pMp.ctrl.dialog.obdAutoDeleteDTC.setVisible(true);
			}
		};
		ctrl.iface.advExtraPetrolInjectionWindow = new InterfaceOpenWindow()
		{
			public void openWindow(MainProgram pMp)
			{
				if(pMp.ctrl.dialog.extraPetrolInjection == null)
				{
					ExtraPetrolInjectionDialog extraPetrolInjectionDialog = new ExtraPetrolInjectionDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(extraPetrolInjectionDialog);
					pMp.ctrl.dialog.extraPetrolInjection = extraPetrolInjectionDialog;

					extraPetrolInjectionDialog.bind(pMp);
					pMp.gradient.addPanelAndSetColor(extraPetrolInjectionDialog.gradientPanel1);
					pMp.lang.addContainer(extraPetrolInjectionDialog,false);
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
			public void openWindow(MainProgram pMp)
			{
				// The engine speed is read fresh before deciding. With a reading of 800 the
				// warning message is shown and no dialog opens.
				pMp.mem.readings.rpm.read(0,false);
				int rpmVal = pMp.mem.readings.rpm.getInt();
				if(rpmVal > 0)
					ActuatorsTestsDialog.showRpmDetectedMessageDialog(pMp);
				else if(pMp.connectManager.getConnectState())
				{
					if(pMp.ctrl.dialog.actuatorsTests == null)
					{
						ActuatorsTestsDialog actuatorsTestsDialog = new ActuatorsTestsDialog(pMp.ctrl.dialog.main);
						pMp.passwordProtection.addPreviewCloseDialog(actuatorsTestsDialog);
						pMp.ctrl.dialog.actuatorsTests = actuatorsTestsDialog;
						
						pMp.loadCustomBind(actuatorsTestsDialog);
						pMp.gradient.addPanelAndSetColor(actuatorsTestsDialog.gradientPanel1);
						pMp.lang.addContainer(actuatorsTestsDialog,false);
						pMp.lang.reloadContainer(actuatorsTestsDialog);
					}
					pMp.ctrl.dialog.actuatorsTests.setLocationRelativeTo(pMp.ctrl.dialog.main);
					pMp.ctrl.dialog.actuatorsTests.pack();
					pMp.ctrl.dialog.actuatorsTests.setVisible(true);
				}
			}
		};
		ctrl.iface.nozzleWindow = new InterfaceOpenWindow()
		{
			public void openWindow(MainProgram pMp)
			{
				if(pMp.ctrl.dialog.nozzle == null)
				{
					// The nozzle dialog is not registered for preview closing.
					NozzleDialog nozzle = new NozzleDialog(pMp.ctrl.dialog.main);
					pMp.ctrl.dialog.nozzle = nozzle;
	
					pMp.loadCustomBind(nozzle);
					pMp.gradient.addPanelAndSetColor(nozzle.gradientPanel);
					pMp.lang.addContainer(nozzle,false);
					pMp.lang.reloadContainer(nozzle);
					pMp.uuStat.addReportVisibleTime(29,mainFrame,nozzle);
	
				}
				pMp.ctrl.dialog.nozzle.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.nozzle.setVisible(true);
			}
		};
		ctrl.iface.shortcutsWindow = new InterfaceOpenWindow()
		{
			public void openWindow(MainProgram pMp)
			{
				if(pMp.ctrl.dialog.shortcuts == null)
				{
					// The shortcuts dialog gets no binding and no gradient panel, only language
					// registration and reporting.
					HelpShortCutsDialog shortcuts= new HelpShortCutsDialog(pMp.ctrl.dialog.main);
					pMp.ctrl.dialog.shortcuts= shortcuts;

					pMp.lang.addContainer(shortcuts,false);
					pMp.lang.reloadContainer(shortcuts);
					pMp.uuStat.addReportVisibleTime(33,mainFrame,shortcuts);
				}
				pMp.ctrl.dialog.shortcuts.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.shortcuts.setVisible(true);
			}
		};
	}
}
