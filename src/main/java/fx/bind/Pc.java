/*
 * Shows the PC connection as a clickable element whose background colour and condition labels
 * follow the connect manager's state. It also has a popup for choosing a port, connecting,
 * disconnecting or autoconnecting. afterLoad builds the tooltips, condition labels and popup
 * controls. bind must run after it, because it attaches handlers to those controls and registers
 * listeners on mainFrame.mp.connectManager. Each state change sets condition bits or a condition
 * state and then calls colorState, and the portListComboEnable flag is shared by the state
 * listener, the port-list listener and the combo's own handler so that values set by code are not
 * taken as user choices.
 */
package fx.bind;

import eg.protocol.ConnectManager;
import eg.protocol.ConnectWrongListener;

import fx.common.FxActionListener;
import fx.components.AbstractLoad;
import fx.components.EgConditionLabel;
import fx.components.EgPopup;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBuilder;
import javafx.scene.control.ComboBox;
import javafx.scene.control.LabelBuilder;
import javafx.scene.control.Separator;
import javafx.scene.shape.SVGPath;

public class Pc extends AbstractLoad implements FxInterfaceCustomBind {

    private FxMainFrame mainFrame;
    @FXML
    private SVGPath backgroundPath;
    //---------------------------------
    // Other components
    private ComboBox portList;

    //---------------------------------
    private Button autoconnectButton;
    private Button connectButton;
    private Button disconnectButton;
    //--------------------------------
    private boolean portListComboEnable = true;

    @Override
    public void afterLoad() {
        setStyleClassName("pc");
        // The background starts as "pc-idle"; colorState later switches this same id between the
        // -error, -warning, -active and -idle suffixes.
        backgroundPath.setId(getStyleClassName() + "-idle");
        setTooltipsHeader(LabelBuilder
                .create()
                .id("fx.pcHeader")
                .text("PC")
                .build());
        getTooltips().add(LabelBuilder.create().id("fx.pcColorState").text("Color indicate connect state.").build());
        getTooltips().add(LabelBuilder.create().id("fx.clickShowSettingsTooltip").text("Click to show settings.").build());
        // Condition
        getCondition().add(new EgConditionLabel(8, "error", "fx.pcUnknownDeviceCond", "Unknown device"));
        // The numbers 8, 9, 2 and 1 given to these labels are the same numbers colorState reads
        // with isConditionBit; 0 is the bit the idle branch in bind sets while clearing 1 and 2.
        getCondition().add(new EgConditionLabel(9, "error", "fx.pcNewSoftCond", "To connect you need new software"));
        getCondition().add(new EgConditionLabel(2, "warning", "fx.pcConnectingCond", "Connecting..."));
        getCondition().add(new EgConditionLabel(0, "plain", "fx.pcDisconnectedCond", "Disconnected"));
        getCondition().add(new EgConditionLabel(1, "info", "fx.pcConnectedCond", "Connected"));

        //************************************************** 
        // Init controls
        portList = new ComboBox();
        portList.setId("fx.pcPortListCombo");
        // The "none" entry sits at index 0; the connect button treats that index as autoconnect,
        // the combo's own handler treats it as disconnect, and the port-list listener re-adds it
        // first on every rebuild.
        portList.getItems().addAll("none");
        portList.setValue("none");
        autoconnectButton = ButtonBuilder.create().id("fx.pcAutoconnectButton").text("Autoconnect (F5)").build();
        autoconnectButton.setMaxWidth(Double.MAX_VALUE);
        disconnectButton = ButtonBuilder.create().id("fx.pcDisconnectButton").text("Disconnect").build();
        disconnectButton.setMaxWidth(Double.MAX_VALUE);
        connectButton = ButtonBuilder.create().id("fx.pcConnectButton").text("Connect").build();
        connectButton.setMaxWidth(Double.MAX_VALUE);

        // Make popup 
        setPopup(new EgPopup("fx.pcHeader", "PC"));
        getPopup().getContentPane().add(LabelBuilder.create().id("fx.pcConnectionPortLabel").text("Connection port").build(), 0, 0);
        getPopup().getContentPane().add(portList, 1, 0);
        getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 1, 2, 1);
        getPopup().getContentPane().add(disconnectButton, 0, 2);
        getPopup().getContentPane().add(connectButton, 1, 2);
        getPopup().getContentPane().add(autoconnectButton, 0, 3, 2, 1);
    }

    @Override
    public void bind(FxMainFrame pFx) {
        mainFrame = pFx;
        mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);
        //
        // Bind Connect status change
        //
        FxActionListener listener = new FxActionListener() {

            @Override
            public void fxActionPerformed(ActionEvent e) {
                // The connect manager's states are mapped by hand below; a state that matches
                // none of the branches changes no condition and only recolours.
                int state = mainFrame.mp.connectManager.getState();
                // The idle branch touches only bits 0, 1 and 2, never bits 8 or 9, which are set
                // only by the wrong-id and wrong-compatibility listeners.
                if (state == ConnectManager.IDLE) {
                    getTool().setConditionBit(0, true);
                    getTool().setConditionBit(1, false);
                    getTool().setConditionBit(2, false);
                }
                if (state == ConnectManager.CONNECTED) {
                    getTool().setConditionState(2);
                    // select connected port
                    portListComboEnable = false;
                    // The flag is off around setValue because a ComboBox fires its action event
                    // when its value changes, and the onAction handler would otherwise call
                    // connect for the port already connected; the port-or-alias form matches how
                    // the port-list listener fills the items.
                    portList.setValue(mainFrame.mp.connectManager.getPortOrAliasName(mainFrame.mp.connectManager.getConnectPortName()));
                    portListComboEnable = true;
                }
                // Connecting to a port and searching the ports are both shown as connecting.
                if (state == ConnectManager.CONNECTING || state == ConnectManager.SEARCHING) {
                    getTool().setConditionState(4);
                }
                colorState();
            }
        };
        mainFrame.mp.connectManager.addStateListener(listener);
        // Runs once with a null event, which the body never reads, so the display shows the
        // current state before the first change arrives.
        listener.fxActionPerformed(null);
        //********************************** 
        // Connect event listeners
        mainFrame.mp.connectManager.addWrongIdListener(new ConnectWrongListener() {

            @Override
            public void wrongListener(int pExpect, int pReceive) {
                // Queued with Platform.runLater so the condition bit and background id change on
                // the JavaFX application thread; the expected and received values are not used.
                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        getTool().setConditionBit(8, true);
                        colorState();
                    }
                });
            }
        });
        // Same handling as the wrong-id listener, but with bit 9.
        mainFrame.mp.connectManager.addWrongCompatibilityListener(new ConnectWrongListener() {

            @Override
            public void wrongListener(int pExpect, int pReceive) {
                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        getTool().setConditionBit(9, true);
                        colorState();
                    }
                });
            }
        });
        //****************************************
        // Set controls
        // Event listeners
        autoconnectButton.addEventHandler(javafx.event.ActionEvent.ACTION, new EventHandler<javafx.event.ActionEvent>() {

            @Override
            public void handle(javafx.event.ActionEvent t) {
                mainFrame.mp.connectManager.runAutoConnect();
            }
        });
        disconnectButton.addEventHandler(javafx.event.ActionEvent.ACTION, new EventHandler<javafx.event.ActionEvent>() {

            @Override
            public void handle(javafx.event.ActionEvent t) {
                mainFrame.mp.connectManager.disconnect();
            }
        });
        connectButton.addEventHandler(javafx.event.ActionEvent.ACTION, new EventHandler<javafx.event.ActionEvent>() {

            @Override
            public void handle(javafx.event.ActionEvent t) {
                // Index 0 is the "none" entry; otherwise connect receives the displayed name,
                // which can be an alias from getPortOrAliasName.
                if (portList.getItems().indexOf(portList.getValue()) == 0) {
                    // Autoconnect
                    mainFrame.mp.connectManager.runAutoConnect();
                } else {
                    // Connect to specific port
                    mainFrame.mp.connectManager.connect((String) portList.getValue());
                }
            }
        });
        //************************* 
        // Port listener
        FxActionListener listenerPorts = new FxActionListener() {

            @Override
            public void fxActionPerformed(ActionEvent e) {
                // The flag stays off for the whole rebuild because clearing, re-filling and
                // restoring the selection all change the combo's value, which would otherwise
                // reach the onAction handler as a connect or disconnect.
                portListComboEnable = false;
                String selected = (String) portList.getValue();
                // Clear
                String noneValue = (String) portList.getItems().get(0);
                portList.getItems().clear();
                portList.getItems().add(noneValue);
                // Add items
                for (int i = 0; i < mainFrame.mp.connectManager.getPortList().size(); i++) {
                    portList.getItems().add(mainFrame.mp.connectManager.getPortOrAliasName(mainFrame.mp.connectManager.getPortList().get(i)));
                }
                // Try to select
                try {
                    // The previous selection is reapplied by value; if that throws, the combo
                    // falls back to the index-0 entry.
                    portList.setValue(selected);
                } catch (Exception ex) {
                    portList.setValue(noneValue);
                }
                portListComboEnable = true;
            }
        };
        mainFrame.mp.connectManager.addPortListListener(listenerPorts);
        // Initial fill, so the list shows the current ports before the first port-list event.
        listenerPorts.fxActionPerformed(null);
        portList.setOnAction(new EventHandler() {

            @Override
            public void handle(Event t) {
                // Only user choices get past the flag; unlike the connect button, picking index 0
                // here disconnects instead of autoconnecting.
                if (portListComboEnable) {
                    if (portList.getItems().indexOf(portList.getValue()) == 0) {
                        // Disconnect
                        mainFrame.mp.connectManager.disconnect();
                    } else {
                        // Set connect port
                        mainFrame.mp.connectManager.connect((String) portList.getValue());
                    }
                }
            }
        });
    }

    //---------------------------------
    // color state
    private void colorState() {
        // Bits are checked in priority order: 8 or 9 gives "pc-error" whatever else is set, then 2
        // gives "pc-warning", then 1 gives "pc-active", otherwise "pc-idle". For example, with
        // bits 1 and 2 both set the result is "pc-warning", because the connecting check comes
        // first.
        if (getTool().isConditionBit(8) || getTool().isConditionBit(9)) {
            backgroundPath.setId(getStyleClassName() + "-error");
        } else {
            if (getTool().isConditionBit(2)) {
                backgroundPath.setId(getStyleClassName() + "-warning");
            } else {
                if (getTool().isConditionBit(1)) {
                    backgroundPath.setId(getStyleClassName() + "-active");
                } else {
                    backgroundPath.setId(getStyleClassName() + "-idle");
                }
            }
        }
    }
}
