/*
 * Serves a wearable peer over one accessory-SDK socket channel, answering text requests that are
 * matched by substring and pushing contact, call-log, photo and emergency-contact data as
 * encrypted files. Model loaders report finished JSON back through the listener methods here. The
 * JSON is written to a file and placed in one of two ordered sending queues, which call
 * sendingFileCallBack to start transfers; the returned transfer ids let onTransferCompleted route
 * each completion to the right queue. Files sent by the peer carry call-log insert, update and
 * delete operations, which are applied to the call-log provider. A message handler debounces
 * change notifications with short delays, retries peer discovery, and runs an idle timer that
 * closes the sockets and releases the agent. All send paths share the connection map, the current
 * connection id, the remote peer agent and the transfer ids.
 */
package com.samsung.accessory.goproviders.sacontact;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.JsonReader;

import com.samsung.accessory.goproviders.sacontact.backend.SAContactB2ContactLoader;
import com.samsung.accessory.goproviders.sacontact.backend.SAContactB2LogsModelLoader;
import com.samsung.accessory.goproviders.sacontact.backend.SAContactB2ModelProvider;
import com.samsung.accessory.goproviders.sacontact.backend.SAContactB2PhotoGenerator;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2BuddyListModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ContactFetchModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ContactFetchModel.ContactsFetchResponse;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2ContactFetchModel.CtListModelJson;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2DBModelChangeListener;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2EmergencyModelProvder;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2FavoriteFetchModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2HighPhotoModel;
import com.samsung.accessory.goproviders.sacontact.datamodel.SAContactB2MetaDataBuilderModel;
import com.samsung.accessory.goproviders.sacontact.datastructures.SAContactB2FetchInfoDS;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBContract;
import com.samsung.accessory.goproviders.sacontact.db.SAContactDBManager;
import com.samsung.accessory.goproviders.sacontact.sdk.ContactPhotoSyncManager;
import com.samsung.accessory.goproviders.sacontact.sdk.LogsSyncManager;
import com.samsung.accessory.goproviders.sacontact.sdk.SAContactSecurityManager;
import com.samsung.accessory.goproviders.sacontact.sdk.SAProfileLoader;
import com.samsung.accessory.goproviders.sacontact.sync.SAContactSyncTask;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Constants;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2ContactFile;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2FileSendingInOrder;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2PermissionsNoti;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2Utils;
import com.samsung.accessory.goproviders.sacontact.utils.SAContactVersionFeatureManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the model, logs, sending-queue and file-transfer listener interfaces, so every loader
 * and queue reports back to this one object, which owns the socket, the queues and the transfer
 * ids they all depend on.
 */
public class SAContactB2ContactProviderImpl extends SAAgentV2 implements SAContactB2DBModelChangeListener,  SAContactB2LogsModelLoader.LogsModelBuilderListener, SAContactB2FileSendingInOrder.FileSendingListener, SAFileTransfer.EventListener {


    private static final String TAG = "SAContactProviderImpl";
    /**
     * Caps how often a data-change handler reschedules itself while peer discovery is pending;
     * after five reschedules the change is dropped until another notification arrives or a new
     * connection resets the counters.
     */
    private static final int MAX_COUNT_FOR_RETRY = 5;

    /**
     * Start value in a favorites or contacts ack that reports a failed sync; the matching
     * fetched-info record is zeroed and the list is loaded again.
     */
    private static final int SYNC_FAILED = -1;

    /**
     * What-codes for MessageHandler; callers usually remove any queued message of the same code
     * before posting, so a burst of notifications collapses into one delayed run.
     */
    private static final int MSG_DATA_CHANGE_LOGS = 0;
    private static final int MSG_DATA_CHANGE_CONTACTS = 1;
    private static final int MSG_DATA_CHANGE_EMERGENCY = 2;

    /**
     * Resume variant of the contacts change; it reaches contactDataChange with isResume set, so
     * the provider can tell a reconnect from an ordinary change.
     */
    private static final int MSG_DATA_CHANGE_CONTACTS_RESUME = 3;

    private static final int ACTION_CONTACT_BUDDYLIST_CHANGE = 4;

    private static final int MSG_DATA_CHANGE_EMERGENCY_RESUME = 5;
    /**
     * Drives selfStopTimerStart, which either re-arms itself or closes the connections and posts
     * MSG_RELEASE_AGENT.
     */
    private static final int MSG_DATA_SELF_STOP_SERVICE = 6;
    private static final int MSG_DATA_CHANGE_MESSAGE_LOG_OPTION = 7;
    private static final int MSG_REQUEST_MOVE_CONTACTS = 8;
    private static final int MSG_START_MOVE_CONTACTS = 9;
    private static final int MSG_START_ADD_CONTACTS = 10;
    private static final int MSG_DATA_CHANGE_SACONTACTS = 11;
    private static final int MSG_RELEASE_AGENT = 12;

    /**
     * Every socket send and secureSend in this class uses this channel.
     */
    public static final int CHANNEL_ID = 109;
    /**
     * Charset name used for every getBytes and new String on channel traffic, so both directions
     * stay UTF-8.
     */
    public static final String UTF8 = "UTF8";
    /**
     * Static list of fetched contacts whose state is 1; sendData slices it and the acks compare
     * their amount with its size, and every read or rebuild locks on the list itself.
     */
    private static List<CtListModelJson> mList = new ArrayList<CtListModelJson>();

    /**
     * Static records of the last fully acknowledged favorites and contacts amount and timestamp; a
     * SYNC_FAILED ack resets them to zero.
     */
    public static SAContactB2FetchInfoDS mFetchedInfoFav = new SAContactB2FetchInfoDS();
    public static SAContactB2FetchInfoDS mFetchedInfoCt = new SAContactB2FetchInfoDS();

    public static final String CONTACTS_FILE_TYPE = "ContactsFile";
    public static final String LOGS_FILE_TYPE = "LogsFile";
    /**
     * Connections keyed by a generated id; every send looks up the entry under
     * mServiceConnectionId, so an unregistered connection means messages are only logged.
     */
    private HashMap<Integer, SAContactsProviderConnection> mConnectionsMap = new HashMap<Integer, SAContactsProviderConnection>();
    private SAContactB2ModelProvider mSAModelProvider;
    private SAContactB2LogsModelLoader mSALogModelLoader;
    /**
     * Paths of intermediate contact files from a multi-file load; its size plus one becomes the
     * file index of the final file, and entries are removed as their transfers succeed.
     */
    private ArrayList<String> mFileNameList;
    /**
     * Final contact JSON waiting to be sent; it is cleared when sent with isClearChangeTypeDS and,
     * together with an empty file list, lets handleSuccessfulFileSendComplete reset the contact
     * totals.
     */
    private JSONObject mJSONObjectToSend;
    private JSONObject mPhotoJSONObjectToSend;
    /**
     * Last call-log JSON handed to the logs queue; cleared when a logs file transfer succeeds.
     */
    private JSONObject mLogsJOSNObjectToSend;
    /**
     * Ordered queue for contact, profile, photo and emergency files; the second queue carries only
     * call-log files, and each calls sendingFileCallBack with its own type to start a transfer.
     */
    private SAContactB2FileSendingInOrder mContactFileSendigQueue;
    private SAContactB2FileSendingInOrder mLogsFileSendigQueue;
    /**
     * Sum of contacts in the intermediate files of the current load; added to the last-file count
     * to build the metadata total.
     */
    private int mTotalNumberOfContactsInAllFiles;
    private int mTotalNumberOfContactInLastFile;
    private ContactPhotoSyncManager photoSyncManager;
    private static boolean mNeedToRequestMoveContacts = false;
    private static boolean mIsInitContactsSyncFinish = false;
    private static String mAccountName = null;
    private static String mAccountType = null;
    private SAContactB2ContactLoader mLoader;
    private Context mContext;
    private SAContactB2EmergencyModelProvder mSAEmergencyProvider;
    /**
     * Handler created on the thread that builds this agent, so all debounced work, the idle timer
     * and releaseAgent run on that thread's looper.
     */
    private Handler mHandler = new MessageHandler();
    /**
     * Time of the last outbound activity, set by sendStopMessage; selfStopTimerStart measures idle
     * time from it.
     */
    private Long lastUpdatedTime = null;
    /**
     * Transfer ids of the contact and logs files in flight, or -1 for none; onTransferCompleted
     * matches completions against them.
     */
    private int mContactsTranId = -1;
    private int mLogsTranId = -1;
    /**
     * Ids that were in flight when the connection dropped, kept so a late completion still reaches
     * its queue.
     */
    private int mContactsTranIdForResending = -1;
    private int mLogsTranIdForResending = -1;
    private String previousDeviceName = "";
    private String currentDeviceName = "";
    private HashMap<Integer, String> mSendingFileList;
    /**
     * Key of the current connection in mConnectionsMap; it keeps its last value after the
     * connection is removed.
     */
    private int mServiceConnectionId;
    boolean isHostSamsung = true;
    boolean isAndroidSdkBelow18 = true;
    /**
     * Peer that file transfers are sent to; null blocks sendFile and makes checkPeerAgent start a
     * discovery.
     */
    private SAPeerAgent mRemotePeerAgent = null;
    private SAFileTransfer mSAFileTransfer = null;
    /**
     * Id of the incoming transfer; onTransferCompleted checks it before the outgoing ids, so a
     * completion with this id is treated as a received file.
     */
    private int mReceiveTransactionId = 0;
    public ICHostManagerInterface gHMInterface = null;
    public boolean isHostManagerBinder = false;
    /**
     * Set from the host manager's feature list and handed to the model provider; stays false until
     * the feature lookup finds the key.
     */
    public boolean sendChangedPhotoOnly = false;
    /**
     * Posts the wake-lock release three seconds after an activity launch.
     */
    private final Handler mWakeHandler = new Handler();
    /**
     * Idle period of 300 * 1000 = 300000 ms, five minutes, used both as timer delay and as idle
     * threshold.
     */
    private int waitTime = 300 * 1000;
    /**
     * Time of the last initial contact sync request, or -1; the agent does not stop within 60 s of
     * it.
     */
    private long mInitialSyncTime = -1;

    private int retryCountForLogs = 0;
    private int retryCountForContacts = 0;
    private int retryCountForSAContacts = 0;
    private SAContactSyncTask mContactSyncTask = null;
    /**
     * Static, so at most one key is generated per process even if several new devices connect.
     */
    static boolean isGeneratedEncryptedKey = false;
    private SAContactB2DataChangeReceiver mSAContactDataChangeReceiver = null;

    /**
     * Calls onCreate at once, so when construction returns either the models, loader and file
     * transfer exist or the agent has already been released.
     */
    public SAContactB2ContactProviderImpl(Context context) {
        super("ContactsProviderService", context, SAContactsProviderConnection.class);
        mContext = context;
        onCreate();
    }

    /**
     * Builds the models only when the permission check passes and user storage is unlocked;
     * otherwise it releases the agent at once.
     */
    private void onCreate() {
        SAContactB2LogUtil.secF(TAG, "onCreate()");
        if(SAContactB2PermissionsNoti.startNotificationForPermissionCheck(mContext) && FileEncryptionUtils.isUserUnlocked(mContext)) {
            if(!HMApplication.isObserverRegistered()) {
                HMApplication.initObserver();
            }
            // The host flags are read before InitializeModels because the providers are
            // constructed with them.
            isHostSamsung = SAContactB2Utils.isSamsungDevice();
            isAndroidSdkBelow18 = SAContactB2Utils.isAndroidVersionBelow18();
            if (SAContactB2Utils.isSupportCacheDB()) {
                // The cache database exists only when the cache feature is supported, and later
                // sync steps check the same flag.
                SAContactDBManager.getInstance().initializing(mContext);
            }
            SAContactVersionFeatureManager.getInstance().initializing();
            InitializeModels();
            mLoader = new SAContactB2ContactLoader(mContext);
            mLoader.setListener(new ContactsLoaderListener());
            // A failure here only logs and leaves the transfer object null; sendFile and
            // onTransferRequested call it again on demand.
            createFileTransferInitialization();
        } else {
            SAContactB2LogUtil.I(TAG, "onCreate - releaseAgent");
            releaseAgent();
        }
    }

    /**
     * Stops only when at least waitTime has passed since the last activity, no initial sync began
     * within the last 60 s, and both queues are empty; any other case re-arms the timer for
     * another waitTime.
     */
    private void selfStopTimerStart() {
        // Example: activity at t=0 and the timer firing at t=300 s gives 300000 >= 300000, but an
        // initial sync request at t=270 s is only 30 s old, so the else branch re-arms the timer.
        if (System.currentTimeMillis() - lastUpdatedTime >=waitTime && (mInitialSyncTime == -1 || System.currentTimeMillis() - mInitialSyncTime >=60*1000)) {

            // Clears the initial-sync guard so it can only delay the first stop check after it.
            mInitialSyncTime = -1;
            long currentTime = System.currentTimeMillis();
            SAContactB2LogUtil.I(TAG, "waitTime : " + waitTime);
            // A null queue also counts as not empty here, so the agent keeps running.
            if (mContactFileSendigQueue != null && mContactFileSendigQueue.getRemainCount() == 0 && mLogsFileSendigQueue != null && mLogsFileSendigQueue.getRemainCount() == 0) {

                SAContactB2LogUtil.I(TAG, "selfStopTimerStart : End");
                SAContactB2LogUtil.secF(TAG, "Stop Time for kill process / Stop Time :" + Long.toString(currentTime));

                // Sockets are closed first and the release is posted one second later, so it runs
                // on the handler thread after the closes.
                closeConnection();
                mHandler.sendEmptyMessageDelayed(MSG_RELEASE_AGENT, 1000);

            } else {
                // Files are still queued, so the stop is retried after another full waitTime.
                mHandler.removeMessages(MSG_DATA_SELF_STOP_SERVICE);
                mHandler.sendEmptyMessageDelayed(MSG_DATA_SELF_STOP_SERVICE, waitTime);

                SAContactB2LogUtil.I(TAG, "selfStopTimerStart : continue");
                SAContactB2LogUtil.I(TAG, "continue Time :" + Long.toString(currentTime));
            }

        } else {
            SAContactB2LogUtil.I(TAG, "selfStopTimerStart : continue  Time = " + (System.currentTimeMillis() - lastUpdatedTime));
            mHandler.removeMessages(MSG_DATA_SELF_STOP_SERVICE);
            mHandler.sendEmptyMessageDelayed(MSG_DATA_SELF_STOP_SERVICE, waitTime);

        }
    }

    /**
     * Creates each provider only if missing, and the emergency provider only for an isHostSamsung
     * host, but always replaces the file map and both sending queues.
     */
    private void InitializeModels() {
        mSendingFileList = new HashMap<Integer, String>();
        if (null == mSAModelProvider) {
            mSAModelProvider = new SAContactB2ModelProvider(mContext, isHostSamsung, isAndroidSdkBelow18, sendChangedPhotoOnly, this);
        }
        
        if (null == mSALogModelLoader) {
        	mSALogModelLoader = new SAContactB2LogsModelLoader(mContext, this);	
		}
         
         if (isHostSamsung && null == mSAEmergencyProvider) { 
        	 mSAEmergencyProvider = new SAContactB2EmergencyModelProvder(mContext, isHostSamsung, this); 
         }
            
        mContactFileSendigQueue = new SAContactB2FileSendingInOrder(
                CONTACTS_FILE_TYPE); 
        mLogsFileSendigQueue = new SAContactB2FileSendingInOrder(LOGS_FILE_TYPE);
        // Registering the listener lets the queues call back into sendingFileCallBack and
        // onSetSharedPreference.
        mContactFileSendigQueue.setFileSendingListner(this);
        mLogsFileSendigQueue.setFileSendingListner(this);
    }

    /**
     * Stops the receiver and loader handlers through onDestroy before the SDK releases the agent.
     */
    @Override
    public void releaseAgent() {
        SAContactB2LogUtil.secF(TAG, "releaseAgent()");
        onDestroy();
		super.releaseAgent();
    }
    /**
     * Drops the file-transfer object and forgets the in-flight ids, so later completions of those
     * transfers match nothing; the sockets are closed by closeConnection, not here.
     */
    public void onDestroy() { 
        SAContactB2LogUtil.secF(TAG, "onDestroy()");
        // Clearing the field after unregistering keeps a second call from unregistering the same
        // receiver again.
        if (null != mSAContactDataChangeReceiver){
            mContext.unregisterReceiver(mSAContactDataChangeReceiver);
            mSAContactDataChangeReceiver = null;
        }
        
        if (null != mSAFileTransfer){                 
                mSAFileTransfer = null;
                mContactsTranId = -1;
                mLogsTranId = -1;
        }
        if (null != mSALogModelLoader){
            mSALogModelLoader.stopHandler();
        }
        
        if (null != mSAEmergencyProvider){
            mSAEmergencyProvider.stopHandler();
        }
        if (null != mSAModelProvider){
            mSAModelProvider.stopHandler();
        }   
    } 

    /**
     * Agent-level errors are only logged; connection state is left untouched.
     */
    @Override
    protected void onError(final SAPeerAgent peerAgent, final String errorMessage, int error) {
        SAContactB2LogUtil.secF(TAG, "ERROR: " + error + ": " + errorMessage);
    }

    /**
     * While user storage is locked the request is ignored, because super is never called and the
     * connection is not accepted.
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent agent) {
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            SAContactB2LogUtil.secI(TAG, "onServiceConnectionRequested - directboot : just return. do nothing");
            return;
        }

        super.onServiceConnectionRequested(agent);
        SAContactB2LogUtil.I(TAG, "onServiceConnectionRequested");
    }

    /**
     * Holds at most one wake lock per process; a new acquire releases the previous lock first.
     */
    private static class WakeLock {
        private static PowerManager.WakeLock sWakeLock;

        static synchronized void acquire(Context context) {
            if (sWakeLock != null) {
                sWakeLock.release();
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP with FULL_WAKE_LOCK turns the screen on, so the activity
            // launched next is visible.
            sWakeLock = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.FULL_WAKE_LOCK, TAG);
            // The five-second timeout releases the lock even if the posted release never runs.
            sWakeLock.acquire(5000);
            SAContactB2LogUtil.I(TAG, "wake lock");
        }

        /**
         * Nulling the field makes a second release a no-op.
         */
        static synchronized void release() {
            if (sWakeLock != null) {
                sWakeLock.release();
                sWakeLock = null;
            }
        }
    }

    /**
     * Each load and search helper passes the raw request text to the loader; results come back
     * through the listener set in onCreate, which leads to fetchContacts with the same connection
     * id.
     */
    private void loadFavourites(long transactionId, String data,
                                int connection) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadFavourites(data, connection);
    }

    private void loadContacts(long transactionId, String data, int connection) {
        if (mLoader == null) {
            return;
        }
        mLoader.loadContacts(data, connection);
    }

    private void smartSearchForDialer(long transactionId, String data,
                                      int connection) {
        if (mLoader == null) {
            return;
        }
        mLoader.smartSearch(data, connection);
    }

    /**
     * Uses the same loader entry as the smart-search requests, with the request text passed
     * through unchanged.
     */
    private void lastCallSearchForDialer(long transactionId, String data,
                                      int connection) {
        if (mLoader == null) {
            return;
        }
        mLoader.smartSearch(data, connection);
    }


    /**
     * Adapter that forwards loader results into the synchronized fetchContacts.
     */
    private final class ContactsLoaderListener implements SAContactB2ContactLoader.ContactsLoaderListener {
        @Override
        public void fetch(List<CtListModelJson> mContactList, int connectionId, String CallName, SAContactB2FetchInfoDS fetchedInfo) {
            fetchContacts(mContactList, connectionId, CallName, fetchedInfo);
        }
    }

    /**
     * Rebuilds mList under its own lock with only entries of state 1, while the index string lists
     * every id; example: ids 4 (state 1), 7 (state 0), 9 (state 1) give mList [4, 9] and index
     * "4|7|9|".
     */
    private synchronized void fetchContacts(final List<CtListModelJson> mContactList, final int connectionId, final String CallName, final SAContactB2FetchInfoDS fetchedInfo) {
        if (mContactList == null) {
            return;
        }
        StringBuilder list = new StringBuilder();
        SAContactB2LogUtil.secI(TAG,"mContactList.size : " + mContactList.size());

       if (mList != null && mContactList != null) {
            synchronized (mList) {
                mList.clear();
                for (CtListModelJson json : mContactList) {
                    if (json.getState() == 1) {
                        mList.add(json);
                    }
                    list.append(json.getId() + "|");
                }
            }
            fetchedInfo.setIndex(list.toString());
            // Start 0 and end 0 ask sendData for the whole list.
            sendData(0, 0, connectionId, CallName, fetchedInfo, 0);
        }
    }

    private boolean mIsSendByFileTransfer = false;


    /**
     * Runs on a new thread; copies a slice of mList, picks a reason code and sends either straight
     * on the socket or as an encrypted file through the contact queue.
     */
    public synchronized void sendData(final int start, final int end, final int connectionId, final String CallName, final SAContactB2FetchInfoDS fetchedInfo, final int orgReason) {
        Thread th = new Thread("THR:SAContactB2Contact") {
            @Override
            public void run() {
                int mReason = 0;   // 1 more, 0 none, 2 error, 3 change
                int mStart = start;
                int mEnd = end;
                SAContactB2LogUtil.I(TAG, "sendData : " + mStart);
                List<CtListModelJson> mCtList = new ArrayList<CtListModelJson>();

                // Any slice that does not begin at index 0 is flagged as a continuation.
                int isMore = (mStart != 0) ? 1 : 0;

                // The slice is copied under the lock, so a concurrent fetchContacts that clears
                // mList cannot change what this thread sends.
                synchronized (mList) {
                // End 0 or any end past the list means the rest of the list; example: 120 entries
                // with end 500 gives end 120.
                if (mEnd == 0 || mEnd >= mList.size())
                    mEnd = mList.size();

                // Reason 3 or, on the first slice, reason 2 goes straight on the socket; a partial
                // slice becomes reason 1 and a complete one keeps 0, both sent as files. Example:
                // 120 entries, start 0, end 50, reason 0 gives reason 1 and a file.
                if (fetchedInfo.mReason == 3) {
                	mIsSendByFileTransfer = false;
                    mReason = 3;
                } else if (mStart == 0 && fetchedInfo.mReason == 2) {
                	mIsSendByFileTransfer = false;
                    mReason = 2;
                } else if (mEnd < mList.size()) {
                	mIsSendByFileTransfer = true;
                    mReason = 1;
                }else{
                	mIsSendByFileTransfer = true;
                }

                // subList is copied into the local list, so the JSON is built from a snapshot
                // outside the lock.
                mCtList.addAll(mList.subList(mStart, mEnd));
                }

                byte[] bytes = null;
                try {
                    JSONObject JSON;
                    JSON = (JSONObject) new ContactsFetchResponse(mCtList.size(), mCtList, 1, isMore, CallName, mReason, fetchedInfo.mIndex, fetchedInfo.mTimeStamp_from, fetchedInfo.mTimeStamp_to).toJSON();
                    bytes = JSON.toString().getBytes(UTF8);

                    int chunkSize = bytes.length;
                    SAContactB2LogUtil.I(TAG, "chunkSize : " + chunkSize);
                    SASocket connection = mConnectionsMap.get(connectionId);
                    if (connection != null) {
                        try {
                            if (mIsSendByFileTransfer) {
                                // File path: the bytes are encrypted only if the peer's last
                                // message enabled encryption, written to a file and queued; the
                                // connection id is remembered so later sends use this socket.
                                SAContactB2ContactFile tempFile = new SAContactB2ContactFile(SAContactSecurityManager.encryptData(bytes, SAContactSecurityManager.isEncryptionSupported));
                                boolean isFileCreateSuccess = tempFile.makeFile();
                                if (isFileCreateSuccess) {
                                    mContactFileSendigQueue.sendFile(tempFile.getPath());
                                } else {
                                    SAContactB2LogUtil.E(TAG, "contactFile creation has the problem");
                                }
                                mServiceConnectionId = connectionId;
                            } else {
                                // Socket path: the JSON bytes go unencrypted on the channel of the
                                // requesting connection.
                                connection.send(CHANNEL_ID, bytes);
                            }
                        } catch (IOException e) {
                            SAContactB2LogUtil.E(TAG, "Send Data FAILED", e);
                        }
                        SAContactB2LogUtil.I(TAG, "Successfully sent to SAP : " + bytes.length);
                    }
                    mCtList.clear();

                } catch (UnsupportedEncodingException e) {
                    SAContactB2LogUtil.E(TAG, e.toString());
                } catch (JSONException e) {
                    SAContactB2LogUtil.E(TAG, e.toString());
                }
            }
        };
        th.start();
    }


    /**
     * Routes by substring; the first matching branch wins, so the order of the checks decides
     * which handler a message reaches.
     */
    public void onDataAvailableonChannel(String data, final long transactionId,
                                         final int connectionID) {
        // Any message containing either marker turns encryption and compression on for all later
        // files; any other message turns both off, so the flags follow the latest message.
        if(data.contains("crypt") || data.contains("msgId")){   
                SAContactSecurityManager.isComPressionRequired = true;   
                SAContactSecurityManager.isEncryptionSupported = true;   
        }else{  
                SAContactSecurityManager.isComPressionRequired = false;  
                SAContactSecurityManager.isEncryptionSupported = false;  
        } 
        if (data.contains("favorites-fetch-req")) {
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : " + "favorites-fetch-req");
            loadFavourites(transactionId, data, connectionID);
        } else if (data.contains("contacts-fetch-req")) {
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : " + "contacts-fetch-req");
            loadContacts(transactionId, data, connectionID);
        } else if (data.contains("lastcall-req")) {
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : " + "lastcall-req");
            lastCallSearchForDialer(transactionId, data, connectionID);    
         } else if (data.contains("smart-search-req")) {
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : " + "smart-search-req");
            smartSearchForDialer(transactionId, data, connectionID);
        } else if (data.contains("smartname-search-req")) {
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : " + "smartname-search-req");
            smartSearchForDialer(transactionId, data, connectionID);
        } else if (data.contains("smartnumber-search-req")) {
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : " + "smartnumber-search-req");
            smartSearchForDialer(transactionId, data, connectionID);
        } else if (data.contains("favorites-ack")) {
            // The ack reports how far the peer has received the favorites list.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : " + "favorites-ack");
            try {
                SAContactB2FavoriteFetchModel.FavouritesAck mFavouritesAck = new SAContactB2FavoriteFetchModel.FavouritesAck();
                mFavouritesAck.fromJSON(data);
                int Start = mFavouritesAck.getStart();
                int End = mFavouritesAck.getEnd();
                int Amount = mFavouritesAck.getAmount();
                long Timestamp = mFavouritesAck.getTimeStamp();

                SAContactB2LogUtil.I(TAG, "favorites-ack" + " recvd : " + Start);

                // Example: 80 favorites, ack start 80, end 0, amount 80 gives end 80, so the send
                // is complete and amount and timestamp are recorded.
                if (End == 0) { // 0 means full list
                    End = mList.size();
                }

                if (Start >= End) {
                    SAContactB2LogUtil.I(TAG, "Data Send completed");
                    // Amount and timestamp are recorded only when the peer holds exactly as many
                    // entries as the current list.
                    if (Amount == mList.size()) {
                        SAContactB2LogUtil.I(TAG, "Full data has been sent successfully :" + Amount + ", " + Timestamp);
                        mFetchedInfoFav.setFetchedInfo(Amount, Timestamp);
                    }
                } else if (Start == SYNC_FAILED) {
                    // Zeroes the recorded info before reloading, so the reload does not start from
                    // stale values.
                    SAContactB2LogUtil.W(TAG, "Sync failed");
                    // Reset the time stamp and send the list again.
                    mFetchedInfoFav.setFetchedInfo(0, 0);
                    // The reload passes only the bare request name instead of the original JSON.
                    loadFavourites(transactionId,
                            "favorites-fetch-req",
                            connectionID);

                } else {
                    SAContactB2LogUtil.I(TAG, "Data Send not completed : " + Start);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (data.contains("contacts-ack")) {
            // Same flow as the favorites ack, recording into mFetchedInfoCt.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : " + "contacts-ack");
            try {
                SAContactB2ContactFetchModel.ContactsAck mContactsAck = new SAContactB2ContactFetchModel.ContactsAck();
                mContactsAck.fromJSON(data);
                int Start = mContactsAck.getStart();
                int End = mContactsAck.getEnd();
                int Amount = mContactsAck.getAmount();
                long Timestamp = mContactsAck.getTimeStamp();

                SAContactB2LogUtil.I(TAG, "contacts-ack" + " recvd : " + Start);

                // End 0 means the whole current list, as in the favorites ack.
                if (End == 0) { // 0 means full list
                    End = mList.size();
                }

                if (Start >= End) {
                    SAContactB2LogUtil.I(TAG, "Data Send completed");
                    if (Amount == mList.size()) {
                        SAContactB2LogUtil.I(TAG, "Full data has been sent successfully :" + Amount + ", " + Timestamp);
                        mFetchedInfoCt.setFetchedInfo(Amount, Timestamp);
                    }
                } else if (Start == SYNC_FAILED) {
                    SAContactB2LogUtil.W(TAG, "Sync failed");
                    // Reset the time stamp and send the list again.
                    mFetchedInfoCt.setFetchedInfo(0, 0);
                    // The reload again passes only the bare request name.
                    loadContacts(transactionId,
                            "contacts-fetch-req",
                            connectionID);

                } else {
                    SAContactB2LogUtil.I(TAG, "Data Send not completed : " + Start);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (data.contains("Request_Initial_Sync_Contact")) {
            // Full contact resync: cancels and deletes every pending contact file, clears sync
            // state and rebuilds the contact model from scratch before replying.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_INITIAL_SYNC_CONTACTS");
            // Recording the time keeps selfStopTimerStart from stopping the agent for the next 60
            // s.
            mInitialSyncTime = System.currentTimeMillis();
            mIsSendByFileTransfer = true;

            // Cancels the in-flight contact transfer so its file cannot arrive after the fresh
            // data.
            if (mContactsTranId != -1) {
                SAContactB2LogUtil.secF(TAG, "Cancelling Contact File old transaction");
                cancelFileSendingRequest(mContactsTranId);
            }
            // The queue is emptied before the files are deleted, so it never tries to send a
            // deleted path.
            mContactFileSendigQueue.reInitializeFileSendingArray();
            SAContactB2ContactFile.deletePendingFiles(
                    "SAContactJSONFile");
            SAContactB2ContactFile.deletePendingFiles(
                    "SAProviderLogsFile");
            SAContactB2ContactFile.deletePendingFiles(
                    "SAContactsProviderLogs");
            // A null device name keeps the stored name and clears only timestamps, contact lists
            // and photo data.
            resetContactsModel(null);
            initPrepareContactModelBuilder();
            SAContactB2LogUtil.secI(TAG, "previousDeviceName: " + previousDeviceName + ", is changing to currentDeviceName: " + currentDeviceName);
            // Adopting the current name means the next resume request compares equal and resumes
            // instead of demanding another initial sync.
            previousDeviceName = currentDeviceName;
            onSendMessage("Response_Initial_Sync_Contact");
            // An account chosen before the first sync completed is now requested from the peer,
            // two seconds after the reply.
            if (mNeedToRequestMoveContacts) {
                SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() CONTACT RESPONSE INIT SYNC - MSG_REQUEST_MOVE_CONTACTS");
                // Send Move Contacts Request.
                mHandler.removeMessages(MSG_REQUEST_MOVE_CONTACTS);
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_MOVE_CONTACTS, (2 * 1000));
                mNeedToRequestMoveContacts = false;
            }

            // Static flag that stays set for the process; later account choices in onStartCommand
            // then schedule the request themselves.
            mIsInitContactsSyncFinish = true;
            SAContactB2Utils.setIsFOTAto40(false);
            SAContactB2Utils.setForceResetFlag(false);

        } else if (data.contains("Initial_Sync_Logs")) {
            // Same reset for call logs, with its own queue, files and preferences.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_INITIAL_SYNC_LOGS");
            mIsSendByFileTransfer = true;

            // Cancels the in-flight logs transfer before the queue is emptied.
            if (mLogsTranId != -1) {
                SAContactB2LogUtil.secF(TAG, "Cancelling Log File old transaction: " + mLogsTranId);
                cancelFileSendingRequest(mLogsTranId);
            }

            mLogsFileSendigQueue.reInitializeFileSendingArray();
            SAContactB2ContactFile.deletePendingFiles(
                    "SALogsJSONFile");
            // Also removes files uploaded by the peer that are still waiting.
            SAContactB2ContactFile.deletePendingUploadFiles("SALogsJSONFileUpload");
            resetLogsModel();
            initPrepareLogsModelBuilder();

            onSendMessage("Response_Initial_Sync_Logs");
            
            if (!isHostSamsung) {
                SAContactB2LogUtil.I(TAG, "Not a samsung device");
            }

        } else if (data.contains("Request_Reset_Data")) {
            // Rebuilds models and queues without the device-change reset of stored timestamps.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_RESET_DATA");
            initNewGearConnectSetup(false);
        } else if (data.contains("Request_get_all_log_ids")) {
            // Empties the logs queue first, then lets the loader answer on the current connection;
            // exceptions are only printed.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_GET_ALL_CALL_LOG_IDS");
            mLogsFileSendigQueue.reInitializeFileSendingArray();              
            try {
                if (mConnectionsMap.containsKey(mServiceConnectionId)) {
                	mSALogModelLoader.prepareAllLogIds(mConnectionsMap.get(mServiceConnectionId));
	                mSALogModelLoader.updateMissedCallsNotification(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            if (!isHostSamsung) {
                SAContactB2LogUtil.I(TAG, "Not a samsung device");
            }
        } else if (data.contains("Request_get_log_records_for_ids")) {
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_GET_RECORDS_FOR_IDS");
            // Expects "name:id1,id2,..."; the text after the first colon is the id list, e.g.
            // "Request_get_log_records_for_ids:12,15" gives "12,15". Without a colon the request
            // is ignored.
            String[] splittedMessage = data.split(":");
            if (splittedMessage == null || splittedMessage.length < 2)
                return;

            String calllogs_ids = splittedMessage[1];
            splittedMessage = calllogs_ids.split(",");
            if (splittedMessage == null || splittedMessage.length < 1)
                return;
            try {
                if (mConnectionsMap.containsKey(mServiceConnectionId)) {
                    mSALogModelLoader.prepareRecordsForLogIds(calllogs_ids, mConnectionsMap.get(mServiceConnectionId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isHostSamsung) {
                SAContactB2LogUtil.I(TAG, "Not a samsung device");
            }
        } else if (data.contains("Request_Resume_Sync_Contact")) {
            // On a reconnect from the same device this resends pending files and schedules
            // incremental syncs; a different device is told that an initial sync is needed.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_RESUME_SYNC_CONTACT");
            SAContactB2LogUtil.secI(TAG, "previousDeviceName=" + previousDeviceName + " currentDeviceName=" + currentDeviceName);

            // Without the permissions nothing is answered, so the peer receives no reply.
            if (!SAContactB2PermissionsNoti.startNotificationForPermissionCheck(mContext)) {
                SAContactB2LogUtil.secF(TAG, "Do not have permission");
                return;
            }
            // Pending emergency files are deleted because the emergency resume below rebuilds
            // them.
            SAContactB2ContactFile.deletePendingFiles("SAEmergencyJSONFile");
            mContactFileSendigQueue.reInitializeFileSendingArray();
            // The names match only if the last initial sync or connection came from this same
            // device.
            if (currentDeviceName.equals(previousDeviceName)) {
                if (mConnectionsMap.containsKey(mServiceConnectionId)) {

                    onSendMessage("Response_Resume_Sync_Contact");
                    // Any files left in the send directory from before the disconnect go out
                    // first.
                    sendPendingFilesToConsumer();
                    if (null != mSAModelProvider) {

                        if (SAContactB2Utils.isSupportCacheDB()) {
                            // When the utility reports a needed reset, the provider's timestamps
                            // are cleared before the cache sync task restarts.
                            if (SAContactB2Utils.needResetTimeStampForContacts()) {
                                mSAModelProvider.reset();
                            }
                            // Cancelling the old task first keeps two cache syncs from running at
                            // once.
                            if (mContactSyncTask != null) {
                                mContactSyncTask.cancel(true);
                            }
                            mContactSyncTask = new SAContactSyncTask(mContext);
                            mContactSyncTask.execute();
                        }

                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {


                                // Reads the stored timestamps of the last contact and profile
                                // sync; zero means never synced or reset.
                                SharedPreferences shared_preference = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
                                long lastUpdatedTime = shared_preference.getLong("lastUpdatedTime", 0);
                                long lastUpdatedTimeForProfile = shared_preference.getLong("lastUpdatedTime_profile", 0);
                                if (CheckNeedToSync.getInstance(mContext).startServiceIfNeeded(lastUpdatedTime, lastUpdatedTimeForProfile)) {
                                    SAContactB2LogUtil.I(TAG, "Start Contacts Sync");
                                    // Removes a queued plain change so only the resume variant
                                    // runs two seconds later.
                                    mHandler.removeMessages(MSG_DATA_CHANGE_CONTACTS);
                                    mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_CONTACTS_RESUME, (2 * 1000));
                                } else {
                                    SAContactB2LogUtil.secF(TAG, "Do Not Contacts Sync");
                                }
                            }
                        }, "THR::SAContactB2Sync");
                        th.start();

                        // Cache-database contacts are checked by their own message on the same
                        // delay.
                        if (SAContactB2Utils.isSupportCacheDB()) {
                            mHandler.removeMessages(MSG_DATA_CHANGE_SACONTACTS);
                            mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_SACONTACTS, (2 * 1000));
                        }

                    }

                    // The emergency provider resumes by rebuilding its whole model; a queued plain
                    // emergency change is removed first.
                    if (null != mSAEmergencyProvider) {
                        mHandler.removeMessages(MSG_DATA_CHANGE_EMERGENCY);
                        mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_EMERGENCY_RESUME, (2 * 1000));
                    }
                } else {
                    SAContactB2LogUtil.secF(TAG, "mConnectionsMap do not have service connection");
                }

            } else {
                // The peer is expected to answer with an initial sync request.
                onSendMessage("Response_Initial_Sync_Required_Contact");
                SAContactB2LogUtil.I(TAG, "Response_Initial_Sync_Required");
            }
        } else if (data.contains("calllog-markasread-req")) {
            // Only an isHostSamsung host with a registered connection replies and clears its own
            // missed-call notifications.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : CALLLOG_MARKASREAD_REQ");
            if (isHostSamsung) {
                if (mConnectionsMap.containsKey(mServiceConnectionId)) {
                    onSendMessage("calllog-markasread-rsp");
                    // The notification cancel runs only on newer API levels, as the utility
                    // reports.
                    if (SAContactB2Utils.isAPIVersionMoreThen20()) {
                        SAContactB2Utils.cancelMissedCallNotificationsAboveL(mContext);
                    }
                } else {
                    SAContactB2LogUtil.secF(TAG, "mConnectionsMap do not have service connection");
                }
            } else {
                SAContactB2LogUtil.I(TAG, "this is not a samsung device");
            }

        } else if (data.contains("Request_Sync_Emergency_Contact")) {
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_INITIAL_SYNC_EMERGENCY_CONTACT");
            if (isHostSamsung) {
                if (mConnectionsMap.containsKey(mServiceConnectionId)) {
                    initPrepareEmergencyModelBuilder();
                    onSendMessage("Response_Sync_Emergency_Contact");
                } else {
                    SAContactB2LogUtil.secF(TAG, "mConnectionsMap do not have service connection");
                }
            } else {
                SAContactB2LogUtil.I(TAG, "this is not a samsung device");
            }
        } else if (data.contains("Request_Encryption_Key")) {
            // The key goes on the secure channel of the current connection.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_ENC_KEY");
            sendKey();
        } else if (data.contains("calllog-launchapplication-req")) {
            // launchActivity wakes the screen and dismisses the keyguard before starting the
            // recent-calls activity.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_CALLLOG_LAUNCHAPPLICATION");
            Intent showCallLog = new Intent();
            showCallLog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            showCallLog.setAction("com.android.phone.action.RECENT_CALLS");
            SAContactB2LogUtil.I(TAG, " mContext.startActivity(showCallLog)");
            launchActivity(showCallLog);
        } else if (data.contains("contacts-createcontact-req")) {
            // Opens the contact insert screen with the number prefilled as mobile; success means
            // only that the launch was attempted, since launchActivity swallows failures.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_CREATE_CONTACT");
            boolean isSuccess = false;
            String requestId = null;

            // A parse failure leaves requestId null, and the reply then reports failure without an
            // id.
            try {
                JSONObject jsonObjectRequest = new JSONObject(data);
                String number = jsonObjectRequest.getString("number");
                requestId = jsonObjectRequest.getString("requestId");

                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchActivity(intent);

                isSuccess = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonObjectRsp = new JSONObject();
                jsonObjectRsp.put("msgId", "contacts-createcontact-rsp");
                jsonObjectRsp.put("requestId", requestId);

                if (!isSuccess) {
                    jsonObjectRsp.put("result", "failure");
                } else {
                    jsonObjectRsp.put("result", "success");
                }
                onSendMessage(jsonObjectRsp.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (data.contains("contacts-getphoto-req")) {
            // Replies first with whether a high-definition photo exists, then sends the photo
            // itself as a file.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_GET_PHOTO_CONTACT");
            try {
                SAContactB2HighPhotoModel saContactPhotoModel = new SAContactB2HighPhotoModel();
                saContactPhotoModel.fromJSON(new JSONObject(data));
                // The photo manager is created once and reused for later photo requests.
                if (photoSyncManager == null) photoSyncManager = new ContactPhotoSyncManager(mContext, false);
                long sAContactId = saContactPhotoModel.getContactId();
                int photoSize = saContactPhotoModel.getPhotoSize();

                boolean isExistHighdefinition = photoSyncManager.hasHighDefinitionPhoto(sAContactId);
                SAContactB2LogUtil.I(TAG, "hasHighDefinitionPhoto end = " + isExistHighdefinition);

                saContactPhotoModel.setMsgId("contacts-getphoto-rsp");
                saContactPhotoModel.setResult(isExistHighdefinition);
                onSendMessage(saContactPhotoModel.toJSON().toString());
                SAContactB2LogUtil.I(TAG, "onSendMessage end");

                if (isExistHighdefinition) {
                    try {

                        // Width and height both use the requested size.
                        byte[] bytePhoto = photoSyncManager.getHighDefinitionPhoto(sAContactId, photoSize, photoSize, false);

                        if (bytePhoto != null) {
                            // Sending with isClearChangeTypeDS true also clears the pending
                            // contact and photo JSON, marks the contact file transfer complete and
                            // starts the photo model.
                            JSONObject jsonObject = saContactPhotoModel.toSendFile(bytePhoto, photoSize, sAContactId);
                            sendDBJSONModelToConsumer(jsonObject, true);
                            SAContactB2LogUtil.I(TAG, "sendDBJSONModelToConsumer end ");
                        } else {
                            SAContactB2LogUtil.E(TAG, "bytePhoto is null");
                        }
                    } catch (JSONException e) {
                        SAContactB2LogUtil.E(TAG, "REQ_GET_PHOTO_CONTACT" + " e = " + e.getMessage());
                    } catch (Exception ex) {
                        SAContactB2LogUtil.E(TAG, "REQ_GET_PHOTO_CONTACT" + " ex = " + ex.getMessage());
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (data.contains("contacts-getmyprofilephoto-req")) {
            // Same flow as the contact photo request, but the lookups are the profile variants and
            // the final argument asks for the profile photo.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_GET_PHOTO_MYPROFILE");
            try {
                SAContactB2HighPhotoModel saContactPhotoModel = new SAContactB2HighPhotoModel();
                saContactPhotoModel.fromJSON(new JSONObject(data));
                if (photoSyncManager == null) photoSyncManager = new ContactPhotoSyncManager(mContext, false);
                long sAContactId = saContactPhotoModel.getContactId();
                int photoSize = saContactPhotoModel.getPhotoSize();

                SAContactB2LogUtil.I(TAG, "hasHighDefinitionPhotoForProfile start countId = " + sAContactId);
                boolean isExistHighdefinition = photoSyncManager.hasHighDefinitionPhotoForProfile(sAContactId);
                SAContactB2LogUtil.I(TAG, "hasHighDefinitionPhotoForProfile end = " + isExistHighdefinition);

                saContactPhotoModel.setMsgId("contacts-getmyprofilephoto-rsp");
                saContactPhotoModel.setResult(isExistHighdefinition);
                SAContactB2LogUtil.I(TAG, "onSendMessage start = ");
                onSendMessage(saContactPhotoModel.toJSON().toString());
                SAContactB2LogUtil.I(TAG, "onSendMessage end = ");

                if (isExistHighdefinition) {
                    try {
                        SAContactB2LogUtil.I(TAG, "sendDBJSONModelToConsumer start");
                        byte[] bytePhoto = photoSyncManager.getHighDefinitionPhoto(sAContactId, photoSize, photoSize, true);

                        if (bytePhoto != null) {
                            JSONObject jsonObject = saContactPhotoModel.toSendFile(bytePhoto, photoSize, sAContactId);
                            sendDBJSONModelToConsumer(jsonObject, true);
                            SAContactB2LogUtil.I(TAG, "sendDBJSONModelToConsumer end ");
                        } else {
                            SAContactB2LogUtil.E(TAG, "bytePhoto is null");
                        }
                    } catch (JSONException e) {
                        SAContactB2LogUtil.E(TAG, "REQ_GET_PHOTO_MYPROFILE" + " e = " + e.getMessage());
                    } catch (Exception ex) {
                        SAContactB2LogUtil.E(TAG, "REQ_GET_PHOTO_MYPROFILE" + " ex = " + ex.getMessage());
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (data.contains("contacts-getfeature-req")) {
            // Stores the peer's version and feature list, reads optional call and message limits,
            // and answers with the provider version and log support.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_FEATURE_LIST");
            boolean isSuccess = false;
            String requestId = null;
            JSONObject jsonObjectRsp = null;
            try {
                SAContactB2LogUtil.I(TAG, "REQ_FEATURE_LIST" + " : " + data);
                JSONObject jsonObjectRequest = new JSONObject(data);
                // A missing requestId throws before the response object exists, so no reply is
                // sent at all.
                requestId = jsonObjectRequest.getString("requestId");

                String version = jsonObjectRequest.optString("version", "");
                String feature = jsonObjectRequest.optString("feature", "");

                SAContactVersionFeatureManager.getInstance().setConsumerVersion(version);
                SAContactVersionFeatureManager.getInstance().setConsumerFeature(feature);

                // Both limits default to 500; example: feature "[{\"callMaxCount\":300}]" sets
                // calls to 300 and leaves messages at 500.
                int callLogCount = 500;
                int messageCount = 500;
                if (!TextUtils.isEmpty(feature)) {
                    JSONArray jsonArray = new JSONArray(feature);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectFeatureRequest = jsonArray.getJSONObject(i);
                        if (jsonObjectFeatureRequest.has("callMaxCount")) {
                            callLogCount = jsonObjectFeatureRequest.getInt("callMaxCount");
                            SAContactB2LogUtil.I(TAG, "callLogCount : " + callLogCount);
                        }
                        if (jsonObjectFeatureRequest.has("msgMaxCount")) {
                            messageCount = jsonObjectFeatureRequest.getInt("msgMaxCount");
                            SAContactB2LogUtil.I(TAG, "messageCount : " + messageCount);
                        }
                    }
                }
                // Defaults are stored even when the feature text is empty, so an old limit does
                // not survive.
                SAContactVersionFeatureManager.getInstance().setCallMaxCount(callLogCount);
                SAContactVersionFeatureManager.getInstance().setMessageMaxCount(messageCount);

                jsonObjectRsp = new JSONObject();
                jsonObjectRsp.put("msgId", "contacts-getfeature-rsp");
                jsonObjectRsp.put("requestId", requestId);
                JSONObject jsonContactFeatureObjectRsp = new JSONObject();
                JSONArray jsonFeatureArraylistRsp = new JSONArray();

                version = SAContactVersionFeatureManager.getInstance().getProviderVersion();
                jsonObjectRsp.put("version", version);

                boolean isSupportMessageLogs = false;

                // Asks the logs manager whether message logs are supported; that becomes
                // supportLog in the single feature entry.
                LogsSyncManager logsSyncManager = new LogsSyncManager(mContext, isHostSamsung);
                isSupportMessageLogs = logsSyncManager.getIsMsgLogsSupport();

                jsonContactFeatureObjectRsp.put("supportLog", isSupportMessageLogs);
                jsonFeatureArraylistRsp.put(jsonContactFeatureObjectRsp);
                jsonObjectRsp.put("feature", jsonFeatureArraylistRsp);

                isSuccess = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When the response exists, the result field reflects whether every step succeeded.
            if (jsonObjectRsp != null) {
                try {
                    if (!isSuccess) {
                        jsonObjectRsp.put("result", "failure");
                    } else {
                        jsonObjectRsp.put("result", "success");
                    }
                    onSendMessage(jsonObjectRsp.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (data.contains("contacts-getbuddy-req")) {
            // Forwards the request as "requestId withRawContact", e.g. "17 true", in a broadcast;
            // the result comes back later through onStartCommand as buddy data.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_GET_BUDDY_LIST");
            try {
                StringBuilder message = new StringBuilder();
                JSONObject jsonObjectRequest = new JSONObject(data);
                // The inner catch keeps whatever text was built, so a partial message is still
                // broadcast.
                try {
                    // Do not quit if catch
                    message.append(jsonObjectRequest.getString("requestId"));
                    String withRawContact = jsonObjectRequest.optString("withRawContact", "");
                    message.append(" ");
                    message.append(withRawContact);
                    SAContactB2LogUtil.secI(TAG, "REQ_GET_BUDDY_LIST" + " message is " + message.toString());
                } catch (JSONException e) {
                    SAContactB2LogUtil.E(TAG, "Message hasn't withRawContact message");
                    e.printStackTrace();
                }
                sendBroadcastToList(message);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (data.contains("contacts-launchbuddy-req")) {
            // Launches the list activity and replies at once, without waiting for the activity.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_BUDDYLIST_LAUNCHAPPLICATION");
            Intent launchActivity = new Intent();
            launchActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchActivity.setAction("com.samsung.accessory.goproviders.sabuddy.BuddyListActivity");
            launchActivity(launchActivity);
            SAContactB2LogUtil.I(TAG, " mContext.startActivity(buddy_List)");

            try {
                JSONObject jsonObjectRsp = new JSONObject();
                jsonObjectRsp.put("msgId", "contacts-launchbuddy-rsp");
                onSendMessage(jsonObjectRsp.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (data.contains("contacts-getmessagelogssetting-req")) {

            // Replies "true" only when the logs manager returns 1; any other value gives "false".
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_GET_MESSAGE_LOG_SETTING");

            String value = "false";
            boolean result = false;
            String requestId = null;
            JSONObject jsonObjectRsp = null;

            // A parse failure leaves requestId null, so the reply carries no id.
            try {
                JSONObject jsonObjectRequest = new JSONObject(data);
                requestId = jsonObjectRequest.getString("requestId");
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                jsonObjectRsp = new JSONObject();
                jsonObjectRsp.put("msgId", "contacts-getmessagelogssetting-rsp");
                jsonObjectRsp.put("requestId", requestId);
                LogsSyncManager logsSyncManager = new LogsSyncManager(mContext, isHostSamsung);
                int returnResult = logsSyncManager.getIsShowMsgLogsOption();

                if (returnResult == 1) {
                    SAContactB2LogUtil.I(TAG, "SAContactB2Constants.REQ_GET_MESSAGE_LOG_SETTING value = true");
                    value = "true";
                    jsonObjectRsp.put("result", value);
                } else {
                    value = "false";
                    jsonObjectRsp.put("result", value);
                    SAContactB2LogUtil.I(TAG, "SAContactB2Constants.REQ_GET_MESSAGE_LOG_SETTING value = false");
                }

                SAContactB2LogUtil.secI(TAG, "SAContactB2Constants.REQ_GET_MESSAGE_LOG_SETTING jsonObject_rsp=" + jsonObjectRsp.toString());
                onSendMessage(jsonObjectRsp.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                result = false;
            }

            SAContactB2LogUtil.I(TAG, "SAContactB2Constants.RES_GET_MESSAGE_LOG_SETTING result =" + result);
        } else if (data.contains("contacts-getgearcontacts-rsp") || (data.contains("contacts-addcontactsonoobe-req") && SAContactVersionFeatureManager.getInstance().isIndicateNeededForOOBESync())) {
            // Either message schedules startMoveContacts with the parsed JSON two seconds later,
            // replacing any move already queued; the add request counts only when the version
            // manager says OOBE indication is needed.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : RES_GET_GEAR_CONTACTS or REQ_ADD_GET_GEAR_CONTACTS");
            boolean result = false;

            try {
                JSONObject requestJson = new JSONObject(data);

                Message msg = new Message();
                msg.what = MSG_START_MOVE_CONTACTS;
                msg.obj = requestJson;
                mHandler.removeMessages(MSG_START_MOVE_CONTACTS);
                mHandler.sendMessageDelayed(msg, (2 * 1000));
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SAContactB2LogUtil.I(TAG, "SAContactB2Constants.RES_GET_GEAR_CONTACTS result=" + result);
        } else if (data.contains("contacts-addcontacts-req")) {
            // The default account is initialised first because startAddContacts reads it from
            // preferences.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_ADD_GEAR_CONTACTS");
            SAContactB2Utils.initializeDefaultAccount(mContext);
            boolean result = false;

            try {
                JSONObject requestJson = new JSONObject(data);

                Message msg = new Message();
                msg.what = MSG_START_ADD_CONTACTS;
                msg.obj = requestJson;
                mHandler.removeMessages(MSG_START_ADD_CONTACTS);
                mHandler.sendMessageDelayed(msg, (2 * 1000));
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SAContactB2LogUtil.I(TAG, "SAContactB2Constants.REQ_ADD_GEAR_CONTACTS result = " + result);
        } else if (data.contains("contacts-selectlocation-req")) {
            // Opens the account settings screen and reports success without waiting for a choice.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_SELECT_ACCOUNT_LOCATION");
            Intent selectLocation = new Intent();
            selectLocation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            selectLocation.setAction("com.samsung.accessory.goproviders.sacontact.sacontactssetting");
            launchActivity(selectLocation);
            try {
                JSONObject jsonObjectRsp = new JSONObject();
                jsonObjectRsp.put("msgId", "contacts-selectlocation-rsp");
                jsonObjectRsp.put("result", "success");
                onSendMessage(jsonObjectRsp.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (data.contains("logs-activatesync-req")) {
            // Stores the log sync switch from the request and answers success or failure.
            SAContactB2LogUtil.secF(TAG, "onDataAvailableonChannel() : REQ_LOG_ACTIVATE_SYNC");

            boolean result = false;
            String requestId = null;

            try {
                JSONObject jsonObjectRequest = new JSONObject(data);
                requestId = jsonObjectRequest.getString("requestId");
                boolean value = jsonObjectRequest.getBoolean("value");

                // Written into the same preferences file that holds the sync timestamps.
                SharedPreferences shared_preference = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
                SAContactB2LogUtil.secF(TAG, "Log sync enabled : " + value);
                SharedPreferences.Editor editor = shared_preference.edit();
                editor.putBoolean("sync_log_enabled", value);
                editor.apply();

                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonObjectRsp = new JSONObject();
                jsonObjectRsp.put("msgId", "logs-activatesync-rsp");
                jsonObjectRsp.put("requestId", requestId);
                jsonObjectRsp.put("result", result ? "success" : "failure");
                SAContactB2LogUtil.I(TAG, "SAContactB2Constants.RES_LOG_ACTIVATE_SYNC rsp=" + jsonObjectRsp.toString());
                onSendMessage(jsonObjectRsp.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                result = false;
            }
            SAContactB2LogUtil.I(TAG, "SAContactB2Constants.REQ_LOG_ACTIVATE_SYNC result=" + (result ? "success" : "failure"));
        }
    }

    /**
     * Posts the broadcast 100 ms later on the calling thread's looper; the message is turned into
     * a string only when the runnable runs.
     */
    private void sendBroadcastToList(final StringBuilder message) {

        SAContactB2LogUtil.secI(TAG, "sendBroadcastToList :" + message);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent("com.samsung.android.goprovider.BR_SHARE_BUDDY");
                in.putExtra("Message_type", message.toString());
                BroadcastHelper.sendBroadcast(mContext, in);
            }


        }, 100);
    }

    /**
     * Wakes the screen, schedules the lock release after three seconds and dismisses the keyguard
     * before starting the activity; a start failure is only logged.
     */
    private void launchActivity(final Intent intent) {
        WakeLock.acquire(mContext);
        mWakeHandler.postDelayed(new Runnable() {
            public void run() {
                WakeLock.release();
            }
        }, 3000);
        dismissKeyguard();
        try {
            mContext.startActivity(intent);
        } catch (Exception e) { // ActivityNotFoundException
            e.printStackTrace();
            SAContactB2LogUtil.E(TAG, "startActivity : ActivityNotFoundException");
        }
    }

    /**
     * Delegates to the window manager helper, because the dismiss call differs across platform
     * versions.
     */
    private void dismissKeyguard() {
        SAContactB2LogUtil.I(TAG, "dismissKeyguard()");
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(keyguardManager);
    }

    /**
     * No-op without a transfer object; an id the SDK rejects with IllegalArgumentException is only
     * logged.
     */
    private void cancelFileSendingRequest(int transaction) {

        if (mSAFileTransfer != null) { 
            try {
                mSAFileTransfer.cancel(transaction);   
                SAContactB2LogUtil.secF(TAG, "Cancelled old file transaction : " + transaction);
            } catch (IllegalArgumentException e) { 
                SAContactB2LogUtil.E(TAG, "Error while cancelFileSendingRequest : " + e.getMessage()); 
            }
        }
    }


    /**
     * Clears the contact timestamps and raw contact lists so the next contact sync starts from
     * scratch; a non-null name is stored as the new device.
     */
    private void resetContactsModel(String connectedDeviceName) {
        SAContactB2LogUtil.secI(TAG, "resetContactsModel() deviceName : " + connectedDeviceName);
        try {
            SharedPreferences shared_preference = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared_preference.edit();

            if (connectedDeviceName != null) {
                editor.putString("device_name", connectedDeviceName);
            }
            editor.remove("lastUpdatedTime");
            editor.remove("lastUpdatedTime_profile");
            editor.remove("raw_contact_list");
            editor.remove("raw_contact_list_sp");
            editor.apply();
            // Cache-database timestamps are cleared only when that feature exists.
            if (SAContactB2Utils.isSupportCacheDB()) {
                resetSAContactsDB(shared_preference);
            }
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Exception at resetContactsModel : " + e.getMessage());
        }
        // Photo data is reset even if the preference edit threw.
        SAContactB2PhotoGenerator.resetPhotoData(mContext);
    }

    /**
     * Clears the stored log ids and log timestamp so the next logs sync starts from scratch.
     */
    private void resetLogsModel() {
        SAContactB2LogUtil.I(TAG, "resetLogsModel()");
        try {
            SharedPreferences shared_preference = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared_preference.edit();

            editor.remove("logs_id_list");
            editor.remove("lastUpdatedTimeCallLogs");
            editor.apply();
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Exception at resetContactsModel : " + e.getMessage());
        }
    }

    /**
     * Clears only the cache-database timestamp, using the caller's preferences.
     */
    private void resetSAContactsDB(SharedPreferences shared_preference) {
        SAContactB2LogUtil.secF(TAG, "resetSAContactsDB()");
        SharedPreferences.Editor editor = shared_preference.edit();
        editor.remove("lastUpdatedTime_contacts_db");
        editor.apply();
    }

    /**
     * Restarts the idle clock: moves lastUpdatedTime to now and re-arms the self-stop timer, so
     * each send, completion or failed peer search postpones the stop by waitTime.
     */
    public void sendStopMessage() {
        SAContactB2LogUtil.I(TAG, "selfStopTimerStart : Start");        
       lastUpdatedTime = System.currentTimeMillis();
        mHandler.removeMessages(MSG_DATA_SELF_STOP_SERVICE);
        mHandler.sendEmptyMessageDelayed(MSG_DATA_SELF_STOP_SERVICE, waitTime);
    }

    /**
     * Logs the result; on either no-peer code (1793 or 1794, per their log text) only the idle
     * timer is restarted, and every returned peer gets a connection request.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peers, int error) {
        SAContactB2LogUtil.I(TAG, "Now PROVIDER wants to initiate a service connection");
        if (error == 0) {
            SAContactB2LogUtil.I(TAG, "Peer Agent is found");
        } else if (error == 1793) {
            SAContactB2LogUtil.secF(TAG, "Peer Agents are not found, no accessory device connected");
            sendStopMessage();
        } else if (error == 1794) {
            SAContactB2LogUtil.secF(TAG, "No matching service on connected accessory");
            sendStopMessage();
        }
        if (peers != null) {
            for (SAPeerAgent peerAgent : peers)
                requestServiceConnection(peerAgent);
        }
    }

    /**
     * Copies the keys first, so removing entries while walking them cannot throw
     * ConcurrentModificationException; returns true in every case.
     */
    public synchronized boolean closeConnection() {
        if (mConnectionsMap != null) {
            List<Integer> keys = new ArrayList<Integer>(mConnectionsMap.keySet());
            for (Integer key : keys) {
                SAContactB2LogUtil.I(TAG, "KEYS found : " + key);
                mConnectionsMap.get(key).close();
                mConnectionsMap.remove(key);
            }
        } else {
            SAContactB2LogUtil.E(TAG, "mConnectionsMap is null");
        }
        return true;
    }

    /**
     * On success it compares the stored device name with the accessory address to choose between a
     * full reset with a new key and reuse of the saved key, then registers the socket and sends
     * the key.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        SAContactB2LogUtil.secF(TAG, getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);
        if (result == 0 && socket != null) {
            SharedPreferences shared_preference = mContext.getSharedPreferences("skipped_contacts_preference", Context.MODE_PRIVATE);
            // "-999" is the fallback when no device was stored, so a first connection always
            // counts as a new device.
            previousDeviceName = shared_preference.getString("device_name", "-999");
            currentDeviceName = socket.getConnectedPeerAgent().getAccessory().getAddress();
            SAContactB2LogUtil.secI(TAG, "previousDeviceName = " + previousDeviceName + " currentDeviceName = " + currentDeviceName);

            // When the host manager is already bound the feature check runs now; otherwise it runs
            // from onServiceConnected after binding.
            if (gHMInterface == null) {
                SAContactB2LogUtil.I(TAG, "onServiceConnectionResponse gHMInterface == null--");
                bindHostManager(mContext);
            } else {
                SAContactB2LogUtil.I(TAG, "gHMInterface != null fetch feature value--");
                checkSendChangedPhotoOnlyFeature();
            }
            SAContactB2Utils.updateGearOSVesrion();
            // Each data-change handler gets five fresh discovery retries on this connection.
            retryCountForSAContacts = 0;
            retryCountForContacts = 0;
            retryCountForLogs = 0;

            // 2 : BT, 16 / 1 : WIFI / MOBILE
            int tranportType = socket.getConnectedPeerAgent().getAccessory().getTransportType();
            // With the MDC feature, BT, 16 and 1 are real transports; any other transport keeps
            // the previous name, so no reset happens and a later resume compares against the old
            // device.
            if (SAContactB2Utils.isSupportMDCFeature()) {
                if (tranportType != 2 && tranportType != 16 && tranportType != 1) {
                    SAContactB2LogUtil.secF(TAG, "transport type is not BT/WIFI/MOBILE change back device name to previous one");
                    currentDeviceName = previousDeviceName;
                    readEncryptedKey();
                } else {
                    SAContactB2LogUtil.secF(TAG, "transport type is BT/WIFI/MOBILE");
                    // Example: stored name A and address B on BT give a full reset: version and
                    // sync preferences, contact and log models, all pending files, new models and
                    // queues, then a new key.
                    if (!currentDeviceName.equals(previousDeviceName)) {
                        SAContactVersionFeatureManager.getInstance().resetVersionPreference();
                        SAContactB2Utils.resetPrefSyncValue();
                        resetContactsModel(currentDeviceName);
                        resetLogsModel();
                        SAContactB2ContactFile.deletePendingFiles("all");
                        initNewGearConnectSetup(true);
                        generateEncryptedKey();
                    } else {
                        // The same device reads back its saved key, so files stay readable by the
                        // peer.
                        readEncryptedKey();
                    }
                }
            } else if (tranportType == 2) {
                // Without MDC only BT (2) can change the device; other transports fall through to
                // the next branch.
                SAContactB2LogUtil.secF(TAG, "transport type is BT");
                if (!currentDeviceName.equals(previousDeviceName)) {
                    SAContactVersionFeatureManager.getInstance().resetVersionPreference();
                    SAContactB2Utils.resetPrefSyncValue();
                    resetContactsModel(currentDeviceName);
                    resetLogsModel();
                    SAContactB2ContactFile.deletePendingFiles("all");
                    initNewGearConnectSetup(true);
                    generateEncryptedKey();
                } else {
                    readEncryptedKey();
                }
            } else {
                SAContactB2LogUtil.secF(TAG, "transport type is not BT change back device name to previous one");
                currentDeviceName = previousDeviceName;
                readEncryptedKey();
            }

            // Providers missing here, for example after a skipped initialisation, are created
            // before the connection is registered.
            if (mSAModelProvider == null) {
                mSAModelProvider = new SAContactB2ModelProvider(mContext, isHostSamsung, isAndroidSdkBelow18, sendChangedPhotoOnly, this);
            }
            if (mSALogModelLoader == null) {
                mSALogModelLoader = new SAContactB2LogsModelLoader(mContext, this);
            }
            if (mSAEmergencyProvider == null) {
                mSAEmergencyProvider = new SAContactB2EmergencyModelProvder(mContext, isHostSamsung, this);
            }

            // The cast holds because the SDK builds sockets of the class passed to the
            // constructor.
            SAContactsProviderConnection connection = (SAContactsProviderConnection) socket;
            if (connection != null) {
                SAContactB2LogUtil.I(TAG, "Valid Connection with connection id: " + mServiceConnectionId);
                mRemotePeerAgent = connection.getConnectedPeerAgent();
                // Registration must come before sendKey, which looks the connection up by
                // mServiceConnectionId.
                generateValidConnectionId(connection, true);
                sendKey();
            }
        } else if (result == 1033) {
            // 1033 is logged as an invalid peer and nothing else happens.
            SAContactB2LogUtil.I(TAG, "InValid peer");
        } else if (result == 1029) {
            // For 1029 the socket is registered again and the OS version refreshed, but no key is
            // sent.
            SAContactB2LogUtil.I(TAG, "Favorites Connection Already Exist: " + socket);
            if (socket != null) {
                generateValidConnectionId((SAContactsProviderConnection) socket, true);
                SAContactB2Utils.updateGearOSVesrion();
            }
        } else {
            SAContactB2LogUtil.I(TAG, "ErrorCode from sdk is: " + result + ", socket:" + socket);
        }
    }

    /********************
     * Socket connection Management - START
     ********************/
    public class SAContactsProviderConnection extends SASocket {
        public static final String TAG = "SAContactsConnectionHelper";
        /**
         * Set by generateValidConnectionId; onReceive passes it so replies go to this connection.
         */
        public int mConnectionId;

        public SAContactsProviderConnection() {
            super(SAContactsProviderConnection.class.getName());
        }

        /**
         * Decodes the bytes as UTF-8 and hands the text to the dispatcher with this connection's
         * id.
         */
        @Override
        public void onReceive(int channelId, byte[] data) {
            String message = "";
            try {
                message = new String(data, UTF8);
                SAContactB2LogUtil.secI(TAG, "onReceive() This is response received : " + message);
                onDataAvailableonChannel(message, channelId, mConnectionId);

            } catch (UnsupportedEncodingException e) {
                SAContactB2LogUtil.E(TAG, e.toString());
            }
        }

        /**
         * Errors are only logged by name; the connection stays registered until
         * onServiceConnectionLost.
         */
        @Override
        public void onError(int channelId, String errorMessage, int error) {
            SAContactB2LogUtil.secF(TAG, "Connection is not alive ERROR : " + errorMessage + "  " + error);
            switch (error) {
                case 1025:
                    SAContactB2LogUtil.E(TAG, "ERROR_CONNECTION_INVALID_PARAM");
                    break;
                case 2048:
                    SAContactB2LogUtil.E(TAG, "ERROR_FATAL");
                    break;
                case 2304:
                    SAContactB2LogUtil.E(TAG, "ERROR_PERMISSION_DENIED");
                    break;
                case 2049:
                    SAContactB2LogUtil.E(TAG, "ERROR_SDK_NOT_INITIALIZED");
                    break;
                default:
                    break;
            }
        }

        /**
         * Unregisters the connection, restarts the idle timer and forgets the peer, so the next
         * data change starts peer discovery.
         */
        @Override
        protected void onServiceConnectionLost(int reason) {
            SAContactB2LogUtil.secF(TAG, "onServiceConectionLost error code = " + reason);
            // While storage is locked even the connection map is left as it was.
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                SAContactB2LogUtil.W(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }

            switch (reason) {
                case 513:
                    SAContactB2LogUtil.E(TAG, "CONNECTION_LOST_PEER_DISCONNECTED");
                    break;
                case 521:
                    SAContactB2LogUtil.E(TAG, "CONNECTION_LOST_DEVICE_DETACHED");
                    break;

                case 512:
                    SAContactB2LogUtil.E(TAG, "CONNECTION_LOST_UNKNOWN_REASON");
                    break;
                default:
                    break;
            }

            // A false flag marks every model invalid, points both queues at a null socket and
            // removes the entry under the current id.
            generateValidConnectionId(null, false);
            sendStopMessage();
            mRemotePeerAgent = null;

            // The transfer object is dropped; createFileTransferInitialization builds a new one on
            // the next send.
            if (mSAFileTransfer != null){
                mSAFileTransfer = null;

                // Keep the pending transaction ids so that late completion callbacks
                // can still be matched to their sending queue.
                mContactsTranIdForResending = mContactsTranId;
                mLogsTranIdForResending = mLogsTranId;

                mContactsTranId = -1;
                mLogsTranId = -1;

            }

        }
    }

    /**
     * Tells each model whether the connection is usable, makes sure both queues exist and points
     * them at the socket, which is null after a loss.
     */
    private void generateValidConnectionId(final SAContactsProviderConnection connection, boolean isValidConnection) {
        SAContactB2LogUtil.I(TAG, "GenerateConnectionId : " + isValidConnection);
        setValidSocketConnection(isValidConnection, connection);
        if (mContactFileSendigQueue == null) {
            mContactFileSendigQueue = new SAContactB2FileSendingInOrder(CONTACTS_FILE_TYPE);
            mContactFileSendigQueue.setFileSendingListner(this);
        }
        if (mLogsFileSendigQueue == null) {
            mLogsFileSendigQueue = new SAContactB2FileSendingInOrder(LOGS_FILE_TYPE);
            mLogsFileSendigQueue.setFileSendingListner(this);
        }
        // Done for a lost connection too, so the queues stop sending on a closed socket.
        mContactFileSendigQueue.setmSocket(connection);
        mLogsFileSendigQueue.setmSocket(connection);

        if (isValidConnection) {
            if (mConnectionsMap == null) {
                mConnectionsMap = new HashMap<Integer, SAContactsProviderConnection>();
            }
            // Registers only when nothing is stored under the current id, so a second socket while
            // one is registered is not added, although the queues already point at it.
            if (mConnectionsMap.get(mServiceConnectionId) == null) {
                // The id is the low eight bits of the clock, 0 to 255; example: a time whose low
                // byte is 0xA3 gives id 163.
                int count = (int) (System.currentTimeMillis() & 0xFF);
                connection.mConnectionId = count;
                mConnectionsMap.put(connection.mConnectionId, connection);
                mServiceConnectionId = connection.mConnectionId;
            }
        } else {
            // mServiceConnectionId keeps its value; the entry under it is removed.
            if (mConnectionsMap != null && mConnectionsMap.get(mServiceConnectionId) != null) {
                mConnectionsMap.remove(mServiceConnectionId);
            }
        }
    }

    /**
     * Queues every file still in the send directory, in the order SortFiles returns, on the
     * contact queue; each one is skipped when no connection is registered.
     */
    private void sendPendingFilesToConsumer() {
        SAContactB2LogUtil.I(TAG, "sendPendingFilesToConsumer()");
        String fileDirectory = SAContactB2ContactFile.getFilePathForSend();
        ArrayList<File> filesInDirectory = SAContactB2Utils
                .SortFiles(fileDirectory);

        if (filesInDirectory != null && filesInDirectory.size() > 0) {
            for (File pendingFile : filesInDirectory) {
                if (pendingFile != null && pendingFile.exists()) {
                    if (mConnectionsMap == null
                            || !mConnectionsMap.containsKey(
                            mServiceConnectionId)) {
                        SAContactB2LogUtil.E(TAG, "Connection does not exist");
                        continue;
                    }
                    mContactFileSendigQueue
                            .sendFile(pendingFile.getAbsolutePath());

                }
            }
        } else {
            SAContactB2LogUtil.I(TAG, "Sending pending list is empty.");
        }
    }

    /**
     * Derives usable transports from the socket; a null connection leaves the type at -1, so every
     * model is marked invalid.
     */
    private void setValidSocketConnection(boolean isValidConnection, SAContactsProviderConnection connection) {
        boolean validConnectionForBT = false;
        boolean validConnectionForLTEWIFI = false;
        // Example: BT (2) enables contacts, logs and emergency; 16 or 1 with MDC enables logs
        // only; without MDC only BT counts.
        int tranportType = -1;
        if (connection != null) {
            tranportType = connection.getConnectedPeerAgent().getAccessory().getTransportType();
            SAContactB2LogUtil.I(TAG, "setValidSocketConnection connection--> " + isValidConnection + " <-tranportType-> " + tranportType);
        } else {
            SAContactB2LogUtil.E(TAG, "setValidSocketConnection connection is null");
        }
        // 2 : BT, 16 / 1 : LTE/WIFI or mobile
        if (tranportType == 2) {
            validConnectionForBT = true;
        } else if (tranportType == 16 || tranportType == 1) {
            validConnectionForLTEWIFI = true;
        }
        SAContactB2LogUtil.secF(TAG, "setValidSocketConnection validConnectionForBT : " + validConnectionForBT + ", validConnectionForLTEWIFI : " + validConnectionForLTEWIFI);

        if (mSAModelProvider != null) {
            if (isValidConnection && validConnectionForBT) {
                mSAModelProvider.setValidConnection(true);
            } else {
                mSAModelProvider.setValidConnection(false);
            }
        }
        if (SAContactB2Utils.isSupportMDCFeature()) {
            if (mSALogModelLoader != null) {
                if (isValidConnection && (validConnectionForBT || validConnectionForLTEWIFI)) {
                    mSALogModelLoader.setValidConnection(true);
                } else {
                    mSALogModelLoader.setValidConnection(false);
                }
            }
        } else {
            if (mSALogModelLoader != null) {
                if (isValidConnection && validConnectionForBT) {
                    mSALogModelLoader.setValidConnection(true);
                } else {
                    mSALogModelLoader.setValidConnection(false);
                }
            }
        }
        if (mSAEmergencyProvider != null) {
            if (isValidConnection && validConnectionForBT) {
                mSAEmergencyProvider.setValidConnection(true);
            } else {
                mSAEmergencyProvider.setValidConnection(false);
            }
        }
    }

    /**
     * Stops the old loaders' handlers before replacing them, so stale loaders stop delivering,
     * then builds new queues bound to the current connection.
     */
    private void initNewGearConnectSetup(boolean isFirstTimeConnect) {
        SAContactB2LogUtil.I(TAG, "initFirstTimeNewGearConnectSetup() Clean and init");
        // Zeroing the totals keeps counts from a previous device out of the next metadata.
        mTotalNumberOfContactsInAllFiles = 0;
        mTotalNumberOfContactInLastFile = 0;
        mSendingFileList = new HashMap<Integer, String>();
        
        if (mSAModelProvider != null){
            mSAModelProvider.stopHandler();
        }
        
        mSAModelProvider = new SAContactB2ModelProvider(mContext, isHostSamsung, isAndroidSdkBelow18, sendChangedPhotoOnly, this);
        
        if (mSALogModelLoader != null){
            mSALogModelLoader.stopHandler();
        }
        
        mSALogModelLoader = new SAContactB2LogsModelLoader(mContext, this);
            
        if (isHostSamsung){        	
        	if (mSAEmergencyProvider != null){
        		mSAEmergencyProvider.stopHandler();
        	}
        	
            mSAEmergencyProvider = new SAContactB2EmergencyModelProvder(mContext, isHostSamsung, this);
            
        }            
        
        mContactFileSendigQueue = new SAContactB2FileSendingInOrder(CONTACTS_FILE_TYPE);
        mContactFileSendigQueue.setFileSendingListner(this);
        // If no connection is registered the queues get a null socket until
        // generateValidConnectionId sets one.
        mContactFileSendigQueue.setmSocket(mConnectionsMap.get(mServiceConnectionId));
        mLogsFileSendigQueue = new SAContactB2FileSendingInOrder(LOGS_FILE_TYPE);
        mLogsFileSendigQueue.setFileSendingListner(this);
        mLogsFileSendigQueue.setmSocket(mConnectionsMap.get(mServiceConnectionId));

        if (SAContactB2Utils.isSupportCacheDB()) {
            Intent ctDBIntent = new Intent();
            ctDBIntent.putExtra("URI", SAContactB2Constants.URI_CACHE_DB_CONTACTS);
            // Feeds a made-up intent with the cache URI through onStartCommand, which starts the
            // cache sync task when BT is connected.
            onStartCommand(ctDBIntent);
        }
    }

    /**
     * Passes true, so the contact model is prepared as an initial sync.
     */
    private void initPrepareContactModelBuilder() {
        SAContactB2LogUtil.I(TAG, "initPrepareContactModelBuilder()");
        mSAModelProvider.initContactModelProvider(true);
    }

    /**
     * Passes true, so the logs model is prepared as an initial sync.
     */
    private void initPrepareLogsModelBuilder() {
        SAContactB2LogUtil.I(TAG, "initPrepareLogsModelBuilder()");
        mSALogModelLoader.initLogModelLoader(true);
    }

    /**
     * Passes true, so the emergency model is prepared as an initial sync.
     */
    private void initPrepareEmergencyModelBuilder() {
        mSAEmergencyProvider.initEmergencyContactModelProvider(true);
    }


    /********************
     * Socket connection Management - END
     ********************/
    @Override
    public void onDataModelLoadComplete(JSONObject jsonObject, int totalNumberOfContacts) {
        // Final file of a contact load: computes the last-file count, attaches metadata and sends
        // with isClearChangeTypeDS true, which also starts the photo model.
        JSONObject JOSNObjectToSend = null;

        SAContactB2LogUtil.secF(TAG, "onDataModelLoadComplete(), contacts : " + totalNumberOfContacts);
        JOSNObjectToSend = jsonObject;
        // Above 1001 contacts the last file holds the rest; example: 2500 gives 1499, while 800
        // stays 800.
        if (totalNumberOfContacts > 1001) {
            mTotalNumberOfContactInLastFile = totalNumberOfContacts - 1001;
        } else {
            mTotalNumberOfContactInLastFile = totalNumberOfContacts;
        }
        try {
            int totalFiles = 0;
            int index = 0;

            if (mFileNameList != null) {
                totalFiles = mFileNameList.size();
            }
            // Example: two intermediate files still listed give index 3, passed as both the index
            // arguments.
            index = totalFiles + 1;
            // Total is intermediate contacts plus the last file; example: 1001 earlier and 1499
            // now give 2500.
            JSONObject jsonObjectMetadata = new SAContactB2MetaDataBuilderModel(
                    (mTotalNumberOfContactsInAllFiles + mTotalNumberOfContactInLastFile), index, index).toJSON();
            if (JOSNObjectToSend != null) {
                JOSNObjectToSend.put("meta_data",
                        jsonObjectMetadata);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Kept until sendDBJSONModelToConsumer clears it, which handleSuccessfulFileSendComplete
        // checks.
        mJSONObjectToSend = JOSNObjectToSend;
        sendDBJSONModelToConsumer(JOSNObjectToSend, true);
    }

    /**
     * Intermediate file of a multi-file load: adds its count to the total and records its path;
     * sent without the clear flag, so the provider is not told the transfer is complete.
     */
    @Override
    public void onMultipleFileChangeTypeLoadComplete(JSONObject jsonObject, int contactsNumber) {
        SAContactB2LogUtil.I(TAG, "onMultipleFileChangeTypeLoadComplete()");
        JSONObject JOSNObjectToSend = jsonObject;
        mTotalNumberOfContactsInAllFiles = mTotalNumberOfContactsInAllFiles + contactsNumber;
        // The returned path is what handleSuccessfulFileSendComplete later removes from the list.
        String filePath = sendDBJSONModelToConsumer(JOSNObjectToSend, false);
        if (mFileNameList == null) {
            mFileNameList = new ArrayList<String>(0);
        }
        mFileNameList.add(filePath);
    }

    /**
     * Photo results always carry metadata 1, 1, 1 and are sent without the clear flag.
     */
    @Override
    public void onContactPhotoLoadComplete(JSONObject jsonObject) {

        SAContactB2LogUtil.I(TAG, "onContactPhotoModelLoadComplete()");
        JSONObject JOSNObjectToSend = new JSONObject();
        JOSNObjectToSend = jsonObject;

        try {
            JSONObject jsonObjectMetadata = new SAContactB2MetaDataBuilderModel(
                    1, 1, 1).toJSON();
            if (JOSNObjectToSend != null) {
                JOSNObjectToSend.put("meta_data",
                        jsonObjectMetadata);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        mPhotoJSONObjectToSend = JOSNObjectToSend;
        sendDBJSONModelToConsumer(JOSNObjectToSend, false);
    }

    /**
     * Emergency results are ignored when null and otherwise go through the emergency writer with
     * metadata 1, 1, 1.
     */
    @Override
    public void onContactEmergencyLoadComplete(JSONObject jsonObject) {

        SAContactB2LogUtil.secI(TAG, "onContactEmergencyLoadComplete() : " + jsonObject);
        if(jsonObject == null) {
            return;
        }
        JSONObject JOSNObjectToSend = new JSONObject();
        JOSNObjectToSend = jsonObject;

        try {
            JSONObject jsonObjectMetadata = new SAContactB2MetaDataBuilderModel(1, 1, 1).toJSON();
            JOSNObjectToSend.put("meta_data", jsonObjectMetadata);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        sendDBJSONEmergencyModelToConsumer(JOSNObjectToSend, false);
    }

    /**
     * Plain send on the current connection; with no registered connection it only logs, and the
     * finally block restarts the idle timer either way.
     */
    @Override
    public void onSendMessage(String message) {
        SAContactB2LogUtil.secI(TAG, "Send message = " + message);
        try {
            if (mConnectionsMap.containsKey(mServiceConnectionId)) {
                mConnectionsMap.get(mServiceConnectionId).send(CHANNEL_ID,
                        message.getBytes(UTF8));
            } else {
                SAContactB2LogUtil.secF(TAG, "mConnectionsMap do not have service connection");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            sendStopMessage();
        }
    }

    /**
     * Same as onSendMessage but uses secureSend and logs content only on engineering builds.
     */
    @Override
    public void onSecureSendMessage(String message) {
        if (SAContactB2Utils.isEngBuild()) {
            SAContactB2LogUtil.secI(TAG, "Secure Send message = " + message);
        }
        try {
            if (mConnectionsMap.containsKey(mServiceConnectionId)) {
                mConnectionsMap.get(mServiceConnectionId).secureSend(CHANNEL_ID,
                        message.getBytes(UTF8));
            } else {
                SAContactB2LogUtil.secF(TAG, "mConnectionsMap do not have service connection");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            sendStopMessage();
        }
    }

    /**
     * Only a true flag produces a message, the changed indicator; a false flag sends nothing.
     */
    @Override
    public void onContactEmergencyDBChangeListner(boolean isSameAsPreviousList) {
        if (mConnectionsMap != null && mConnectionsMap.containsKey(mServiceConnectionId)) {
            SAContactB2LogUtil.I(TAG, "onContactEmergencyChangeListner-->" + isSameAsPreviousList);
            String consumerRequest = isSameAsPreviousList ? "Indicator_Emergency_Contact_Changed" : "Response_Sync_Emergency_Contact_Not_Changed";
            if (isSameAsPreviousList) {
                onSendMessage(consumerRequest);
            }
        } else {
            SAContactB2LogUtil.E(TAG, "onContactEmergencyChangeListner--> No connection: " + isSameAsPreviousList);
        }
    }

    /**
     * Removes an intermediate contact file from the list, or clears the pending logs JSON for a
     * logs file and stops there.
     */
    private void handleSuccessfulFileSendComplete(String fileName) {

        SAContactB2LogUtil.I(TAG, "handleSuccessfulFileSendComplete()");

        if (mFileNameList != null && mFileNameList.contains(fileName)) {

            mFileNameList.remove(fileName);

        } else {
            // Only log files leave early; any other unlisted file falls through to the contact
            // bookkeeping.
            if (fileName.contains("SALogsJSONFile")) {
                SAContactB2LogUtil.I(TAG, "handleSuccessfulFileSendComplete() FILE PATH CONTAINS LOGS");
                mLogsJOSNObjectToSend = null;
                return;
            }
        }

        // The contact total resets only when no intermediate files remain and the final object was
        // already sent.
        if ((mFileNameList == null || mFileNameList.size() == 0) && mJSONObjectToSend == null) {
            mTotalNumberOfContactsInAllFiles = 0;
        }
        // The last-file count is cleared after every non-log success.
        mTotalNumberOfContactInLastFile = 0;
    }

    /**
     * Writes the JSON to an encrypted file, picks profile or contact type, queues it when
     * connected and returns the path even when nothing was queued.
     */
    private synchronized String sendDBJSONModelToConsumer(JSONObject jsonObject,
                                                        boolean isClearChangeTypeDS) {
        // Contact type is the default; a JSONException in either probe below only means the data
        // is not profile data.
        String fileType = "SAContactJSONFile";
        String returnPath = null;
        if(null != jsonObject) {
            SAContactB2LogUtil.secF(TAG, "sendDBJSONModelToConsumer() : " + "isClearChangeTypeDS : " + isClearChangeTypeDS + ", json length :" + jsonObject.length());

            try {
                // Profile data is recognised by a non-empty profile display_name.
                String display_name = jsonObject.getJSONObject("profile").getString("display_name");
                if (display_name != null && display_name.length() != 0) {
                    SAContactB2LogUtil.secI(TAG, "It's a profile data : "  + display_name);
                    fileType = "SAProfileJSONFile";
                }
            } catch (JSONException e) {
                SAContactB2LogUtil.W(TAG, "It's a contact data");
            }

            try {
                JSONObject update_object = null;
                // Photo updates count as profile data when the first data row of the first raw
                // contact carries a profile raw contact id.
                if (jsonObject.has("update")) {
                    update_object = jsonObject.getJSONObject("update");
                    if (update_object != null) {
                        JSONArray raw_contact_list_array = update_object.getJSONArray("raw_contact_list");
                        if (raw_contact_list_array != null) {
                            JSONObject raw_contact_object = raw_contact_list_array.getJSONObject(0);
                            if (raw_contact_object != null) {
                                JSONArray data_array = raw_contact_object.getJSONArray("data_list");
                                if (data_array != null) {
                                    JSONObject data_object = data_array.getJSONObject(0);
                                    if (data_object != null && data_object.has("raw_contact_id")) {
                                        long raw_contact_id = data_object.getLong("raw_contact_id");
                                        if (ContactsContract.isProfileId(raw_contact_id)) {
                                            SAContactB2LogUtil.I(TAG, "It's a profile photo data : " + raw_contact_id);
                                            fileType = "SAProfileJSONFile";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                SAContactB2LogUtil.W(TAG, "It's a contact data");
            }
        }

        SAContactB2ContactFile contactFile = null;
        try {
            // A null object is written as an empty payload.
            String strSend = (jsonObject == null) ? "" : jsonObject.toString();
            // Encryption and compression follow the flags set by the last message from the peer.
            contactFile = new SAContactB2ContactFile(SAContactSecurityManager.encryptData(strSend.getBytes(UTF8), SAContactSecurityManager.isEncryptionSupported), fileType,SAContactSecurityManager.isComPressionRequired);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace(); 
        } 

        // A failed write returns null and queues nothing.
        if (contactFile != null && contactFile.makeFile()) {
            if (mConnectionsMap.containsKey(mServiceConnectionId)) {

                // The pending JSON is cleared and the provider told before queuing, and the photo
                // model starts only after the contact file is queued.
                if (isClearChangeTypeDS) {
                    mPhotoJSONObjectToSend = null;
                    mSAModelProvider.isDataModelFileTransferComplete(true);
                    mJSONObjectToSend = null;
                }
                mContactFileSendigQueue.sendFile(contactFile.getPath());
                if (isClearChangeTypeDS) {
                    mSAModelProvider.startPhotoModelPrepare();
                }
            } else {
                SAContactB2LogUtil.secF(TAG, "Connection does not exist");
            }
            // The file stays on disk without a connection; sendPendingFilesToConsumer can pick up
            // files from the send directory later.
            returnPath = contactFile.getPath();
        } else {
            returnPath = null;
            SAContactB2LogUtil.secF(TAG, "contactFile2 creation has the problem");
        }

        return returnPath;
    }

    /**
     * Emergency variant: fixed file type, no profile check, always on the contact queue.
     */
    private synchronized String sendDBJSONEmergencyModelToConsumer(JSONObject jsonObject, boolean isClearChangeTypeDS) {
        String returnPath = null;
        if(null != jsonObject) {
            SAContactB2LogUtil.secF(TAG, "sendDBJSONEmergencyModelToConsumer() : " + "isClearChangeTypeDS : " + isClearChangeTypeDS + ", json length : " + jsonObject.length());
        }
        SAContactB2ContactFile contactFile = null;
        try {
            String strSend = (jsonObject == null) ? "" : jsonObject.toString();
            contactFile = new SAContactB2ContactFile(SAContactSecurityManager.encryptData(strSend.getBytes(UTF8), SAContactSecurityManager.isEncryptionSupported), "SAEmergencyJSONFile", SAContactSecurityManager.isComPressionRequired);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace(); 
        }

        if (contactFile != null && contactFile.makeFile()) {
            if (mConnectionsMap.containsKey(mServiceConnectionId)) {
                mContactFileSendigQueue.sendFile(contactFile.getPath());
            } else {
                SAContactB2LogUtil.secF(TAG, "Connection does not exist");
            }
            returnPath = contactFile.getPath();
        } else {
            returnPath = null;
            SAContactB2LogUtil.secF(TAG, "Emergency contactFile2 creation has the problem");
        }

        return returnPath;

    }

    /**
     * Attaches metadata 1, 1, 1 and keeps the object until a logs transfer succeeds.
     */
    @Override
    public void onLogsModelLoadComplete(JSONObject jsonObject) {

        SAContactB2LogUtil.secF(TAG, "onLogsModelLoadComplete()");
        JSONObject JOSNObjectToSend = jsonObject;

        try {
            JOSNObjectToSend.put("meta_data",
                    (new SAContactB2MetaDataBuilderModel(1, 1, 1))
                            .toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLogsJOSNObjectToSend = JOSNObjectToSend;
        sendLogDBJSONModelToConsumer();
    }


    //For Log
    @Override
    public void sendLogsFileInSocket(String filePath) {
        // Called by the logs loader with a ready file; it bypasses the log-sync switch checked in
        // sendLogDBJSONModelToConsumer.
        mLogsFileSendigQueue.sendFile(filePath);
    }


    /**
     * Writes the pending logs JSON to an encrypted file and queues it; nothing is written while
     * log sync is disabled.
     */
    private synchronized void sendLogDBJSONModelToConsumer() {

        SAContactB2LogUtil.secF(TAG, "sendLogDBJSONModelToConsumer()");

        boolean isLogSyncEnabled = SAContactB2Utils.isLogSyncEnabled();
        
        if (!isLogSyncEnabled) {
            SAContactB2LogUtil.I(TAG, "Log sync is disabled");
            return;
        }

        SAContactB2ContactFile contactFile = null;

        if (mLogsJOSNObjectToSend != null) {

            try {
            	contactFile = new SAContactB2ContactFile(SAContactSecurityManager.encryptData(mLogsJOSNObjectToSend.toString()
                        .getBytes(UTF8), SAContactSecurityManager.isEncryptionSupported), false,SAContactSecurityManager.isComPressionRequired);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (contactFile != null && contactFile.makeFile()) {

                // Without a connection the file is written but not queued.
                if (mConnectionsMap.containsKey(mServiceConnectionId)) {
                    mLogsFileSendigQueue.sendFile(contactFile.getPath());
                }
            } else {
                SAContactB2LogUtil.secF(TAG, "logFile creation has the problem");
            }

        } else {
            SAContactB2LogUtil.I(TAG, "mLogsJOSNObjectToSend is null");
        }
    }

    /**
     * The queue reports a path; its file type picks which loader persists its preference state,
     * and other types are ignored.
     */
    @Override
    public void onSetSharedPreference(String filePath) {
        String fileType = SAContactB2Constants.getFileType(filePath);
        if ("SALogsJSONFile".equals(fileType)) {
            mSALogModelLoader.setSharedPreference();
        } else if ("SAContactJSONFile".equals(fileType)) {
            mSAModelProvider.setSharedPreference();
        }
    }

    /**
     * Sends the mark-as-read request to the peer only when isNotify is false and a connection is
     * registered.
     */
    @Override
    public void sendResponseMissedCallNotification(boolean isNotify) {
        SAContactB2LogUtil.I(TAG, "-----inside sendResponseMissedCallNotification do not notify--> " + isNotify);
        if (!isNotify && mConnectionsMap != null
                && mConnectionsMap.containsKey(mServiceConnectionId)) {
            SAContactB2LogUtil.I(TAG, "-----inside sendResponseMissedCallNotification notifying B--> " + isNotify);
            onSendMessage("calllog-markasread-req");
        }
    }

    /****************************
     * Method to initialize and create File Transfer Class
     *****************************/

    public int createFileTransferInitialization() {
        // Does nothing when a transfer object exists; any failure returns -1 and leaves it null,
        // so the next call tries again.
        if (null == mSAFileTransfer) {
            SAft saft = new SAft();
            try {
                saft.initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                // 1 : DEVICE_NOT_SUPPORTED, 2 : LIBRARY_NOT_INSTALLED
                if (e.getType() == 1) {
                    SAContactB2LogUtil.secF(TAG,
                            "Cannot initialize, DEVICE_NOT_SUPPORTED");
                } else if (e.getType() == 2) {
                    SAContactB2LogUtil.secF(TAG,
                            "Cannot initialize, LIBRARY_NOT_INSTALLED.");
                } else {
                    SAContactB2LogUtil.secF(TAG,
                            "Cannot initialize, unknown.");
                }
                e.printStackTrace();
                return -1;
            } catch (Exception e1) {
                SAContactB2LogUtil.secF(TAG,
                        "Cannot initialize, SAFileTransfer.");
                e1.printStackTrace();
                return -1;
            }
            // The agent is both owner and event listener, so transfer events arrive at the
            // callbacks below.
            mSAFileTransfer = new SAFileTransfer(this, this);
        }

        // Returns 1 also when the transfer object already existed.
        return 1;
    }

    /**
     * Called by a sending queue to start its next file; returns the SDK transfer id, -1 when there
     * is no transfer object or peer, or -200 when the SDK rejected the arguments.
     */
    @Override
    public int sendingFileCallBack(String mSelectedFileName, String fileType) {
        int transId;
        try {
            transId = sendFile(mSelectedFileName, fileType);
        } catch (IllegalArgumentException ex) {
            SAContactB2LogUtil.E(TAG, "Error at sendingFileCallBack : " + ex.getMessage());
            transId = -200;
        }
        return transId;
    }


    /**
     * Progress is only logged.
     */
    @Override
    public void onProgressChanged(int transactionId, int progress) {
        SAContactB2LogUtil.I(TAG, "onTransferProgress : " + progress
                + " transId : " + transactionId);
    }

    /**
     * This method will be called to listen the file transfer completed event
     * for all the requests.
     */
    @Override
    public void onTransferCompleted(int transactionId, String fileName,
                                    int errorCode) {


        // Routes the completion: the incoming id leads to processReceiveFile, an outgoing id to
        // the queue that started it; matched ids are cleared, so a repeated completion falls to
        // the unknown case.
        SAContactB2LogUtil.secF(TAG,
                "onTransferComplete,  trans id : " + transactionId
                        + ", file name : " + fileName + ", error code : "
                        + errorCode);

        try { 
            if (mReceiveTransactionId == transactionId) {

                if (errorCode == 0) {
                    SAContactB2LogUtil.I(TAG, "Received File : " + fileName);
                    processReceiveFile(fileName, errorCode);
                } else {
                    SAContactB2LogUtil.secF(TAG,
                            "Receiving File Error : " + fileName
                                    + ", trans Id: " + transactionId);
                }
            } else {

                SAContactB2FileSendingInOrder sendingQueue = null;

                // Current ids are checked before the ones saved at connection loss.
                if (transactionId == mContactsTranId) {
                    sendingQueue = mContactFileSendigQueue;
                    mContactsTranId = -1;
                } else if (transactionId == mLogsTranId) {
                    sendingQueue = mLogsFileSendigQueue;
                    mLogsTranId = -1;
                } else if (transactionId == mContactsTranIdForResending) {
                    // Transaction started before the connection was lost.
                    SAContactB2LogUtil.E(TAG, "Sending file (checking mContactsTranIdForResending...)");
                    sendingQueue = mContactFileSendigQueue;
                    mContactsTranIdForResending = -1;
                } else if (transactionId == mLogsTranIdForResending) {
                    // Transaction started before the connection was lost.
                    SAContactB2LogUtil.E(TAG, "Sending file (checking mLogsTranIdForResending...)");
                    sendingQueue = mLogsFileSendigQueue;
                    mLogsTranIdForResending = -1;
                } else {
                    SAContactB2LogUtil.E(TAG, "Wrong transacation id has been...");
                    // An unknown id returns early, but the finally block still restarts the idle
                    // timer.
                    return;
                }

                if (errorCode == 0) {
                    SAContactB2LogUtil.I(TAG, "Sending File success : " + fileName + ", trans Id : " + transactionId);
                    // The queue is told first, then the contact or log bookkeeping is updated.
                    sendingQueue.fileSentSuccess(transactionId);

                    handleSuccessfulFileSendComplete(fileName);

                } else {
                    SAContactB2LogUtil.secF(TAG, "Sending File Error: " + fileName + ", trans Id: " + transactionId);
                    // On error the queue decides what happens to the file.
                    sendingQueue.sendingFileError(transactionId);
                }
            }
        } finally {
            sendStopMessage();
        }
    }


    @Override
    public void onCancelAllCompleted(int errorCode) {
        SAContactB2LogUtil.secF(TAG, "onCancelAllCompleted(), errorCode = " + errorCode);
    }

    /**
     * A file offered by the peer is always accepted into a fresh file named
     * SALogsJSONFileUpload<millis>.dat in the receive directory.
     */
    @Override
    public void onTransferRequested(int id, String fileName) {

        SAContactB2LogUtil.secF(TAG, "onTransferRequested: transId : " + id
                + ", fileName : " + fileName);

        // The transfer object is rebuilt if a disconnect dropped it.
        createFileTransferInitialization();

        if (mSAFileTransfer != null) {

            // Only one incoming id is tracked; a second request before completion replaces it.
            mReceiveTransactionId = id;

            // mkdir creates only the last directory level.
            File file = new File(SAContactB2ContactFile.getFilePathForReceive());
            if (!file.exists()) {
                SAContactB2LogUtil.I(TAG, "Creating the directory");
                file.mkdir();
            }

            String fullFilePath = SAContactB2ContactFile.getFilePathForReceive()
                    + "/SALogsJSONFileUpload" + System.currentTimeMillis() + ".dat";

            SAContactB2LogUtil.secF(TAG, "Provider Receiving, transId: " + mReceiveTransactionId + fullFilePath);
            mSAFileTransfer.receive(mReceiveTransactionId, fullFilePath);
        } else {
            SAContactB2LogUtil.secF(TAG, "Receive File Error, File trasfer is null");
        }
    }

    /****************************
     * file sending method
     *****************************/

    public int sendFile(String mSelectedFileName, String fileType) {
        // Sends to the remembered peer and records the id under the queue's type so the completion
        // can be routed; any other type gets no record.
        SAContactB2LogUtil.I(TAG, "sendFile(String mSelectedFileName, String fileType)");
        int Id = -1;


        createFileTransferInitialization();

        if (mSAFileTransfer != null && mRemotePeerAgent != null) {
            Id = mSAFileTransfer.send(mRemotePeerAgent, mSelectedFileName);

            if (CONTACTS_FILE_TYPE.equals(fileType)) {
                mContactsTranId = Id;
            } else if (LOGS_FILE_TYPE.equals(fileType)) {
                mLogsTranId = Id;
            }
        } else {
            SAContactB2LogUtil.I(TAG, "sendFile: mSAFileTransfer "
                    + mSAFileTransfer + ", mRemotePeerAgent:"
                    + mRemotePeerAgent);
        }
        return Id;
    }

    /**
     * Sends without recording the id, so onTransferCompleted cannot match its completion to a
     * queue.
     */
    public int sendFile(String mSelectedFileName) {
        int Id = -1;

        createFileTransferInitialization();

        SAContactB2LogUtil.I(TAG, " public int sendFile(String mSelectedFileName) ");

        if (mSAFileTransfer != null && mRemotePeerAgent != null) {
            Id = mSAFileTransfer.send(mRemotePeerAgent, mSelectedFileName);
        } else {
            SAContactB2LogUtil.E(TAG,"error mSAFileTransfer == null or mRemotePeerAgent == null");
        }
        return Id;
    }

    /**
     * A successful transfer whose path maps to SALogsJSONFile is parsed and then deleted; every
     * other received file is deleted unread.
     */
    void processReceiveFile(String fullFilePath, int errorCode) {
        SAContactB2LogUtil.I(TAG, "Deleting operation file: " + fullFilePath + ", result: " + errorCode);
        if (errorCode == 0 && "SALogsJSONFile".equals(SAContactB2Constants.getFileType(fullFilePath))) {
            SAContactB2ContactFile file = new SAContactB2ContactFile();
            file.readFile(fullFilePath);
            if (file.getFileContent() != null) {
                startDBOperationParser(file.getFileContent());
            } else {
                SAContactB2LogUtil.E(TAG, "byte data from file is null");
            }
            
            final File Location = new File(fullFilePath);
            if(Location.exists())
            	Location.delete();
            
        } else {
            File file = new File(fullFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Reads the first name of the top-level object and dispatches to delete, insert or update; any
     * other name is ignored, and IOExceptions, including malformed JSON, are only printed.
     */
    private void startDBOperationParser(byte[] aData) {
        SAContactB2LogUtil.secI(TAG, "startDBOperationParser aData = " + new String(aData));
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(aData)));

            reader.beginObject();

            String tag_type = reader.nextName();
            SAContactB2LogUtil.secF(TAG, "startDBOperationParser tag type-->" + tag_type);

            if ("delete".equals(tag_type)) {
                deleteCallLog(reader);
            } else if ("insert".equals(tag_type)) {
                InsertCallLog(reader);
            } else if ("update".equals(tag_type)) {
                UpdateCallLog(reader);
            }



        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"rows":[{name:"id"},...],"table":"..."}; the single value in each row is taken as a
     * log id whatever its name.
     */
    private void deleteCallLog(JsonReader reader) throws IOException {
        ArrayList<String> logsIdsToDelete = new ArrayList<String>();
        reader.beginObject();//start
        SAContactB2LogUtil.secI(TAG, "tag rows-->" + reader.nextName());
        reader.beginArray();//start rows array
        while (reader.hasNext()) {
            reader.beginObject();
            String key = reader.nextName();
            String calledId = reader.nextString();
            logsIdsToDelete.add(calledId);
            reader.endObject();
        }
        // Deletion runs before the rest of the object is read, so a later parse error does not
        // undo it.
        if (logsIdsToDelete.size() > 0) {
            SAContactB2LogUtil.secI(TAG, "logsIdsToDelete.size() > 0 going to delete");
            deleteLogsOperation(logsIdsToDelete);
        } else {
            SAContactB2LogUtil.secI(TAG, "logsIdsToDelete.size() < 0 nothing to delete");
        }
        reader.endArray();//end rows array
        SAContactB2LogUtil.secI(TAG, "tag table--> " + reader.nextName());
        SAContactB2LogUtil.secI(TAG, "tag table value-->" + " " + reader.nextString());
        reader.endObject();//end
        reader.close();

    }

    /**
     * Expects the rows array, the table name, then a meta object with exactly two string values;
     * each row is inserted as soon as it is read.
     */
    private void InsertCallLog(JsonReader reader) throws IOException {

        // read the json response

        reader.beginObject(); //start
        SAContactB2LogUtil.secI(TAG, "tag rows-->" + reader.nextName());
        reader.beginArray(); //start
        while (reader.hasNext()) {
            insertCallLogByOne(reader);
        }
        reader.endArray();//end
        SAContactB2LogUtil.secI(TAG, "tag table-->" + " " + reader.nextName());
        SAContactB2LogUtil.secI(TAG, "tag table value-->" + " " + reader.nextString());
        reader.endObject();//end
        SAContactB2LogUtil.secI(TAG, "tag meta-->" + " " + reader.nextName());
        reader.beginObject();//start
        SAContactB2LogUtil.secI(TAG, "tag file-->" + " " + reader.nextName());
        SAContactB2LogUtil.secI(TAG, "tag file index value-->" + " " + reader.nextString());
        SAContactB2LogUtil.secI(TAG, "tag total-->" + " " + reader.nextName());
        SAContactB2LogUtil.secI(TAG, "tag total_number_of_contacts-->" + " " + reader.nextString());
        reader.endObject();//end

        reader.endObject();//end
        reader.close();

    }

    /**
     * Copies known keys into ContentValues as strings and drops unknown keys; logtype and sim_id
     * are kept only for an isHostSamsung host.
     */
    private void insertCallLogByOne(JsonReader reader) throws IOException {

        reader.beginObject();//start
        ContentValues values = new ContentValues();
        boolean isMissedCall = false;
        int callType = -1;
        while (reader.hasNext()) {
            String key = reader.nextName();
            String value = reader.nextString();
            if ("date".equals(key)) {
                values.put(CallLog.Calls.DATE, value);
            } else if ("type".equals(key)) {
                values.put(CallLog.Calls.TYPE, value);
                // Type 1 or 5 marks the row as a missed call for the notification check below.
                callType = Integer.valueOf(value);
                if (callType == 1 || callType == 5)
                    isMissedCall = true;
            } else if ("logtype".equals(key)) {
                if (isHostSamsung) {
                    values.put("logtype", value);
                }
            } else if ("sim_id".equals(key)) {
                if (isHostSamsung) {
                    values.put("sim_id", value);
                }
            } else if ("number".equals(key)) {
                values.put(CallLog.Calls.NUMBER, value);
            } else if ("duration".equals(key)) {
                values.put(CallLog.Calls.DURATION, value);
            } else if ("presentation".equals(key)) {
                values.put(CallLog.Calls.NUMBER_PRESENTATION, value);
            }
        }
        reader.endObject();//end

        //add calllog
        if (values.size() > 0) {
            // Rows of type 9 are skipped; every other non-empty row is inserted.
            if (callType == 9) {
                SAContactB2LogUtil.secF(TAG, "Gear sent type 9 so we ignore it");
            } else {

                // An isHostSamsung host writes to its logs provider; other hosts write to the
                // standard call log.
                if (isHostSamsung) {
                    mContext.getContentResolver().insert(Uri.parse("content://logs/call"), values);
                } else {
                    mContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
                }
            }
        }
        // Missed-call notifications are cancelled only when the missed-call count is exactly 1.
        if (isMissedCall && SAContactB2Utils.getMissedCallCount(mContext) == 1) {
            SAContactB2Utils.cancelMissedCallNotificationsAboveL(mContext);
        }
    }

    /**
     * Applies each row, collects the ids that were updated and broadcasts them so open call-log
     * screens can refresh.
     */
    private void UpdateCallLog(JsonReader reader) throws IOException {
        // read the json response

        ArrayList<String> ids = new ArrayList<String>();
        reader.beginObject(); //start
        SAContactB2LogUtil.secI(TAG, "tag rows--> " + reader.nextName());
        reader.beginArray();//start
        while (reader.hasNext()) {
            String updatedId = updateCallLogByOne(reader);
            if (!TextUtils.isEmpty(updatedId)) {
                SAContactB2LogUtil.secI(TAG, "tag return id--> " + updatedId);
                ids.add(updatedId);
            }
        }
        reader.endArray();//end
        SAContactB2LogUtil.secI(TAG, "tag table-->" + " " + reader.nextName());
        SAContactB2LogUtil.secI(TAG, "tag table value-->" + " " + reader.nextString());
        reader.endObject();//end
        SAContactB2LogUtil.secI(TAG, "tag meta-->" + " " + reader.nextName());
        reader.beginObject();//start
        SAContactB2LogUtil.secI(TAG, "tag file-->" + " " + reader.nextName());
        SAContactB2LogUtil.secI(TAG, "tag file index value-->" + " " + reader.nextString());
        SAContactB2LogUtil.secI(TAG, "tag total-->" + " " + reader.nextName());
        SAContactB2LogUtil.secI(TAG, "tag total_number_of_contacts-->" + " " + reader.nextString());
        reader.endObject();//end

        reader.endObject();//end
        reader.close();

        //need to update the ui call loader if exist.
        Intent intent = new Intent("com.samsung.intent.action.UPDATE_CALLLOG_FROM_GEAR");
        // An empty array is broadcast when no row carried an id.
        String[] srr = ids.toArray(new String[0]);
        intent.putExtra("ids", srr);
        BroadcastHelper.sendBroadcast(mContext, intent);

    }

    /**
     * Returns the row's _id, which is captured only when isHostSamsung; the update runs only when
     * both values and an id exist.
     */
    private String updateCallLogByOne(JsonReader reader) throws IOException {
        reader.beginObject();//start
        ContentValues values = new ContentValues();
        String updatedId = null;
        boolean isMissedCall = false;

        while (reader.hasNext()) {
            String key = reader.nextName();
            String value = reader.nextString();
            if ("date".equals(key)) {
                values.put(CallLog.Calls.DATE, value);
            } else if ("type".equals(key)) {
                values.put(CallLog.Calls.TYPE, value);
                int type = Integer.valueOf(value);
                if (type == 1 || type == 5) {
                    isMissedCall = true;
                }
            } else if ("logtype".equals(key)) {
                if (isHostSamsung) {
                    values.put("logtype", value);
                }
            } else if ("sim_id".equals(key)) {
                if (isHostSamsung) {
                    values.put("sim_id", value);
                }
            } else if ("number".equals(key)) {
                values.put(CallLog.Calls.NUMBER, value);
            } else if ("duration".equals(key)) {
                values.put(CallLog.Calls.DURATION, value);
            } else if ("presentation".equals(key)) {
                values.put(CallLog.Calls.NUMBER_PRESENTATION, value);
            } else if ("_id".equals(key)) {
                // Without an id no update happens, and UpdateCallLog leaves the row out of the
                // broadcast.
                if (isHostSamsung) {
                    updatedId = value;
                }
            }
        }
        reader.endObject();//end

        if (values.size() > 0 && !TextUtils.isEmpty(updatedId)) {
            if (isHostSamsung) {
                if (isMissedCall && SAContactB2Utils.getMissedCallCount(mContext) == 1) {
                    SAContactB2Utils.cancelMissedCallNotificationsAboveL(mContext);
                }
                //Update formatted number
                if(values.containsKey(CallLog.Calls.NUMBER) && !values.containsKey("formatted_number")){
                    // Fills in formatted_number from the number, formatted for the default
                    // locale's country, unless the peer sent one.
                    values.put("formatted_number", PhoneNumberUtils.formatNumber(values.getAsString(CallLog.Calls.NUMBER),
                            Locale.getDefault().getCountry()));
                }
                // last_modified is set to the local time of the update.
                values.put("last_modified", System.currentTimeMillis());
                mContext.getContentResolver().update(Uri.parse("content://logs/call"), values, "_id" + " = ?", new String[]{updatedId});
            } else {
                mContext.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, CallLog.Calls._ID + " = ?", new String[]{updatedId});
            }
        }
        return updatedId;
    }

    /**
     * Joins the ids with commas, e.g. ["12","15"] gives "12,15", removes them from the loader's
     * map and deletes the logs; exceptions are only printed.
     */
    private void deleteLogsOperation(ArrayList<String> savedLogsIdsFromGear) {

        SAContactB2LogUtil.I(TAG, "inside deleteLogsOperation");
        StringBuilder sb = new StringBuilder();

        for(int i=0; i<savedLogsIdsFromGear.size(); i++)
            sb.append(savedLogsIdsFromGear.get(i) + ",");

        try {
            String deleteLogId = sb.toString();
            SAContactB2LogUtil.secI(TAG, "deleting id--> " + deleteLogId);
            // remove the trailing comma
            if (deleteLogId.endsWith(",")) {
                deleteLogId = deleteLogId.substring(0, deleteLogId.length() - 1);
            }

            // The map is updated before the delete, whatever the delete returns.
            mSALogModelLoader.removeIdFromMap(savedLogsIdsFromGear);
            SAContactB2LogUtil.I(TAG, "calling removeIdFromMap at end delete result " + mSALogModelLoader.deleteLogs(deleteLogId));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no peer, starts discovery and retries in two seconds, at most five times; with a peer,
     * or in power-saving mode, passes the change straight to the loader and resets the counter.
     */
    public void logsDataChange() {

    	SAContactB2LogUtil.secF(TAG, "calling logsDataChange");
        if(checkPeerAgent()) {
            SAContactB2LogUtil.I(TAG, "retryCountForLogs = " + retryCountForLogs);
            // Example: five calls with no peer reschedule five times; a sixth does nothing until a
            // connection resets the counter.
            if(retryCountForLogs < MAX_COUNT_FOR_RETRY) {
                mHandler.removeMessages(MSG_DATA_CHANGE_LOGS);
                mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_LOGS, (2 * 1000));
                retryCountForLogs++;
            }
        }else {

            if (null != mSALogModelLoader) {
                mSALogModelLoader.logsDataOnChange();
            }
            retryCountForLogs = 0;
        }
        return;
    }

    /**
     * Same retry pattern as logs, but a retry keeps the resume or change kind of the original
     * message.
     */
    public void contactDataChange(boolean isResume) {
    	SAContactB2LogUtil.secF(TAG, "calling contactDataChange");
        if(checkPeerAgent()) {
            SAContactB2LogUtil.I(TAG, "retryCountForContacts = " + retryCountForContacts);
            if(retryCountForContacts < MAX_COUNT_FOR_RETRY) {
                if(isResume) {
                    mHandler.removeMessages(MSG_DATA_CHANGE_CONTACTS_RESUME);
                    mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_CONTACTS_RESUME, (2 * 1000));
                }else {
                    mHandler.removeMessages(MSG_DATA_CHANGE_CONTACTS);
                    mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_CONTACTS, (2 * 1000));
                }
                retryCountForContacts++;
            }
        }else {

            if (null != mSAModelProvider) {
                mSAModelProvider.contactsDataOnChange(isResume);
            }
            retryCountForContacts = 0;
        }

    }

    /**
     * Same retry pattern for the cache-database contacts.
     */
    public void contactSADataChange() {
        SAContactB2LogUtil.secF(TAG, "calling contactSADataChange");
        if(checkPeerAgent()) {
        	SAContactB2LogUtil.I(TAG, "retryCountForSAContacts = " + retryCountForSAContacts);
            if(retryCountForSAContacts < MAX_COUNT_FOR_RETRY) {
                mHandler.removeMessages(MSG_DATA_CHANGE_SACONTACTS);
                mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_SACONTACTS, (2 * 1000));
                retryCountForSAContacts++;
            }
        } else {
            if (null != mSAModelProvider) {
                mSAModelProvider.contactsSADataOnChange();
            }
            retryCountForSAContacts = 0;
        }
    }

    /**
     * Fills the raw contact ids for each buddy contact, then answers the pending request on the
     * secure channel.
     */
    public void BuddyDataChange(Object obj) {

    	SAContactB2LogUtil.secF(TAG, "BuddyDataChange");
        SAContactB2BuddyListModel buddylist = (SAContactB2BuddyListModel) obj;
        for (int i = 0; i < buddylist.getContactId().length; i++) {


        	SAContactB2LogUtil.secI(TAG, "str_ContactId_list =" + buddylist.str_ContactId_list);
        	SAContactB2LogUtil.secI(TAG, "buddylist.getContactId()[i] =" + buddylist.getContactId()[i]);
            if (mSAModelProvider != null) {
                // The provider turns each contact id into its valid raw contact ids; the strings
                // are stored back into the model at the same index.
                StringBuilder appendId = mSAModelProvider.getValidRawContactIds(new StringBuilder
                        (buddylist.getContactId()[i]));
                buddylist.strRawContactId[i] = appendId.toString();

                SAContactB2LogUtil.secI(TAG, "contact id = " + buddylist.getContactId()[i]);
                SAContactB2LogUtil.secI(TAG, "raw contact id list = " + appendId.toString());
            }
        }


        try {
            JSONObject jsonObjectRes = new JSONObject();
            // Without a request id nothing is sent.
            if (buddylist.str_requestId != null && !buddylist.str_requestId.equals("")) {


                jsonObjectRes.put("msgId", "contacts-getbuddy-rsp");
                // The request id travels as a number, so it must be an integer string.
                int requestId = Integer.parseInt(buddylist.str_requestId);
                jsonObjectRes.put("requestId", requestId);

                JSONArray jsonArray = buddylist.toJSONArray();
                jsonObjectRes.put("buddyList", jsonArray);

                // Raw contacts are attached only when the request asked for them.
                if (buddylist.isWithRawContact == true && mSAModelProvider != null) {
                    SAContactB2LogUtil.secI(TAG, "Send raw contact");
                    jsonObjectRes.put("rawContacts", mSAModelProvider.BuddyDataOnChange(obj));
                } else {
                	SAContactB2LogUtil.secW(TAG, "buddylist.isWithRawContact && mSAModelProvider == null");
                }

                onSecureSendMessage(jsonObjectRes.toString());
                SAContactB2LogUtil.secI(TAG, "Send buddy list Message");
            } else {
            	SAContactB2LogUtil.secW(TAG, "buddylist.str_requestId is null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an isHostSamsung host passes emergency changes to the provider.
     */
    public void emergencyDataChange() {
        SAContactB2LogUtil.I(TAG, "calling emergencyDataOnChange");
        if (isHostSamsung) {
            if (null != mSAEmergencyProvider) {
                mSAEmergencyProvider.emergencyDataOnChange();
            }
        }
    }

    /**
     * A resume rebuilds the emergency model from scratch instead of applying a change.
     */
    public void emergencyDataResume(){
        SAContactB2LogUtil.I(TAG, "calling emergencyDataOnInit");
        if(isHostSamsung){
            if(null != mSAEmergencyProvider){
                mSAEmergencyProvider.initEmergencyContactModelProvider(true);
            }
        }
    }

    /**
     * Pushes the current message-log option to the peer with request id "1", then schedules a logs
     * refresh when log sync is on.
     */
    private void messageLogOptionChanged() {
        SAContactB2LogUtil.I(TAG, "calling messageLogOptionChanged");

        boolean result = false;
        JSONObject jsonObject = null;
        try {
            LogsSyncManager logsSyncManager = new LogsSyncManager(mContext, isHostSamsung);
            int returnResult = logsSyncManager.getIsShowMsgLogsOption();

            String value = "false";
            value = (returnResult == 1 ? "true" : "false");
            SAContactB2LogUtil.I(TAG, "messageLogOptionChanged value = " + value);

            jsonObject = new JSONObject();
            jsonObject.put("msgId", "contacts-showmessagelogs-req");
            jsonObject.put("value", value);
            jsonObject.put("requestId", "1");
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            SAContactB2LogUtil.I(TAG, "messageLogOptionChanged jsonObject_rsp = " + jsonObject.toString());
            onSendMessage(jsonObject.toString());
        }
        SAContactB2LogUtil.I(TAG, "messageLogOptionChanged result = " + (result ? "success" : "failure"));

        // Discovery is started if needed, and the logs change runs one second later.
        if(SAContactB2Utils.isLogSyncEnabled()) {
            checkPeerAgent();
            mHandler.removeMessages(MSG_DATA_CHANGE_LOGS);
            mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_LOGS, (1 * 1000));
        }
    }

    /**
     * Picks one of four message ids: "cancel" as account name or type asks for deletion, anything
     * else for contacts; the OOBE indication feature chooses the indication or the request form.
     */
    private void requestMoveContacts() {
    	SAContactB2LogUtil.secF(TAG, "calling requestMoveContacts");
        boolean result = false;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            if("cancel".equalsIgnoreCase(mAccountName) || "cancel".equalsIgnoreCase(mAccountType)) {
                if(SAContactVersionFeatureManager.getInstance().isIndicateNeededForOOBESync()) {
                	SAContactB2LogUtil.I(TAG, "requestMoveContacts -- IND_DELETE_GEAR_CONTACTS");
                    jsonObject.put("msgId", "contacts-deletegearcontactsonoobe-ind");
                } else {
                	SAContactB2LogUtil.I(TAG, "requestMoveContacts -- REQ_DELETE_GEAR_CONTACTS");
                    jsonObject.put("msgId", "contacts-deletegearcontacts-req");
                }
            } else {
                if(SAContactVersionFeatureManager.getInstance().isIndicateNeededForOOBESync()) {
                	SAContactB2LogUtil.I(TAG, "requestMoveContacts -- IND_GET_GEAR_CONTACTS");
                    jsonObject.put("msgId", "contacts-addcontactsonoobeready-ind");
                } else {
                	SAContactB2LogUtil.I(TAG, "requestMoveContacts -- REQ_GET_GEAR_CONTACTS");
                    jsonObject.put("msgId", "contacts-getgearcontacts-req");
                }
            }
            
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            onSendMessage(jsonObject.toString());
        }
        SAContactB2LogUtil.I(TAG, "requestMoveContacts result = " + (result ? "success" : "failure"));
    }

    /**
     * Parse the Input JSON and Add into Device's Contact List.
     */
    private void startMoveContacts(Object obj) {
    	// Builds one batch for all contacts: each raw contact insert is followed by its data rows,
    	// which reference it by position, and the outcome is broadcast and answered with the OOBE
    	// response id.
    	SAContactB2LogUtil.secF(TAG, "calling startMoveContacts");
        if(obj == null) {
            SAContactB2LogUtil.W(TAG, "startMoveContacts obj is null");
            return;
        }
        boolean result = false;
        // The finish broadcast carries the result on the success and parse-failure paths.
        Intent finishedIntent = new Intent("com.samsung.accessory.goproviders.action.FINISH_MOVE_CONTACTS");
        String strRequestId = null;
        try {
            // First object is JSONObject
            JSONObject jsonObjectBase = (JSONObject) obj;
            // The request id is optional here, unlike startAddContacts.
            if(jsonObjectBase.has("requestId")) {
                strRequestId = jsonObjectBase.getString("requestId");
            }
            JSONObject rawContactListObj = jsonObjectBase.getJSONObject("rawContacts");
            JSONArray listRawContact = rawContactListObj.getJSONArray("raw_contact_list");
            ArrayList<ContentProviderOperation> listOperation = new ArrayList<ContentProviderOperation>();
            for(int i=0; i<listRawContact.length(); i++) {
                // Back-reference index: example: a first contact with two rows occupies operations
                // 0 to 2, so the second contact's raw insert is at 3 and its rows reference 3.
                int backNumber = listOperation.size();
                Builder builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);

               // Move the contact to the selected account
               if(TextUtils.isEmpty(mAccountName) || TextUtils.isEmpty(mAccountType)){
                   // With either account part missing, both are null, so the contact is not tied
                   // to an account.
                   builder.withValue(RawContacts.ACCOUNT_NAME, null);
                   builder.withValue(RawContacts.ACCOUNT_TYPE, null);

               }else{
                    builder.withValue(RawContacts.ACCOUNT_NAME, mAccountName);
                    builder.withValue(RawContacts.ACCOUNT_TYPE, mAccountType);

               }
                listOperation.add(builder.build());

                JSONArray dataListArray = listRawContact.getJSONObject(i).getJSONArray("data_list");

                for(int n=0; n<dataListArray.length(); n++) {
                    JSONObject dataObj = dataListArray.getJSONObject(n);

                    ContentValues values = new ContentValues();
                    int type = -1;
                    String number = null;
                    String given_name = null;
                    String middle_name = null;
                    String family_name = null;

                    // A data object is treated as a name when any name part is present, otherwise
                    // as a phone when type or number is present.
                    if(dataObj.has("first") || dataObj.has("middle") || dataObj.has("last")) {
                        if (dataObj.has("first")) {
                            given_name = dataObj.getString("first");
                        }
                        if (dataObj.has("middle")) {
                            middle_name = dataObj.getString("middle");
                        }
                        if (dataObj.has("last")) {
                            family_name = dataObj.getString("last");
                        }

                        // The mime type is set when any part exists, even if that part is empty.
                        if (given_name != null || middle_name != null || family_name != null) {
                            values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                        }

                        if (!TextUtils.isEmpty(given_name)) {
                            values.put(CommonDataKinds.StructuredName.GIVEN_NAME, given_name);
                        }
                        if (!TextUtils.isEmpty(middle_name)) {
                            values.put(CommonDataKinds.StructuredName.MIDDLE_NAME, middle_name);
                        }
                        if (!TextUtils.isEmpty(family_name)) {
                            values.put(CommonDataKinds.StructuredName.FAMILY_NAME, family_name);
                        }
                    }
                    else if(dataObj.has("type") || dataObj.has("number")) {

                        if(dataObj.has("type")) {
                            type = dataObj.getInt("type");
                        }
                        if(dataObj.has("number")) {
                            number = dataObj.getString("number");
                        }

                        // Phone rows need a non-empty number; the type is added only when
                        // supplied.
                        if(!TextUtils.isEmpty(number)) {
                            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                            if(type != -1) {
                                values.put(Phone.TYPE, type);
                            }
                            values.put(Phone.NUMBER, number);
                        }
                    }
                    // Each data object becomes an insert even when no values matched, carrying
                    // only the back-reference.
                    listOperation.add(ContentProviderOperation
                            .newInsert(Data.CONTENT_URI)
                            .withValueBackReference(Data.RAW_CONTACT_ID, backNumber)
                            .withValues(values)
                            .build()
                    );
                }

            }
            // Add to DB
            ContentProviderResult[] result_apply = null;
            try {
                // A null result from any of the three failures means the batch did not complete.
                result_apply = mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, listOperation);
            } catch (RuntimeException ex) {
            	SAContactB2LogUtil.E(TAG, "Failed to store new contact", ex);
            } catch (RemoteException ex) {
            	SAContactB2LogUtil.E(TAG, "Failed to store new contact", ex);
            } catch (OperationApplicationException ex) {
            	SAContactB2LogUtil.E(TAG, "Failed to store new contact", ex);
            }
            
			result = (result_apply == null) ? false : true;

            finishedIntent.putExtra("result", result ? "success" : "failure");
            BroadcastHelper.sendBroadcast(mContext, finishedIntent);

        } catch (JSONException e) {
        	SAContactB2LogUtil.E(TAG, "startMoveContacts JSONException:", e);
            finishedIntent.putExtra("result", "failure");
            BroadcastHelper.sendBroadcast(mContext, finishedIntent);
        } catch(NullPointerException ne) {
        	SAContactB2LogUtil.E(TAG, "startMoveContacts NullPointerException:", ne);
            finishedIntent.putExtra("result", "failure");
            BroadcastHelper.sendBroadcast(mContext, finishedIntent);
        }
        SAContactB2LogUtil.I(TAG, "startMoveContacts result=" + (result ? "success" :"failure"));
        // The response is sent on every path after the null check, with a null request id when
        // none was read.
        responseAddContacts("contacts-addcontactsonoobe-rsp", strRequestId, result ? "success" : "failure");
    }

    /**
     * Same batch building as startMoveContacts, but the account comes from the stored default
     * account and no broadcast is sent.
     */
    private void startAddContacts(Object obj) {
        SAContactB2LogUtil.secF(TAG, "calling startAddContacts");
        if(obj == null) {
            SAContactB2LogUtil.E(TAG, "startAddContacts obj is null");
            return;
        }
        boolean result = false;
        String strRequestId = null;

        SharedPreferences sharedPreference = mContext.getSharedPreferences("contacts_shared_preference", Context.MODE_PRIVATE);

        String accountName = null;
        String accountType = null;

        // The default "EMPTY" is not empty text, so it is tokenised as the account name with a
        // null type.
        String defaultAccount = sharedPreference.getString("contacts_default_account_preference" , "EMPTY");
        SAContactB2LogUtil.secI(TAG, "startAddContacts  defaultAccount : " + defaultAccount);

        if(!TextUtils.isEmpty(defaultAccount))
        {
        	// "A/B" gives name A and type B; a value without a slash becomes the name with a null
        	// type.
        	StringTokenizer accountInfoEnum = new StringTokenizer(defaultAccount, "/");
        	if (accountInfoEnum.hasMoreElements())
        		accountName = accountInfoEnum.nextToken();
        	if (accountInfoEnum.hasMoreElements())
        		accountType = accountInfoEnum.nextToken();
        }
        
        SAContactB2LogUtil.secI(TAG, "startAddContacts  accountName : " + accountName);
        SAContactB2LogUtil.secI(TAG, "startAddContacts  accountType : " + accountType);

        try {
            // First object is JSONObject
            JSONObject jsonObjectBase = (JSONObject) obj;
            SAContactB2LogUtil.secI(TAG, "startAddContacts obj : " + jsonObjectBase.toString());

            // A missing requestId throws JSONException, so the reply reports failure with a null
            // id.
            strRequestId = jsonObjectBase.getString("requestId");
            JSONObject rawContactListObj = jsonObjectBase.getJSONObject("rawContacts");
            JSONArray listRawContact = rawContactListObj.getJSONArray("raw_contact_list");
            ArrayList<ContentProviderOperation> listOperation = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < listRawContact.length(); i++) {
                int backNumber = listOperation.size();
                Builder builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);

                builder.withValue(RawContacts.ACCOUNT_NAME, accountName);
                builder.withValue(RawContacts.ACCOUNT_TYPE, accountType);

                listOperation.add(builder.build());

                JSONArray dataListArray = listRawContact.getJSONObject(i).getJSONArray("data_list");

                for (int n = 0; n < dataListArray.length(); n++) {
                    JSONObject dataObj = dataListArray.getJSONObject(n);

                    ContentValues values = new ContentValues();
                    int type = -1;
                    String number = null;
                    String given_name = null;
                    String middle_name = null;
                    String family_name = null;

                    if (dataObj.has("first") || dataObj.has("middle") || dataObj.has("last")) {
                        if (dataObj.has("first")) {
                            given_name = dataObj.getString("first");
                        }
                        if (dataObj.has("middle")) {
                            middle_name = dataObj.getString("middle");
                        }
                        if (dataObj.has("last")) {
                            family_name = dataObj.getString("last");
                        }

                        if (given_name != null || middle_name != null || family_name != null) {
                            values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                        }

                        if (!TextUtils.isEmpty(given_name)) {
                            values.put(CommonDataKinds.StructuredName.GIVEN_NAME, given_name);
                        }
                        if (!TextUtils.isEmpty(middle_name)) {
                            values.put(CommonDataKinds.StructuredName.MIDDLE_NAME, middle_name);
                        }
                        if (!TextUtils.isEmpty(family_name)) {
                            values.put(CommonDataKinds.StructuredName.FAMILY_NAME, family_name);
                        }
                    } else if (dataObj.has("type") || dataObj.has("number")) {

                        if (dataObj.has("type")) {
                            type = dataObj.getInt("type");
                        }
                        if (dataObj.has("number")) {
                            number = dataObj.getString("number");
                        }

                        if (!TextUtils.isEmpty(number)) {
                            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                            if (type != -1) {
                                values.put(Phone.TYPE, type);
                            }
                            values.put(Phone.NUMBER, number);
                        }
                    }
                    listOperation.add(ContentProviderOperation
                            .newInsert(Data.CONTENT_URI)
                            .withValueBackReference(Data.RAW_CONTACT_ID, backNumber)
                            .withValues(values)
                            .build()
                    );
                }

            }
            // Add to DB
            ContentProviderResult[] result_apply = null;
            try {
                result_apply = mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, listOperation);
            } catch (RuntimeException ex) {
            	SAContactB2LogUtil.E(TAG, "Failed to store new contact", ex);
            } catch (RemoteException ex) {
            	SAContactB2LogUtil.E(TAG, "Failed to store new contact", ex);
            } catch (OperationApplicationException ex) {
                SAContactB2LogUtil.E(TAG, "Failed to store new contact", ex);
            }
            
            result = (result_apply == null) ? false : true;
        } catch (JSONException e) {
            SAContactB2LogUtil.E(TAG, "startAddContacts JSONException:", e);
        } catch (NullPointerException ne) {
            SAContactB2LogUtil.E(TAG, "startAddContacts NullPointerException:", ne);
        }
        SAContactB2LogUtil.I(TAG, "startAddContacts result = " + (result ? "success" : "failure"));
        responseAddContacts("contacts-addcontacts-rsp", strRequestId, result ? "success" : "failure");
    }

    /**
     * Builds and sends the add or move response; org.json's put with a null value leaves requestId
     * out of the message.
     */
    private void responseAddContacts(String cmd, String strRequestId, String result_str) {

    	SAContactB2LogUtil.I(TAG, "calling requestMoveContacts msgId = " + cmd + ", requestId = " + strRequestId + ", addResult = " + result_str);
        boolean result = false;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("msgId", cmd);
            jsonObject.put("result", result_str);
            jsonObject.put("requestId", strRequestId);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            onSendMessage(jsonObject.toString());
        }
        SAContactB2LogUtil.I(TAG, "responseAddContacts result = " + (result ? "success" : "failure"));
    }

    /**
     * Entry point for change notifications and UI requests: checks permissions, then dispatches on
     * the URI extra, buddy data or an account choice.
     */
    public void onStartCommand(Intent intent) {
    	
    	// Without permissions the agent releases itself and nothing else runs.
    	if(!SAContactB2PermissionsNoti.startNotificationForPermissionCheck(mContext)) {
            SAContactB2LogUtil.I(TAG, "onStartCommand : Do release agent");
            releaseAgent();
            return;
        }
    	
        // The register action only restarts the idle timer, so a freshly registered agent still
        // stops when idle.
        if(intent != null && "com.samsung.accessory.action.REGISTER_AGENT".equals(intent.getAction()))
        {
            SAContactB2LogUtil.I(TAG, "action : REGISTER_AFTER_INSTALL");
            sendStopMessage();
        }

    	SAContactB2LogUtil.I(TAG, "--onStartCommand--");
        // Pushes the current photo flag, which the host manager lookup may have changed since the
        // provider was built.
        if(null != mSAModelProvider) {
        	mSAModelProvider.setSendChangedPhotoOnly(sendChangedPhotoOnly);
        } else {
        	SAContactB2LogUtil.I(TAG, "mSAModelProvider is null not able to set isPhotoSyncSupportPresent");
        }

        if (intent != null && intent.hasExtra("URI")) {
            Uri UriTemp = (Uri) intent.getParcelableExtra("URI");

            if (UriTemp != null) {
            	
            	SAContactB2LogUtil.secF(TAG, "onStartCommand--> URI : " + UriTemp.toString());
            	
                // URI strings are matched by substring in this order, and the first match wins.
                if (UriTemp.toString().contains(SAContactB2Constants.LOGS_URI.toString())) {

                    // Log changes are dropped while log sync is off; otherwise discovery starts if
                    // needed before the delayed run.
                    if(SAContactB2Utils.isLogSyncEnabled()) {
                        checkPeerAgent();
                        mHandler.removeMessages(MSG_DATA_CHANGE_LOGS);
                        mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_LOGS, (2 * 1000));
                }
                }else if (UriTemp.toString().contains(SAContactB2Constants.URI_RAW_CONTACTS.toString())) {
                    // Contact, emergency, cache and profile changes are handled only while BT is
                    // connected.
                    if(SAContactB2Utils.isBTConnected()) {
                        mHandler.removeMessages(MSG_DATA_CHANGE_CONTACTS);
                        mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_CONTACTS, (2 * 1000));
                    }
                }else if (isHostSamsung && UriTemp.toString().contains(SAContactB2Constants.URI_EMERGENCY_CONTACTS.toString())) {
                    if (SAContactB2Utils.isBTConnected()) {
                        mHandler.removeMessages(MSG_DATA_CHANGE_EMERGENCY);
                        mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_EMERGENCY, (2 * 1000));
                    }
                }else if(isHostSamsung && UriTemp.toString().contains(SAContactB2Constants.SHOW_MESSAGE_LOGS_URI.toString())) {
                    // Option changes do not check the connection; messageLogOptionChanged only
                    // logs when none is registered.
                    mHandler.removeMessages(MSG_DATA_CHANGE_MESSAGE_LOG_OPTION);
                    mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_MESSAGE_LOG_OPTION, (2 * 1000));
                }else if (UriTemp.toString().contains(SAContactB2Constants.URI_CACHE_DB_CONTACTS.toString())) {
                    // The cache sync task is restarted, cancelling any that is running.
                    if(SAContactB2Utils.isBTConnected()) {
                    	checkPeerAgent();
                        if (mContactSyncTask != null) {
                            mContactSyncTask.cancel(true);
                        }
                        mContactSyncTask = new SAContactSyncTask(mContext);
                        mContactSyncTask.execute();
                    }

                } else if(UriTemp.toString().contains(SAContactDBContract.RawContacts.CONTENT_URI.toString())) {
                    if (SAContactB2Utils.isBTConnected()) {
                        mHandler.removeMessages(MSG_DATA_CHANGE_SACONTACTS);
                        mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_SACONTACTS, (2 * 1000));
                    }
                } else if(UriTemp.toString().contains(SAProfileLoader.PROFILE_SINGLE_URI.toString())) {
                    // Profile changes reuse the contacts change message.
                    if(SAContactB2Utils.isBTConnected()) {
                        mHandler.removeMessages(MSG_DATA_CHANGE_CONTACTS);
                        mHandler.sendEmptyMessageDelayed(MSG_DATA_CHANGE_CONTACTS, (2 * 1000));
                    }
                } else {
                	SAContactB2LogUtil.secF(TAG, "unknown uri detected-->" + UriTemp.toString());
                }

            } else {
                SAContactB2LogUtil.secF(TAG, "--- uri is null ---");
            }
            

        } else if(intent != null && intent.hasExtra("buddy_data")){
            // Buddy data is wrapped in a model and handled two seconds later, replacing any
            // earlier one.
            checkPeerAgent();
            SAContactB2LogUtil.secF(TAG, "onStartCommand-->ACTION_CONTACT_BUDDYLIST_CHANGE -->");

            Message msg = new Message();
            msg.what = ACTION_CONTACT_BUDDYLIST_CHANGE;
            msg.obj = new SAContactB2BuddyListModel(intent);
            mHandler.removeMessages(ACTION_CONTACT_BUDDYLIST_CHANGE);
            mHandler.sendMessageDelayed(msg, 1000 * 2);


        } else if (intent != null &&
                intent.hasExtra("account_name") &&
                intent.hasExtra("account_type")) {
            checkPeerAgent();
            SAContactB2LogUtil.secF(TAG, "onStartCommand-->MSG_REQUEST_MOVE_CONTACTS-->");
            // Stored in static fields that startMoveContacts and requestMoveContacts read later.
            mAccountName = intent.getStringExtra("account_name");
            mAccountType = intent.getStringExtra("account_type");
            mNeedToRequestMoveContacts = true;

            SAContactB2LogUtil.secI(TAG, "onStartCommand-->MSG_REQUEST_MOVE_CONTACTS --> mAccountName = " +
                    mAccountName + ", mAccountType = " + mAccountType);
            SAContactB2LogUtil.I(TAG, "onStartCommand-->MSG_REQUEST_MOVE_CONTACTS --> mNeedToRequestMoveContacts = " +
                    mNeedToRequestMoveContacts + ", mIsInitContactsSyncFinish = " + mIsInitContactsSyncFinish);

            // Before the first initial sync finishes, the request waits for
            // Request_Initial_Sync_Contact to schedule it.
            if (mIsInitContactsSyncFinish) {
                mHandler.removeMessages(MSG_REQUEST_MOVE_CONTACTS);
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_MOVE_CONTACTS, (2 * 1000));
            }
        } else {
        	SAContactB2LogUtil.secF(TAG, "--intent is null or uri is wrong-- ");
        }
    }


    /**
     * Loads the saved key; any failure is only printed.
     */
    public void readEncryptedKey(){
        try {
            SAContactSecurityManager.readKey(mContext);
        }catch(Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Generates a key only once per process; later new devices in the same process keep the
     * existing key.
     */
    public void generateEncryptedKey(){
        try {
           if(!isGeneratedEncryptedKey) {
               SAContactSecurityManager.generateKey(mContext);
               isGeneratedEncryptedKey = true;
           }
        }catch(Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Sends "key :" (five bytes) followed by the raw encoded key on the secure channel; example: a
     * 16-byte key gives 21 bytes. Any failure, such as no key or no connection, is only printed.
     */
    private void sendKey() {
        try {
            SecretKey secretKey = SAContactSecurityManager.getSecretKey();
            byte[] key = new byte["key :".getBytes(UTF8).length + secretKey.getEncoded().length];
            System.arraycopy("key :".getBytes(UTF8), 0, key, 0, "key :".getBytes(UTF8).length);
            System.arraycopy(secretKey.getEncoded(), 0, key, "key :".getBytes(UTF8).length, secretKey.getEncoded().length);
            mConnectionsMap.get(mServiceConnectionId).secureSend(CHANNEL_ID, key);
            SAContactB2LogUtil.secI(TAG, "key send to tizen device connection id: " + mServiceConnectionId);
        }catch (Exception ee){
            ee.printStackTrace();
        }
        SAContactB2LogUtil.secF(TAG, "encrption key send using secure connection");
    }

    /**
     * Looks for key "id" in feature "feature1" of the app whose name contains "Contacts".
     */
    public void checkSendChangedPhotoOnlyFeature() {
        getSAContactFeature("id","feature1","Contacts");
    }

    /**
     * Returns the first connected device id from the host manager, or "" when the call fails or
     * the list is empty.
     */
    private String getDeviceId() {
        SAContactB2LogUtil.I(TAG, "getDeviceId");
        List deviceList = null;
        try {
            deviceList = gHMInterface.getConnectedWearableDeviceID();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        SAContactB2LogUtil.secI(TAG, "this is the getDeviceId->" +deviceList);

        String mDeviceId = "";
        if (deviceList != null && !deviceList.isEmpty()) {
            SAContactB2LogUtil.secI(TAG, "this is the getDeviceId 2->" + deviceList.size());
            mDeviceId = (String)deviceList.get(0);
        }

        if(mDeviceId == null) {
            mDeviceId = "";
        }
        SAContactB2LogUtil.secI(TAG, "this is the getDeviceId->"+mDeviceId);
        return mDeviceId;
    }

    /**
     * Scans the device's app list, examines only the first app whose name contains appName, and
     * sets sendChangedPhotoOnly from its features.
     */
    public void getSAContactFeature(String key, String keyValue,String appName) {

        SAContactB2LogUtil.I(TAG, "getSAContactFeature");
        String id = getDeviceId();

        // Without a device id the lookup is skipped but the service is still unbound.
        if (id.compareTo("") != 0) {
            try {
                DeviceInfo info = gHMInterface.getWearableStatus(id);
                if (info != null) {
                    ArrayList<AppInfo> appList = info.getAppInfoList();

                    SAContactB2LogUtil.secI(TAG, "----appInfoList size : " + appList.size());

                    for (AppInfo data : appList) {

                        SAContactB2LogUtil.secI(TAG, "--app name--" + data.getName() + "---" + data.getAppFeatureFileName());
                        if (data.getName().contains(appName)) {

                            SAContactB2LogUtil.secI(TAG, "-----size of Contacts features----" + data.getFeatures().size());

                            HashMap<String, HashMap<String, String>> featureList = data.getFeatures();
                            // Feature present with the key sets true, whatever the value; feature
                            // missing sets false; feature present without the key leaves the flag
                            // unchanged.
                            if (featureList.containsKey(keyValue)) {
                                HashMap<String, String> feature1VList = featureList.get(keyValue);
                                if (feature1VList.containsKey(key)) {
                                    String value = feature1VList.get(key);
                                    SAContactB2LogUtil.secI(TAG, "this is the value for key " + key + "-->" + value + " sendChangedPhotoOnly set to true");
                                    sendChangedPhotoOnly = true;
                                    if(null != mSAModelProvider) {
                                        SAContactB2LogUtil.I(TAG, " mSAModelProvider.setPhotoSyncSupported->" + sendChangedPhotoOnly);
                                    	mSAModelProvider.setSendChangedPhotoOnly(sendChangedPhotoOnly);
                                    } else {
                                    	SAContactB2LogUtil.I(TAG, "mSAModelProvider is null not able to set isPhotoSyncSupportPresent");
                                    }
                                }
                            } else {
                                SAContactB2LogUtil.W(TAG, "no feature present on device");
                                sendChangedPhotoOnly = false;
                            }
                            // Later apps whose names also match are never examined.
                            break;
                        }
                    }
                } else {
                    SAContactB2LogUtil.E(TAG, "wearablestatus is null");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                SAContactB2LogUtil.W(TAG, "getProtocolVersion try-catch error");
            }
        }
        // Unbinding does not trigger onServiceDisconnected, so gHMInterface keeps its value and
        // later connections run the check without binding again.
        unBindHostManager();
    }

    /**
     * The flag keeps a second unbind from being sent for a service that is not bound.
     */
    public void unBindHostManager(){
        if(isHostManagerBinder) {
            SAContactB2LogUtil.I(TAG, "unBindHostManager");
            mContext.unbindService(mHMServiceConn);
            isHostManagerBinder = false;
        }
    }

    /**
     * Binds within this app's own package; onServiceConnected stores the interface and runs the
     * feature check.
     */
    public void bindHostManager(Context context) {
        SAContactB2LogUtil.I(TAG, "bindHostManager");
        Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        intent.putExtra("binderName", "com.samsung.android.hostmanager.service.ICHostManager");
        intent.setPackage(context.getPackageName());
        context.bindService(intent, this.mHMServiceConn, 33);
    }

    /**
     * Sets the bound flag and interface on connect and clears only the interface on disconnect.
     */
    private final ServiceConnection mHMServiceConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
        	isHostManagerBinder = true;
            SAContactB2LogUtil.I(TAG, "HostManager :: onServiceConnected()");
            gHMInterface = ICHostManagerInterface.Stub.asInterface(binder);
            checkSendChangedPhotoOnlyFeature();
        }

        public void onServiceDisconnected(ComponentName name) {
        	SAContactB2LogUtil.I(TAG, "HostManager :: onServiceDisconnected()");
            gHMInterface = null;
        }
    };

    /**
     * Returns true only when the peer is missing and a discovery was started; callers treat true
     * as "retry later", while power-saving mode returns false without searching.
     */
    private boolean checkPeerAgent() {
        if(mRemotePeerAgent == null) {
            SAContactB2LogUtil.I(TAG, "checkPeerAgent()");
            if(!SAContactB2Utils.isPowerSavingMode()) {
                SAContactB2LogUtil.I(TAG, "Need to find peer agent");
                findPeerAgents();
                return true;
            } else {
            	SAContactB2LogUtil.I(TAG, "findPeerAgents() - PowerSavingMode");
            }
        }
        return false;
    }


    /**
     * Runs each debounced action on the handler's looper, so data changes, the idle timer and
     * agent release never overlap each other.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_DATA_CHANGE_LOGS){
               logsDataChange();
            }else if(msg.what == MSG_DATA_CHANGE_CONTACTS){
                contactDataChange(false);
            }else if(msg.what == MSG_DATA_CHANGE_EMERGENCY){
                emergencyDataChange();
            }else if(msg.what == MSG_DATA_CHANGE_EMERGENCY_RESUME){
                emergencyDataResume();
            }else if(msg.what == MSG_DATA_CHANGE_CONTACTS_RESUME){
                contactDataChange(true);
            }else if(msg.what == ACTION_CONTACT_BUDDYLIST_CHANGE){
                BuddyDataChange(msg.obj);
            }else if(msg.what == MSG_DATA_SELF_STOP_SERVICE){
            	selfStopTimerStart();
            }else if(msg.what == MSG_DATA_CHANGE_MESSAGE_LOG_OPTION){
                messageLogOptionChanged();
            }else if(msg.what == MSG_REQUEST_MOVE_CONTACTS) {
                requestMoveContacts();
            }else if(msg.what == MSG_START_MOVE_CONTACTS) {
                startMoveContacts(msg.obj);
            }else if (msg.what == MSG_START_ADD_CONTACTS) {
                startAddContacts(msg.obj);
            }else if (msg.what == MSG_DATA_CHANGE_SACONTACTS){
                contactSADataChange();
            } else if (msg.what == MSG_RELEASE_AGENT) {
                releaseAgent();
            }
        }
    }
}
