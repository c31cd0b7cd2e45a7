/*
 * Performs a one-time analytics setup per watch device id: first-time auto-backup logging plus
 * status-preference registration, remembered in a per-device flag so it is done once. The
 * singleton subscribes to ConnectionManager when created, and both the constructor and every
 * onConnected callback post mCheckAndStartSALogging to a private HandlerThread. That task checks
 * the device id and connection, reads the flag from encryption-context preferences, and after the
 * work writes the flag and unsubscribes the listener.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.backuprestore.BNRUtil;

public class SALoggingHelper {

    private static final String TAG = SALoggingHelper.class.getSimpleName();

    /**
     * Volatile because it is written on the helper thread in onLooperPrepared and read on caller
     * threads in checkConnectionAndStart.
     */
    private volatile Handler mHandler = null;
    private Context mContext = null;
    private static final String LOG_PREFERENCE = "SA_LOG_PREF";
    private static volatile SALoggingHelper mInstance;

    private ConnectionManager.IEvents mConnectionListener = new ConnectionManager.IEvents(){
        @Override
        public void onConnected() {
            Log.d(TAG, "mConnectionListener - STATE_CONNECTED");
            checkConnectionAndStart();
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "mConnectionListener - STATE_DISCONNECTED");
        }

        @Override
        public void onReceived(Intent intent) {
        }
    };

    private Runnable mCheckAndStartSALogging = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "mCheckAndStartSALogging() called ----->");
            String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            // Returning early here keeps the listener subscribed, so the check runs again on the
            // next onConnected.
            if (deviceId == null) {
                Log.e(TAG, "mCheckAndStartSALogging() - deviceId == null");
                return;
            }
            if (!HostManagerInterface.getInstance().isConnected(deviceId)) {
                Log.e(TAG, "mCheckAndStartSALogging() - device not connected");
                return;
            }
            boolean isLoggingDone = false;
            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences(LOG_PREFERENCE, Context.MODE_PRIVATE);
            if (prefs != null) {
                isLoggingDone = prefs.getBoolean(deviceId, false);
            }
            Log.d(TAG, "mCheckAndStartSALogging() - isLoggingDone: " + isLoggingDone);
            // Already done for this device: stop listening for connection events and skip all
            // work.
            if (isLoggingDone) {
                ConnectionManager.getInstance().unsubscribe(mConnectionListener);
                return;
            }
            try {
                // Caught on its own so a failure in backup logging still lets status registration
                // and the done flag go through.
                BNRUtil.insertSALoggingForAutoBackupFirstTime(mContext, deviceId);
            } catch (Exception e) {
                Log.e(TAG, "exception in logging BNR settings - " + e.getMessage(), e);
            }
            SALogUtil.registerStatusPreference(mContext);
            SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences(LOG_PREFERENCE, Context.MODE_PRIVATE).edit();
            editor.putBoolean(deviceId, true);
            // commit writes synchronously, which is acceptable here because this task runs only on
            // the helper thread.
            editor.commit();
            ConnectionManager.getInstance().unsubscribe(mConnectionListener);
        }
    };

    /**
     * The thread is started before the first check, but onLooperPrepared runs asynchronously, so
     * mHandler may still be null and this call may only log; a later onConnected posts the check
     * again.
     */
    private SALoggingHelper(Context context) {
        mHandlerThread.start();
        mContext = context;
        ConnectionManager.getInstance().subscribe(mConnectionListener);
        checkConnectionAndStart();

    }

    /**
     * Field initialisers run before the constructor body even though this one is declared after
     * it, so the thread already exists when start() is called.
     */
    private final HandlerThread mHandlerThread = new HandlerThread("SALoggingHelperThread") {
        @Override
        protected void onLooperPrepared() {
            mHandler = new Handler(getLooper());
        }};

    /**
     * Double-checked locking on the volatile mInstance; only the first caller's context is kept
     * and later contexts are ignored.
     */
    public static SALoggingHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SALoggingHelper.class) {
                if (mInstance == null) {
                    mInstance = new SALoggingHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Posts rather than runs the check, so repeated connect events queue on the single thread; a
     * later run finds the flag set and returns early.
     */
    public void checkConnectionAndStart() {
        Log.d(TAG, "checkConnectionAndStart() called ----->");
        if (mHandler != null) {
            mHandler.post(mCheckAndStartSALogging);
        } else {
            Log.e(TAG, "onOOBECompleted() - mHandler==null");
        }
    }
}
