/*
 * Keeps a CheckBox and one bit of a VmVariable in step both ways. bindBit registers a bit
 * listener, copies the current bit into the box, and installs an action handler that sets the bit
 * from the selection and writes the variable. Changes from the variable are applied on the JavaFX
 * thread, with the action handler detached meanwhile. With disabled protection on, a disabled box
 * neither writes nor is updated.
 */
package fx.common;

import eg.protocol.VmListenerChangeBit;
import eg.protocol.VmVariable;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;

public class FxBindCheckBox {
    private CheckBox checkBox;
    private VmVariable var;
    /**
     * Makes bindBit effective only once; later calls do nothing.
     */
    private boolean isBind;
    private boolean disabledProtection;
    private int bitNr;
    
    /**
     * 
     * @param pCheckBox to bind
     * @param pVar is basic VmVariable whith which this check box will be associated
     * @param pDisabledProtection if is true then no response from disabled checkBox
     */
    public FxBindCheckBox(CheckBox pCheckBox, VmVariable pVar, boolean pDisabledProtection) {
        init(pCheckBox, pVar, pDisabledProtection);
    }
    
    public FxBindCheckBox(CheckBox pCheckBox, VmVariable pVar) {
        init(pCheckBox, pVar, false);
    }
    
    private void init(CheckBox pCheckBox, VmVariable pVar, boolean pDisabledProtection) {
        this.checkBox = pCheckBox;
        this.var = pVar;
        this.isBind = false; 
        this.disabledProtection = pDisabledProtection;
    }
    
    public void bindBit(int pBitNr) {
        // A null check box leaves the binding undone and no listener registered.
        if (!this.isBind && this.checkBox != null) {
            this.isBind = true;
            this.bitNr = pBitNr;
            ChangeListenerBitMode changeListener = new ChangeListenerBitMode();
            var.addChangeBitListener(this.bitNr, changeListener);
            // Initial sync, so the box shows the bit's current value before any change event.
            changeListener.changeBitListener(this.var, this.bitNr);
            this.checkBox.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(ActionEvent t) {
                    if (!(checkBox.isDisabled() && disabledProtection)) {
                        var.setBit(bitNr, checkBox.isSelected(), true);
                        var.write();
                    }
                }
            });
        }
    }
    
    private class ChangeListenerBitMode implements VmListenerChangeBit {

        @Override
        public void changeBitListener(VmVariable pVar, int pBitNr) {
            // Read on the notifying thread and captured, so the queued update shows the bit as it
            // was at this change.
            final boolean bitState = pVar.getBit(pBitNr);
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    if (!(checkBox.isDisabled() && disabledProtection)) {
                        EventHandler ev = checkBox.getOnAction();
                        checkBox.setOnAction(null);
                        checkBox.setSelected(bitState);
                        checkBox.setOnAction(ev);
                    }
                }
            });
        }
        
    }
}
