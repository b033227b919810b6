/*
 * Builds a non-modal preferences window. The constructor lays out check boxes, text fields and
 * buttons on a gradient background, then makes the Ok button close the window. The dialog holds no
 * preference logic of its own: setControls hands the interactive components to a shared Controls
 * object, and any code that reads or reacts to these settings works through those references.
 * Construction fills every component field, so setControls must come after it or it would pass
 * nulls on.
 */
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
    /**
     * Every component field is public and stays null until initComponents runs in the constructor.
     * After that, each field holds the single instance placed in the layout, which is the same
     * object setControls passes on.
     */
    public JButton checkUpdatesNowButton;
    public GradientPanel gradientPanel1;
    public JButton okButton;
    public JCheckBox autoConnectCheckBox;
    public JCheckBox optionsAtStartCheckBox;
    public JCheckBox checkUpdatesCheckBox;
    public JCheckBox statisticsCheckBox;
    public JCheckBox wifiEnabledCheckBox;
    public JPanel userDirPanel;
    public JLabel userDirLabel;
    public JButton userDirSetButton;
    public JTextField userDirTextField;
    public JLabel wifiSettingsLabel;
    public JPanel wifiSettingsPanel;
    public JTextField wifiSettingsTextField;

    public PreferencesDialog(java.awt.Frame parent)
    {
        // The false argument makes the dialog non-modal, so the parent frame stays usable while
        // the preferences are open.
        super(parent, false);
        // Must run before the listener below is attached, because okButton is null until
        // initComponents creates it.
        initComponents();

        // Nothing in this listener reads the check boxes or text fields. Storing their values is
        // left to whatever code holds the references handed out by setControls.
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {//just close the dialog
                // PreferencesDialog.this is needed because a plain this would refer to the
                // anonymous listener. A disposed window can still be shown again later, because
                // Swing rebuilds its native resources when it is made displayable.
                PreferencesDialog.this.dispose();
            }
        });
    }

    /**
     * Copies references, not values, so the Controls object shares the very components shown here
     * and sees their state live. Calling this before the constructor finishes would store nulls.
     * The labels, the two nested panels, the gradient panel and the Ok button are not handed over.
     */
    @Override
    public void setControls(eco2.controls.Controls ctrl)
    {
        ctrl.checkBox.prefStatistics=statisticsCheckBox;
        ctrl.checkBox.prefAutoConnect=autoConnectCheckBox;
        ctrl.checkBox.prefAskAtStart=optionsAtStartCheckBox;
        ctrl.checkBox.prefAutoUpdates=checkUpdatesCheckBox;
        ctrl.misc.prefUserDirTextField=userDirTextField;
        ctrl.button.prefUserDirSetButton=userDirSetButton;
        ctrl.button.prefCheckUpdatesNow=checkUpdatesNowButton;
        ctrl.checkBox.prefWifiEnabled=wifiEnabledCheckBox;
        ctrl.misc.prefWifiTextField=wifiSettingsTextField;
    }
    
    /**
     * Creates every component first, then configures each one and adds it with its own
     * constraints, and packs last. Rows in gradientPanel1 run by gridy from top to bottom: options
     * at start (1), auto connect (2), wifi panel (11), statistics (16), check for updates (17),
     * check now (18), user directory panel (19) and Ok (20). GridBagLayout skips empty rows, so
     * only the order of these numbers matters; for example, moving a box to gridy 12 would place
     * it between the wifi panel and the statistics box.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        gradientPanel1 = new GradientPanel();
        autoConnectCheckBox = new JCheckBox();
        optionsAtStartCheckBox = new JCheckBox();
        checkUpdatesCheckBox = new JCheckBox();
        okButton = new JButton();
        userDirPanel = new JPanel();
        userDirLabel = new JLabel();
        userDirTextField = new JTextField();
        userDirSetButton = new JButton();
        checkUpdatesNowButton = new JButton();
        statisticsCheckBox = new JCheckBox();
        wifiSettingsPanel = new JPanel();
        wifiSettingsLabel = new JLabel();
        wifiSettingsTextField = new JTextField();
        wifiEnabledCheckBox = new JCheckBox();

        // With DISPOSE_ON_CLOSE, the window's close box has the same effect as pressing Ok.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Preferences");
        setName("preferencesDialog");
        gradientPanel1.setBeginColor(new Color(238, 241, 255));
        gradientPanel1.setEndColor(new Color(131, 148, 192));
        gradientPanel1.setLayout(new GridBagLayout());

        autoConnectCheckBox.setText("Auto connect at program start");
        // Turning off content-area fill lets the gradient show behind the check box, and the other
        // check boxes do the same.
        autoConnectCheckBox.setContentAreaFilled(false);
        autoConnectCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        autoConnectCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        autoConnectCheckBox.setName("prefAutoConnectLabel");
        // A fresh GridBagConstraints is created before each add, so settings such as anchor, fill
        // or weight set for one component never carry over to the next.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        // Every component in the outer panel starts at column 0 with gridwidth 2, so each row
        // spans the same full-width pair of columns.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(4, 4, 2, 4);
        gradientPanel1.add(autoConnectCheckBox, gridBagConstraints1);

        optionsAtStartCheckBox.setText("Show options at program start");
        optionsAtStartCheckBox.setContentAreaFilled(false);
        optionsAtStartCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        optionsAtStartCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        optionsAtStartCheckBox.setName("prefOptionsAtStartLabel");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(optionsAtStartCheckBox, gridBagConstraints1);

        checkUpdatesCheckBox.setText("Check for updates at program start");
        checkUpdatesCheckBox.setContentAreaFilled(false);
        checkUpdatesCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        checkUpdatesCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        checkUpdatesCheckBox.setName("prefCheckUpdateCheck");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(checkUpdatesCheckBox, gridBagConstraints1);

        okButton.setText("Ok");
        okButton.setName("okButton");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 20;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 4, 4);
        gradientPanel1.add(okButton, gridBagConstraints1);

        userDirPanel.setBorder(BorderFactory.createEtchedBorder());
        // Non-opaque so the outer panel's gradient shows through inside the etched border.
        userDirPanel.setOpaque(false);
        userDirPanel.setLayout(new GridBagLayout());

        userDirLabel.setText("User settings directory:");
        userDirLabel.setName("prefUserDirLabel");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Rows 8 and 9 inside userDirPanel are relative to that panel only and have nothing to do
        // with the outer rows.
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        userDirPanel.add(userDirLabel, gridBagConstraints1);

        // The field is not editable, so the directory it shows changes only when code sets its
        // text, never by typing.
        userDirTextField.setEditable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        // A right inset of 2 here plus the Set button's left inset of 2 leaves a 4-pixel gap
        // between field and button, matching the 4-pixel outer margins.
        gridBagConstraints1.insets = new Insets(2, 4, 2, 2);
        userDirPanel.add(userDirTextField, gridBagConstraints1);

        userDirSetButton.setText("Set");
        userDirSetButton.setName("setButton");
        gridBagConstraints1 = new GridBagConstraints();
        // Column 1 has no fill and no weight, so the Set button keeps its preferred width while
        // the field in column 0 takes all the extra width.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 4);
        userDirPanel.add(userDirSetButton, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 19;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(userDirPanel, gridBagConstraints1);

        checkUpdatesNowButton.setText("Check for updates now");
        checkUpdatesNowButton.setName("prefCheckForUpdateButton");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 18;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        // This row sets no weightx, yet the button still widens with the dialog, because fill is
        // HORIZONTAL and the other rows give columns 0 and 1 their weight.
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(checkUpdatesNowButton, gridBagConstraints1);

        statisticsCheckBox.setText("Send statistics of software usage");
        statisticsCheckBox.setContentAreaFilled(false);
        statisticsCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
        statisticsCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        statisticsCheckBox.setName("prefStatisticsCheck");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 16;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(statisticsCheckBox, gridBagConstraints1);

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

        // Unlike the user directory field, this text field stays editable. Nothing occupies column
        // 1 of its row, so with weightx 1 it takes the panel's full width.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 2);
        wifiSettingsPanel.add(wifiSettingsTextField, gridBagConstraints1);

        wifiEnabledCheckBox.setText("Wifi connection enabled");
        wifiEnabledCheckBox.setContentAreaFilled(false);
        wifiEnabledCheckBox.setName("prefWifiConnectionEnabled");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 7 puts the enable box above the label (row 8) and the text field (row 9). It sits in
        // column 0 only and is anchored at the line start rather than stretched.
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        wifiSettingsPanel.add(wifiEnabledCheckBox, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(2, 4, 2, 4);
        gradientPanel1.add(wifiSettingsPanel, gridBagConstraints1);

        // The content pane's default BorderLayout gives CENTER all the space, so the gradient
        // panel fills the whole dialog.
        getContentPane().add(gradientPanel1, BorderLayout.CENTER);

        // pack sizes the dialog to the preferred sizes of everything added above, so it must stay
        // the last step; components added after it would not resize the window.
        pack();
    }//GEN-END:initComponents

}
