/*
 * Polls the ELM device for every registered data parameter while it is connected. One manager,
 * built on first request, hooks a connection listener into the communicator. Connection changes
 * start or stop a timer task that pushes each stored request to the communicator, unless its queue
 * already holds more than one round. The request list, connection flag, communicator and updater
 * are static and shared.
 */
package eg.elm.readings;

import eg.elm.ElmCommunicator;
import eg.elm.ElmConnectionStatus;
import eg.elm.ElmConnectionStatusListener;
import eg.elm.ElmRequest;
import eg.elm.commands.obd.DataParameter;
import eg.elm.commands.obd.DataRequest;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class ElmReadingsManager {
    
    private static ElmReadingsManager instance = null;
    
    private static boolean isconnected = false;
    private static ReadingUpdater readingUpdater = new ReadingUpdater();
    private static ElmCommunicator communicator;
    private static final List<ElmRequest> requestList = new CopyOnWriteArrayList<>();
    
    private ElmReadingsManager(ElmCommunicator communicator) {
        ElmReadingsManager.communicator = communicator;
        ElmReadingsManager.communicator.addConnectionListener(new ConnectionListener());
    }
    
    /**
     * Built lazily on the first call. The constructor registers the connection listener, so
     * connection changes before that call are not seen.
     */
    public static ElmReadingsManager getElmReadings() {
        if (instance == null) {
            instance = new ElmReadingsManager(ElmCommunicator.getElmCommunicator());
        }
        return instance;
    }
    
    private class ConnectionListener implements ElmConnectionStatusListener {

        @Override
        public synchronized void elmConnectionStatusChanged(ElmConnectionStatus status) {
            // Only a change of state acts: a repeated CONNECTED keeps the running task, and any
            // status other than CONNECTED counts as disconnected.
            boolean previousConnected = isconnected;
            isconnected = status == ElmConnectionStatus.CONNECTED;
            if (previousConnected != isconnected){
                if (isconnected) {
                    readingUpdater.start();
                } else {
                    readingUpdater.stop();
                }
            }
        }
    }
    
    public synchronized void addDataParameter(DataParameter pid) {
        // Polling is stopped while the list grows; a round already running iterates a copy of the
        // list. It is restarted only while connected; otherwise the connection listener starts it
        // on connect.
        readingUpdater.stop();
        // A parameter added twice is requested twice per round.
        requestList.add(DataRequest.getDataRequest(pid));
        if (isconnected) {
            readingUpdater.start();
        }
    }
    
    private static class ReadingUpdater {
        
        /**
         * One Timer thread serves every start. A cancelled TimerTask cannot be scheduled again, so
         * start builds a new task each time.
         */
        private Timer timer = new Timer();
        private TimerTask task = null;
        
        private synchronized void start() {
            stop();
            task = new TimerTask() {
                @Override
                public synchronized void run() {
                    int queueLength = communicator.getRequestQueueLenght();
                    System.out.println("Queue length: " + queueLength);
                    // A round is skipped while the backlog exceeds one round. With 3 requests, a
                    // queue of 4 skips the round, while a queue of 3 sends 3 more.
                    if (queueLength > requestList.size()) {
                        return;
                    } 
                    for (ElmRequest request : requestList) {
                        communicator.sendRequest(request);
                    }
                }
            };
            // First round after 300 ms, then every 250 ms; start cancels the task before, so
            // rounds never double up.
            timer.scheduleAtFixedRate(task, 300, 250);
        }
        
        private synchronized void stop() {
            if (task != null) {
                task.cancel();
                task = null;
            }
        }
    }
    
}
