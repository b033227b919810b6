/*
 * Styles every child of this group as an active or inactive gas pipe, following the valve state
 * that the mode reading's listener reports, and swaps one style class for the other on each
 * change.
 */
package fx.bind;

import fx.common.FxVmListenerValveChange;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import javafx.scene.Group;

/**
 * Class binds gas pipe group.
 */
public class GasPipeGroup extends Group implements FxInterfaceCustomBind {

    private FxMainFrame fx;

    @Override
    public void bind(FxMainFrame pFx) {
        fx = pFx;
        fx.mp.mem.readings.mode.addChangeListener(new FxVmListenerValveChange() {
            @Override
            public void valveChange(boolean pValveState) {
                // Removing the opposite class before adding the new one keeps both classes from
                // applying at once. Children added later get a class only on the next valve
                // change.
                for (int i = 0; i < getChildren().size(); i++) {
                    if (pValveState) {
                        getChildren().get(i).getStyleClass().remove("gaspipe-inactive");
                        getChildren().get(i).getStyleClass().add("gaspipe-active");
                    } else {
                        getChildren().get(i).getStyleClass().remove("gaspipe-active");
                        getChildren().get(i).getStyleClass().add("gaspipe-inactive");
                    }
                }
            }
        }, true);
    }

}
