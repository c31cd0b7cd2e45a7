/*
 * Runs one step of a fixed back-off schedule. Each run asks HMeSIMManager for download info, then
 * asks the handler to re-post it after the next interval. Once the intervals are used up, it
 * resets the schedule and asks for polling to stop. With 8 intervals, a schedule makes 9 requests
 * over 7290 seconds, and only the last is flagged last_polling.
 */
package com.samsung.android.hostmanager.eSimManager.backend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

public class PollingTask implements Runnable {
    private static final String TAG = PollingTask.class.getSimpleName();

    /**
     * Delays in milliseconds between consecutive runs: 30 s, 1 min, 5 min twice, 10 min, 30 min
     * twice, 40 min.
     */
    private static int[] mPollingTimeIntervals = { 30 * 1000, 60 * 1000, 300 * 1000, 300 * 1000, 600 * 1000, 1800 * 1000, 1800 * 1000, 2400 * 1000 };
    /**
     * Static, so the step index is shared by every PollingTask; it is set back to 0 when the schedule finishes.
     */
    private static int mLastTimeIndex = 0;

    private Handler mHandler;
    private String mDeviceID;
    private String mEsAddress;


    public PollingTask(String deviceID, String esAddress) {
        mDeviceID = deviceID;
        mEsAddress = esAddress;
    }

    /**
     * Must be set before run(), which sends every message through this handler.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    @Override
    public void run() {
        EsimLog.d(TAG, "PollingTask() - timeInterval : " + mLastTimeIndex);
        // True only on the run after the last interval, when the index has reached 8.
        requestCheckDownloadInfo(mLastTimeIndex >= mPollingTimeIntervals.length);

        if (mLastTimeIndex < mPollingTimeIntervals.length) {
            EsimLog.d(TAG, "PollingTask() - schedule next polling");
            requestPostDelayed(mPollingTimeIntervals[mLastTimeIndex]);
            // Incremented after the send, so the first run (index 0) schedules the second one
            // 30000 ms later.
            mLastTimeIndex++;
        } else {
            EsimLog.d(TAG, "PollingTask() - schedule finished : stop polling");
            mLastTimeIndex = 0;
            mHandler.sendEmptyMessage(7807);
        }
    }

    private void requestCheckDownloadInfo(boolean isLastPolling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("last_polling", isLastPolling);
        bundle.putString("es_address", mEsAddress);

        HMeSIMManager.getInstance().requestDownloadInfo(mDeviceID, bundle);
    }

    private void requestPostDelayed(int delay) {
        Bundle bundle = new Bundle();
        bundle.putInt("delay_polling", delay);

        Message msg = mHandler.obtainMessage(7806);
        msg.setData(bundle);

        mHandler.sendMessage(msg);
    }
}
