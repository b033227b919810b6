package eco2.face.sgv;

/**
 * Main window of the Sgv face: the shared main window with the Sgv toolbar in place of the
 * standard one, and without the TAP menu items.
 */
public class MainJFrame extends eco2.face.main.MainJFrame
{
	public SwayToolBarPanel toolBarPanel2;

	public MainJFrame()
	{
		super();
		// super() has already built the toolbar and the menus, so they can be taken out here.
		rootPaneAdapter.remove(toolBarPanel1);
		toolBarPanel1 = null;
		toolBarPanel2 = new SwayToolBarPanel();
		toolBarPanel2.setOpaque(false);
		rootPaneAdapter.add(toolBarPanel2);

		// No TAP here: the items are taken out and left null, so they are not published either.
		fileMenu.remove(updateTapMenuItem);
		toolsMenu.remove(tapMenuItem);
		updateTapMenuItem = null;
		tapMenuItem = null;
	}
}
