package eg.components;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Start window showing a splash image with a progress bar under it; it closes itself when the
 * progress reaches 100 percent.
 */
public class LaunchFrame extends JFrame {

	private final JLabel splashLabel = new JLabel();
	private final JProgressBar progressBar = new JProgressBar(0, 100);

	/** With pDecorated false the frame has no title bar or frame border. */
	public LaunchFrame(boolean pDecorated) {
		// Must be set before the frame is made displayable, which is why it is in the constructor.
		setUndecorated(!pDecorated);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(splashLabel, BorderLayout.CENTER);
		getContentPane().add(progressBar, BorderLayout.SOUTH);
	}

	/** Shows the image and fits the frame to it, centered on the screen. */
	public void setSplashScreen(ImageIcon pImage) {
		splashLabel.setIcon(pImage);
		// Packs after the icon is set, so the frame fits image and bar. Centering follows pack, so
		// it uses the final size.
		pack();
		setLocationRelativeTo(null);
	}

	/** At 100 the start is over and the frame is disposed. */
	public void setProgress(int pPercent) {
		progressBar.setValue(pPercent);
		// Any value of 100 or above ends the start window too.
		if (pPercent >= 100) dispose();
	}
}
