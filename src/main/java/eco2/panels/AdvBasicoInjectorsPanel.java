/*
 * Builds a two-section panel of advanced injector settings: a titled gas-injector section with two
 * OFF/ON choices, and a petrol-injector section with a threshold choice from 0,00 to 2,00 ms.
 * initComponents runs from the constructor and must come first, because setControls publishes the
 * combo boxes it creates into the shared Controls object. setControls also registers the gas
 * section with the feature and expert-mode registries. Only the three combo boxes and the gas
 * section are handed out; the labels and the petrol section stay private to this panel.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdvBasicoInjectorsPanel extends javax.swing.JPanel implements InterfaceControls {

    /**
     * Gas section; setControls registers this container, not its children, with
     * ctrl.visibleFeatures and ctrl.visibleExpertMode.
     */
    private JPanel advBasGasInjectorsPanel;
    private JComboBox ignoringPreInjectionTimeComboBox;
    private JLabel ignoringPreInjectionTimeLabel;
    private JComboBox injectorsBuildInComboBox;
    private JLabel injectorsBuildInLabel;
    private JComboBox injectorsOffRememberComboBox;
    private JLabel injectorsOffRememberLabel;
    /**
     * Petrol section; unlike the gas section, it is never passed to either registry in
     * setControls.
     */
    private JPanel advBasPetrolInjectorsPanel;
    private JLabel ignoringPreInjectionTimeUnitLabel;

    public AdvBasicoInjectorsPanel() {
        initComponents();
    }

    /**
     * Stores references to the combo boxes built by initComponents, so Controls works on the live
     * widgets. Calling this on a second instance overwrites the same Controls fields with that
     * instance's boxes.
     */
    @Override
    public void setControls(Controls ctrl) {
        // The gas section uses number 36 with flag true, the same pair AdvBasicoMiscPanel uses for
        // its emergency and pressure-dropping panels.
        ctrl.visibleFeatures.addCmp(advBasGasInjectorsPanel, 36, true);
        ctrl.visibleExpertMode.addCmp(advBasGasInjectorsPanel, true);
        ctrl.comboBox.advRememberGasInjStateBas = injectorsOffRememberComboBox;
        ctrl.comboBox.advBuildInCharacterBas = injectorsBuildInComboBox;

        // The petrol threshold box goes into an adv2 field, not a Bas-suffixed one like the two
        // gas boxes above.
        ctrl.comboBox.adv2IgnoringPreInjectionTime = ignoringPreInjectionTimeComboBox;
    }

    /**
     * Creates every child first and only then lays them out, since each add call needs the
     * component to exist. In the outer panel's grid, the gas section spans rows 0 and 1 and the
     * petrol section sits in row 2.
     */
    private void initComponents() {
        advBasGasInjectorsPanel = new JPanel();
        injectorsOffRememberLabel = new JLabel();
        injectorsOffRememberComboBox = new JComboBox();
        injectorsBuildInLabel = new JLabel();
        injectorsBuildInComboBox = new JComboBox();
        advBasPetrolInjectorsPanel = new JPanel();
        ignoringPreInjectionTimeLabel = new JLabel();
        ignoringPreInjectionTimeComboBox = new JComboBox();
        ignoringPreInjectionTimeUnitLabel = new JLabel();

        setLayout(new GridBagLayout());

        advBasGasInjectorsPanel.setBorder(new SecondaryTitledBorder("Gas injectors"));
        advBasGasInjectorsPanel.setName("advGasInjectorsPanel");
        advBasGasInjectorsPanel.setOpaque(false);
        advBasGasInjectorsPanel.setLayout(new GridBagLayout());

        injectorsOffRememberLabel.setText("Remember turned-off gas injectors");
        injectorsOffRememberLabel.setName("advinjectorsOffRememberLabel");
        // Rows inside the gas section start at gridy 4. GridBagLayout gives empty rows no height,
        // so rows 4 and 5 render as the section's first two lines.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        // weightx 1.0 on the label column sends all extra width to the labels, so the combo boxes
        // keep their preferred width plus ipadx.
        gridBagConstraints.weightx = 1.0;
        // A bottom inset of 3 separates the rows, and a right inset of 5 keeps the label text off
        // its combo box.
        gridBagConstraints.insets = new Insets(0, 0, 3, 5);
        advBasGasInjectorsPanel.add(injectorsOffRememberLabel, gridBagConstraints);

        // OFF sits at index 0 and ON at index 1, so getSelectedIndex returns 0 for OFF and 1 for
        // ON.
        injectorsOffRememberComboBox.setModel(
                new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        injectorsOffRememberComboBox.setName("advInjectorsOffRememberComboBox");
        injectorsOffRememberComboBox.setOpaque(false);
        // A new constraints object for each component stops fields set for the previous label,
        // such as weightx and anchor, from carrying over to the combo box.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advBasGasInjectorsPanel.add(injectorsOffRememberComboBox, gridBagConstraints);

        injectorsBuildInLabel.setText("Build-in characteristics");
        injectorsBuildInLabel.setName("advinjBuildInLabel");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 5);
        advBasGasInjectorsPanel.add(injectorsBuildInLabel, gridBagConstraints);

        injectorsBuildInComboBox.setModel(
                new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        injectorsBuildInComboBox.setName("advInjBuildInComboBox");
        injectorsBuildInComboBox.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advBasGasInjectorsPanel.add(injectorsBuildInComboBox, gridBagConstraints);

        // These constraints place the gas section itself in the outer panel: gridheight 2 makes it
        // span rows 0 and 1, and anchor NORTH keeps it at the top of that span.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(advBasGasInjectorsPanel, gridBagConstraints);

        advBasPetrolInjectorsPanel.setBorder(new SecondaryTitledBorder("Petrol injectors"));
        advBasPetrolInjectorsPanel.setName("advPetrolInjectorsPanel");
        advBasPetrolInjectorsPanel.setOpaque(false);
        advBasPetrolInjectorsPanel.setLayout(new GridBagLayout());

        ignoringPreInjectionTimeLabel.setText("Ignoring the petrol opening signal below");
        ignoringPreInjectionTimeLabel.setName("advIgnoringPreInjectionTimeLabel");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 5);
        advBasPetrolInjectorsPanel.add(ignoringPreInjectionTimeLabel, gridBagConstraints);

        // 201 entries from 0,00 to 2,00 in steps of 0,01, written with a comma decimal separator.
        // The shown value equals index / 100, so index 25 shows 0,25 and index 200 shows 2,00.
        ignoringPreInjectionTimeComboBox.setModel(
                new DefaultComboBoxModel<>(new String[]{"0,00", "0,01", "0,02", "0,03", "0,04", "0,05", "0,06", "0,07", "0,08", "0,09", "0,10", "0,11", "0,12", "0,13", "0,14", "0,15", "0,16", "0,17", "0,18", "0,19", "0,20", "0,21", "0,22", "0,23", "0,24", "0,25", "0,26", "0,27", "0,28", "0,29", "0,30", "0,31", "0,32", "0,33", "0,34", "0,35", "0,36", "0,37", "0,38", "0,39", "0,40", "0,41", "0,42", "0,43", "0,44", "0,45", "0,46", "0,47", "0,48", "0,49", "0,50", "0,51", "0,52", "0,53", "0,54", "0,55", "0,56", "0,57", "0,58", "0,59", "0,60", "0,61", "0,62", "0,63", "0,64", "0,65", "0,66", "0,67", "0,68", "0,69", "0,70", "0,71", "0,72", "0,73", "0,74", "0,75", "0,76", "0,77", "0,78", "0,79", "0,80", "0,81", "0,82", "0,83", "0,84", "0,85", "0,86", "0,87", "0,88", "0,89", "0,90", "0,91", "0,92", "0,93", "0,94", "0,95", "0,96", "0,97", "0,98", "0,99", "1,00", "1,01", "1,02", "1,03", "1,04", "1,05", "1,06", "1,07", "1,08", "1,09", "1,10", "1,11", "1,12", "1,13", "1,14", "1,15", "1,16", "1,17", "1,18", "1,19", "1,20", "1,21", "1,22", "1,23", "1,24", "1,25", "1,26", "1,27", "1,28", "1,29", "1,30", "1,31", "1,32", "1,33", "1,34", "1,35", "1,36", "1,37", "1,38", "1,39", "1,40", "1,41", "1,42", "1,43", "1,44", "1,45", "1,46", "1,47", "1,48", "1,49", "1,50", "1,51", "1,52", "1,53", "1,54", "1,55", "1,56", "1,57", "1,58", "1,59", "1,60", "1,61", "1,62", "1,63", "1,64", "1,65", "1,66", "1,67", "1,68", "1,69", "1,70", "1,71", "1,72", "1,73", "1,74", "1,75", "1,76", "1,77", "1,78", "1,79", "1,80", "1,81", "1,82", "1,83", "1,84", "1,85", "1,86", "1,87", "1,88", "1,89", "1,90", "1,91", "1,92", "1,93", "1,94", "1,95", "1,96", "1,97", "1,98", "1,99", "2,00"}));
        ignoringPreInjectionTimeComboBox.setName("advIgnoringPreInjectionTimeComboBox");
        ignoringPreInjectionTimeComboBox.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advBasPetrolInjectorsPanel.add(ignoringPreInjectionTimeComboBox, gridBagConstraints);

        // The unit label takes a third column to the right of the combo box; unlike the other
        // components here, it gets no setName.
        ignoringPreInjectionTimeUnitLabel.setText("[ms]");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advBasPetrolInjectorsPanel.add(ignoringPreInjectionTimeUnitLabel, gridBagConstraints);

        // The petrol section takes row 2, directly below the two rows the gas section spans.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(advBasPetrolInjectorsPanel, gridBagConstraints);
    }

}
