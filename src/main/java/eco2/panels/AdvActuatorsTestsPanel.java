/*
 * Panel holding one "Actuators Tests" button inside a titled border. setControls hands the button
 * to the shared Controls object and registers the whole panel with ctrl.visibleFeatures. bind only
 * keeps the MainProgram reference, and the button gets no listener here.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;

import javax.swing.JButton;

public class AdvActuatorsTestsPanel extends javax.swing.JPanel implements InterfaceControls, InterfaceCustomBind {

    private JButton actuatorsTestsButton;
    MainProgram mp;
    
    public AdvActuatorsTestsPanel() {
        initComponents();
    }
    
    @Override
    public void setControls(Controls ctrl) {
        // The first instance to be wired fills slot 0, and every later instance writes slot 1, so
        // a third instance would replace the second one's button.
        if (ctrl.button.advActuatorsTests0 == null) {
            ctrl.button.advActuatorsTests0 = actuatorsTestsButton; 
        } else {
            ctrl.button.advActuatorsTests1 = actuatorsTestsButton; 
        }
        ctrl.visibleFeatures.addCmp(this, 38, true);
    }
    
    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
    }
    
    private void initComponents() {
        actuatorsTestsButton = new JButton();
        
        setBorder(new SecondaryTitledBorder("Actuators testing"));
        setName("advActuatorsTestsPanel");
        setLayout(new java.awt.GridBagLayout());

        actuatorsTestsButton.setText("Actuators Tests");
        actuatorsTestsButton.setName("actuatorsTestingButton");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 2, 3, 2);
        add(actuatorsTestsButton, gridBagConstraints);
    }
}
