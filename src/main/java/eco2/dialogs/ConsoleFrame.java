package eco2.dialogs;

import eco2.MainProgram;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Console window of the debug mode (argument -console): the program's standard output is sent
 * to its text area. Closing it only hides it.
 */
public class ConsoleFrame extends JFrame
{
	/**
	 * The same text area for the window's whole life, so output sent to it keeps arriving while
	 * the window is hidden.
	 */
	private final JTextArea consoleTextArea;

	/**
	 * The program passes itself, but nothing of it is needed here: the window is built before
	 * the brand's constants are known.
	 */
	public ConsoleFrame(MainProgram pMp)
	{
		// Hidden rather than disposed, so the text gathered so far is still there when the console
		// is shown again.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setTitle("Console");
		setName("consoleFrame");

		consoleTextArea = new JTextArea();
		// Only the program writes here.
		consoleTextArea.setEditable(false);
		getContentPane().add(new JScrollPane(consoleTextArea));
		setSize(640, 400);
	}

	public JTextArea getConsoleTextArea()
	{
		return consoleTextArea;
	}
}
