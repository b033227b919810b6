package eco2.dialogs;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Language choice of the JavaFX faces: a list of the languages, which eg.misc.Languages fills
 * and follows, and an Ok button that closes the window.
 */
public class LanguagesDialog extends JDialog implements InterfaceControls
{
	public JList<String> languageList;
	public JScrollPane jScrollPane1;
	public JButton okButton;

	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public LanguagesDialog(Frame parent)
	{
		super(parent, false);
		// Closing disposes the window, as Ok does.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Language");
		// Names are the language keys ("<name>.text").
		setName("languagesDialog");

		languageList = new JList<String>();
		// Only one language can be chosen at a time.
		languageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Ten rows set the list's preferred height; more languages scroll.
		languageList.setVisibleRowCount(10);
		jScrollPane1 = new JScrollPane(languageList);

		okButton = new JButton("Ok");
		okButton.setName("okButton");
		// Ok only closes: a click in the list already switches the language.
		okButton.addActionListener(e -> dispose());
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);

		JPanel panel = new JPanel(new BorderLayout(0, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
		panel.add(jScrollPane1, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(panel);
		// A fixed size: the window is not packed.
		setSize(260, 300);
	}

	/**
	 * Hands the list to the shared controls; MainProgram gives it to eg.misc.Languages, which
	 * lists the languages in it and switches to the one clicked.
	 */
	@Override
	public void setControls(Controls ctrl)
	{
		// Replaces any list another window published before.
		ctrl.misc.languageList = languageList;
	}
}
