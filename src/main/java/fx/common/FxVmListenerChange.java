package fx.common;

import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;

import javafx.application.Platform;

public abstract class FxVmListenerChange implements VmListenerChange {
  
  @Override
  public void changeListener(final VmVariable pVar) {
    // Change events are passed to the JavaFX thread, so fxChangeListener may touch scene nodes.
    // The variable is read when the runnable runs, not when the change happened.
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        fxChangeListener(pVar);
      }
    });
  }

  /**
   * this function is called on the JavaFX application thread.
   * @param pVar the variable that changed its value
   */
  public abstract void fxChangeListener(VmVariable pVar);
}
