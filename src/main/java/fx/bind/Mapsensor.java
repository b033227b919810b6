/*
 * Shows gas pressure, gas temperature and MAP pressure, and offers a popup of combo boxes for the
 * pressure and temperature settings. afterLoad builds the tooltips, condition labels and popup.
 * bind connects the readings to labels and the combo boxes to settings variables. It also fills
 * the tool's condition state from two sources: the error code list and two bits of conditions1.
 * Error bits live in the low 16 bits (0 to 8 are used) and warnings in bits 16 and 17. colorState
 * turns that state, plus whether any reading is nonzero, into the background style id.
 */
package fx.bind;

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

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.control.Separator;
import javafx.scene.layout.Region;
import javafx.scene.shape.SVGPath;

public class Mapsensor extends AbstractLoad implements FxInterfaceCustomBind
{
	private FxMainFrame fxFrame;
	@FXML private SVGPath backgroundPath;
	@FXML private Label gasPressValueLabel;
	@FXML private Label gasTempValueLabel;
	@FXML private Label mapPressValueLabel;
	public ComboBox pressSensorType;
	public ComboBox tempReducerSensorType;
	public ComboBox tempGasSensorType;
	public ComboBox minGasPress;
	public ComboBox workGasPress;
	public ComboBox toPetrolPressErrorTime;
	public ComboBox toPetrolMinTempGas;
	public ComboBox workingGasTemp;
	public ComboBox correctionPressure;
	public ComboBox correctionGasTemp;
	
	@Override
	public void afterLoad()
	{
		setStyleClassName("mapsensor");
		// No null check here, so the FXML must supply backgroundPath.
		backgroundPath.setId(getStyleClassName()+"-idle");
		setTooltipsHeader(LabelBuilder.create().id("fx.mapsensorHeader").text("Mapsensor").build());
		getTooltips().add(LabelBuilder.create().id("fx.mapsensorValue").text("Value indicate gas temperature, gas pressure and MAP pressure.").build());
		getTooltips().add(LabelBuilder.create().id("fx.colorWorkingStateTooltip").text("Color indicate working state.").build());
		getTooltips().add(LabelBuilder.create().id("fx.clickShowSettingsTooltip").text("Click to show settings.").build());
		
		// Each label's first argument is its condition bit; the errors listener in bind sets bits
		// 0 to 8 and the conditions1 listeners set bits 16 and 17.
		getCondition().add(new EgConditionLabel(0, "error", "fx.mapsensorMapProblemCond", "MAP sensor problem"));
		getCondition().add(new EgConditionLabel(1, "error", "fx.mapsensorMapOpenCond", "MAP sensor open circuit"));
		getCondition().add(new EgConditionLabel(2, "error", "fx.mapsensorMapShortCond", "MAP sensor short circuit"));
		getCondition().add(new EgConditionLabel(3, "error", "fx.mapsensorGasPressProblemCond", "Gas pressure sensor problem"));
		getCondition().add(new EgConditionLabel(4, "error", "fx.mapsensorGasPressOpenCond", "Gas pressure sensor open circuit"));
		getCondition().add(new EgConditionLabel(5, "error", "fx.mapsensorGasPressShortCond", "Gas pressure sensor short circuit"));
		getCondition().add(new EgConditionLabel(6, "error", "fx.mapsensorGasTempProblemCond", "Gas temperature sensor problem"));
		getCondition().add(new EgConditionLabel(7, "error", "fx.mapsensorGasTempOpenCond", "Gas temperature sensor open circuit"));
		getCondition().add(new EgConditionLabel(8, "error", "fx.mapsensorGasTempShortCond", "Gas temperature sensor short circuit"));
		
		// Warnings start at bit 16 so they sit above the 0xffff error mask that colorState and the
		// errors listener use.
		getCondition().add(new EgConditionLabel(16, "warning", "fx.mapsensorGasPressBelowMinCond", "Gas pressure below minimum"));
		getCondition().add(new EgConditionLabel(17, "warning", "fx.mapsensorGasTempBelowMinCond", "Gas temperature below minimum"));
		
		// prepare components
		pressSensorType=new ComboBox(); pressSensorType.setMinWidth(Region.USE_PREF_SIZE);
		tempGasSensorType=new ComboBox(); tempGasSensorType.setMinWidth(Region.USE_PREF_SIZE);
		minGasPress=new ComboBox(); minGasPress.setMaxWidth(Double.MAX_VALUE);
		workGasPress=new ComboBox(); workGasPress.setMaxWidth(Double.MAX_VALUE);
		toPetrolPressErrorTime=new ComboBox(); toPetrolPressErrorTime.setMaxWidth(Double.MAX_VALUE);
		toPetrolMinTempGas=new ComboBox(); toPetrolMinTempGas.setMaxWidth(Double.MAX_VALUE);
		workingGasTemp=new ComboBox(); workingGasTemp.setMaxWidth(Double.MAX_VALUE);
		correctionPressure=new ComboBox(); correctionPressure.setMaxWidth(Double.MAX_VALUE);
		correctionGasTemp=new ComboBox(); correctionGasTemp.setMaxWidth(Double.MAX_VALUE);
		
		pressSensorType.getItems().addAll("EUROPEGAS 400kPa", "AEB 025");
		tempGasSensorType.getItems().addAll("2.2 kOhm", "4.7 kOhm", "6.8 kOhm", "10 kOhm");
		FxInitControls.comboBox(minGasPress, 0, 200, 1, 0);
		FxInitControls.comboBox(workGasPress, 50, 300, 1, 0);
		FxInitControls.comboBox(toPetrolPressErrorTime, 1, 40, 1, 1);
		// OFF is added first, so it occupies index 0 ahead of the numeric entries.
		toPetrolMinTempGas.getItems().add("OFF"); toPetrolMinTempGas.setId("offComboBox"); FxInitControls.comboBox(toPetrolMinTempGas, 1, 20, 1, 0);
		FxInitControls.comboBox(workingGasTemp, 0, 100, 1, 0);
		FxInitControls.comboBox(correctionPressure,0,15,1,1);
		FxInitControls.comboBox(correctionGasTemp, 0, 15, 1, 1);
		
		// popup
		setPopup(new EgPopup("fx.mapsensorHeader", "Mapsensor"));
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.mapsensorPressSensorTypeLabel").text("Pressure sensor type").build(), 0, 0);
		// The sensor-type boxes span two cells, unlike the value boxes.
		getPopup().getContentPane().add(pressSensorType, 1, 0, 2, 1);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.mapsensorGasPressWorkLabel").text("Gas working pressure [kPa]").build(), 0, 1);
		getPopup().getContentPane().add(workGasPress, 1, 1);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.mapsensorGasPressCorrLabel").text("Gas pressure correction").build(), 0, 2);
		getPopup().getContentPane().add(correctionPressure, 1, 2);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.mapsensorGasPressMinLabel").text("Minimum gas pressure [kPa]").build(), 0, 3);
		getPopup().getContentPane().add(minGasPress, 1, 3);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.mapsensorGasPressErrTimeLabel").text("Pressure error time [s]").build(), 0, 4);
		getPopup().getContentPane().add(toPetrolPressErrorTime, 1, 4);
		
		// The separator spans all three columns and divides the pressure rows 0 to 4 from the
		// temperature rows 6 to 9.
		getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 5, 3, 1);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.mapsensorTempSensorTypeLabel").text("Gas temperature sensor type").build(), 0, 6);
		getPopup().getContentPane().add(tempGasSensorType, 1, 6, 2, 1);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.mapsensorGasTempWorkLabel").text("Gas working temperature [C]").build(), 0, 7);
		getPopup().getContentPane().add(workingGasTemp, 1, 7);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.mapsensorGasTempCorrLabel").text("Gas temperature correction").build(), 0, 8);
		getPopup().getContentPane().add(correctionGasTemp, 1, 8);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.mapsensorGasTempMinLabel").text("Minimum gas temperature [C]").build(), 0, 9);
		getPopup().getContentPane().add(toPetrolMinTempGas, 1, 9);
	}

	@Override
	public void bind(FxMainFrame pFx)
	{
		fxFrame=pFx; // save object for another use
		fxFrame.mp.passwordProtection.addFxComponent(this);
		fxFrame.mainPanel.addAdjustDoubleClickToGroup(this);
		
		new FxBindMethodString("setText", gasPressValueLabel, fxFrame.mp.mem.readings.pressGas, null, " kPa").bindInt();
		new FxBindMethodString("setText", gasTempValueLabel, fxFrame.mp.mem.readings.tempGas, null, " \u00b0C").bindInt();
		new FxBindMethodString("setText", mapPressValueLabel, fxFrame.mp.mem.readings.pressMap, null, " kPa").bindInt();
		new FxBindComboBox(pressSensorType, fxFrame.mp.mem.settings.pressSensorType).bindIndex();
		new FxBindComboBox(minGasPress, fxFrame.mp.mem.settings.minGasPress).bindIndex();
		// The offset matches the list's lower bound: 50 here, set by the comboBox call for
		// workGasPress; the next line uses 1 for the error time.
		new FxBindComboBox(workGasPress, fxFrame.mp.mem.settings.workGasPress).bindIndex(-50);
		new FxBindComboBox(toPetrolPressErrorTime, fxFrame.mp.mem.settings.gasPressErrorTime).bindIndex(-1);
		new FxBindComboBox(correctionPressure, fxFrame.mp.mem.settings.gasPressCorrection).bindIndex();
		new FxBindComboBox(tempGasSensorType, fxFrame.mp.mem.settings.tempGasSensorType).bindIndex();
		// This list begins with the extra OFF entry, so it is bound differently from the plain
		// numeric lists.
		new FxBindComboBox(toPetrolMinTempGas, fxFrame.mp.mem.settings.minGasTemp).bindIndex(1, 0, 0);
		new FxBindComboBox(correctionGasTemp, fxFrame.mp.mem.settings.gasTempCorrection).bindIndex();
		new FxBindComboBox(workingGasTemp, fxFrame.mp.mem.settings.gasTempAutocalib).bindIndex();
		
		// A change in any of the three readings can switch the background between idle and active,
		// so all three recolour.
		fxFrame.mp.mem.readings.pressGas.addChangeListener(colorState);
		fxFrame.mp.mem.readings.tempGas.addChangeListener(colorState);
		fxFrame.mp.mem.readings.pressMap.addChangeListener(colorState);
		
		//################################
		//###### Errors and warnings #####
		//################################
		fxFrame.mp.mem.readings.errors.addChangeListener(new FxVmListenerChange()
		{
			@Override
			public void fxChangeListener(VmVariable pVar)
			{
				
				// Error bits are rebuilt from scratch on every change, so a code missing from the
				// new list clears its bit, and an empty list clears all error bits.
				int errors=0;
				int condLast=getTool().getConditionState();
				byte[] data=fxFrame.mp.mem.readings.errors.getData();
				
				for(int i=0; i<data.length; i++)
				{
					// Bit 7 only flags the code as an error rather than a warning, so it is masked
					// off before the code is compared.
					int value=data[i] & 0x7F;
					
					// Each recognised code sets the bit of the matching condition label, and
					// repeated codes simply set the same bit again. Codes not listed are ignored.
					// Example: a byte 0x84 masks to 4 and sets bit 0.
					if(value==4) errors|=1;
					if(value==23) errors|=2;
					if(value==24) errors|=4;
					if(value==3) errors|=8;
					if(value==21) errors|=16;
					if(value==22) errors|=32;
					if(value==1) errors|=64;
					if(value==19) errors|=128;
					if(value==20) errors|=256;
				}
				
				// Keeps every bit from 16 up, such as the warnings, and replaces only the low 16
				// error bits. Example: condLast 0x10000 with code 4 present gives 0x10001.
				getTool().setConditionState((condLast&~0xffff)|errors);
				// Recolours only when the state actually changed. The null argument is acceptable
				// because colorState ignores its parameter.
				if(getTool().getConditionState()!=condLast) colorState.changeListener(null);
			}
		}, true);
		
		// Bit 9 of conditions1 drives warning bit 16, the gas pressure below minimum label.
		fxFrame.mp.mem.readings.conditions1.addChangeBitListener(9, new FxVmListenerChangeBit()
		{
			@Override
			public void fxChangeBitListener(VmVariable pVar, int pBitNr)
			{
				getTool().setConditionBit(16, pVar.getBit(pBitNr));
				colorState.changeListener(null);
			}
		}, true);
		
		// Bit 0 of conditions1 drives warning bit 17, the gas temperature below minimum label.
		fxFrame.mp.mem.readings.conditions1.addChangeBitListener(0, new FxVmListenerChangeBit()
		{
			@Override
			public void fxChangeBitListener(VmVariable pVar, int pBitNr)
			{
				getTool().setConditionBit(17, pVar.getBit(pBitNr));
				colorState.changeListener(null);
			}
		}, true);
	}
	
	// set background color of state
	FxVmListenerChange colorState=new FxVmListenerChange()
	{
		@Override
		public void fxChangeListener(VmVariable pVar)
		{
			int condition=getTool().getConditionState();
			// Priority runs error, then warning, then idle, then active. Example: state 0x10001
			// shows as an error even though a warning is also set.
			if((condition&0xffff)!=0) backgroundPath.setId(getStyleClassName()+"-error");
			else if((condition&0xff0000)!=0) backgroundPath.setId(getStyleClassName()+"-warning");
			else if(fxFrame.mp.mem.readings.pressGas.getInt()==0 && fxFrame.mp.mem.readings.tempGas.getInt()==0 && fxFrame.mp.mem.readings.pressMap.getInt()==0)
			{ // no data
				backgroundPath.setId(getStyleClassName()+"-idle");
			}
			else backgroundPath.setId(getStyleClassName()+"-active");
		}
	};
}
