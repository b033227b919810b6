/*
 * Panel with a single OFF/ON choice for remembering a start on gas, inside an "Emergency start"
 * border. It can be built directly or through a lazily created shared instance. setControls picks
 * which Controls field receives the combo box from the runtime class of the panel's parent, so it
 * must run after the panel has been added to a container.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Panel of Emergency start function
 */
public class AdvEmergencyPanel extends javax.swing.JPanel implements InterfaceControls {
    /**
     * Filled on the first getInstance call. Direct constructor calls, as in AdvBasicoMiscPanel,
     * create separate panels that never touch this field.
     */
    private static AdvEmergencyPanel instance = null;

    private JComboBox autostartOnGasComboBox;
    private JLabel autostartOnGasLabel;

    public AdvEmergencyPanel() {
        initComponents();
    }

    public static AdvEmergencyPanel getInstance() {
        if (instance == null) {
            instance = new AdvEmergencyPanel();
        }
        return instance;
    }

    @Override
    public void setControls(Controls ctrl) {
        // getParent() is null until the panel is added to a container, and calling getClass() on
        // null throws a NullPointerException.
        String parentClassName = getParent().getClass().getName();
        // The match is on the full class name, so the two AdvBasicoPanel classes in different
        // packages map to different fields. Any parent not listed falls to the default field,
        // advAutostartOnGas.
        switch (parentClassName) {
            case "javax.swing.Jpanel" -> ctrl.comboBox.advAutostartOnGas = autostartOnGasComboBox;
            case "eco2.panels.AdvBasicoPanel" -> ctrl.comboBox.advAutostartOnGasBas = autostartOnGasComboBox;
            case "eco2.face.sgv.AdvBasicoPanel" -> ctrl.comboBox.advAutostartOnGasBasSgv = autostartOnGasComboBox;
            default -> ctrl.comboBox.advAutostartOnGas = autostartOnGasComboBox;
        }
    }

    private void initComponents() {
        autostartOnGasLabel = new JLabel();
        autostartOnGasComboBox = new JComboBox();

        setBorder(new SecondaryTitledBorder("Emergency start"));
        setLayout(new java.awt.GridBagLayout());

        autostartOnGasLabel.setText("Remember start on gas");
        autostartOnGasLabel.setName("advRememberStartOnGasLabel");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        add(autostartOnGasLabel, gridBagConstraints);

        autostartOnGasComboBox.setModel(
                new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        autostartOnGasComboBox.setName("advAutostartOnGasComboBox");
        autostartOnGasComboBox.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        add(autostartOnGasComboBox, gridBagConstraints);
    }

}
