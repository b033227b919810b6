package eco2.dialogs;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.components.GradientPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

/**
 * Password protection window. While the program is locked it asks for the password to unlock
 * it; while unlocked it locks the program with a new password, typed twice.
 */
public class PasswordDialog extends JDialog implements InterfaceCustomBind
{
	public GradientPanel gradientPanel;
	public JLabel unlockLabel;
	public JLabel newPasswordLabel;
	public JLabel repeatLabel;
	public JPasswordField passwordField;
	public JPasswordField repeatField;
	public JButton okButton;
	public JButton cancelButton;
	private MainProgram mp;
	/**
	 * The state taken at the last refresh; ok acts on it, so the action always matches the rows on
	 * show.
	 */
	private boolean locked;

	/**
	 * Builds a modal dialog: the password is asked before anything else is done.
	 */
	public PasswordDialog(Frame parent)
	{
		super(parent, true);
		// Must come first: it creates the buttons and fields the lines below use.
		initComponents();

		okButton.addActionListener(e -> ok());
		cancelButton.addActionListener(e -> dispose());
		// Enter in a password field presses Ok.
		getRootPane().setDefaultButton(okButton);

		// The program may have been locked or unlocked since the last time, so the dialog takes
		// the state again each time it is shown.
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				refresh();
			}
		});
		// mp is still null here, so the first layout counts as unlocked; showing the dialog after
		// bind takes the real state.
		refresh();
	}

	/**
	 * MainProgram.loadCustomBind calls this once at start.
	 */
	@Override
	public void bind(MainProgram pMp)
	{
		mp = pMp;
	}

	/**
	 * Shows the unlock row while locked, the new password rows while unlocked, and empties the
	 * fields.
	 */
	private void refresh()
	{
		// Without the program or its protection the dialog counts as unlocked.
		locked = mp != null && mp.passwordProtection != null && mp.passwordProtection.isLocked();
		// The password field is always shown; only the labels and the repeat field switch.
		unlockLabel.setVisible(locked);
		newPasswordLabel.setVisible(!locked);
		repeatLabel.setVisible(!locked);
		repeatField.setVisible(!locked);
		passwordField.setText("");
		repeatField.setText("");
		// Packed again because hidden rows take no space, so the dialog fits the rows now shown.
		pack();
		passwordField.requestFocusInWindow();
	}

	private void ok()
	{
		// Without password protection Ok only closes.
		if(mp == null || mp.passwordProtection == null)
		{
			dispose();
			return;
		}
		char[] password = passwordField.getPassword();
		if(locked)
		{
			// A wrong password keeps the dialog open, shows a message and empties the fields.
			if(mp.passwordProtection.unlock(new String(password)))
				dispose();
			else
				showMessage("passwordWrong.value", "Wrong password");
		}
		else
		{
			// An empty password is refused like two different ones.
			if(password.length > 0 && Arrays.equals(password, repeatField.getPassword()))
			{
				// Only a non-empty password typed the same twice locks the program.
				mp.passwordProtection.lock(new String(password));
				dispose();
			}
			else
				showMessage("passwordsDiffer.value", "The passwords are empty or differ");
		}
		// The typed characters are overwritten once used, whether or not they were accepted.
		Arrays.fill(password, '\0');
	}

	private void showMessage(String pKey, String pDefault)
	{
		// Reached only with mp set (ok returns earlier otherwise); without languages the default
		// text is shown.
		String message = mp.lang != null ? mp.lang.getValue(pKey, pDefault) : pDefault;
		// The message is modal over this dialog, not over the main window.
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.WARNING_MESSAGE);
		passwordField.setText("");
		repeatField.setText("");
		passwordField.requestFocusInWindow();
	}

	/**
	 * Rows of gradientPanel: 0 unlock label, 1 new password label, 2 password field, 3 repeat
	 * label, 4 repeat field, 5 buttons. Hidden rows take no space.
	 */
	private void initComponents()
	{
		gradientPanel = new GradientPanel();
		unlockLabel = new JLabel("Password:");
		newPasswordLabel = new JLabel("New password to lock the program:");
		repeatLabel = new JLabel("Repeat the new password:");
		passwordField = new JPasswordField(20);
		repeatField = new JPasswordField(20);
		okButton = new JButton("Ok");
		cancelButton = new JButton("Cancel");

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Password");
		// Names are the language keys ("<name>.text").
		setName("passwordDialog");
		unlockLabel.setName("passwordUnlockLabel");
		newPasswordLabel.setName("passwordNewLabel");
		repeatLabel.setName("passwordRepeatLabel");
		okButton.setName("okButton");
		cancelButton.setName("cancelButton");

		// A content pane must paint its whole area.
		gradientPanel.setOpaque(true);
		gradientPanel.setLayout(new GridBagLayout());
		addRow(unlockLabel, 0);
		addRow(newPasswordLabel, 1);
		addRow(passwordField, 2);
		addRow(repeatLabel, 3);
		addRow(repeatField, 4);

		JPanel buttonPanel = new JPanel();
		// Lets the gradient show through.
		buttonPanel.setOpaque(false);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		addRow(buttonPanel, 5);

		setContentPane(gradientPanel);
		pack();
	}

	/**
	 * One column: the horizontal fill and the weight stretch every row to the panel's width.
	 */
	private void addRow(java.awt.Component pComponent, int pRow)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = pRow;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(4, 8, 2, 8);
		gradientPanel.add(pComponent, c);
	}
}
