/*
 * Binds a ComboBox to a VmVariable in one of three modes, chosen by whichever bind method runs
 * first, since isBind then blocks the rest. Bit mode maps item 0 to a cleared bit and any other
 * selection to a set bit, and writes at once. Index mode maps the item index to (index - offset) *
 * divider, and value mode parses the selected item as an integer. Both of these set the variable
 * and then restart a one-shot 300 ms timer that performs the write. Updates from the variable run
 * on the JavaFX thread with the action handler detached, and with disabled protection on only an
 * editable box reacts either way.
 */
package fx.common;

import eg.protocol.VmListenerChange;
import eg.protocol.VmListenerChangeBit;
import eg.protocol.VmVariable;

import java.awt.event.ActionListener;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.util.Duration;

public class FxBindComboBox {
    private ComboBox comboBox;
    private VmVariable var;
    private boolean isBind;
    private boolean disabledProtection;
    /**
     * Restarted on each index or value selection, so quick changes collapse into one write:
     * selections at 0 and 200 ms give a single write near 500 ms.
     */
    private Timeline timer;
    /**
     * Item index that stands for value 0 in index mode.
     */
    private int offset;
    /**
     * Value step per item in index mode; stays 1 unless a bindIndex overload sets it.
     */
    private int divider = 1;
    /**
     * -1 means no special item; otherwise the item at this index stands for the variable value -1
     * in index and value modes.
     */
    private int indexSpecial = -1;
    private int bitNr;
    /**
     * Optional; called with a null event after each write, both the immediate bit-mode one and the
     * timer one.
     */
    private ActionListener listener;
    
    /**
     * 
     * @param pComboBox to bind
     * @param pVar is basic VmVariable whith which this combo box will be associated
     * @param pDisabledProtection if is true then no response unless the combo box is editable
     */
    public FxBindComboBox(ComboBox pComboBox, VmVariable pVar, boolean pDisabledProtection, ActionListener pListener) {
        init(pComboBox, pVar, pDisabledProtection, pListener);
    }
    
    public FxBindComboBox(ComboBox pComboBox, VmVariable pVar, boolean pDisabledProtection) {
        init(pComboBox, pVar, pDisabledProtection, null);
    }
    
    public FxBindComboBox(ComboBox pComboBox, VmVariable pVar) {
        init(pComboBox, pVar, false, null);
    }
    
    private void init(ComboBox pComboBox, VmVariable pVar, boolean pDisabledProtection, ActionListener pListener) {
        this.comboBox = pComboBox;
        this.var = pVar;
        this.isBind = false; 
        this.disabledProtection = pDisabledProtection;
        this.listener = pListener;
        offset = 0;
        // Timeline handlers run on the JavaFX thread, so the write and the listener call happen
        // there.
        timer = new Timeline(new KeyFrame(Duration.millis(300), new EventHandler<ActionEvent>() {

            @Override
            public void handle(ActionEvent t) {
                var.write();
                if(listener != null)
                    listener.actionPerformed(null);
            }
        }));
        timer.setCycleCount(1);
    }
    
    public void bindBit(int pBitNr) {
        if (!this.isBind && this.comboBox != null) {
            this.isBind = true;
            this.bitNr = pBitNr;
            ChangeListenerBitMode changeListener = new ChangeListenerBitMode();
            var.addChangeBitListener(pBitNr, changeListener);
            changeListener.changeBitListener(this.var, pBitNr);
            this.comboBox.setOnAction(new EventHandler() {

                @Override
                public void handle(Event t) {
                    if (comboBox.isEditable() || !disabledProtection) {
                        // Index 0 clears the bit; any other result of indexOf, including -1 for a
                        // value not in the list, sets it.
                        if (comboBox.getItems().indexOf(comboBox.getValue()) == 0) {
                            var.setBit(bitNr, false, true);
                        } else {
                            var.setBit(bitNr, true, true);
                        }
                        // Bit mode writes here directly rather than through the timer.
                        var.write();
                        if(listener != null)
                            listener.actionPerformed(null);
                    }
                }
            });
        }
    }
    
    private class ChangeListenerBitMode implements VmListenerChangeBit {

        @Override
        public void changeBitListener(VmVariable pVar, int pBitNr) {
            final boolean bitState = pVar.getBit(pBitNr);
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    
                    if (comboBox.isEditable() || !disabledProtection) {
                        EventHandler ev = comboBox.getOnAction();
                        comboBox.setOnAction(null);
                        Object toSet = null; 
                        // With fewer than two items the get throws; the exception is swallowed and
                        // the value is set to null.
                        try {
                            if (!bitState) {
                                toSet = comboBox.getItems().get(0);
                            } else {
                                toSet = comboBox.getItems().get(1);
                            }
                        } catch (Exception e) {
                        }

                        comboBox.setValue(toSet);
                        comboBox.setOnAction(ev);
                    }
                }
            });
        }
        
    }
    
    /**
     * These overloads only store parameters while unbound and then delegate to bindIndex(), which
     * does the registering.
     */
    public void bindIndex(int pDivider, int pOffset, int pIndexSpecial) {
        if (!this.isBind && this.comboBox != null) {
            this.divider = pDivider;
            this.offset = pOffset;
            this.indexSpecial = pIndexSpecial;
            bindIndex();
        }
    }
    
    public void bindIndex(int pDivider, int pOffset) {
        if (!this.isBind && this.comboBox != null) {
            this.divider = pDivider;
            this.offset = pOffset;
            bindIndex();
        }
    }
    
    /**
     * Calls bindIndex() even when already bound; that call checks isBind itself and then does
     * nothing.
     */
    public void bindIndex(int pOffset) {
        if (!this.isBind && this.comboBox != null) {
            this.offset = pOffset;
        }
        bindIndex();
    }
    
    public void bindIndex() {
        if (!this.isBind && this.comboBox != null) {
            this.isBind = true;
            ChangeListenerIndexMode changeListener = new ChangeListenerIndexMode();
            var.addChangeListener(changeListener);
            changeListener.changeListener(this.var);
            this.comboBox.setOnAction(new EventHandler() {

                @Override
                public void handle(Event t) {
                    if (comboBox.isEditable() || !disabledProtection) {
                        if ((indexSpecial != -1) && (comboBox.getItems().indexOf(comboBox.getValue()) == indexSpecial)) {
                            var.setInt(-1, true);
                        }else {
                            // Example: offset 1, divider 10 and item index 3 give (3 - 1) * 10 =
                            // 20.
                            var.setInt((comboBox.getItems().indexOf(comboBox.getValue()) - offset) * divider, true);
                        }
                        timer.stop();
                        timer.play();
                        
                    }
                }
            });
        }
    }
    
    private class ChangeListenerIndexMode implements VmListenerChange {

        @Override
        public void changeListener(VmVariable pVar) {
            // Captured on the notifying thread so the queued update uses the value of this change.
            final int val = pVar.getInt();
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    if (comboBox.isEditable() || !disabledProtection) {
                        EventHandler ev = comboBox.getOnAction();
                        comboBox.setOnAction(null);
                        Object toSet = null; 
                        try {
                            if ((indexSpecial != -1) && (val == -1)) {
                                toSet = comboBox.getItems().get(indexSpecial);
                            } else {
                                // Inverse of the write: 20 / 10 + 1 = 3 with the example numbers.
                                // Integer division also sends 25 to item 3, and an index out of
                                // range throws and is caught.
                                toSet = comboBox.getItems().get(val / divider + offset);
                            }
                        } catch (Exception e) {
                            
                        }
                        // When no item was found, item 0 is shown instead.
                        if (toSet != null) {
                            comboBox.setValue(toSet);
                        } else {
                            comboBox.setValue(comboBox.getItems().get(0));
                        }

                        comboBox.setOnAction(ev);
                    }
                }
            });
        }
        
    }
    
    /**
     * Stores the special index only while unbound, then calls bindValue(), which ignores a second
     * bind.
     */
    public void bindValue(int pIndexSpecialValue) {
        if (!this.isBind && this.comboBox != null) {
            this.indexSpecial = pIndexSpecialValue;
        }
        bindValue();
    }

    public void bindValue() {
        if (!this.isBind && this.comboBox != null) {
            this.isBind = true;
            // Unlike the other modes, the handler is installed before the listener; the initial
            // sync below detaches it anyway while setting the value.
            this.comboBox.setOnAction(new EventHandler() {

                @Override
                public void handle(Event t) {
                    if (comboBox.isEditable() || !disabledProtection) {
                        if ((indexSpecial != -1) && (comboBox.getItems().indexOf(comboBox.getValue()) == indexSpecial)) {
                            var.setInt(-1, true);
                        }else {
                            // Items must be Strings holding a decimal integer, such as "9600",
                            // which becomes 9600.
                            var.setInt(Integer.valueOf((String)comboBox.getValue()), true);
                        }
                        timer.stop();
                        timer.play();
                    }
                }
            });
            ChangeListenerValueMode changeListener = new ChangeListenerValueMode();
            var.addChangeListener(changeListener);
            changeListener.changeListener(this.var);
        }
    }
    
    private class ChangeListenerValueMode implements VmListenerChange {

        @Override
        public void changeListener(VmVariable pVar) {
            final int val = pVar.getInt();
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    if (comboBox.isEditable() || !disabledProtection) {
                        EventHandler ev = comboBox.getOnAction();
                        comboBox.setOnAction(null);
                        Object toSet = null; 
                        try {
                            if ((indexSpecial != -1) && (val == -1)) {
                                toSet = comboBox.getItems().get(indexSpecial);
                            } else {
                                // Looks up the item equal to the value's decimal text. No match
                                // makes indexOf return -1, whose get throws and falls through to
                                // item 0.
                                toSet = comboBox.getItems().get(comboBox.getItems().indexOf(String.valueOf(val)));
                            }
                        } catch (Exception e) {
                            
                        }
                        if (toSet != null) {
                            comboBox.setValue(toSet);
                        } else {
                            comboBox.setValue(comboBox.getItems().get(0));
                        }
                        comboBox.setOnAction(ev);
                    }
                }
            });
        }
        
    }
}
