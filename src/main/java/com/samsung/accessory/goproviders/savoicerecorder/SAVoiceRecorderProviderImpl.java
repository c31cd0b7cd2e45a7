/*
 * Runs the phone side of a voice-memo link to a paired accessory. It finds and connects to a peer
 * agent, answers JSON control messages on the socket, receives recorded audio files over file
 * transfer, saves them and registers them in the media store, and pushes queued transcription text
 * back to the peer. Requests that arrive while no socket is open are queued as intents and
 * rebroadcast once the connection succeeds. One Handler runs all delayed work: a version check
 * three seconds after creation, sending queued text five seconds after connecting, and an idle
 * shutdown check that most incoming events push twenty seconds further out. Speech-to-text strings
 * that arrive ahead of their audio are held in a map until that file completes, and files ending
 * in .amr go to a separate folder and are tracked under a lock so they suppress the normal
 * progress notification.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.samsung.accessory.goproviders.R;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;
import com.sec.android.app.voicenote.common.util.TextData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SAVoiceRecorderProviderImpl extends SAAgentV2 {

    private static final String TAG = "SAVoiceRecorderProviderImpl";

    /**
     * Identity hash of the Class object. It stays the same for the life of the process, which is
     * all the notify and cancel pair in startNotification and removeNotification needs, but it may
     * differ between process starts.
     */
    private static final int NOTIFICATION_ID = SAVoiceRecorderProviderImpl.class.hashCode();

    public static final String ACTION_VOICE_MEMO_START_VOICERECORDER = "com.sec.android.app.voicerecorderprovider4h.start.voicerecorder";
    public static final String ACTION_VOICE_MEMO_AUTO_TRANSFER = "intent.action.voice.memo.auto.transfer";
    public static final String ACTION_VOICE_MEMO_TRANSFER_NOW = "intent.action.voice.memo.transfer.now";

    public static final String COMPLETED_ACTION = "android.intent.action.VOICE_CONVERTING_COMPLETED";
    public static final String FINISHED_ACTION = "android.intent.action.VOICE_CONVERTING_FINISHED";
    public static final String VERSION_CHECK_ACTION = "android.intent.action.VERSION_CHECK_ACTION";
    public static final String KILL_PROCCESS_ACTION = "android.intent.action.KILL_PROCCESS_ACTION";

    /**
     * Used only for transcription text in sendText. Every JSON control reply in this class goes
     * out on channel 2738 instead.
     */
    public static final int VOICETEXT_CHANNEL_ID = 3737;

    /**
     * Static, so the last delivered file path outlives this agent instance within the process. The
     * start-recorder action reads it to pick the file to open and then resets it to null.
     */
    private static String mLastReceiveFilePath = null;

    private SAVoiceRecorderMemoData mMemoData = null;

    private Context mContext;
    private Toast mToast = null;

    /**
     * what codes for mHandler. They are only compared with one another, so any distinct ints work.
     */
    private static final int CONNECTION_ESTABLISHED = 99;
    private static final int MEMORY_FULL_TOAST = 100;
    private static final int TRANSFER_NO_FILES = 101;
    /**
     * Idle shutdown check, posted and reposted by sendEventServiceStop.
     */
    private static final int CHECK_BEING_USED_SERVICE = 102;
    /**
     * Posted three seconds after onCreate.
     */
    private static final int CHECK_VERSION = 104;

    private final IBinder mBinder = new LocalBinder();

    private SAPeerAgent mPeerAgent;
    private static final Class<SAVoiceMemoProviderConnection> SASOCKET_CLASS = SAVoiceMemoProviderConnection.class;

    private SAVoiceMemoProviderConnection vmProviderConn = null;

    /**
     * Intents received while no socket was open. onServiceConnectionResponse rebroadcasts each one
     * with only its action and data, then empties the list.
     */
    private ArrayList<Intent> mEventArrayList = new ArrayList<Intent>();
    private static final String KEY_VERSION = "version";
    /**
     * Speech-to-text strings sent ahead of their audio. responseAvalableMemory fills it and
     * WriteSttDatatofile removes one entry per completed file.
     */
    private TreeMap<String, String> mSttDataMap = new TreeMap<String, String>();
    /**
     * Final destination of the transfer in progress. On failure the partial file at this path is
     * deleted, and every completion leaves it null.
     */
    private String mCurrentReceiveFilePath = null;
    /**
     * On API 30 and above, the final path a file is copied to after it lands in the app's external
     * files directory. One field serves all transfers, so it holds the target of the most recent
     * request.
     */
    private String mVoiceRecorderFilePath = null;
    NotificationManager mNotifyManager;

    private KeyguardManager mKeyguardManager = null;
    private KeyguardManager.KeyguardLock mKeyguardLock = null;
    /**
     * True only while this class has disabled the keyguard. The screen-off receiver re-enables the
     * keyguard and clears the flag, so the lock is not re-enabled twice.
     */
    private boolean mIsUnLocked = false;

    /**
     * Stored consumer types. VERSION_NONE means nothing has been saved yet.
     */
    private final int VERSION_NONE = -1;
    private final int VERSION_OLD = 0;
    private final int VERSION_NEW = 1;

    private int mConsumerVersion = VERSION_NONE;

    /**
     * Socket for one accessory connection, handed to the agent constructor through SASOCKET_CLASS.
     * It also tracks repeated progress values for the file transfer stall check.
     */
    public class SAVoiceMemoProviderConnection extends SASocket {
        int mConnectionId;
        private long mLastProgress = 0;
        private int mCntSameProgress = 0;
        /**
         * Number of repeated identical progress reports tolerated before isProgressPaused reports
         * a stall.
         */
        private static final int MAX_PAUSED_PROGRESS_CNT = 5;

        public SAVoiceMemoProviderConnection() {
            super(SAVoiceMemoProviderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorMessage, int errorCode) {
            Log.e(TAG, "Connection is not alive ERROR: " + errorMessage + "  " + errorCode);
        }

        /**
         * Each inbound message first pushes the idle shutdown check back twenty seconds, then is
         * decoded as UTF-8 and dispatched by its text content. UTF-8 is a charset Java must
         * support, so the catch is not expected to run.
         */
        @Override
        public void onReceive(int channelId, byte[] data) {
            try {
                sendEventServiceStop();
                String strToUpdateUI = new String(data, "UTF-8");
                onDataReceivedThroughChannel(mConnectionId, channelId, strToUpdateUI);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onServiceConnectionLost(int reason) {
            // While the user is still locked after boot, the loss is ignored and no teardown
            // happens.
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                Log.i(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }

            if (CONNECTION_LOST_PEER_DISCONNECTED == reason) {
                Log.i(TAG, "CONNECTION_LOST_PEER_DISCONNECTED" + " for peer = " + mConnectionId
                        + ", error code = " + reason);
            } else if (CONNECTION_LOST_DEVICE_DETACHED == reason) {
                Log.i(TAG, "CONNECTION_LOST_DEVICE_DETACHED" + " for peer = " + mConnectionId
                        + ", error code = " + reason);
            } else if (CONNECTION_LOST_UNKNOWN_REASON == reason) {
                Log.i(TAG, "CONNECTION_LOST_UNKNOWN_REASON" + " for peer = " + mConnectionId
                        + ", error code = " + reason);
            } else {
                Log.i(TAG, "onServiceConectionLost " + " for peer = " + mConnectionId
                        + ", error code = " + reason);
            }

            // releaseAgent runs onDestroy first, which closes vmProviderConn while it is still
            // set. Clearing both fields afterwards makes connectSAP search for a peer again next
            // time.
            releaseAgent();
            vmProviderConn = null;
            mPeerAgent = null;
        }

        /**
         * Counts consecutive identical progress values strictly between 0 and 100, and any other
         * value, including 0 or 100, resets the counter. Example: seven reports of 40 leave the
         * counter at 0, 1, 2, 3, 4, 5, 6, so only the seventh returns true, and each further 40
         * keeps returning true.
         */
        private boolean isProgressPaused(long progress) {
            boolean isProgressPaused = false;

            if (progress > 0 && progress < 100 && mLastProgress == progress) {
                mCntSameProgress++;
            } else {
                mLastProgress = progress;
                mCntSameProgress = 0;
            }

            if (mCntSameProgress > MAX_PAUSED_PROGRESS_CNT) {
                isProgressPaused = true;
            }

            return isProgressPaused;
        }
    }

    public SAVoiceRecorderProviderImpl(Context context) {
        // The name passed to the SDK differs from TAG. Exceptions from onCreate are caught, so a
        // failing setup step still leaves the object constructed, with the steps after it skipped.
        super("SAVoiceMemoProviderImpl", context, SASOCKET_CLASS);
        try {
            this.mContext = context;
            onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseAgent() {
        Log.i(TAG, "releaseAgent()");
        // Tears down local state before the SDK releases the agent.
        onDestroy();
        super.releaseAgent();
    }

    /**
     * Hands out a LocalBinder so callers in the same process can reach this instance directly.
     */
    public IBinder onBind() {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public SAVoiceRecorderProviderImpl getService() {
            return SAVoiceRecorderProviderImpl.this;
        }
    }

    /**
     * The file transfer listener is registered here, so it is ready before the peer connects and
     * sends files.
     */
    public void onCreate() {
        Log.i(TAG, "On Create of VM Provider Service");
        SAVoiceRecorderNotificationController.onInit();

        mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager != null) {
            // Created once here. The start-recorder action disables it and the screen-off receiver
            // re-enables it.
            mKeyguardLock = mKeyguardManager.newKeyguardLock("keyguard");
        }
        mIsUnLocked = false;
        registerScreenStateReceiver();

        registerForFileTransfer();
        mMemoData = new SAVoiceRecorderMemoData(mContext);
        // Removing a pending check first keeps a repeated onCreate from queueing two version
        // checks.
        if (mHandler.hasMessages(CHECK_VERSION)) {
            mHandler.removeMessages(CHECK_VERSION);
        }
        mHandler.sendEmptyMessageDelayed(CHECK_VERSION, 3000);
    }

    /**
     * Releases the transfer reference, the socket, the receiver and then the Handler with all
     * pending messages. Afterwards mHandler, mMemoData and mSttDataMap are null, and
     * sendEventServiceStop returns early on the null Handler.
     */
    public void onDestroy() {
        unregisterForFileTransfer();
        if (vmProviderConn != null) {
            vmProviderConn.close();
            vmProviderConn = null;
        }
        unregisterScreenStateReceiver();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mMemoData = null;
        mSttDataMap = null;
        Log.i(TAG, "Service Stopped.");
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorString, int error) {
        Log.e(TAG, "onError(" + error + ", " + errorString + ")");
    }

    /**
     * Dispatches by substring match in a fixed order, so a message containing several markers is
     * handled only by the first branch it matches. Replies are JSON built by
     * SAVoiceRecorderModelImpl and sent on channel 2738.
     */
    public void onDataReceivedThroughChannel(int connectionID, int channelID, String receivedData) {
        Log.i(TAG, " This is response received channelId:" + channelID + " data:" + receivedData + " connectionId" + connectionID);
        // The peer asks for the auto-transfer setting. The stored value, default 0, is sent back,
        // and nothing is sent when the socket is gone.
        if (receivedData.contains("voicememo-autotransfer-req")) {
            if (vmProviderConn == null) {
                return;
            }
            int transferState = SAVoiceRecorderSettings.getSettings("voicerecorder_auto_transfer", 0);
            Log.i(TAG, "state : " + transferState);
            SAVoiceRecorderModelImpl.AutoTransferResMsg autoTransferResMsg = new SAVoiceRecorderModelImpl.AutoTransferResMsg(transferState);

            try {
                vmProviderConn.send(2738, autoTransferResMsg.toJSON().toString().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (receivedData.contains("voicememo-autotransfer_cnt-rsp")) {
            String jsonStrReceived = new String(receivedData);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStrReceived);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w(TAG, "Cannot Convert to Json");
                return;
            }
            SAVoiceRecorderModelImpl.TransferCntResMsg transferCntResMsg = new SAVoiceRecorderModelImpl.TransferCntResMsg();
            try {
                transferCntResMsg.fromJSON(jsonObject);
            } catch (JSONException e) {
                Log.w(TAG, "Cannot Convert to Json2");
                e.printStackTrace();
                return;
            }

            // Example: a count of 3 prepares the notification for three files before the go-ahead
            // is sent.
            int files = transferCntResMsg.getTransferFileCount();
            SAVoiceRecorderNotificationController.onReady(files);

            SAVoiceRecorderModelImpl.TransferOkReqMsg transferOkReqMsg = new SAVoiceRecorderModelImpl.TransferOkReqMsg();

            try {
                vmProviderConn.send(2738, transferOkReqMsg.toJSON().toString().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (receivedData.contains("voicememo-cancel_transfer-req")) {
            SAVoiceRecorderNotificationController.onCanceled();
        } else if (receivedData.contains("voicememo-autotransfer_filesize-req")) {
            //available space in consumer memory
            sendEventServiceStop();
            responseAvalableMemory(receivedData);
        } else if (receivedData.contains("voicememo-transfer_no_files-res")) {
            //consumer have already all files
            showTransferNoFilesToast(receivedData);
        } else if (receivedData.contains("voicememo-service-stop-req-rsp")) {
            // Service close is allowed.
            sendEventServiceStop();
        } else if (receivedData.contains("voicememo-emergency-req")) {
            // Received remote recording message
            sendEventServiceStop();
            // The emergency request is acknowledged with an EmergencyRespJson reply on the control
            // channel.
            SAVoiceRecorderModelImpl.EmergencyRespJson emergencyRespJson = new SAVoiceRecorderModelImpl.EmergencyRespJson();
            try {
                vmProviderConn.send(2738, emergencyRespJson.toJSON().toString().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the peer's size request, asks the storage manager how much room remains for that size
     * and replies with the path and the result. The speech-to-text string is kept only when there
     * is room and both path and text are present. If the second parse fails it is only logged and
     * the method still replies, using whatever the message object holds.
     */
    public void responseAvalableMemory(String data) {
        Log.v(TAG, "responseAvalableMemory()");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w(TAG, "responseAvalableMemory : Cannot Convert to Json");
            return;
        }

        SAVoiceRecorderModelImpl.TransferFileSizeReqMsg transferFileSizeReqMsg = new SAVoiceRecorderModelImpl.TransferFileSizeReqMsg();
        try {
            transferFileSizeReqMsg.fromJSON(jsonObject);
        } catch (JSONException e) {
            Log.w(TAG, "responseAvalableMemory : Cannot Convert to Json2");
            e.printStackTrace();
        }
        long fileSize = transferFileSizeReqMsg.getTransferFileSize();
        if( fileSize < 0 ) {
            Log.w(TAG, "responseAvalableMemory : file size is wrong : "+fileSize);
            fileSize = 0;
        }

        String filePath = transferFileSizeReqMsg.getTransferFilePath();
        if (filePath == null)
            Log.i(TAG, "responseAvalableMemory : path is null");

        // A negative result means there is not enough room. It is still sent to the peer, so the
        // peer sees the shortage too.
        long availableSize = SAVoiceRecorderStorageManager.getAvailableStorage(fileSize);
        if (availableSize < 0)
            mHandler.sendEmptyMessage(MEMORY_FULL_TOAST);

        String sttText = transferFileSizeReqMsg.getSttData();
        if(sttText != null && filePath != null && availableSize > 0) {
            mSttDataMap.put(filePath, sttText);
        }
        sendAvalableMemToConsumer(filePath, availableSize);
    }

    /**
     * The stored-file count travels in arg1 of a Handler message, so the toast is shown on the
     * Handler's looper thread.
     */
    private void showTransferNoFilesToast(String data) {
        Log.v(TAG, "showTransferNoFilesToast()");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w(TAG, "showTransferNoFilesToast : Cannot Convert to Json");
            return;
        }

        int cnt = 0;
        SAVoiceRecorderModelImpl.TransferNoFilesResMsg transferNoFileResMsg = new SAVoiceRecorderModelImpl.TransferNoFilesResMsg();
        try {
            transferNoFileResMsg.fromJSON(jsonObject);
        } catch (JSONException e) {
            Log.w(TAG, "showTransferNoFilesToast : Cannot Convert to Json2");
            e.printStackTrace();
            return;
        }
        cnt = transferNoFileResMsg.getStoredFileCount();

        Log.v(TAG, "showTransferNoFilesToast : TRANSFER_NO_FILES");
        mHandler.sendMessage(Message.obtain(null, TRANSFER_NO_FILES, cnt, 0));
    }

    /**
     * The reply is built before the socket is checked, and it is dropped when there is no socket.
     */
    public void sendAvalableMemToConsumer(String filePath, long avalMem) {
        SAVoiceRecorderModelImpl.TransferAvalableMemoryResMsg transferAvalableMemoryResMsg = new
                SAVoiceRecorderModelImpl.TransferAvalableMemoryResMsg(filePath, avalMem);
        if (vmProviderConn == null)
            return;
        try {
            vmProviderConn.send(2738, transferAvalableMemoryResMsg.toJSON().toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only CONNECTION_SUCCESS changes state. Every failure code is just logged.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.i(TAG, getClass().getSimpleName() + " - onServiceConnectionResponse");
        if (SAAgentV2.CONNECTION_FAILURE_DEVICE_UNREACHABLE == result) {
            Log.i(TAG, "CONNECTION_FAILURE_DEVICE_UNREACHABLE : " + result);
        } else if (SAAgentV2.CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE == result) {
            Log.i(TAG, "CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE : " + result);
        } else if (SAAgentV2.CONNECTION_FAILURE_INVALID_PEERAGENT == result) {
            Log.i(TAG, "CONNECTION_FAILURE_INVALID_PEERAGENT : " + result);
        } else if (SAAgentV2.CONNECTION_FAILURE_NETWORK == result) {
            Log.i(TAG, "CONNECTION_FAILURE_NETWORK : " + result);
        } else if (SAAgentV2.CONNECTION_FAILURE_PEERAGENT_REJECTED == result) {
            Log.i(TAG, "CONNECTION_FAILURE_PEERAGENT_REJECTED : " + result);
        } else if (SAAgentV2.CONNECTION_ALREADY_EXIST == result) {
            Log.i(TAG, "CONNECTION_ALREADY_EXIST : " + result);
        } else if (result == SAAgentV2.CONNECTION_SUCCESS) {
            if (SAAgentV2.CONNECTION_SUCCESS == result) {
                Log.i(TAG, "CONNECTION_SUCCESS : " + result);
            }

            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                Log.i(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
                return;
            }

            // The socket is the SAVoiceMemoProviderConnection type registered in the constructor.
            SAVoiceMemoProviderConnection uCon = (SAVoiceMemoProviderConnection) socket;
            if (uCon == null) {
                Log.i(TAG, "uSocket is null");
            } else {
                sendEventServiceStop();
                vmProviderConn = uCon;
                mPeerAgent = uCon.getConnectedPeerAgent();
                Log.i(TAG, "Connection established for VM");
                // Queued intents are replayed in arrival order. Each is rebuilt with only its
                // action and data, so extras on the original are not carried over.
                int len = mEventArrayList.size();
                len--;
                for (int i = 0; i <= len; i++) {
                    Intent originalIntent = mEventArrayList.get(i);
                    String action = originalIntent.getAction();
                    Uri movToNotiUri = originalIntent.getData();
                    Intent sIntent = new Intent();
                    if (action != null) {
                        sIntent.setAction(action);
                    }
                    if (movToNotiUri != null) {
                        sIntent.setData(movToNotiUri);
                    }

                    Log.i(TAG, "intent : " + originalIntent.toString());
                    Log.i(TAG, "sendIntent : " + sIntent.toString());

                    BroadcastHelper.sendBroadcast(mContext, sIntent);
                }

                // Removing from the end keeps the lower indexes valid, so exactly the entries
                // replayed above are removed.
                for (int i = len; i >= 0; i--) {
                    mEventArrayList.remove(i);
                }

                if (mHandler != null) {
                    // Queued text is sent five seconds later, not right away.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(CONNECTION_ESTABLISHED), 5000);
                }
            }
        } else {
            Log.i(TAG, "Connection failed : " + result);
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        if (SAAgentV2.FINDPEER_SERVICE_NOT_FOUND == result) {
            Log.i(TAG, "FINDPEER_SERVICE_NOT_FOUND : " + result);
        } else if (SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED == result) {
            Log.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED : " + result);
        } else if (SAAgentV2.PEER_AGENT_FOUND == result) {
            Log.i(TAG, "PEER_AGENT_FOUND : " + result);
        }

        if (peerAgents != null) {
            for (SAPeerAgent peerAgent : peerAgents) {
                Log.i(TAG, "PeerAgent getPeerId() : " + peerAgent.getPeerId());
                mPeerAgent = peerAgent;
                requestServiceConnection(peerAgent);
            }
        } else {
            Log.i(TAG, "Voice memo: No matching peer");
        }
        Log.i("Voice memo", "!@ SAP Connection end");
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this object and every case runs on that thread. onDestroy clears it, which is why
     * some callers check it for null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECTION_ESTABLISHED:
                    sendTextInQueue();
                    break;
                case MEMORY_FULL_TOAST:
                    SAVoiceRecorderStorageManager.showMemoryFullToast();
                    break;
                case TRANSFER_NO_FILES:
                    Log.v(TAG, "handleMessage : TRANSFER_NO_FILES");
                    int cnt = msg.arg1;

                    // Cancelling the previous toast keeps repeated replies from stacking.
                    if (mToast != null)
                        mToast.cancel();
                    // Example: cnt 0 shows the no-data string, and cnt 3 picks the plural form for
                    // 3 and formats 3 into it.
                    if (cnt == 0) {
                        mToast = Toast.makeText(mContext, mContext.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                    } else {
                        mToast = Toast.makeText(mContext, mContext.getResources().getQuantityString(R.plurals.already_downloaded, cnt, cnt), Toast.LENGTH_SHORT);
                    }
                    if (mToast != null)
                        mToast.show();
                    sendEventServiceStop();
                    break;
                case CHECK_BEING_USED_SERVICE:
                    // Runs only after twenty seconds without a sendEventServiceStop call. The
                    // agent stops only if isPossibleToStopService agrees; otherwise the check
                    // waits for the next reschedule.
                    if (isPossibleToStopService()) {
                        unregisterForFileTransfer();
                        if (vmProviderConn != null) {
                            vmProviderConn.close();
                        }
                        releaseAgent();
                    }
                    break;
                case CHECK_VERSION:
                    // Runs three seconds after onCreate. Only on first use, when no version is
                    // stored and no socket exists, does it record the consumer type and start peer
                    // discovery; later runs do nothing.
                    if ((vmProviderConn == null) && (readVersion() == VERSION_NONE)) {
                        Log.i(TAG, "CHECK VERSION");
                        if (mContext != null) {
                            if (SAVoiceRecorderVRUtils.isWearableGear1(mContext)) {
                                saveVersion(VERSION_OLD);
                            } else {
                                saveVersion(VERSION_NEW);
                            }
                        } else {
                            saveVersion(VERSION_NEW);
                        }
                        findPeerAgents();
                    }
                    break;
            }
        }
    };

    /**
     * Static lock shared by the three transfer callbacks that read or change mSafetyVoices.
     */
    private static final Object mSafetyVoiceSyncKey = new Object();
    /**
     * Transfer ids of .amr files still in progress. While it is non-empty, progress updates and
     * the normal completion handling are skipped.
     */
    private final ArrayList<Integer> mSafetyVoices = new ArrayList<>();
    /**
     * File names already sent by sendText. While it holds any name, isPossibleToStopService
     * refuses to stop.
     */
    private ArrayList<String> mSendTextArray = new ArrayList<String>();

    /**
     * Walks the text queue table, where column 0 is a file path. Existing files are sent and paths
     * whose file is gone are removed from the queue, while sent paths stay queued. Any exception
     * ends the walk early, and the cursor is still closed.
     */
    private void sendTextInQueue() {
        SAVoiceRecorderDB db = SAVoiceRecorderDB.get(mContext);
        Cursor cursor = null;
        try {
            cursor = db.getTextQueueCursor();
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(0);
                    if (SAVoiceRecorderUtils.isFileExist(path)) {
                        sendText(path);
                    } else {
                        db.removeTxtSendPath(path);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (SQLiteCantOpenDatabaseException ex) {
            Log.e(TAG, ex.toString());
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the text file line by line and joins the lines with a single newline, so line endings
     * are normalised and a trailing newline is dropped: a file holding a, CRLF, b, LF yields a,
     * LF, b. If reading fails the text sent is empty, and if building JSON fails zero bytes are
     * sent. The first send of each file name records that name and pushes back the idle check.
     */
    private void sendText(String path) {
        String filename = getFileName(path);
        final char NEW_LINE_CHAR = '\n';
        File textFile = new File(path);
        StringBuffer contents = new StringBuffer();
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(textFile);
            reader = new BufferedReader(fileReader);
            String text = null;
            boolean isFirst = true;
            while ((text = reader.readLine()) != null) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    contents.append(NEW_LINE_CHAR);
                }
                contents.append(text);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String text = (contents.length() > 0) ? contents.toString() : "";
        SAVoiceRecorderModelImpl.ConvertDataTransferReqMsg convertDataTransferReqMsg = new SAVoiceRecorderModelImpl.ConvertDataTransferReqMsg(filename, text);
        byte[] bytes = new byte[0];
        try {
            bytes = convertDataTransferReqMsg.toJSON().toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (vmProviderConn != null) {
                vmProviderConn.send(VOICETEXT_CHANNEL_ID, bytes);
                if( !mSendTextArray.contains(filename) ) {
                    mSendTextArray.add(filename);
                    sendEventServiceStop();
                }
                Log.i(TAG, "sendText - vmProviderConn.send text : " + text);
            } else {
                Log.i(TAG, "sendText - vmProviderConn is null");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the text after the last slash, e.g. /x/y/memo.txt gives memo.txt. With no slash,
     * lastIndexOf returns -1 and the whole path is returned.
     */
    private String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Looks up the stored speech-to-text string by the file's name and removes it, so it is
     * written at most once. When found, it is saved as memo data for the audio file under an
     * ongoing notification and the media row is flagged. Nothing happens if the path, the memo
     * helper, the file or the string is missing.
     */
    private void WriteSttDatatofile(String filePath) {
        if (filePath == null) {
            Log.i(TAG, "filePath is null");
            return;
        }
        if(mMemoData == null) {
            Log.i(TAG, "mMemoData is null");
            return;
        }
        File saveFile = new File(filePath);
        if (!saveFile.exists()) {
            Log.i(TAG, "saveFile is not exist");
            return;
        }

        String fileName = getFileName(filePath);
        String mSaveText = mSttDataMap.get(fileName);
        mSttDataMap.remove(fileName);
        if (mSaveText == null) {
            Log.i(TAG, "STT data is null");
            return;
        }

        startNotification();
        setMemoData(mSaveText);
        mMemoData.saveMemoData(filePath);
        updateSTTValueInDB(filePath);
        removeNotification();
    }

    /**
     * Resets the memo data and stores the whole text as one entry at time 0 with no elapsed time.
     */
    private void setMemoData(String saveText) {
        mMemoData.initMemoData();
        TextData newData = new TextData();
        newData.timeStamp = 0;
        newData.elapsedTime = 0;
        newData.mText[0] = saveText;
        SAVoiceRecorderMemoData.addSingleTextData(newData);
        SAVoiceRecorderMemoData.sortCollections();
    }

    /**
     * Registers the received audio in the media store. A row is inserted only if no row has the
     * same DATA path yet; otherwise the existing row's id is reused. Example: /x/Memo 1.m4a gets
     * title Memo 1 and type audio/mp4, while /x/Call.amr gets audio/amr.
     */
    private void updateMediaDB(String filePath) {
        if (filePath == null) {
            Log.i(TAG, "filePath is null");
            return;
        }
        File saveFile = new File(filePath);
        if (!saveFile.exists()) {
            Log.i(TAG, "saveFile is not exist");
            return;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        // Default duration used when reading the metadata throws.
        String durationStr = "0";
        try {
            retriever.setDataSource(filePath);
            durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Errors from release are ignored, and the duration already read is kept.
                retriever.release();
            } catch (RuntimeException ex) {
            } catch (IOException ex) {
            }
        }

        String name = "";
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        if (fileName != null) {
            name = fileName.substring(0, fileName.lastIndexOf("."));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, name);
        String mimeType = "audio/mp4";
        try {
            if (fileName != null && ".amr".equals(fileName.substring(fileName.lastIndexOf('.')))) {
                mimeType = "audio/amr";
            }
        } catch (Exception e) {
        }
        // Above API 29 the row is placed by display name and relative path. Older versions store
        // the absolute path, the modification time in seconds, the capture time in milliseconds
        // and recordingtype 1, which updateSTTValueInDB later matches on.
        if (Build.VERSION.SDK_INT > 29) {
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Audio.Media.RELATIVE_PATH , SAVoiceRecorderStorageManager.getSaveRootPath());
        } else {
            values.put(MediaStore.Audio.Media.DATA, filePath);
            values.put(MediaStore.Audio.Media.DATE_MODIFIED, saveFile.lastModified() / 1000);
            values.put(MediaStore.Audio.Media.DATE_TAKEN , saveFile.lastModified());
            values.put("recordingtype", 1);
        }
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        // If no duration was extracted, durationStr can be null and 0 is stored.
        values.put(MediaStore.Audio.Media.DURATION, durationStr != null ? Long.parseLong(durationStr) : 0L);
        values.put(MediaStore.Audio.Media.SIZE, saveFile.length());
        values.put(MediaStore.Audio.Media.TRACK, 0);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, 0);
        values.put(MediaStore.Audio.Media.IS_PODCAST, 0);
        values.put(MediaStore.Audio.Media.ALBUM, "Gear");

        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media.DATA).append(" = ?");
        String sID[] = {MediaStore.Audio.Media._ID};
        // Existence check keyed on the absolute path.
        Cursor c = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sID, where.toString(), new String[]{filePath}, null);
        Uri insertedUri = null;

        if (c != null) {
            if (c.getCount() == 0) {
                Log.v(TAG, "saved file is not inserted to DB yet");
                insertedUri = mContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                Log.v(TAG, "mediaDB insert complete");
            } else {
                Log.v(TAG, "saved file is inserted to DB already");

                c.moveToFirst();
                long mSavedAudioRowId = c.getLong(0);
                // Builds the row's content URI from the media path plus the row id.
                insertedUri = Uri.parse("content://media" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.getPath() + "/" + mSavedAudioRowId);
            }

            c.close();

            // On API 30 and above the scan broadcast is sent every time, not only when the insert
            // returned null.
            if (Build.VERSION.SDK_INT > 29 || insertedUri == null) {
                //  In case ContentResolver insert  fails.
                Log.v(TAG, "Content Resolver insert failed");
                Uri parsedUri = Uri.parse("file://" + filePath);
                Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanFileIntent.setData(parsedUri);
                BroadcastHelper.sendBroadcast(mContext, scanFileIntent);
            }
        }
    }

    /**
     * Deletes the file and then its media row, looking up the row id before the file is removed.
     * Returns true once the file is deleted, even if no row existed. Returns false if the path is
     * missing, is not a regular file or cannot be deleted, and any row is then left in place.
     */
    public boolean deleteFile(String filePath) {
        boolean bRet = false;
        ContentResolver cr = mContext.getContentResolver();
        File target = new File(filePath);
        if (!target.exists() || !target.isFile()) {
            Log.i(TAG, "target is not exists and target is not file");
            bRet = false;
        } else {
            String[] projection = {MediaStore.Audio.Media._ID};
            String selection = MediaStore.Audio.Media.DATA + " = ?";
            String[] selectionArgs = {filePath};
            Cursor fileCursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

            int dbID = -1;

            if (fileCursor != null) {
                if (fileCursor.getCount() > 0) {
                    fileCursor.moveToFirst();
                    dbID = fileCursor.getInt(fileCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                }
                fileCursor.close();
            }

            if (target.delete()) {
                if (dbID != -1) {
                    cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + "=" + dbID, null);
                    Log.i(TAG, "Delete complete");
                } else {
                    Log.i(TAG, "file : delete complete, DB : delete fail");
                }
                bRet = true;
            } else {
                Log.i(TAG, "file : delete fail");
            }
        }
        return bRet;
    }

    /**
     * Dispatches on the intent action. A null intent or a null action does nothing, and every
     * non-null intent pushes the idle check back first.
     */
    public void onStartCommand(Intent mIntent) {
        Context mContext = this.mContext;

        if (mIntent != null) {
            String action = mIntent.getAction();
            Log.i(TAG, "onStartCommand : " + action);
            sendEventServiceStop();
            if (action != null) {
                if ("android.intent.watchmanager.action.RESTORE".equals(action)) {
                    // A restore is turned into an auto-transfer broadcast instead of being handled
                    // here.
                    Intent i = new Intent(ACTION_VOICE_MEMO_AUTO_TRANSFER);
                    BroadcastHelper.sendBroadcast(mContext, i);
                } else if (ACTION_VOICE_MEMO_TRANSFER_NOW.equals(action)) {
                    // Without a socket the intent is queued and a connection is started. It is
                    // rebroadcast once the connection succeeds.
                    if (vmProviderConn == null) {
                        Log.i(TAG, "vmProviderConn is null");
                        addEvent(mIntent);
                        connectSAP();
                    } else {
                        SAVoiceRecorderModelImpl.TransferNowReqMsg transferNowReqMsg = new SAVoiceRecorderModelImpl.TransferNowReqMsg();

                        try {
                            sendEventServiceStop();
                            vmProviderConn.send(2738, transferNowReqMsg.toJSON().toString().getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (ACTION_VOICE_MEMO_AUTO_TRANSFER.equals(action)) {
                    if (vmProviderConn == null) {
                        Log.i(TAG, "vmProviderConn is null");
                        addEvent(mIntent);
                        connectSAP();
                    } else {
                        int transferState = SAVoiceRecorderSettings.getSettings("voicerecorder_auto_transfer", 0);
                        SAVoiceRecorderModelImpl.AutoTransferResMsg autoTransferResMsg = new SAVoiceRecorderModelImpl.AutoTransferResMsg(transferState);

                        try {
                            sendEventServiceStop();
                            vmProviderConn.send(2738, autoTransferResMsg.toJSON().toString().getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (ACTION_VOICE_MEMO_START_VOICERECORDER.equals(action)) {
                    // Makes up to three launch attempts in order: the recorder's simple activity,
                    // its main activity, and then a file manager at the folder of the last
                    // received file. Each later attempt runs only if the previous one threw
                    // ActivityNotFoundException.
                    boolean isStarted = false;

                    try {
                        Intent voiceRecorderIntent = new Intent("voicenote.intent.action.suggest");
                        voiceRecorderIntent.setComponent(new ComponentName("com.sec.android.app.voicenote", "com.sec.android.app.voicenote.activity.SimpleActivity"));
                        voiceRecorderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        voiceRecorderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The static path is null after a process restart or after the previous
                        // launch, so the stored notification path is read instead.
                        if(mLastReceiveFilePath == null) {
                            mLastReceiveFilePath = SAVoiceRecorderVRUtils.readNotificationFilePath();
                        }
                        voiceRecorderIntent.putExtra("intent_extra_data_key", SAVoiceRecorderVRUtils.getLastReceiveFileID(this.mContext, mLastReceiveFilePath));
                        mContext.startActivity(voiceRecorderIntent);
                        isStarted = true;
                    } catch (ActivityNotFoundException e1) {
                        try {
                            Intent voiceRecorderIntent = new Intent("voicenote.intent.action.suggest");
                            voiceRecorderIntent.setComponent(new ComponentName("com.sec.android.app.voicenote", "com.sec.android.app.voicenote.main.VNMainActivity"));
                            voiceRecorderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            voiceRecorderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if(mLastReceiveFilePath == null) {
                                mLastReceiveFilePath = SAVoiceRecorderVRUtils.readNotificationFilePath();
                            }
                            voiceRecorderIntent.putExtra("intent_extra_data_key", SAVoiceRecorderVRUtils.getLastReceiveFileID(this.mContext, mLastReceiveFilePath));
                            mContext.startActivity(voiceRecorderIntent);
                            isStarted = true;
                        } catch (ActivityNotFoundException e2) {
                            Log.w(TAG, "catch exception : " + e2);
                            // Fall back to the file manager at the folder of the last received file
                            try {
                                String startPath;
                                if (mLastReceiveFilePath != null) {
                                    // Example: /sdcard/A/rec.m4a gives the folder /sdcard/A. The
                                    // start-path extra is added only when that folder exists.
                                    startPath = mLastReceiveFilePath.substring(0, mLastReceiveFilePath.lastIndexOf('/'));
                                } else {
                                    startPath = Environment.getExternalStorageDirectory().getPath() + SAVoiceRecorderStorageManager.SAVE_ROOT;
                                }
                                Intent myFilesIntent = new Intent();
                                myFilesIntent.setAction("samsung.myfiles.intent.action.LAUNCH_MY_FILES");
                                myFilesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (new File(startPath).exists()) {
                                    myFilesIntent.putExtra("samsung.myfiles.intent.extra.START_PATH", startPath);
                                }
                                mContext.startActivity(myFilesIntent);
                                isStarted = true;
                            } catch (ActivityNotFoundException e3) {
                                Log.w(TAG, "catch exception 2 : " + e3);
                            }
                        }
                    }
                    // Cleared after every attempt so the next launch reads a fresh path.
                    mLastReceiveFilePath = null;
                    sendEventServiceStop();

                    // The keyguard is disabled only when something was launched over a locked
                    // screen. mIsUnLocked lets the screen-off receiver undo it.
                    if (isStarted && mKeyguardManager != null && mKeyguardManager.isKeyguardLocked()) {
                        mKeyguardLock.disableKeyguard();
                        mIsUnLocked = true;
                    }
                } else if (VERSION_CHECK_ACTION.equals(action)) {
                    // Sent only when a socket is open. Otherwise the request is dropped, not
                    // queued.
                    SAVoiceRecorderModelImpl.VersionCheckReqMsg versionCheckReqMsg = new SAVoiceRecorderModelImpl.VersionCheckReqMsg();
                    try {
                        if (vmProviderConn != null) {
                            vmProviderConn.send(2738, versionCheckReqMsg.toJSON().toString().getBytes());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if(KILL_PROCCESS_ACTION.equals(action)) {
                    // Only reschedules the idle check, which then stops the agent if nothing is in
                    // use.
                    sendEventServiceStop();
                }
            }
        }
    }

    /**
     * On API 29 and below, sets recording_mode 4 on the media row of the path from
     * getOriginalM4APath, restricted to rows with recordingtype 1 as written by updateMediaDB. If
     * that path has no row the id is 0, and the logged count shows how many rows changed.
     */
    private void updateSTTValueInDB(String filePath) {
        if (Build.VERSION.SDK_INT > 29)
            return;
        String origFilePath = SAVoiceRecorderUtils.getOriginalM4APath(filePath);
        long rowID = getIDFromFilePath(origFilePath);

        try {
            ContentValues values = new ContentValues();
            values.put("recording_mode", 4);
            String where = "_id == ? AND recordingtype == '1'";
            String[] args = {Long.toString(rowID)};
            ContentResolver cr = mContext.getContentResolver();
            int count = cr.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, where, args);
            Log.i(TAG, "Updated STT Value In DB: " + count + " For file: " + filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first matching row id, or 0 when the query returns null or no rows.
     */
    public long getIDFromFilePath(String filePath) {
        long found_ID = 0;
        String selection = MediaStore.Audio.Media.DATA + " = ?";
        Cursor c = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, selection, new String[]{filePath}, null);

        if (c != null) {
            if (c.moveToFirst()) {
                found_ID = c.getLong(0);
            }
        }
        if (c != null) {
            c.close();
        }
        return found_ID;
    }

    /**
     * When the screen turns off, it re-enables a keyguard this class disabled. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.i(TAG, "ACTION_SCREEN_OFF starts");
                if (mKeyguardLock != null && mIsUnLocked) {
                    mKeyguardLock.reenableKeyguard();
                    mIsUnLocked = false;
                }
                Log.i(TAG, "ACTION_SCREEN_OFF ends");
            }
        }
    };

    private void registerScreenStateReceiver() {
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mScreenStateReceiver, screenStateFilter);
    }

    /**
     * Unregistering a receiver that is not registered throws, so errors are only logged.
     */
    private void unregisterScreenStateReceiver() {
        try {
            mContext.unregisterReceiver(mScreenStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no known peer, a search starts and its response requests the connection. A known peer
     * with no socket is asked directly, and with both present nothing happens.
     */
    private void connectSAP() {
        Log.i(TAG, "connectSAP");
        if (mPeerAgent == null) {
            Log.i(TAG, "connectSAP - mPeerAgent is null");
            findPeerAgents();
        } else if (vmProviderConn == null) {
            Log.i(TAG, "connectSAP - vmProviderConn is null");
            requestServiceConnection(mPeerAgent);
        }
    }

    /**
     * Stopping is refused while the consumer is the isWearableGear1 type without a stored new
     * version, while the converter service runs, while an activity of this package is on top of a
     * task, or while mSendTextArray holds any name.
     */
    private boolean isPossibleToStopService() {
        Log.i(TAG, "mConsumerVersion : " + mConsumerVersion);

        boolean enable = true;

        // Only for the isWearableGear1 consumer does the stored version matter; other consumers
        // pass this check.
        if (SAVoiceRecorderVRUtils.isWearableGear1(mContext)) {
            if (readVersion() != VERSION_NEW) {
                enable = false;
            }
        }

        // The later checks are skipped once stopping is already refused, which avoids extra
        // ActivityManager queries.
        if (enable && isServiceRunning()) enable = false;
        if (enable && isActivityRunning()) enable = false;

        if (mSendTextArray.size() != 0) enable = false;

        return enable;
    }

    private void addEvent(Intent intent) {
        Log.i(TAG, "intent : " + intent.toString());
        mEventArrayList.add(intent);
    }

    /**
     * Debounces shutdown by removing any pending check and posting a new one twenty seconds out,
     * so the agent stops only after twenty quiet seconds. Does nothing once onDestroy has cleared
     * the Handler.
     */
    private void sendEventServiceStop() {
        if (mHandler == null)
            return;
        if (mHandler.hasMessages(CHECK_BEING_USED_SERVICE)) {
            mHandler.removeMessages(CHECK_BEING_USED_SERVICE);
        }
        mHandler.sendEmptyMessageDelayed(CHECK_BEING_USED_SERVICE, 20000);
    }

    /**
     * Stores the consumer version in the preferences file named version, taken from the encryption
     * context. commit writes synchronously, so the next readVersion sees the value.
     */
    public void saveVersion(int ver) {
        SharedPreferences pref;
        SharedPreferences.Editor edit;
        pref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(KEY_VERSION, Context.MODE_PRIVATE);
        edit = pref.edit();
        edit.putInt(KEY_VERSION, ver);
        edit.commit();
    }

    /**
     * Returns VERSION_NONE, -1, until saveVersion has run.
     */
    public int readVersion() {
        int ver = VERSION_NONE;

        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(KEY_VERSION, Context.MODE_PRIVATE);
        ver = pref.getInt(KEY_VERSION, VERSION_NONE);

        return ver;
    }

    /**
     * Scans all running services for the converter service class by exact name.
     */
    public boolean isServiceRunning() {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> listServiceInfo = manager.getRunningServices(Integer.MAX_VALUE);

        if (listServiceInfo != null) {
            for (ActivityManager.RunningServiceInfo serviceInfo : listServiceInfo) {
                if (serviceInfo.service.getClassName().equals("com.samsung.accessory.goproviders.savoicerecorder.SAVoiceRecorderConverterService")) {
                    isRunning = true;
                    break;
                }
            }
        }

        if (isRunning) {
            Log.i(TAG, "isServiceRunning : " + true);
        }

        return isRunning;
    }

    /**
     * True when the top activity of any running task has a class name containing this package
     * name.
     */
    public boolean isActivityRunning() {
        boolean isActivityRunning = false;
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> listTaskInfo = manager.getRunningTasks(Integer.MAX_VALUE);

        if (listTaskInfo != null) {
            for (ActivityManager.RunningTaskInfo taskInfo : listTaskInfo) {
                if (taskInfo.topActivity.getClassName().contains("com.samsung.accessory.goproviders.savoicerecorder")) {
                    isActivityRunning = true;
                    break;
                }
            }
        }

        if (isActivityRunning) {
            Log.i(TAG, "isActivityRunning : " + true);
        }

        return isActivityRunning;
    }

    // Implementations for file Transfers
    private SAFileTransfer mSAFileTransfer;

    /**
     * Created once and reused. Each registration builds a new SAFileTransfer around it.
     */
    private SAFileTransfer.EventListener mCallback = null;

    /**
     * Builds the transfer listener once, initialises the file transfer SDK if no transfer object
     * exists yet, and wraps the listener in a new SAFileTransfer. An unsupported-SDK error returns
     * before that last step unless processUnsupportedException allows continuing, and any other
     * initialisation error returns.
     */
    public void registerForFileTransfer() {
        if (mCallback == null) {
            mCallback = new SAFileTransfer.EventListener() {
                @Override
                public void onTransferRequested(int id, String fileName) {
                    Log.i(TAG, "sending request from remote peer");
                    sendEventServiceStop();
                    String path = SAVoiceRecorderStorageManager.SAVE_ROOT;

                    if (ContextCompat.checkSelfPermission(getApplicationContext(), SAVoiceRecorderUtils.STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "Storage permission is not Granted - cancelFileTransfer ");
                        SAVoiceRecorderPermissionsNoti.isShowNotification(getApplicationContext(), SAVoiceRecorderUtils.STORAGE_PERMISSION);
                        cancelFileTransfer(id);
                        return;
                    }
                    synchronized (mSafetyVoiceSyncKey) {
                        if( fileName.endsWith(".amr")){
                            mSafetyVoices.add(id);
                            path = "/Emergency";
                        } else {
                            mSafetyVoices.clear();
                        }
                        // Zero means no .amr transfer is tracked, which is the only case that
                        // shows the normal ready notification.
                        int saveCount = mSafetyVoices.size();

                        // Example: for an .amr file this is the external storage path followed by
                        // /Emergency.
                        String savePath = Environment.getExternalStorageDirectory().getPath() + path;
                        if (savePath != null) {
                            // Only the last path segment of the sender's name is kept, e.g.
                            // /a/b/rec.m4a becomes rec.m4a.
                            String receivedFileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                            String saveFilePath = savePath + "/" + receivedFileName;
                            File saveRoot = new File(savePath);
                            if (!saveRoot.exists() && !saveRoot.isDirectory()) {
                                saveRoot.mkdirs();
                            }
                            if (saveFilePath != null) {
                                File target = new File(saveFilePath);
                                if (target.exists()) {
                                    deleteFile(saveFilePath);
                                    Log.i(TAG, "received file already exist");
                                } else {
                                    Log.i(TAG, "received file is not exist");
                                }
                            }

                            // Nothing is accepted unless both a socket and a transfer object
                            // exist. Otherwise the request is only logged here.
                            if (vmProviderConn != null && mSAFileTransfer != null && saveFilePath != null) {
                                if (saveCount == 0) {
                                    SAVoiceRecorderNotificationController.onReady(1);
                                }
                                // Below API 30 the file is received straight to its final path.
                                // Otherwise it is received under the app's external files
                                // directory and copied to mVoiceRecorderFilePath on completion.
                                if( Build.VERSION.SDK_INT < 30) {
                                    receiveFile(id, saveFilePath, true);
                                } else {
                                    mVoiceRecorderFilePath = saveFilePath;
                                    String applicationfiles = getApplicationContext().getExternalFilesDir(null).getPath();
                                    File mkDirs = new File(applicationfiles);
                                    if (!mkDirs.isDirectory()) {
                                        if (!mkDirs.mkdirs())
                                            Log.e(TAG, "mkdirs failed");
                                    }
                                    applicationfiles += receivedFileName;
                                    receiveFile(id, applicationfiles, true);
                                }
                                // Records the final path so a failed transfer can delete it and a
                                // successful one can report it.
                                mCurrentReceiveFilePath = saveFilePath;
                                sendEventServiceStop();
                            } else {
                                Log.i(TAG, "vmProviderConn is null");
                            }
                        }
                    } // End of the safety section
                }

                @Override
                public void onTransferCompleted(int id, String saveFilePath, int result) {
                    int saveCount;
                    sendEventServiceStop();
                    synchronized (mSafetyVoiceSyncKey) {
                        saveCount = mSafetyVoices.size();
                        if (saveCount > 0){
                            mSafetyVoices.remove(Integer.valueOf(id));
                        }
                    } // End of the safety section
                    Log.i(TAG, "onReceiveComplete : " + result + " , size : " + saveCount);
                    // Result 0 is success. Any other result deletes the partial file at
                    // mCurrentReceiveFilePath and cancels the notification.
                    if (result == 0) {
                        String path = saveFilePath;
                        // The temp copy is deleted only if the copy succeeded. A failed copy
                        // cancels the notification and ends here; otherwise saveFilePath is then
                        // set to the final target.
                        if( Build.VERSION.SDK_INT >= 30 ) {
                            File mTempFile = new File(path);
                            saveFilePath = copyFileToStorage(getApplicationContext(), saveFilePath , mVoiceRecorderFilePath);
                            if( saveFilePath != null ) {
                                mTempFile.delete();
                            } else {
                                SAVoiceRecorderNotificationController.onCanceled();
                                mCurrentReceiveFilePath = null;
                                return;
                            }
                            saveFilePath = mVoiceRecorderFilePath;
                        }
                        // Both branches register the file, but only the branch with no tracked
                        // .amr transfers writes speech-to-text data and updates the notification.
                        if (saveCount != 0) {
                            updateMediaDB(saveFilePath);
                        } else {
                            updateMediaDB(saveFilePath);
                            WriteSttDatatofile(saveFilePath);
                            SAVoiceRecorderNotificationController.onCompleted();
                            // Prefers the final path recorded at request time. The path given to
                            // this callback is used only when no last path exists.
                            if(mCurrentReceiveFilePath != null) {
                                mLastReceiveFilePath = mCurrentReceiveFilePath;
                            }

                            if(mLastReceiveFilePath == null) {
                                if(saveFilePath == null) {
                                    SAVoiceRecorderNotificationController.onCanceled();
                                } else {
                                    SAVoiceRecorderNotificationController.setContentText(mContext, saveFilePath);
                                    mLastReceiveFilePath = saveFilePath;
                                }
                            } else {
                                SAVoiceRecorderNotificationController.setContentText(mContext, mLastReceiveFilePath);
                            }
                        }
                    } else {
                        if (mCurrentReceiveFilePath != null) {
                            File target = new File(mCurrentReceiveFilePath);
                            if (target.exists()) {
                                target.delete();
                            } else {
                                Log.i(TAG, "onReceiveComplete - file is not exist");
                            }
                        } else {
                            Log.i(TAG, "onReceiveComplete - mCurrentReceiveFilePath is null");
                        }
                        SAVoiceRecorderNotificationController.onCanceled();
                    }
                    // Every completion leaves this null, including the early return above.
                    mCurrentReceiveFilePath = null;
                }

                @Override
                public void onProgressChanged(int id, int progress) {
                    Log.i(TAG, "onFileProgress : " + id + ", " + progress);

                    if (ContextCompat.checkSelfPermission(getApplicationContext(), SAVoiceRecorderUtils.STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "Storage permission is not Granted - onProgressChanged cancelFileTransfer ");
                        cancelFileTransfer(id);
                        return;
                    }
                    synchronized (mSafetyVoiceSyncKey) {
                        if (mSafetyVoices.size() == 0) {
                            SAVoiceRecorderNotificationController.onProgressing(progress);
                        }
                    } // End of the safety section
                    sendEventServiceStop();

                    // isProgressPaused updates its counter on every call, and the storage query
                    // runs only after it reports a stall.
                    if (vmProviderConn != null
                            && vmProviderConn.isProgressPaused(progress)
                            && SAVoiceRecorderStorageManager.getAvailableStorage() < 0) {
                        mHandler.sendEmptyMessage(MEMORY_FULL_TOAST);
                        cancelFileTransfer(id);
                    }
                }

                @Override
                public void onCancelAllCompleted(int errorCode) {
                    Log.e(TAG, "onCancelAllCompleted: Error Code " + errorCode);
                }
            };
        }

        if (mSAFileTransfer == null) {
            // SAft is initialised only while no transfer object exists.
            SAft mTemp = new SAft();
            try {
                mTemp.initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                if (processUnsupportedException(e) == true) {
                    return;
                }
            } catch (Exception e1) {
                Log.e(TAG, "Cannot initialize, SAFileTransfer.");
                e1.printStackTrace();
                return;
            }
        }

        if (mCallback != null) {
            // A new transfer object replaces any previous one on each call.
            mSAFileTransfer = new SAFileTransfer(this, mCallback);
        } else {
            Log.i(TAG, "mCallback is null");
        }
    }

    /**
     * Copies path to destPath in 8 KB chunks through the content resolver, creating the
     * destination folder first. Example: destPath /sdcard/A/rec.m4a creates /sdcard/A. Returns the
     * path of the new file, or null if opening, reading or writing throws.
     */
    private String copyFileToStorage(Context ctx, String path, String destPath) {
        String chunk = destPath.substring(0, destPath.lastIndexOf('/'));
        File mkDirs = new File(chunk);
        if (!mkDirs.exists()) {
            mkDirs.mkdirs();
        }
        File newFile = new File(destPath);
        final String DEBUG_PREFIX = "copyFileToStorage - ";
        try (InputStream fileIn = ctx.getContentResolver().openInputStream(Uri.fromFile(new File(path)));
             FileOutputStream fos = new FileOutputStream(newFile)) {
            int len = 0;
            byte[] buf = new byte[8192];
            while ((len = fileIn.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } catch (Exception ex) {
            Log.e(TAG, DEBUG_PREFIX + ex.getMessage());
            newFile = null;
        }
        return (newFile != null) ? newFile.getPath() : null;
    }

    /**
     * Returns true, which stops initialisation, for every type except
     * LIBRARY_UPDATE_IS_RECOMMENDED. That type returns false so registration continues.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        Log.i(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            Log.e(TAG, "This device does not support SAccessory.");
            return true;
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
            return false;
        }
        return true;
    }

    /**
     * Only drops the reference and keeps the listener. After that, receiveFile and
     * cancelFileTransfer do nothing.
     */
    public void unregisterForFileTransfer() {
        if (mSAFileTransfer != null) {
            mSAFileTransfer = null;
        }
    }

    /**
     * accept is only logged. The file is received to path whenever a transfer object exists, and
     * any exception is logged.
     */
    public void receiveFile(int transId, String path, boolean accept) {
        Log.i(TAG, "receiving file : transId: " + transId + " bAccept: " + accept);
        try {
            if (mSAFileTransfer != null) {
                mSAFileTransfer.receive(transId, path);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception", e);
        }
    }

    public void cancelFileTransfer(int id) {
        if (mSAFileTransfer != null) {
            mSAFileTransfer.cancel(id);
        }
    }

    /**
     * Shows an ongoing notification while speech-to-text data is written, and removeNotification
     * cancels it by the same id. The channel id is set only on API 26 and above.
     */
    private void startNotification() {
        CharSequence contentTitle = null;
        CharSequence contentText = null;

        contentTitle = mContext.getResources().getText(R.string.voicerecorder_setting_app_name);
        contentText = mContext.getResources().getText(R.string.converting_service_notification_title);
        Notification.Builder builder = new Notification.Builder(mContext).setTicker(contentText).setOngoing(true).setContentTitle(contentTitle).setContentText(contentText).setSmallIcon(R.drawable.b_home_screen_voice_memo_90x90);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
        final Notification notification = builder.build();
        getNotificationManager().notify(NOTIFICATION_ID, notification);
    }

    private void removeNotification() {
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    /**
     * Looked up once and then cached.
     */
    private NotificationManager getNotificationManager() {
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotifyManager;
    }
}
