/*
 * Lets AWT-style action events be handled on the JavaFX thread: actionPerformed queues
 * fxActionPerformed through Platform.runLater and returns before it runs.
 */
package fx.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javafx.application.Platform;

public abstract class FxActionListener implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
        Platform.runLater(new Runnable() {

            @Override
            public void run() {
                fxActionPerformed(e);
            }
        });
    }

    public abstract void fxActionPerformed(ActionEvent e);
    
}
