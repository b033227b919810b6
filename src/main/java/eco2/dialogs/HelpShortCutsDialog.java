package eco2.dialogs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Help window listing the program's keyboard shortcuts, which are the calibration chart's editing
 * keys (eg.chartfx.EditPlotY), in two columns: the keys and what they do.
 */
public class HelpShortCutsDialog extends JDialog
{
	/**
	 * Keys, text of the action and the name of its label (language key "&lt;name&gt;.text"), one
	 * row each.
	 */
	private static final String[][] SHORTCUTS = {
		{"Left / Right", "Calibration chart: select the previous / next point", "shortcutChartPointLabel"},
		{"Up / Down", "Raise / lower the selected point one step", "shortcutChartStepLabel"},
		{"Home / End", "Raise / lower the selected point ten steps", "shortcutChartTenStepsLabel"},
		{"Page Up / Page Down", "Raise / lower all points ten steps", "shortcutChartAllPointsLabel"},
	};

	/**
	 * Builds a non-modal dialog, so the owner frame stays usable while it is open.
	 */
	public HelpShortCutsDialog(Frame parent)
	{
		super(parent, false);
		setTitle("Keyboard shortcuts");
		// The name is the language key of the title ("helpShortCutsDialog.text").
		setName("helpShortCutsDialog");

		JPanel panel = new JPanel(new GridBagLayout());
		// Margins of 8 at the top and 12 on the other sides.
		panel.setBorder(BorderFactory.createEmptyBorder(8, 12, 12, 12));

		JLabel keyHeader = new JLabel("Shortcut");
		keyHeader.setName("shortcutKeyHeaderLabel");
		JLabel actionHeader = new JLabel("Action");
		actionHeader.setName("shortcutActionHeaderLabel");
		// Row 0 holds the headers, row 1 the line, and the shortcuts start at row 2.
		addRow(panel, 0, keyHeader, actionHeader);

		// A line under the header row.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		// Spans both columns, and the horizontal fill stretches the line across them.
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 0, 2, 0);
		panel.add(new JSeparator(), c);

		// A new entry in SHORTCUTS is enough for a new row; the rows follow the table.
		for(int i = 0; i < SHORTCUTS.length; i++)
		{
			// The keys are the same in every language, so their labels have no name.
			JLabel keyLabel = new JLabel(SHORTCUTS[i][0]);
			JLabel actionLabel = new JLabel(SHORTCUTS[i][1]);
			actionLabel.setName(SHORTCUTS[i][2]);
			// i + 2 skips the header and the line: the first shortcut is on row 2, the fourth on
			// row 5.
			addRow(panel, i + 2, keyLabel, actionLabel);
		}

		getContentPane().add(panel);
		// The dialog takes the size of the rows, so more rows make it taller.
		pack();
	}

	private static void addRow(JPanel pPanel, int pRow, JLabel pKey, JLabel pAction)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = pRow;
		// LINE_START puts the label at the left in a left-to-right layout and at the right in a
		// right-to-left one.
		c.anchor = GridBagConstraints.LINE_START;
		// The right inset of 16 keeps the keys apart from the actions.
		c.insets = new Insets(2, 4, 2, 16);
		pPanel.add(pKey, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = pRow;
		c.anchor = GridBagConstraints.LINE_START;
		// Only the action column has weight, so any extra width goes to it and the key column
		// stays as wide as its labels.
		c.weightx = 1.0;
		c.insets = new Insets(2, 4, 2, 4);
		pPanel.add(pAction, c);
	}
}
