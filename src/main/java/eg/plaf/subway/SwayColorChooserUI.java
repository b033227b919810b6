/*
 * Swing look-and-feel delegate that restyles a color chooser after the basic UI has built it.
 * installUI walks the chooser's direct children by component name and titles the preview holder
 * with the localized preview text. It also gives the tab pane and its panels the theme's secondary
 * container background and rounded borders, with nested panels recolored through
 * setBackgroundRecurs.
 */
package eg.plaf.subway;

import eg.sway.border.SecondaryTitledBorder;
import eg.sway.border.SwayBorders;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicColorChooserUI;

public class SwayColorChooserUI extends BasicColorChooserUI {
    /**
     * A new delegate is returned for each component, so no state is shared between choosers.
     */
    public static ComponentUI createUI(JComponent c) {
        return new SwayColorChooserUI();
    }

    @Override
    public void installUI(JComponent c) {
        // super.installUI must run first, because it builds the preview panel and the tab pane
        // that the loop below restyles.
        super.installUI(c);
        String previewString = UIManager.getString("ColorChooser.previewText", chooser.getLocale());
        Component[] components = chooser.getComponents();
        chooser.getPreviewPanel().setBackground(SwayLookAndFeel.getSecondaryContainer());
        for (Component comp : components) {
            // A String switch throws NullPointerException for a child with no name. Children whose
            // names match no case keep their basic styling.
            switch (comp.getName()) {
                case "ColorChooser.previewPanelHolder": {
                    JPanel previewPanelHolder = (JPanel) comp;
                    previewPanelHolder.setBorder(new SecondaryTitledBorder(previewString));
                } break;
                    
                case "ColorChooser.tabPane": {
                    JTabbedPane tabPane = (JTabbedPane) comp;
                    tabPane.setBorder(new EmptyBorder(5, 0, 10, 0));
                    
                    // The tab pane is not a JPanel, so this call colors only the pane itself; its
                    // panel children are handled in the loop below.
                    setBackgroundRecurs(comp, SwayLookAndFeel.getSecondaryContainer());
                    
                    Component[] comps = tabPane.getComponents();
                    for (Component com : comps) {
                        if (com instanceof JPanel) {
                            ((JPanel)com).setBorder(SwayBorders.getSecondaryRoundBorder());
                            ((JPanel)com).setOpaque(false);
                            setBackgroundRecurs(com, SwayLookAndFeel.getSecondaryContainer());
                        }
                    }
                } break;
                    
                case "ColorChooser.panel":
                    JPanel singlePanel = (JPanel) comp;
                    singlePanel.setBackground(Color.red);
                    singlePanel.setBorder(new LineBorder(Color.yellow));
                    break;
            }
        }
    }
    
    @Override
    protected void installDefaults() {
        super.installDefaults();
    }
    
    /**
     * Descends only through JPanels. A JPanel inside a tab is recolored together with all its
     * children, while any other container gets the color but its children do not.
     */
    private void setBackgroundRecurs(Component c, Color bacground) {
        c.setBackground(bacground);
        if (c instanceof JPanel) {
            JPanel panel = (JPanel)c;
            Component[] comps = panel.getComponents();
            for (Component child : comps) {
                setBackgroundRecurs(child, bacground);
            }
        }
    }
}
