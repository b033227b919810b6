/*
 * Builds a single-row toolbar of eleven icon buttons split into four groups by three separators,
 * then publishes the panel and its buttons into a shared Controls object. The constructor runs
 * initComponents, which creates every component, gives each button an icon of one shared size and
 * stroke width, and places it in a GridBagLayout column of row 0. After construction, setControls
 * copies the panel and each button into fields of ctrl.misc and ctrl.button so other code can
 * reach them, and registers the OBD, corrections and emulators buttons with two visibility
 * objects. The public button and separator fields are filled only by initComponents, so they are
 * set before any caller can use them.
 */
package eco2.face.sgv;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.controls.IconButton;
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
import eg.sway.icons.toolbar.WizzardIcon;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Satisfies InterfaceControls through setControls; all layout work happens in the constructor, so
 * an instance is fully populated before it is handed to a Controls object.
 */
public class SwayToolBarPanel extends JPanel implements InterfaceControls {

    /**
     * Passed together with the stroke width to every icon constructor in initComponents, so all
     * eleven icons are drawn at the same size.
     */
    private final static int toolbar_icon_size = 34;                // main toolbar icons - size
    private final static float toolbar_icon_stroke_width = 1.0f;    // main toolbar icons - stroke width
    public IconButton correctionsToolbarIButton;                    // main toolbar - corrections - button
    public IconButton debugToolbarIButton;                          // main toolbar - debug - button
    public IconButton emulatorsToolbarIButton;                      // main toolbar - emulators - button
    public IconButton errorsToolbarIButton;                         // main toolbar - errors - button
    public IconButton helpToolbarIButton;                           // main toolbar - help - button
    public IconButton injectorsToolbarIButton;                      // main toolbar - nozzle - button
    /**
     * The numbering of the separator fields does not follow their place in the row: jSeparator2
     * sits in column 5, jSeparator1 in column 9 and jSeparator3 in column 13.
     */
    public JToolBar.Separator jSeparator1;
    public JToolBar.Separator jSeparator2;
    public JToolBar.Separator jSeparator3;
    public IconButton obdToolbarIButton;                            // main toolbar - obd - button
    public IconButton rateToolbarIButton;                           // main toolbar - rate - button
    public IconButton serviceToolbarIButton;                        // main toolbar - service - button
    public IconButton supportToolbarIButton;                        // main toolbar - support - button
    public IconButton wizardToolbarIButton;                         // main toolbar - wizard - button

    /**
     * Builds every child component immediately, so setControls can be called at any time after
     * construction and always finds non-null buttons.
     */
    public SwayToolBarPanel() {
        initComponents();
    }

    /**
     * Every line dereferences ctrl and its misc, button, visibleEcuVer and visibleExpertMode
     * members, so all of them must be non-null when this runs.
     */
    @Override
    public void setControls(Controls ctrl) {
        // general
        ctrl.misc.toolBarPanel = this;
        // buttons
        ctrl.button.toolbarWizard = wizardToolbarIButton;
        ctrl.button.toolbarCorrections = correctionsToolbarIButton;
        ctrl.button.toolbarObd = obdToolbarIButton;
        ctrl.button.toolbarEmulators = emulatorsToolbarIButton;
        ctrl.button.toolbarErros = errorsToolbarIButton;
        ctrl.button.toolbarService = serviceToolbarIButton;
        ctrl.button.toolbarNozzle = injectorsToolbarIButton;
        ctrl.button.toolbarHelp = helpToolbarIButton;
        ctrl.button.toolbarRate = rateToolbarIButton;
        ctrl.button.toolbarSupport = supportToolbarIButton;
        ctrl.button.toolbarDebug = debugToolbarIButton;
        // visible
        ctrl.visibleEcuVer.addCmp(obdToolbarIButton, 4, true);
        // One map with a single entry, key 36 mapped to true, is built here and passed to both
        // addCmpMask calls below, so the corrections and emulators buttons are registered with the
        // same mask.
        Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        map.put(36, true);
        ctrl.visibleExpertMode.addCmpMask(correctionsToolbarIButton, map, true);
        ctrl.visibleExpertMode.addCmpMask(emulatorsToolbarIButton, map, true);
    }

    /**
     * Creates all fourteen components first, then sets the layout, then configures and adds each
     * button by column, and adds the three separators last; the order of add calls does not decide
     * placement because each component carries an explicit gridx.
     */
    private void initComponents() {
        wizardToolbarIButton = new IconButton();
        correctionsToolbarIButton = new IconButton();
        obdToolbarIButton = new IconButton();
        emulatorsToolbarIButton = new IconButton();
        errorsToolbarIButton = new IconButton();
        serviceToolbarIButton = new IconButton();
        injectorsToolbarIButton = new IconButton();
        helpToolbarIButton = new IconButton();
        rateToolbarIButton = new IconButton();
        supportToolbarIButton = new IconButton();
        debugToolbarIButton = new IconButton();
        jSeparator2 = new JToolBar.Separator();
        jSeparator1 = new JToolBar.Separator();
        jSeparator3 = new JToolBar.Separator();

        // The layout must be installed before the add calls, because add hands each
        // GridBagConstraints to the layout manager present at that moment; with the default layout
        // still in place the constraints would not be kept.
        setLayout(new GridBagLayout());

        wizardToolbarIButton.setIcon(new WizzardIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        wizardToolbarIButton.setText("Wizard");                                 // NOI18N
        // Making the button non-focusable keeps keyboard focus where it was when the button is
        // clicked.
        wizardToolbarIButton.setFocusable(false);
        // Centering horizontally and putting the text at the bottom places each label below its
        // icon; every button uses this same pair of settings.
        wizardToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        wizardToolbarIButton.setName("wizardToolbarButton"); // NOI18N
        wizardToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // No constraint in this method sets weightx or weighty, so GridBagLayout gives every
        // column only its component's preferred width and leaves any extra panel space around the
        // whole grid.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The first button has a left inset of 0 so it sits at the left edge of the row; every
        // other button uses left 3 and right 2, so two neighbouring buttons are 2 + 3 = 5 pixels
        // apart, and the bottom inset of 5 keeps space under the labels.
        gridBagConstraints.insets = new Insets(0, 0, 5, 2);
        add(wizardToolbarIButton, gridBagConstraints);

        correctionsToolbarIButton.setIcon(new CorrectionsIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        correctionsToolbarIButton.setText("Corrections");                       // NOI18N
        correctionsToolbarIButton.setFocusable(false);
        correctionsToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        correctionsToolbarIButton.setName("correctionsToolbarButton");      // NOI18N
        correctionsToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // A fresh GridBagConstraints is made for each component so that no field set for an
        // earlier one, such as insets, carries over to the next; reusing the object without
        // resetting it would give the separators button insets.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(correctionsToolbarIButton, gridBagConstraints);

        obdToolbarIButton.setIcon(new ObdIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        obdToolbarIButton.setText("OBD");
        obdToolbarIButton.setFocusable(false);
        obdToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        obdToolbarIButton.setName("obdToolBarButton");
        obdToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(obdToolbarIButton, gridBagConstraints);

        emulatorsToolbarIButton.setIcon(new EmulatorsIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        emulatorsToolbarIButton.setText("Emulators");
        emulatorsToolbarIButton.setFocusable(false);
        emulatorsToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        emulatorsToolbarIButton.setName("emulatorsToolBarButton");
        emulatorsToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(emulatorsToolbarIButton, gridBagConstraints);

        errorsToolbarIButton.setIcon(new ErrorsIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        errorsToolbarIButton.setText("Errors");
        errorsToolbarIButton.setFocusable(false);
        errorsToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        errorsToolbarIButton.setName("errorsToolbarButton");            // NOI18N
        errorsToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        // Columns jump from 3 to 6 here: column 4 holds no component, and column 5 holds
        // jSeparator2, which ends the first group of wizard, corrections, OBD and emulators.
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(errorsToolbarIButton, gridBagConstraints);

        serviceToolbarIButton.setIcon(new ServiceIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        serviceToolbarIButton.setText("Service");
        serviceToolbarIButton.setFocusable(false);
        serviceToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        serviceToolbarIButton.setName("serviceToolbarButton");
        serviceToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(serviceToolbarIButton, gridBagConstraints);

        injectorsToolbarIButton.setIcon(new NozzleIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        injectorsToolbarIButton.setText("Nozzle");
        injectorsToolbarIButton.setFocusable(false);
        injectorsToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        injectorsToolbarIButton.setName("injectorsToolbarButton");
        injectorsToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        // Service, nozzle and errors fill columns 6 to 8, and jSeparator1 in column 9 closes this
        // second group.
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(injectorsToolbarIButton, gridBagConstraints);

        helpToolbarIButton.setIcon(new HelpIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        helpToolbarIButton.setText("Help");
        helpToolbarIButton.setFocusable(false);
        helpToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        helpToolbarIButton.setName("helpToolbarButton");
        helpToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        // Help, rate and support take columns 10 to 12, forming the third group before jSeparator3
        // in column 13.
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(helpToolbarIButton, gridBagConstraints);

        rateToolbarIButton.setIcon(new RateIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        rateToolbarIButton.setText("Rate");
        rateToolbarIButton.setFocusable(false);
        rateToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        rateToolbarIButton.setName("rateToolbarButton");
        rateToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(rateToolbarIButton, gridBagConstraints);

        supportToolbarIButton.setIcon(new SupportIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        supportToolbarIButton.setText("Support");
        supportToolbarIButton.setFocusable(false);
        supportToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        supportToolbarIButton.setName("supportToolbarButton");
        supportToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(supportToolbarIButton, gridBagConstraints);

        debugToolbarIButton.setIcon(new DebugIcon(toolbar_icon_size, toolbar_icon_stroke_width));
        debugToolbarIButton.setText("Debug");
        debugToolbarIButton.setFocusable(false);
        debugToolbarIButton.setHorizontalTextPosition(SwingConstants.CENTER);
        debugToolbarIButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        // Column 14 puts the debug button alone after the last separator, at the right end of the
        // row.
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 5, 2);
        add(debugToolbarIButton, gridBagConstraints);

        // Each separator is given a 5 by 10 size, and unlike the buttons no insets are set for
        // them, so their only spacing comes from the insets of the buttons beside them.
        jSeparator2.setSeparatorSize(new Dimension(5, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The anchor matters for the separators: at 10 pixels they are shorter than the buttons,
        // and GridBagLayout positions them inside the taller row cell according to WEST, at the
        // left edge and vertically centered.
        add(jSeparator2, gridBagConstraints);

        jSeparator1.setSeparatorSize(new Dimension(5, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jSeparator1, gridBagConstraints);

        jSeparator3.setSeparatorSize(new Dimension(5, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The last separator goes in column 13, between the support button in column 12 and the
        // debug button in column 14.
        add(jSeparator3, gridBagConstraints);

    }

}
