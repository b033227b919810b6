/*
 * Shows the gas level sensor voltage and a popup for choosing the sensor type and capturing the
 * tank's empty and full points. afterLoad builds the tooltips and the popup, and bind links the
 * value label to the gas level reading and wires the controls. Choosing a type writes the type and
 * four default diode limits, and the type listener mirrors controller changes back into the box.
 * The two buttons move the bottom or top limit to the current reading and spread the two limits
 * between them again; diodeLimit[0] to [3] are handled as one ordered set.
 */
package fx.bind;

import eg.protocol.VmVariable;

import fx.common.FxActionListener;
import fx.common.FxBindMethodString;
import fx.common.FxVmListenerChange;
import fx.components.AbstractLoad;
import fx.components.EgPopup;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBuilder;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.control.Separator;
import javafx.scene.shape.SVGPath;

/**
 * Class binds gas level sensor.
 */
public class Hls extends AbstractLoad implements FxInterfaceCustomBind {

    private FxMainFrame fx;
    @FXML
    private SVGPath backgroundPath;
    @FXML
    private Label valueLabel;                // gas level

    private ComboBox levelSensorType;       // sensor type
    private Button setMaxButton;            // set max level
    private Button setMinButton;            // set min level

    @Override
    public void afterLoad() {
        setStyleClassName("hls");
        // backgroundPath may not be present, so every use of it is guarded.
        if (backgroundPath != null) {
            backgroundPath.setId(getStyleClassName() + "-idle");
        }
        setTooltipsHeader(LabelBuilder.create()
                .id("fx.hlsHeader")
                .text("Gas level sensor")
                .build());
        getTooltips().add(LabelBuilder.create()
                .id("fx.hlsValueTooltip")
                .text("Value indicate gas level voltage.")
                .build());
        getTooltips().add(LabelBuilder.create()
                .id("fx.clickShowSettingsTooltip")
                .text("Click to show settings.")
                .build());

        // create options
        levelSensorType = new ComboBox();
        levelSensorType.setMaxWidth(Double.MAX_VALUE);
        // Item positions are the stored type codes. The items at even positions rise from zero,
        // and the button handlers test for them with type % 2.
        levelSensorType.getItems().addAll("0-90 Ohm", "110-0 Ohm", "0-50 kOhm", "50-0 kOhm", "0-5V Hall", "5-0V Hall");
        setMaxButton = ButtonBuilder.create()
                .id("fx.hlsSetMaxButton")
                .text("Set max level")
                .build();
        setMaxButton.setMaxWidth(Double.MAX_VALUE);
        setMinButton = ButtonBuilder.create()
                .id("fx.hlsSetMinButton")
                .text("Set min level")
                .build();
        setMinButton.setMaxWidth(Double.MAX_VALUE);
        // create popup content
        setPopup(new EgPopup("fx.hlsHeader", "Gas level sensor"));
        getPopup().getContentPane().add(
                LabelBuilder.create()
                        .id("fx.hlsSensorTypeLabel")
                        .text("Sensor type")
                        .build(), 0, 0);
        getPopup().getContentPane().add(levelSensorType, 1, 0);
        getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 1, 2, 1);
        getPopup().getContentPane().add(setMaxButton, 0, 2, 2, 1);
        getPopup().getContentPane().add(setMinButton, 0, 3, 2, 1);
    }

    @Override
    public void bind(FxMainFrame pFx) {
        fx = pFx;
        fx.mp.passwordProtection.addFxComponent(this);
        fx.mainPanel.addAdjustDoubleClickToGroup(this);

        if (backgroundPath != null) {
            // The same listener sets the background active both on connecting and on preview
            // loading; nothing here sets it back to idle.
            FxActionListener listener = new FxActionListener() {
                @Override
                public void fxActionPerformed(ActionEvent e) {
                    backgroundPath.setId(getStyleClassName() + "-active");
                }
            };
            fx.mp.connectManager.addConnectListener(listener);
            fx.mp.loadSave.addPreviewListener(listener);
        }
        // sensor value
        new FxBindMethodString("setText", valueLabel, fx.mp.mem.readings.gasLevel, null, "V").bindInt(2, 1893);
        // Writes the chosen position as the sensor type, then reads the type back so the table
        // column matches the stored value, and writes all four diode limits from that column.
        levelSensorType.setOnAction(new EventHandler() {
            @Override
            public void handle(Event t) {
                // set gas level sensor type
                fx.mp.mem.settings.gasLevelSensorType.setInt(levelSensorType.getItems().indexOf(levelSensorType.getValue()), true);
                fx.mp.mem.settings.gasLevelSensorType.write();
                // write tank limits
                //               sens type  0   1   2    3    4    5
                int[][] levelDefault = {{20, 110, 10, 160, 50, 110},
                {50, 80, 50, 100, 70, 90},
                {80, 50, 100, 50, 90, 70},
                {110, 20, 160, 10, 110, 50}};
                // Rows are diodeLimit[0] to [3] and columns are sensor types. Type 1 gives 110,
                // 80, 50, 20, a falling order that matches a falling sensor range.
                int type = fx.mp.mem.settings.gasLevelSensorType.getInt();
                for (int i = 0; i < 4; i++) {
                    fx.mp.mem.settings.diodeLimit[i].setInt(levelDefault[i][type], true);
                    fx.mp.mem.settings.diodeLimit[i].write();
                }
            }
        });
        fx.mp.mem.settings.gasLevelSensorType.addChangeListener(new FxVmListenerChange() {
            @Override
            public void fxChangeListener(VmVariable pVar) {
                // The handler is detached while the box is set from the controller, because
                // setting the value fires the action, which would write the type and overwrite all
                // four limits again.
                final EventHandler ev = levelSensorType.getOnAction();
                levelSensorType.setOnAction(null);
                Object toSet = null;
                // An index outside the item list throws and the exception is swallowed, which
                // leaves toSet null so the first type is shown instead.
                try {
                    toSet = levelSensorType.getItems().get(pVar.getInt());
                } catch (Exception e) {
                }
                if (toSet != null) {
                    levelSensorType.setValue(toSet);
                } else {
                    levelSensorType.setValue(levelSensorType.getItems().get(0));
                }
                levelSensorType.setOnAction(ev);
            }
        }, true);
        // set max level
        setMaxButton.addEventHandler(javafx.event.ActionEvent.ACTION, new EventHandler<javafx.event.ActionEvent>() {
            @Override
            public void handle(javafx.event.ActionEvent t) {
                // Even types are rising sensors, where a full tank reads higher; for odd types the
                // margin and the direction of the limits are mirrored.
                boolean positive = false;
                if (fx.mp.mem.settings.gasLevelSensorType.getInt() % 2 == 0) {
                    positive = true;
                }
                int[] val = new int[4];
                for (int i = 0; i < 4; i++) {
                    val[i] = fx.mp.mem.settings.diodeLimit[i].getInt();
                }
                // The top limit becomes the current reading moved 5 inward and clamped to 0..255,
                // and the bottom limit stays as the anchor.
                val[3] = fx.mp.mem.readings.gasLevel.getInt();
                if (positive) {
                    val[3] -= 5;
                    if (val[3] < 0) {
                        val[3] = 0;
                    }
                    // If the bottom limit has met or passed the new top, the lower three limits
                    // collapse onto the top; otherwise the middle two split the gap into thirds.
                    // For example, bottom 20 and reading 115 give top 110 and delta 30, so the
                    // limits are 20, 50, 80, 110. Integer division leaves any remainder in the
                    // lowest gap.
                    if (val[0] >= val[3]) {
                        val[0] = val[3];
                        val[1] = val[3];
                        val[2] = val[3];
                    } else {
                        int delta = (val[3] - val[0]) / 3;
                        val[2] = val[3] - (delta);
                        val[1] = val[2] - (delta);
                    }
                } else {
                    val[3] += 5;
                    if (val[3] > 255) {
                        val[3] = 255;
                    }
                    // Falling sensors mirror this: bottom 110 and reading 15 give top 20 and delta
                    // 30, so the limits are 110, 80, 50, 20.
                    if (val[0] <= val[3]) {
                        val[0] = val[3];
                        val[1] = val[3];
                        val[2] = val[3];
                    } else {
                        int delta = (val[0] - val[3]) / 3;
                        val[2] = val[3] + (delta);
                        val[1] = val[2] + (delta);
                    }
                }
                // Each limit is stored and then written, one write per limit.
                for (int i = 0; i < 4; i++) {
                    fx.mp.mem.settings.diodeLimit[i].setInt(val[i], true);
                    fx.mp.mem.settings.diodeLimit[i].write();
                }
            }
        });
        // set min level
        setMinButton.addEventHandler(javafx.event.ActionEvent.ACTION, new EventHandler<javafx.event.ActionEvent>() {
            @Override
            public void handle(javafx.event.ActionEvent t) {
                boolean positive = false;
                if (fx.mp.mem.settings.gasLevelSensorType.getInt() % 2 == 0) {
                    positive = true;
                }
                int[] val = new int[4];
                for (int i = 0; i < 4; i++) {
                    val[i] = fx.mp.mem.settings.diodeLimit[i].getInt();
                }
                // The bottom limit becomes the current reading plus 5 for rising types or minus 5
                // for falling ones, clamped to 0..255, with the top limit as the anchor.
                val[0] = fx.mp.mem.readings.gasLevel.getInt();
                if (positive) {
                    val[0] += 5;
                    if (val[0] > 255) {
                        val[0] = 255;
                    }
                    if (val[0] >= val[3]) {
                        val[1] = val[0];
                        val[2] = val[0];
                        val[3] = val[0];
                    } else {
                        // Reading 15 with top 110 gives bottom 20 and delta 30, so the limits are
                        // 20, 50, 80, 110; here any remainder of the division ends up in the
                        // highest gap.
                        int delta = (val[3] - val[0]) / 3;
                        val[1] = val[0] + delta;
                        val[2] = val[1] + delta;
                    }
                } else {
                    val[0] -= 5;
                    if (val[0] < 0) {
                        val[0] = 0;
                    }
                    // If the new bottom reaches or passes the top, every limit collapses onto the
                    // bottom.
                    if (val[0] <= val[3]) {
                        val[1] = val[0];
                        val[2] = val[0];
                        val[3] = val[0];
                    } else {
                        int delta = (val[0] - val[3]) / 3;
                        val[1] = val[0] - delta;
                        val[2] = val[1] - delta;
                    }
                }
                for (int i = 0; i < 4; i++) {
                    fx.mp.mem.settings.diodeLimit[i].setInt(val[i], true);
                    fx.mp.mem.settings.diodeLimit[i].write();
                }
            }
        });
    }

}
