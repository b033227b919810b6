/*
 * Drives a rev-counter gauge widget. afterLoad builds the tooltips, the four condition labels and
 * a settings popup whose combo boxes it creates itself. bind then attaches listeners that rotate
 * the needle and marker groups and update the value label, binds the combos to settings variables,
 * and recomputes a condition state that chooses the background style id. bind relies on those
 * combos, so afterLoad must run first. Every rotation shares the angle and centre fields, so
 * changing them affects only later updates.
 */
package fx.bind;

import eg.protocol.VmVariable;

import fx.common.FxActionListener;
import fx.common.FxBindComboBox;
import fx.common.FxInitControls;
import fx.common.FxVmListenerChange;
import fx.components.AbstractLoad;
import fx.components.EgConditionLabel;
import fx.components.EgPopup;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.Group;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.control.Separator;
import javafx.scene.layout.Region;
import javafx.scene.shape.SVGPath;
import javafx.scene.transform.Transform;

public class Rpm
    extends AbstractLoad implements FxInterfaceCustomBind
{
  private FxMainFrame mainFrame;
  /**
   * Every rotation is (value - angleOffset) * angleThousent / 1000 degrees: angleOffset is the
   * value drawn at zero rotation, and angleThousent is degrees per 1000. With the defaults, 3000
   * gives (3000 - 1000) * 30 / 1000 = 60 degrees, and 0 gives -30 degrees.
   */
  private double angleOffset = 1000.0;
  private double angleThousent = 30.0;
  /**
   * Pivot point, in the rotated group's coordinates, shared by the needle and all three markers.
   */
  private double arrowCenterX = 50.0;
  private double arrowCenterY = 50.0;

  @FXML
  private Label valueLabel;

  @FXML
  private SVGPath backgroundPath;

  @FXML
  private Group arrowGroup;

  /**
   * bind checks this group and the two below for null before using them, so a layout may leave any
   * of them out.
   */
  @FXML
  private Group changeoverGroup;

  @FXML
  private Group minGroup;

  @FXML
  private Group maxGroup;

  /**
   * Created in afterLoad rather than injected; they are public and are bound to settings in bind.
   */
  public ComboBox rpmSource;
  public ComboBox rpmDivisor;
  public ComboBox rpmThreshold;
  public ComboBox toGasRpm;
  public ComboBox toPetrolMaxRpm;
  public ComboBox toPetrolMinRpm;

  public void afterLoad ()
  {
    // The style class name must be set first because every background id is derived from it. The
    // id starts as the warning style until calcConditionState runs.
    setStyleClassName("rpm");
    backgroundPath.setId(getStyleClassName() + "-warning");

    setTooltipsHeader(LabelBuilder.create().id("fx.rpmHeader").text("RPM").build());
    getTooltips().add(LabelBuilder.create().id("fx.rpmValue").text("Value indicate engine revolution speed.").build());
    getTooltips().add(LabelBuilder.create().id("fx.colorWorkingStateTooltip").text("Color indicate working state.").build());
    getTooltips().add(LabelBuilder.create().id("fx.clickShowSettingsTooltip").text("Click to show settings.").build());

    // The first argument matches the condition bit that calcConditionState sets for the same case.
    getCondition().add(new EgConditionLabel(0, "plain", "fx.noRpmCond", "No RPM"));
    getCondition().add(new EgConditionLabel(1, "warning", "fx.rpmBelowLevelCond", "RPM below changeover level"));
    getCondition().add(new EgConditionLabel(2, "warning", "fx.rpmBelowMinCond", "RPM below minimum"));
    getCondition().add(new EgConditionLabel(3, "warning", "fx.rpmAboveMaxCond", "RPM above maximum"));

    rpmSource = new ComboBox(); rpmSource.setMinWidth(Region.USE_PREF_SIZE);
    rpmDivisor = new ComboBox();
    rpmDivisor.setMaxWidth(Double.MAX_VALUE);
    rpmThreshold = new ComboBox();
    rpmThreshold.setMaxWidth(Double.MAX_VALUE);
    toGasRpm = new ComboBox();
    toGasRpm.setMaxWidth(Double.MAX_VALUE);
    toPetrolMaxRpm = new ComboBox();
    toPetrolMaxRpm.setMaxWidth(Double.MAX_VALUE);
    toPetrolMinRpm = new ComboBox();
    toPetrolMinRpm.setMaxWidth(Double.MAX_VALUE);

    rpmSource.getItems().addAll("Coil / Crankshaft / Camshaft", "Injector");
    rpmSource.setId("fx.rpmSourceCombo");
    FxInitControls.comboBox(rpmDivisor, 1, 120, 1, 0);
    FxInitControls.comboBox(rpmThreshold, 0, 15, 1, 0);
    FxInitControls.comboBox(toGasRpm, 500, 5000, 100, 0);
    toPetrolMaxRpm.getItems().add("OFF");
    toPetrolMaxRpm.setId("offComboBox");
    FxInitControls.comboBox(toPetrolMaxRpm, 2800, 7900, 100, 0);
    toPetrolMinRpm.getItems().add("OFF");
    toPetrolMinRpm.setId("offComboBox");
    FxInitControls.comboBox(toPetrolMinRpm, 400, 2000, 100, 0);

    // The popup grid puts labels in column 0 and controls in column 1. The source combo spans two
    // columns, and the separator spans three so it splits the signal settings in rows 0 to 2 from
    // the on-gas limits in rows 4 to 6.
    setPopup(new EgPopup("fx.rpmHeader", "RPM"));
    getPopup().getContentPane().add(
        LabelBuilder.create().id("fx.rpmSourceLabel").text("RPM source").build(), 0, 0);
    getPopup().getContentPane().add(rpmSource, 1, 0, 2, 1);
    getPopup().getContentPane().add(
        LabelBuilder.create().id("fx.rpmDivisorLabel").text("RPM divisor").build(), 0, 1);
    getPopup().getContentPane().add(rpmDivisor, 1, 1);
    getPopup().getContentPane().add(
        LabelBuilder.create().id("fx.rpmThresholdLabel").text("RPM threshold [V]").build(), 0, 2);
    getPopup().getContentPane().add(rpmThreshold, 1, 2);
    getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 3, 3, 1);
    getPopup().getContentPane().add(
        LabelBuilder.create().id("fx.rpmChangeoverLevelLabel").text("RPM changeover level").build(), 0, 4);
    getPopup().getContentPane().add(toGasRpm, 1, 4);
    getPopup().getContentPane().add(
        LabelBuilder.create().id("fx.rpmMinRpmLabel").text("Min RPM on gas").build(), 0, 5);
    getPopup().getContentPane().add(toPetrolMinRpm, 1, 5);
    getPopup().getContentPane().add(
        LabelBuilder.create().id("fx.rpmMaxRpmLabel").text("Max RPM on gas").build(), 0, 6);
    getPopup().getContentPane().add(toPetrolMaxRpm, 1, 6);
  }

  /**
   * These setters only affect later listener calls; rotations already applied are not redone.
   */
  public void setAngleOffset (double pAngleOffset)
  {
    angleOffset = pAngleOffset;
  }

  public double getAngleOffset ()
  {
    return angleOffset;
  }

  public void setAngleThousent (double pAngleThousent)
  {
    angleThousent = pAngleThousent;
  }

  public double getAngleThousent ()
  {
    return angleThousent;
  }

  public void setArrowCenterX (double pArrowCenterX)
  {
    arrowCenterX = pArrowCenterX;
  }

  public double getArrowCenterX ()
  {
    return arrowCenterX;
  }

  public void setArrowCenterY (double pArrowCenterY)
  {
    arrowCenterY = pArrowCenterY;
  }

  public double getArrowCenterY ()
  {
    return arrowCenterY;
  }

  public void bind (FxMainFrame pFx)
  {
    mainFrame = pFx;
    mainFrame.mp.passwordProtection.addFxComponent(this);
    mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);

    // ECU feature 5 gates the three signal combos. Only rpmSource is compared, on the basis that
    // the three are always switched together, which skips redundant setDisable calls.
    mainFrame.mp.ctrl.visibleEcuType.addChangeListener(new FxActionListener() {
      public void fxActionPerformed (ActionEvent e)
      {
        boolean disable = !mainFrame.mp.ctrl.visibleEcuType.isEcuFeature(5);
        if (rpmSource.isDisable() != disable)
        {
          rpmSource.setDisable(disable);
          rpmDivisor.setDisable(disable);
          rpmThreshold.setDisable(disable);
        }
      }
    });

    // Each RPM change updates the label, replaces the needle rotation and recomputes the condition
    // state.
    mainFrame.mp.mem.readings.rpm.addChangeListener(new FxVmListenerChange() {
      public void fxChangeListener (VmVariable pVar)
      {
        int val = pVar.getInt();
        valueLabel.setText(String.valueOf(val));

        // Clearing first keeps a single rotation on the group; without it, each update would stack
        // onto the previous angle.
        arrowGroup.getTransforms().clear();
        arrowGroup.getTransforms().add(
            Transform.rotate((val - angleOffset) * angleThousent / 1000.0, arrowCenterX, arrowCenterY));

        calcConditionState();
      }
    }, true);

    // The three signal settings are bound by item index, and the three RPM limits below are bound
    // by value.
    new FxBindComboBox(rpmSource, mainFrame.mp.mem.settings.rpmSignalType).bindIndex();
    new FxBindComboBox(rpmDivisor, mainFrame.mp.mem.settings.rpmDivisor).bindIndex();
    new FxBindComboBox(rpmThreshold, mainFrame.mp.mem.settings.rpmSignalLevel).bindIndex();
    new FxBindComboBox(toGasRpm, mainFrame.mp.mem.settings.minFirstRPM).bindValue();
    new FxBindComboBox(toPetrolMaxRpm, mainFrame.mp.mem.settings.maxRPM).bindValue(0);
    new FxBindComboBox(toPetrolMinRpm, mainFrame.mp.mem.settings.minRpm).bindValue(0);

    // The changeover marker follows minFirstRPM using the same formula and pivot as the needle.
    if (changeoverGroup != null)
    {
      mainFrame.mp.mem.settings.minFirstRPM.addChangeListener(new FxVmListenerChange() {
        public void fxChangeListener (VmVariable pVar)
        {
          int val = pVar.getInt();

          changeoverGroup.getTransforms().clear();
          changeoverGroup.getTransforms().add(
              Transform.rotate((val - angleOffset) * angleThousent / 1000.0, arrowCenterX, arrowCenterY));
        }
      }, true);
    }

    if (maxGroup != null)
    {
      mainFrame.mp.mem.settings.maxRPM.addChangeListener(new FxVmListenerChange() {
        public void fxChangeListener (VmVariable pVar)
        {
          int val = pVar.getInt();

          // A limit of zero or below hides the marker instead of rotating it to a meaningless
          // angle.
          if (val <= 0)
          {
            maxGroup.setVisible(false);
          }
          else
          {
            maxGroup.setVisible(true);
            maxGroup.getTransforms().clear();
            maxGroup.getTransforms().add(
                Transform.rotate((val - angleOffset) * angleThousent / 1000.0, arrowCenterX, arrowCenterY));
          }
        }
      }, true);
    }

    if (minGroup != null)
    {
      mainFrame.mp.mem.settings.minRpm.addChangeListener(new FxVmListenerChange() {
        public void fxChangeListener (VmVariable pVar)
        {
          int val = pVar.getInt();

          if (val <= 0)
          {
            minGroup.setVisible(false);
          }
          else
          {
            minGroup.setVisible(true);
            minGroup.getTransforms().clear();
            minGroup.getTransforms().add(
                Transform.rotate((val - angleOffset) * angleThousent / 1000.0, arrowCenterX, arrowCenterY));
          }
        }
      }, true);
    }

    // One shared listener recomputes the state when the mode or any of the three limits changes.
    // RPM changes already recompute through the listener above, and the call at the end sets the
    // state once at bind time.
    FxVmListenerChange listener = new FxVmListenerChange() {
      public void fxChangeListener (VmVariable pVar)
      {
        calcConditionState();
      }
    };

    mainFrame.mp.mem.readings.mode.addChangeListener(listener);
    mainFrame.mp.mem.settings.minFirstRPM.addChangeListener(listener);
    mainFrame.mp.mem.settings.maxRPM.addChangeListener(listener);
    mainFrame.mp.mem.settings.minRpm.addChangeListener(listener);
    calcConditionState();
  }

  /**
   * Sets condition bits 0 to 3 from the current readings and settings, then picks the background
   * id: -active when no bit is set, -idle when bit 0 is set, otherwise -warning. For example, rpm
   * 800 with minRpm 1000 sets only bit 2, which gives -warning.
   */
  private void calcConditionState ()
  {
    int rpm = mainFrame.mp.mem.readings.rpm.getInt();
    int rpmMin = mainFrame.mp.mem.settings.minRpm.getInt();
    int rpmMax = mainFrame.mp.mem.settings.maxRPM.getInt();
    int mode = mainFrame.mp.mem.readings.mode.getInt();
    // working modes in which the engine runs on gas
    boolean gas = mode == 5 || mode == 6 || mode == 12 || mode == 9
        || mode == 8 || mode == 9 || mode == 7;
    getTool().setConditionBit(0, rpm == 0);
    // Bit 1 applies only outside the gas modes listed above. For example, in mode 1 with
    // minFirstRPM 1500 and rpm 1200, the bit is set.
    getTool().setConditionBit(1, !gas && rpm < mainFrame.mp.mem.settings.minFirstRPM.getInt());
    // A limit of -1 means the limit is switched off, so its bit stays clear whatever the RPM.
    getTool().setConditionBit(2, rpmMin != -1 && rpm < rpmMin);
    getTool().setConditionBit(3, rpmMax != -1 && rpm > rpmMax);

    if (getTool().getConditionState() == 0)
    {
      backgroundPath.setId(getStyleClassName() + "-active");
    }
    else
    {
      // Bit 0 takes precedence. At rpm 0 outside a gas mode with a positive changeover level, bits
      // 0 and 1 are both set, but the background still shows -idle.
      if (getTool().isConditionBit(0))
      {
        backgroundPath.setId(getStyleClassName() + "-idle");
      }
      else
      {
        backgroundPath.setId(getStyleClassName() + "-warning");
      }
    }
  }
}
