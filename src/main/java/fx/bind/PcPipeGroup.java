/*
 * Sets the id of every child node to "pcpipe-active" or "pcpipe-idle" so the pipe drawing between
 * PC and module follows the connection. The connect and disconnect listeners set it on each event,
 * and bind ends by applying the current getConnectState once. Children added after bind change
 * only at the next connect or disconnect event.
 */
package fx.bind;

import fx.common.FxActionListener;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;

import javafx.scene.Group;
import javafx.scene.Node;

/**
 * Groupe to customize bind pipe between PC and module
 */
public class PcPipeGroup extends Group implements FxInterfaceCustomBind {

    private FxMainFrame fx;

    @Override
    public void bind(FxMainFrame pFx) {
        fx = pFx;
        fx.mp.connectManager.addConnectListener(new FxActionListener() {

            @Override
            public void fxActionPerformed(ActionEvent e) {
                for (int i = 0; i < getChildren().size(); i++) {
                    getChildren().get(i).setId("pcpipe-active");
                }
            }
        });
        fx.mp.connectManager.addDisconnectListener(new FxActionListener() {

            @Override
            public void fxActionPerformed(ActionEvent e) {
                for (int i = 0; i < getChildren().size(); i++) {
                    getChildren().get(i).setId("pcpipe-idle");
                }
            }
        });
        for (int i = 0; i < getChildren().size(); i++) {
            if (fx.mp.connectManager.getConnectState()) {
                getChildren().get(i).setId("pcpipe-active");
            } else {
                getChildren().get(i).setId("pcpipe-idle");
            }
        }
    }
}
