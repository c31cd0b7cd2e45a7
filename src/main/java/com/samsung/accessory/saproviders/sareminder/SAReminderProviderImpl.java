/*
 * Bridges the phone's reminder app and a connected watch over an accessory-service socket.
 * Outgoing reminder JSON arrives through onStartCommand and goes through send to the socket
 * registered under mPeerId. If the host manager or socket is not ready, messages wait in
 * mSendMessages and are flushed once a connection response succeeds. Incoming socket data either
 * gets a sync-support reply on the spot or is rewritten and passed to the reminder app, through
 * its content provider or a broadcast. mRetryHandler carries the delayed retries, the peer and
 * service retries and a shared idle timer that releases the agent about 60 seconds after the last
 * activity.
 */
package com.samsung.accessory.saproviders.sareminder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.sareminder.utils.SAGZipCompression;
import com.samsung.accessory.saproviders.sareminder.utils.SAHostManager;
import com.samsung.accessory.saproviders.sareminder.utils.SAJsonUtils;
import com.samsung.accessory.saproviders.sareminder.utils.SALog;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SAReminderProviderImpl extends SAAgentV2 implements SAHostManager.ConnectionCompleteListener {
    private static final String TAG = "SAReminderProviderImpl";
    private static final Class<SAReminderProviderConnection> SASOCKET_CLASS = SAReminderProviderConnection.class;
    /**
     * Created and bound in onCreate, and set to null in releaseAgent; send treats a null value the
     * same as a host manager that is not yet connected.
     */
    private SAHostManager mHostManager;
    private SAPeerAgent mPeerAgent = null;
    /**
     * Serves two jobs: delayed Messages keyed by message type or retry code, and the idle stop
     * runnable; releaseAgent clears both at once with removeCallbacksAndMessages(null).
     */
    private final SAReminderHandler mRetryHandler = new SAReminderHandler(this);
    /**
     * Queue of messages that could not be sent yet; it is filled by saveRetryMessage, drained by
     * sendRetryMessage and dropped entirely by closeConnection, stopService and the final
     * service-connection failure.
     */
    private final List<SendMessage> mSendMessages = new ArrayList<>();
    /**
     * Maps the socket id chosen in onServiceConnectionResponse to its connection; an empty map is
     * what findPeer and the retry path take to mean "not connected".
     */
    private final HashMap<Integer, SAReminderProviderConnection> mConnectionsMap = new HashMap<>();
    private Context mContext;
    /**
     * Socket id of the most recently accepted connection; both send and the sync reply in
     * onReceive write only to this id.
     */
    private int mPeerId;
    /**
     * Connection state as the code sets it: -1 idle, 1 while a peer search runs, 2 after a BT peer
     * is found, 3 while a connection request is accepted or retried, 4 once a socket is up or data
     * has arrived.
     */
    private int mConnectionStatus = -1;
    /**
     * Counts failed peer searches and failed connection responses alike, so a successful search
     * resets it before the connection attempts start counting.
     */
    private int mRetryCount = 0;
    private boolean mSyncSupported = false;
    /**
     * Reason code sent to the watch with the sync-support reply; getSyncSupportedStatus sets it to
     * 1 to 4 on its failure branches.
     */
    private int mSyncFailReason = 0;
    /**
     * Sequence number from the latest onStartCommand bundle; it is reported back with send-success
     * notices and combined with mPreviousSequence to detect repeated incoming messages.
     */
    private int mSequence = -1;
    private int mPreviousSequence = -1;
    /**
     * Last incoming JSON text, kept as it came off the socket before any path rewriting, so
     * duplicates are matched exactly.
     */
    private String mPreviousMsg = null;
    private Listener mListener = null;
    /**
     * Set per outgoing message from its message id; when true, send drops the message while the
     * host manager reports notifications disabled.
     */
    private boolean mNeedToSendNotification;
    /**
     * Idle timeout action: every runStopHandler call pushes it back, and when it finally runs it
     * tears the whole agent down through releaseAgent.
     */
    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            SALog.i(TAG, "call stopSelf in runnable");
            releaseAgent();
        }
    };

    /**
     * Single callback fired from releaseAgent, after which the listener reference is cleared so it
     * fires at most once per registration.
     */
    public interface Listener {
        void onFinish();
    }

    /**
     * Binds the host-manager services, enables data compression for the session, caches sync
     * support and starts the idle timer right away, so an agent that never connects still releases
     * itself after 60 seconds.
     */
    public void onCreate() {
        SALog.i(TAG, "onCreate");

        mHostManager = new SAHostManager(mContext, this);
        mHostManager.bindServices();

        SAReminderHelper.setDataCompressionAvailable(mContext, true);

        mSyncSupported = getSyncSupportedStatus();

        runStopHandler(60000);
    }

    /**
     * mContext has to be assigned before onCreate because SAHostManager and the helper calls use
     * it; any exception during setup is only logged, leaving the object partly set up.
     */
    public SAReminderProviderImpl(Context context) {
        super(TAG, context, SASOCKET_CLASS);
        try {
            mContext = getApplicationContext();
            onCreate();
        } catch (Exception e) {
            SALog.e(TAG, "[SAReminderProviderImpl] e: " + e);
        }
    }

    /**
     * Teardown order: sockets and the queue go first, then the host manager, then every pending
     * handler message including the stop runnable. After that the duplicate-detection state is
     * reset, the listener is told, and the base agent is released.
     */
    @Override
    public void releaseAgent() {
        SALog.i(TAG, "releaseAgent");

        closeConnection();

        if (mHostManager != null) {
            mHostManager.disConnect();
            mHostManager = null;
        }

        mRetryHandler.removeCallbacksAndMessages(null);

        SAReminderHelper.setDataCompressionAvailable(mContext, false);

        mPreviousMsg = null;
        mPreviousSequence = -1;
        mSequence = -1;

        if (mListener != null) {
            mListener.onFinish();
            mListener = null;
        }

        super.releaseAgent();
    }

    public void setOnListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Returns 1 on every path; only the device-data-received action does work, and a missing msgId
     * ends it before any file or cache is read.
     */
    public int onStartCommand(Bundle bundle) {
        if (bundle == null) {
            SALog.w(TAG, "Intent is null");
            return 1;
        }

        String action = bundle.getString("action");
        SALog.i(TAG, "onStartCommand: action : " + action);
        if (action == null) {
            SALog.e(TAG, "onStartCommand: action is null");
            return 1;
        }

        if (action.equalsIgnoreCase("com.samsung.android.app.reminder.DEVICE_DATA_RECEIVED")) {
            String messageIdStringReceived = bundle.getString("msgId");
            SALog.i(TAG, "received message id from device :" + messageIdStringReceived);

            if (TextUtils.isEmpty(messageIdStringReceived)) {
                return 1;
            }

            // Only these three notification ids are subject to the notification-enabled check in
            // send; the flag stays set for later sends until the next command changes it.
            mNeedToSendNotification = messageIdStringReceived.equalsIgnoreCase("reminder-notification-ind")
                    || messageIdStringReceived.equalsIgnoreCase("reminder-mobile-notiaction-ind")
                    || messageIdStringReceived.equalsIgnoreCase("reminder-gear-notiaction-ind");

            String jsonStringToSend;
            String jsonFileUri = bundle.getString("json_file_uri");
            SALog.d(TAG, "jsonFileUriString " + jsonFileUri);

            // The payload comes from the content URI when one is given, otherwise from the cached
            // rep-data path; a failed read leaves it null or empty, and send then returns at once.
            if (!TextUtils.isEmpty(jsonFileUri)) {
                jsonStringToSend = getJsonString(mContext, jsonFileUri);
            } else {
                String repDataPath = bundle.getString("rep_data_path");
                jsonStringToSend = SAJsonUtils.readJsonRepDataFromCache(mContext , repDataPath);
            }

            if (!TextUtils.isEmpty(jsonStringToSend)) {
                try {
                    jsonStringToSend = SAJsonUtils.setCallNumber(jsonStringToSend);
                    // Local "/files/" paths are rewritten to "/original/" before sending;
                    // onDataAvailableOnChannel applies the reverse mapping to incoming data.
                    jsonStringToSend = SAJsonUtils.changeFilePath(mContext, jsonStringToSend, "/files/", "/original/");
                } catch (JSONException e) {
                    SALog.e(TAG, "[onStartCommand] jsonStringToSend e: " + e);
                }
            }

            // The sequence has to be stored before send, because send reports it to the phone app
            // right after a successful write.
            mSequence = bundle.getInt("sequence_number");
            try {
                send(jsonStringToSend, SAReminderHelper.extractTypeFromMessageId(jsonStringToSend), 0, jsonFileUri);
            } catch (JSONException e) {
                SALog.e(TAG, "onStartCommand - JSon parsing fail :" + e);
            }
        }

        return 1;
    }

    public void retryFindPeerAgents() {
        SALog.i(TAG, "retryFindPeerAgents");

        findPeer();
    }

    /**
     * Starts a peer search only when no socket exists and no search or connection step is already
     * under way (status below 1); it returns true only in that case, which onHostManagerStatus
     * uses to choose between searching and flushing the queue.
     */
    private boolean findPeer() {
        SALog.i(TAG, "findPeer - mConnectionsMap size : " + mConnectionsMap.size());

        if (mConnectionsMap.isEmpty()) {
            if (mConnectionStatus < 1) {
                mConnectionStatus = 1;
                findPeerAgents();
                return true;
            } else {
                SALog.i(TAG, "already try to find peer, mConnectionStatus = " + mConnectionStatus);
            }
        } else {
            SALog.e(TAG, "ERROR !!  Already connected ");
        }

        return false;
    }

    /**
     * Handles one incoming message from the watch: it marks the link active and cancels the
     * pending retry for this message type. Repeats are dropped, file paths are mapped back, and
     * the result goes to the reminder app by a provider call or a broadcast, depending on the
     * app's interface version.
     */
    private void onDataAvailableOnChannel(int uConnectedqPeerId, String jsonStringReceived) throws JSONException {
        mConnectionStatus = 4;
        cancelStopHandler();

        int typeOfMessage = SAReminderHelper.extractTypeFromGearMessage(jsonStringReceived);

        // Any answer of a given type cancels the delayed Message that send posted with the same
        // type as its what value.
        mRetryHandler.removeMessages(typeOfMessage);

        // Duplicate check, only for types 3 and up: the same text arriving again while mSequence
        // has not changed is ignored. For example, a second copy arriving before any new
        // onStartCommand is dropped, but one arriving after a new sequence number is processed.
        if (typeOfMessage >= 3) {
            if (!TextUtils.isEmpty(mPreviousMsg)
                    && jsonStringReceived.equalsIgnoreCase(mPreviousMsg)
                    && mSequence == mPreviousSequence) {
                SALog.i(TAG, "same msg receiving");
                runStopHandler(60000);
                return;
            }
        }

        mPreviousMsg = jsonStringReceived;
        mPreviousSequence = mSequence;

        if (!TextUtils.isEmpty(jsonStringReceived)) {
            try {
                jsonStringReceived = SAJsonUtils.changeFilePath(mContext, jsonStringReceived, "/original/", "/files/");
            } catch (JSONException e) {
                SALog.e(TAG, "[onDataAvailableOnChannel] changeFilePath e: " + e);
            }
        }

        int reminderInterfaceVer = SAReminderProvider.getReminderInterfaceVersion(mContext);
        SALog.i(TAG, "onDataAvailableOnChannel: Reminder interface version: " + reminderInterfaceVer);

        // For interface version 2 and above, the app's provider first hands out a writable file
        // URI. The JSON is written there, and a second provider call delivers the same bundle,
        // extended with peer and device data; if no URI comes back, nothing is delivered.
        if (reminderInterfaceVer >= 2) {
            Bundle bundle = null;
            String fileUriString = null;

            try {
                bundle = mContext.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, "gear-method-command", "gear-req-write-file-uri", null);

                if (bundle != null) {
                    fileUriString = bundle.getString("json_file_uri");
                }
            } catch (IllegalArgumentException e) {
                SALog.e(TAG, "onDataAvailableOnChannel_1: " + e);
            }

            if (!TextUtils.isEmpty(fileUriString)) {
                Uri uri = Uri.parse(fileUriString);

                // try-with-resources closes the provider stream after the PrintStream flush, so
                // the file is complete before the second provider call reads it.
                try(OutputStream out = mContext.getContentResolver().openOutputStream(uri, "w")) {
                    if (out != null) {
                        PrintStream ps = new PrintStream(out);

                        ps.print(jsonStringReceived);
                        ps.flush();
                    }
                } catch (IOException e) {
                    SALog.e(TAG, "[onDataAvailableOnChannel] fileUriString e: " + e);
                }

                if (bundle != null) {
                    bundle.putInt("peer_id", uConnectedqPeerId);
                    // Only list requests and watch update indications get a connection start
                    // timestamp, as decided by needCurrentTime.
                    if (needCurrentTime(jsonStringReceived)) {
                        bundle.putLong("connection_start_time", System.currentTimeMillis());
                    }

                    if (mHostManager != null) {
                        String connectedDevice = mHostManager.getConnectedDevice();
                        SALog.i(TAG, "onDataAvailableOnChannel deviceId: " + (SALog.isUserBuildType() ? "" : connectedDevice));

                        if (!TextUtils.isEmpty(connectedDevice)) {
                            bundle.putString("connected_device_id", connectedDevice);
                        }
                    }

                    try {
                        mContext.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, "gear-method-command", "gear-message", bundle);
                    } catch (IllegalArgumentException e) {
                        SALog.e(TAG, "onDataAvailableOnChannel_2: " + e);
                    }
                }
            }
        } else {
            // Older reminder apps get the data by an explicit broadcast to their receiver.
            sendIntent(uConnectedqPeerId, jsonStringReceived);
        }

        SALog.i(TAG, "send message to device - uConnectedqPeerId=" + uConnectedqPeerId);
        runStopHandler(60000);
    }

    /**
     * Builds an explicit broadcast for the reminder app's receiver. The payload is GZip bytes when
     * compression is enabled for the session and the helper judges the text large enough;
     * otherwise it is the plain string, under the same extra name either way.
     */
    private void sendIntent(int uConnectedqPeerId, String jsonStringReceived) throws JSONException {
        Intent intent = new Intent();

        intent.setClassName("com.samsung.android.app.reminder", "com.samsung.android.app.reminder.gear.receiver.GearReceiver");
        intent.setAction("com.samsung.android.app.reminder.GEAR_DATA_RECEIVED");
        intent.setPackage("com.samsung.android.app.reminder");
        intent.putExtra("peer_id", uConnectedqPeerId);

        if (SAReminderHelper.getDataCompressionAvailable(mContext) && SAReminderHelper.needToCompression(jsonStringReceived)) {
            try {
                byte[] compressedData = SAGZipCompression.compress(jsonStringReceived);
                SALog.i(TAG, "compression : " + compressedData.length);
                intent.putExtra("received_data", compressedData);
            } catch (IOException e) {
                SALog.e(TAG, "GZip Compression - IOException : " + e);
            }
        } else {
            SALog.i(TAG, "non-compression : " + jsonStringReceived.length());
            intent.putExtra("received_data", jsonStringReceived);
        }

        if (needCurrentTime(jsonStringReceived)) {
            intent.putExtra("connection_start_time", System.currentTimeMillis());
        }

        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /**
     * Captures the current notification flag with the message, so a later retry applies the same
     * notification-enabled check as the first attempt.
     */
    private void saveRetryMessage(String jsonStringToSend, String fileUri) {
        SendMessage messageToSend = new SendMessage(jsonStringToSend, fileUri);
        messageToSend.needToSendNotification = mNeedToSendNotification;
        mSendMessages.add(messageToSend);
    }

    /**
     * Sends a snapshot of the queue, so messages that send queues again during the loop are kept.
     * removeAll uses SendMessage identity, since equals is not overridden, and removes only the
     * entries that were in the snapshot. The shared notification flag is switched per message and
     * restored in the finally block.
     */
    private void sendRetryMessage() throws JSONException {
        SALog.i(TAG, "sendRetryMessage: sendMessageList size: " + mSendMessages.size());

        List<SendMessage> pendingMessages = new ArrayList<>(mSendMessages);
        boolean needToSendNotification = mNeedToSendNotification;

        try {
            for (SendMessage msg : pendingMessages) {
                String jsonStringToSend = msg.getMessage();
                mNeedToSendNotification = msg.needToSendNotification;
                send(jsonStringToSend, SAReminderHelper.extractTypeFromMessageId(jsonStringToSend), 0, msg.getFileUri());
            }
        } finally {
            mNeedToSendNotification = needToSendNotification;
        }

        mSendMessages.removeAll(pendingMessages);
    }

    /**
     * Writes the UTF bytes of the default charset to channel 103 of the connection with the given
     * id; it returns false if no such connection exists or the write throws. The idle timer is
     * restarted either way.
     */
    private synchronized boolean sendMessageToWatch(String message, int uConnectedqPeerId) {
        SALog.i(TAG, "sendMessageToWatch " + uConnectedqPeerId + ": " + (SALog.isUserBuildType() ? "" : message));

        boolean bMessageSent = false;
        SAReminderProviderConnection mConnection = mConnectionsMap.get(uConnectedqPeerId);

        if (mConnection != null) {
            try {
                mConnection.send(103, message.getBytes());
                SALog.i(TAG, "Message sent to air, via framework");
                bMessageSent = true;
            } catch (IOException e) {
                SALog.e(TAG, "Channel IO error while send : " + e);
            } catch (IllegalArgumentException e) {
                SALog.e(TAG, "IllegalArgumentException, Connection is empty");
            }
        }

        runStopHandler(60000);
        return bMessageSent;
    }

    /**
     * Convenience overload with no file URI, so the send-success notice goes out as a broadcast
     * and only for the listed message ids.
     */
    public synchronized void send(String message, int typeOfMessage, int retry) throws JSONException {
        send(message, typeOfMessage, retry, null);
    }

    /**
     * Paths: an empty message is dropped. With no host manager connection the message is queued.
     * With the watch link down, or notifications blocked, it is dropped. A failed socket write
     * queues it and starts a peer search. A successful write notifies the phone app and schedules
     * a one-second delayed retry Message, which an answer of the same type cancels.
     */
    public synchronized void send(String messageToSend, int typeOfMessage, int retry, String fileUri) throws JSONException {
        SALog.i(TAG, "JSON Message to send(" + typeOfMessage + "): " + (SALog.isUserBuildType() ? "" : messageToSend));

        if (TextUtils.isEmpty(messageToSend)) {
            SALog.i(TAG, "Message is empty.");
            return;
        }

        if (mHostManager == null || !mHostManager.isHostManagerConnected()) {
            SALog.i(TAG, "Message is added to sendMessage list.");
            saveRetryMessage(messageToSend, fileUri);
            return;
        }

        if (mHostManager.isGearDeviceConnected()) {
            if (mNeedToSendNotification && !mHostManager.getNotificationEnabled()) {
                SALog.e(TAG, "GearManager Notification off");
                runStopHandler(60000);
                return;
            }

            boolean sentMsg = sendMessageToWatch(messageToSend, mPeerId);

            if (sentMsg) {
                sendSequenceToPhoneApp(messageToSend, mSequence, fileUri);

                mRetryHandler.removeMessages(typeOfMessage);
                // The delayed Message carries the type as what, the text as obj and the retry
                // count as arg1, giving the handler what it needs to resend; removeMessages first
                // leaves at most one pending retry per type.
                Message msg = new Message();

                msg.what = typeOfMessage;
                msg.obj = messageToSend;
                msg.arg1 = retry;

                mRetryHandler.sendMessageDelayed(msg, 1000L);
                runStopHandler(60000);

                if (typeOfMessage == 4) {
                    SAReminderHelper.sendActionProviderRecentlyReceivedHistoryWrite(mContext);
                }
            } else {
                // When message fail to be delivered, message is added to sendMessage list.
                SALog.i(TAG, "Message is added to sendMessage list. and find Peer");
                saveRetryMessage(messageToSend, fileUri);
                findPeer();
                return;
            }
        } else {
            SALog.w(TAG, "Not bt connection");
            runStopHandler(60000);
            return;
        }
    }

    /**
     * With a file URI the provider is always told of the send, and the send-only flag and sequence
     * number are added only for the five listed response ids. Without a URI, only those ids
     * produce a send-success broadcast. Throws JSONException if the message has no msgId.
     */
    private void sendSequenceToPhoneApp(String message, int sequence, String fileUri) throws JSONException {
        JSONObject rootJSONObject = new JSONObject(message);
        String msgId = rootJSONObject.getString("msgId");
        boolean bNeedToSendSuccess = false;

        if (msgId.equalsIgnoreCase("reminder-space-category-rsp")
                || msgId.equalsIgnoreCase("reminder-synctime-rsp")
                || msgId.equalsIgnoreCase("reminder-gear-update-ack")
                || msgId.equalsIgnoreCase("reminder-image-rsp")
                || msgId.equalsIgnoreCase("reminder-gear-notiaction-ack")) {
            bNeedToSendSuccess = true;
        }

        SALog.i(TAG, "sendSequenceToPhoneApp: " + msgId + " / isSendSuccessRequired: " + bNeedToSendSuccess + " / fileUri: " + fileUri);

        if (!TextUtils.isEmpty(fileUri)) {
            Bundle bundle = new Bundle();
            if (bNeedToSendSuccess) {
                bundle.putBoolean("send_only_message", true);
                bundle.putInt("sequence_number", sequence);
            }
            bundle.putString("json_file_uri", fileUri);
            try {
                mContext.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, "gear-method-command", "gear-send-success", bundle);
            } catch (IllegalArgumentException e) {
                SALog.e(TAG, "sendSequenceToPhoneApp: " + e);
            }
        } else {
            if (bNeedToSendSuccess) {
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.app.reminder.SEND_SUCCESS");
                intent.setPackage("com.samsung.android.app.reminder");
                intent.putExtra("sequence_number", sequence);

                BroadcastHelper.sendBroadcast(mContext, intent);
            }
        }
    }

    /**
     * True only for list requests and watch update indications; non-JSON input or a missing msgId
     * throws instead of returning false.
     */
    private boolean needCurrentTime(String message) throws JSONException {
        JSONObject rootObject = new JSONObject(message);
        String messageId = rootObject.getString("msgId");

        return messageId.equalsIgnoreCase("reminder-list-req")
                || messageId.equalsIgnoreCase("reminder-gear-update-ind");
    }

    /**
     * Resets the state to idle, closes and removes every socket over a copy of the key set, so the
     * map is not changed while it is being iterated, and discards every queued message.
     */
    private synchronized void closeConnection() {
        SALog.i(TAG, "closeConnection - mConnectionStatus" + mConnectionStatus);
        mConnectionStatus = -1;

        if (!mConnectionsMap.isEmpty()) {
            ArrayList<Integer> connectionsKey = new ArrayList<>(mConnectionsMap.keySet());

            for (Integer uKey : connectionsKey) {
                SALog.i(TAG, "Closing connections with KEYS " + uKey);
                mConnectionsMap.get(uKey).close();
                mConnectionsMap.remove(uKey);
            }
        }

        SALog.i(TAG, "closeConnection: lost message size: " + mSendMessages.size());
        mSendMessages.clear();
    }

    /**
     * Reads an integer spec version from the reminder app's manifest meta-data; it returns 0 when
     * the package or the meta-data key is missing, and the sync reply then leaves out specVersion.
     */
    private int getReminderSpecVersion(Context context) {
        int version = 0;

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo("com.samsung.android.app.reminder", PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;

            if (bundle != null) {
                version = bundle.getInt("com.samsung.android.app.reminder.gearSpecVersion");
            }
        } catch (Exception e) {
            SALog.i(TAG, "Caught non-fatal exception while retrieving apiKey: " + e);
        }

        return version;
    }

    /**
     * Re-requests a service connection only for the stored peer on transport type 2; with a peer
     * on another transport it does nothing and logs nothing.
     */
    public void retryRequestService() {
        if (mPeerAgent != null && mPeerAgent.getAccessory().getTransportType() == 2) {
            SALog.i(TAG, "retryRequestService: count: " + mRetryCount + " / " + mPeerAgent);

            requestServiceConnection(mPeerAgent);
        } else if (mPeerAgent == null) {
            SALog.w(TAG, "retryRequestService: mPeerAgent is null");
        }
    }

    /**
     * Accepts every incoming connection request; the idle timer is cancelled, so the agent stays
     * up until the connection response or a later activity restarts it.
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        SALog.i(TAG, "onServiceConnectionRequested: " + peerAgent + " / mConnectionStatus: " + mConnectionStatus);

        cancelStopHandler();

        String deviceName = CommonUtils.getBTName(peerAgent.getAccessory().getAddress());
        SAReminderHelper.initGmIgnore(mContext, deviceName);

        mConnectionStatus = 3;
        super.acceptServiceConnectionRequest(peerAgent);
    }

    /**
     * Result 0 takes the first peer on transport type 2 and requests a connection to it; if none
     * matches, the state stays -1. Result 1793 retries the search through handler code 2 three
     * seconds later, up to two times: counts 1 and 2 retry, count 3 gives up and resets. Any other
     * result resets at once.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        SALog.i(TAG, "onFindPeerAgentResponse: " + result);

        if (result == 0) {
            SALog.i(TAG, "SAPeerAgent found");

            mRetryCount = 0;
            mConnectionStatus = -1;

            if (peerAgents != null) {
                for (SAPeerAgent peerAgent : peerAgents) {
                    if (peerAgent.getAccessory().getTransportType() == 2) {
                        SALog.i(TAG, "SAPeerAgent is connected by BT.");
                        mConnectionStatus = 2;
                        requestServiceConnection(peerAgent);
                        mPeerAgent = peerAgent;
                        break;
                    }
                }
            }
        } else if (result == 1793) {
            mPeerAgent = null;
            mRetryCount++;
            if (mRetryCount < 3) {
                SALog.i(TAG, "Peer Agents are not found, retry = " + mRetryCount);
                mConnectionStatus = 1;
                mRetryHandler.sendEmptyMessageDelayed(2, 3000L);
                return;
            } else {
                SALog.i(TAG, "Peer Agents are not found, no accessory device connected.");
            }
            mConnectionStatus = -1;
            mRetryCount = 0;
        } else {
            SALog.w(TAG, "No Peer Agent Found, Reason: " + result);
            mConnectionStatus = -1;
            mRetryCount = 0;
        }
    }

    /**
     * Ignored while the user is still locked and after releaseAgent has cleared the host manager.
     * Results 0 and 1029 count as success; other results retry through handler code 1 after one
     * second, up to twice. The third failure gives up, clears the queue and the code-0 message and
     * restarts the idle timer.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        SALog.i(TAG, "onServiceConnectionResponse result: " + result);

        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            SALog.w(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
            return;
        }

        if (mHostManager == null) {
            return;
        }

        cancelStopHandler();

        boolean isFeatureSupported = (result == 0 || result == 1029);

        if (!isFeatureSupported) {
            mRetryCount++;
            if (mRetryCount < 3) {
                SALog.i(TAG, "onServiceConnectionResponse() Error = " + result + " retry = " + mRetryCount);

                // Don't try to reconnect if it's already connected
                if (mConnectionsMap.isEmpty()) {
                    mRetryHandler.sendEmptyMessageDelayed(1, 1000L);
                    mConnectionStatus = 3;
                } else {
                    SALog.i(TAG, "Connection was already connected, do not try to connect");
                }
                return;
            } else {
                SALog.i(TAG, "Service is not connected.");
                mConnectionStatus = -1;
                mRetryCount = 0;
                mRetryHandler.removeMessages(0);
                mSendMessages.clear();
            }
            runStopHandler(60000);
        } else {
            // A success cancels any pending connection retry before the socket is registered.
            mRetryHandler.removeMessages(1);

            if (socket == null) {
                return;
            }

            mConnectionStatus = 4;
            mRetryCount = 0;

            SAReminderProviderConnection mConnection = (SAReminderProviderConnection) socket;
            // The socket id starts from the low 8 bits of the clock and skips ids in use. It is the
            // key in mConnectionsMap and is stored as mPeerId, which every later send uses to find
            // the connection.
            mConnection.mSocketId = (int) (System.currentTimeMillis() & 0xFF);
            while (mConnectionsMap.containsKey(mConnection.mSocketId)) {
                mConnection.mSocketId++;
            }
            // For example, a clock whose low byte is 37 with id 37 already in use gives id 38. The
            // new connection then becomes the target of every later send, and the queued messages
            // are flushed to it immediately.
            mPeerId = mConnection.mSocketId;
            mConnectionsMap.put(mPeerId, mConnection);

            SALog.i(TAG, "onServiceConnectionResponse: peerAgent.appName: " + mConnection.getConnectedPeerAgent().getAppName() + " / mConnectionsMap size: " + mConnectionsMap.size());

            try {
                sendRetryMessage();
            } catch (JSONException e) {
                SALog.e(TAG, "onServiceConnectionResponse - JSon parsing fail :" + e);
            }
        }
    }

    /**
     * Called when the host manager connection changes. With a connected watch and queued messages
     * it either starts a peer search or flushes the queue over an existing socket. When the state
     * is -1, findPeer can only return false because a socket already exists, so the queue is
     * flushed. With nothing queued, or no watch, it falls back to stopService.
     */
    @Override
    public void onHostManagerStatus(boolean status) throws JSONException {
        if (status && mHostManager.isGearDeviceConnected()) {
            if (mSendMessages.size() != 0) {
                if (mConnectionStatus == -1) {
                    if (!findPeer() && !mConnectionsMap.isEmpty()) {
                        mConnectionStatus = 4;
                        sendRetryMessage();
                    }
                } else if (mConnectionStatus == 4) {
                    sendRetryMessage();
                } else {
                    SALog.i(TAG, "Check here mConnectionStatus = " + mConnectionStatus);
                }
                return;
            } else {
                stopService();
            }
        } else {
            SALog.w(TAG, "No BT connection, it will be finished");
            stopService();
            return;
        }
    }

    /**
     * Sync is reported supported only for a reminder app above the first version threshold that
     * the helper marks sync-capable and that has been launched. It must then be at or above the
     * dynamic-plugin threshold, or have the first plugin package enabled, or have the second
     * plugin package enabled with a version at or above its threshold. The third plugin package
     * only sets reason 3. Any exception gives reason 2 and false.
     */
    private boolean getSyncSupportedStatus() {
        PackageManager pm = mContext.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo("com.samsung.android.app.reminder", 0);
            SALog.i(TAG, "Reminder Version: " + pi.versionCode);
            if (pi.versionCode > 120100000 &&
                        SAReminderHelper.getReminderIsSyncSupported(mContext)) {
                if (!SAReminderHelper.getReminderLaunched(mContext)) {
                    mSyncFailReason = 1;
                    SALog.w(TAG, "Reminder not launched or first launch");
                    return false;
                }

                if (pi.versionCode >= 140414001) {
                    SALog.i(TAG, "Reminder versionCode >= REMINDER_DYNAMIC_PLUGIN_VERSIONCODE");
                    return true;
                } else {
                    SALog.i(TAG, "Reminder versionCode < REMINDER_DYNAMIC_PLUGIN_VERSIONCODE");
                }

                // check Gear O, G, and P plugins
                try {
                    pm.getPackageInfo("com.samsung.android.gearoplugin", 0);
                    int setting = pm.getApplicationEnabledSetting("com.samsung.android.gearoplugin");

                    // A plugin counts as enabled in either the default or the explicitly enabled
                    // state; disabled states fall through to the next package check.
                    if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ||
                            setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        SALog.i(TAG, "Gear O Plugin Enabled");
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    SALog.w(TAG, "Gear O Plugin not found - NameNotFoundException :" + e);
                }

                try {
                    pm.getPackageInfo("com.samsung.android.geargplugin", 0);
                    int setting = pm.getApplicationEnabledSetting("com.samsung.android.geargplugin");

                    if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ||
                            setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        if (pi.versionCode >= 140201000) {
                            SALog.i(TAG, "Gear G Plugin Enabled");
                            return true;
                        } else {
                            mSyncFailReason = 3;
                            SALog.w(TAG, "To support Gear G Plugin, reminder version should be over 1.4.02.1");
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    SALog.w(TAG, "Gear G Plugin not found - NameNotFoundException :" + e);
                }

                try {
                    pm.getPackageInfo("com.samsung.android.gearpplugin", 0);
                    int setting = pm.getApplicationEnabledSetting("com.samsung.android.gearpplugin");

                    if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ||
                            setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        mSyncFailReason = 3;
                        SALog.w(TAG, "To support Gear P Plugin, reminder version should be over 1.4.04.14001");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    SALog.w(TAG, "Gear P Plugin not found - NameNotFoundException :" + e);
                }
            } else {
                mSyncFailReason = 4;
                SALog.w(TAG, "Reminder not supported version");
                return false;
            }

            return false;

        } catch (Exception e) {
            mSyncFailReason = 2;
            SALog.e(TAG, "getSyncSupportedStatus: " + e);
            return false;
        }
    }

    /**
     * Acts only when no connection step is in progress: it drops the queue and restarts the idle
     * timer instead of stopping at once. In any other state it does nothing and leaves the current
     * attempt to finish.
     */
    private void stopService() {
        if (mConnectionStatus == -1) {
            SALog.i(TAG, "No service connection, stop " + mConnectionStatus);
            mSendMessages.clear();
            runStopHandler(60000);
        }
    }

    /**
     * Removing before posting keeps a single pending stop runnable, so each call restarts the
     * countdown from the new delay.
     */
    private void runStopHandler(int delay) {
        mRetryHandler.removeCallbacks(mStopRunnable);
        mRetryHandler.postDelayed(mStopRunnable, delay);
        SALog.i(TAG, "Service will stop after. Delay : " + delay);
    }

    private void cancelStopHandler() {
        SALog.i(TAG, "cancelStopHandler");
        mRetryHandler.removeCallbacks(mStopRunnable);
    }

    /**
     * Reads the whole content URI text with readLine, which drops line breaks, so a multi-line
     * JSON file becomes one line. It returns null when the stream cannot be opened, is null, or
     * access is denied.
     */
    public static String getJsonString(Context context, String fileUriString) {
        SALog.i(TAG, "getJsonString");
        String jsonString = null;

        Uri uri = Uri.parse(fileUriString);

        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                InputStreamReader reader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(reader);
                StringBuilder stringBuilder = new StringBuilder();

                String buff;
                while ((buff = bufferedReader.readLine()) != null) {
                    stringBuilder.append(buff);
                }

                jsonString = stringBuilder.toString();
            }
        } catch (IOException | SecurityException e) {
            SALog.e(TAG, "[getJsonString] e: " + e);
        }

        return jsonString;
    }

    /**
     * Queued outgoing message: the JSON text, the optional file URI used for the send-success
     * notice, and the notification flag captured when it was queued.
     */
    private static class SendMessage {
        String message;
        String fileUri;
        boolean needToSendNotification;

        public SendMessage(String message, String fileUri) {
            this.message = message;
            this.fileUri = fileUri;
        }

        public String getMessage() {
            return message;
        }

        public String getFileUri() {
            return fileUri;
        }
    }

    /**
     * Inner, non-static socket class, so its callbacks read and change the outer agent's maps,
     * flags and timers directly; the SAAgentV2 constructor names this class so the framework
     * creates it for each accepted connection.
     */
    public class SAReminderProviderConnection extends SASocket {
        private static final String TAG = "SAReminderProviderImpl::ConnectionEventHandler";
        /**
         * Assigned by onServiceConnectionResponse after the socket is created, and used both as
         * this connection's map key and as the peer id passed on with incoming data.
         */
        private int mSocketId;

        public SAReminderProviderConnection() {
            super(SAReminderProviderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errString, int error) {
            SALog.e(TAG, mSocketId + ", " + "Connection is not alive ERROR: " + errString + "  " + error);
        }

        /**
         * Only channel 103 carries data. A message without an id only restarts the idle timer.
         * Sync requests are answered here, and the remaining messages go on to
         * onDataAvailableOnChannel, after the screen is turned on when needed for the three action
         * indications.
         */
        @Override
        public void onReceive(int channelId, byte[] data) {
            switch (channelId) {
                case 103:
                    String jsonStringReceived = new String(data);

                    if (!SALog.isUserBuildType()) {
                        SALog.i(TAG, "onReceive: " + jsonStringReceived + " mSocketId: " + mSocketId);
                    }

                    String messageIdStringReceived = SAReminderHelper.getMessageId(jsonStringReceived);

                    if (TextUtils.isEmpty(messageIdStringReceived)) {
                        SALog.w(TAG, "onReceive: Message Id is null");
                        runStopHandler(60000);
                        return;
                    }

                    SALog.i(TAG, "onReceive: msgId: " + messageIdStringReceived);

                    if (messageIdStringReceived.equalsIgnoreCase("reminder-sync-supported-req")
                            || messageIdStringReceived.equalsIgnoreCase("reminder-synctime-req")
                            || messageIdStringReceived.equalsIgnoreCase("reminder-list-req")
                            || messageIdStringReceived.equalsIgnoreCase("reminder-gear-update-ind")) {
                        SALog.i(TAG, "sync supported: " + mSyncSupported + " / fail reason: " + mSyncFailReason);

                        // A failed support check is run again on each sync request, so a reminder
                        // app that has been launched or updated since onCreate can be detected; a
                        // positive result is not checked again.
                        if (!mSyncSupported) {
                            mSyncSupported = getSyncSupportedStatus();
                            SALog.w(TAG, "sync supported: " + mSyncSupported + " / fail reason: " + mSyncFailReason);
                        }

                        SAReminderHelper.sendSpecVersionToPhoneApp(mContext, jsonStringReceived, mSyncSupported);

                        // A sync-supported request is always answered here. The other three
                        // requests are answered here only when sync is unsupported, and otherwise
                        // fall through to the reminder app as ordinary data.
                        if (messageIdStringReceived.equalsIgnoreCase("reminder-sync-supported-req") || !mSyncSupported) {
                            JSONObject syncJSONObject = new JSONObject();
                            try {
                                syncJSONObject.put("msgId", SAReminderHelper.transferMessageId(messageIdStringReceived));
                                syncJSONObject.put("support", mSyncSupported);
                                syncJSONObject.put("reason", mSyncFailReason);

                                int mSpecVersion = getReminderSpecVersion(getApplicationContext());
                                if (mSpecVersion > 0) {
                                    syncJSONObject.put("specVersion", mSpecVersion);
                                }

                                SALog.i(TAG, "phoneSpecVersion: " + mSpecVersion);

                                if (!sendMessageToWatch(syncJSONObject.toString(), mPeerId)) {
                                    SALog.e(TAG, "onReceive: sendMessageToWatch failed: " + mPeerId);
                                }
                            } catch (JSONException e) {
                                SALog.e(TAG, "onReceive - JSon parsing fail :" + e);
                            }

                            return;
                        }
                    }

                    if (messageIdStringReceived.equalsIgnoreCase("reminder-webaction-ind")
                            || messageIdStringReceived.equalsIgnoreCase("reminder-cardaction-ind")
                            || messageIdStringReceived.equalsIgnoreCase("reminder-detailaction-ind")) {
                        SAReminderScreenOnBroadcastReceiver.turnOnScreenIfNeeded(getApplicationContext());
                    }

                    try {
                        onDataAvailableOnChannel(mSocketId, jsonStringReceived);
                    } catch (JSONException e) {
                        SALog.e(TAG, "onReceive - JSon parsing fail :" + e);
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * While the user is locked the lost connection stays in the map. Otherwise its entry is
         * removed and the state goes back to idle, with a shorter 15-second stop delay than the
         * usual 60 seconds; mPeerId keeps the old id, so sends then find no connection.
         */
        @Override
        protected void onServiceConnectionLost(int reason) {
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                SALog.w(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }

            SALog.e(TAG, mSocketId + ", Service Connection Terminated - errorCode: " + reason);
            mConnectionsMap.remove(mSocketId);
            mConnectionStatus = -1;
            runStopHandler(15000);
        }
    }

}
