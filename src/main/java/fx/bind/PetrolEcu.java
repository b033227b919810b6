/*
 * Provides the petrol ECU element and its settings popup, with combos for cylinder count, engine
 * type and injection type. afterLoad creates the combos and the popup layout. bind needs those
 * combos and connects each one to a settings variable through FxBindComboBox. Choosing a cylinder
 * count also writes a matching bit mask to cylWorking, and each ecuVersion change rebuilds the
 * cylinder list so it offers only counts from 2 up to a limit taken from the version.
 */
package fx.bind;

import eg.protocol.VmVariable;

import fx.common.FxBindComboBox;
import fx.common.FxVmListenerChange;
import fx.components.AbstractLoad;
import fx.components.EgPopup;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.LabelBuilder;
import javafx.scene.shape.SVGPath;

public class PetrolEcu extends AbstractLoad implements FxInterfaceCustomBind {

    private FxMainFrame mainFrame;
    @FXML
    SVGPath backgroundPath;
    //
    // Popup components
    private ComboBox cylinderNumbers, engineType, petrolInjectionType;

    @Override
    public void afterLoad() {
        setStyleClassName("petrolEcu");
        // Null-checked, so afterLoad still completes if no backgroundPath was injected.
        if (backgroundPath != null) {
            backgroundPath.setId(getStyleClassName() + "-idle");
        }
        setTooltipsHeader(LabelBuilder
                .create()
                .id("fx.petrolEcuHeader")
                .text("Petrol ECU")
                .build());
        getTooltips().add(LabelBuilder.create().id("fx.clickShowSettingsTooltip").text("Click to show settings.").build());

        //************************************************** 
        // Init controls
        cylinderNumbers = new ComboBox();
        engineType = new ComboBox();
        engineType.setId("fx.petrolEcuEngineTypeCombo");
        petrolInjectionType = new ComboBox();
        petrolInjectionType.setId("fx.petrolEcuInjectionTypeCombo");
        // number of cylinders
        cylinderNumbers.getItems().addAll("2", "3", "4", "5", "6", "7", "8");
        engineType.getItems().addAll("Standard", "Turbo");
        petrolInjectionType.getItems().addAll("Sequential", "Semi-sequential", "Full Group");
        setPopup(new EgPopup("fx.petrolEcuHeader", "Petrol ECU"));
        // add items to popup
        getPopup().getContentPane().add(LabelBuilder
                .create()
                .id("fx.petrolEcuCylNumLabel")
                .text("Number of cylinders")
                .build(), 0, 0);
        getPopup().getContentPane().add(cylinderNumbers, 1, 0);
        getPopup().getContentPane().add(LabelBuilder
                .create()
                .id("fx.petrolEcuEngineTypeLabel")
                .text("Engine type")
                .build(), 0, 1);
        getPopup().getContentPane().add(engineType, 1, 1);
        getPopup().getContentPane().add(LabelBuilder
                .create()
                .id("fx.petrolEcuInjectionTypeLabel")
                .text("Petrol injection type")
                .build(), 0, 2);
        getPopup().getContentPane().add(petrolInjectionType, 1, 2);
    }

    @Override
    public void bind(FxMainFrame pFx) {
        mainFrame = pFx;
        mainFrame.mp.passwordProtection.addFxComponent(this);
        mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);
        // Engine type
        new FxBindComboBox(engineType, mainFrame.mp.mem.settings.bitSettings2).bindBit(0);
        // Injection type
        new FxBindComboBox(petrolInjectionType, mainFrame.mp.mem.settings.injectionType).bindIndex();
        // Cylinder number
        new FxBindComboBox(cylinderNumbers, mainFrame.mp.mem.settings.cylNumbers, false,
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                int cyl = Integer.valueOf((String) cylinderNumbers.getValue());
                // Builds a mask with one low bit per cylinder: 4 cylinders gives 0xFF >> 4 = 0x0F,
                // 2 gives 0x03 and 8 gives 0xFF; write() follows setInt so the new mask is sent
                // on.
                int val = 0xFF >> (8 - cyl);
                mainFrame.mp.mem.settings.cylWorking.setInt(val, true);
                mainFrame.mp.mem.settings.cylWorking.write();
            }
        }).bindValue();
        // set cyl number by ecu version
        mainFrame.mp.mem.config.ecuVersion.addChangeListener(new FxVmListenerChange() {

            @Override
            public void fxChangeListener(VmVariable pVar) {
                // The low four bits set the highest count offered, clamped to 2..8: 0x36 offers 2
                // to 6, a low nibble of 0 or 1 offers only "2", and 12 is cut to 8.
                int cyls = pVar.getInt() & 15;
                if (cyls > 8) {
                    cyls = 8;
                }
                if (cyls < 2) {
                    cyls = 2;
                }
                EventHandler ev = cylinderNumbers.getOnAction();
                // The handler on the combo is detached while the items are cleared and the value
                // is set, then put back, so these code-driven changes don't run it.
                cylinderNumbers.setOnAction(null);
                // The selection is kept by position; the old and new lists both start at "2" and
                // count up by one, so while the index still fits it names the same count.
                int selIndex = cylinderNumbers.getItems().indexOf(cylinderNumbers.getValue());
                cylinderNumbers.getItems().clear();
                cylinderNumbers.getItems().add("2");
                for (int n = 3; n <= cyls; n++) {
                    cylinderNumbers.getItems().add(String.valueOf(n));
                }
                Object toSet = null;
                try {
                    // get throws when the old index is past the new end, or is -1 because the
                    // value was not in the list; toSet then stays null and "2" is chosen. For
                    // example, "7" (index 5) under a new limit of 4 falls back to "2".
                    toSet = cylinderNumbers.getItems().get(selIndex);
                } catch (Exception e) {
                }
                if (toSet != null) {
                    cylinderNumbers.setValue(toSet);
                } else {
                    cylinderNumbers.setValue(cylinderNumbers.getItems().get(0));
                }
                cylinderNumbers.setOnAction(ev);
            }
        });


    }
}
