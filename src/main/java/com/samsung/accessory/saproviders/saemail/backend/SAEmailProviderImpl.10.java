package com.samsung.accessory.saproviders.saemail.backend;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.setting.SAEmailAccountInfoXml;
import com.samsung.android.app.watchmanager.plugin.libfactory.devicepolicy.DevicePolicyManagerFactory;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SASocket;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class SAEmailProviderImpl extends SAAgentV2 {
    private static Context sContext = null;
    private static String TAG = "SAEmailProviderImpl";
    private static String mConnectedPeerId = "0";
    private static HashMap<Integer, SANotiProviderConnection> mConnectionsMap;
    private static HashMap<Long, SAEmailRetryDataStructure> mRetryItems = new HashMap<Long, SAEmailRetryDataStructure>();
    private static int waitTime = 40000;
    private long mLostTime = -1;
    private String mLostDescription = null;
    private AttDownTimer mAttDownTimer = null;
    private TimerTask mAttDownDelayTask = null;
    private final Handler mWakeHandler = new Handler();
    private final Handler mDismissKeyguardHandler = new Handler();
    private Handler mMessageHandler = null;
    private IUHostManagerInterface mIUHostManager = null;

    public static interface RequestFindPeerAgentsListener {
        void onRequest(int reqId);
    }

    private class SAEmailAccountColorObserver extends ContentObserver {
        public SAEmailAccountColorObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // A color change passes false and an account change passes true. Both re-check the
            // account data and send it only if it changed.
            sendAccountDataIfChanged(false);
        }
    }

    private class SAEmailAccountObserver extends ContentObserver {
        public SAEmailAccountObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            SAEmailNotiLogs.LogI("SAEmailAccountObserver", "uri : " + uri);
            sendAccountDataIfChanged(true);
        }
    }

    private class SANotiProviderConnection extends SASocket {
        private static final String TAG = "SAEmailProviderConnection";
        private int mConnectionId;

        public SANotiProviderConnection() {
            super(SANotiProviderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            SAEmailNotiLogs.LogE(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
        }

        /*
         * Called when the peer agent sends data on a channel
         */
        @Override
        public void onReceive(int channelId, byte[] data) {
            // The payload is decoded with the platform default charset.
            String dataString = new String(data);
            String dataStringforLog = null;
            try {
                // If masking throws, the log line prints "null" in place of the data, but the raw
                // string is still passed on unchanged.
                dataStringforLog = hideSensitiveData(dataString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SAEmailNotiLogs.LogI(TAG, "This is response received" + dataStringforLog + " _mConnectionId : " + mConnectionId);
            onDataAvailableonChannel(String.valueOf(mConnectionId), channelId, dataString);
        }

        @Override
        protected void onServiceConnectionLost(int errorCode) {
            // The lost connection's id is removed from the shared map, and the time and
            // description are kept so the loss can be reported later.
            SAEmailNotiLogs.LogE(TAG, "onServiceConnectionLost  for peer = " + mConnectionId + " error code =" + errorCode);

            mLostTime = System.currentTimeMillis();
            if (mConnectionsMap != null) {
                Date lostDate = new Date(mLostTime);
                mLostDescription = "Connection ID" + '-' + mConnectionId + '-' + "is removed ";
                mLostDescription += lostDate.toString();

                mConnectionsMap.remove(mConnectionId);
            }
        }
    }

    private boolean isAllowBT() {
        DevicePolicyManager dpm = (DevicePolicyManager) sContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        final int btMode = DevicePolicyManagerFactory.get().getAllowBluetoothMode(dpm);
        boolean result;
        // Only mode 2 counts as Bluetooth allowed; any other mode is logged and treated as
        // disallowed.
        if ( btMode != 2 ) {
            result = false;
            SAEmailNotiLogs.LogI(TAG, "btMode : " + btMode);
        } else {
            result = true;
        }
        return result;
    }
    private static class WakeLock {
        private static PowerManager.WakeLock sWakeLock;

        /**
         * Any earlier lock is released first, so at most one screen-waking lock is held at once.
         * It also expires by itself after 5 s.
         */
        static synchronized void acquire(final Context context) {
            if (sWakeLock != null) {
                sWakeLock.release();
            }

            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            sWakeLock.acquire(5000);
        }

        static synchronized void release() {
            if (sWakeLock != null) {
                sWakeLock.release();
                sWakeLock = null;
            }
        }
    }

    private void dismissKeyguard() {
        // The lock is released after 3 s, before its own 5 s timeout. The keyguard dismissal runs
        // at 100 ms, once the screen has begun to wake.
        WakeLock.acquire(getApplicationContext());
        mWakeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WakeLock.release();
            }
        }, 3000);

        /* Dismiss the keyguard shortly after waking the screen */
        mDismissKeyguardHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissKeyguardInternal();
            }
        }, 100);
    }

    private boolean cannotSyncDueToGearWearOff() {
        // Sync is blocked only when the setting limits messages to wearing time and the Gear is
        // reported as not worn.
        return canSendMsgOnlyWearingGear() && SAEmailConfig.isWearOn == false;
    }

    private boolean cannotSyncDueToScreenIsOn() {
        // Sync is blocked while the phone screen is on, unless messages may also be sent while the
        // phone is in use.
        return SAEmailUtils.isScreenOn(sContext) && canSendMsgAlsoWhileUsingPhone() == false;
    }
    private static class AttDownTimer {
        private long mMsgId;
        private long mAttId;
        Timer mTimer = null;

        AttDownTimer(long msgId, long attId){
            mMsgId = msgId;
            mAttId = attId;
            mTimer = new Timer();
        }

        public boolean compare(long msgId, long attId){
            return (mMsgId == msgId && mAttId == attId);
        }

        /**
         * The ids are set to -1 so a cancelled timer no longer matches a real message and
         * attachment pair in compare.
         */
        public void cancel(){
            mMsgId = -1;
            mAttId = -1;
            mTimer.cancel();
        }

        public void schedule(TimerTask task, long value){
            mTimer.schedule(task, value);
        }
    }

    private class LocalBinder extends Binder {
        public SAEmailProviderImpl getService() {
            return SAEmailProviderImpl.this;
        }
    }

    private class RetrySendingEmailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The old seqId comes from the alarm intent. A missing extra gives 0, which only
            // matches an entry stored under seqId 0.
            long preSeqId = intent.getLongExtra("seqId", 0);
            SAEmailNotiLogs.LogI(TAG, "RetrySendingEmailReceiver, get oldSeqId = " + preSeqId);
            // The current value is read first and the shared counter is then advanced, so this
            // resend claims an id no later message will reuse.
            long currentSeqId = SAEmailProviderImpl.getSeqId();
            SAEmailProviderImpl.increaseSeqId();
            SAEmailNotiLogs.LogI(TAG, "RetrySendingEmailReceiver, get newSeqId = " + currentSeqId);

            requestConnect();

            // The lookup, the seqId check, the resend and the re-keying of mRetryItems all happen
            // under one lock, so another thread never sees the entry under both the old and the
            // new seqId or under neither.
            synchronized (mRetryItems) {
                SAEmailRetryDataStructure retryData = mRetryItems.get(preSeqId);
                // A missing entry or a mismatched seqId means the retry was already answered or
                // re-keyed, so a stale alarm falls through and does nothing.
                if (retryData != null && preSeqId == retryData.getSeqId()) {
                    SAEmailNotiLogs.LogI(TAG, "remain retry count = " + retryData.getRetryCount());
                    if (retryData.getRetryCount() > 0) {
                        SAEmailNotiLogs.LogI(TAG, "Retry message seqId : " + retryData.getSeqId());
                        // The entry is re-keyed to the fresh seqId so that a reply to the resent
                        // message can find it; replies that still carry the old seqId no longer
                        // match.
                        retryData.setSeqId(currentSeqId);
                        String jsonString = retryData.getJsonString();
                        JSONObject jsonType = null;
                        try {
                            jsonType = new JSONObject(jsonString);
                            // The seqId inside the stored JSON is rewritten to match the new key.
                            // If parsing fails, the old JSON string is sent unchanged and still
                            // carries the old seqId.
                            jsonType.put("seqId", currentSeqId);
                            jsonString = jsonType.toString();
                            retryData.setJsonString(jsonString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        write(mConnectedPeerId, jsonString);

                        mRetryItems.remove(preSeqId);
                        mRetryItems.put(currentSeqId, retryData);

                        // Each retry pushes the next alarm a further waitTime (40000 ms) on from
                        // the previous target. For example, a first target of T becomes T+40000,
                        // then T+80000.
                        retryData.setTimerToRetryAt(retryData.getTimerToRetryAt() + waitTime);
                        retryData.startAlarmService();
                        // The count drops only after a resend. An entry that starts at 2 is resent
                        // twice, and the next alarm after that deletes it from the pending queue.
                        retryData.setRetryCount(retryData.getRetryCount() - 1);

                        // The pending queue row is keyed by the old seqId, so it is passed along
                        // with the new id to keep the row in step with mRetryItems.
                        updateRetryCountForPendingQueue(preSeqId, currentSeqId, retryData.getRetryCount());
                    } else {
                        deleteFromPendingQueueTable(preSeqId);
                        mRetryItems.remove(preSeqId);
                    }
                }
            }
        }
    }

    private static class PackageStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
                    || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                SAEmailNotiLogs.LogI(TAG, "check email package status by action " + action );
                // Installing or removing any package re-checks which email app is present, since
                // the email type decides which package names are accepted.
                SAEmailConfig.updateEmailType(context, true);
            }
        }
    }

    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SAEmailNotiLogs.LogI(TAG, "NotificationReceiver ACTION :" + action);

            // Every action is ignored on a device that is not a Samsung device.
            if (SAEmailConfig.isSamsungDevice == false) {
                Log.i(TAG, "This is not samsung device. Cannot support Emailprovider");
                return;
            }

            SAEmailNotiLogs.LogI(TAG,"received action " + action );
            if ("com.samsung.android.hostmanager.DEVICEINFO_CONNECTED".equals(action)) {
                SAEmailNotiLogs.LogI(TAG, "EMAIL HOSTMANGER_CONNECTED");
                SAEmailNotiLogs.LogI(
                        TAG,
                        intent.getStringExtra("modelNumber") + ", "
                                + intent.getStringExtra("swVersion")
                                + ", " + intent.getStringExtra("devicePlatform")
                );

                SAEmailAccountInfoXml accountInfoXml = SAEmailAccountInfoXml.getAccountInfoXml(sContext);
                // A connection is requested only when at least one account is saved, so a device
                // with no accounts never opens a channel.
                if ( accountInfoXml != null && accountInfoXml.getAccountInfoList().size() > 0 ) {
                    requestConnect();
                }

            } else if ("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE".equals(action)) {
                SAEmailConfig.setWearOn(intent.getIntExtra("value", 0));
                SAEmailNotiLogs.LogI(TAG,"GEAR_WEAR_ONOFF_SETTING_UPDATE :: " + intent.getIntExtra("value", 0) + SAEmailConfig.isWearOn);
                // When the Gear is not worn and messages are limited to wearing time, the wear
                // change starts no sync.
                if (cannotSyncDueToGearWearOff()) {
                    return;
                }

                if (isSupportFullSync()) {
                    if (isAlerted()) {
                        SAEmailNotiLogs.LogI(TAG, "there is alert item during ACTIVE! so, SYNC NOTI");
                        if (getAccountInfoList().size() > 0) {
                            requestLatestTimeStamp(-1,false,false);
                        }
                    }
                } else {
                    sendAlertedClearedDbItems();
                }
            } else if ("android.accessory.device.action.DETACHED".equals(action)) {
                SAEmailNotiLogs.LogI(TAG, "EMAIL HOSTMANGER_DISCONNECTED");
                // The unbind is attempted only while a host manager binding is held.
                // IllegalArgumentException from an already-unbound connection is logged, and the
                // reference is then always cleared.
                if ( mIUHostManager != null ) {
                    try {
                        sContext.unbindService(mHMServiceConn);
                    } catch( IllegalArgumentException ex ) {
                        SAEmailNotiLogs.LogE(TAG, "EMAIL HOSTMANGER_DISCONNECTED : " + ex.getMessage() );
                    }
                }
                mIUHostManager = null;
            } else if ("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM".equals(action)) {
                String packageName = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");

                if (SAEmailConfig.isNewEmail()) {
                    // With the new email app only its sync or provider package counts, and
                    // otherwise only the legacy package counts. Alerts from other packages are
                    // dropped here.
                    if (!"com.samsung.android.email.sync".equals(packageName) && !"com.samsung.android.email.provider".equals(packageName)) {
                        return;
                    }
                } else {
                    if (!"com.android.email".equals(packageName)) {
                        return;
                    }
                }

                SAEmailNotiLogs.LogI(TAG, "ACTION_NEW_EMAIL_COME_IN");
                // Alert (1) and check (2) work is handed to mMessageHandler rather than done
                // inside the broadcast callback. That handler must be set before these actions
                // arrive.
                Message msg = mMessageHandler.obtainMessage(1, intent);
                mMessageHandler.sendMessage(msg);

            } else if ("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(action)) {
                Message msg = mMessageHandler.obtainMessage(2 ,intent);
                mMessageHandler.sendMessage(msg);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                SAEmailNotiLogs.LogI(TAG, "ACTION_SCREEN_OFF");

                // wearing setting
                if (cannotSyncDueToGearWearOff()) {
                    SAEmailNotiLogs.LogI(TAG, "Blocked by wearing setting");
                    return;
                }

                // Both paths run on SAEmailUtils.runAsync, so the account XML and email database
                // work is kept out of the receiver callback.
                if (isSupportFullSync()) {
                    SAEmailUtils.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            if (isScreenOffButDoNotHaveToSync()) {
                                return;
                            }

                            if (getAccountInfoList().size() > 0) {
                                requestLatestTimeStamp(-1,true,false);
                            }
                        }

                    });
                } else {
                    SAEmailUtils.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            sendAlertedClearedDbItems();
                            // Reconcile the saved account info
                            SAEmailAccountInfoXml.reconcileAccountInfoXml(sContext);
                            SAEmailAccountInfoXml accountInfoXml = new SAEmailAccountInfoXml();
                            if (accountInfoXml.loadOrCreateXml(sContext)) {
                                if (accountInfoXml.getAccountInfoList().size() > 0) {
                                    if (isTransportTypeBT()) {
                                        updateStatesAsEmailDB();
                                        sendEmailMailStateInd(false);
                                    }
                                }
                            }
                        }

                    });
                }

                SAEmailNotiLogs.LogI(TAG, "ACTION_SCREEN_OFF ends");

            } else if ("android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(action)) {
                SAEmailNotiLogs.LogI(TAG, "LOGIN_ACCOUNTS_CHANGED_ACTION");
                if ( !SAEmailConfig.isAfterOOSEmail(sContext) ) {
                    sendAccountDataIfChanged(true);
                }
            } else if ("com.android.email.intent.action.REPLY_BACKGROUND_SENT".equals(action) || "com.samsung.android.email.intent.action.REPLY_BACKGROUND_SENT".equals(action)) {
                sendReplySentResponse(intent);
            } else if ("com.android.email.intent.action.SEND_BACKGROUND_SENT".equals(action) || "com.samsung.android.email.intent.action.SEND_BACKGROUND_SENT".equals(action)) {
                sendSentResponse(intent);
            } else if ("com.samsung.android.email.intent.action.NOTIFY_DOWNLOAD_ATTACHMENT_SUCCESS".equals(action)) {
                {
                    long itemId = intent.getLongExtra("MESSAGE_ITEM_ID", -1);
                    if (intent.getBooleanExtra("MESSAGE_SHOW_IMAGE", false)) {
                        sendInlineImageDownloadRes(itemId);
                    } else {
                        sendAttachmentDownloadRes(intent);
                    }
                }

            } else if ("com.samsung.android.email.intent.action.NOTIFY_DOWNLOAD_ATTACHMENT_FAILED".equals(action)) {
                final long msgId = intent.getLongExtra("MESSAGE_ITEM_ID", -1);
                final long attId = intent.getLongExtra("ATTACHMENT_ITEM_ID", -1);
                // A pending timer for the same message and attachment is stopped so that only one
                // failure reply goes out for that pair.
                if(mAttDownTimer != null && mAttDownTimer.compare(msgId, attId)){
                    mAttDownTimer.cancel();
                }
                // A timer for a different pair is replaced without being cancelled, so its task
                // still runs and still sends its own failure reply.
                mAttDownTimer = new AttDownTimer(msgId, attId);
                // The failure reply is held back for 3 s. The task clears both fields before
                // sending, so a later failure for the same pair starts a fresh timer.
                mAttDownDelayTask = new TimerTask() {
                    @Override
                    public void run() {
                        mAttDownDelayTask = null;
                        mAttDownTimer = null;
                        SAEmailNotiLogs.LogI(TAG, "attDownTimer Expired");
                        sendAttachmentRes(attId, msgId, "", false);
                    }
                };
                mAttDownTimer.schedule(mAttDownDelayTask, 3*1000);
            } else if ("com.samsung.android.email.intent.action.ACTION_ACCESSORY_REMOTE_WIPE".equals(action)) {
                sendRemoteWipeMessage();
            } else if ("com.samsung.android.email.intent.action.ACTION_ACCOUNT_SYNC_ON_OFF_CHANGED".equals(action)) {
                int accountId = intent.getIntExtra("accountId", -1);
                int syncOnOff = intent.getIntExtra("sync_on_off", -1);

                // Both extras must be present; -1 is the default when either one is missing.
                if(accountId == -1 || syncOnOff == -1){
                    return;
                }
                // Only 1 means sync on. Any other value that is present, such as 0, is treated as
                // sync off.
                if(syncOnOff == 1){
                    sendMessagesForSyncOn(accountId);
                }
                else{
                    sendSyncOffMessage(accountId, "email-sync-off-req");
                }
            }
        }
    }

    private static class GearSupportList {
        public boolean isAckSupport;
        public boolean isSyncableIgnoreNotiSetting;
        public boolean isSyncOffSupport;
        public boolean isSupportFullSync;
        public String gearName;
        public HashMap<String,Boolean> policySupportList;

        /**
         * All capabilities start off false and the name starts empty, so anything a Gear does not
         * report stays unsupported.
         */
        private GearSupportList() {
            super();
            isAckSupport = false;
            isSyncableIgnoreNotiSetting = false;
            isSyncOffSupport = false;
            isSupportFullSync = false;
            gearName = "";
            policySupportList = new HashMap<String,Boolean>();
        }

    }

}
