/*
 * Lays out the miscellaneous advanced settings as two top-aligned columns. The left column stacks
 * the emergency start, pressure-dropping and actuators-test panels. The right column stacks the
 * petrol extra-injection panel, a switch-function section and the cold panel. setControls
 * registers several of these with the visibility registries and publishes the two long-press combo
 * boxes. Those two boxes share one grid cell and are registered with opposite flags.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel of other BASICO advanced functions
 */
public class AdvBasicoMiscPanel extends javax.swing.JPanel implements InterfaceControls {

    private AdvActuatorsTestsPanel advActuatorsTestsPanel1;
    private JPanel advBasLongSwitchPanel;
    private AdvColdVagPanel advColdVagPanel1;
    private AdvEmergencyPanel advEmergencyPanel;
    private AdvPetrolExtraInjByAEBPanel advPetrolExtraInjByAEBPanel1;
    private AdvPressureDroppingPanel advPressureDroppingPanel1;
    private JLabel longPressSwitchLabel;
    private JPanel leftPanel;
    /**
     * Long-press choice with three options; it shares a grid cell with the four-option box below.
     */
    private JComboBox longPressSwitchComboBox;
    /**
     * Same options plus "gas level tuning" at index 3. Indices 0 to 2 show the same text in both
     * boxes, so an index below 3 reads alike in either one.
     */
    private JComboBox longPressSwitchComboBox2;
    private JPanel rightPanel;

    public AdvBasicoMiscPanel() {
        initComponents();
    }

    /**
     * Forwards nothing to the nested panels; their combo boxes and the actuators button reach
     * Controls only through their own setControls.
     */
    @Override
    public void setControls(Controls ctrl) {
        // The emergency and pressure-dropping panels go into both visibleFeatures and
        // visibleExpertMode, while the extra-injection panel goes only into visibleFeatures, under
        // 35.
        ctrl.visibleFeatures.addCmp(advPetrolExtraInjByAEBPanel1, 35, true);
        ctrl.visibleFeatures.addCmp(advEmergencyPanel, 36, true);
        ctrl.visibleFeatures.addCmp(advPressureDroppingPanel1, 36, true);
        ctrl.visibleExpertMode.addCmp(advEmergencyPanel, true);
        ctrl.visibleExpertMode.addCmp(advPressureDroppingPanel1, true);

        ctrl.comboBox.adv2LongPressFunction = longPressSwitchComboBox;
        ctrl.comboBox.adv2LongPressFunction2 = longPressSwitchComboBox2;
        // Both boxes use number 43, with flag false for the three-option box and true for the
        // four-option one. They also occupy the same cell, gridx 1 and gridy 0, of the switch
        // section.
        ctrl.visibleFeatures.addCmp(longPressSwitchComboBox, 43, false);
        ctrl.visibleFeatures.addCmp(longPressSwitchComboBox2, 43, true);
    }

    /**
     * All children are constructed before any layout. Grid positions, not the order of the add
     * calls below, decide where each child appears.
     */
    private void initComponents() {
        leftPanel = new JPanel();
        advActuatorsTestsPanel1 = new AdvActuatorsTestsPanel();
        advPressureDroppingPanel1 = new AdvPressureDroppingPanel();
        advEmergencyPanel = new AdvEmergencyPanel();
        rightPanel = new JPanel();
        advBasLongSwitchPanel = new JPanel();
        longPressSwitchLabel = new JLabel();
        longPressSwitchComboBox = new JComboBox();
        longPressSwitchComboBox2 = new JComboBox();
        advPetrolExtraInjByAEBPanel1 = new AdvPetrolExtraInjByAEBPanel();
        advColdVagPanel1 = new AdvColdVagPanel();

        setLayout(new GridBagLayout());

        leftPanel.setOpaque(false);
        leftPanel.setLayout(new GridBagLayout());

        // Minimum and preferred size are both fixed at 324 by 56, so the height stays 56. fill
        // HORIZONTAL still lets the panel widen to the column.
        advActuatorsTestsPanel1.setMinimumSize(new Dimension(324, 56));
        advActuatorsTestsPanel1.setOpaque(false);
        advActuatorsTestsPanel1.setPreferredSize(new Dimension(324, 56));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // Left-column order comes from gridy: emergency at 4, pressure dropping at 5, actuators
        // tests at 6, top to bottom. Column 0 is empty and gets no width, so gridx 1 adds no gap.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        leftPanel.add(advActuatorsTestsPanel1, gridBagConstraints);

        advPressureDroppingPanel1.setName("advPressureDroppingPanel");
        advPressureDroppingPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        leftPanel.add(advPressureDroppingPanel1, gridBagConstraints);

        advEmergencyPanel.setName("advEmergencyPanel");
        advEmergencyPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        leftPanel.add(advEmergencyPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        // The left column gets an inset of 5 on all sides. The right column below uses a left
        // inset of 0, so the gap between the columns stays 5 pixels instead of 10.
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(leftPanel, gridBagConstraints);

        rightPanel.setOpaque(false);
        rightPanel.setLayout(new GridBagLayout());

        advBasLongSwitchPanel.setBorder(new SecondaryTitledBorder("Switch function"));
        advBasLongSwitchPanel.setName("advSwitchFuncPanel");
        advBasLongSwitchPanel.setOpaque(false);
        advBasLongSwitchPanel.setLayout(new GridBagLayout());

        longPressSwitchLabel.setText("Long pressing switch function");
        longPressSwitchLabel.setName("advLongPressLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advBasLongSwitchPanel.add(longPressSwitchLabel, gridBagConstraints);

        longPressSwitchComboBox.setModel(
                new DefaultComboBoxModel<>(new String[]{"none", "calculate multiplier", "system tuning"}));
        longPressSwitchComboBox.setName("advLongPressComboBox");
        longPressSwitchComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advBasLongSwitchPanel.add(longPressSwitchComboBox, gridBagConstraints);

        longPressSwitchComboBox2.setModel(new DefaultComboBoxModel<>(new String[]{"none", "calculate multiplier", "system tuning", "gas level tuning"}));
        longPressSwitchComboBox2.setName("advLongPressComboBox");
        longPressSwitchComboBox2.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advBasLongSwitchPanel.add(longPressSwitchComboBox2, gridBagConstraints);

        // The switch section goes in row 1, between the extra-injection panel at row 0 and the
        // cold panel at row 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        rightPanel.add(advBasLongSwitchPanel, gridBagConstraints);

        advPetrolExtraInjByAEBPanel1.setName("advPetrolExtraAEBPanel");
        advPetrolExtraInjByAEBPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        rightPanel.add(advPetrolExtraInjByAEBPanel1, gridBagConstraints);

        // The cold panel keeps the default CENTER anchor, unlike its siblings, but fill HORIZONTAL
        // still stretches it to the column width.
        advColdVagPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        rightPanel.add(advColdVagPanel1, gridBagConstraints);

        // The right column sits at gridx 1 beside the left one, and anchor NORTH aligns the tops
        // of both columns when one is taller.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        add(rightPanel, gridBagConstraints);
    }

}
