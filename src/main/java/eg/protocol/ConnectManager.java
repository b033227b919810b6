package eg.protocol;

import eg.common.debug.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * Connects to the ECU on a serial port or, under its alias, on the socket, and checks that the
 * ECU found there is one this program serves. States: 0 connected, 1 idle, 2 connecting to a
 * port, 3 searching the ports. Listeners run on the connecting thread.
 */
public class ConnectManager extends Debug {
	public static final int CONNECTED = 0, IDLE = 1, CONNECTING = 2, SEARCHING = 3;

	private final EgProtocol egp;
	private final JMenu portMenu;
	private final VmVariable prodId, compId;
	private final int[] productIds;
	private final int compNr;
	private final String socketAlias;
	private volatile String socketIpPort;
	private volatile boolean socketEnabled;
	private int socketTimeout = 2000;
	private volatile int state = IDLE;
	private volatile String connectPortName;
	private volatile List<String> portList = new ArrayList<String>();
	/**
	 * One thread runs connect, auto-connect and disconnect, so they never overlap and run in the
	 * order asked.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ConnectManager");
		t.setDaemon(true);
		return t;
	});
	private final List<ActionListener> stateListeners = new CopyOnWriteArrayList<ActionListener>();
	private final List<ActionListener> portListListeners = new CopyOnWriteArrayList<ActionListener>();
	private final List<ActionListener> connectListeners = new CopyOnWriteArrayList<ActionListener>();
	private final List<ActionListener> disconnectListeners = new CopyOnWriteArrayList<ActionListener>();
	private final List<ConnectWrongListener> wrongIdListeners = new CopyOnWriteArrayList<ConnectWrongListener>();
	private final List<ConnectWrongListener> wrongCompatibilityListeners = new CopyOnWriteArrayList<ConnectWrongListener>();

	/**
	 * @param pProductIds the ECU product ids served; a high byte 0xFF takes any high byte
	 * @param pCompNr the highest ECU compatibility id served
	 * @param pSocketAlias the name the socket link has in the port list
	 * @param pSocketIpPort "host:port" of the socket link
	 */
	public ConnectManager(EgProtocol pEgp, JMenu pPortMenu, VmVariable pProdId, int[] pProductIds, VmVariable pCompId, int pCompNr, String pSocketAlias, String pSocketIpPort) {
		egp = pEgp;
		portMenu = pPortMenu;
		prodId = pProdId;
		productIds = pProductIds;
		compId = pCompId;
		compNr = pCompNr;
		socketAlias = pSocketAlias;
		socketIpPort = pSocketIpPort;
		// This may run on any thread whose read failed, so the close is queued behind the task
		// running now. While not connected, tryPort handles its own failures.
		egp.setLinkLostListener(() -> {
			if(state == CONNECTED) worker.execute(this::close);
		});
		updatePortList();
		// Polls the ports every 2 s, starting 2 s after construction. The timer thread is a
		// daemon, so it does not keep the program alive.
		new Timer("ConnectManager ports", true).schedule(new TimerTask() {
			@Override
			public void run() {
				updatePortList();
			}
		}, 2000, 2000);
	}

	public EgProtocol getProtocol() {
		return egp;
	}

	public void setSocketTimeout(int pTimeout) {
		socketTimeout = pTimeout;
	}

	/**
	 * Whether the port list offers the socket alias; off until set.
	 */
	public void setSocketEnabled(boolean pEnabled) {
		socketEnabled = pEnabled;
		updatePortList();
	}

	/**
	 * "host:port" the next socket connect uses.
	 */
	public void setSocketIpPort(String pSocketIpPort) {
		socketIpPort = pSocketIpPort;
	}

	/**
	 * The serial ports, the socket alias while enabled, and the connected port.
	 */
	public List<String> getPortList() {
		return portList;
	}

	/**
	 * The name of a port as the port list shows it and connect takes it.
	 */
	public String getPortOrAliasName(String pPort) {
		// Maps the socket's "host:port" back to the alias the list shows; any other name is
		// returned unchanged.
		return pPort.equals(socketIpPort) ? socketAlias : pPort;
	}

	public String getConnectPortName() {
		return connectPortName;
	}

	public int getState() {
		return state;
	}

	public boolean getConnectState() {
		return state == CONNECTED;
	}

	public void connect(final String pPort) {
		worker.execute(() -> {
			// A present connection is closed first, so disconnect listeners run before the new
			// attempt.
			if(state == CONNECTED) close();
			setState(CONNECTING);
			if(!tryPort(pPort)) setState(IDLE);
		});
	}

	/**
	 * Tries every port of the list until an ECU this program serves answers.
	 */
	public void runAutoConnect() {
		worker.execute(() -> {
			if(state == CONNECTED) return;
			setState(SEARCHING);
			// portList is replaced, never changed in place, so this loop walks the list as it was
			// when the loop began.
			for(String port : getPortList()) {
				if(tryPort(port)) return;
			}
			setState(IDLE);
		});
	}

	public void disconnect() {
		worker.execute(this::close);
	}

	private boolean tryPort(String pPort) {
		try {
			boolean socket = pPort.equals(socketAlias);
			// A value read before this moment is left over from an earlier link and counts as no
			// answer.
			long start = System.currentTimeMillis();
			egp.open(socket ? socketIpPort : pPort, socket, socketTimeout);
			prodId.read(1, true);
			compId.read(1, true);
			if(prodId.getReadTimeStamp() < start || compId.getReadTimeStamp() < start) throw new IOException("No answer");
		}
		catch(IOException e) {
			debug(LEVEL_DEBUG, "tryPort", "%s: %s", pPort, e.getMessage());
			egp.close();
			return false;
		}
		int id = prodId.getInt();
		if(!isServed(id)) {
			egp.close();
			// The expected id reported is the first served id.
			for(ConnectWrongListener l : wrongIdListeners) l.wrongListener(productIds[0], id);
			return false;
		}
		// Ids up to and including compNr are accepted.
		if(compId.getInt() > compNr) {
			egp.close();
			for(ConnectWrongListener l : wrongCompatibilityListeners) l.wrongListener(compNr, compId.getInt());
			return false;
		}
		// Set before the state change so state listeners and the menu see the new port.
		connectPortName = pPort;
		setState(CONNECTED);
		fire(connectListeners);
		return true;
	}

	private boolean isServed(int pId) {
		for(int served : productIds) {
			// Example: served 0xFF12 accepts 0x0312 and 0xA512; served 0x0312 accepts only 0x0312.
			if((served & 0xFF00) == 0xFF00 ? (served & 0xFF) == (pId & 0xFF) : served == pId) return true;
		}
		return false;
	}

	private void close() {
		// Taken before the state changes, so disconnect listeners run only when a connection
		// ended, not after a failed attempt.
		boolean was = state == CONNECTED;
		egp.close();
		connectPortName = null;
		setState(IDLE);
		if(was) fire(disconnectListeners);
	}

	private void setState(int pState) {
		// Listeners run only on a real change.
		if(state == pState) return;
		state = pState;
		debug(LEVEL_DEBUG, "setState", "%d", pState);
		fire(stateListeners);
		updateMenu();
	}

	private void fire(List<ActionListener> pListeners) {
		// The action command is the state number, for example "0" for connected.
		for(ActionListener l : pListeners) l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(state)));
	}

	/**
	 * Synchronized because the timer thread and setSocketEnabled both call it.
	 */
	private synchronized void updatePortList() {
		ArrayList<String> ports = new ArrayList<String>(Arrays.asList(egp.getSerialPortNames()));
		// an open serial port is left out of the serial port names
		String connected = connectPortName;
		if(connected != null && !connected.equals(socketAlias) && !ports.contains(connected)) ports.add(connected);
		// The alias stays listed while connected through it, even after the socket is disabled.
		if(socketEnabled || socketAlias.equals(connected)) ports.add(socketAlias);
		// An unchanged list fires no events and leaves the menu alone.
		if(ports.equals(portList)) return;
		portList = ports;
		fire(portListListeners);
		updateMenu();
	}

	/**
	 * One item a port, the connected one selected; choosing one connects to it.
	 */
	private void updateMenu() {
		if(portMenu == null) return;
		// Swing components are built on the event thread, which reads the port list and the
		// connected port as they are when it runs.
		SwingUtilities.invokeLater(() -> {
			portMenu.removeAll();
			ButtonGroup group = new ButtonGroup();
			for(final String port : portList) {
				JRadioButtonMenuItem item = new JRadioButtonMenuItem(port, port.equals(connectPortName));
				item.addActionListener(e -> connect(port));
				group.add(item);
				portMenu.add(item);
			}
		});
	}

	public void addStateListener(ActionListener pListener) {
		stateListeners.add(pListener);
	}

	public void addPortListListener(ActionListener pListener) {
		portListListeners.add(pListener);
	}

	public void addConnectListener(ActionListener pListener) {
		connectListeners.add(pListener);
	}

	public void addDisconnectListener(ActionListener pListener) {
		disconnectListeners.add(pListener);
	}

	public void addWrongIdListener(ConnectWrongListener pListener) {
		wrongIdListeners.add(pListener);
	}

	public void addWrongCompatibilityListener(ConnectWrongListener pListener) {
		wrongCompatibilityListeners.add(pListener);
	}
}
