/*
 * Displays the program version as "ver. " plus Const.PROG_VER in the label, and copies this node's
 * style classes onto the label and the optional background path so stylesheet rules for the node
 * reach both; bind does nothing.
 */
package fx.bind;

import eco2.Const;

import fx.components.AbstractLoad;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.shape.SVGPath;

public class Version extends AbstractLoad implements FxInterfaceCustomBind {
    @FXML Label verLabel;
    @FXML SVGPath backgroundPath;
    

    @Override
    public void afterLoad() {
        if (backgroundPath != null) {
            backgroundPath.getStyleClass().addAll(getStyleClass());
        }
        verLabel.getStyleClass().addAll(getStyleClass());
        verLabel.setText("ver. " + Const.PROG_VER);
    }

    public Version() {

    }

    @Override
    public void bind(FxMainFrame pFx) {

    }
}
