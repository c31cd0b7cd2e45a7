/*
 * Turns incoming action intents into messages for a background handler thread, which runs message
 * database sync or resync. onStartCommand maps each known action to a message code, clears a
 * pending message with the same code for most actions, and posts it after 3 seconds unless the
 * "no_delay" extra is set. The handler checks SMS read permission, binds the notification check
 * service, runs the sync, then unbinds and finishes the start id. An unrecognised action posts
 * code 10, which only finishes the start id.
 */
package com.samsung.accessory.saproviders.samessage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;
import com.samsung.accessory.saproviders.samessage.sync.SATelephonyChangedServiceHandler;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.accessory.saproviders.samessage.utils.SAMessagePermissionCheck;

public class SATelephonyChangedService extends Service {
    private static final String TAG = "GM/TelephonyChangedService";
    /**
     * Because most actions remove their pending message before posting, repeated intents within
     * this window restart the delay and collapse into one sync.
     */
    private static final long UPDATE_BADGE_DELAY_MS = 3000; // 3 seconds
    private static final int SYNC_ALL = 1;
    private static final int SYNC_AM = 2;

    Context mContext;

    /**
     * Static handler set in onCreate; onStartCommand queues nothing while it is null.
     */
    private static TelephonyHandler sTelephonyHandler = null;
    private Looper mServiceLooper;

    public class TelephonyHandler extends Handler {
        private Context mContext;
        private SASyncMsg mSyncMsg;

        private TelephonyHandler(Context context, Looper looper) {
            super(looper);
            mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage " + msg.what);
            // arg1 carries the service start id, which must be finished on every path.
            int serviceId = msg.arg1;
            boolean bSynchronized = false;

            // 10 means "nothing to handle": only finish the started service
            if (!SAMessagePermissionCheck.hasSMSReadPermissionCheck()
                    || msg.what == 10) {
                SATelephonyChangedServiceHandler.finishStartingService(SATelephonyChangedService.this, serviceId);
                return;
            }

            mSyncMsg = new SASyncMsg(mContext);
            try {
                SASapNotificationCheckManager.getInstance().doBindService();
                // Codes 1 and 6 call dbReSync with true as the second argument, and codes 2 and 5
                // with false. Code 0 and any other code call dbSync.
                switch (msg.what) {
                    case 0:
                        mSyncMsg.dbSync(mContext, bSynchronized, msg.what);
                        break;
                    case 1:
                        mSyncMsg.dbReSync(mContext, true, msg.what, true);
                        break;
                    case 2:
                    case 5:
                        mSyncMsg.dbReSync(mContext, false, msg.what, true);
                        break;
                    case 6:
                        mSyncMsg.dbReSync(mContext, true, msg.what, true);
                        break;
                    default:
                        mSyncMsg.dbSync(mContext, bSynchronized, msg.what);
                        break;
                }
                Log.d(TAG, "handleMessage : operation completed.");
            } catch (Exception e) {
                Log.d(TAG, "Problem occurred in handleMessage:" + e.getMessage());
                e.printStackTrace();
            } finally {
                SASapNotificationCheckManager.getInstance().doUnbindService();
                SATelephonyChangedServiceHandler.finishStartingService(SATelephonyChangedService.this, serviceId);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mContext = getApplicationContext();
        // The looper is owned by the service and quit in onDestroy.
        HandlerThread thread = new HandlerThread("TelephonyChangedService",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        sTelephonyHandler = new TelephonyHandler(this, mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returning here posts no message, so this start id is never passed to
        // finishStartingService.
        if (intent == null) {
            Log.d(TAG, "onStartCommand(), intent is null");
            return START_NOT_STICKY;
        }

        if (sTelephonyHandler == null) {
            Log.d(TAG, "onStartCommand(), sTelephonyHandler is null");
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        Message msg = null;

        if ("com.samsung.accessory.saproviders.samessage.mde.MESSAGE_STATUS_CHANGED".equals(action)) {
            msg = sTelephonyHandler.obtainMessage(0);
        } else if ("com.samsung.accessory.saproviders.samessage.DATA_CHANGED".equals(action)
                && SAMessageDefaultChecker.getInstance(mContext).isSupportedDataChangeSync()) {
            sTelephonyHandler.removeMessages(0);
            msg = sTelephonyHandler.obtainMessage(0);
        } else if ("com.samsung.accessory.saproviders.SCREEN_OFF".equals(action)) {
            sTelephonyHandler.removeMessages(1);
            msg = sTelephonyHandler.obtainMessage(1);
        } else if ("com.samsung.accessory.saproviders.samessage.ACTION_ATTACHED".equals(action)) {
            sTelephonyHandler.removeMessages(2);
            msg = sTelephonyHandler.obtainMessage(2);
        } else if ("com.samsung.accessory.saproviders.MMSI_CHANNEL_CHANGED".equals(action)) {
            sTelephonyHandler.removeMessages(5);
            msg = sTelephonyHandler.obtainMessage(5);
        } else if ("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE".equals(action)) {
            sTelephonyHandler.removeMessages(6);
            msg = sTelephonyHandler.obtainMessage(6);
        }

        // Holds the result of sendMessageDelayed: false means the message could not be queued.
        boolean isAttached = true;
        if (msg != null) {
            msg.arg1 = startId;
            boolean bNoDelay = intent.getBooleanExtra("no_delay", false);

            if (bNoDelay) {
                isAttached = sTelephonyHandler.sendMessageDelayed(msg, 0);
            } else {
                isAttached = sTelephonyHandler.sendMessageDelayed(msg, UPDATE_BADGE_DELAY_MS);
            }
        } else {
            Log.d(TAG, "onStartCommand msg is null");
            // Code 10 makes the handler only finish this start id.
            sTelephonyHandler.removeMessages(10);
            Message stopMsg = sTelephonyHandler.obtainMessage(10);
            stopMsg.arg1 = startId;
            isAttached = sTelephonyHandler.sendMessageDelayed(stopMsg, 0);
        }

        if (!isAttached) {
            Log.e(TAG, "******** fail **************");
            Log.e(TAG, "insert handler event into the handler queue ");
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Quitting the looper discards any pending messages, so their start ids are not finished
        // by the handler.
        if (mServiceLooper != null) {
            mServiceLooper.quit();
            mServiceLooper = null;
        }
    }

    /**
     * Limit-notification on maps to SYNC_AM, off to SYNC_ALL.
     */
    private int getArgs2(boolean isLimitNotification) {
        return ((isLimitNotification) ? SYNC_AM : SYNC_ALL);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
