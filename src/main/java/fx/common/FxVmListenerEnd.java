/*
 * Forwards end notifications to the JavaFX application thread, where fxEndListener runs later with
 * the same variable and success flag.
 */
package fx.common;

import eg.protocol.VmListenerEnd;
import eg.protocol.VmVariable;

import javafx.application.Platform;

public abstract class FxVmListenerEnd implements VmListenerEnd {

  @Override
  public void endListener(final VmVariable pVar, final boolean pSuccess) {
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        fxEndListener(pVar, pSuccess);
      }
    });
  }

  public abstract void fxEndListener(VmVariable pVar, boolean pSuccess);
  
}
