/*
 * Shows a gas filter panel that starts with the idle background and switches to the active
 * background after a connection or preview event; no shown code switches it back.
 */
package fx.bind;

import fx.common.FxActionListener;
import fx.components.AbstractLoad;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;

import javafx.fxml.FXML;
import javafx.scene.control.LabelBuilder;
import javafx.scene.shape.SVGPath;

public class Filter extends AbstractLoad implements FxInterfaceCustomBind
{
	//main
	private FxMainFrame mainFrame;

	//Nodes
	@FXML private SVGPath backgroundPath;

	@Override
	public void afterLoad()
	{
		setStyleClassName("filter");
		backgroundPath.setId(getStyleClassName()+"-idle");

		setTooltipsHeader(
			LabelBuilder.create().id("fx.gasFilter").
			text("Gas filter").
			build());
	}

	@Override
	public void bind(FxMainFrame pFx)
	{
		mainFrame = pFx;

		mainFrame.mp.passwordProtection.addFxComponent(this);
		mainFrame.mainPanel.addAdjustDoubleClickToGroup(this);

		// One listener serves both the connect event and the preview event, and either event sets
		// the active background.
		FxActionListener listener = new FxActionListener(){
			@Override
			public void fxActionPerformed(ActionEvent e)
			{
				backgroundPath.setId(getStyleClassName()+"-active");
			}
		};
		mainFrame.mp.connectManager.addConnectListener(listener);
		mainFrame.mp.loadSave.addPreviewListener(listener);
	}

}
