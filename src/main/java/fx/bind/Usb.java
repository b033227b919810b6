/*
 * Provides a clickable node that toggles the connection: a primary click disconnects when the
 * connect manager is in any state other than idle, and starts auto-connect when it is idle.
 * afterLoad sets the style class, the idle background id, a tooltip and a hand cursor. bind must
 * then be called to wire the click handler and a state listener. The listener restyles the
 * background path and applies or clears the configured shift and rotation, and bind runs it once
 * so the node matches the state it finds.
 */
package fx.bind;

import eg.protocol.ConnectManager;

import fx.common.FxActionListener;
import fx.common.FxZoomingNode;
import fx.components.AbstractLoad;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.control.LabelBuilder;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.SVGPath;

public class Usb extends AbstractLoad implements FxInterfaceCustomBind {
    /**
     * Set only in bind; both handlers reach the connect manager through it.
     */
    private FxMainFrame mainFrame;
    /**
     * Optional in the FXML, so every use checks for null; its id, not its style class, carries the
     * idle or active suffix.
     */
    @FXML private SVGPath backgroundPath;
    /**
     * Shift and rotation used while the connect manager is not idle. They are read when the
     * state changes, so set them before binding.
     */
    private double onX;
    private double onY;
    private double onR;
    
    public void afterLoad() {
        // Must come before the id below, which is built from the style class name, giving
        // "usb-idle".
        setStyleClassName("usb");
        if (backgroundPath != null) {
            backgroundPath.setId(getStyleClassName() + "-idle");
        }
        setTooltipsHeader(LabelBuilder.create().id("fx.usbAutoconnectTootlips").text("Click to connect / disconnect.").build());
        setCursor(Cursor.HAND);
    }

    public Usb() {
    }

    public void setActiveShiftX(double pValue) {
        this.onX = pValue;
    }
    
    public double getActiveShiftX() {
        return(onX);
    }

    public void setActiveShiftY(double pValue) {
        this.onY = pValue;
    }
    
    public double getActiveShiftY() {
        return(onY);
    }

    public void setActiveRotate(double pValue) {
        this.onR = pValue;
    }
    
    public double getActiveRotate() {
        return(onR);
    }

    @Override
    public void bind(FxMainFrame pFx) {
        mainFrame = pFx;
        
        new FxZoomingNode(1.1, this).setToNode(this);

        setOnMouseClicked(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent t) {
                if (t.getButton() == MouseButton.PRIMARY) {
                    // idle: start auto connect, otherwise disconnect
                    if (mainFrame.mp.connectManager.getState() != ConnectManager.IDLE) {
                        mainFrame.mp.connectManager.disconnect();
                    } else {
                        mainFrame.mp.connectManager.runAutoConnect();
                    }
                }
            }
        });
        
        // Because this is an FxActionListener, state events arriving through actionPerformed are
        // replayed on the JavaFX thread before the node is changed.
        FxActionListener listener = new FxActionListener() {

            @Override
            public void fxActionPerformed(ActionEvent e) {

                // Only the idle state shows the idle look with no shift. Every other state shows the
                // active style and applies the configured shift and rotation.
                if (mainFrame.mp.connectManager.getState() == ConnectManager.IDLE) {
                    if (backgroundPath != null) {
                        backgroundPath.setId(getStyleClassName() + "-idle");
                    }
                    setTranslateX(0);
                    setTranslateY(0);
                    setRotate(0);
                } else {
                    if (backgroundPath != null) {
                        backgroundPath.setId(getStyleClassName() + "-active");
                    }
                    setTranslateX(onX);
                    setTranslateY(onY);
                    setRotate(onR);
                }
            }
        };
        
        mainFrame.mp.connectManager.addStateListener(listener);

        // Applies the current state at once instead of waiting for the first change. The event
        // argument is not read, so null is passed, and this call runs directly rather than through
        // Platform.runLater.
        listener.fxActionPerformed(null);
    }
    
}
