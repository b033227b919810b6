/*
 * Shows one lambda sensor: its number, its current reading and, when present, a chart of recent
 * readings, plus a popup to choose the sensor type. afterLoad builds the labels, tooltips and
 * popup. bind then connects them to the frame's memory: the combo box follows the lambdaSensorType
 * setting, and the value label follows lambda1 or lambda2, chosen by nr. The chart runs only while
 * connected and takes each successful read. Its lean and rich bounds follow the sensor type
 * setting. setNr must run before bind for the choice of variable to take effect.
 */
package fx.bind;

import eg.protocol.VmVariable;

import fx.common.FxActionListener;
import fx.common.FxBindComboBox;
import fx.common.FxBindMethodString;
import fx.common.FxVmListenerChange;
import fx.common.FxVmListenerEnd;
import fx.components.AbstractLoad;
import fx.components.EgLambdaChart;
import fx.components.EgPopup;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;

import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.shape.SVGPath;

public class Lambda extends AbstractLoad implements FxInterfaceCustomBind
{
	private FxMainFrame fxFrame;
	@FXML private Label valueLabel;
	@FXML private Label nrLabel;
	@FXML private SVGPath backgroundPath;
	@FXML private EgLambdaChart lambdaChart;
	/**
	 * Defaults to sensor 1. Any value other than 1 makes bind pick the lambda2 reading.
	 */
	private int nr=1;
	private ComboBox lambdaType;
	private VmVariable lambdaVar;
	private Node visibleRef;
	
	@Override
	public void afterLoad()
	{
		setStyleClassName("lambda");
		nrLabel.setText(String.valueOf(nr));
		if(backgroundPath!=null) backgroundPath.setId(getStyleClassName()+"-idle");
		// The header id and text carry nr, so setNr rewrites both when the number changes after
		// loading.
		setTooltipsHeader(LabelBuilder.create().id("fx.lambdaTooltip"+String.valueOf(nr)).text("Lambda sensor - "+String.valueOf(nr)).build());
		getTooltips().add(LabelBuilder.create().id("fx.lambdaValue").text("Value indicate lambda value.").build());
		getTooltips().add(LabelBuilder.create().id("fx.clickShowSettingsTooltip").text("Click to show settings.").build());
		
		// popup
		setPopup(new EgPopup("fx.lambdaHeader", "Lambda"));
		getPopup().getContentPane().add(LabelBuilder.create().id("fx.lambdaTypeLabel").text("Lambda sensor type").build(), 0, 0);
		lambdaType=new ComboBox();
		// The item index is what the bound setting stores, and the chart listener in bind maps
		// each index 0 to 3 to chart bounds in this same order.
		lambdaType.getItems().addAll("0 - 1 Volt", "0.8 - 1.6 Volt", "0 - 5 Volt", "5 - 0 Volt");
		getPopup().getContentPane().add(lambdaType, 1, 0);
	}
	
	/**
	 * Both targets are null-checked, so this may run before or after afterLoad. bind reads nr only
	 * once, so calling this after bind relabels the view but keeps the original reading variable.
	 */
	public void setNr(int pNr)
	{
		nr=pNr;
		if(nrLabel!=null) nrLabel.setText(String.valueOf(nr));
		if(getTooltipsHeader()!=null)
		{
			getTooltipsHeader().setText("Lambda sensor - "+String.valueOf(nr));
			getTooltipsHeader().setId("fx.lambdaTooltip"+String.valueOf(nr));
		}
	}
	
	public int getNr()
	{
		return nr;
	}
	
	public void setVisibleRef(Node pNode)
	{
		visibleRef=pNode;
	}
	
	public Node getVisibleRef()
	{
		return visibleRef;
	}

	@Override
	public void bind(FxMainFrame pFx)
	{
		fxFrame=pFx; // save object for another use
		fxFrame.mp.passwordProtection.addFxComponent(this);
		fxFrame.mainPanel.addAdjustDoubleClickToGroup(this);
		if(backgroundPath!=null)
		{
			// A single listener instance is shared by the connect and preview events. Either one
			// marks the background as active.
			FxActionListener listener=new FxActionListener()
			{
				@Override
				public void fxActionPerformed(ActionEvent e)
				{
					backgroundPath.setId(getStyleClassName()+"-active");
				}
			};
			fxFrame.mp.connectManager.addConnectListener(listener);
			fxFrame.mp.loadSave.addPreviewListener(listener);
		}
		new FxBindComboBox(lambdaType, fxFrame.mp.mem.settings.lambdaSensorType).bindIndex();
		// Only nr==1 selects lambda1; 0, 2 or any other number falls through to lambda2.
		if(nr==1) lambdaVar=fxFrame.mp.mem.readings.lambda1;
		else lambdaVar=fxFrame.mp.mem.readings.lambda2;
		new FxBindMethodString("setText", valueLabel, lambdaVar, null, "V").bindInt(2);
		
		if(lambdaChart!=null)
		{
			// The chart's run state follows the connection, starting on connect and stopping on
			// disconnect.
			fxFrame.mp.connectManager.addConnectListener(new FxActionListener()
			{
				@Override
				public void fxActionPerformed(ActionEvent e)
				{
					lambdaChart.setRunState(true);
				}
			});
			fxFrame.mp.connectManager.addDisconnectListener(new FxActionListener()
			{
				@Override
				public void fxActionPerformed(ActionEvent e)
				{
					lambdaChart.setRunState(false);
				}
			});
			
			// Failed reads are skipped, so the chart only plots values that were actually read,
			// each at its own read timestamp.
			lambdaVar.addReadListener(new FxVmListenerEnd()
			{
				@Override
				public void fxEndListener(VmVariable pVar, boolean pSuccess)
				{
					if(pSuccess) lambdaChart.addValue(pVar.getInt(), pVar.getReadTimeStamp());
				}
			});
			
			fxFrame.mp.mem.settings.lambdaSensorType.addChangeListener(new FxVmListenerChange()
			{
				@Override
				public void fxChangeListener(VmVariable pVar)
				{
					// The bounds are the selected voltage range scaled by 100, matching the item
					// order: index 1 (0.8 - 1.6 Volt) gives lean 80 and rich 160. Index 3 is the
					// inverted sensor, so lean is 500 and rich is 0. Any other index leaves the
					// previous bounds in place.
					if(pVar.getInt()==0)
					{
						lambdaChart.setLean(0);
						lambdaChart.setRich(100);
					}
					if(pVar.getInt()==1)
					{
						lambdaChart.setLean(80);
						lambdaChart.setRich(160);
					}
					if(pVar.getInt()==2)
					{
						lambdaChart.setLean(0);
						lambdaChart.setRich(500);
					}
					if(pVar.getInt()==3)
					{
						lambdaChart.setLean(500);
						lambdaChart.setRich(0);
					}
				}
			}, true);
		}
	}
}
