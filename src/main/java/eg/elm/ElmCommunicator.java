/*
 * Keeps one shared connection to an ELM327 adapter on a serial port, opened through RXTX.
 * searchForPorts fills the name-to-identifier map and tells port listeners which names arrived or
 * departed. connect only accepts names from that map, so a scan must come first. connect opens the
 * port at 38400 baud, 8N1, and confirms the device with a synchronous identify command. Only then
 * does it set CONNECTED, which starts a timer that sends queued requests one at a time and reads
 * each reply up to the '>' prompt. Every status change starts or stops that timer and is passed on
 * to connection listeners, and an optional text area receives log lines.
 */
package eg.elm;

import eg.elm.commands.at.AtCommand;
import eg.elm.commands.at.AtRequest;
import eg.elm.exceptions.NotAnElmDeviceException;
import eg.elm.exceptions.ResponseProcessingError;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.RXTXPort;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JTextArea;

public class ElmCommunicator {

    /**
     * Created on the first call to getElmCommunicator and shared after that.
     */
    private static ElmCommunicator communicator = null;
    private JTextArea debuggTextArea = null;
    private final List<AvailablePortsChangeListener> availablePortsListeners;
    private final List<ElmConnectionStatusListener> connectionListeners;

    private Enumeration ports = null;


    /**
     * Serial ports found by past scans, keyed by name; an entry is removed only when a later scan
     * no longer lists it.
     */
    private final HashMap<String, CommPortIdentifier> portMap = new HashMap<>();
    /**
     * The queue is static and thread-safe, as the timer thread polls it while callers add to it.
     */
    private static Queue<ElmRequest> requestQueue = new ConcurrentLinkedQueue<>();

    private CommPortIdentifier selectedPortIdentifier = null;
    private SerialPort serialPort = null;

    private InputStream input = null;
    private OutputStream output = null;
    /**
     * The request that the timer task most recently took from the queue.
     */
    private ElmRequest currentRequest = null;
    private ElmConnectionStatus connectionStatus = ElmConnectionStatus.DISCONNECTED;
    /**
     * Set while the timer task is exchanging with the adapter, so ticks that arrive meanwhile
     * return at once; sendRequestAndWait also clears it.
     */
    private boolean communicatingNow = false;
    private RequestSender requestSender;

    /**
     * The last log message, reused by each method that writes to the text area.
     */
    String logText = "";

    private ElmCommunicator() {
        availablePortsListeners = new ArrayList<>();
        connectionListeners = new ArrayList<>();
        requestSender = new RequestSender();
    }


    /**
     * Double-checked locking: only the first caller builds the instance, and every later call
     * returns that same object.
     */
    public static ElmCommunicator getElmCommunicator() {

        if (communicator == null) {
            synchronized (ElmCommunicator.class) {
                if (communicator == null) {
                    communicator = new ElmCommunicator();
                }
            }
        }
        return communicator;
    }

    public void setDebuggTextArea(JTextArea debuggTextArea) {
        this.debuggTextArea = debuggTextArea;
    }

    public void addAvailablePortsChangeListeners(AvailablePortsChangeListener availablePortsListener) {
        this.availablePortsListeners.add(availablePortsListener);
    }

    public void addConnectionListener(ElmConnectionStatusListener connectionListener) {
        this.connectionListeners.add(connectionListener);
    }

    /**
     * The timer runs only while CONNECTED; listeners get the new status even when it equals the
     * old one.
     */
    private void setConnectionStatus(ElmConnectionStatus newStatus) {
        ElmConnectionStatus oldStatus = connectionStatus;
        System.out.println("status changed to " + newStatus);
        this.connectionStatus = newStatus;

        switch (newStatus) {
            case CONNECTED:
                System.out.println("start");
                requestSender.start();
                break;
            case CONNECTING:
                requestSender.stop();
                break;
            case DISCONNECTED:
                requestSender.stop();
                break;
        }

        for (ElmConnectionStatusListener ecsl : connectionListeners) {
            ecsl.elmConnectionStatusChanged(this.connectionStatus);
        }

    }

    public ElmConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    

    int searchPInv = 0;

    public boolean isCommunicatingNow() {
        return communicatingNow;
    }

    public int getRequestQueueLenght() {
        return requestQueue.size();
    }

    /**
     * This does nothing unless the status is DISCONNECTED, so the map cannot change under an open
     * connection.
     */
    public void searchForPorts() {



        if (connectionStatus == ElmConnectionStatus.DISCONNECTED) {

            ports = CommPortIdentifier.getPortIdentifiers();
            HashMap<String, CommPortIdentifier> newPortMap = new HashMap<>();

            while (ports.hasMoreElements()) {

                CommPortIdentifier currPort = (CommPortIdentifier) ports.nextElement();
                String portName = currPort.getName();

                // Non-serial ports, such as parallel ones, are never listed.
                if (currPort.getPortType() != CommPortIdentifier.PORT_SERIAL)
                    continue;

                newPortMap.put(portName, currPort);

                // each scan makes new identifiers; an older one stays owned once its port was opened
                if (portMap.put(portName, currPort) == null) {
                    for (AvailablePortsChangeListener apcl : availablePortsListeners) apcl.availablePortArrived(portName);
                }
            }


            // only the first departed port is removed per call
            for (String portName : portMap.keySet()) {
                if (!newPortMap.containsKey(portName)) {
                    portMap.remove(portName);
                    for (AvailablePortsChangeListener apcl : availablePortsListeners)
                        apcl.availablePortDeparted(portName);
                    // Besides limiting removals to one per call, leaving the loop right after
                    // removing avoids iterating a key set that has just changed.
                    break;
                }
            }
        }
    }


    /**
     * Names come out in the map's hash order, not sorted.
     */
    public String[] getAvailablePortNames() {
        String[] result = new String[portMap.size()];
        this.portMap.keySet().toArray(result);
        return result;
    }

    /**
     * Milliseconds that open waits for the port to become free.
     */
    static final int TIMEOUT = 2000;

    /**
     * Status goes to CONNECTING after the argument checks, so a bad name leaves it unchanged.
     */
    public void connect(String portName) throws IllegalArgumentException, NotAnElmDeviceException {

        if (portName == null) {
            throw new IllegalArgumentException("null portName");
        }

        // Kept so a failed identification can name the port in NotAnElmDeviceException.
        selectedPortIdentifier = portMap.get(portName);
        if (selectedPortIdentifier == null) {
            throw new IllegalArgumentException("Port: \"" + portName + " doesn't exist in portMap");
        }

        setConnectionStatus(ElmConnectionStatus.CONNECTING);

        CommPort commPort;
        try {

            commPort = selectedPortIdentifier.open(this.getClass().getName(), TIMEOUT);
            serialPort = (SerialPort) commPort;


            if (commPort instanceof RXTXPort) {
                RXTXPort rtp = (RXTXPort) commPort;
                // Only RXTX ports get these settings; other CommPort types keep their defaults.
                rtp.setSerialPortParams(38400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            } else {
                System.out.println("not rxtx port");
            }

            logText = portName + " opened successfully.";

            if (this.debuggTextArea != null) {

                this.debuggTextArea.setForeground(Color.black);
                this.debuggTextArea.append(logText  + "\n");
            }



        } catch (PortInUseException e) {
            // A busy port puts the status back to DISCONNECTED and rescans, so listeners see the
            // current list.
            System.err.println(e.getMessage());
            if (this.debuggTextArea != null) {

                logText = portName + " is in use. (" + e.toString() + ")";

                this.debuggTextArea.setForeground(Color.red);
                this.debuggTextArea.append(logText + "\n");
            }
            setConnectionStatus(ElmConnectionStatus.DISCONNECTED);
            this.searchForPorts();
            return;
        } catch (UnsupportedCommOperationException e) {
            // serialPort was already assigned before the parameter call failed, so it can be
            // closed here.
            serialPort.close();
            System.err.println(e.getMessage());
            if (this.debuggTextArea != null) {

                logText = portName + " is in use. (" + e.toString() + ")";

                this.debuggTextArea.setForeground(Color.red);
                this.debuggTextArea.append(logText + "\n");
            }
            setConnectionStatus(ElmConnectionStatus.DISCONNECTED);
            this.searchForPorts();
            return;
        }

        // CONNECTED is set only after the device identified itself, which starts the request
        // timer; streams that failed to open drop the port.
        if (initIOStream()) setConnectionStatus(ElmConnectionStatus.CONNECTED); else disconnect();


    }

    /**
     * This sends the description and echo-off commands synchronously and logs both replies, but
     * only when a text area is set.
     */
    private void readElmInfo() throws IOException, ResponseProcessingError {

        if (debuggTextArea != null) {
            ElmResponse resp;
            resp = sendRequestAndWait(AtRequest.getAtRequest(AtCommand.DEVICE_DESCRIPTION));
            debuggTextArea.append(resp.toString() + "\n");
            resp = sendRequestAndWait(AtRequest.getAtRequest(AtCommand.ECHO_OFF));
            debuggTextArea.append(resp.toString() + "\n");
        }

    }

    /**
     * Returns true only if the reply to the identify command contains "ELM327". An IOException
     * returns false, and connect then disconnects. Any other outcome disconnects here and throws
     * NotAnElmDeviceException.
     */
    public boolean initIOStream() throws NotAnElmDeviceException {
        System.out.println("init io steam");
        ElmResponse response = null;
        try {
            input = serialPort.getInputStream();
            output = serialPort.getOutputStream();

            int data=0;
            int avail = input.available();
            if (avail > 0) {
                System.out.println("input avali: " + avail);

                StringBuilder sb = new StringBuilder();
                // Bytes already waiting on the line are drained first, so they are not read as
                // part of the identify reply.
                while (data != -1 && input.available() > 0) {
                    data = input.read();

                    System.out.println(" * data read:" + data);
                    // append(int) writes each byte as a decimal number, so a '>' shows up as 62.
                    sb.append(data);
                }

                System.err.println(sb.toString());
                if (debuggTextArea != null) {
                    debuggTextArea.append(sb.toString());
                }
            }


            response = sendRequestAndWait(AtRequest.getAtRequest(AtCommand.IDENTYFY_YOURSELF));
            // bytes another program left in the adapter's line spoil the first command: once more
            if (response == null || !response.toString().contains("ELM327")) response = sendRequestAndWait(AtRequest.getAtRequest(AtCommand.IDENTYFY_YOURSELF));

        } catch (IOException e) {
            if (debuggTextArea != null) {

                logText = "I/O Streams failed to open. (" + e.toString() + ")";

                this.debuggTextArea.setForeground(Color.red);
                this.debuggTextArea.append(logText + "\n");

            }

            return false;
        } catch (ResponseProcessingError ex) {


            // A processing error is only logged; the response check below then decides the result.
            if (debuggTextArea != null) {

                System.err.println(ex.toString());
                logText = "I/O Streams failed to open. (" + ex.toString() + ")";

                this.debuggTextArea.setForeground(Color.red);
                this.debuggTextArea.append(logText + "\n");
            }
        }

        // response is null when no reply arrived within the wait, and that is treated the same as
        // a non-ELM device.
        if (response != null && response.toString().contains("ELM327")) {
            return true;

        } else {
            disconnect();
            throw new NotAnElmDeviceException(this.selectedPortIdentifier.getName());
        }

    }

    /**
     * The status is set before anything is closed, so the timer task is cancelled before the
     * streams go away.
     */
    public void disconnect() {
        try {
            setConnectionStatus(ElmConnectionStatus.DISCONNECTED);

            // No port has been opened yet, so there is nothing to close.
            if (serialPort == null) {
                return;
            }
            serialPort.close();
            input.close();
            output.close();
            logText = "Disconnected.";

            if (this.debuggTextArea != null) {

                this.debuggTextArea.setForeground(Color.red);
                this.debuggTextArea.append(logText + "\n");
            }


        } catch (Exception e) {
            logText = "Failed to close " + serialPort.getName() + "(" + e.toString() + ")";
            if (this.debuggTextArea != null) {

                this.debuggTextArea.setForeground(Color.red);
                this.debuggTextArea.append(logText + "\n");

            }

        }
    }

    /**
     * Requests are only queued here. They are sent once the timer runs, so requests added while
     * disconnected wait for the next CONNECTED.
     */
    public void sendRequest(ElmRequest request) {
        requestQueue.add(request);
    }

    /**
     * This writes the command and CR LF, waits 200 ms once, then reads only if bytes have already
     * arrived, up to the '>' prompt or the end of the stream. It returns null when nothing came
     * back in time. It is used during connect, before the timer is started.
     */
    private ElmResponse sendRequestAndWait(ElmRequest request) throws IOException, ResponseProcessingError {

        System.out.println("send requeat and wait");
        ElmResponse elmResponse = null;
        System.out.println(request.getCommandBytes());
        output.write(request.getCommandBytes());
        output.flush();
        output.write(new byte[]{ElmUtils.CR_CHAR, ElmUtils.LF_CHAR});
        output.flush();
        StringBuilder response = new StringBuilder();

        int data = 0;
        try {
            // An interrupt only cuts the wait short.
            Thread.sleep(200);
        } catch (InterruptedException ex) {

        }

        if (input.available() > 0) {

            while (data != ElmUtils.PROMPT_CHAR) {

                data = input.read();
                if (data == -1) {

                    break;
                }

                response.append((char) data);
            }

            elmResponse = request.processResponse(response.toString());

        }

        this.communicatingNow = false;
        return elmResponse;
    }

    /**
     * Wraps one Timer. start schedules a task every 10 ms after a 10 ms delay, and stop cancels
     * that task while the Timer thread stays alive for the next start.
     */
    private class RequestSender {

        private Timer timer = new Timer();
        private TimerTask timerTask;

        RequestSender() {
            this.timerTask = null;
        }

        private synchronized void start() {

            this.timerTask = new TimerTask() {

                @Override
                public synchronized void run() {

                    if (communicatingNow) {
                        System.out.println("now processing skip");
                        return;
                    }
                    if (!requestQueue.isEmpty()) {
                        communicatingNow = true;
                        // poll takes requests in the order sendRequest added them.
                        currentRequest = requestQueue.poll();

                        System.out.println("Processing request");
                        try {
                            byte[] reqCommnd = currentRequest.getCommandBytes();

                            System.out.println("Sending request command: " + new String(reqCommnd));

                            output.write(currentRequest.getCommandBytes());
                            output.write(new byte[]{ElmUtils.CR_CHAR, ElmUtils.LF_CHAR});
                            output.flush();

                            StringBuilder response = new StringBuilder();

                            int data = 0;

                            // The read blocks until the prompt arrives, holding the timer thread;
                            // a fixed-rate Timer then runs the delayed ticks in quick succession.
                            while (data != ElmUtils.PROMPT_CHAR) {

                                data = input.read();
                                if (data == -1) {
                                    break;
                                }

                                response.append((char) data);
                            }
                            // The returned response is dropped here.
                            currentRequest.processResponse(response.toString());
                        } catch (IOException e) {
                            logText = "Failed to write data. (" + e.toString() + ")";
                            if (debuggTextArea != null) {
                                debuggTextArea.setForeground(Color.red);
                                debuggTextArea.append(logText + "\n");
                            }
                            // A failed exchange disconnects, which cancels this task, and rescans
                            // ports.
                            disconnect();
                            searchForPorts();
                        } catch (ResponseProcessingError ex) {
                            // A processing error only drops this request; the queue goes on with
                            // the next one.
                            System.err.println(ex.getMessage());
                        }

                        // Cleared after both success and handled errors, so the next tick can take
                        // another request.
                        communicatingNow = false;
                    }
                }
            };

            this.timer.scheduleAtFixedRate(timerTask, 10, 10);

        }

        /**
         * cancel stops later runs; a run already in progress finishes.
         */
        private void stop() {

            if (this.timerTask != null) this.timerTask.cancel();

        }


    }


}
