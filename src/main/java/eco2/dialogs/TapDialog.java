package eco2.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Window of the TAP module: a settings panel and a map panel, which password protection locks;
 * preview mode closes it. It owns the TAP scan window.
 */
public class TapDialog extends JDialog
{
	public Container tapSettingsPanel1;
	public Component tapMapPanel1;

	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public TapDialog(Frame parent)
	{
		super(parent, false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("TAP");
		// The name is the language key of the title ("tapDialog.text").
		setName("tapDialog");

		JPanel settingsPanel = new JPanel();
		settingsPanel.setName("tapSettingsPanel");
		tapSettingsPanel1 = settingsPanel;

		JPanel mapPanel = new JPanel();
		mapPanel.setName("tapMapPanel");
		tapMapPanel1 = mapPanel;

		// Settings on the left, the map taking the rest of the window.
		getContentPane().setLayout(new BorderLayout());
		// BorderLayout gives WEST its preferred width and CENTER all the remaining space, so the
		// settings panel is only as wide as its content.
		getContentPane().add(settingsPanel, BorderLayout.WEST);
		getContentPane().add(mapPanel, BorderLayout.CENTER);
		// A fixed size rather than pack(), since both panels start empty.
		setSize(600, 400);
	}
}
