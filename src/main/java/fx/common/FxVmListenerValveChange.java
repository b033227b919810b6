/*
 * Reports only transitions: valveChange runs on the JavaFX thread when a mode's active state
 * differs from the last one seen; it starts inactive, so a first inactive mode reports nothing.
 */
package fx.common;

import eg.protocol.VmVariable;

public abstract class FxVmListenerValveChange extends FxVmListenerChange{

  private boolean valveState = false;
  
  @Override
  public void fxChangeListener(VmVariable pVar) {
    int mode = pVar.getInt();
    // modes in which the valve counts as active
    boolean valve = (mode == 5) ||
        (mode == 6) ||
        (mode == 12) ||
        (mode == 9) ||
        (mode == 8) ||
        (mode == 9) ||
        (mode == 4) ||
        (mode == 7) ||
        (mode == 3);
    if (valveState != valve) {
      valveState = valve;
      valveChange(valveState);
    }
    
  }

  public abstract void valveChange(boolean pValve);

}
