package fx.common;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * zoom a node or several nodes if mouse ist inside the first node.
 */
public class FxZoomingNode {

  private double scale;
  private Node[] nodes;
  
  /**
   * @param pScale scale applied while the mouse is inside the primary node
   * @param pNodes nodes which are scaled
   */
  public FxZoomingNode(double pScale, Node ... pNodes) {
    scale = pScale;
    nodes = pNodes;
  }

  /**
   * set event handler to the primary node which triggers the event
   */
  public void setToNode(Node pNode) {
    if (pNode != null) {
      pNode.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent t) {
          scaleNodes(scale);
        }
      });
      pNode.addEventHandler(MouseEvent.MOUSE_EXITED, new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent t) {
          scaleNodes(1.0);
        }
      });
      // Zoom is cleared while the primary button is held and restored on release inside the node,
      // so the node keeps its normal size during a click.
      pNode.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent t) {
          if (t.getButton() == MouseButton.PRIMARY) scaleNodes(1.0);
        }
      });
      pNode.addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent t) {
          if (t.getButton() == MouseButton.PRIMARY && pNode.isHover()) scaleNodes(scale);
        }
      });
    }
  }
  
  /**
   * Sets the same factor on both axes of every node, where 1.0 is the normal size.
   */
  private void scaleNodes(double pScale) {
    if (nodes != null) {
      for (int i=0; i<nodes.length; i++) {
        nodes[i].setScaleX(pScale);
        nodes[i].setScaleY(pScale);
      }
    }
  }
}
