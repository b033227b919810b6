package eco2.dialogs;

import eco2.MainProgram;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

/**
 * Start options window, shown before the program starts while the preference "checkOnStartV2"
 * is "1": the user picks the face (user interface) and whether this window comes again at the
 * next start. Start goes on with the program; closing the window ends it.
 */
public class SimpleStartFrame extends JFrame
{
	public JLabel faceLabel;
	public JRadioButton[] faceRadioButtons;
	public JCheckBox showAtStartCheckBox;
	public JButton startButton;
	private final MainProgram mp;

	public SimpleStartFrame(MainProgram pMp)
	{
		mp = pMp;
		initComponents();
		// Added after initComponents, which is where startButton is created.
		startButton.addActionListener(e -> start(selectedFace()));
	}

	/**
	 * Shows the window in the middle of the screen.
	 */
	public void start()
	{
		// Packed before centring, because setLocationRelativeTo uses the window's current size.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private int selectedFace()
	{
		for(int i = 0; i < faceRadioButtons.length; i++)
		{
			if(faceRadioButtons[i].isSelected()) return i;
		}
		// Face 0 when no button is selected, as with an empty face list.
		return 0;
	}

	/**
	 * Stores the choice, closes the window and goes on with the start. continuePrepare runs on
	 * its own thread, not on the Swing thread, so the splash window it shows can paint meanwhile.
	 */
	private void start(int pFace)
	{
		// The face is stored as its index in faceList, so reordering that list changes which face
		// a saved number means.
		mp.configSettings.setValue("faceNumber", String.valueOf(pFace));
		mp.configSettings.setValue("checkOnStartV2", showAtStartCheckBox.isSelected() ? "1" : "0");
		// Saved, and faceNr set, before the window goes and continuePrepare starts, so the next
		// step sees the choice.
		mp.configSettings.save();
		mp.faceNr = pFace;
		dispose();
		new Thread(() -> mp.continuePrepare(), "continuePrepare").start();
	}

	private void initComponents()
	{
		// The close button ends the program: nothing has been started yet.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setTitle(mp.softConst.PROG_NAME_FULL);
		// Names are the language keys ("<name>.text").
		setName("simpleStartFrame");

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		faceLabel = new JLabel("User interface:");
		faceLabel.setName("startFaceLabel");
		addRow(panel, faceLabel, 0, 0);

		// One radio button per face, captioned by the brand's face list; the captions are not
		// translated.
		int faceCount = mp.softConst.faceList.size();
		faceRadioButtons = new JRadioButton[faceCount];
		ButtonGroup group = new ButtonGroup();
		for(int i = 0; i < faceCount; i++)
		{
			faceRadioButtons[i] = new JRadioButton(mp.softConst.faceList.get(i).caption);
			group.add(faceRadioButtons[i]);
			addRow(panel, faceRadioButtons[i], i + 1, 16);
		}
		// A faceNr outside the list falls back to face 0: with two faces, 5 or -1 selects the
		// first.
		int selected = mp.faceNr >= 0 && mp.faceNr < faceCount ? mp.faceNr : 0;
		// Without this check an empty face list would index an empty array.
		if(faceCount > 0) faceRadioButtons[selected].setSelected(true);

		showAtStartCheckBox = new JCheckBox("Show this window at start", true);
		showAtStartCheckBox.setName("startShowAtStartCheckBox");
		// Rows follow the buttons: with two faces the label is row 0, the buttons 1 and 2, this
		// box 3, Start 4.
		addRow(panel, showAtStartCheckBox, faceCount + 1, 0);

		startButton = new JButton("Start");
		startButton.setName("startButton");
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = faceCount + 2;
		c.insets = new Insets(8, 4, 2, 4);
		panel.add(startButton, c);
		// Enter presses Start.
		getRootPane().setDefaultButton(startButton);

		setContentPane(panel);
	}

	private static void addRow(JPanel pPanel, java.awt.Component pComponent, int pRow, int pIndent)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = pRow;
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 1.0;
		c.insets = new Insets(2, 4 + pIndent, 2, 4);
		pPanel.add(pComponent, c);
	}
}
