/*
 * Root zoom pane that loads its own FXML layout and switches its style id between active and idle
 * as the connection comes and goes.
 */
package fx.bind;

import fx.common.FxActionListener;
import fx.components.EgZoomPane;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.awt.event.ActionEvent;
import java.net.URL;

import javafx.fxml.FXMLLoader;

public class MainPane extends EgZoomPane implements FxInterfaceCustomBind
{
	FxMainFrame fx;
	
	public MainPane(URL pUrl)
	{
		// Starts as active until the first disconnect event switches it to idle.
		setId("mainPane-active");
		
		// load FXML file
		try
		{
			FXMLLoader fl=new FXMLLoader(pUrl);
			fl.setRoot(this);
			fl.setController(this);
			// The pane acts as both root and controller, so the FXML content and injected fields
			// land in this object.
			fl.load();
		}
		catch(Exception e)
		{
			// A load failure is only printed, so construction still completes, possibly with an
			// empty pane.
			e.printStackTrace();
		}
	}
	
	@Override
	public void bind(FxMainFrame pFx)
	{
		fx=pFx;
		
		fx.mp.connectManager.addConnectListener(new FxActionListener()
		{
			@Override
			public void fxActionPerformed(ActionEvent e)
			{
				setId("mainPane-active");
			}
		});
		fx.mp.connectManager.addDisconnectListener(new FxActionListener()
		{
			@Override
			public void fxActionPerformed(ActionEvent e)
			{
				setId("mainPane-idle");
			}
		});
	}
}
