/*
 * Builds a single-row toolbar of thirteen icon buttons and three separators laid out with
 * GridBagLayout, and shares the buttons with the rest of the program through a Controls object.
 * The constructor calls initComponents, which creates each component, gives it an icon, label and
 * name and places it by column; the constructor then hides the rate button. setControls needs a
 * constructed panel: it copies this panel and every button into Controls and registers the OBD,
 * corrections and emulators buttons with objects that decide when they show. Left to right the
 * columns hold wizard, corrections, OBD, emulators, TAP, separator, errors, service, nozzle,
 * separator, help, rate, theme, support, separator, debug.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.controls.SToolBarButton;
import eg.sway.icons.toolbar.CorrectionsIcon;
import eg.sway.icons.toolbar.DebugIcon;
import eg.sway.icons.toolbar.EmulatorsIcon;
import eg.sway.icons.toolbar.ErrorsIcon;
import eg.sway.icons.toolbar.HelpIcon;
import eg.sway.icons.toolbar.NozzleIcon;
import eg.sway.icons.toolbar.ObdIcon;
import eg.sway.icons.toolbar.RateIcon;
import eg.sway.icons.toolbar.ServiceIcon;
import eg.sway.icons.toolbar.SupportIcon;
import eg.sway.icons.toolbar.TapIcon;
import eg.sway.icons.toolbar.ThemesIcon;
import eg.sway.icons.toolbar.WizzardIcon;

import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JToolBar;

public class SwayToolBarPanel extends javax.swing.JPanel implements InterfaceControls
{
    // Definitions
    private static final int toolbar_icon_size = 34;
    private static final float toolbar_icon_stroke_width =  1.2F;

    public SwayToolBarPanel() {
        initComponents();
        // Runs after initComponents because the field is null until that method assigns it.
        // GridBagLayout lays out only visible components, so the hidden rate button gives column
        // 11 no width and help sits next to theme; setControls still exports the button, so it can
        // be shown later.
        this.rateToolBarButton.setVisible(false);
    }
    /**
     * Hands this panel and each button to the shared Controls object, then registers visibility
     * rules. It reads the button fields, so it gives useful references only after the constructor
     * has run; a second call simply overwrites the same slots.
     */
    @Override
    public void setControls(Controls c) {
        c.misc.toolBarPanel = this;
        c.button.toolbarWizard = wizardToolBarButton;
        c.button.toolbarCorrections = correctionsToolBarButton;
        c.button.toolbarObd = obdToolBarButton;
        c.button.toolbarEmulators = emulatorsToolBarButton;
        c.button.toolbarTap = tapToolBarButton;
        c.button.toolbarErros = errorsToolBarButton;
        c.button.toolbarService = serviceToolBarButton;
        c.button.toolbarNozzle = nozzleToolBarButton;
        c.button.toolbarHelp = helpToolBarButton;
        c.button.toolbarRate = rateToolBarButton;
        c.button.toolbarSupport = supportToolBarButton;
        c.button.toolbarDebug = debugToolBarButton;
        c.button.toolbarTheme = themeToolBarButton;

        // The OBD button's visibility is given to visibleEcuVer with the argument 4 rather than
        // set here, so showing or hiding it is decided by that object.
        c.visibleEcuVer.addCmp(obdToolBarButton, 4, true);
        // One map with the single entry 36 mapped to true is passed to both registrations below,
        // so the corrections and emulators buttons get the same mask instance.
        Map<Integer, Boolean> eVisibleCmp = new HashMap<Integer, Boolean>();
        eVisibleCmp.put(36, true);
        c.visibleExpertMode.addCmpMask(correctionsToolBarButton, eVisibleCmp, true);
        c.visibleExpertMode.addCmpMask(emulatorsToolBarButton, eVisibleCmp, true);
    }
    //! Toolbar GUI elements initialization
    private void initComponents() {

        errorsToolBarButton = new SToolBarButton();
        serviceToolBarButton = new SToolBarButton();
        nozzleToolBarButton = new SToolBarButton();
        helpToolBarButton = new SToolBarButton();
        rateToolBarButton = new SToolBarButton();
        supportToolBarButton = new SToolBarButton();
        themeToolBarButton = new SToolBarButton();
        debugToolBarButton = new SToolBarButton();
        wizardToolBarButton = new SToolBarButton();
        correctionsToolBarButton = new SToolBarButton();
        obdToolBarButton = new SToolBarButton();
        emulatorsToolBarButton = new SToolBarButton();
        tapToolBarButton = new SToolBarButton();
        jSeparator2 = new JToolBar.Separator();
        jSeparator1 = new JToolBar.Separator();
        jSeparator3 = new JToolBar.Separator();

        // An X alignment of 0 equals Component.LEFT_ALIGNMENT; it matters only when the parent's
        // layout reads alignment, as BoxLayout does.
        this.setAlignmentX(0);
        this.setLayout(new java.awt.GridBagLayout());

        errorsToolBarButton.setIcon(new ErrorsIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        errorsToolBarButton.setText("Errors");
        errorsToolBarButton.setName("errorsToolbarButton");
        // GridBagLayout copies the constraints when a component is added, so making a new object
        // for each component just resets every field not set afterwards to its default.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        // Insets are top, left, bottom, right: each button gets 5 pixels of space below and 5 to
        // its right, none above or to the left.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(errorsToolBarButton, gridBagConstraints);

        serviceToolBarButton.setIcon(new ServiceIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        serviceToolBarButton.setText("Service");
        serviceToolBarButton.setName("serviceToolbarButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(serviceToolBarButton, gridBagConstraints);

        nozzleToolBarButton.setIcon(new NozzleIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        nozzleToolBarButton.setText("Nozzle");
        // This name does not follow the field name, so code that finds the button by getName must
        // use this string; the TAP button below differs in the same way.
        nozzleToolBarButton.setName("injectorsToolbarButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(nozzleToolBarButton, gridBagConstraints);

        helpToolBarButton.setIcon(new HelpIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        helpToolBarButton.setText("Help");
        helpToolBarButton.setName("helpToolbarButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(helpToolBarButton, gridBagConstraints);

        rateToolBarButton.setIcon(new RateIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        rateToolBarButton.setText("Rate");
        rateToolBarButton.setName("rateToolbarButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(rateToolBarButton, gridBagConstraints);

        supportToolBarButton.setIcon(new SupportIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        supportToolBarButton.setText("Support");
        supportToolBarButton.setName("supportToolbarButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(supportToolBarButton, gridBagConstraints);

        themeToolBarButton.setIcon(new ThemesIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        themeToolBarButton.setText("Theme");
        themeToolBarButton.setName("themeToolbarButton");
        gridBagConstraints = new GridBagConstraints();
        // Theme takes column 12 and support column 13, so theme appears left of support although
        // it is added after it.
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(themeToolBarButton, gridBagConstraints);

        // Only the debug button sets explicit colours, white background and black text, and it is
        // also the only button without a setName call.
        debugToolBarButton.setBackground(new java.awt.Color(255, 255, 255));
        debugToolBarButton.setForeground(new java.awt.Color(0, 0, 0));
        debugToolBarButton.setIcon(new DebugIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        debugToolBarButton.setText("Debug");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 15;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(debugToolBarButton, gridBagConstraints);

        wizardToolBarButton.setIcon(new WizzardIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        wizardToolBarButton.setText("Wizard");
        wizardToolBarButton.setName("wizardToolbarButton");
        gridBagConstraints = new GridBagConstraints();
        // Column 0 makes wizard the leftmost button even though it is the ninth one added.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(wizardToolBarButton, gridBagConstraints);

        correctionsToolBarButton.setIcon(new CorrectionsIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        correctionsToolBarButton.setText("Corrections");
        correctionsToolBarButton.setName("correctionsToolbarButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(correctionsToolBarButton, gridBagConstraints);

        obdToolBarButton.setIcon(new ObdIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        obdToolBarButton.setText("OBD");
        obdToolBarButton.setName("obdToolBarButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(obdToolBarButton, gridBagConstraints);

        emulatorsToolBarButton.setIcon(new EmulatorsIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        emulatorsToolBarButton.setText("Emulators");
        emulatorsToolBarButton.setName("emulatorsToolBarButton");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(emulatorsToolBarButton, gridBagConstraints);

        tapToolBarButton.setIcon(new TapIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        tapToolBarButton.setText("TAP");
        tapToolBarButton.setName("tap.toolBarButtonOpen");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(tapToolBarButton, gridBagConstraints);

        // The separators at columns 5, 9 and 14 split the row into groups: wizard to TAP, errors
        // to nozzle, help to support, and debug alone at the end. They get a 5 by 10 size, a WEST
        // anchor and no insets, unlike the buttons.
        jSeparator2.setSeparatorSize(new java.awt.Dimension(5, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jSeparator2, gridBagConstraints);

        jSeparator1.setSeparatorSize(new java.awt.Dimension(5, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jSeparator1, gridBagConstraints);

        jSeparator3.setSeparatorSize(new java.awt.Dimension(5, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jSeparator3, gridBagConstraints);
    }

    /**
     * All fields are public and assigned in initComponents, so they are non-null once the
     * constructor returns; setControls copies these references into Controls, and reassigning a
     * field later would not change those copies.
     */
    public SToolBarButton correctionsToolBarButton;
    public SToolBarButton debugToolBarButton;
    public SToolBarButton emulatorsToolBarButton;
    public SToolBarButton errorsToolBarButton;
    public SToolBarButton helpToolBarButton;
    public javax.swing.JToolBar.Separator jSeparator1;
    public SToolBarButton nozzleToolBarButton;
    public SToolBarButton obdToolBarButton;
    public SToolBarButton rateToolBarButton;
    public SToolBarButton serviceToolBarButton;
    public SToolBarButton supportToolBarButton;
    public SToolBarButton tapToolBarButton;
    public SToolBarButton themeToolBarButton;
    public SToolBarButton wizardToolBarButton;
    public JToolBar.Separator jSeparator2;
    public JToolBar.Separator jSeparator3;
}
