/*
 * Shows a gas ECU's type, serial number, firmware version and stored error state on an icon, and
 * builds a popup with fuel type, working times, last-modification data and an erase-errors button.
 * afterLoad creates the popup controls and tooltips, and bind then attaches listeners to the ECU
 * memory variables reached through mainFrame.mp.mem, so afterLoad must run before bind. The
 * listeners rewrite labels and the icon's style id whenever the matching variable changes, and the
 * erase button sends a command through the same memory object.
 */
package fx.bind;

import eco2.Const;

import eg.protocol.VmVariable;

import fx.common.FxBindComboBox;
import fx.common.FxBindMethodString;
import fx.common.FxVmListenerChange;
import fx.components.AbstractLoad;
import fx.components.EgPopup;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBuilder;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.shape.SVGPath;

public class GasEcu extends AbstractLoad implements FxInterfaceCustomBind {

	/**
	 * Set in bind and read by every listener and handler registered there.
	 */
	private FxMainFrame	mainFrame;
	@FXML
	private SVGPath		backgroundPath;
	@FXML
	private Label		ecuTypeLabel;
	@FXML
	private Label		serialNumberLabel;
	@FXML
	private Label		verLabel;
	/**
	 * These popup controls are created in code in afterLoad rather than injected, so they stay
	 * null until afterLoad runs; bind uses fuelType and eraseButton directly.
	 */
	private ComboBox	fuelType;
	private Label		petrolTime;
	private Label		gasTime;
	private Label		totalTime;
	private Label		lastDate;
	private Label		lastPcId;
	private Label		thisPcId;
	private Button		eraseButton;

	@Override
	public void afterLoad() {
		setStyleClassName("gasEcu");
		// The icon starts with the "-idle" id until the errors listener replaces it with error,
		// warning or active.
		backgroundPath.setId(getStyleClassName() + "-idle");
		setTooltipsHeader(LabelBuilder.create().id("fx.gasEcuHeader").text("Gas ECU").build());
		getTooltips().add(LabelBuilder.create().id("fx.gasEcuValue").text("Value indicate ECU type, serial number abd firmware version.").build());
		getTooltips().add(LabelBuilder.create().id("fx.colorWorkingStateTooltip").text("Color indicate working state.").build());
		getTooltips().add(LabelBuilder.create().id("fx.clickShowSettingsTooltip").text("Click to show settings.").build());
		fuelType = new ComboBox();
		fuelType.getItems().addAll("LPG", "CNG");
		petrolTime = new Label("0h 00m");
		petrolTime.setStyle("-fx-text-fill: blue; -fx-font-weight: bold;");
		gasTime = new Label("0h 00m");
		gasTime.setStyle("-fx-text-fill: blue; -fx-font-weight: bold;");
		totalTime = new Label("0h 00m");
		totalTime.setStyle("-fx-text-fill: blue; -fx-font-weight: bold;");
		lastDate = new Label("0000-00-00");
		lastDate.setStyle("-fx-text-fill: blue; -fx-font-weight: bold;");
		lastPcId = new Label("0000-0000");
		lastPcId.setStyle("-fx-text-fill: red; -fx-font-weight: bold;");
		thisPcId = new Label("0000-0000");
		thisPcId.setStyle("-fx-text-fill: blue; -fx-font-weight: bold;");
		eraseButton = ButtonBuilder.create().id("fx.gasEcuEraseErrorsButton").text("Erase errors").build();
		// A large max width lets the button fill the two grid columns it spans at the bottom of
		// the popup.
		eraseButton.setMaxWidth(1000.0);
		setPopup(new EgPopup("fx.gasEcuHeader", "Gas ECU"));
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.gasEcuFuelTypeLabel").text("Fuel type").build(), 0, 0);
		getPopup().getContentPane().add(fuelType, 1, 0);
		// The separator spans both popup columns (column span 2, row span 1), which visually
		// groups the rows between separators.
		getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 1, 2, 1);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.gasEcuPetrolTimeLabel").text("Petrol working time").build(), 0, 2);
		getPopup().getContentPane().add(petrolTime, 1, 2);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.gasEcuGasTimeLabel").text("Gas working time").build(), 0, 3);
		getPopup().getContentPane().add(gasTime, 1, 3);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.gasEcuAllTimeLabel").text("Total working time").build(), 0, 4);
		getPopup().getContentPane().add(totalTime, 1, 4);
		getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 5, 2, 1);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.gasEcuModificationDateLabel").text("Last settings modification date").build(), 0, 6);
		getPopup().getContentPane().add(lastDate, 1, 6);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.gasEcuModificationIdLabel").text("Last settings modification service code").build(), 0, 7);
		getPopup().getContentPane().add(lastPcId, 1, 7);
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.gasEcuPcIdLabel").text("Service code of this station").build(), 0, 8);
		getPopup().getContentPane().add(thisPcId, 1, 8);
		getPopup().getContentPane().add(new Separator(Orientation.HORIZONTAL), 0, 9, 2, 1);
		getPopup().getContentPane().add(eraseButton, 0, 10, 2, 1);
	}// afterLoad

	@Override
	public void bind(FxMainFrame pFx) {
		mainFrame = pFx;

		// Registers this component with password protection, so it is included in that mechanism
		// together with the settings it shows.
		mainFrame.mp.passwordProtection.addFxComponent(this);

		mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);

		mainFrame.langFx.addComponent(getTool().getConditionPane());

		mainFrame.mp.mem.readings.errors.addChangeListener(new FxVmListenerChange() {
			public void fxChangeListener(VmVariable pVar) {
				byte[] data = pVar.getData();
				int index;
				boolean warning = false;
				boolean error = false;
				Label l, p;
				// The condition pane is cleared first, so each change rebuilds the list from the
				// full error array instead of appending to the previous one.
				getTool().getConditionPaneChildren().clear();
				for(int i = 0; i < data.length; i++) {
					if(data[i] != 0) {
						// Each non-zero byte holds a 1-based code in its low 7 bits and a severity
						// flag in bit 7; for example 0x85 gives index 4 and counts as an error,
						// while 0x03 gives index 2 and counts as a warning.
						index = (data[i] & 0x7F) - 1;
						if(index >= 0 && index < Const.ERROR_LABEL_NAMES.length) {
							l = new Label(mainFrame.mp.lang.getValue(Const.ERROR_LABEL_NAMES[index] + ".text", ""));
							l.setId(Const.ERROR_LABEL_NAMES[index]);
						} else {
							// For codes outside the name table, index + 1 shows the raw 7-bit code
							// again, so 0x7F is shown as "Error: 127".
							l = new Label(String.format("Error: %d", index + 1));
						}
						// The code prefix is shown only when the table has a non-null entry;
						// otherwise an empty label keeps each row's layout the same.
						if(index >= 0 && index < Const.ERROR_CODES.length && Const.ERROR_CODES[index] != null) {
							p = new Label(Const.ERROR_CODES[index] + " ");
						} else {
							p = new Label();
						}
						if((data[i] & 0x80) != 0) {
							error = true;
							l.getStyleClass().add("condition-error");
							p.getStyleClass().add("condition-error");
						} else {
							warning = true;
							l.getStyleClass().add("condition-warning");
							p.getStyleClass().add("condition-warning");
						}
						HBox box = new HBox();
						box.getChildren().addAll(new Node[] {p, l});
						getTool().getConditionPaneChildren().add(box);
					}// if data != 0
				}// for
					// set icon background style
				if(error) {
					// Errors take priority over warnings, and an array with no non-zero bytes sets
					// the icon to the active style.
					backgroundPath.setId(getStyleClassName() + "-error");
				} else if(warning) {
					backgroundPath.setId(getStyleClassName() + "-warning");
				} else {
					backgroundPath.setId(getStyleClassName() + "-active");
				}
			}// fxChangeListener
		}, true);

		mainFrame.mp.mem.config.ecuVersion.addChangeListener(new FxVmListenerChange() {
			public void fxChangeListener(VmVariable pVar) {
				// Only the top nibble selects the device name; for example 0x4003 masks to 0x4000.
				int val = pVar.getInt() & 0xF000;
				if(val == 0x2000) {
					ecuTypeLabel.setText(mainFrame.mp.softConst.DEV_NAMES[2][0]);
				} else if(val == 0x0000) {
					ecuTypeLabel.setText(mainFrame.mp.softConst.DEV_NAMES[0][0]);
				} else if(val == 0x1000) {
					ecuTypeLabel.setText(mainFrame.mp.softConst.DEV_NAMES[1][0]);
				} else if(val == 0x3000) {
					ecuTypeLabel.setText(mainFrame.mp.softConst.DEV_NAMES[3][0]);
				} else if(val == 0x4000) {
					// For this type the low nibble is appended as a suffix, so 0x4003 shows the
					// name followed by "-3".
					ecuTypeLabel.setText(mainFrame.mp.softConst.DEV_NAMES[4][0] + "-" + String.valueOf(pVar.getInt() & 0x000F));
				} else if(val == 0x5000) {
					ecuTypeLabel.setText(mainFrame.mp.softConst.DEV_NAMES[5][0]);
				} else if(val == 0x6000) {
					ecuTypeLabel.setText(mainFrame.mp.softConst.DEV_NAMES[6][0]);
				} else {
					// Any other top nibble shows the raw value in hex so unrecognised versions
					// stay visible.
					ecuTypeLabel.setText("Unknown " + pVar.getHexMsb());
				}
			}// fxChangeListener
		}, true);
		mainFrame.mp.mem.config.serialNumber.addChangeListener(new FxVmListenerChange() {
			public void fxChangeListener(VmVariable pVar) {
				byte[] sn = pVar.getData();
				// Two big-endian 16-bit halves are formatted separately; bytes 00 0C 00 7B give
				// "SN: 0012-00123".
				serialNumberLabel.setText(String.format("SN: %04d-%05d", ((sn[0] & 0xFF) << 8) | (sn[1] & 0xFF), ((sn[2] & 0xFF) << 8) | (sn[3] & 0xFF)));
			}// fxChangeListener
		});
		mainFrame.mp.mem.config.firmwareVersion.addChangeListener(new FxVmListenerChange() {
			public void fxChangeListener(VmVariable pVar) {
				byte[] d = pVar.getData();
				// Bytes are signed in Java, so adding 0x100 restores 0..255; with d[0] = 0xF0
				// (-16) and d[1] = 2 the label reads "ver. 2.240", since d[1] is the major part
				// and d[0] the minor.
				int l = d[0];
				if(l < 0)
					l += 0x100;
				int h = d[1];
				if(h < 0)
					h += 0x100;
				verLabel.setText(String.format("ver. %d.%02d", h, l));
			}// fxChangeListener
		});

		// Ties the fuel type selection to bit 14 of bitSettings1.
		new FxBindComboBox(fuelType, mainFrame.mp.mem.settings.bitSettings1).bindBit(14);
		FxVmListenerChange listener = new FxVmListenerChange() {
			public void fxChangeListener(VmVariable pVar) {
				// The same listener is registered on both time variables and rereads both each
				// time, so either change refreshes all three labels; petrol time is derived as
				// total minus gas, e.g. total 200 and gas 125 give "1h 15m" for petrol and "2h
				// 05m" for gas.
				int gas = mainFrame.mp.mem.config.gasWorkingTime.getInt();
				int total = mainFrame.mp.mem.config.allWorkingTime.getInt();
				int petrol = total - gas;
				gasTime.setText(String.format("%dh %02dm", gas / 60, gas % 60));
				petrolTime.setText(String.format("%dh %02dm", petrol / 60, petrol % 60));
				totalTime.setText(String.format("%dh %02dm", total / 60, total % 60));
			}// fxChangeListener
		};
		mainFrame.mp.mem.config.gasWorkingTime.addChangeListener(listener);
		mainFrame.mp.mem.config.allWorkingTime.addChangeListener(listener);
		// This station's code is set once from pcIdString and has no listener.
		thisPcId.setText(mainFrame.mp.pcIdString);
		// The last-modification service code is driven by lastPCIdNumber through a binding that is
		// given the method name "setText" and the target label.
		new FxBindMethodString("setText", lastPcId, mainFrame.mp.mem.config.lastPCIdNumber).bindHexMsb(2);
		mainFrame.mp.mem.config.lastModifyTime.addChangeListener(new FxVmListenerChange() {
			public void fxChangeListener(VmVariable pVar) {
				// The stored value is treated as seconds since the epoch and multiplied by 1000
				// for Date.
				long czas = pVar.getInt();
				DateFormat form = DateFormat.getDateInstance(DateFormat.MEDIUM);
				// Formatting in GMT keeps the shown date from shifting with the local time zone of
				// this station.
				form.setTimeZone(TimeZone.getTimeZone("GMT"));
				Date dat = new Date(czas * 1000L);
				lastDate.setText(form.format(dat));
			}// fxChangeListener
		});

		// The button only sends the command; the error list refreshes through the errors listener
		// when that variable changes.
		eraseButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
			public void handle(ActionEvent pE) {
				// command 7 clears the stored errors
				mainFrame.mp.mem.cmd.sendCommand(7);
			}// handle
		});
	}// bind
}// GasEcu
