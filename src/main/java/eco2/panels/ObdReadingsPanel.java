package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;
import eg.elm.AvailablePortsChangeListener;
import eg.elm.ElmCommunicator;
import eg.elm.ElmConnectionStatus;
import eg.elm.commands.obd.DataParameter;
import eg.elm.exceptions.NotAnElmDeviceException;
import eg.elm.readings.ElmDataReading;
import eg.elm.readings.ElmReadingsManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * OBD readings through an ELM327 adapter: the serial ports ElmCommunicator finds (the panel has
 * it search them once a second while the panel is showing), Connect and Disconnect with the
 * connection status or the reason a connect was refused, and the engine speed
 * ElmReadingsManager polls while connected (eg.elm decodes no other parameter). Names are the
 * language keys ("&lt;name&gt;.text").
 */
public class ObdReadingsPanel extends JPanel implements InterfaceControls
{
	public JLabel portLabel;
	public JComboBox<String> portComboBox;
	public JButton connectButton;
	public JButton disconnectButton;
	public JLabel statusLabel;
	public JLabel statusValueLabel;
	public JLabel rpmLabel;
	public JLabel rpmValueLabel;
	public JButton wizardButton;
	public JButton autoDeleteDtcButton;

	/**
	 * Nothing here removes the listeners added below, so they stay on this communicator.
	 */
	private final ElmCommunicator communicator = ElmCommunicator.getElmCommunicator();

	public ObdReadingsPanel()
	{
		setName("obdReadingsPanel");
		setOpaque(false);
		setLayout(new GridBagLayout());

		portLabel = new JLabel("Port");
		portLabel.setName("obdPortLabel");
		// Starts with the ports already found. Later arrivals and departures come through the
		// listener below.
		portComboBox = new JComboBox<String>(communicator.getAvailablePortNames());
		portComboBox.setName("obdPortComboBox");
		// Sizes the box for a long device name, so it keeps its width as ports come and go.
		portComboBox.setPrototypeDisplayValue("/dev/ttyUSB00");
		connectButton = new JButton("Connect");
		connectButton.setName("obdConnectButton");
		connectButton.addActionListener(e -> connect());
		disconnectButton = new JButton("Disconnect");
		disconnectButton.setName("obdDisconnectButton");
		// The status text follows through the connection listener, not from here.
		disconnectButton.addActionListener(e -> communicator.disconnect());
		statusLabel = new JLabel("Status");
		statusLabel.setName("obdStatusLabel");
		// Shows the constant name, e.g. DISCONNECTED, until the connection listener changes it.
		statusValueLabel = new JLabel(communicator.getConnectionStatus().name());
		rpmLabel = new JLabel("Engine speed");
		rpmLabel.setName("obdRpmLabel");
		rpmValueLabel = new JLabel("- rpm");
		wizardButton = new JButton("OBD wizard");
		wizardButton.setName("obdWizardButton");
		autoDeleteDtcButton = new JButton("OBD auto delete DTC");
		autoDeleteDtcButton.setName("obdAutoDeleteDtcButton");

		add(portLabel, cell(0, 0, 1));
		add(portComboBox, cell(1, 0, 1));
		add(connectButton, cell(2, 0, 1));
		add(disconnectButton, cell(3, 0, 1));
		add(statusLabel, cell(0, 1, 1));
		add(statusValueLabel, cell(1, 1, 3));
		add(rpmLabel, cell(0, 2, 1));
		add(rpmValueLabel, cell(1, 2, 3));
		add(wizardButton, cell(0, 3, 2));
		// Spans columns 2 and 3, so 2 + 2 == 4 and cell gives it the spare width too.
		GridBagConstraints last = cell(2, 3, 2);
		// the last row takes the spare room, keeping the rows at the top
		last.weighty = 1;
		add(autoDeleteDtcButton, last);

		// eg.elm calls these listeners on the threads that search, connect and poll, not on the
		// Swing thread
		communicator.addAvailablePortsChangeListeners(new AvailablePortsChangeListener() {
			@Override
			public void availablePortArrived(String pPort)
			{
				// The combo box is changed only on the Swing thread.
				SwingUtilities.invokeLater(() -> portComboBox.addItem(pPort));
			}

			@Override
			public void availablePortDeparted(String pPort)
			{
				SwingUtilities.invokeLater(() -> portComboBox.removeItem(pPort));
			}
		});
		communicator.addConnectionListener(status -> SwingUtilities.invokeLater(() -> statusValueLabel.setText(status.name())));
		// Adds engine speed to the polled parameters. Readings come only while connected.
		ElmReadingsManager.getElmReadings().addDataParameter(DataParameter.ENGINE_RPM);
		ElmDataReading.getElmDataReading(DataParameter.ENGINE_RPM).addReadingListener(reading -> {
			// Rounds to whole rpm, e.g. 812.6 gives "813 rpm". Formatted on the polling thread;
			// only setText goes to the Swing thread.
			String text = String.format("%.0f rpm", reading.getValue());
			SwingUtilities.invokeLater(() -> rpmValueLabel.setText(text));
		});

		// searchForPorts itself looks only while disconnected
		new Timer("ObdReadingsPanel ports", true).schedule(new TimerTask() {
			@Override
			public void run()
			{
				// isShowing is false while the panel or its window is hidden, so no search runs
				// then.
				if(isShowing()) communicator.searchForPorts();
			}
		}, 0, 1000);
	}

	@Override
	public void setControls(Controls ctrl)
	{
		ctrl.button.obdWizard = wizardButton;
		ctrl.button.obdAutoDeleteDtc = autoDeleteDtcButton;
	}

	/**
	 * Connects to the chosen port on a thread of its own, as identifying the adapter waits; a
	 * refusal is shown in place of the status.
	 */
	private void connect()
	{
		String port = (String) portComboBox.getSelectedItem();
		// With no port chosen, or while connecting or connected, a click does nothing. So repeated
		// clicks start no second connect thread.
		if(port == null || communicator.getConnectionStatus() != ElmConnectionStatus.DISCONNECTED) return;
		new Thread(() -> {
			try {
				communicator.connect(port);
			}
			catch(NotAnElmDeviceException e) {
				SwingUtilities.invokeLater(() -> statusValueLabel.setText("No ELM327 on " + port));
			}
			catch(IllegalArgumentException e) {
				// the port went away after the list showed it
				SwingUtilities.invokeLater(() -> statusValueLabel.setText("No port " + port));
			}
		}, "ObdReadingsPanel connect").start();
	}

	private static GridBagConstraints cell(int pX, int pY, int pWidth)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = pX;
		c.gridy = pY;
		c.gridwidth = pWidth;
		// the last column takes the spare width, keeping the cells at the left
		c.weightx = pX + pWidth == 4 ? 1 : 0;
		// Lines up the texts of labels and buttons in a row on one baseline.
		c.anchor = GridBagConstraints.BASELINE_LEADING;
		c.insets = new Insets(4, 4, 4, 4);
		return c;
	}
}
