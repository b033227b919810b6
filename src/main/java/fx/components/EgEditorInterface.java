/*
 * Contract editors share: attach to a node, return it, and export its properties.
 */
package fx.components;

import javafx.scene.Node;

public interface EgEditorInterface {
    public String getPropertyContent();
    public Node getNode();
    public void addToNode(Node pNode);
}
