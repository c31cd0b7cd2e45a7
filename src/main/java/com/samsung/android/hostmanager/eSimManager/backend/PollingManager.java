/*
 * Runs a repeating download-info poll for a device and relays its schedule between threads.
 * startPolling wires a new PollingTask to a main-looper handler and starts a fresh PollingThread.
 * After each run the task sends code 7806 to schedule its next run on the polling thread, or 7807
 * to end polling through stopPolling. getInstance creates the single instance lazily.
 */
package com.samsung.android.hostmanager.eSimManager.backend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

public class PollingManager {

    private static final String TAG = PollingManager.class.getSimpleName();

    private static PollingManager mPollingManager = null;

    /**
     * Replaced on every accepted startPolling; the constructor's unstarted thread lets
     * isRunningPolling answer false before any start.
     */
    private PollingThread mPollingThread;

    private PollingManager() {
        mPollingThread = new PollingThread();
    }

    /**
     * Runs on the main thread, so PollingTask messages are handled there rather than on the
     * polling thread.
     */
    private Handler mPollingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            EsimLog.d(TAG, "handleMessage() - msg : " + msg.what);

            switch (msg.what) {
                case 7806: // schedule next polling
                    mPollingThread.requestDelayPolling(msg.getData());
                    break;
                case 7807: // stop polling
                    stopPolling();
                    break;
                default:
                    break;
            }
        }
    };

    public static PollingManager getInstance() {
        if (mPollingManager == null) {
            mPollingManager = new PollingManager();
        }

        return mPollingManager;
    }

    /**
     * Ignores the request while isRunningPolling() reports true. Otherwise it attaches a new task
     * and starts it on a new thread, as a stopped thread cannot be started again.
     */
    public void startPolling(String deviceID, String esAddress) {
        EsimLog.d(TAG, "startPolling() - deviceID : " + deviceID);

        if (mPollingThread.isRunningPolling()) {
            EsimLog.e(TAG, "startPolling() - polling is running.");
            return;
        }

        PollingTask pollingTask = new PollingTask(deviceID, esAddress);
        mPollingThread = new PollingThread();
        mPollingThread.setPollingTask(pollingTask, mPollingHandler);
        mPollingThread.start();
    }

    public void stopPolling() {
        EsimLog.d(TAG, "stopPolling()");

        // Only logs when nothing is running; quit() is still called either way.
        if (!mPollingThread.isRunningPolling()) {
            EsimLog.e(TAG, "stopPolling() - polling is stop.");
        }

        mPollingThread.quit();
    }
}
