/*
 * Forwards bit-change notifications to the JavaFX application thread, where fxChangeBitListener
 * runs later via Platform.runLater with the same variable and bit number.
 */
package fx.common;

import eg.protocol.VmListenerChangeBit;
import eg.protocol.VmVariable;

import javafx.application.Platform;

public abstract class FxVmListenerChangeBit implements VmListenerChangeBit {

  @Override
  public void changeBitListener(final VmVariable pVar, final int pBitNr) {
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        fxChangeBitListener(pVar, pBitNr);
      }
    });
  }

  public abstract void fxChangeBitListener(VmVariable pVar, int pBitNr);
}
