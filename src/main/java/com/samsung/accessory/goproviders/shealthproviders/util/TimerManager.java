/*
 * Keeps one shared sync-timer state: a running flag and a Handler. When a MSG_SYNC_TIMER_EXPIRED
 * message reaches that Handler, it calls stopTimer. stopTimer clears the flag and drops any
 * further queued expiry messages. getInstance creates the instance on first use, and the Handler
 * binds to the Looper of the thread that makes that first call.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import android.os.Handler;
import android.os.Message;

public class TimerManager {

    private static final String TAG = WLOG.prefix + TimerManager.class.getSimpleName();
    /**
     * Read through isExecuting and cleared by stopTimer.
     */
    private boolean isExecuting = false;

    private static TimerManager mSyncTimerManager = null;

    private syncTimerHandler msyncTimerHandler = null;
    public final int MSG_SYNC_TIMER_EXPIRED = 10001;

    // constructor
    private TimerManager() {
        // The no-argument Handler constructor needs a Looper on the current thread, so the first
        // getInstance call must run on such a thread or construction throws.
        msyncTimerHandler = new syncTimerHandler();
    }

    // singleton
    public static TimerManager getInstance() {
        if (mSyncTimerManager == null) {
            mSyncTimerManager = new TimerManager();
        }
        return mSyncTimerManager;
    }

    private class syncTimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            WLOG.i(TAG, " what : " + what);
            switch (what) {
                case MSG_SYNC_TIMER_EXPIRED:
                    WLOG.i(TAG, " MSG_SYNC_TIMER_EXPIRED");
                    // Expiry goes through stopTimer, so the flag and the message queue end up as
                    // after a manual stop.
                    stopTimer();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * is Running if value is true setTimer is Running if value is false not running
     */
    public boolean isExecuting() {
        return isExecuting;
    }

    private void setExecuting(boolean isRunning) {
        this.isExecuting = isRunning;
    }

    public void stopTimer() {
        WLOG.i(TAG, " stop sync Timer");
        if (msyncTimerHandler != null) {
            WLOG.i(TAG, " stop Timer");
            setExecuting(false);
            // Removes only queued messages with this what code; other messages on the handler
            // stay.
            msyncTimerHandler.removeMessages(MSG_SYNC_TIMER_EXPIRED);
        } else {
            WLOG.i(TAG, " msyncTimerHandler is null!");
        }
    }


}
