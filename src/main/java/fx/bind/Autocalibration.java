/*
 * Builds and wires a dashboard tile for autocalibration. afterLoad creates the tooltips,
 * conditions and popup controls, and bind must run after it because it attaches those same
 * controls to settings and readings in mainFrame.mp.mem. Clicking the run label shows confirmation
 * dialogs on the Swing thread, optionally resets both multiplier tables to 100 in every byte, then
 * sends command 9. One listener on rpm and conditions2 turns two condition bits into an idle,
 * warning or active background style. The popup also drives multiplier calculation and erasure,
 * autoadaptation, and petrol and gas map collection, continuous mode and erasure.
 */
package fx.bind;

import eg.protocol.VmVariable;

import fx.common.FxBindCheckBox;
import fx.common.FxBindComboBox;
import fx.common.FxBindMethodString;
import fx.common.FxInitControls;
import fx.common.FxVmListenerChange;
import fx.common.FxVmListenerChangeBit;
import fx.common.FxZoomingNode;
import fx.components.AbstractLoad;
import fx.components.EgConditionLabel;
import fx.components.EgPopup;
import fx.components.EgTool;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBuilder;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.control.Separator;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.SVGPath;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Autocalibration meter class,
 * 
 */
public class Autocalibration extends AbstractLoad implements FxInterfaceCustomBind
{
   /**
    * Main frame.
    */
   private FxMainFrame mainFrame;

   // parts of fxml content

   @FXML
   private SVGPath backgroundPath;
   /**
    * Scaled together with the run label by the FxZoomingNode that bind attaches to that label.
    */
   @FXML
   private SVGPath buttonPath;
   /**
    * Clickable label that starts autocalibration; it gets its own EgTool, tooltip header and hand
    * cursor in afterLoad.
    */
   @FXML
   private Label fx_calibButtonLabel;
   /**
    * Shows additiveCorrection1 with a " ms" suffix, kept current by the binding made in bind.
    */
   @FXML
   private Label valueLabel;

   // tools
   private EgTool runButtonTool;

   // combo boxes
   private ComboBox calibCorrection;
   private ComboBox calibIdleInjectionTime;

   // buttons and labels
   private Button petrolErase, gasErase, mulCalculate, mulErase;
   /**
    * Show the petrolPoints and gasPoints map values with a " %" suffix once bind has attached
    * them.
    */
   private Label petrolCollect, gasCollect;

   // other
   private CheckBox petrolContinuous, gasContinuous, mulAutoadaptation;
   private ComboBox mulMaxChange, mulPeriod;

   /**
    * @see fx.components.AbstractLoad#afterLoad()
    */
   @Override
   public void afterLoad()
   {
      // The style class name is the prefix for every background id set later, giving
      // autocalibration-idle, autocalibration-active or autocalibration-warning.
      setStyleClassName("autocalibration");
      backgroundPath.setId(getStyleClassName() + "-idle");
      // Condition indexes 0 and 1 match the bit numbers that the listener in bind passes to
      // setConditionBit.
      getCondition().add(new EgConditionLabel(0, "plain", "fx.noRpmCond", "No RPM"));
      getCondition().add(new EgConditionLabel(1, "warning", "fx.tempBelow50Cond", "Engine temperature below 50 C"));

      // tooltips
      setTooltipsHeader(LabelBuilder.create().id("fx.calibHeader").text("Calibration").build());
      getTooltips().add(LabelBuilder.create().id("fx.calibValue").text("Value indicate additive correction time.").build());
      getTooltips().add(LabelBuilder.create().id("fx.colorWorkingStateTooltip").text("Color indicate working state.").build());
      getTooltips().add(LabelBuilder.create().id("fx.clickShowSettingsTooltip").text("Click to show settings.").build());

      // The run label is registered through addHideOnNode on the tile's main tool, then given a
      // separate EgTool whose header invites a click to run autocalibration.
      getTool().addHideOnNode(fx_calibButtonLabel);
      runButtonTool = new EgTool(fx_calibButtonLabel);
      runButtonTool.setTooltipsHeader(LabelBuilder.create().id("fx.calibButtonTooltips").text("Click to run autocalibration").build());
      fx_calibButtonLabel.setCursor(Cursor.HAND);

      // lists
      calibCorrection = new ComboBox<String>();
      calibCorrection.setMaxWidth(Double.MAX_VALUE);
      calibIdleInjectionTime = new ComboBox<String>();
      calibIdleInjectionTime.setMaxWidth(Double.MAX_VALUE);
      // The correction list spans -300 to 600 and the idle time list spans 0 to 600. In bind the
      // first is bound with an index argument of 300, the magnitude of its lower bound, and the
      // second with no argument.
      FxInitControls.comboBox(calibCorrection, -300, 600, 1, 2);
      FxInitControls.comboBox(calibIdleInjectionTime, 0, 600, 1, 2);

      // buttons and labels
      petrolErase = ButtonBuilder.create().id("fx.calibPetrolEraseButton").text("Petrol map erase").build();
      petrolErase.setMaxWidth(Double.MAX_VALUE);
      petrolCollect = new Label("0%");
      petrolContinuous = new CheckBox();
      gasErase = ButtonBuilder.create().id("fx.calibGasEraseButton").text("Gas map erase").build();
      gasErase.setMaxWidth(Double.MAX_VALUE);
      gasCollect = new Label("0%");
      gasContinuous = new CheckBox();
      mulCalculate = ButtonBuilder.create().id("fx.calibCalcAdjButton").text("Calculate adjustments").build();
      mulCalculate.setMaxWidth(Double.MAX_VALUE);
      mulCalculate.setStyle("-fx-font-weight: bold;");
      mulErase = ButtonBuilder.create().id("fx.calibEraseAdjButton").text("Erase adjustments").build();
      mulErase.setMaxWidth(Double.MAX_VALUE);
      mulAutoadaptation = new CheckBox();
      mulMaxChange = new ComboBox<String>();
      mulMaxChange.setMaxWidth(Double.MAX_VALUE);
      // The max change list spans 1 to 50.
      FxInitControls.comboBox(mulMaxChange, 1, 50, 1, 2);
      mulPeriod = new ComboBox<String>();
      mulPeriod.setMaxWidth(Double.MAX_VALUE);
      mulPeriod.getItems().addAll("1", "2", "5", "10", "15", "20", "30", "60", "90", "120");

      // popup and other components
      setPopup(new EgPopup("fx.calibHeader", "Calibration"));
      getPopup().addHideOnNode(fx_calibButtonLabel);
      getPopup().getContentPane().add(LabelBuilder.create().id("fx.calibCorrectionLabel").text("Correction").build(), 0, 0);
      getPopup().getContentPane().add(calibCorrection, 1, 0);
      getPopup().getContentPane().add(LabelBuilder.create().id("fx.calibIdleTimeLabel").text("Idle injection time [ms]").build(), 0, 1);
      getPopup().getContentPane().add(calibIdleInjectionTime, 1, 1);
      getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 2, 2, 1);
      getPopup().getContentPane().add(mulCalculate, 0, 3, 2, 1);
      getPopup().getContentPane().add(mulErase, 0, 4, 2, 1);
      getPopup().getContentPane().add(LabelBuilder.create().id("fx.calibAdaptAdjLabel").text("Autoadaptation adjustments").build(), 0, 5);
      getPopup().getContentPane().add(mulAutoadaptation, 1, 5);
      getPopup().getContentPane().add(LabelBuilder.create().id("fx.calibAdaptChangeLabel").text("Autoadaptation max change").build(), 0, 6);
      getPopup().getContentPane().add(mulMaxChange, 1, 6);
      getPopup().getContentPane().add(LabelBuilder.create().id("fx.calibAdaptPeriodLabel").text("Autoadaptation change period [min]").build(), 0, 7);
      getPopup().getContentPane().add(mulPeriod, 1, 7);
      getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 8, 2, 1);
      getPopup().getContentPane().add(LabelBuilder.create().id("fx.calibPetrolMapCollectionLabel").text("Petrol map collection").build(), 0, 9);
      getPopup().getContentPane().add(petrolCollect, 1, 9);
      getPopup().getContentPane().add(LabelBuilder.create().id("fx.calibPetrolMapModeLabel").text("Petrol map continuous mode").build(), 0, 10);
      getPopup().getContentPane().add(petrolContinuous, 1, 10);
      getPopup().getContentPane().add(petrolErase, 0, 11, 2, 1);
      getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 12, 2, 1);
      getPopup().getContentPane().add(LabelBuilder.create().id("fx.calibGasMapCollectionLabel").text("Gas map collection").build(), 0, 13);
      getPopup().getContentPane().add(gasCollect, 1, 13);
      getPopup().getContentPane().add(LabelBuilder.create().id("fx.calibGasMapModeLabel").text("Gas map continuous mode").build(), 0, 14);
      getPopup().getContentPane().add(gasContinuous, 1, 14);
      getPopup().getContentPane().add(gasErase, 0, 15, 2, 1);
   }

   /**
    * @see fx.main.FxInterfaceCustomBind#bind(fx.main.FxMainFrame)
    */
   @Override
   public void bind(FxMainFrame pFx)
   {
      // mainFrame is stored first because every handler created below reads it later, long after
      // bind returns.
      mainFrame = pFx;
      mainFrame.mp.passwordProtection.addFxComponent(this);
      mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);

      // add tool to language support
      mainFrame.langFx.addComponent(runButtonTool);

      // value binding
      new FxBindMethodString("setText", valueLabel, mainFrame.mp.mem.settings.additiveCorrection1, null, " ms").bindInt(2);
      new FxBindComboBox(calibCorrection, mainFrame.mp.mem.settings.additiveCorrection1).bindIndex(300);
      new FxBindComboBox(calibIdleInjectionTime, mainFrame.mp.mem.settings.idleInjectionTime).bindIndex();

      // tools
      new FxZoomingNode(1.1, buttonPath, fx_calibButtonLabel).setToNode(fx_calibButtonLabel);
      // Only the primary button starts autocalibration. The work is handed to the Swing event
      // thread because JOptionPane is a Swing component, while this handler runs on the JavaFX
      // thread.
      fx_calibButtonLabel.setOnMouseClicked(new EventHandler<MouseEvent>()
      {
         @Override
         public void handle(MouseEvent event)
         {
            if (event.getButton() == MouseButton.PRIMARY)
            {
               SwingUtilities.invokeLater(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     // Without a connection the click does nothing and no dialog is shown.
                     if (mainFrame.mp.connectManager.getConnectState())
                     {
                        int retOption = JOptionPane.showConfirmDialog(mainFrame.mp.ctrl.dialog.main, mainFrame.mp.lang.getValue("autocalibIdle.value", "Autocalibration should be performed when car in on idle."), mainFrame.mp.softConst.PROG_NAME_SHORT, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                        if (retOption == JOptionPane.OK_OPTION)
                        {
                           // retOption is reused here. YES erases the multipliers first, NO skips
                           // the erase, and both still start calibration. Closing the dialog gives
                           // CLOSED_OPTION and nothing is sent. Cancelling the first dialog stops
                           // before this question is asked.
                           retOption = JOptionPane.showConfirmDialog(mainFrame.mp.ctrl.dialog.main, mainFrame.mp.lang.getValue("autocalibEraseMultiplier.value", "Do you want erase multiplier before starting autocalibration?"), mainFrame.mp.softConst.PROG_NAME_SHORT, JOptionPane.YES_NO_OPTION);
                           if (retOption == JOptionPane.YES_OPTION)
                           {
                              // Every byte is set to 100, and the same array is passed to
                              // multiplier and to multiplierRef before both are written. For
                              // example, a 4-byte table becomes 100, 100, 100, 100.
                              byte[] data = mainFrame.mp.mem.settings.multiplier.getData();
                              for (int i = 0; i < data.length; i++)
                              {
                                 data[i] = 100;
                              }
                              mainFrame.mp.mem.settings.multiplier.setData(data, true);
                              mainFrame.mp.mem.settings.multiplierRef.setData(data, true);
                              mainFrame.mp.mem.settings.multiplier.write();
                              mainFrame.mp.mem.settings.multiplierRef.write();
                           }
                           if (retOption != JOptionPane.CLOSED_OPTION)
                           {
                              // start autocalibration
                              mainFrame.mp.mem.cmd.sendCommand(9);
                           }
                        }
                     }
                  }
               });
            }
         }
      });

      // One listener serves both rpm and conditions2. It ignores its argument and re-reads both
      // values each time. Bit 0 (rpm equals 0) is tested before bit 1, so when both are set the
      // style is -idle, not -warning.
      FxVmListenerChange listener = new FxVmListenerChange()
      {
         @Override
         public void fxChangeListener(VmVariable pVar)
         {
            getTool().setConditionBit(0, mainFrame.mp.mem.readings.rpm.getInt() == 0);
            getTool().setConditionBit(1, mainFrame.mp.mem.readings.conditions2.getBit(13));
            if (getTool().getConditionState() == 0)
            {
               backgroundPath.setId(getStyleClassName() + "-active");
            }
            else if (getTool().isConditionBit(0))
            {
               backgroundPath.setId(getStyleClassName() + "-idle");
            }
            else if (getTool().isConditionBit(1))
            {
               backgroundPath.setId(getStyleClassName() + "-warning");
            }
         }
      };
      // Run once by hand before it is registered, so the background matches the readings at bind
      // time instead of waiting for the first change.
      listener.changeListener(null);
      mainFrame.mp.mem.readings.rpm.addChangeListener(listener);
      mainFrame.mp.mem.readings.conditions2.addChangeListener(listener);

      // multiplying buttons
      mulCalculate.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>()
      {
         @Override
         public void handle(ActionEvent event)
         {
            SwingUtilities.invokeLater(new Runnable()
            {
               @Override
               public void run()
               {
                  if (mainFrame.mp.connectManager.getConnectState())
                  {
                     mainFrame.mp.waiting.on(11, mainFrame.mp.lang.getValue("waitCalculation.value", "Calculation..."));
                     // calculate adjustments
                     mainFrame.mp.mem.cmd.sendCommand(27);
                  }
               }
            });
         }
      });
      // Resets both multiplier tables to 100 in every byte with the same steps as the optional
      // erase in the run dialog. This runs directly on the JavaFX thread, with no connection check
      // or confirmation.
      mulErase.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>()
      {
         @Override
         public void handle(ActionEvent event)
         {
            byte[] data = mainFrame.mp.mem.settings.multiplier.getData();
            for (int i = 0; i < data.length; i++)
            {
               data[i] = 100;
            }
            mainFrame.mp.mem.settings.multiplier.setData(data, true);
            mainFrame.mp.mem.settings.multiplierRef.setData(data, true);
            mainFrame.mp.mem.settings.multiplier.write();
            mainFrame.mp.mem.settings.multiplierRef.write();
         }
      });
      // lists
      new FxBindComboBox(mulMaxChange, mainFrame.mp.mem.settings.autoAdapMaxChange).bindIndex(-1);
      // mulPeriod entries are not consecutive (index 2 holds 5), so it is bound with bindValue
      // instead of an index binding like the other lists.
      new FxBindComboBox(mulPeriod, mainFrame.mp.mem.settings.autoAdapPeriod).bindValue();
      // check box
      mulAutoadaptation.setOnAction(new EventHandler<ActionEvent>()
      {
         @Override
         public void handle(ActionEvent event)
         {
            if (mulAutoadaptation.isSelected())
            {
               // bits 5 and 6: petrol and gas map continuous mode
               if (!mainFrame.mp.mem.settings.bitSettings2.getBit(5) || !mainFrame.mp.mem.settings.bitSettings2.getBit(6))
               {
                  mainFrame.mp.mem.settings.bitSettings2.setBit(5, true, true);
                  mainFrame.mp.mem.settings.bitSettings2.setBit(6, true, true);
                  mainFrame.mp.mem.settings.bitSettings2.write();
               }
               mainFrame.mp.mem.settings.multiplierRef.setData(mainFrame.mp.mem.settings.multiplier.getData(), true);
               mainFrame.mp.mem.settings.multiplierRef.write();
            }
            mainFrame.mp.mem.settings.bitSettings3.setBit(4, mulAutoadaptation.isSelected(), true);
            mainFrame.mp.mem.settings.bitSettings3.write();
         }
      });
      // Copies changes of bitSettings3 bit 4 back into the checkbox. The action handler is removed
      // while setSelected runs and restored afterwards, so this update never reaches the write
      // path above.
      mainFrame.mp.mem.settings.bitSettings3.addChangeBitListener(4, new FxVmListenerChangeBit()
      {
         @Override
         public void fxChangeBitListener(VmVariable pVar, int pBitNr)
         {
            EventHandler ev = mulAutoadaptation.getOnAction();
            mulAutoadaptation.setOnAction(null);
            mulAutoadaptation.setSelected(pVar.getBit(pBitNr));
            mulAutoadaptation.setOnAction(ev);
         }
      });
      // petrol & gas buttons
      new FxBindCheckBox(petrolContinuous, mainFrame.mp.mem.settings.bitSettings2).bindBit(5);
      new FxBindCheckBox(gasContinuous, mainFrame.mp.mem.settings.bitSettings2).bindBit(6);
      new FxBindMethodString("setText", petrolCollect, mainFrame.mp.mem.maps.petrolPoints, null, " %").bindInt(0, 196);
      new FxBindMethodString("setText", gasCollect, mainFrame.mp.mem.maps.gasPoints, null, " %").bindInt(0, 196);
      // Map erasure is passed to mem directly, with no confirmation or connection check here.
      petrolErase.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>()
      {
         @Override
         public void handle(ActionEvent event)
         {
            mainFrame.mp.mem.erasePetrolMap();
         }
      });
      gasErase.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>()
      {
         @Override
         public void handle(ActionEvent event)
         {
            mainFrame.mp.mem.eraseGasMap();
         }
      });

   }
}
