package eg.components;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Small window without a title bar showing a message and a progress bar while the program waits;
 * while any wait is on, the owner and the blockade windows are disabled.
 */
public class WaitingDialog extends JDialog implements WaiterInterface {

	/**
	 * Filled in by on or onProgress; holds the message of the newest wait still on.
	 */
	protected final JLabel messageLabel = new JLabel();
	protected final JProgressBar progressBar = new JProgressBar();
	protected final JButton cancelButton = new JButton("Cancel");

	/**
	 * Windows disabled while any wait is on and enabled again when the last one ends. A null owner
	 * is not added.
	 */
	private final List<Window> blockades = new ArrayList<>();
	/** Messages of the waits that are on, the last turned on at the end. */
	private final LinkedHashMap<Integer, String> waits = new LinkedHashMap<>();
	/**
	 * Set by onProgress. Only the latest progress wait's id and listener are kept, so the button
	 * cancels that wait.
	 */
	private int cancelId;
	private ActionListener cancelListener;

	public WaitingDialog(Frame pOwner) {
		// Not modal, so the thread showing it goes on with the work it waits for.
		super(pOwner, false);
		setUndecorated(true);
		// Closing it by hand would leave the blocked windows disabled.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addBlockade(pOwner);

		// The button is visible only after onProgress has set the listener, since on() hides it.
		// The wait ends after the listener has run.
		cancelButton.addActionListener(e -> {
			cancelListener.actionPerformed(e);
			off(cancelId);
		});

		messageLabel.setHorizontalAlignment(JLabel.CENTER);

		JPanel panel = new JPanel(new GridBagLayout());
		// Without a title bar the line is the only edge of the window.
		panel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 10, 5, 10);
		panel.add(messageLabel, gridBagConstraints);
		gridBagConstraints.insets = new Insets(0, 10, 10, 10);
		panel.add(progressBar, gridBagConstraints);
		// The button takes no space while hidden.
		gridBagConstraints.fill = GridBagConstraints.NONE;
		panel.add(cancelButton, gridBagConstraints);
		setContentPane(panel);
	}

	@Override
	public void addBlockade(Window pWindow) {
		if (pWindow != null) blockades.add(pWindow);
	}

	@Override
	public void on(int pId, String pMessage) {
		runOnSwingThread(() -> {
			progressBar.setIndeterminate(true);
			cancelButton.setVisible(false);
			start(pId, pMessage, getOwner());
		});
	}

	@Override
	public JProgressBar onProgress(int pId, String pMessage, Window pOwner, ActionListener pCancel) {
		runOnSwingThread(() -> {
			cancelId = pId;
			cancelListener = pCancel;
			// The value is left to the caller, who may set it before this runs.
			progressBar.setIndeterminate(false);
			cancelButton.setVisible(true);
			start(pId, pMessage, pOwner);
		});
		// The bar is the same object whichever thread shows the dialog, so it can be returned at
		// once.
		return progressBar;
	}

	@Override
	public void off(int pId) {
		runOnSwingThread(() -> {
			// An id that is not on leaves the waits unchanged.
			waits.remove(pId);
			if (waits.isEmpty()) {
				// Enabled before hiding, so the focus can go back to the owner.
				for (Window window : blockades) window.setEnabled(true);
				setVisible(false);
			}
			else {
				String message = null;
				// The map keeps insertion order, so the last value is the message of the newest
				// wait still on.
				for (String waitMessage : waits.values()) message = waitMessage;
				messageLabel.setText(message);
			}
		});
	}

	private void start(int pId, String pMessage, Window pOwner) {
		// Removed first, so an id turned on again moves to the end.
		waits.remove(pId);
		waits.put(pId, pMessage);
		messageLabel.setText(pMessage);
		// Disabled at every start, so a window added during a wait is disabled from the next start
		// on.
		for (Window window : blockades) window.setEnabled(false);
		// Packed each time, since the size follows the message and whether the button shows.
		pack();
		setLocationRelativeTo(pOwner);
		setVisible(true);
	}

	private void runOnSwingThread(Runnable pTask) {
		// On the event thread the task runs at once. From other threads, tasks are queued in call
		// order.
		if (SwingUtilities.isEventDispatchThread()) pTask.run();
		else SwingUtilities.invokeLater(pTask);
	}
}
