/*
 * Drives a fuel-switch panel of diode shapes, three clickable buttons, tooltips and a settings
 * popup, and styles each node by swapping its CSS id. afterLoad builds the fixed parts and starts
 * a 300 ms timeline that repeats indefinitely. bind connects the panel to fxMain, whose
 * switchState value is decoded into a mode and a target level for the petrol, gas and level
 * diodes. The change listener only writes those mode and state fields; each timer tick reads them,
 * toggles or steps the states, and rewrites a diode id only when its state differs from the last
 * one applied. bind expects afterLoad to have run, since it registers the tooltips and binds the
 * combo boxes that afterLoad creates.
 */
package fx.bind;

import eg.protocol.VmVariable;

import fx.common.FxActionListener;
import fx.common.FxBindComboBox;
import fx.common.FxVmListenerChange;
import fx.common.FxVmListenerChangeBit;
import fx.common.FxZoomingNode;
import fx.components.AbstractLoad;
import fx.components.EgConditionLabel;
import fx.components.EgPopup;
import fx.components.EgTool;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;
import fx.main.InterfaceTooltips;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.SVGPath;
import javafx.util.Duration;

public class Switch extends AbstractLoad implements FxInterfaceCustomBind {
    /**
     * Set by bind; the listeners and click handlers reach the device memory and commands through
     * it.
     */
    private FxMainFrame fxMain;    
    
    /**
     * Five level diodes. diode0 is the reserve lamp, lit only at level exactly 1, and diode1 to
     * diode4 light cumulatively from level 2 upward.
     */
    @FXML private SVGPath diode0;
    @FXML private SVGPath diode1;
    @FXML private SVGPath diode2;
    @FXML private SVGPath diode3;
    @FXML private SVGPath diode4;
    @FXML private SVGPath diodePetrol;
    @FXML private SVGPath diodeGas;
    @FXML private SVGPath onOffPath;
    @FXML private Rectangle onOffButton;
    @FXML private Rectangle petrolButton;
    @FXML private Rectangle gasButton;
    @FXML private SVGPath backgroundPath; // is optional
    
    /**
     * Per-button tooltips, kept as fields so bind can register them with langFx.
     */
    private EgTool onOffTooltip;
    private EgTool petrolTooltip;
    private EgTool gasTooltip;    
    
    /**
     * Level animation: 0 off, 1 steady, 2 toggles every fourth tick, 3 toggles every tick, 4
     * alternates between levels 1 and 5, 5 sweeps up and down.
     */
    private int levelMode;    
    /**
     * Level decoded from switchState, 1 to 8; in sweep mode it is reused as the sweep position 0
     * to 9.
     */
    private int levelStateSet;
    /**
     * Level currently shown: 0 means every level diode is off, and 5 or more lights diode1 to
     * diode4.
     */
    private int levelStateNow;
    /**
     * Last level written to the diodes; it starts at 0 to match the "-off" ids set in afterLoad.
     */
    private int levelStateLast;    
    
    /**
     * Same scale as the petrol mode: 0 off, 1 steady, 2 slow blink, 3 fast blink.
     */
    private int gasMode;    
    private boolean gasStateNow;
    private boolean gasStateLast;
    
    private int petrolMode;
    private boolean petrolStateNow;    
    private boolean petrolStateLast;
    
    /**
     * Counts timer ticks 1, 2, 3, 0 and repeats, so counter is 0 once every 1.2 s.
     */
    private int counter;
    /**
     * Raw switchState value, kept only for the decoding in the change listener.
     */
    private int switchState;
    
    /**
     * Popup combo boxes; bind ties each to a settings variable.
     */
    private ComboBox longSwitchFunction;
    private ComboBox lockSwitchButton;
    private Label buttonPerformLabel;
    
    /**
     * Rectangle that owns its own EgTool, attaches it to itself, and forwards all five
     * InterfaceTooltips methods to it.
     */
    private class RectangleTooltips extends Rectangle implements InterfaceTooltips {
        private EgTool tool;
        private RectangleTooltips() {
            super();
            tool = new EgTool();
            tool.addToNode(this);
        }
        @Override public ObservableList<Node> getTooltips() {
            return tool.getTooltips();
        }
        @Override public void setTooltipsHeader(Label pLabel) {
            tool.setTooltipsHeader(pLabel);
        }
        @Override public Label getTooltipsHeader() {
            return tool.getTooltipsHeader();
        }
        @Override public void setTooltipsRef(InterfaceTooltips pValue) {
            tool.setTooltipsRef(pValue);
        }
        @Override public InterfaceTooltips getTooltipsRef() {
            return tool.getTooltipsRef();
        }        
    }
    
    public Switch() {
        super();
        counter = 0;
    }
    
    /**
     * Sets the starting ids, tooltips, popup and the repeating blink timer for the loaded nodes.
     */
    @Override public void afterLoad() {
        setStyleClassName("switch");

        // backgroundPath may be absent from the layout, so every use of it checks for null.
        if (backgroundPath != null)
            backgroundPath.setId(getStyleClassName() + "-idle");
        // The timer only rewrites an id when a state changes, so these starting ids must match the
        // false and 0 defaults of the "last" fields.
        diode0.setId(getStyleClassName() + "-off");
        diode1.setId(getStyleClassName() + "-off");
        diode2.setId(getStyleClassName() + "-off");
        diode3.setId(getStyleClassName() + "-off");
        diode4.setId(getStyleClassName() + "-off");
        diodePetrol.setId(getStyleClassName() + "-off");
        diodeGas.setId(getStyleClassName() + "-off");
        onOffButton.setCursor(Cursor.HAND);
        petrolButton.setCursor(Cursor.HAND);
        gasButton.setCursor(Cursor.HAND);
        // Attaches a 1.1 zoom of onOffPath to onOffButton.
        new FxZoomingNode(1.1, onOffPath).setToNode(onOffButton);
        
        setTooltipsHeader(LabelBuilder.create().id("fx.switchHeader").text("Fuel switch control").build());
        getTooltips().add(LabelBuilder.create().id("fx.switchDiodeValue")
                .text("Diode colors indicate working state and gas level.").build());
        getTooltips().add(LabelBuilder.create().id("fx.clickShowSettingsTooltip")
                .text("Click to show settings.").build());
        
        // Registers the three buttons with the panel's shared tool; each button gets its own
        // EgTool below.
        getTool().addHideOnNode(onOffButton);
        getTool().addHideOnNode(petrolButton);
        getTool().addHideOnNode(gasButton);
        
        onOffTooltip = new EgTool(onOffButton);
        onOffTooltip.setTooltipsHeader(LabelBuilder.create().id("fx.switchToggle").text("Change fuel").build());
        gasTooltip = new EgTool(gasButton);
        gasTooltip.setTooltipsHeader(LabelBuilder.create().id("fx.switchToGas").text("Turn on gas").build());
        petrolTooltip = new EgTool(petrolButton);
        petrolTooltip.setTooltipsHeader(LabelBuilder.create().id("fx.switchToPetrol").text("Switch to petrol").build());
        
        // Condition index 0 is the buzzer label; bind switches it from bit 6 of conditions3.
        getCondition().add(new EgConditionLabel(0, "info", "fx.switchBuzzerCond", "Buzzer"));
        
        // Index order matters: bindIndex in bind maps the selected position to the
        // longSwitchFunction setting.
        longSwitchFunction = new ComboBox();
        longSwitchFunction.getItems().addAll("none", "calculate multiplier", "system tuning");
        longSwitchFunction.setId("fx.switchLongPressCombo");
                
        setPopup(new EgPopup("fx.switchHeader", "Fuel switch control"));
        getPopup().addHideOnNode(onOffButton);
        getPopup().addHideOnNode(petrolButton);
        getPopup().addHideOnNode(gasButton);
        
        lockSwitchButton = new ComboBox();
        lockSwitchButton.getItems().addAll("OFF", "ON");
        lockSwitchButton.setId("fx.lockswitchButtonCombo");        
        buttonPerformLabel = new Label();
        buttonPerformLabel.setId("fx.lockSwitchButtonLabel");
        buttonPerformLabel.setText("Switch button perform disable");
        // The popup holds two rows: the long-press label and combo in row 0, and the lock label
        // and combo in row 1.
        getPopup().getContentPane().add(buttonPerformLabel, 0, 1);
        getPopup().getContentPane().add(lockSwitchButton, 1, 1);        
        
        getPopup().getContentPane().add(LabelBuilder.create().id("fx.switchLongPressLabel")
                .text("Long pressing switch function").build(), 0, 0);
        getPopup().getContentPane().add(longSwitchFunction, 1, 0);        
        
        // Ticks every 300 ms on the JavaFX thread. Mode 2 toggles only when counter is 0, so a
        // slow blink is 1.2 s on and 1.2 s off, while mode 3 toggles every 300 ms.
        Timeline timer = new Timeline(
        new KeyFrame(Duration.millis(300), new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent t) {
                // Wraps to 0 on every fourth tick, so counter stays within 0 to 3.
                counter++;
                if (counter==4)
                    counter=0;
                
                // Blink petrol diode
                if ((petrolMode==2) && (counter==0) || (petrolMode==3))
                    petrolStateNow = !petrolStateNow;
                // Blink gas diode
                if ((gasMode==2) && (counter==0) || (gasMode==3))
                    gasStateNow = !gasStateNow;
                // Blink level diodes
                if ((levelMode==2)&&(counter==0) || (levelMode==3)) {
                    // Flashes between dark and the decoded level, for example 3, 0, 3, 0.
                    if (levelStateNow == 0)
                        levelStateNow = levelStateSet;
                    else
                        levelStateNow = 0;
                }
                // Scan levels
                if (levelMode==4) {
                    // Scan mode jumps between reserve-only and all level diodes lit on every tick.
                    if (levelStateNow==1)
                        levelStateNow = 5;
                    else
                        levelStateNow = 1;
                }
                // Sweep levels up and down
                if ((levelMode==5) && (counter%2==0)) {
                    // Runs when counter is 2 or 0, so once every 600 ms. From a reset position of
                    // 0 the shown level goes 1, 2, 3, 4, 5, then 4, 3, 2, 1 at positions 6 to 9,
                    // then 0 when the position wraps to 0.
                    levelStateSet++;
                    levelStateSet%=10;
                    if (levelStateSet<=5) 
                        levelStateNow = levelStateSet;
                    else
                        levelStateNow = 10 - levelStateSet;
                }                

                // Update petrol diode color
                if (petrolStateNow != petrolStateLast) {
                    // The change checks avoid rewriting ids, and so restyling nodes, on ticks
                    // where nothing changed.
                    petrolStateLast = petrolStateNow;
                    if (petrolStateNow)
                        diodePetrol.setId(getStyleClassName() + "-petrol");
                    else
                        diodePetrol.setId(getStyleClassName() + "-off");
                }
                // Update gas diode color
                if (gasStateNow != gasStateLast) {
                    gasStateLast = gasStateNow;
                    if (gasStateNow)                        
                        diodeGas.setId(getStyleClassName() + "-gas");
                    else
                        diodeGas.setId(getStyleClassName() + "-off");                        
                }                
                // Update Level diodes                
                if (levelStateNow != levelStateLast) {
                    levelStateLast = levelStateNow;
                    // Example: level 3 gives diode0 off, diode1 and diode2 "-level", and diode3
                    // and diode4 off; decoded levels 6 to 8 look the same as 5.
                    if (levelStateNow==1)
                        diode0.setId(getStyleClassName() + "-reserve");
                    else
                        diode0.setId(getStyleClassName() + "-off");
                    if (levelStateNow>=2)
                        diode1.setId(getStyleClassName() + "-level");
                    else
                        diode1.setId(getStyleClassName() + "-off");
                    if (levelStateNow>=3)
                        diode2.setId(getStyleClassName() + "-level");
                    else
                        diode2.setId(getStyleClassName() + "-off");                        
                    if (levelStateNow>=4)
                        diode3.setId(getStyleClassName() + "-level");
                    else
                        diode3.setId(getStyleClassName() + "-off");                        
                    if (levelStateNow>=5)
                        diode4.setId(getStyleClassName() + "-level");
                    else
                        diode4.setId(getStyleClassName() + "-off");                                            
                }
            }
        }));
        // Never stopped in this class, so the timeline keeps running for as long as the component
        // exists.
        timer.setCycleCount(Timeline.INDEFINITE);
        timer.play();
    }
    
    /**
     * Connects the panel to the main frame. The listeners only set fields and ids, and the three
     * button handlers send commands.
     */
    @Override public void bind(FxMainFrame pFx) {
        fxMain = pFx;
        // Registers the panel with the password protection and the double-click adjust group.
        fxMain.mp.passwordProtection.addFxComponent(this);
        fxMain.mainPanel.addAdjustDoubleClickToGroup(this);

        fxMain.langFx.addComponent(onOffTooltip);
        fxMain.langFx.addComponent(petrolTooltip);
        fxMain.langFx.addComponent(gasTooltip);

        // The background switches to "-active" on a connect or preview event; nothing here sets it
        // back to "-idle".
        if (backgroundPath != null) {
            FxActionListener listener =  new FxActionListener() {
                @Override public void fxActionPerformed(java.awt.event.ActionEvent e) {
                    backgroundPath.setId(getStyleClassName() + "-active");
                }
            };    
            fxMain.mp.connectManager.addConnectListener(listener);
            fxMain.mp.loadSave.addPreviewListener(listener);
        }
        
        // The long-press combo follows the setting by item index, and the lock combo follows bit
        // 15 of bitSettings3.
        new FxBindComboBox(longSwitchFunction, fxMain.mp.mem.settings.longSwitchFunction).bindIndex();
        new FxBindComboBox(lockSwitchButton, fxMain.mp.mem.settings.bitSettings3).bindBit(15);
        
        // Firmware feature bit 28 shows or hides the lock label and its combo together.
        fxMain.mp.mem.config.firmFeatures.addChangeBitListener(28, new FxVmListenerChangeBit() {
            @Override public void fxChangeBitListener(VmVariable pVar, int pBitNr) {
                if (pVar.getBit(pBitNr)) {buttonPerformLabel.setVisible(true); lockSwitchButton.setVisible(true);}
                else {buttonPerformLabel.setVisible(false); lockSwitchButton.setVisible(false);}
            }
        }, true);
        
        // Bit 6 of conditions3 drives condition 0, the buzzer label added in afterLoad.
        fxMain.mp.mem.readings.conditions3.addChangeBitListener(6, new FxVmListenerChangeBit() {
            @Override public void fxChangeBitListener(VmVariable pVar, int pBitNr) {
                getTool().setConditionBit(0, pVar.getBit(pBitNr));
            }
        }, true);
        
        // Decodes the device state into modes and starting states only; the timer does the drawing
        // on its next tick.
        fxMain.mp.mem.readings.switchState.addChangeListener(new FxVmListenerChange() {
            @Override public void fxChangeListener(VmVariable pVar) {
                // Bits 0..2 hold the level, bits 3..7 select the diode mode
                switchState = pVar.getInt();
                // The 3-bit field 0 to 7 becomes a level from 1 to 8. For example, switchState 10
                // gives level field 2, so level 3, and mode field 1.
                levelStateSet = (switchState & 7)+1;
                // Set value mode
                switch ((switchState >> 3) & 31) {
                    // Any mode code without its own case, such as 0, 7 or 20, turns every diode
                    // off.
                    default: 
                        petrolMode = 0; petrolStateNow = false; 
                        gasMode = 0; gasStateNow = false; 
                        levelMode = 0; levelStateNow = 0;
                        break;

                    // Mode 1 gives steady petrol, fast-blinking gas and the steady decoded level.
                    case 1: 
                        petrolMode = 1; petrolStateNow = true; 
                        gasMode = 3; gasStateNow = true; 
                        levelMode = 1; levelStateNow = levelStateSet;
                        break;
                    
                    case 2: 
                        petrolMode = 0; petrolStateNow = false; 
                        gasMode = 1; gasStateNow = true; 
                        levelMode = 1; levelStateNow = levelStateSet;
                        break;
                        
                    case 3: 
                        petrolMode = 1; petrolStateNow = true; 
                        gasMode = 0; gasStateNow = false; 
                        levelMode = 0; levelStateNow = 0;
                        break;
                        
                    case 4: 
                        petrolMode = 1; petrolStateNow = true; 
                        gasMode = 1; gasStateNow = true; 
                        levelMode = 1; levelStateNow = levelStateSet;
                        break;
                        
                    case 5: 
                        petrolMode = 1; petrolStateNow = true; 
                        gasMode = 2; gasStateNow = true; 
                        levelMode = 1; levelStateNow = levelStateSet;
                        break;
                    
                    case 6: 
                        petrolMode = 1; petrolStateNow = true; 
                        gasMode = 2; gasStateNow = true; 
                        levelMode = 0; levelStateNow = 0;
                        break;
                        
                    case 8: 
                        petrolMode = 1; petrolStateNow = true; 
                        gasMode = 0; gasStateNow = false; 
                        levelMode = 4; levelStateNow = 1;
                        break;
                        
                    case 12: 
                        petrolMode = 1; petrolStateNow = true; 
                        gasMode = 0; gasStateNow = false; 
                        levelMode = 1; levelStateNow = levelStateSet;
                        break;
                        
                    case 15: 
                        petrolMode = 3; petrolStateNow = true; 
                        gasMode = 2; gasStateNow = true; 
                        // Resets the sweep position so the next even tick shows level 1.
                        levelMode = 5; levelStateNow = levelStateSet = 0;
                        break;
                        
                    case 16: 
                        petrolMode = 0; petrolStateNow = false; 
                        gasMode = 3; gasStateNow = true; 
                        levelMode = 0; levelStateNow = 0;
                        break;
                        
                    case 17: 
                        // Both diodes toggle every tick from opposite starting states, so petrol
                        // and gas flash alternately.
                        petrolMode = 3; petrolStateNow = false; 
                        gasMode = 3; gasStateNow = true; 
                        levelMode = 0; levelStateNow = 0;
                        break;
                }            
            }
        });
        
        // Send fuel commands on primary click
        onOffButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent t) {
                // Only primary clicks send a command; other buttons are ignored here.
                if (t.getButton()==MouseButton.PRIMARY)
                    fxMain.mp.mem.cmd.sendCommand(16);
            }
        }); 
        petrolButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent t) {
                if (t.getButton()==MouseButton.PRIMARY)
                    fxMain.mp.mem.cmd.sendCommand(1);
            }
        }); 
        gasButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent t) {
                if (t.getButton()==MouseButton.PRIMARY)
                    fxMain.mp.mem.cmd.sendCommand(2);
            }
        }); 
    }
}
