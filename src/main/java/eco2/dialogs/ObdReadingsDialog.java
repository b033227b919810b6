/*
 * Builds a non-modal dialog that shows an ObdReadingsPanel on a gradient background, inside a
 * scroll pane that fills the window. The constructor builds the components first, then makes the
 * scroll bars non-opaque; the public fields expose the built components.
 */
package eco2.dialogs;

import eco2.panels.ObdReadingsPanel;

import eg.components.GradientPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class ObdReadingsDialog extends JDialog {

    /** Creates new form ObdReadingsDialog */
    public ObdReadingsDialog(Frame parent) {
        // Passing false makes the dialog non-modal, so the parent frame stays usable while it is
        // open.
        super(parent, false);
        initComponents();

        // This must come after initComponents, because jScrollPane1 is null until that runs.
        jScrollPane1.getHorizontalScrollBar().setOpaque(false);
        jScrollPane1.getVerticalScrollBar().setOpaque(false);
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        gradientPanel1 = new GradientPanel();
        obdReadingsPanel1 = new ObdReadingsPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("OBD");
        setName("obdReadingsDialog");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setOpaque(false);
        gradientPanel1.setBackground(UIManager.getColor("text"));
        gradientPanel1.setBeginColor(new Color(128, 128, 128));
        gradientPanel1.setOpaque(true);
        gradientPanel1.setLayout(new BorderLayout());

        obdReadingsPanel1.setName("obdReadingsPanel");
        // The panel is non-opaque so the gradient behind it stays visible.
        obdReadingsPanel1.setOpaque(false);
        gradientPanel1.add(obdReadingsPanel1, BorderLayout.CENTER);

        jScrollPane1.setViewportView(gradientPanel1);

        // BOTH fill with weights of 1.0 lets the scroll pane take all extra space on resize; the
        // inset leaves a 5-pixel top gap.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        pack();
    }

    public GradientPanel gradientPanel1;
    public JScrollPane jScrollPane1;
    public ObdReadingsPanel obdReadingsPanel1;

}
