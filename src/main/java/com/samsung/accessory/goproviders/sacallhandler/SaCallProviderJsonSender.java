/*
 * Turns call events into JSON messages and sends them to every connection held in
 * SACallServiceConnectionRepository. Each message goes through sendString, which writes it on a
 * background thread with id 104, or adds it to SACallPendingDataRepository when no connection
 * exists. processServiceConnectionResponse later flushes that queue. Missed-call and voice-mail
 * messages may instead be kept in mPendingMissedCall or mPendingVoiceMail, based on the wear,
 * screen, dock, cover and keyguard state reported through the on...StateChanged setters, until
 * sendPendingJson delivers them. Missed calls are read from the call log, and most send methods
 * return early while any connection uses transport type 16.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl.CallConnectionServiceJSon;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl.CnapJson;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl.ContactNameJson;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl.GeneralCommandJson;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl.ImageStructureJson;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl.MissedCallJson;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl.RttStateJson;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl.SmartCallItemJson;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl.VoiceMailJson;
import com.samsung.accessory.goproviders.sacallhandler.model.SACallPendingDataRepository;
import com.samsung.accessory.goproviders.sacallhandler.model.SACallServiceConnectionRepository;
import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Several threads touch this state. sendVoiceMailInformation, sendMissedCallInformation and
 * sendMissedCallNotificationClear are synchronized on the instance, and the worker started by
 * sendPendingJson clears held messages under that same lock.
 */
class SaCallProviderJsonSender {
    private static final String TAG = "SaCallProviderJsonSender";

    private Context mContext;
    private KeyguardManager mKeyguardManager;
    /**
     * The flag from the constructor. When false, missed calls are never sent or counted as
     * enabled, and it is also passed to the SACallHandlerUtils sub-ID and phone-ID lookups.
     */
    private boolean mIsSamsungDevice;

    /**
     * Before any state callback arrives, the device is assumed to be worn, screen on, undocked and
     * cover open. With these defaults isDeviceActive then depends only on the keyguard.
     */
    private boolean mIsWearOn = true;
    private boolean mIsScreenOn = true;
    private boolean mIsDocked = false;
    private boolean mIsCoverOpened = true;
    /**
     * Content URI queried by processMissedCallInformation for new missed calls.
     */
    private Uri mCurrentCallQueryUri;
    /**
     * Newest missed-call row ID and row count from the last send. processMissedCallInformation
     * uses them to skip a repeat, and both go back to 0 when the missed calls are cleared.
     */
    private long mLastMissedCallId = 0;
    private int mMissedCallCount = 0;
    /**
     * Retry budget for a missed-call query that returns no rows. It is set to 2 after a successful
     * read, and it starts at 0, so the first empty query ever only refills it and does not retry.
     */
    private int mSendMissedCallRetryCount = 0;

    /**
     * A value other than idle means a call is in progress when a connection comes up.
     * processServiceConnectionResponse then resends the notification flag and HD voice status.
     */
    private int mPrevCallState = TelephonyManager.CALL_STATE_IDLE;
    private IUHostManagerInterface mIUHostManager;
    private ICHostManagerInterface mICHostManager;
    /**
     * Messages held back instead of sent. They are replaced by newer sends, cleared by the send
     * methods, and delivered once by sendPendingJson.
     */
    private String mPendingMissedCall = null;
    private String mPendingVoiceMail = null;

    /**
     * Written by setVoiceMailInformation and read by sendVoiceMailInformation, so the setter must
     * run first or the message carries null and zero values.
     */
    private String mVoiceMailEnabledTaskNumber;
    private int mVoiceMailEnabledTaskCount;
    private long mVoiceMailEnabledTaskTime;

    /**
     * Incremented before each flush of the pending queue and reset once the loop completes. It
     * passes 3 only when earlier flushes stopped before the reset, and the whole queue is then
     * dropped.
     */
    private int mPendingRetryCount = 0;

    /**
     * Handler(Callback) binds to the Looper of the thread that builds this object, so message 105
     * runs processMissedCallInformation on that thread.
     */
    private Handler mHandler = new Handler(new HandlerCallBack());

    SaCallProviderJsonSender(Context context, boolean isSamsungDevice, Uri currentCallQueryUri) {
        mContext = context;
        // The keyguard service is fetched once. If it is null, isDeviceActive treats the device as
        // unlocked.
        mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        mIsSamsungDevice = isSamsungDevice;
        mCurrentCallQueryUri = currentCallQueryUri;
    }

    /**
     * These setters only record flags. Nothing is sent until a later send or sendPendingJson reads
     * them.
     */
    void onWearingStateChanged(boolean isWearOn) {
        mIsWearOn = isWearOn;
    }

    void onScreenStateChanged(boolean isScreenOn) {
        mIsScreenOn = isScreenOn;
    }

    void onDockedStateChanged(boolean isDocked) {
        mIsDocked = isDocked;
    }

    void onCoverStateChanged(boolean isCoverOpened) {
        mIsCoverOpened = isCoverOpened;
    }

    /**
     * Both host manager interfaces stay null until set. Every query method below falls back to a
     * fixed default while its interface is null.
     */
    void setIUHostManager(IUHostManagerInterface hostManager) {
        mIUHostManager = hostManager;
    }
    void setICHostManager(ICHostManagerInterface hostManager) {
        mICHostManager = hostManager;
    }

    void setPrevCallState(int prevCallState) {
        mPrevCallState = prevCallState;
    }

    /**
     * Returns true when mICHostManager is null or the remote call throws, so messages are held
     * whenever the device is not worn. Otherwise it asks about the first connected device ID.
     */
    private boolean getShowWhileWearingGear() {
        boolean isShowWhileWearingGear = true;
        if (mICHostManager == null) {
            CSLog.e(TAG, "getShowWhileWearingGear, mICHostManager IS NULL");
            return isShowWhileWearingGear;
        }

        try {
            isShowWhileWearingGear = mICHostManager.getShowWhileWearingGear(getConnectedDeviceID());
        } catch (RemoteException e) {
            CSLog.e(TAG, "getShowWhileWearingGear Error " + e);
            e.printStackTrace();
        }
        CSLog.i(TAG,"getShowWhileWearingGear - " + isShowWhileWearingGear);
        return isShowWhileWearingGear;
    }

    /**
     * Takes the first ID of the remote list. A null manager, a RemoteException, a null or empty
     * list, or a null first entry all yield an empty string instead of null.
     */
    private String getConnectedDeviceID() {
        List<String> connectedDeviceIDList = null;
        try {
            if (mICHostManager != null) {
                connectedDeviceIDList = mICHostManager.getConnectedWearableDeviceID();
            }
        } catch (RemoteException e) {
            CSLog.e(TAG, "getConnectedDeviceID Error " + e);
            e.printStackTrace();
        }

        String connectedDeviceID = null;
        if (connectedDeviceIDList != null && !connectedDeviceIDList.isEmpty()) {
            connectedDeviceID = connectedDeviceIDList.get(0);
        }
        if (connectedDeviceID == null) {
            connectedDeviceID = "";
        }
        CSLog.i(TAG,"getConnectedDeviceID - " + connectedDeviceID);
        return connectedDeviceID;
    }

    /**
     * Docked always counts as inactive and is checked before the other states. Otherwise the
     * device is active only when cover open, screen on and keyguard unlocked all hold. For
     * example, screen on and unlocked but cover closed gives false.
     */
    private boolean isDeviceActive() {
        boolean locked = false;
        if (mKeyguardManager != null) {
            locked = mKeyguardManager.isKeyguardLocked();
        }

        // The keyguard is queried before this check, even though a docked device returns without
        // using it.
        if(mIsDocked) {
            CSLog.d(TAG, "isDeviceActive, DOCKED is ACTIVE");
            return false;
        }

        if (mIsCoverOpened && mIsScreenOn && !locked) {
            CSLog.d(TAG, "isDeviceActive, DEVICE IS AWAKE AND UNLOCKED AND UNCOVER :: ACTIVE");
            return true;
        } else {
            CSLog.d(TAG, "isDeviceActive, INACTIVE");
            return false;
        }
    }

    /**
     * Auto-reject currently means only isPrayModeOn. The result sets the block flag on missed-call
     * messages.
     */
    private boolean isAutoReject() {
        return isPrayModeOn();
    }

    private boolean isPrayModeOn() {
        boolean isPrayModeOn = false;
        try {
            // Reads the flag from another package's shared preferences through a restricted
            // package context, wrapped by FileEncryptionUtils. If that package is not installed,
            // NameNotFoundException is caught and the result stays false.
            Context ctx = mContext.createPackageContext("com.sec.android.settings.praymodewidget", Context.CONTEXT_RESTRICTED);
            isPrayModeOn = FileEncryptionUtils.getEncryptionContext(ctx).getSharedPreferences("PraymodePreference", Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS).getBoolean("isPrayCallModeOn", false);
            CSLog.i(TAG, "isPrayModeOn " + isPrayModeOn);
        } catch (PackageManager.NameNotFoundException e) {
            CSLog.e(TAG, "isPrayModeOn error " + e.toString());
        }
        return isPrayModeOn;
    }

    /**
     * True means the remote "show while using phone" setting is off, so messages should be held. A
     * null manager gives false, but an exception thrown by the remote call leaves the initial
     * true.
     */
    private boolean isNotificationLimitationEnabled() {
        boolean isEnabled = true;
        try {
            if (mIUHostManager != null) {
                isEnabled = !mIUHostManager.getShowWhileUsingPhoneSetting(null);
            } else {
                isEnabled = false;
            }
        } catch (Exception e) {
            CSLog.e(TAG, "isNotificationLimitationEnabled Error " + e);
            e.printStackTrace();
        }
        CSLog.i(TAG, "isNotificationLimitationEnabled [" + isEnabled + "]");
        return isEnabled;
    }

    /**
     * Returns false at once for the device flag being false. Otherwise the result is true unless
     * getDevicesToSend("call") returns null, and a null manager or an exception keeps it true.
     */
    private boolean isMissedCallNotificationEnabled() {
        if (!mIsSamsungDevice) {
            return false;
        }

        boolean isEnabled = true;
        try {
            if (mIUHostManager != null) {
                isEnabled = mIUHostManager.getDevicesToSend("call") != null;
            }
        } catch (Exception e) {
            CSLog.e(TAG, "isMissedCallNotificationEnabled Error " + e);
            e.printStackTrace();
        }
        CSLog.i(TAG, "isMissedCallNotificationEnabled [" + isEnabled + "]");
        return isEnabled;
    }

    /**
     * Same test as the missed-call check but without the device flag, so voice mail counts as
     * enabled on any device unless the remote list is null.
     */
    private boolean isVoiceMailNotificationEnabled() {
        boolean isEnabled = true;
        try {
            if (mIUHostManager != null) {
                isEnabled = mIUHostManager.getDevicesToSend("call") != null;
            }
        } catch (Exception e) {
            CSLog.e(TAG, "isVoiceMailNotificationEnabled Error " + e);
            e.printStackTrace();
        }
        CSLog.i(TAG, "isVoiceMailNotificationEnabled [" + isEnabled + "]");
        return isEnabled;
    }

    /**
     *
     * @return true, if it should be sent to Gear.
     */
    private boolean isCallEnabled() {
        boolean isEnabled = true; // it's default value
        // With no host manager the method returns the default true and logs nothing.
        if (mIUHostManager != null) {
            try {
                if (mIUHostManager != null) {
                    isEnabled = mIUHostManager.getDevicesToSend("call") != null; // if it's null, that means Call is disabled.
                }
            } catch (Exception e) {
                CSLog.e(TAG, "isCallEnabled, VirtualCallPackage Error " + e);
                e.printStackTrace();
            }

            CSLog.i(TAG, "isCallEnabled VirtualCallPackage [" + isEnabled + "]");
        }

        return isEnabled;
    }

    /**
     * True when at least one connection in the repository is connected and its peer accessory
     * reports transport type 16. The keys are copied first so iteration does not run on the live
     * key set.
     */
    private boolean isSCSConnection() {
        boolean isSCSConnection = false;
        if (SACallServiceConnectionRepository.getInstance().size() > 0) {
            ArrayList<Integer> transactionIdList = new ArrayList<Integer>(SACallServiceConnectionRepository.getInstance().keySet());
            for (int transactionId : transactionIdList) {
                SACallHandlerService.SecCallHandlerProviderConnectionHandler connection = SACallServiceConnectionRepository.getInstance().get(transactionId);
                if (connection.isConnected() && connection.getConnectedPeerAgent().getAccessory().getTransportType() == 16) {
                    isSCSConnection = true;
                }
            }
        }
        return isSCSConnection;
    }

    /**
     * Returns false when no connection exists, and queues the string only if putToQue is set.
     * Otherwise it returns true as soon as the worker thread starts, before any bytes are written,
     * so true does not mean delivered.
     */
    private boolean sendString(final String jsonString, boolean putToQue) {
        if (SACallServiceConnectionRepository.getInstance().size() == 0) {
            CSLog.i(TAG, "sendString, ConnectionsMap is empty - isPending: " + putToQue);
            if (putToQue) {
                putJsonStringToQue(jsonString);
            }
            return false;
        }

        // The worker takes its own key snapshot when it runs, so it may see different connections
        // than the size check did. One try surrounds the whole loop, so an exception ends the pass
        // for the remaining connections.
        Thread thread = new Thread("THR:SACallProviderThread") {
            @Override
            public void run() {
                try {
                    ArrayList<Integer> transactionIdList = new ArrayList<Integer>(SACallServiceConnectionRepository.getInstance().keySet());
                    for (int transactionId : transactionIdList) {
                        SACallHandlerService.SecCallHandlerProviderConnectionHandler connection = SACallServiceConnectionRepository.getInstance().get(transactionId);
                        CSLog.i(TAG, "sendString, ConnectionsMap found are " + transactionId + ", " + jsonString.length());
                        connection.send(104, jsonString.getBytes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

        return true;
    }

    /**
     * Before a voicemail_request or missed_call_ message is added, queued entries with that prefix
     * are removed, so at most the newest of each kind waits. New entries go to index 0, so the
     * queue holds the newest first.
     */
    private void putJsonStringToQue(String jsonString) {
        ArrayList<String> queue = SACallPendingDataRepository.getInstance();
        if (!queue.isEmpty() && jsonString.startsWith("{\"identifier\":\"voicemail_request")) {
            SACallPendingDataRepository.removePendingData("{\"identifier\":\"voicemail_request");
        }

        if (!queue.isEmpty() && jsonString.startsWith("{\"identifier\":\"missed_call_")) {
            SACallPendingDataRepository.removePendingData("{\"identifier\":\"missed_call_");
        }

        queue.add(0, jsonString);
        CSLog.i(TAG, "putJsonStringToQue, pendingList size: " + queue.size());
    }

    /**
     * The gates run on the caller's thread. If the device is not worn and the show-while-wearing
     * setting is true, nothing is sent; with checkActive, an active device also blocks the send.
     * In either case the held messages stay for a later call.
     */
    void sendPendingJson(boolean checkActive) {
        CSLog.d(TAG, "sendPendingJson");
        if (!mIsWearOn && getShowWhileWearingGear()) {
            return;
        }

        if (checkActive && isDeviceActive()) {
            return;
        }

        Thread thread = new Thread("THR:SACallHandlerService") {
            @Override
            public void run() {
                // Both fields are read once, so the identity test in the clearing block can tell
                // whether a newer message replaced one of them during the send.
                final String pendingMissedCall = mPendingMissedCall;
                final String pendingVoiceMail = mPendingVoiceMail;
                // Returning here skips the clearing block, so held messages survive until a
                // connection exists.
                if (SACallServiceConnectionRepository.getInstance().size() == 0) {
                    CSLog.i(TAG, "sendPendingJson, There is no connection");
                    return;
                }

                try {
                    ArrayList<Integer> transactionIdList = new ArrayList<Integer>(SACallServiceConnectionRepository.getInstance().keySet());
                    for (int transactionId : transactionIdList) {
                        CSLog.i(TAG, "sendPendingJson, ConnectionsMap found are " + transactionId);
                        SACallHandlerService.SecCallHandlerProviderConnectionHandler connection = SACallServiceConnectionRepository.getInstance().get(transactionId);
                        if (pendingMissedCall != null) {
                            CSLog.i(TAG, "sendPendingJson, mPendingMissedCall");
                            connection.send(104, pendingMissedCall.getBytes());
                        } else {
                            CSLog.i(TAG, "sendPendingJson, mPendingMissedCall is null");
                        }

                        if (pendingVoiceMail != null) {
                            CSLog.i(TAG, "sendPendingJson, mPendingVoiceMail");
                            connection.send(104, pendingVoiceMail.getBytes());
                        } else {
                            CSLog.i(TAG, "sendPendingJson, mPendingVoiceMail is null");
                        }
                    }
                } catch (Exception e) {
                    CSLog.e(TAG, "sendPendingJson, Error occurred while send " + e);
                    e.printStackTrace();
                }
                // Both held messages are cleared after the attempt even if a send threw, unless a
                // newer one was held meanwhile, so each is delivered at most once.
                synchronized (SaCallProviderJsonSender.this) {
                    if (mPendingMissedCall == pendingMissedCall) {
                        mPendingMissedCall = null;
                    }
                    if (mPendingVoiceMail == pendingVoiceMail) {
                        mPendingVoiceMail = null;
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Called when a connection is established. It refreshes in-call state, replays the pending
     * queue, and then tries to deliver a held missed call.
     */
    void processServiceConnectionResponse() {
        // While a call is not idle and no transport-16 connection exists, the new peer gets the
        // notification flag and the HD voice incoming status at once.
        if (mPrevCallState != TelephonyManager.CALL_STATE_IDLE && !isSCSConnection()) {
            CSLog.i(TAG, "processServiceConnectionResponse, send incoming call notification on/off information when connected");
            sendNotificationInformation();
            sendHDVoiceIncomingStatus();
        }

        // Both settings are read once, before the loop, so every queued item of a kind is judged
        // against the same value.
        boolean isMissedCallNeedToSend = isMissedCallNotificationEnabled();
        boolean isVoiceMailNeedToSend = isVoiceMailNotificationEnabled();

        ArrayList<String> queue = SACallPendingDataRepository.getInstance();
        if (queue != null && !queue.isEmpty()) {
            CSLog.d(TAG, "processServiceConnectionResponse, pendingList " + queue.size());

            // On the fourth attempt without a completed flush the queue is cleared and nothing is
            // sent this time. For example, if the count was left at 3, it becomes 4, the queue is
            // emptied and the count resets to 0.
            if (++mPendingRetryCount > 3) {
                queue.clear();
                mPendingRetryCount = 0;
                CSLog.i(TAG, "processServiceConnectionResponse, retry MAX");
                return;
            }

            // Walks from the end, which holds the oldest entry given index-0 insertion, so
            // messages go out oldest first. Removing by descending index also keeps the indexes
            // still to be visited valid.
            for (int i = queue.size() - 1; i > -1; i--) {
                if (queue.get(i) != null && queue.get(i).startsWith("{\"identifier\":\"voicemail_request")) {
                    CSLog.i(TAG, "processServiceConnectionResponse, pendingList isVoiceMailNotificationEnabled: " + isVoiceMailNeedToSend);
                    if (isVoiceMailNeedToSend) {
                        sendString(queue.get(i), false);
                    }

                    // Voice-mail and missed-call entries leave the queue whether they were sent or
                    // suppressed by their setting. Since sendString is called with putToQue false,
                    // they are never re-queued.
                    queue.remove(i);
                } else if (queue.get(i) != null && queue.get(i).startsWith("{\"identifier\":\"missed_call_")) {
                    CSLog.i(TAG, "processServiceConnectionResponse, pendingList isMissedCallNotificationEnabled: " + isMissedCallNeedToSend);
                    if (isMissedCallNeedToSend) {
                        sendString(queue.get(i), false);
                    }

                    queue.remove(i);
                } else {
                    // Other entries are removed only when sendString reports that a connection
                    // existed. Otherwise they stay queued for the next connection.
                    if (sendString(queue.get(i), false)) {
                        try {
                            queue.remove(i);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            mPendingRetryCount = 0;
        }

        // Only a held missed call is retried here. sendPendingJson(true) still skips it while the
        // device is active, and a held voice mail also goes out if one exists then.
        if (isMissedCallNeedToSend) {
            if (mPendingMissedCall != null) {
                sendPendingJson(true);
            }
        }
    }

    void sendNotificationInformation() {
        if (isSCSConnection()) {
            return;
        }

        // The extra is "1" when call notifications should reach the peer and "0" otherwise. The
        // message is not queued when no connection exists.
        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("ENABLE_NOTIFICATION");
        json.setExtra(isCallEnabled() ? "1" : "0");
        String enableNotificationJsonString = "";
        try {
            enableNotificationJsonString = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendString(enableNotificationJsonString, false);
    }

    void setVoiceMailInformation(String number, int count, long time, boolean isVoiceMailClear) {
        CSLog.i(TAG, "setVoiceMailInformation, count: " + count + ", isClear: " + isVoiceMailClear);

        // Counts of 255 and above collapse to 1. For example, 300 is stored as 1, while 0 with
        // isVoiceMailClear true stays 0.
        if (count >= 255) {
            count = 1;
        }

        // A zero count only clears the voice mail when a clear was requested; otherwise fall back to 1
        if (!isVoiceMailClear && count == 0 ) {
            count = 1; // it's default value
        }

        mVoiceMailEnabledTaskNumber = number;
        mVoiceMailEnabledTaskCount = count;
        mVoiceMailEnabledTaskTime = time;
    }

    synchronized void sendVoiceMailInformation() {
        // The history broadcast goes out before any setting or connection check, so it happens
        // even when the voice mail is suppressed.
        sendActionProviderRecentlyReceivedHistoryWrite("call");

        VoiceMailJson json = new VoiceMailJson();
        json.setNumber(mVoiceMailEnabledTaskNumber);
        json.setCount(mVoiceMailEnabledTaskCount);
        json.setTime(mVoiceMailEnabledTaskTime);
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CSLog.i(TAG, "setVoiceMailInformation, number: " + CSLog.pii(mVoiceMailEnabledTaskNumber) + ", count: " + mVoiceMailEnabledTaskCount
                + ", time: " + mVoiceMailEnabledTaskTime + ", size: " +message.length());
        // Any earlier held voice mail is dropped first, so only this newest message can end up
        // held.
        mPendingVoiceMail = null;

        boolean isConnected = SACallServiceConnectionRepository.getInstance().size() != 0;
        boolean isVoiceMailNeedToSend = isVoiceMailNotificationEnabled();
        boolean isNotificationLimit = isNotificationLimitationEnabled();

        // Settings only matter while connected. Connected with voice mail disabled drops the
        // message. Not worn with the show-while-wearing setting holds it. The notification limit
        // holds it no matter what isDeviceActive says. Every other case, including no connection,
        // goes to sendString with queueing.
        if (isConnected && !isVoiceMailNeedToSend) {
            CSLog.i(TAG, "sendVoiceMailInformation, isVoiceMailNotificationEnabled = " + isVoiceMailNeedToSend);
        } else if (isConnected && !mIsWearOn && getShowWhileWearingGear()) {
            CSLog.i(TAG, "sendVoiceMailInformation, pend voice mail for mIsWearOn");
            mPendingVoiceMail = message;
        } else if (isConnected && isNotificationLimit) {
            CSLog.i(TAG, "sendVoiceMailInformation, isNotificationLimitationEnabled = " + isNotificationLimit);
            mPendingVoiceMail = message;
        } else {
            CSLog.i(TAG, "sendVoiceMailInformation, sendString");
            sendString(message, true);
        }
    }

    /**
     * Removing any pending 105 before posting keeps at most one delayed query outstanding, one
     * second out.
     */
    private void sendEmptyMessageDelayedForMissedCallInformation() {
        CSLog.i(TAG, "message sendMissedCallInfo");
        mHandler.removeMessages(105);
        mHandler.sendEmptyMessageDelayed(105, 1000L);
    }

    private class HandlerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            CSLog.d(TAG, "Handler : " + msg.what);
            switch (msg.what) {
                case 105:
                    processMissedCallInformation();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    }

    void processMissedCallInformation() {
        // When SACallHandlerUtils.overMos() is true and READ_CALL_LOG is not granted, a permission
        // notification is shown and nothing is queried or sent.
        if (SACallHandlerUtils.overMos()) {
            if (mContext.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                CSLog.i(TAG, "processMissedCallInformation, no permission for READ_CALL_LOG");
                SACallPermissionsNotification.showPermissionNotification(mContext, Manifest.permission.READ_CALL_LOG);
                return;
            }
        }

        CSLog.i(TAG, "processMissedCallInformation " + mCurrentCallQueryUri.toString());
        // Selects only missed calls still flagged as new, newest first. The first row is therefore
        // the latest missed call and drives the duplicate check.
        final Cursor cursor = mContext.getContentResolver().query(
                mCurrentCallQueryUri,
                new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.CACHED_NAME },
                CallLog.Calls.NEW + " = 1 "+ " AND " + CallLog.Calls.TYPE + " = " + CallLog.Calls.MISSED_TYPE,
                null,
                CallLog.Calls.DATE + " DESC "
        );

        if (cursor == null) {
            CSLog.i(TAG, "processMissedCallInformation, cursor is null");
            return;
        }

        ArrayList<String> missedCallNumberList = new ArrayList<>();
        ArrayList<String> missedCallNameList = new ArrayList<String>();
        ArrayList<Long> missedCallTimeList = new ArrayList<Long>();
        ArrayList<Long> missedCallIDList = new ArrayList<Long>();
        long curMissedCallNumberId;
        long curMissedCallTime;
        long otherMissedCallTime;
        try {
            // An empty result after something was sent means the calls were read elsewhere. The
            // queued missed-call message is removed, a clear command goes out, and the tracking
            // resets. When nothing was sent yet, an empty result falls through to the retry path
            // below.
            if (cursor.getCount() < 1 && mLastMissedCallId != 0) {
                SACallPendingDataRepository.removePendingData("{\"identifier\":\"missed_call_");
                sendMissedCallNotificationClear();
                mLastMissedCallId = 0;
                mMissedCallCount = 0;
                CSLog.i(TAG, "processMissedCallInformation, cursor = 0");
                return;
            }

            if (cursor.moveToFirst()) {
                // A successful read refills the retry budget for the next empty query.
                mSendMissedCallRetryCount = 2;

                curMissedCallNumberId = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls._ID));
                curMissedCallTime = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                do {
                    missedCallNameList.add(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)));
                    missedCallNumberList.add(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));
                    // After the loop this holds the oldest row's date. It is used only in the log.
                    otherMissedCallTime = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                    missedCallTimeList.add(otherMissedCallTime);
                    missedCallIDList.add(cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls._ID)));
                } while (cursor.moveToNext());
            } else {
                CSLog.i(TAG, "processMissedCallInformation, moveToFirst failed");
                // Trace from a budget of 2: the first empty query drops it to 1 and schedules
                // message 105 one second later. The next drops it to 0 and schedules again. The
                // third refills it to 2 and stops, giving at most two retries.
                if (mSendMissedCallRetryCount > 0) {
                    CSLog.i(TAG, "processMissedCallInformation, retry sendMissedCallInfo - count: " + mSendMissedCallRetryCount);
                    mSendMissedCallRetryCount = mSendMissedCallRetryCount - 1;
                    sendEmptyMessageDelayedForMissedCallInformation();
                } else {
                    mSendMissedCallRetryCount = 2;
                }
                return;
            }

            CSLog.i(TAG, "processMissedCallInformation, lastMissedCallId: " + mLastMissedCallId
                    + ", curMissedCallNumberId: " + curMissedCallNumberId + ", cursor.getCount: " + cursor.getCount()
                    + ", missedCallCount: " + mMissedCallCount + ", missedCallList size: " + missedCallNumberList.size()
                    + ", curMissedCallTime: " + CSLog.pii(SimpleDateFormat.getDateTimeInstance().format(curMissedCallTime))
                    + ", otherMissedCallTime: " + CSLog.pii(SimpleDateFormat.getDateTimeInstance().format(otherMissedCallTime)));
            // Skips the send only when both the newest ID and the row count match the last send.
            // One new missed call changes the ID, and a removed older one changes the count.
            if (mLastMissedCallId == curMissedCallNumberId &&
                    mMissedCallCount == cursor.getCount()) {
                CSLog.i(TAG, "processMissedCallInformation, already send missed call notification");
                return;
            }

            sendMissedCallInformation(missedCallNumberList, missedCallNameList, curMissedCallTime, missedCallTimeList, missedCallIDList);
            // The newest ID and count are recorded after every send attempt, even when
            // sendMissedCallInformation returned early or only held the message.
            mLastMissedCallId = curMissedCallNumberId;
            mMissedCallCount = cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Takes parallel lists, newest first, plus the newest call's time as lastMissedCallTime.
     */
    private synchronized void sendMissedCallInformation(ArrayList<String> missedCallList, ArrayList<String> missedCallNameList,
                                           long lastMissedCallTime, ArrayList<Long> missedCallTimeList, ArrayList<Long> missedCallIDList) {

        if (!mIsSamsungDevice) {
            CSLog.i(TAG, "sendMissedCallInformation, do not send missed call information, because it is not SamsungDevice");
            return;
        }

        sendActionProviderRecentlyReceivedHistoryWrite("call");

        MissedCallJson json = new MissedCallJson();
        json.setList(missedCallList);
        json.setTime(lastMissedCallTime);
        json.setNameList(missedCallNameList);
        json.setTimeList(missedCallTimeList);
        json.setIDList(missedCallIDList);

        // The block flag comes from isAutoReject only when there is at least one number. Otherwise
        // it is false without reading the preference.
        if (missedCallList != null && missedCallList.size() > 0) {
            json.setBlock(isAutoReject());
        } else {
            json.setBlock(false);
        }

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isConnected = SACallServiceConnectionRepository.getInstance().size() > 0;
        CSLog.i(TAG, "sendMissedCallInformation, isConnected: " + isConnected + ", size: " + message.length());

        // Any earlier held missed call is dropped, so at most the newest summary is held.
        mPendingMissedCall = null;

        boolean isNotificationLimit = isNotificationLimitationEnabled();
        boolean isMissedCallNeedToSend = isMissedCallNotificationEnabled();

        if (isConnected && !isMissedCallNeedToSend) {
            CSLog.i(TAG, "sendMissedCallInformation, MissedCallNotification is disabled");
        } else if (isConnected && !mIsWearOn && getShowWhileWearingGear()) {
            CSLog.i(TAG, "sendMissedCallInformation, pend missed for mIsWearOn");
            mPendingMissedCall = message;
        } else if (isConnected && isNotificationLimit && isDeviceActive()) {
            CSLog.i(TAG, "sendMissedCallInformation, NotificationLimitation is enabled");
            mPendingMissedCall = message;
        } else {
            CSLog.i(TAG, "sendMissedCallInformation, sendString");
            sendString(message, true);
        }
    }

    /**
     * Any held missed call is dropped before the clear command is sent. The command is queued when
     * no connection exists.
     */
    synchronized void sendMissedCallNotificationClear() {
        mPendingMissedCall = null;
        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("CLEAR_MISSED_CALL_NOTIFICATION");

        String clearMissedCallNotification = "";
        try {
            clearMissedCallNotification = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CSLog.i(TAG, "sendMissedCallNotificationClear");
        sendString(clearMissedCallNotification, true);
    }

    void sendCallState(String message, int callState) {
        // Ringing marks a new call event in the recently-received history before the send gates
        // run.
        if (callState == TelephonyManager.CALL_STATE_RINGING) {
            sendActionProviderRecentlyReceivedHistoryWrite("call");
        }

        // When the call ends, queued call-state-change messages are removed. This happens before
        // the transport-16 check, so it runs even when the new message is not sent.
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            SACallPendingDataRepository.removePendingData("{\"identifier\":\"identifier_call_state_change");
        }

        if (isSCSConnection()) {
            CSLog.i(TAG, "sendCallState, isSCSConnection");
            return;
        }

        if(message != null) {
            CSLog.i(TAG, "sendCallState, message size: " + message.length());
            // Call-state messages are queued when no connection exists.
            sendString(message, true);
        } else {
            CSLog.i(TAG, "sendCallState, callState is null");
        }
    }

    void sendCallType(final boolean isVideoCall) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendCallType, isSCSConnection");
            return;
        }

        String callType = "VOICE";
        // Any call that is not video is reported as "VOICE".
        if (isVideoCall) {
            callType = "VIDEO";
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("CALL_TYPE");
        json.setExtra(callType);
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendCallType, tb response message size: " + message.length() + ", isVideoCall: " + isVideoCall);
        sendString(message, true);
    }

    void sendPhoneType() {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendPhoneType, isSCSConnection");
            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        // This default stays unless multi-SIM is enabled and one of the reflective lookups below
        // succeeds. Any exception in those lookups restores it.
        int type = telephonyManager.getPhoneType();

        /**
         *  Get correct phone type for Multi-sim device
         *  MultiSimManager is Samsung Multi-sim device specific class.
         *  It needs to get phone type by slot ID (Sim Slot 1 or Sim Slot 2)
         */
        if(SACallHandlerUtils.isMultiSimConfigEnabled()) {
            if (!SACallHandlerUtils.overMos()) {
                try {
                    // With overMos() false, the type is looked up by phone ID through a class
                    // loaded by name. With it true, the lookup uses the TelephonyManager's runtime
                    // class and a subscription ID instead.
                    int phoneId = SACallHandlerUtils.getPhoneId();

                    Class multiSimManagerClass = Class.forName("com.samsung.android.telephony.MultiSimManager");
                    Method m = multiSimManagerClass.getDeclaredMethod("getCurrentPhoneType", int.class);
                    m.setAccessible(true);
                    type = (int) m.invoke(multiSimManagerClass, phoneId);
                    CSLog.i(TAG, "sendPhoneType, getMultiSimPhoneId, phoneId: " + phoneId);
                } catch (Exception e) {
                    CSLog.d(TAG, "sendPhoneType, Get correct phone type Exception happen: " + e);
                    type = telephonyManager.getPhoneType();
                }
            } else {
                try {
                    int subID = SACallHandlerUtils.getSubId(mContext, mIsSamsungDevice);

                    Class telecomManagerClass = Class.forName(telephonyManager.getClass().getName());
                    Method m = telecomManagerClass.getDeclaredMethod("getCurrentPhoneType", int.class);
                    m.setAccessible(true);
                    type = (int) m.invoke(telecomManagerClass, subID);

                    CSLog.i(TAG, "sendPhoneType, getSubId, subId: " + subID);
                } catch (Exception e) {
                    CSLog.i(TAG, "sendPhoneType, Get correct phone type Exception happen: " + e);
                    type = telephonyManager.getPhoneType();
                }
            }
        }

        // Type values outside the four matched constants, such as an unknown type, are reported as
        // "PHONE_TYPE_UNKNOWN".
        String typeToString = "PHONE_TYPE_UNKNOWN";
        switch (type) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                typeToString = "PHONE_TYPE_CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                typeToString = "PHONE_TYPE_GSM";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                typeToString = "PHONE_TYPE_NONE";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                typeToString = "PHONE_TYPE_SIP";
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("PHONE_TYPE");
        json.setExtra(typeToString);
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendPhoneType, tb response message size: " + message.length() + ", type : " + type);
        sendString(message, true);
    }

    void sendPhoneID() {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendPhoneID, isSCSConnection");
            return;
        }

        // Phone ID is sent only on multi-SIM configurations. Single-SIM devices send nothing.
        if(!SACallHandlerUtils.isMultiSimConfigEnabled()) {
            CSLog.i(TAG, "sendPhoneID, MultiSimConfig is disabled");
            return;
        }

        int phoneId = 0;
        if (!SACallHandlerUtils.overMos()) {
            phoneId = SACallHandlerUtils.getPhoneId();
        } else {
            phoneId = SACallHandlerUtils.getPhoneId(mContext, mIsSamsungDevice);
        }

        String phoneIdToString = "0";
        // Only phone ID 1 is reported as "1". ID 0 and any other value, for example 2, are
        // reported as "0".
        if (phoneId == 1) {
            phoneIdToString = "1"; // Slot 2
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("PHONE_ID");
        json.setExtra(phoneIdToString);
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendPhoneID, tb response message size: " + message.length() + ", phoneId: " + phoneId);
        sendString(message, true);
    }

    void sendRttState(boolean isRttModeActive) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendRttState, isSCSConnection");
            return;
        }

        RttStateJson json = new RttStateJson(isRttModeActive);
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendRttState, tb response message size: " + message.length() + ", isRttState: " + isRttModeActive);
        sendString(message, true);
    }

    void sendCallConnectionService(String packageName) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendCallConnectionService - isSCSConnection");
            return;
        }

        // A null icon gives width and height 0 in the message, and the icon string comes from
        // convertBitmapToString either way.
        ApplicationInfo info = SACallHandlerUtils.getApplicationInfo(mContext, packageName);
        String appLabel = SACallHandlerUtils.getApplicationLabel(mContext, info);
        Bitmap bitmapIcon = SACallHandlerUtils.getApplicationIcon(mContext, info);
        int bitmapIconWidth = 0;
        int bitmapIconHeight = 0;
        if (bitmapIcon != null) {
            bitmapIconWidth = bitmapIcon.getWidth();
            bitmapIconHeight = bitmapIcon.getHeight();
        } else {
            CSLog.i(TAG, "sendCallConnectionService - bitmapIcon is null");
        }
        String callConnectionPackageIcon = SACallHandlerUtils.convertBitmapToString(bitmapIcon);

        CallConnectionServiceJSon json = new CallConnectionServiceJSon(packageName, appLabel, callConnectionPackageIcon,
                bitmapIconWidth, bitmapIconHeight);
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendCallConnectionService, tb response message size: " + message.length() + ", callConnectionPackageName: " + CSLog.pii(packageName)
                + ", applicationLabel: " + appLabel + ", applicationIconWidth: " + bitmapIconWidth + ", applicationIconHeight: " + bitmapIconHeight);
        sendString(message, true);
    }

    void sendContactName(String number, String contactName) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendContactName, isSCSConnection");
            return;
        }

        // A null or empty contact name sends nothing, so the peer keeps whatever it showed before.
        if (TextUtils.isEmpty(contactName)) {
            CSLog.i(TAG, "sendContactName, contactName is empty");
            return;
        }

        ContactNameJson json = new ContactNameJson();
        json.setNumber(number);
        json.setContactName(contactName);
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendContactName, tb response message size: " + message.length() + ", contactName: " + CSLog.pii(contactName));
        sendString(message, true);
    }

    void sendCallerImage(SACallHandlerImageStructure imageStructure) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendCallerImage, isSCSConnection");
            return;
        }

        // The phone number, size, image data and exists flag are all copied from the structure
        // into the message.
        if (imageStructure == null) {
            CSLog.i(TAG, "sendCallerImage, ImageStructure is null");
            return;
        }

        ImageStructureJson json = new ImageStructureJson(imageStructure.getPhoneNumber(), imageStructure.getWidth(),
                imageStructure.getHeight(), imageStructure.getData(), imageStructure.getCallerImageExists());
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendCallerImage, tb response message size: " + message.length() + ", width: " + imageStructure.getWidth());
        sendString(message, true);
    }

    void sendEmergencyNumber(String emergencyNumber) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendEmergencyNumber, isSCSConnection");
            return;
        }

        GeneralCommandJson json = new GeneralCommandJson();
        // The command string is part of the message format and must match what the peer expects.
        json.setCommand("EMERGECY_NUMBER");
        json.setExtra(emergencyNumber);
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendEmergencyNumber, tb response message size: " + message.length());
        sendString(message, true);
    }

    void sendSilenceRingerToGear() {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendSilenceRingerToGear, isSCSConnection");
            return;
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("SILENCE_RINGER_TO_GEAR");

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendSilenceRingerToGear, tb response message size: " + message.length());
        sendString(message, true);
    }

    void sendVoiceMailNumber(String voiceMailNumber) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendVoiceMailNumber, isSCSConnection");
            return;
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("VOICEMAIL_NUMBER");
        json.setExtra(voiceMailNumber);

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendVoiceMailNumber, tb response message size: " + message.length());
        sendString(message, true);
    }

    void sendLaunchRADPopup() {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendLaunchRADPopup, isSCSConnection");
            return;
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("LAUNCH_RAD_POPUP");
        json.setExtra("1");

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendLaunchRADPopup, tb response message size: " + message.length());
        // Not queued. The popup request is dropped when no connection exists.
        sendString(message, false);
    }

    void sendMuteButtonStatus(boolean isStartedMuteButton) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendMuteButtonStatus, isSCSConnection");
            return;
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("MUTE_BUTTON_STATUS");
        json.setExtra(isStartedMuteButton ? "true" : "false");

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendMuteButtonStatus, tb response message size: " + message.length());
        // Not queued. Mute status is dropped when no connection exists.
        sendString(message, false);
    }

    void sendSmartCallItem(String recipientName, String recipientNumber) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendSmartCallItem, SCSConnection");
            return;
        }

        // Nothing is sent when the name is empty, even if a number is present.
        if (TextUtils.isEmpty(recipientName)) {
            CSLog.i(TAG, "sendSmartCallItem, name is empty");
            return;
        }

        SmartCallItemJson json = new SmartCallItemJson();
        json.setName(recipientName);
        json.setNumber(recipientNumber);
        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendSmartCallItem, tb response message size: " + message.length()
                + ", number: " + CSLog.pii(recipientNumber) + ", name: " + CSLog.pii(recipientName));
        sendString(message, false);
    }

    void sendHDVoiceStatus(boolean isOutgoingHDVoice) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendHDVoiceStatus, isSCSConnection");
            return;
        }

        // Sent only when SACallHandlerUtils.isKorVendor() is true, and never queued.
        if(!SACallHandlerUtils.isKorVendor()) {
            CSLog.d(TAG, "sendHDVoiceStatus, isKorVendor false");
            return;
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("RSP_HDVOICE_OUTGOING_STATUS");
        json.setExtra(String.valueOf(1));

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendHDVoiceStatus, tb response message size: " + message.length() + ", isOutgoingHDVoice: " + isOutgoingHDVoice);
        sendString(message, false);
    }

    void sendHDVoiceIncomingStatus() {
        if (isSCSConnection()) {
            CSLog.d(TAG, "sendHDVoiceIncomingStatus, isSCSConnection");
            return;
        }

        if(!SACallHandlerUtils.isKorVendor()) {
            CSLog.d(TAG, "sendHDVoiceIncomingStatus, isKorVendor false");
            return;
        }

        // Since we don't know if incoming call is HD Voice, VoLTE or normal, send only HD Voice call type as a default.
        final int callType = 1;

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("RSP_HDVOICE_INCOMING_STATUS");
        json.setExtra(String.valueOf(callType));

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendHDVoiceIncomingStatus, tb response message size: " + message.length() + ", callType: " + callType);
        sendString(message, false);
    }

    /**
     * Sends the same flag as both the outgoing and the incoming status, without the vendor check.
     * Each half does its own transport check.
     */
    void sendHDVoiceStatusVZW(boolean isHDVoice) {
        sendHDVoiceStatusVZWForOutgoing(isHDVoice);
        sendHDVoiceStatusVZWForIncoming(isHDVoice);
    }

    private void sendHDVoiceStatusVZWForOutgoing(boolean isHDVoice) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendHDVoiceStatusVZWForOutgoing, isSCSConnection");
            return;
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("RSP_HDVOICE_OUTGOING_STATUS");
        // The flag is inverted: isHDVoice true sends "0" and false sends "1".
        json.setExtra(String.valueOf(!isHDVoice ? 1 : 0));

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendHDVoiceStatusVZWForOutgoing, tb response message size: " + message.length() + ", isHDVoice: " + isHDVoice);
        sendString(message, false);
    }

    private void sendHDVoiceStatusVZWForIncoming(boolean isHDVoice) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendHDVoiceStatusVZWForIncoming, isSCSConnection");
            return;
        }

        GeneralCommandJson json = new GeneralCommandJson();
        json.setCommand("RSP_HDVOICE_INCOMING_STATUS");
        json.setExtra(String.valueOf(!isHDVoice ? 1 : 0));

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendHDVoiceStatusVZWForIncoming, tb response message size: " + message.length() + ", isHDVoice: " + isHDVoice);
        sendString(message, false);
    }

    /**
     * Any of the three names may be null. The message is not queued when no connection exists.
     */
    void sendCNAPInfo(String incomingName, String activeName, String backgroundName) {
        if (isSCSConnection()) {
            CSLog.i(TAG, "sendCNAPInfo, isSCSConnection");
            return;
        }

        CnapJson json = new CnapJson();
        json.setIncomingName(incomingName);
        json.setActiveName(activeName);
        json.setBackgroundName(backgroundName);

        String message = "";
        try {
            message = json.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CSLog.i(TAG, "sendCNAPInfo, tb response message size: " + message.length());
        sendString(message, false);
    }

    /**
     * Broadcasts a history-write event inside this process only. Its extras are the package name
     * (always "call" here), the current user ID and the current time in milliseconds.
     */
    private void sendActionProviderRecentlyReceivedHistoryWrite(String packageName) {
        Intent intent = new Intent();
        int userId = UserHandleFactory.get().myId();
        long currentSystemTime = System.currentTimeMillis();
        CSLog.i(TAG, "sendActionProviderRecentlyReceivedHistoryWrite - packageName: "
                + CSLog.pii(packageName) + ", userId: " + userId + ", currentSystemTime: " + currentSystemTime);
        intent.setAction("com.samsung.accessory.goproviders.sanotificationservice.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE");
        intent.putExtra("packageName", packageName);
        intent.putExtra("userId", userId);
        intent.putExtra("timeStamp", currentSystemTime);
        sendIntentToInternal(intent);
    }

    private void sendIntentToInternal(Intent msg) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(msg);
        CSLog.i(TAG, "sendIntentToInternal - " + msg);
    }

}
