package fx.main;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * Interface of FX components. 
 */
public interface InterfaceTooltips 
{
    /**
     * Tooltip nodes, each reloaded for language changes.
     */
    public ObservableList<Node> getTooltips();
    public void setTooltipsHeader(Label pNode);
    /**
     * Header label, also reloaded for language changes.
     */
    public Label getTooltipsHeader();
    /**
     * Interface method for sharing other tooltips.
     * @param pNode 
     */
    public void setTooltipsRef(InterfaceTooltips pNode);
    
    public InterfaceTooltips getTooltipsRef();
}
