/*
 * Draws one injector connector that toggles its injector's bit in the cylWorking setting when
 * clicked with the primary button and moves to an "active" position while that bit is set. The
 * injector number nr selects the bit (nr - 1), and the offsets onX, onY and onR plus an optional
 * attached line are configured through setters before bind. bind registers the click handler and a
 * bit listener, and the listener applies the offsets when the bit is set or resets them to zero
 * when it is cleared.
 */
package fx.bind;

import eg.protocol.VmVariable;

import fx.common.FxVmListenerChangeBit;
import fx.components.AbstractLoad;
import fx.components.EgCircleLine;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.control.LabelBuilder;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.SVGPath;

public class GasInjConnector extends AbstractLoad implements FxInterfaceCustomBind {

	@FXML
	private SVGPath			backgroundPath;
	private FxMainFrame		mainFrame;
	/**
	 * 1-based injector number; bit nr - 1 of cylWorking belongs to this connector.
	 */
	private int				nr						= 1;
	/**
	 * Translation and rotation applied while the injector bit is set; all are zero until their
	 * setters are called.
	 */
	private double			onX, onY, onR;
	private EgCircleLine	lineShiftRef;

	@Override
	public void afterLoad() {
		setStyleClassName("gasInjConnector");
		if(backgroundPath != null) {
			// Copies this component's style classes onto the background path, guarded because it
			// may not be injected.
			backgroundPath.getStyleClass().addAll(getStyleClass());
		}
		setCursor(Cursor.HAND);
		setTooltipsHeader(LabelBuilder.create().id("fx.injConnectorTootlip" + String.valueOf(nr)).text("Turn on/off injector - " + String.valueOf(nr)).build());
	}// afterLoad

	/**
	 * Also renames the tooltip header if afterLoad already created it, so calling it before or
	 * after afterLoad both keep the tooltip in step.
	 */
	public void setNr(int pNr) {
		nr = pNr;
		if(getTooltipsHeader() != null) {
			getTooltipsHeader().setText("Turn on/off injector - " + String.valueOf(nr));
			getTooltipsHeader().setId("fx.injConnectorTootlip" + String.valueOf(nr));
		}
	}

	public int getNr() {
		return nr;
	}

	public void setActiveShiftX(double pValue) {
		onX = pValue;
	}

	public double getActiveShiftX() {
		return onX;
	}

	public void setActiveShiftY(double pValue) {
		onY = pValue;
	}

	public double getActiveShiftY() {
		return onY;
	}

	public void setActiveRotate(double pValue) {
		onR = pValue;
	}

	public double getActiveRotate() {
		return onR;
	}

	public void setLineShiftRef(EgCircleLine pLine) {
		lineShiftRef = pLine;
	}

	public EgCircleLine getLineShiftRef() {
		return lineShiftRef;
	}

	@Override
	public void bind(FxMainFrame pFx) {
		mainFrame = pFx;
		mainFrame.mp.passwordProtection.addFxComponent(this);
		
		// The press handler reads nr when each press happens, so it follows later setNr calls.
		getOutlineNode().addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent t) {
				if(t.getButton() == MouseButton.PRIMARY) {
					// Flips the current bit value and then writes the whole variable, so each
					// primary press toggles the injector.
					mainFrame.mp.mem.settings.cylWorking.setBit(nr - 1, !mainFrame.mp.mem.settings.cylWorking.getBit(nr - 1), true);
					mainFrame.mp.mem.settings.cylWorking.write();
				}
			}
		});
		// The bit index is fixed from nr when bind runs, so setNr must be called before bind for
		// the listener to watch the right injector.
		mainFrame.mp.mem.settings.cylWorking.addChangeBitListener(nr - 1, new FxVmListenerChangeBit() {
			@Override
			public void fxChangeBitListener(VmVariable pVar, int pBitNr) {
				if(pVar.getBit(pBitNr)) {
					setTranslateX(onX);
					setTranslateY(onY);
					setRotate(onR);
					if(lineShiftRef != null) {
						// The attached line's start point moves by the same offsets so it stays
						// joined to the shifted connector.
						lineShiftRef.setTranslateStartX(onX);
						lineShiftRef.setTranslateStartY(onY);
					}
				} else {
					setTranslateX(0.0);
					setTranslateY(0.0);
					setRotate(0.0);
					if(lineShiftRef != null) {
						lineShiftRef.setTranslateStartX(0.0);
						lineShiftRef.setTranslateStartY(0.0);
					}
				}
			}
		}, true);
	}// bind
}// GasInjConnector
