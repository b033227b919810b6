/*
 * Shows the valve as open or closed. afterLoad starts in the closed state, with condition bit 0
 * set and an idle background. bind then follows the mode reading through a valve-change listener.
 */
package fx.bind;

import fx.common.FxVmListenerValveChange;
import fx.components.AbstractLoad;
import fx.components.EgConditionLabel;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import javafx.fxml.FXML;
import javafx.scene.control.LabelBuilder;
import javafx.scene.shape.SVGPath;

public class Multivalve extends AbstractLoad implements FxInterfaceCustomBind
{
	private FxMainFrame fxFrame;
	@FXML private SVGPath backgroundPath;
	
	@Override
	public void afterLoad()
	{
		setStyleClassName("multivalve");
		backgroundPath.setId(getStyleClassName()+"-idle");
		setTooltipsHeader(LabelBuilder.create().id("fx.multivalveHeader").text("Multivalve").build());
		getTooltips().add(LabelBuilder.create().id("fx.colorWorkingStateTooltip").text("Color indicate working state.").build());
		getCondition().add(new EgConditionLabel(0, "plain", "fx.multivalveCloseCond", "Valve closed"));
		getCondition().add(new EgConditionLabel(1, "plain", "fx.multivalveOpenCond", "Valve opened"));
		
		// Sets the closed condition before any data arrives, so the tooltip shows a state from the
		// start.
		getTool().setConditionBit(0, true);
	}

	@Override
	public void bind(FxMainFrame pFx)
	{
		fxFrame=pFx; // save object for another use
		fxFrame.mp.passwordProtection.addFxComponent(this);
		fxFrame.mainPanel.addAdjustDoubleClickToGroup(this);
		
		fxFrame.mp.mem.readings.mode.addChangeListener(new FxVmListenerValveChange()
		{
			@Override
			public void valveChange(boolean pValveState)
			{
				// Bits 0 and 1 are always set as opposites, so exactly one of closed or open is
				// shown, and the background matches.
				if(pValveState)
				{
					backgroundPath.setId(getStyleClassName()+"-active");
					getTool().setConditionBit(0, false);
					getTool().setConditionBit(1, true);
				}
				else
				{
					backgroundPath.setId(getStyleClassName()+"-idle");
					getTool().setConditionBit(0, true);
					getTool().setConditionBit(1, false);
				}
			}
		}, true);
	}
}
