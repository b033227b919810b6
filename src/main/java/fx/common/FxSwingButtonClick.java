package fx.common;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Action handler for JavaFX nodes and menu items which calls doClick() of a Swing
 * AbstractButton on the Swing event thread.
 */
public class FxSwingButtonClick implements EventHandler<ActionEvent> {
  
  private AbstractButton button;
  
  public FxSwingButtonClick(AbstractButton pButton) {
    button = pButton;
  }
  
  public void addEventToNode(Node pNode) {
    if (pNode != null) pNode.addEventHandler(ActionEvent.ACTION, this);
    }
  
  public void addEventToMenuItem(MenuItem pMenuItem) {
    if (pMenuItem != null) pMenuItem.addEventHandler(ActionEvent.ACTION, this);
  }

  @Override
  public void handle(ActionEvent t) {
    // doClick must run on the Swing thread, so the call is posted there instead of running on the
    // JavaFX thread that raised the event.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (button != null) button.doClick();
      }
    });
  }
  
}
