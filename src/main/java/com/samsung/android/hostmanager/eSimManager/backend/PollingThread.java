/*
 * Hosts the looper thread on which a PollingTask runs. run() prepares a looper, binds a handler,
 * posts the task at once and loops. requestDelayPolling re-posts the same task after the requested
 * delay, and quit() drops pending posts and ends the loop. setPollingTask must precede start(), or
 * run() returns at once.
 */
package com.samsung.android.hostmanager.eSimManager.backend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

public class PollingThread extends Thread {
    private static final String TAG = PollingThread.class.getSimpleName();

    /**
     * Written on the polling thread in run() and read by quit() from another thread, hence
     * volatile.
     */
    private volatile Looper mLooper;

    private Handler mPolingThread;
    private PollingTask mPollingTask = null;
    /**
     * Turns true only once the looper and handler exist, so it reads false just after start().
     */
    public boolean mIsPollingStarted = false;

    public boolean isRunningPolling() {
        EsimLog.d(TAG, "isRunningPolling() - mIsPollingStarted : " + mIsPollingStarted);
        return mIsPollingStarted;
    }

    public void setPollingTask(PollingTask pollingTask, Handler handler) {
        mPollingTask = pollingTask;
        mPollingTask.setHandler(handler);
    }

    public String getDeviceID() {
        return mPollingTask.getDeviceID();
    }

    @Override
    public void run() {
        EsimLog.d(TAG, "run()");

        if (mPollingTask == null) {
            EsimLog.e(TAG, "run() - mPollingTask is null.");
            return;
        }

        Looper.prepare();
        mPolingThread = new Handler();
        mPolingThread.post(mPollingTask);

        mLooper = Looper.myLooper();
        mIsPollingStarted = true;
        // Blocks until quit() calls mLooper.quit().
        Looper.loop();
    }

    public void quit() {
        EsimLog.d(TAG, "quit()");

        if (mPolingThread != null) {
            // Pending delayed runs are removed before the looper is quit.
            mPolingThread.removeCallbacks(mPollingTask);
            mPolingThread = null;
        }

        mPollingTask = null;

        if (mLooper != null) {
            mLooper.quit();
        }

        mIsPollingStarted = false;
    }

    public void requestDelayPolling(Bundle param) {
        EsimLog.d(TAG, "requestDelayPolling()");
        int delay = param.getInt("delay_polling");
        mPolingThread.postDelayed(mPollingTask, delay);
    }
}
