/*
 * Shows one numbered petrol injector with its injection time, a background colour for its working
 * state and a settings popup. afterLoad builds the labels and popup combos. setNr may run before
 * or after it and updates whichever of nrLabel and the tooltip header already exist. bind uses nr
 * - 1 to pick this injector's petrolTime reading and injEmuState bit, so nr must be set first.
 * Listeners on injection time, rpm and the emulation bit update three flags that colorState turns
 * into a background id and a condition state. For injectors above 2, the cylinder-count setting
 * shows or hides the injector together with the nodes in visibleRefList.
 */
package fx.bind;

import com.sun.javafx.collections.TrackableObservableList;

import eg.protocol.VmVariable;

import fx.common.FxBindComboBox;
import fx.common.FxBindMethodString;
import fx.common.FxInitControls;
import fx.common.FxVmListenerChange;
import fx.common.FxVmListenerChangeBit;
import fx.components.AbstractLoad;
import fx.components.EgConditionLabel;
import fx.components.EgPopup;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;
import fx.main.InterfaceNr;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.shape.SVGPath;

public class PetrolInjector extends AbstractLoad implements FxInterfaceCustomBind, InterfaceNr {

    @FXML
    private SVGPath backgroundPath;
    @FXML
    private Label valueLabel;
    @FXML
    private Label nrLabel;
    //
    private FxMainFrame mainFrame;
    private int nr = 1;
    /**
     * The flags start as if rpm and injection time were zero, matching the "-idle" id set in
     * afterLoad, until the listeners report otherwise.
     */
    private boolean emuState, zeroTime = true, noRpm = true;
    // Popup components
    private ComboBox ignoringPreInjectionTime;
    private ComboBox petrolMaxLoad;
    // Nodes whose visibility follows this injector
    private final ObservableList<Node> visibleRefList = new TrackableObservableList<Node>() {
        @Override
        protected void onChanged(ListChangeListener.Change<Node> change) {
        }
    };

    @Override
    public void afterLoad() {
        setStyleClassName("petrolInjector");
        nrLabel.setText(String.valueOf(nr));
        backgroundPath.setId(getStyleClassName() + "-idle");
        setTooltipsHeader(LabelBuilder
                .create()
                .id("fx.petrolInjTooltip" + String.valueOf(nr))
                .text("Petrol injector - " + String.valueOf(nr))
                .build());
        getTooltips().add(LabelBuilder.create().id("fx.petrolInjValue").text("Value indicate petrol injection time.").build());
        getTooltips().add(LabelBuilder.create().id("fx.colorWorkingStateTooltip").text("Color indicate working state.").build());
        getTooltips().add(LabelBuilder.create().id("fx.clickShowSettingsTooltip").text("Click to show settings.").build());
        // condition
        getCondition().add(new EgConditionLabel(0, "plain", "fx.injInactiveCond", "Injector is inactive"));
        getCondition().add(new EgConditionLabel(1, "plain", "fx.injWorkCond", "Injector works"));
        getCondition().add(new EgConditionLabel(2, "plain", "fx.injNoInjectionCond", "No injection"));

        setPopup(new EgPopup("fx.petrolInjHeader", "Petrol injectors"));
        getPopup().getContentPane().add(LabelBuilder
                .create()
                .id("fx.petrolInjignoringLabel")
                .text("Ignoring the petrol opening signal below [ms]")
                .build(), 0, 0);
        ignoringPreInjectionTime = new ComboBox();
        FxInitControls.comboBox(ignoringPreInjectionTime, 0, 200, 1, 2);
        getPopup().getContentPane().add(ignoringPreInjectionTime, 1, 0);
        getPopup().getContentPane().add(LabelBuilder
                .create()
                .id("fx.petrolInjMaxTimeLabel")
                .text("Back to petrol if petrol injection time above [ms]")
                .build(), 0, 1);
        petrolMaxLoad = new ComboBox();
        petrolMaxLoad.setId("offComboBox");
        petrolMaxLoad.getItems().add("OFF");
        FxInitControls.comboBox(petrolMaxLoad, 5, 30, 1, 0);
        getPopup().getContentPane().add(petrolMaxLoad, 1, 1);
    }

    @Override
    public void setNr(int pNr) {
        nr = pNr;
        if (nrLabel != null) {
            nrLabel.setText(String.valueOf(nr));
        }
        if (getTooltipsHeader() != null) {
            getTooltipsHeader().setText("Petrol injector - " + String.valueOf(nr));
            getTooltipsHeader().setId("fx.petrolInjTooltip" + String.valueOf(nr));
        }
    }

    @Override
    public int getNr() {
        return nr;
    }

    public final ObservableList<Node> getVisibleRef() {
        return visibleRefList;
    }

    @Override
    public void bind(FxMainFrame pFx) {
        mainFrame = pFx;
        mainFrame.mp.passwordProtection.addFxComponent(this);
        mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);
        //
        // binding 
        //
        new FxBindComboBox(ignoringPreInjectionTime, mainFrame.mp.mem.settings.minPetrolInjectionTime).bindIndex();
        new FxBindComboBox(petrolMaxLoad, mainFrame.mp.mem.settings.maxLoad).bindValue(0);
        new FxBindMethodString("setText", valueLabel, mainFrame.mp.mem.readings.petrolTime[nr - 1]).bindInt(1, 100);
        // Recolours only when the reading crosses between zero and non-zero, not on every new time
        // value; the rpm listener below works the same way.
        mainFrame.mp.mem.readings.petrolTime[nr - 1].addChangeListener(new FxVmListenerChange() {

            @Override
            public void fxChangeListener(VmVariable pVar) {
                boolean zero = pVar.getInt() == 0;
                if (zero != zeroTime) {
                    zeroTime = zero;
                    colorState();
                }
            }
        });
        mainFrame.mp.mem.readings.rpm.addChangeListener(new FxVmListenerChange() {

            @Override
            public void fxChangeListener(VmVariable pVar) {
                boolean zero = pVar.getInt() == 0;
                if (zero != noRpm) {
                    noRpm = zero;
                    colorState();
                }
            }
        });
        mainFrame.mp.mem.readings.injEmuState.addChangeBitListener(nr - 1, new FxVmListenerChangeBit() {

            @Override
            public void fxChangeBitListener(VmVariable pVar, int pBitNr) {
                // Stores the bit's current value, so emuState follows bit nr - 1 of injEmuState;
                // for example, injector 3 reads bit 2.
                emuState = pVar.getBit(pBitNr);
                colorState();
            }
        }, true);
        // if > 2 (3 and more) then customize
        if (nr > 2) {
            // Injectors 1 and 2 get no listener and always stay visible, matching the lowest count
            // of 2 that the cylinder combo offers. With cylNumbers at 4, injectors 3 and 4 are
            // shown and 5 and up are hidden along with their visibleRefList nodes.
            mainFrame.mp.mem.settings.cylNumbers.addChangeListener(new FxVmListenerChange() {

                @Override
                public void fxChangeListener(VmVariable pVar) {
                    boolean visible = pVar.getInt() >= nr;
                    setVisible(visible);
                    for (int i = 0; i < visibleRefList.size(); i++) {
                        visibleRefList.get(i).setVisible(visible);
                    }
                }
            }, true);
        }
    }

    private void colorState() {
        // Inactive wins: emulation on or zero rpm gives "-idle" with condition state 1, whatever
        // the time. Otherwise a zero time gives "-warning" with 4 and a non-zero time gives
        // "-active" with 2. For example, rpm 800, time 0 and a clear emulation bit yield warning.
        if (emuState || noRpm) {
            // inactive
            backgroundPath.setId(getStyleClassName() + "-idle");
            getTool().setConditionState(1);
        } else {
            if (zeroTime) {
                backgroundPath.setId(getStyleClassName() + "-warning");
                getTool().setConditionState(4);
            } else {
                backgroundPath.setId(getStyleClassName() + "-active");
                getTool().setConditionState(2);
            }
        }
    }
}
