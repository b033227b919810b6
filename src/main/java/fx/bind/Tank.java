/*
 * Draws a gas-level bar whose height follows the gas reading against four configurable diode
 * thresholds. afterLoad assigns style ids and tooltips to the FXML-injected nodes, and bind must
 * run after it because it dereferences those nodes. bind binds the four threshold labels and
 * switches the background id when a connect or preview event arrives. It also registers one change
 * listener on the gas reading and on all four thresholds. Each change recomputes a pixel height
 * from piecewise-linear bands and passes it to setLevel, which clamps it and resizes the
 * rectangle.
 */
package fx.bind;

import eg.protocol.VmVariable;

import fx.common.FxActionListener;
import fx.common.FxBindMethodString;
import fx.common.FxVmListenerChange;
import fx.components.AbstractLoad;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.SVGPath;

/**
 * JavaFX - Binder class for gas tank component.
 */
public class Tank extends AbstractLoad implements FxInterfaceCustomBind {

    private FxMainFrame mainFrame;
    /**
     * Height of the band below the first threshold; stepPx covers each of the three bands between
     * thresholds and maxPx the band above the last, so the bar tops out at minPx + 3*stepPx +
     * maxPx (60 with these defaults).
     */
    private double minPx = 5;
    private double stepPx = 15;
    private double maxPx = 10;
    @FXML
    private Label level1Label, level2Label, level3Label, level4Label;
    @FXML
    private Rectangle levelRect;
    @FXML
    private SVGPath zeroLevelPath, scalePath, backgroundPath;

    /**
     * Method adjust scaling.
     */
    
    public void setBelowMin(double pMinPx) {
        minPx = pMinPx;
    } // setBelowMin()
    /**
     * Method adjust scaling.
     */
    
    public double getBelowMin() {
        return minPx;
    } // getBelowMin()
    /**
     * Method adjust scaling.
     */
    
    public void setLevelStep(double pStepPx) {
        stepPx = pStepPx;
    } // setLevelStep()
    /**
     * Method adjust scaling.
     */
    
    public double getLevelStep() {
        return stepPx;
    } // getLevelStep()
    /**
     * Method adjust scaling.
     */
    
    public void setAboveMax(double pMaxPx) {
        maxPx = pMaxPx;
    } // setAboveMax()
    /**
     * Method adjust scaling.
     */
    
    public double getAboveMax() {
        return maxPx;
    } // getAboveMax()

    /**
     * After load method.
     */
    
    @Override
    public void afterLoad() {

        // The ids below are all built from this class name, so it must be set before them; the
        // labels and levelRect are required, while the three paths are optional and skipped when
        // absent.
        setStyleClassName("tank");
        level1Label.setId(getStyleClassName() + "-text");
        level2Label.setId(getStyleClassName() + "-text");
        level3Label.setId(getStyleClassName() + "-text");
        level4Label.setId(getStyleClassName() + "-text");
        levelRect.setId(getStyleClassName() + "-gas");
        if (zeroLevelPath != null)
            zeroLevelPath.setId(getStyleClassName() + "-gas");
        if (scalePath != null)
            scalePath.setId(getStyleClassName() + "-scale");
        if (backgroundPath != null)
            backgroundPath.setId(getStyleClassName() + "-idle");
        setTooltipsHeader(LabelBuilder.create().id("fx.fuelTankHeader").text("Gas fuel tank").build());
        getTooltips().add(LabelBuilder.create().id("fx.fuelTankValue").text("Indicate gas level.").build());
    } // afterLoad()
    /**
     * FxInterfaceCustomBind.bind method implementation
     */

    @Override
    public void bind(FxMainFrame pFx) {

        mainFrame = pFx;
        mainFrame.mp.passwordProtection.addFxComponent(this);
        mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);

        // connect indicator
        if (backgroundPath != null) {
            FxActionListener listener = new FxActionListener() {
                @Override
                public void fxActionPerformed(ActionEvent e) {
                    // Fires on either a connect or a preview event, since the same listener is
                    // added to both sources below.
                    backgroundPath.setId(Tank.this.getStyleClassName() + "-active");
                } // fxActionPerformed()
            }; // connectlistener
            mainFrame.mp.connectManager.addConnectListener(listener);
            mainFrame.mp.loadSave.addPreviewListener(listener);
        } // if - connect indicator

        // value labels
        // All four label bindings use the same bindInt arguments, so the labels are formatted
        // alike.
        new FxBindMethodString("setText", level1Label, mainFrame.mp.mem.settings.diodeLimit1, null, null).bindInt(2, 1893);
        new FxBindMethodString("setText", level2Label, mainFrame.mp.mem.settings.diodeLimit2, null, null).bindInt(2, 1893);
        new FxBindMethodString("setText", level3Label, mainFrame.mp.mem.settings.diodeLimit3, null, null).bindInt(2, 1893);
        new FxBindMethodString("setText", level4Label, mainFrame.mp.mem.settings.diodeLimit4, null, null).bindInt(2, 1893);

        // The listener ignores which variable changed and rereads the reading and every threshold,
        // so one instance can serve all five registrations.
        FxVmListenerChange listener = new FxVmListenerChange() {
            @Override
            public void fxChangeListener(VmVariable pVar) {
                // Values are held as doubles so the band ratios below divide fractionally; with
                // int operands, 25/50 would truncate to 0.
                double fuelLevel = mainFrame.mp.mem.readings.gasLevel.getInt();
                // Only indices 0 to 3 are read below, so diodeLimit needs at least four entries.
                double[] diodes = new double[mainFrame.mp.mem.settings.diodeLimit.length];
                for (int i = 0; i < diodes.length; i++)
                    diodes[i] = mainFrame.mp.mem.settings.diodeLimit[i].getInt();

                // An even sensor type selects positive logic and an odd one negative logic.
                boolean positive = mainFrame.mp.mem.settings.gasLevelSensorType.getInt() % 2 == 0;

                double level = 0;
                if (positive) { // positive logic
                    // Branches are tried in order and each fills its band linearly. For example,
                    // with the defaults and thresholds 50, 100, 150 and 200, a reading of 75 lands
                    // in the second band: 5 + (25/50)*15 = 12.5. A band of zero width is skipped
                    // and falls through to the next test. If no test matches, the level stays 0.
                    if (fuelLevel <= diodes[0] && diodes[0] != 0)
                        level = (fuelLevel / diodes[0]) * minPx;
                    else if (fuelLevel <= diodes[1] && (diodes[1] - diodes[0]) != 0)
                        level = minPx + ((fuelLevel - diodes[0]) / (diodes[1] - diodes[0])) * stepPx;
                    else if (fuelLevel <= diodes[2] && (diodes[2] - diodes[1]) != 0)
                        level = minPx + stepPx + ((fuelLevel - diodes[1]) / (diodes[2] - diodes[1])) * stepPx;
                    else if (fuelLevel <= diodes[3] && (diodes[3] - diodes[2]) != 0)
                        level = minPx + stepPx * 2 + ((fuelLevel - diodes[2]) / (diodes[3] - diodes[2])) * stepPx;
                    else if (fuelLevel > diodes[3] && (255 - diodes[3]) != 0)
                        level = minPx + stepPx * 3 + ((fuelLevel - diodes[3]) / (255 - diodes[3])) * maxPx;
                } else { // negative logic
                    // Negative logic mirrors the bands, with thresholds descending and distance
                    // measured downward from 255. For example, a reading of 255 gives (0/(255 -
                    // diodes[0]))*minPx = 0, an empty bar.
                    if (fuelLevel >= diodes[0] && (255 - diodes[0]) != 0)
                        level = ((255 - fuelLevel) / (255 - diodes[0])) * minPx;
                    else if (fuelLevel >= diodes[1] && (diodes[0] - diodes[1]) != 0)
                        level = minPx + ((diodes[0] - fuelLevel) / (diodes[0] - diodes[1])) * stepPx;
                    else if (fuelLevel >= diodes[2] && (diodes[1] - diodes[2]) != 0)
                        level = minPx + stepPx + ((diodes[1] - fuelLevel) / (diodes[1] - diodes[2])) * stepPx;
                    else if (fuelLevel >= diodes[3] && (diodes[2] - diodes[3]) != 0)
                        level = minPx + stepPx * 2 + ((diodes[2] - fuelLevel) / (diodes[2] - diodes[3])) * stepPx;
                    else if (fuelLevel < diodes[3] && diodes[3] != 0)
                        level = minPx + stepPx * 3 + ((diodes[3] - fuelLevel) / diodes[3]) * maxPx;
                } // logic type

                // set level
                Tank.this.setLevel(level);
            }
        };
        // Running the listener once before registering it gives the bar a level from the current
        // values instead of waiting for the first change.
        listener.changeListener(null);
        mainFrame.mp.mem.readings.gasLevel.addChangeListener(listener);
        mainFrame.mp.mem.settings.diodeLimit1.addChangeListener(listener);
        mainFrame.mp.mem.settings.diodeLimit2.addChangeListener(listener);
        mainFrame.mp.mem.settings.diodeLimit3.addChangeListener(listener);
        mainFrame.mp.mem.settings.diodeLimit4.addChangeListener(listener);

    } // bind()

    /**
     * Clamps the height to 0 through the full scale. With the defaults, 75 becomes 60 and -3
     * becomes 0.
     */
    private void setLevel(double pLevel) {
        // limit to scale
        if (pLevel < 0)
            pLevel = 0;
        double max = minPx + stepPx * 3 + maxPx;
        if (pLevel > max)
            pLevel = max;
        // refresh geometry
        levelRect.setHeight(pLevel);
        // Shifting up by the extra height keeps the bottom edge fixed while the bar grows upward.
        // For example, a level of 12.5 with minPx 5 gives translateY -7.5.
        levelRect.setTranslateY(minPx - pLevel);
    } // setLevel()
} // Tank
