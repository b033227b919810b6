/*
 * System.out is replaced by an autoflushing PrintStream whose bytes are decoded as UTF-8 and
 * appended to the given text area on the Swing event thread.
 */
package eg.misc;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Sends the standard output to a text area.
 */
public class RedirectStdStream {

	public static void redirectOut(final JTextArea pTextArea) {
		OutputStream out = new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] {(byte) b}, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				final String text = new String(b, off, len, StandardCharsets.UTF_8);
				// Because the append is queued on the event thread, any thread may print, and
				// chunks appear in the order they were written.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						pTextArea.append(text);
					}
				});
			}
		};
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}
}
