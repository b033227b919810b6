/*
 * Drives the battery voltage tile. afterLoad sets the tooltips and three conditions, and bind,
 * which must follow it, shows readings.voltage with a " V" suffix and keeps the background style
 * current. Bits 7 and 8 of conditions3 set conditions 0 and 1, and either one gives the -error
 * style. Otherwise colorState picks -idle when the voltage reads 0 and -active for any other
 * value, which is why voltage changes also trigger it.
 */
package fx.bind;

import eg.protocol.VmVariable;

import fx.common.FxBindMethodString;
import fx.common.FxVmListenerChange;
import fx.components.AbstractLoad;
import fx.components.EgConditionLabel;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.shape.SVGPath;

/**
 * Battery voltage class,
 * 
 */
public class Battery extends AbstractLoad implements FxInterfaceCustomBind
{
   /**
    * Main frame.
    */
   private FxMainFrame mainFrame;

   // parts of fxml content

   @FXML
   private SVGPath backgroundPath;
   @FXML
   private Label valueLabel;

   /**
    * @see fx.components.AbstractLoad#afterLoad()
    */
   @Override
   public void afterLoad()
   {
      setStyleClassName("battery");
      backgroundPath.setId(getStyleClassName() + "-idle");
      setTooltipsHeader(LabelBuilder.create().id("fx.batteryHeader").text("Battery - power supply for ECU").build());
      getTooltips().add(LabelBuilder.create().id("fx.batteryValue").text("Value indicate power supply voltage.").build());
      getTooltips().add(LabelBuilder.create().id("fx.colorWorkingStateTooltip").text("Color indicate working state.").build());
      // Condition indexes 0 to 2 match the setConditionBit calls in bind. Index 2 is set exactly
      // when neither limit bit is set.
      getCondition().add(new EgConditionLabel(0, "error", "fx.batteryMinimumCond", "Voltage below minimum"));
      getCondition().add(new EgConditionLabel(1, "error", "fx.batteryMaximumCond", "Voltage above maximum"));
      getCondition().add(new EgConditionLabel(2, "plain", "fx.batteryWorkingRangeCond", "Voltage in the working range"));
   }

   /**
    * @see fx.main.FxInterfaceCustomBind#bind(fx.main.FxMainFrame)
    */
   @Override
   public void bind(FxMainFrame pFx)
   {
      // mainFrame must be stored before the listeners are added, because colorState reads the
      // voltage through it.
      mainFrame = pFx;
      mainFrame.mp.passwordProtection.addFxComponent(this);
      mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);

      // value binding
      new FxBindMethodString("setText", valueLabel, mainFrame.mp.mem.readings.voltage, null, " V").bindInt(1, 100);

      mainFrame.mp.mem.readings.conditions3.addChangeListener(new FxVmListenerChange()
      {
         @Override
         public void fxChangeListener(VmVariable pVar)
         {
            // bits 7 and 8: voltage below minimum, voltage above maximum
            boolean belowVolt = pVar.getBit(7);
            boolean aboveVolt = pVar.getBit(8);
            getTool().setConditionBit(0, belowVolt);
            getTool().setConditionBit(1, aboveVolt);
            getTool().setConditionBit(2, !belowVolt && !aboveVolt);
            colorState();
         }
      }, true);

      // A voltage change can switch between idle and active without touching conditions3, so the
      // colour is recomputed here too.
      mainFrame.mp.mem.readings.voltage.addChangeListener(new FxVmListenerChange()
      {
         @Override
         public void fxChangeListener(VmVariable pVar)
         {
            colorState();
         }
      });
   }

   /**
    * Set background color for working state.
    */
   private void colorState()
   {
      // Example: both bits clear with voltage 0 gives battery-idle, both bits clear with voltage
      // 125 gives battery-active, and bit 7 set gives battery-error whatever the voltage.
      if (!getTool().isConditionBit(0) && !getTool().isConditionBit(1))
      {
         if (mainFrame.mp.mem.readings.voltage.getInt() == 0)
         {
            backgroundPath.setId(getStyleClassName() + "-idle");
         }
         else
         {
            backgroundPath.setId(getStyleClassName() + "-active");
         }
      }
      else
      {
         backgroundPath.setId(getStyleClassName() + "-error");
      }
   }
}
