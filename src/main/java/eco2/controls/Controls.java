/*
 * Gathers in one object the Swing controls, window openers and unit choices that the windows fill
 * and the binders read, together with the visibility controllers built over one shared Visibility.
 * Every controller but VisibleEcuType reports to that Visibility, so a component registered with
 * several of them is shown only while each one agrees. updateRef refreshes the dialog holder's
 * container list from whatever windows are set at the time of the call.
 */
package eco2.controls;

import eco2.InterfaceFace;
import eco2.InterfaceOpenWindow;
import eco2.InterfaceSwitch;
import eco2.InterfaceSwitchColor;
import eco2.panels.WelcomePanel;
import eg.misc.Units;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The controls shared between the faces' windows and the binders, each put here by the window that
 * holds it (InterfaceControls.setControls); a field no window of the face holds stays null.
 */
public class Controls {
	public final InterfaceFace face;
	public final ControlsDialog dialog = new ControlsDialog();
	public final Iface iface = new Iface();
	public final Buttons button = new Buttons();
	public final CheckBoxes checkBox = new CheckBoxes();
	public final ComboBoxes comboBox = new ComboBoxes();
	public final Misc misc = new Misc();
	public Units unitPressure, unitTemperature, unitSpeed;
	/**
	 * Field initializers run in textual order, so this must stay above the controllers that take
	 * it, or they would be handed null.
	 */
	private final Visibility visibility = new Visibility();
	public final VisibleFeatures visibleFeatures = new VisibleFeatures(visibility);
	/**
	 * Reads feature masks through visibleFeatures, so it must be declared after it.
	 */
	public final VisibleExpertMode visibleExpertMode = new VisibleExpertMode(visibility, visibleFeatures);
	public final VisibleEcuVer visibleEcuVer = new VisibleEcuVer(visibility);
	/**
	 * Takes no Visibility: it only answers feature questions and tells its listeners when the ECU
	 * family changes.
	 */
	public final VisibleEcuType visibleEcuType = new VisibleEcuType();
	/**
	 * Each VisibleBits follows its own variable once setVisibleVar is called; until then every bit
	 * reads false, so components added with true stay hidden.
	 */
	public final VisibleBits visibleBitSettings3 = new VisibleBits(visibility);
	public final VisibleBits visibleBitSettings4 = new VisibleBits(visibility);
	public final VisibleBits visibleObdParameters = new VisibleBits(visibility);

	public Controls(InterfaceFace pFace) {
		face = pFace;
	}

	/**
	 * Takes again the windows published since the last call.
	 */
	public void updateRef() {
		// Windows published after this call are left out of dialog.containers until updateRef is
		// called again.
		dialog.updateRef();
	}

	/**
	 * The openers of the windows built on first use (the face's finishInit sets them).
	 */
	public static class Iface {
		public InterfaceOpenWindow wizardWindow, correctionWindow, debugWindow, wizardObdWindow, obdAutoDeleteDtcWindow;
		public InterfaceOpenWindow advExtraPetrolInjectionWindow, actuatorsTestsWindow, nozzleWindow, shortcutsWindow;
		public InterfaceSwitch switchStateControls, switch2StateControls;
		public InterfaceSwitchColor switchRGBControl;
	}

	public static class Buttons {
		public JButton toolbarWizard, toolbarCorrections, toolbarObd, toolbarEmulators, toolbarTap, toolbarErros, toolbarService;
		public JButton toolbarNozzle, toolbarHelp, toolbarRate, toolbarSupport, toolbarDebug, toolbarTheme;
		public JButton advActuatorsTests0, advActuatorsTests1, advExtraPetrolInjection, obdWizard, obdAutoDeleteDtc;
		public JButton switchOn, switchOff, switchButton, switch2On, switch2Off, switch2Button;
		public JButton welcCalib, welcMap, welcAdv, welcObd, welcScan, welcOsc, welcPetrol, welcGas, welcChangeover, welcLoadTest;
		public JButton prefUserDirSetButton, prefCheckUpdatesNow;
		/** The main window's menu items. */
		public AbstractButton menuExit, menuUndo, menuRendo, menuSave, menuLoad, menuView, menuRestore, menuUpdate;
		public AbstractButton menuWizard, menuCorrections, menuPreferences, menuPassword, menuTap, menuUpdateTap;
	}

	public static class CheckBoxes {
		public JCheckBox prefStatistics, prefAutoConnect, prefAskAtStart, prefAutoUpdates, prefWifiEnabled;
		public JCheckBox prefExpertMode, prefSaveSettings, prefAskRunWizard;
	}

	@SuppressWarnings("rawtypes")
	public static class ComboBoxes {
		public JComboBox advAutostartOnGas, advAutostartOnGasBas, advAutostartOnGasBasSgv, advRememberGasInjStateBas, advBuildInCharacterBas;
		public JComboBox adv2IgnoringPreInjectionTime, adv2LongPressFunction, adv2LongPressFunction2;
		public JComboBox prefPressUnit, prefTempUnit, prefSpeedUnit;
	}

	public static class Misc {
		public JPanel toolBarPanel, conditionsPanel;
		/** The main window's tabs and the start panel over them. */
		public JTabbedPane tabbPanel;
		/**
		 * VisibleBind links this panel to tabbPanel only when both fields are set; if either is
		 * null, a choice on the start panel selects no tab.
		 */
		public WelcomePanel welcomePanel;
		public JMenu portMenu, languageMenu;
		@SuppressWarnings("rawtypes")
		public JList languageList;
		public Component calibrationDiagram;
		public JTextField prefUserDirTextField, prefWifiTextField;
	}
}
