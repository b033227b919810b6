package fx.main;

import eco2.InterfaceControls;

import eg.components.GradientPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog to edit peferences.
 *
 */
public class PreferencesDialog extends JDialog implements InterfaceControls
{
    public JButton checkUpdatesNowButton;
    public GradientPanel gradientPanel1;
    public JButton jButton1;
    public JCheckBox jCheckBox1;
    public JCheckBox jCheckBox2;
    public JCheckBox jCheckBox3;
    public JCheckBox jCheckBox6;
    public JCheckBox jCheckBox9;
    public JPanel jPanel2;
    public JLabel userDirLabel;
    public JButton userDirSetButton;
    public JTextField userDirTextField;
    public JLabel wifiSettingsLabel;
    public JPanel wifiSettingsPanel;
    public JTextField wifiSettingsTextField;

    /**
     * Builds a non-modal dialog, so the parent frame stays usable while it is open.
     */
    public PreferencesDialog(java.awt.Frame parent)
    {
        super(parent, false);
        // Must run before the listener below is attached, because jButton1 is null until
        // initComponents creates it.
        initComponents();

        // Ok only disposes the dialog and stores nothing itself; changes reach the rest of the
        // program through the controls handed out in setControls.
        jButton1.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {//just close the dialog
                PreferencesDialog.this.dispose();
            }
        });
    }

    /**
     * Hands the live component references, not copies of their values, to the shared controls
     * object, so other code reads and writes this dialog's widgets directly. Call it only after
     * construction, since before initComponents every field here is null.
     */
    @Override
    public void setControls(eco2.controls.Controls ctrl)
    {
        // The checkbox fields are numbered, so match each one by its label text in initComponents
        // rather than by its field name.
        ctrl.checkBox.prefStatistics=jCheckBox6;
        ctrl.checkBox.prefAutoConnect=jCheckBox1;
        ctrl.checkBox.prefAskAtStart=jCheckBox2;
        ctrl.checkBox.prefAutoUpdates=jCheckBox3;
        ctrl.misc.prefUserDirTextField=userDirTextField;
        ctrl.button.prefUserDirSetButton=userDirSetButton;
        ctrl.button.prefCheckUpdatesNow=checkUpdatesNowButton;
        ctrl.checkBox.prefWifiEnabled=jCheckBox9;
        ctrl.misc.prefWifiTextField=wifiSettingsTextField;
    }
    
    /**
     * Components are added in a different order from where they appear on screen; GridBagLayout
     * places them by gridy. In gradientPanel1 the rows, top to bottom, are 1 options-at-start, 2
     * auto-connect, 11 wifi panel, 16 statistics, 17 update check, 18 check-now button, 19 user
     * directory panel, 20 Ok. Empty row numbers take no space, so the gaps leave room to insert
     * rows without renumbering.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        gradientPanel1 = new GradientPanel();
        jCheckBox1 = new JCheckBox();
        jCheckBox2 = new JCheckBox();
        jCheckBox3 = new JCheckBox();
        jButton1 = new JButton();
        jPanel2 = new JPanel();
        userDirLabel = new JLabel();
        userDirTextField = new JTextField();
        userDirSetButton = new JButton();
        checkUpdatesNowButton = new JButton();
        jCheckBox6 = new JCheckBox();
        wifiSettingsPanel = new JPanel();
        wifiSettingsLabel = new JLabel();
        wifiSettingsTextField = new JTextField();
        jCheckBox9 = new JCheckBox();

        // Closing the window has the same effect as pressing Ok.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Preferences");
        setName("preferencesDialog");
        // The gradient is painted behind every child, which is why the checkboxes below turn off
        // content-area filling and the inner panels are non-opaque.
        gradientPanel1.setBeginColor(new Color(238, 241, 255));
        gradientPanel1.setEndColor(new Color(131, 148, 192));
        gradientPanel1.setLayout(new GridBagLayout());

        jCheckBox1.setText("Auto connect at program start");
        // Without this the checkbox paints a solid background over the gradient.
        jCheckBox1.setContentAreaFilled(false);
        jCheckBox1.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBox1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jCheckBox1.setName("prefAutoConnectLabel");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        // The top inset of 4 gives the first rows a larger gap from the dialog edge. Row 1 is
        // placed above this checkbox even though it is added later.
        gridBagConstraints1.insets = new Insets(4, 4, 2, 4);
        gradientPanel1.add(jCheckBox1, gridBagConstraints1);

        jCheckBox2.setText("Show options at program start");
        jCheckBox2.setContentAreaFilled(false);
        jCheckBox2.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBox2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jCheckBox2.setName("prefOptionsAtStartLabel");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(jCheckBox2, gridBagConstraints1);

        jCheckBox3.setText("Check for updates at program start");
        jCheckBox3.setContentAreaFilled(false);
        jCheckBox3.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBox3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jCheckBox3.setName("prefCheckUpdateCheck");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(jCheckBox3, gridBagConstraints1);

        jButton1.setText("Ok");
        jButton1.setName("okButton");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 20;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        // The bottom inset of 4 gives the last row a larger gap from the dialog edge.
        gridBagConstraints1.insets = new Insets(2, 4, 4, 4);
        gradientPanel1.add(jButton1, gridBagConstraints1);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        // Lets the gradient show through the etched box.
        jPanel2.setOpaque(false);
        jPanel2.setLayout(new GridBagLayout());

        userDirLabel.setText("User settings directory:");
        userDirLabel.setName("prefUserDirLabel");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Rows 8 and 9 inside jPanel2 are relative to that panel only and have nothing to do with
        // the outer rows.
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        jPanel2.add(userDirLabel, gridBagConstraints1);

        // Read-only so that the path can change only through userDirSetButton.
        userDirTextField.setEditable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        // Only the text field has weightx, so it takes all extra width while the Set button keeps
        // its preferred size. The inner insets of 2 on each side together make a gap of 4 between
        // the two.
        gridBagConstraints1.insets = new Insets(2, 4, 2, 2);
        jPanel2.add(userDirTextField, gridBagConstraints1);

        userDirSetButton.setText("Set");
        userDirSetButton.setName("setButton");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 4);
        jPanel2.add(userDirSetButton, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 19;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(jPanel2, gridBagConstraints1);

        checkUpdatesNowButton.setText("Check for updates now");
        checkUpdatesNowButton.setName("prefCheckForUpdateButton");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 18;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        // There is no weightx here, but fill HORIZONTAL still stretches the button, because the
        // other rows already give the two columns their width.
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(checkUpdatesNowButton, gridBagConstraints1);

        jCheckBox6.setText("Send statistics of software usage");
        jCheckBox6.setContentAreaFilled(false);
        jCheckBox6.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBox6.setHorizontalTextPosition(SwingConstants.RIGHT);
        jCheckBox6.setName("prefStatisticsCheck");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 16;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(jCheckBox6, gridBagConstraints1);

        wifiSettingsPanel.setBorder(BorderFactory.createEtchedBorder());
        wifiSettingsPanel.setOpaque(false);
        wifiSettingsPanel.setLayout(new GridBagLayout());

        wifiSettingsLabel.setText("Wifi connection settings:");
        wifiSettingsLabel.setName("prefWifiSettingsLabel");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        wifiSettingsPanel.add(wifiSettingsLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 2);
        // The wifi text field takes the whole width of this panel; nothing sits in column 1 beside
        // it.
        wifiSettingsPanel.add(wifiSettingsTextField, gridBagConstraints1);

        jCheckBox9.setText("Wifi connection enabled");
        jCheckBox9.setContentAreaFilled(false);
        jCheckBox9.setName("prefWifiConnectionEnabled");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 7 puts the enable checkbox above the label at row 8 and the field at row 9 inside
        // the wifi panel.
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        wifiSettingsPanel.add(jCheckBox9, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(wifiSettingsPanel, gridBagConstraints1);

        getContentPane().add(gradientPanel1, BorderLayout.CENTER);

        // Must come after every add, since pack sizes the dialog from the preferred sizes of the
        // components present at that moment.
        pack();
    }//GEN-END:initComponents

}
