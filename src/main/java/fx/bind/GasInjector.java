/*
 * Shows one gas injector of one cylinder and its settings popup, and keeps both in step with
 * controller memory. afterLoad builds the tooltips, the five condition labels and the popup grid
 * of combo boxes. bind then ties those boxes to settings variables and the value label to this
 * cylinder's gas time reading, and registers the listeners. The emulation bit, the test bit and
 * the zero-time flag are state that each listener updates before calling colorState, which picks
 * the background style and condition bits from all three. setNr should run before bind, because
 * bind picks the reading and the state bits by nr - 1.
 */
package fx.bind;

import com.sun.javafx.collections.TrackableObservableList;

import eg.protocol.VmVariable;

import fx.common.FxActionListener;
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

import java.awt.event.ActionEvent;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.shape.SVGPath;

/**
 * Class binds gas injector with controller.
 */
public class GasInjector extends AbstractLoad implements FxInterfaceCustomBind {

    @FXML
    private SVGPath backgroundPath;                     // graph background
    @FXML
    private Label nrLabel;                              // gas injector number
    @FXML
    private Label valueLabel;                           // opening time value

    private ComboBox injectorsType;                     // injectors type
    private ComboBox delayCyl;                          // changeover delay time
    private ComboBox timeCold;                          // changeover time for cold engine
    private ComboBox timeHot;                           // changeover time for hot engine
    private ComboBox warmUpEnable;                      // warming up enabled
    private ComboBox warmUpTime;                        // warming up time
    private ComboBox injectorsTesting;                  // injectors testing enabled
    private ComboBox minInjTime;                        // minimum injection time

    private FxMainFrame fx;
    /**
     * One-based: bind uses nr - 1 both as the index into gasTime and as the bit number in the
     * emulation and test state readings, so a value below 1 has no matching reading.
     */
    private int nr = 1;                         // cylinder number
    /**
     * Copied from this cylinder's bit of injEmuState; while false, colorState shows idle unless
     * the test bit is set.
     */
    private boolean emuState = false;           // emulation state
    /**
     * Copied from this cylinder's bit of injTestState; when true it outranks every other state in
     * colorState.
     */
    private boolean testState = false;           // test injector state
    /**
     * Starts true, so the injector counts as having no injection until a gas time reading arrives;
     * with emuState still false, the first colorState call shows idle.
     */
    private boolean zeroTime = true;    // gas time = 0;
    /**
     * Nodes registered through getVisibleRef that are shown and hidden together with this injector
     * when the cylinder count changes; the list itself does nothing on change.
     */
    private final ObservableList<Node> visibleRefList = new TrackableObservableList<Node>() {
        @Override
        protected void onChanged(ListChangeListener.Change<Node> c) {

        }
    };

    /**
     * Uses nrLabel and backgroundPath without null checks, so it must run after they are set; it
     * reads nr, so a number given earlier through setNr appears here.
     */
    @Override
    public void afterLoad() {
        setStyleClassName("gasInjector");
        nrLabel.setText(String.valueOf(nr));
        backgroundPath.setId(getStyleClassName() + "-idle");
        setTooltipsHeader(LabelBuilder.create()
                .id("fx.gasInjTooltip" + String.valueOf(nr))
                .text("Gas injector - " + String.valueOf(nr))
                .build());
        getTooltips().add(LabelBuilder.create()
                .id("fx.gasInjValue")
                .text("Value indicate gas injection time.")
                .build());
        getTooltips().add(LabelBuilder.create()
                .id("fx.colorWorkingStateTooltip")
                .text("Color indicate working state.")
                .build());
        getTooltips().add(LabelBuilder.create()
                .id("fx.clickShowSettingsTooltip")
                .text("Click to show settings.")
                .build());

        // Condition indices 0 to 4 describe the five injector states; colorState only ever puts
        // one of the values 1, 2, 4 or 8 into the low four condition bits.
        getCondition().add(new EgConditionLabel(0, "error", "fx.injErrorCond", "Error of the injector"));
        getCondition().add(new EgConditionLabel(1, "plain", "fx.injInactiveCond", "Injector is inactive"));
        getCondition().add(new EgConditionLabel(2, "plain", "fx.injWorkCond", "Injector works"));
        getCondition().add(new EgConditionLabel(3, "plain", "fx.injNoInjectionCond", "No injection"));
        getCondition().add(new EgConditionLabel(4, "plain", "fx.injManualOffCond", "Injector is manually turned off"));

        // create popup object
        setPopup(new EgPopup("fx.gasInjHeader", "Gas injectors"));
        // injectors type label
        getPopup().getContentPane().add(
                LabelBuilder.create()
                        .id("fx.gasInjTypeLabel")
                        .text("Injectors type")
                        .build(), 0, 0);
        // bind attaches this box with bindIndex, so inserting or reordering entries changes which
        // stored value each name stands for.
        injectorsType = new ComboBox();
        injectorsType.getItems().add("H2000/EG2000 Type A,B,C 1.9Ohm");
        injectorsType.getItems().add("H2100");
        injectorsType.getItems().add("EG2000 A+ 1.3Ohm");
        injectorsType.getItems().add("Keihin");
        injectorsType.getItems().add("BRC 1.9Ohm");
        injectorsType.getItems().add("Rail IG1/Railgas 3Ohm");
        injectorsType.getItems().add("Rail IG5 3Ohm");
        injectorsType.getItems().add("Magic Jet");
        injectorsType.getItems().add("Matrix");
        injectorsType.getItems().add("Matrix HD344/HD544");
        injectorsType.getItems().add("Rail IG3 Horizon 2Ohm");
        injectorsType.getItems().add("Rail IG3 Horizon 2.8Ohm");
        injectorsType.getItems().add("Reg Omvl Fast");
        injectorsType.getItems().add("Valtek 30 3Ohm");
        injectorsType.getItems().add("Valtek 30/Rail IG1/Railgas 2Ohm");
        injectorsType.getItems().add("Valtek 30/Rail IG1/Railgas 1Ohm");
        injectorsType.getItems().add("Valtek 34");
        injectorsType.getItems().add("WGS 11/14/18/24");
        injectorsType.getItems().add("Valtek 30/BFC 3Ohm");
        injectorsType.getItems().add("Tomasetto IT01");
        // Spans columns 1 to 3 of row 0, which is the width the warm-up row below uses for its
        // switch, label and time.
        getPopup().getContentPane().add(injectorsType, 1, 0, 3, 1);
        // changeover delay per cylinder
        getPopup().getContentPane().add(
                LabelBuilder.create()
                        .id("fx.gasInjChangeDelayLabel")
                        .text("Changeover delay per cylinder [s]")
                        .build(), 0, 1);
        delayCyl = new ComboBox();
        delayCyl.setMaxWidth(Double.MAX_VALUE);
        FxInitControls.comboBox(delayCyl, 0, 50, 1, 1);
        getPopup().getContentPane().add(delayCyl, 1, 1);
        // changeover time for cold engine
        getPopup().getContentPane().add(
                LabelBuilder.create()
                        .id("fx.gasInjChangeColdTimeLabel")
                        .text("Changeover time - cold engine [s]")
                        .build(), 0, 2);
        timeCold = new ComboBox();
        timeCold.setMaxWidth(Double.MAX_VALUE);
        FxInitControls.comboBox(timeCold, 2, 120, 1, 0);
        getPopup().getContentPane().add(timeCold, 1, 2);
        // changeover time for hot engine
        getPopup().getContentPane().add(
                LabelBuilder.create()
                        .id("fx.gasInjChangeHotTimeLabel")
                        .text("Changeover time - hot engine [s]")
                        .build(), 0, 3);
        timeHot = new ComboBox();
        timeHot.setMaxWidth(Double.MAX_VALUE);
        timeHot.setId("fx.gasInjChangeHotCombo");
        // Added before FxInitControls fills in the numeric choices, and this box is bound with
        // bindIndex, so its place in the list is part of the stored value.
        timeHot.getItems().add("Fast mode");
        FxInitControls.comboBox(timeHot, 1, 120, 1, 0);
        getPopup().getContentPane().add(timeHot, 1, 3);
        // warm up time
        getPopup().getContentPane().add(
                LabelBuilder.create()
                        .id("fx.gasInjWarmingTimeLabel")
                        .text("Injectors warming [s]")
                        .build(), 0, 4);
        warmUpEnable = new ComboBox();
        warmUpEnable.setMaxWidth(Double.MAX_VALUE);
        // warmUpEnable and injectorsTesting share this id and the OFF, ON order, and both are
        // bound with bindBit, so OFF is the first entry and ON the second.
        warmUpEnable.setId("offOnComboBox");
        warmUpEnable.getItems().addAll("OFF", "ON");
        getPopup().getContentPane().add(warmUpEnable, 1, 4);

        getPopup().getContentPane().add(
                LabelBuilder.create()
                        .id("byLabel")
                        .text("by")
                        .build(), 2, 4);

        // Placed in column 3 after the "by" label, so the enable switch and its duration read as
        // one row.
        warmUpTime = new ComboBox();
        FxInitControls.comboBox(warmUpTime, 0, 120, 5, 0);
        getPopup().getContentPane().add(warmUpTime, 3, 4);
        // injectors testing
        getPopup().getContentPane().add(
                LabelBuilder.create()
                        .id("fx.gasInjTestingLabel")
                        .text("Injectors testing")
                        .build(), 0, 5);
        injectorsTesting = new ComboBox();
        injectorsTesting.setMaxWidth(Double.MAX_VALUE);
        injectorsTesting.setId("offOnComboBox");
        injectorsTesting.getItems().addAll("OFF", "ON");
        getPopup().getContentPane().add(injectorsTesting, 1, 5);
        // minimum opening injection time
        getPopup().getContentPane().add(
                LabelBuilder.create()
                        .id("fx.gasInjMinOpenTimeLabel")
                        .text("Minimum injector opening time [ms]")
                        .build(), 0, 6);
        minInjTime = new ComboBox();
        minInjTime.setMaxWidth(Double.MAX_VALUE);
        FxInitControls.comboBox(minInjTime, 0, 600, 1, 2);
        getPopup().getContentPane().add(minInjTime, 1, 6);
    }

    /**
     * Set cylinder number.
     *
     * @param pNr cylinder number
     */
    public void setNr(int pNr) {
        // The null checks let this run before afterLoad has built the label and tooltip header, or
        // after it. It only refreshes text and ids, so the gas time reading bound in bind stays
        // the one chosen by nr at that time.
        nr = pNr;
        if (nrLabel != null) {
            nrLabel.setText(String.valueOf(nr));
        }
        if (getTooltipsHeader() != null) {
            getTooltipsHeader().setText("Gas injector - " + String.valueOf(nr));
            getTooltipsHeader().setId("fx.gasInjTooltip" + String.valueOf(nr));
        }
    }

    /**
     * Return cylinder nr.
     *
     * @return cylinder nr
     */
    public int getNr() {
        return nr;
    }

    /**
     * Callers add nodes here so that they share this injector's visibility; only injectors
     * numbered above 2 ever change it.
     */
    public final ObservableList<Node> getVisibleRef() {
        return visibleRefList;
    }

    @Override
    public void bind(FxMainFrame pFx) {
        // Stores the frame, registers with password protection and the double-click group, and
        // then paints the initial idle state before any listener has fired.
        fx = pFx;
        fx.mp.passwordProtection.addFxComponent(this);
        fx.mainPanel.addAdjustDoubleClickToGroup(this);

        colorState();
        fx.mp.ctrl.visibleEcuType.addChangeListener(new FxActionListener() {
            @Override
            public void fxActionPerformed(ActionEvent e) {
                // Testing is disabled when the visible ECU type lacks feature 4; comparing first
                // skips setDisable when the state already matches.
                boolean disable = !fx.mp.ctrl.visibleEcuType.isEcuFeature(4);
                if (injectorsTesting.isDisable() != disable) {
                    injectorsTesting.setDisable(disable);
                }
            }
        });
        // injectors type
        new FxBindComboBox(injectorsType, fx.mp.mem.settings.injectorsType).bindIndex();
        // change over time per cylinder
        new FxBindComboBox(delayCyl, fx.mp.mem.settings.changeoverTimePerCyl).bindIndex();
        // changeover time - cold engine
        new FxBindComboBox(timeCold, fx.mp.mem.settings.changeoverTimeCold).bindValue();
        // changeover time - hot engine
        new FxBindComboBox(timeHot, fx.mp.mem.settings.changeoverTimeHot).bindIndex();
        // warm up (enable/disable)
        new FxBindComboBox(warmUpEnable, fx.mp.mem.settings.bitSettings1).bindBit(12);
        // warm up time
        new FxBindComboBox(warmUpTime, fx.mp.mem.settings.injectorsWarmingUptime).bindValue();
        // injectors testing
        new FxBindComboBox(injectorsTesting, fx.mp.mem.settings.bitSettings1).bindBit(8);
        // minimum opening time
        new FxBindComboBox(minInjTime, fx.mp.mem.settings.minGasInjectionTime).bindIndex();
        // injection time value
        new FxBindMethodString("setText", valueLabel, fx.mp.mem.readings.gasTime[nr - 1]).bindInt(1, 100);
        // zero injection time
        fx.mp.mem.readings.gasTime[nr - 1].addChangeListener(new FxVmListenerChange() {
            @Override
            public void fxChangeListener(VmVariable pVar) {
                // Recolors only when the reading crosses to or from zero, for example 0 to 35 or
                // 35 to 0, and not for a change such as 35 to 40.
                boolean zero = pVar.getInt() == 0;
                if (zero != zeroTime) {
                    zeroTime = zero;
                    colorState();
                }
            }
        });

        // Cylinders 1 and 2 always stay visible. From 3 up, an injector and its referenced nodes
        // show only while the configured cylinder count is at least nr: a count of 4 shows
        // injectors 3 and 4 and hides 5 and above.
        if (nr > 2) {
            fx.mp.mem.settings.cylNumbers.addChangeListener(new FxVmListenerChange() {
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
        // Each cylinder follows its own bit, nr - 1, of the emulation state reading, so cylinder 3
        // follows bit 2.
        fx.mp.mem.readings.injEmuState.addChangeBitListener(nr - 1, new FxVmListenerChangeBit() {
            @Override
            public void fxChangeBitListener(VmVariable pVar, int pBitNr) {
                emuState = pVar.getBit(pBitNr);
                colorState();
            }
        });
        // Same per-cylinder bit for the test state; colorState lets this bit outrank emulation.
        fx.mp.mem.readings.injTestState.addChangeBitListener(nr - 1, new FxVmListenerChangeBit() {
            @Override
            public void fxChangeBitListener(VmVariable pVar, int pBitNr) {
                testState = pVar.getBit(pBitNr);
                colorState();
            }
        });
    }

    /**
     * Set color according to work condition.
     */
    private void colorState() {
        // Priority goes test bit first, then emulation with zero or nonzero gas time, then idle.
        // Each branch keeps bits 4 to 15 of the condition state, clears the low four bits and
        // everything above bit 15, and sets one flag. For example, state 0x0013 becomes 0x0011
        // when the test bit is set, and 0x0018 under emulation with a gas time of 0.
        if (testState) {
            backgroundPath.setId(getStyleClassName() + "-error");
            getTool().setConditionState((getTool().getConditionState() & 0xFFF0) | 1);
        } else {
            if (emuState) {
                if (zeroTime) {
                    backgroundPath.setId(getStyleClassName() + "-warning");
                    getTool().setConditionState((getTool().getConditionState() & 0xFFF0) | 8);
                } else {
                    backgroundPath.setId(getStyleClassName() + "-active");
                    getTool().setConditionState((getTool().getConditionState() & 0xFFF0) | 4);
                }
            } else {
                // Without emulation the injector is shown idle whatever its gas time.
                backgroundPath.setId(getStyleClassName() + "-idle");
                getTool().setConditionState((getTool().getConditionState() & 0xFFF0) | 2);
            }
        }
    }

}
