/*
 * Routes a set of broadcast actions to the watch-sync layer: message data changes, screen off,
 * read-status updates, notification clears, default SMS app changes, wear on/off updates and CMAS
 * alert stops. Data-change broadcasts are coalesced through the static TelephonyHandler, which
 * starts SATelephonyChangedService after one quiet second; screen-off and wear updates start the
 * same service at once. The four notification-clear branches send a NotiClearUpdate through
 * SASapServiceManager on a fresh named thread, and all four skip the send when
 * SASyncStateManager.getBlockSyncUnderMdec() returns true. sInstance is state shared between
 * onReceive and TelephonyHandler.getInstance.
 */
package com.samsung.accessory.saproviders.samessage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.SATelephonyChangedService;
import com.samsung.accessory.saproviders.samessage.SAWatchRelay;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel;
import com.samsung.accessory.saproviders.samessage.db.SAStopAlertDbUtils;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAEventType;
import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;
import com.samsung.accessory.saproviders.samessage.sync.SATelephonyChangedServiceHandler;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;

public class SAOtherIntentReceiver extends BroadcastReceiver {
    public static final String ACTION_SCREEN_OFF = "com.samsung.accessory.saproviders.SCREEN_OFF";

    public static final String ACTION_CHECK_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";
    public static final String ACTION_DATA_CHANGED = "com.samsung.accessory.saproviders.samessage.DATA_CHANGED";
    public static final String ACTION_STOP_CMAS_ALERT = "com.samsung.accessory.saproviders.samessage.STOP_CMAS_ALERT";
    public static final String ACTION_DELETE_MESSAGE_NOTIFICATION = "com.samsung.android.messaging.action.CLEAR_GROUP_NOTIFICATION";
    public static final String ACTION_DEFAULT_SMS_CHANGED = "com.samsung.accessory.saproviders.samessage.ACTION_DEFAULT_SMS_CHANGED";
    public static final String GEAR_WEAR_ONOFF_UPDATE = "android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE";

    /**
     * Extras read from sweep and CHECK_NOTIFICATION_ITEM broadcasts; a check broadcast that
     * carries NOTIFICATION_ITEM_ID is ignored.
     */
    private static final String EXTRA_NOTIFICATION_ID = "NOTIFICATION_ID";
    private static final String EXTRA_NOTIFICATION_ITEM_ID = "NOTIFICATION_ITEM_ID";
    private static final String EXTRA_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
    private static final String TAG = "GM/OtherIntentReceiver";
    private static final long UPDATE_BADGE_DELAY_MS = 1000L;

    /**
     * One TelephonyHandler shared by every receiver call; it is created on the first
     * ACTION_DATA_CHANGED and keeps the Context and looper of that first call.
     */
    private static TelephonyHandler sInstance;

    /**
     * Ids read from the CHECK_NOTIFICATION_ITEM extra; sendNotiClearUpdate maps each one to an
     * SAEventType.REAL_NAME entry.
     */
    private static final int NOTIFICATION_ID_SMS = 123;
    private static final int NOTIFICATION_ID_DDM = 888;
    private static final int NOTIFICATION_ID_CMAS = 1052;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Evaluated for every action, but only the clear-all and sweep branches use it: when
        // isSupport reports true for this key and level, those two branches send nothing.
        boolean isEnableUpdatedNoti = SASapNotificationCheckManager.getInstance().isSupport("Messaging/ProtocolVer", 2);
        String action = intent.getAction();
        // May be null; each branch that compares it with the package extra checks for null first,
        // so a null name means no clear update is sent.
        final String messagePackageName = SAPackageInfo.getMessagePackageName();

        if (ACTION_DATA_CHANGED.equals(action)) {
            // Delay the work by one second so that several intents arriving
            // close together are handled once.
            sInstance = TelephonyHandler.getInstance(context);
            // Dropping any pending message before re-posting restarts the one-second window:
            // intents at 0, 300 and 700 ms leave one message, which fires at 1700 ms.
            sInstance.removeMessages(0);
            Message message = sInstance.obtainMessage(0);
            sInstance.sendMessageDelayed(message, UPDATE_BADGE_DELAY_MS);
        } else if (ACTION_SCREEN_OFF.equals(action)) {
            Log.d(TAG, "ACTION_SCREEN_OFF");
            // Retargeting the received intent keeps its action, so the service sees
            // ACTION_SCREEN_OFF.
            intent.setClass(context, SATelephonyChangedService.class);
            SATelephonyChangedServiceHandler.beginStartingService(context, intent);
        } else if ("com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM_GEAR".equals(action)) {
            Log.d(TAG, "UPDATE_READ_STATUS_FROM_GEAR");
            SAWatchRelay.markAsRead(context, intent);
        } else if (action.equals("com.samsung.sms.action.CLEAR_ALL")) {
            Log.d(TAG, "NOTIFICATION_CLEAR_ALL");

            // Both conditions must hold, or no update reaches the watch; the send runs on its own
            // thread so onReceive returns without waiting for it.
            if (!isEnableUpdatedNoti && !SASyncStateManager.getBlockSyncUnderMdec()) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.NotiClearUpdate(true));
                    }
                }, "THR:SAOhterIntentReceiver:NotiClearAll").start();
            }
        } else if (action.equals("com.samsung.sms.action.SWEEP_NOTIFICATION")) {
            Log.d(TAG, "NOTIFICATION_CLEAR_MESSAGE");
            if (!isEnableUpdatedNoti && !SASyncStateManager.getBlockSyncUnderMdec()) {

                // Only sweeps of the messaging app's own notifications are forwarded; a missing or
                // different package extra ends the branch silently.
                if (messagePackageName != null && messagePackageName.equals(intent.getStringExtra(EXTRA_PACKAGE_NAME))) new Thread(new Runnable() {

                    @Override
                    public void run() {
                        SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.NotiClearUpdate(true));
                    }
                }, "THR:SAOhterIntentReceiver:NotiClearMessage").start();

            }
        } else if (action.equals("com.android.mms.NOTIFICATION_DELETED_ACTION")
                || action.equals(ACTION_DELETE_MESSAGE_NOTIFICATION)) {
            Log.d(TAG, "Quick Panel Clear");

            if (SASyncStateManager.getBlockSyncUnderMdec()) {
                Log.d(TAG, "getEnableSyncNotiClear is false");
                return;
            }

            // From O upward the branch stops after the block check, so quick panel deletions are
            // not forwarded there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return;
            }

            new Thread(new Runnable() {

                @Override
                public void run() {
                    SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.NotiClearUpdate(true));
                }
            }, "THR:SAOhterIntentReceiver:NotiDeleted").start();
        } else if (ACTION_DEFAULT_SMS_CHANGED.equals(action)) {
            Log.d(TAG, "Default SMS has been changed, sendDefaultSmsApplication()");
            // send new info to gear
            SAMessageDefaultChecker.getInstance(context).sendDefaultSmsApplication();
        } else if (ACTION_CHECK_NOTIFICATION_ITEM.equals(action)) {
            Log.d(TAG, "ACTION_CHECK_NOTIFICATION_ITEM received");
            // Works below M only; from M on the broadcast is logged and dropped before the block
            // check runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d(TAG, "over MOS, do nothing");
                return;
            }
            if (SASyncStateManager.getBlockSyncUnderMdec()) {
                Log.d(TAG, "getEnableSyncNotiClear is false");
                return;
            }

            // Accepts only whole-notification checks for the messaging package; a broadcast naming
            // a single item is left alone.
            if (messagePackageName != null && messagePackageName.equals(intent.getStringExtra(EXTRA_PACKAGE_NAME))
                    && !intent.hasExtra(EXTRA_NOTIFICATION_ITEM_ID)) {
                // -1 marks a missing id, for which sendNotiClearUpdate sends nothing.
                final int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
                Log.d(TAG, "NOTIFICATION_PACKAGE_NAME = " + intent.getStringExtra(EXTRA_PACKAGE_NAME));
                Log.d(TAG, "NOTIFICATION_ID = " + notificationId);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendNotiClearUpdate(notificationId);
                    }
                }, "THR:SAOhterIntentReceiver:CheckNotiItem").start();
            }
        } else if (GEAR_WEAR_ONOFF_UPDATE.equals(action)) {
            Log.d(TAG, "GEAR_WEAR_ONOFF_UPDATE");
            // Only the values 0 and 1 start a sync; any other stored value is logged and ignored.
            int mode = SASyncStateManager.getGearWearOnOffPref(context, "value");
            if (mode == 0 || mode == 1) {
                Log.d(TAG, "gear wear status changed run sync");
                intent.setClass(context, SATelephonyChangedService.class);
                SATelephonyChangedServiceHandler.beginStartingService(context, intent);
            }
        } else if (ACTION_STOP_CMAS_ALERT.equals(action)) {
            // Stop requests are dropped on USA configurations; elsewhere stopCmasAlertInd
            // validates the item id.
            if (!SAAccessoryConfig.isUSA()) {
                stopCmasAlertInd(intent);
            }
        }
    }


    /**
     * Runs on a worker thread, so the block flag is read again in case it changed after onReceive
     * checked it. The id picks the type: 123 gives REAL_NAME[1], 1052 gives REAL_NAME[3], 888
     * gives REAL_NAME[5]; any other id, such as 42, keeps the default REAL_NAME[1] and is still
     * sent. Only -1 sends nothing.
     */
    private void sendNotiClearUpdate(int notificationId) {
        if (SASyncStateManager.getBlockSyncUnderMdec()) {
            Log.d(TAG, "getEnableSyncNotiClear is false");
            return;
        }
        String notiType = SAEventType.REAL_NAME[1];
        Log.d(TAG, "message notification removed from quick panel, id = " + notificationId);

        switch (notificationId) {
            case NOTIFICATION_ID_SMS: {
                notiType = SAEventType.REAL_NAME[1];
            }
            break;
            case NOTIFICATION_ID_CMAS: {
                notiType = SAEventType.REAL_NAME[3];
            }
            break;
            case NOTIFICATION_ID_DDM: {
                notiType = SAEventType.REAL_NAME[5];
            }
            break;
            default:
                break;
        }

        if (notificationId != -1) {
            SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.NotiClearUpdate(true, notiType));
        }
    }

    private void stopCmasAlertInd(Intent intent) {
        // A missing extra yields -1, which the check below rejects along with 0 and negative ids.
        final int itemId = intent.getIntExtra("itemId", -1);
        if (itemId <= 0) {
            Log.d(TAG, "STOP_CMAS_ALERT" + " itemId is invalid");
            return;
        }
        Log.d(TAG, "STOP_CMAS_ALERT" + " itemId : " + itemId);

        // The insert runs before checkStopAlert, so the stop record exists when that check runs;
        // both happen off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SAStopAlertDbUtils.insertStopCmasAlert(SAProvidersApp.getContext(), itemId);
                SASapServiceManager.getInstance().checkStopAlert();
            }
        }, "THR:SAOhterIntentReceiver:stopCmasAlertInd").start();
    }

    /**
     * Lazily created singleton stored in the outer sInstance, reachable only through getInstance;
     * the no-argument Handler constructor binds it to the looper of the thread that first calls
     * getInstance.
     */
    public static class TelephonyHandler extends Handler {
        private Context mContext;

        private TelephonyHandler(Context context) {
            mContext = context;
        }

        public static TelephonyHandler getInstance(Context context) {
            // A later call with another Context returns the existing handler, which keeps the
            // first Context.
            if (null == sInstance) {
                sInstance = new TelephonyHandler(context);
            }
            return sInstance;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage " + msg.what);
            Intent intent;
            // Requested on every message, including unknown what values, before the switch.
            SASapNotificationCheckManager.getInstance().doBindService();
            switch (msg.what) {
                case 0:
                    Log.d(TAG, "REASON_DATACHANGED");
                    intent = new Intent(ACTION_DATA_CHANGED);
                    intent.setClass(mContext, SATelephonyChangedService.class);
                    // The forwarded intent carries no_delay set to true; the one-second wait has
                    // already happened in this handler.
                    intent.putExtra("no_delay", true);
                    SATelephonyChangedServiceHandler.beginStartingService(mContext, intent);
                    break;
                default:
                    Log.d(TAG, "handleMessage : default action.");
                    break;
            }
        }
    }
}
