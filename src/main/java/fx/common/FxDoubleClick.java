/*
 * Tells single from double clicks of one mouse button on a JavaFX node with a small state machine
 * driven by press, release and drag-detected handlers and a one-shot Timeline. A first press and
 * release starts the timer; a second press before it fires cancels it, and the release after that
 * reports onDoubleClick, while expiry reports onClick. Both callbacks get the event of the first
 * press.
 */
package fx.common;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.util.Duration;

public abstract class FxDoubleClick {
  
  /**
   * RISE1 follows the first press, FAIL1 the first release while the timer runs, RISE2 the second
   * press.
   */
  private enum State {IDLE, RISE1, FAIL1, RISE2};
  
  private Node node;
  private Timeline timer;
  private State state;
  private EventHandler<MouseEvent> onPressed;
  private EventHandler<MouseEvent> onReleased;
  private EventHandler<MouseEvent> onDragDetected;
  private MouseEvent mouseEvent;
  private MouseButton mouseButton;
  
  /**
   * After a single click on the node
   * abstract function onClick() is called by the timeout. If a second click is done
   * during pTimeout time after first click abstract function onDoubleClick() is called.
   * Mouse left, middle or right button can be selected with param pButton.
   */
  public FxDoubleClick(MouseButton pButton, int pTimeout) {
    mouseButton = pButton;
    state = State.IDLE;
    timer = new Timeline(new KeyFrame(Duration.millis(pTimeout), new EventHandler<ActionEvent>() {
      @Override
      public void handle(ActionEvent t) {
        // Only reached from FAIL1, because each press and drag stops the timer and only the
        // release in RISE1 starts it.
        state = State.IDLE;
        onClick(mouseEvent);
      }
    }));
    timer.setCycleCount(1);
    
    onPressed = new EventHandler<MouseEvent>() {
      @Override
      public void handle(MouseEvent t) {
        if (t.getButton() == mouseButton) {
          if (state == State.IDLE) {
            mouseEvent = t;
            state = State.RISE1;
          }
          if (state == State.FAIL1) {
            state = State.RISE2;
          }
          timer.stop();
        }
      }
    };
    
    onReleased = new EventHandler<MouseEvent>() {
      @Override
      public void handle(MouseEvent t) {
        if (t.getButton() == mouseButton) {
          if (state == State.RISE1) {
            state = State.FAIL1;
            timer.play();
          }
          if (state == State.RISE2) {
            state = State.IDLE;
            timer.stop();
            onDoubleClick(mouseEvent);
          }
        }
      }
    };
    
    onDragDetected = new EventHandler<MouseEvent>() {
      @Override
      public void handle(MouseEvent t) {
        if (t.getButton() == mouseButton) {
          // A drag drops any click in progress, so neither callback runs for it.
          state = State.IDLE;
          timer.stop();
        }
      }
    };
    
  }
  
	public void setNode(Node pNode) {
		// Detaches the handlers from the previous node first, so they are never attached to two
		// nodes at once; pNode must not be null.
		removeFromNode();
		node = pNode;
		node.addEventHandler(MouseEvent.MOUSE_PRESSED, onPressed);
		node.addEventHandler(MouseEvent.MOUSE_RELEASED, onReleased);
		node.addEventHandler(MouseEvent.DRAG_DETECTED, onDragDetected);
	}
	
  public Node getNode() {
		return node;
	}

	public void removeFromNode() {
		if (node != null) {
			node.removeEventHandler(MouseEvent.MOUSE_PRESSED, onPressed);
			node.removeEventHandler(MouseEvent.MOUSE_RELEASED, onReleased);
			node.removeEventHandler(MouseEvent.DRAG_DETECTED, onDragDetected);
		}
		node = null;
	}
  
	public abstract void onClick(MouseEvent pEvent);
	public abstract void onDoubleClick(MouseEvent pEvent);
}
