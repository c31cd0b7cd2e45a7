/*
 * Syncs sticker images from the phone to a connected watch as an accessory-SDK agent: JSON
 * commands arrive over an SASocket, JSON replies go back on the same socket, and image files are
 * pushed one at a time through SAFileTransfer. A sync-start request for category "arsticker" is
 * turned by setAREmojiURIs into lists of images to add and delete, while "bitmoji" goes through
 * BitmojiStickerManager and its callback; both paths end in checkSendList, whose background task
 * builds mLocalImages and calls performManualSend. Peer search and socket setup are asynchronous,
 * so commands wait in mCommandQueue until onServiceConnectionResponse drains them through
 * mServicePeerCommandHandler. Once the watch answers the start request, mSendFileHandler sends one
 * file per message and each onTransferCompleted schedules the next, with mSendStatus as the shared
 * transfer state that also governs the wake lock.
 */
package com.samsung.accessory.goproviders.sasticker.provider;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sasticker.ardata.ArEmojiData;
import com.samsung.accessory.goproviders.sasticker.ardata.ArEmojiDatabaseWrapper;
import com.samsung.accessory.goproviders.sasticker.ardata.ArEmojiItemData;
import com.samsung.accessory.goproviders.sasticker.arutils.ArEmojiUtil;
import com.samsung.accessory.goproviders.sasticker.bitmoji.emojiutils.BitmojiUtils;
import com.samsung.accessory.goproviders.sasticker.bitmoji.filemanage.BitmojiStickerCallBack;
import com.samsung.accessory.goproviders.sasticker.bitmoji.filemanage.BitmojiStickerManager;
import com.samsung.accessory.goproviders.sasticker.bitmoji.model.BitmojiSticker;
import com.samsung.accessory.goproviders.sasticker.data.SAAREmojiLocalImage;
import com.samsung.accessory.goproviders.sasticker.data.SAAREmojiLocalImageList;
import com.samsung.accessory.goproviders.sasticker.data.SAAREmojiSettings;
import com.samsung.accessory.goproviders.sasticker.datamodel.SAStickerTransferServiceImpl;
import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is also its own SAFileTransfer event listener, so progress and completion callbacks
 * for the files it sends arrive at onProgressChanged and onTransferCompleted below.
 */
public class SAStickerProvider extends SAAgentV2 implements SAFileTransfer.EventListener {
    private static final String TAG = SAStickerProvider.class.getSimpleName();
    /**
     * Threshold for isWiFiSupport: the peer's profile version, with its dots removed, must be
     * strictly greater than this value scaled to the same number of digits.
     */
    private static final int GALLERY_TRANSFER_VERSION = 20;

    // Messages handled by mServiceCommandHandler
    private static final int SEND_REQUEST = 0;
    /**
     * All three values go to one handler, which first removes any still-queued message with the
     * same what, so a burst of identical requests collapses into one call.
     */
    private static final int SEND_FILES_TO_PEER_WIFI = 1;
    private static final int SEND_FILES_TO_PEER_BT = 2;

    public static final String ACTION_FINISH = "com.samsung.accessory.gallerytransferprovider.action_activityfinish";
    /**
     * Delay before the next file in a one-by-one transfer; onTransferCompleted uses the BT value
     * when the current peer's transport type equals PeerAgentType.BT and the Wi-Fi value
     * otherwise.
     */
    public static final long SENDING_DELAY_MILLIS_BT = 50;
    public static final long SENDING_DELAY_MILLIS_WIFI = 3000;
    private SAFileTransfer mSAFileTransfer = null;
    private CheckSendListTask mCheckSendListTask;
    private List<SAAREmojiLocalImage> mLocalImages;

    /**
     * Set when a Wi-Fi Direct connect fails before any service connection exists, so the queued
     * SEND_FILE command goes over BT; the command handler clears it once used.
     */
    private boolean mSendFilesAsBT = false;
    /**
     * True while files go out one by one; onTransferCompleted schedules the next file only while
     * this is set, and completion or the end check in mSendFileHandler turns it off.
     */
    private boolean mSendFilesByOne = false;

    /**
     * Guard in sendFilesToPeer against a second start for the same transfer; sendFiles and
     * finishTransfer reset it.
     */
    private boolean mAlreadySentFile = false;
    private boolean mSupportWiFiTransfer = false;
    /**
     * Read by mCloseSocketRunnable: sendFiles sets it false so a close scheduled earlier is
     * skipped while a new send runs, and cancelSendOperation sets it true again.
     */
    private boolean isNeedCloseConnection = true;
    /**
     * Tracks whether a service connection to the watch exists; the Wi-Fi failure path uses it to
     * choose between requesting a connection and sending over BT at once.
     */
    private boolean isServConnected;
    /**
     * Set by mPowerSavingModeReceiver; cancelFileTransfer uses it to pick which toast message id
     * to post.
     */
    private boolean isPowerSavingMode = false;

    private boolean mIsProviderSyncRequest = false;       //This is for handling sync request from provider
    private boolean mIsArNoStickerCase = false;           //This is for handling when there is no sync at all
    private boolean mIsResetRequired = false;          //This is to handle when the packages are changed
    private boolean mIsNoNewStickerToSyncCase = false; //This is for handling when there is no new AR sticker set to sync
    private boolean mIsClearArEmojiDB = false;         //This is for handling when AR EMoji DB needs to be cleared
    private boolean mIsFeatureRequest = false;          //This is for handling when there is a feature request from provider

    /**
     * Stored by checkSendList; the background task receives the same value as its second argument.
     */
    int mRequestCode;
    /**
     * Id of the last transfer reported complete; the cancel loops skip it. Starting at
     * Integer.MIN_VALUE keeps it from matching a real id before the first completion.
     */
    int mFileCmpltdID = Integer.MIN_VALUE;
    /**
     * mTotalcount is the size of mLocalImages for the current transfer. mUISendingFileCount is the
     * index of the file to send next, and mSentFileCount counts successes; both advance together
     * in onTransferCompleted.
     */
    int mTotalcount;
    int mSentFileCount;
    int mUISendingFileCount;

    /**
     * Only TransferMode.SEND makes sendMessageSendEndIndication build a stop message;
     * performManualSend sets it and a user cancel returns it to IDLE.
     */
    int mSendMode = TransferMode.IDLE;

    /**
     * Holds one TransferState value; always change it through setSendStatus, which releases the
     * wake lock on the terminal states.
     */
    private int mSendStatus = TransferState.IDLE;

    /**
     * Mode of the pending peer search, read by onFindPeerAgentsResponse and onPeerFound and put
     * back to DEFAULT after every response.
     */
    private int mFindPeerRequestMode = FindPeerRequestMode.DEFAULT;

    /**
     * Re-read from the preference file by the start and feature responses and the start
     * indication, then stamped on every outgoing message until the next re-read.
     */
    private int mCurrentTransactionId = -1;

    /**
     * Taken from the "mode" key of a sync-start request and kept for later messages;
     * sendStickerList forces "manual".
     */
    private String mMode = "manual";
    /**
     * Category of the running sync ("arsticker" or "bitmoji"), taken from the request; it selects
     * the branches for DB updates and cleanup after sending.
     */
    private String mCategory = "";
    /**
     * Key for the per-watch sync preferences in ArEmojiUtil; filled once the host manager binding
     * connects.
     */
    private String mDeviceId = "";

    /**
     * Entries have the form "package@image"; the success branch of sticker-send-start-rsp splits
     * each on '@' to mark the DB row deleted.
     */
    private ArrayList<String> mDeleteFileList = new ArrayList<>();
    /**
     * Packages the current AR sync leaves on the watch, built by setAREmojiURIs and saved as the
     * last synced packages when the watch accepts or finishes the transfer.
     */
    private ArrayList<String> mPackagesSentToWatch = new ArrayList<>();
    /**
     * Packages whose rows must be inserted again with makeDBEntries after the watch accepts the
     * start request, because images were deleted from them.
     */
    private ArrayList<String> mPackagesToPopulate = new ArrayList<>();
    /**
     * Maps an image file name to its package name; lookups for names containing "png_" use the
     * ".png" form of the name.
     */
    private HashMap<String, String> filePackageMap = new HashMap<>();

    private Context mContext;
    /**
     * Set in onServiceConnectionResponse; while it is null, write() drops every outgoing message.
     */
    private SASocket mSocket;
    /**
     * mPeerAgent is the BT peer from the service connection, mWifiPeerAgent the peer found in
     * Wi-Fi mode, mCurrentPeerAgent the target of SAFileTransfer sends, and curPeerAgent the peer
     * picked in sendFilesToPeer that sticker-send-start-rsp later hands to sendFilesToPeerByOne.
     */
    private SAPeerAgent mPeerAgent;

    private SAPeerAgent mWifiPeerAgent;
    private SAPeerAgent mCurrentPeerAgent;
    private SAPeerAgent curPeerAgent;

    private WifiDirectManager mWifiDirectManager;
    private SharedPreferences mSettings;
    private Toast mToast;
    /**
     * Running byte total of files handed to SAFileTransfer, used only in the log when the
     * connection is lost.
     */
    private long totalSendImgFileSize;

    /**
     * Maps each SAFileTransfer id to its file path and doubles as the lock for every send, cancel
     * and lookup of those ids.
     */
    final HashMap<Integer, String> mSendId = new HashMap<>();
    /**
     * FIFO of ServiceCommand values waiting for a service connection; findPeers adds to it and
     * mServicePeerCommandHandler takes from it.
     */
    private Queue<Integer> mCommandQueue;

    private Handler mCloseSocketHandler = null;
    /**
     * Host manager binder, set by mHMServiceConn and used only by getDeviceId.
     */
    private ICHostManagerInterface gHMInterface = null;
    private BitmojiStickerManager bitmojiStickerManager;


    /**
     * Runs on the main looper; destroy() nulls it, so every poster checks for null first.
     */
    private Handler mServiceCommandHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SAEmojiStickerLog.i(TAG, "mServiceCommandHandler::handleMessage() msg: " + msg.what);
            removeMessages(msg.what);
            switch (msg.what) {
                case SEND_FILES_TO_PEER_WIFI:
                    // Wi-Fi mode sends through the peer stored by onPeerFound; the BT case sends
                    // through the peer of the service connection.
                    sendFilesToPeer(mWifiPeerAgent);
                    break;
                case SEND_FILES_TO_PEER_BT:
                    sendFilesToPeer(mPeerAgent);
                    break;

                case SEND_REQUEST:
                    // Restarts send() with the BT peer, which may open a Wi-Fi Direct link before
                    // sending.
                    send(mPeerAgent);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Each message sends the file at index mUISendingFileCount; onTransferCompleted posts the next
     * message, so only one file is in flight at a time.
     */
    private Handler mSendFileHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SAEmojiStickerLog.i(TAG, "mSendFileHandler::handleMessage() msg: " + msg.what);
            // Drops any other queued send message so a duplicate post cannot start two files at
            // once.
            removeMessages(0);
            SAEmojiStickerLog.i(TAG, "mSendFileHandler::handleMessage() sendFilesToPeer mTotalCount : "
                    + mTotalcount);
            SAEmojiStickerLog.i(TAG, "mSendFileHandler::handleMessage() sendFilesToPeer mSentFileCount : "
                    + mSentFileCount);

            // End check: with 3 files, after three completions the index is 3, so the state
            // becomes COMPLETED, the counters reset and the category's staged data is cleaned up.
            if (mUISendingFileCount >= mTotalcount) {
                SAEmojiStickerLog.wi(TAG, "mSendFileHandler::handleMessage() mSentFileCount is larger than mTotalCount");
                setSendStatus(TransferState.COMPLETED);
                mSentFileCount = 0;
                mUISendingFileCount = 0;
                mSendFilesByOne = false;
                if ("arsticker".equals(mCategory)) {
                    // Removes the staged AR sticker files from local storage once sending is over.
                    ArEmojiUtil.deleteARStickerFromStorage(false);
                } else if ("bitmoji".equals(mCategory)) {
                    if (bitmojiStickerManager != null) {
                        bitmojiStickerManager.onDestroy();
                        bitmojiStickerCallBack = null;
                    }
                }
                return;
            }

            // No images to send: return without changing any transfer state.
            if (mLocalImages.size() == 0) {
                SAEmojiStickerLog.wi(TAG, "mSendFileHandler::handleMessage() images list is null");
                return;
            }

            // After a cancel no further file goes out, and since nothing posts a new message the
            // chain stops here.
            if (mSendStatus == TransferState.CANCELED) {
                return;
            }
            SAEmojiStickerLog.wi(TAG, "mSendFileHandler::handleMessage() mSAFileTransfer : " + mSAFileTransfer);
            // mCurrentPeerAgent comes from sendFilesToPeerByOne and mSAFileTransfer from
            // createFileTransfer; if the SDK failed to initialise, the transfer object stays null
            // and nothing is sent.
            if (mCurrentPeerAgent == null || mSAFileTransfer == null) {
                return;
            }

            // Held during the send so cancelFileTransfer and finishTransfer, which iterate mSendId
            // under the same lock, never see the map while it changes.
            synchronized (mSendId) {
                try {
                    SAEmojiStickerLog.i(TAG, "mSendFileHandler::handleMessage() Send file name : "
                            + mLocalImages.get(mUISendingFileCount).path);
                    long fileSize = mLocalImages.get(mUISendingFileCount).size;
                    String filePath = mLocalImages.get(mUISendingFileCount).path;
                    // A missing file ends the whole transfer through finishTransfer, which still
                    // reports "complete" to the watch.
                    if (!(new File(filePath)).exists()) {
                        SAEmojiStickerLog.we(TAG, "mSendFileHandler::handleMessage() file not exist");
                        finishTransfer();
                        return;
                    }
                    // The face-info message is written before the file goes out; write() runs on
                    // this thread, so the watch receives it first.
                    sendMessageFaceInfo(filePath);
                    int sendId = 0;
                    if (mCurrentPeerAgent != null && mSAFileTransfer != null) {
                        sendId = mSAFileTransfer.send(mCurrentPeerAgent, filePath);
                    }
                    SAEmojiStickerLog.wi(TAG, "mSendFileHandler::handleMessage() send id : " + sendId);
                    // Recording the id lets onProgressChanged accept callbacks for this file and
                    // the cancel loops abort it.
                    mSendId.put(sendId, filePath);
                    // sendState is set to 1 here and to 2 by onTransferCompleted after success.
                    mLocalImages.get(mUISendingFileCount).sendState = 1;
                    SAEmojiStickerLog.wi(TAG, "mSendFileHandler::handleMessage() Send file size : " + (fileSize / 1000) + "kb");
                    totalSendImgFileSize = totalSendImgFileSize + fileSize;
                } catch (IllegalArgumentException e) {
                    SAEmojiStickerLog.we(TAG, "mSendFileHandler::handleMessage() exception: " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Takes one queued command per message and posts itself again 100 ms later, so queued commands
     * run in order until the queue is empty.
     */
    private Handler mServicePeerCommandHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SAEmojiStickerLog.wi(TAG, "mServicePeerCommandHandler::handleMessage() msg: " + msg.what);
            if (mCommandQueue == null || mCommandQueue.isEmpty()) {
                SAEmojiStickerLog.we(TAG, "mServicePeerCommandHandler::handleMessage() commandQueue is null");
                return;
            }

            Integer command = mCommandQueue.poll();
            if (command == null) {
                SAEmojiStickerLog.we(TAG, "mServicePeerCommandHandler::handleMessage() command does not exist");
                return;
            }

            String cmdValue = null;

            switch (command) {
                case ServiceCommand.SEND_FILE:
                    cmdValue = "SEND_FILE";
                    // Wi-Fi is used only when the peer supports it and BT was not forced;
                    // SEND_REQUEST re-enters send(), which may first connect Wi-Fi Direct.
                    // Otherwise the forced-BT flag is used up and files go over BT.
                    if (!mSendFilesAsBT && mSupportWiFiTransfer) {
                        if (mServiceCommandHandler != null) {
                            mServiceCommandHandler.sendEmptyMessage(SEND_REQUEST);
                        }
                    } else {
                        mSendFilesAsBT = false;
                        if (mServiceCommandHandler != null) {
                            mServiceCommandHandler.sendEmptyMessage(SEND_FILES_TO_PEER_BT);
                        }
                    }
                    break;

                case ServiceCommand.WRITE_START_IND:
                    cmdValue = "WRITE_START_IND";
                    // The reply depends on the flags set by the request that queued this command:
                    // a feature response, a provider sync request, or else a start response with
                    // code 1001.
                    if (mIsFeatureRequest) {
                        sendSyncFeatureResp();
                    } else if (mIsProviderSyncRequest) {
                        sendMessageSendSyncRequest();
                    } else {
                        sendSyncStartResp("success", 0, 1001);
                    }
                    break;

                default:
                    break;
            }

            SAEmojiStickerLog.wi(TAG, "mServicePeerCommandHandler::handleMessage() command : " + cmdValue);
            if (mServicePeerCommandHandler != null) {
                mServicePeerCommandHandler.removeMessages(0);
                // Schedules the next drain; when the queue is empty that run returns at the check
                // above.
                mServicePeerCommandHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };
    private Handler mToastHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SAEmojiStickerLog.i(TAG, "mToastHandler::handleMessage() msg: " + msg.what);
        }
    };

    /**
     * Posted with a delay by closeConnection; it closes the socket, tears everything down through
     * destroy() and forgets the peer.
     */
    private Runnable mCloseSocketRunnable = new Runnable() {
        @Override
        public void run() {
            SAEmojiStickerLog.i(TAG, "mCloseSocketRunnable::run() isNeedCloseConnection: " + isNeedCloseConnection);
            // sendFiles clears this flag, so a transfer started after the close was scheduled
            // keeps its socket.
            if (isNeedCloseConnection) {
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
                destroy();
                mPeerAgent = null;
                mCloseSocketHandler = null;
            }
        }
    };

    protected Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            SAEmojiStickerLog.i(TAG, "mRunnable::run() inside.");
        }
    };

    /**
     * Wraps the host manager's Wi-Fi Direct connect and disconnect calls. It binds IUHostManager
     * on demand, and connection results travel from mConnectListener to mWifiConnectHandler on the
     * main looper.
     */
    private class WifiDirectManager {
        private static final String ACTION_SERVICE_IU_HOST_MANAGER = "com.samsung.android.hostmanager.service.IUHostManager";
        private IUHostManagerInterface mIUHostManager;
        private SAPeerAgent mBTpeerAgent;
        private String mAddress;
        private boolean mIsConnected = false;
        private boolean mIsRequestConnect = false;
        /**
         * Remembers which operation to run once a pending bind to IUHostManager completes.
         */
        private int mCommandType = WifiCommandType.DEFAULT;

        public WifiDirectManager() {
            SAEmojiStickerLog.wi(TAG, "WifiDirectManager init()");
        }

        public void connect(SAPeerAgent peerAgent) {
            SAEmojiStickerLog.wi(TAG, "WifiDirectManager::connect() peerAgent: " + peerAgent
                    + " mIsConnected: " + mIsConnected);
            mBTpeerAgent = peerAgent;
            // With a link already up, it goes straight to a Wi-Fi peer search; onPeerFound then
            // posts SEND_FILES_TO_PEER_WIFI.
            if (mIsConnected) {
                findPeers(FindPeerRequestMode.WIFI, ServiceCommand.FIND_PEER);
            } else {
                connectWifiDirect();
            }
        }

        private void connectWifiDirect() {
            // No binder yet: bind now and let onServiceConnected call back into this method with
            // CONNECT pending.
            if (mIUHostManager == null) {
                SAEmojiStickerLog.wi(TAG, "WifiDirectManager::connectWifiDirect() mIUHostManager IS NULL");
                mCommandType = WifiCommandType.CONNECT;
                Intent intent = new Intent(ACTION_SERVICE_IU_HOST_MANAGER);
                intent.setPackage(mContext.getPackageName());
                mContext.bindService(intent, mHMServiceConn, Context.BIND_AUTO_CREATE);
                return;
            }

            // Blocks a second request until mWifiConnectHandler receives the result of the first.
            if (mIsRequestConnect) {
                SAEmojiStickerLog.wi(TAG, "WifiDirectManager::connectWifiDirect() already request wifi connect");
                return;
            }

            try {
                // The Wi-Fi Direct target is identified by the BT address of the peer's accessory.
                mAddress = mBTpeerAgent.getAccessory().getAddress();
                SAEmojiStickerLog.wi(TAG, "WifiDirectManager::connectWifiDirect() bluetooth address : " + mAddress);
                mIsRequestConnect = true;
                mIUHostManager.connectWifiDirect(mAddress, mConnectListener);
            } catch (RemoteException e) {
                SAEmojiStickerLog.we(TAG, "WifiDirectManager::connectWifiDirect() RemoteException: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        public void disconnect() {
            SAEmojiStickerLog.wi(TAG, "WifiDirectManager::disConnect() mIsConnected: " + mIsConnected);
            if (mIsConnected) {
                // Same deferred-bind pattern as connectWifiDirect, with DISCONNECT pending.
                if (mIUHostManager == null) {
                    SAEmojiStickerLog.wi(TAG, "WifiDirectManager::disConnect() mIUHostManager IS NULL");
                    mCommandType = WifiCommandType.DISCONNECT;
                    Intent intent = new Intent(ACTION_SERVICE_IU_HOST_MANAGER);
                    intent.setPackage(mContext.getPackageName());
                    mContext.bindService(intent, mHMServiceConn, Context.BIND_AUTO_CREATE);
                    return;
                }
                try {
                    SAEmojiStickerLog.wi(TAG, "WifiDirectManager::disConnect() disconnectWifiDirect(mAddress): " + mAddress);
                    mIUHostManager.disconnectWifiDirect(mAddress);
                    // Connection state and the Wi-Fi peer are cleared only after the remote call
                    // returned without error.
                    mIsConnected = false;
                    mWifiPeerAgent = null;
                    SAEmojiStickerLog.wi(TAG, "WifiDirectManager::disConnect() unbindService");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    SAEmojiStickerLog.we(TAG, "WifiDirectManager::disConnect() error = " + e.getLocalizedMessage());
                }
            }
        }

        /**
         * Disconnects and drops all pending connect results; the handler is nulled, so a later
         * result from mConnectListener is ignored.
         */
        public void release() {
            SAEmojiStickerLog.wi(TAG, "WifiDirectManager::release() inside");
            disconnect();
            if (mWifiConnectHandler != null) {
                mWifiConnectHandler.removeCallbacksAndMessages(null);
                mWifiConnectHandler = null;
            }
        }

        private Handler mWifiConnectHandler = new Handler(mContext.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                SAEmojiStickerLog.wi(TAG, "WifiDirectManager::mWifiConnectHandler::handlerMessage() message:"
                        + (msg.what == WiFiConnectionResult.SUCCESS ? "SUCCESS" :
                        "FAILURE, this :" + this));
                // Drops duplicate results of the same kind still in the queue.
                removeMessages(msg.what);
                if (msg.what == WiFiConnectionResult.SUCCESS) {
                    mIsConnected = true;
                }
                mIsRequestConnect = false;
                // If the transfer ended while the link was coming up, the new link is torn down
                // instead of used.
                switch (mSendStatus) {
                    case TransferState.COMPLETED:
                    case TransferState.CANCELED:
                        disconnect();
                        return;
                    default:
                        break;
                }

                // Success leads to a Wi-Fi peer search. On failure it falls back to BT: with no
                // service connection it forces BT and requests one, so the queued SEND_FILE goes
                // over BT; otherwise it sends over BT at once.
                if (msg.what == WiFiConnectionResult.SUCCESS) {
                    findPeers(FindPeerRequestMode.WIFI, ServiceCommand.FIND_PEER);
                } else if (msg.what == WiFiConnectionResult.FAILURE) {
                    if (mBTpeerAgent == null) {
                        SAEmojiStickerLog.wi(TAG, "WifiDirectManager::mWifiConnectHandler::handlerMessage() mBTPeerAgent is null");
                        return;
                    }

                    if (!isServConnected) {
                        mSendFilesAsBT = true;
                        requestServiceConnection(mBTpeerAgent);
                    } else {
                        sendFilesToPeer(mBTpeerAgent);
                    }
                }
            }
        };

        private ConnectListener.Stub mConnectListener = new ConnectListener.Stub() {
            @Override
            public void onSuccess() throws RemoteException {
                SAEmojiStickerLog.wi(TAG, "WifiDirectManager::mConnectListener::onSuccess() wifiDirectManager:");
                if (mWifiConnectHandler != null) {
                    mWifiConnectHandler.sendEmptyMessage(
                            WiFiConnectionResult.SUCCESS);
                }
            }

            @Override
            public void onFailure(int reason) throws RemoteException {
                // The reason codes only choose a log line; every failure posts the same FAILURE
                // result.
                if (reason == 8) {
                    SAEmojiStickerLog.wi(TAG, "WifiDirectManager::mConnectListener::onFailure() Wifi P2P Connection is not available");
                } else if (reason == 7) {
                    SAEmojiStickerLog.wi(TAG, "WifiDirectManager::mConnectListener::onFailure() Wifi P2P Connection timeout.");
                } else if (reason == 6) {
                    SAEmojiStickerLog.wi(TAG, "WifiDirectManager::mConnectListener::onFailure() Wifi P2P Connection error");
                }
                SAEmojiStickerLog.i(TAG, "WifiDirectManager::mConnectListener::onFailure() wifiDirectManager:");
                if (mWifiConnectHandler != null) {
                    mWifiConnectHandler.sendEmptyMessage(WiFiConnectionResult.FAILURE);
                }
            }
        };

        private final ServiceConnection mHMServiceConn = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SAEmojiStickerLog.wi(TAG, "WifiDirectManager::mHMServiceConn::onServiceConnected() mHMService connected mIsConnected :"
                        + mIsConnected + ",mCommandType:" + mCommandType);
                mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
                // Runs the operation that triggered the bind, now that the binder exists.
                switch (mCommandType) {
                    case WifiCommandType.CONNECT:
                        if (!mIsConnected) {
                            connectWifiDirect();
                        }
                        break;
                    case WifiCommandType.DISCONNECT:
                        if (mIsConnected) {
                            disconnect();
                        }
                        break;
                    case WifiCommandType.DEFAULT:
                    default:
                        break;
                }

                // The command above has already made its remote call, so the service is unbound
                // right away; each later connect or disconnect binds again.
                if (mIUHostManager != null) {
                    mContext.unbindService(mHMServiceConn);
                    mIUHostManager = null;
                    SAEmojiStickerLog.i(TAG, "WifiDirectManager::mHMServiceConn::onServiceConnected() service unbind");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                SAEmojiStickerLog.wi(TAG, "WifiDirectManager::mHMServiceConn::onServiceDisconnected() mHMService disconnected");
                mIUHostManager = null;
            }
        };
    }

    /**
     * Sends one JSON string to the watch on channel 107 of mSocket.
     */
    class SocketThread extends Thread {
        private String mData;

        public SocketThread(String data) {
            super("THR:SAARGallerySocketTransferThread ");
            mData = data;
        }

        public void run() {
            super.run();
            try {
                SAEmojiStickerLog.wi(TAG, "SocketThread::run() mConnectionHandler connected : " + mSocket.isConnected());
                mSocket.send(107, mData.getBytes());
                SAEmojiStickerLog.i(TAG, "SocketThread::run() Send data : " + mData);
            } catch (Exception e) {
                SAEmojiStickerLog.we(TAG, "SocketThread::run() exception: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * One process-wide partial wake lock held while a send is in progress; send() acquires it and
     * terminal transfer states release it.
     */
    private static class WakeLock {
        private static PowerManager.WakeLock sWakeLock;

        static synchronized void acquire(Context context) {
            // Releases the lock already held before making a new one, so repeated send() calls do
            // not stack locks.
            if (sWakeLock != null && sWakeLock.isHeld()) {
                sWakeLock.release();
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            // 30 * 60 * 1000 = 1,800,000 ms, so the lock frees itself after 30 minutes even if no
            // release call comes.
            sWakeLock.acquire(30 * 60 * 1000);
            SAEmojiStickerLog.wi(TAG, "WakeLock::acquire()");
        }

        static synchronized void release() {
            if (sWakeLock != null && sWakeLock.isHeld()) {
                sWakeLock.release();
            }
            sWakeLock = null;
            SAEmojiStickerLog.wi(TAG, "WakeLock::release()");
        }
    }

    private interface WiFiConnectionResult {
        int SUCCESS = 1;
        int FAILURE = 2;
    }

    private interface WifiCommandType {
        int DEFAULT = 1;
        int CONNECT = 2;
        int DISCONNECT = 3;
    }

    /**
     * Compared with getAccessory().getTransportType() of a peer agent.
     */
    public interface PeerAgentType {
        int WIFI = 1;
        int BT = 2;
    }

    /**
     * DEFAULT marks that no peer search is pending; onFindPeerAgentsResponse returns to it after
     * each response.
     */
    public interface FindPeerRequestMode {
        int DEFAULT = -1;
        int WIFI = 1;
        int BT = 2;
    }

    private interface ErrorType {
        int SOCKET = 1;
        int FIND_PEER = 2;
        int SERVICE_CONNECT = 3;
    }

    /**
     * Only SEND_FILE and WRITE_START_IND are ever queued; findPeers does not queue FIND_PEER.
     */
    private interface ServiceCommand {
        int FIND_PEER = 1;
        int SEND_FILE = 2;
        int WRITE_START_IND = 3;
    }

    public interface TransferMode {
        int IDLE = 1;
        int SEND = 2;
    }

    /**
     * CANCELED, COMPLETED, LOW_MEMORY and FAILED release the wake lock in setSendStatus;
     * CheckSendListTask treats SENDING, LOW_MEMORY and FAILED as a transfer still running.
     */
    public interface TransferState {
        int IDLE = 1;
        int PREPARING = 2;
        int SENDING = 3;
        int COMPLETED = 4;
        int CANCELED = 5;
        int LOW_MEMORY = 6;
        int FAILED = 7;
    }


    /**
     * Host manager connection started by bindHostManager; on connect it resolves the watch's
     * device id used as the key for per-watch preferences.
     */
    private final ServiceConnection mHMServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName componentName) {
            SAEmojiStickerLog.i(TAG, "mHMServiceConn::onServiceDisconnected()");

            gHMInterface = null;
        }

        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            SAEmojiStickerLog.i(TAG, "mHMServiceConn::onServiceConnected()");

            gHMInterface = ICHostManagerInterface.Stub.asInterface(iBinder);

            // Until this runs, mDeviceId keeps its previous value.
            mDeviceId = getDeviceId();
        }
    };

    public SAStickerProvider(Context context) {
        // FTSenderConnection is the socket class the SDK creates for each service connection.
        super(SAStickerProvider.class.getName(), context, FTSenderConnection.class);
        SAEmojiStickerLog.wi(TAG, "onCreate()");
        mContext = context;
        mCommandQueue = new LinkedList<>();
        // This preference file holds the transaction id read through SAAREmojiSettings.
        mSettings = mContext.getSharedPreferences("SAStickerTransferPreference", Context.MODE_PRIVATE);
        // Registered here and unregistered in destroy(); the receiver cancels a running transfer.
        mContext.registerReceiver(mPowerSavingModeReceiver, new IntentFilter("com.samsung.android.gearoplugin.wearable.upsmode"));
        // Field initializers, including bitmojiStickerCallBack declared at the end of the class,
        // run before this body, so the manager receives a non-null callback.
        bitmojiStickerManager = new BitmojiStickerManager(context, bitmojiStickerCallBack);
    }

    /**
     * Computes overall progress only for logging. With 5 files, 2 already sent and the current
     * file at 50 %, (2 * 100 + 50) / 5 = 50.
     */
    @Override
    public void onProgressChanged(int transId, int progress) {
        SAEmojiStickerLog.i(TAG, "onProgressChanged() transId: " + transId + " Progress: " + progress);

        if (mSendStatus != TransferState.SENDING) {
            SAEmojiStickerLog.wi(TAG, "onProgressChanged() mSendStatus: " + mSendStatus);
            return;
        }

        // Callbacks for ids not sent by mSendFileHandler are ignored.
        synchronized (mSendId) {
            if (!mSendId.containsKey(transId)) {
                SAEmojiStickerLog.we(TAG, "onProgressChanged() mSendId is stranger");
                return;
            }
        }

        if (mTotalcount == 0) {
            SAEmojiStickerLog.wi(TAG, "onProgressChanged() Empty send list");
            return;
        }

        int currentProgress = (mSentFileCount * 100 + progress) / mTotalcount;

        SAEmojiStickerLog.i(TAG, "onProgressChanged() currentProgress: "
                + currentProgress + ", mSentFileCount: "
                + mSentFileCount + "Total " + mTotalcount);
    }

    /**
     * Advances the one-by-one transfer: on success it marks the file synced, then finishes or
     * schedules the next file; on failure it cancels the transfer. The id is removed from mSendId
     * in every case.
     */
    @Override
    public void onTransferCompleted(int transId, String filePath,
                                    int errorCode) {
        SAEmojiStickerLog.i(TAG, "onTransferCompleted() id: " + transId + ", result: " + errorCode);
        // Recorded first so the cancel loops in finishTransfer and cancelFileTransfer skip this
        // already finished transfer.
        mFileCmpltdID = transId;
        if (errorCode == 0) {
            // Takes the last path segment: "/dir/sub/a.gif" gives "a.gif".
            int index = filePath.lastIndexOf("/");
            String fileName = filePath.substring(index + 1, filePath.length());
            if (mLocalImages != null && mLocalImages.size() > 0) {
                // Marks the current entry before the index advances, so entry i is the one just
                // sent.
                mLocalImages.get(mUISendingFileCount).sendState = 2;
            }
            mSentFileCount++;
            mUISendingFileCount++;
            SAEmojiStickerLog.wi(TAG, "onTransferCompleted() SUCCESS mSentFileCount : "
                    + mSentFileCount + ", mTotalCount : " + mTotalcount);
            SAEmojiStickerLog.wi(TAG, "onTransferCompleted() mSendFilesByOne is " + mSendFilesByOne);

            if (mCategory.equals("arsticker")) {
                // Names containing "png_" are stored in filePackageMap under a ".png" key, so
                // "png_1.gif" is looked up as "png_1.png".
                if (fileName.contains("png_")) {
                    fileName = fileName.replace(".gif", ".png");
                }
                String packageName = filePackageMap.get(fileName);
                SAEmojiStickerLog.wi(TAG, "onTransferCompleted() arg2 = " + packageName
                        + " filePath = " + fileName);
                // Marks this image's DB row synced with the watch; sticker-send-stop-rsp later
                // reads rows with this value.
                ArEmojiDatabaseWrapper.getInstance().setSyncedWithGear(mContext, packageName, fileName, 1);
            }

            // Either counter reaching the total ends the transfer; finishTransfer sends the
            // "complete" stop message and sets COMPLETED.
            if ((mSentFileCount == mTotalcount
                    || mUISendingFileCount == mTotalcount)) {
                finishTransfer();

                if ("arsticker".equals(mCategory)) {
                    ArEmojiUtil.deleteARStickerFromStorage(false);
                } else if (mCategory.equals("bitmoji")) {
                    if (bitmojiStickerManager != null) {
                        bitmojiStickerManager.onDestroy();
                        bitmojiStickerCallBack = null;
                    }
                }
            } else {
                // With no current peer, connType stays -1 and the Wi-Fi delay applies.
                int connType = -1;
                if (mCurrentPeerAgent != null) {
                    connType = mCurrentPeerAgent.getAccessory().getTransportType();
                }
                if (mSendFilesByOne) {
                    if (connType == PeerAgentType.BT) {
                        if (mSendFileHandler != null) {
                            mSendFileHandler.sendEmptyMessageDelayed(0,
                                    SENDING_DELAY_MILLIS_BT);
                        }
                    } else {
                        if (mSendFileHandler != null) {
                            mSendFileHandler.sendEmptyMessageDelayed(0,
                                    SENDING_DELAY_MILLIS_WIFI);
                        }
                    }
                }
            }
        } else {
            // Any non-zero error cancels the whole transfer and, because no next message is
            // posted, stops the chain; CANCELED also releases the wake lock.
            setSendStatus(TransferState.CANCELED);

            if (mCategory.equals("bitmoji")) {
                if (bitmojiStickerManager != null) {
                    bitmojiStickerManager.onDestroy();
                    bitmojiStickerCallBack = null;
                }
            }
        }
        synchronized (mSendId) {
            mSendId.remove(mFileCmpltdID);
        }
    }

    @Override
    public void onTransferRequested(int transId, String fileName) {
        SAEmojiStickerLog.wi(TAG, "onTransferRequested()");
    }

    @Override
    public void onCancelAllCompleted(int errorCode) {
        SAEmojiStickerLog.i(TAG, "onCancelAllCompleted() Error Code " + errorCode);
    }


    /**
     * Dispatches on the "msgId" key of a JSON message from the watch. A malformed message, or one
     * missing a key read with getString, throws JSONException and closes the connection.
     */
    public void onDataAvailableOnChannel(String data) {

        try {
            JSONObject jsonObjt = new JSONObject(data);
            String msg_id = jsonObjt.getString("msgId");
            SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() msg id : (" + msg_id + ")");
            switch (msg_id) {
                // Sets the flags so the reply sent after the peer search is a sync request rather
                // than a start response.
                case "sticker-start-provider-sync":
                    mIsFeatureRequest = false;
                    mIsProviderSyncRequest = true;
                    findPeersAndSendMessage();
                    break;

                // The optional keys "mode" and "category" overwrite the stored values used by
                // later messages; missing keys keep the previous ones, and a missing "type" counts
                // as "".
                case "sticker-sync-start-req":
                    mIsClearArEmojiDB = false;
                    SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() start sync clear AR Emoji DB : "
                            + mIsClearArEmojiDB);          //Values for the JSON object.
                    String mode = mMode;
                    String category = mCategory;
                    String type = "";

                    //Get the values from JSON object
                    if (jsonObjt.has("mode") == true) {
                        mode = jsonObjt.getString("mode");
                        mMode = mode;
                    }

                    if (jsonObjt.has("category") == true) {
                        category = jsonObjt.getString("category");
                        mCategory = category;
                    }
                    if (jsonObjt.has("type") == true) {
                        type = jsonObjt.getString("type");
                    }
                    SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() Mode : " + mode
                            + " Category : " + category + " Type : " + type);
                    // Clears the one-shot flags left over from a previous sync before choosing a
                    // path.
                    mIsNoNewStickerToSyncCase = false;
                    mIsResetRequired = false;
                    mIsArNoStickerCase = false;
                    mIsProviderSyncRequest = false;
                    mIsFeatureRequest = false;
                    // In auto mode with no AR data change since the last sync, it replies at once;
                    // since the category is "arsticker" and the flags were just cleared, that
                    // reply is a start response with code 1001.
                    if ("arsticker".equals(category) && type.equals("input")) {
                        if (ArEmojiUtil.getStatusOfArEmojiDataChangedAfterLastSync() != true &&
                                "auto".equals(mode)) {
                            SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel no update in AR Emoji DB");
                            findPeersAndSendMessage();
                            break;
                        }
                        setSendStatus(TransferState.IDLE);
                        setAREmojiURIs();
                    } else if ("bitmoji".equals(category)) {
                        boolean isBitmojiSupported = BitmojiUtils
                                .isBitmojiSupported(mContext);
                        SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() bitmoji check permission : "
                                + isBitmojiSupported);
                        // Clears the old list and re-creates the manager if a previous transfer
                        // destroyed it; the download result returns through
                        // bitmojiStickerCallBack.
                        if (isBitmojiSupported) {
                            SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() bitmoji : readStickerFromServer");
                            if (mLocalImages != null) {
                                mLocalImages.clear();
                            }
                            if (bitmojiStickerManager == null) {
                                bitmojiStickerManager = new BitmojiStickerManager(mContext, bitmojiStickerCallBack);
                            }
                            bitmojiStickerManager.readStickerFromServer();
                        } else {
                            SAEmojiStickerLog.we(TAG, "onDataAvailableOnChannel() have not bitmoji access permission > pkg name : " + mContext.getPackageName());
                            // Without support, the reply sent is a start response with code 1002
                            // for this category.
                            findPeersAndSendMessage();
                        }
                    }
                    break;

                case "sticker-send-start-rsp":
                    String result = jsonObjt.getString("result");
                    SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() Result for msg_id ("
                            + msg_id + " ) = " + result);
                    // The watch accepted the start request. For AR it marks deleted images in the
                    // DB, inserts rows for the pruned packages again and records the package set,
                    // then starts sending files one by one to curPeerAgent.
                    if ("success".equals(result) == true) {
                        if ("arsticker".equals(mCategory)) {
                            if (mDeleteFileList != null && mDeleteFileList.size() > 0) {
                                for (String deleteFile : mDeleteFileList) {
                                    String[] args = deleteFile.split("@");
                                    ArEmojiDatabaseWrapper.getInstance().setRowsAsDeleted(HMApplication
                                            .getAppContext(), args[0], args[1], true);
                                }
                            }
                            makeDBEntries(mPackagesToPopulate);
                            // The no-new-sticker flag is consumed here instead of saving the
                            // package list.
                            if (mIsNoNewStickerToSyncCase != true) {
                                ArEmojiUtil.setLastSyncedPackagesInWatch(mDeviceId,
                                        mPackagesSentToWatch);
                            } else {
                                mIsNoNewStickerToSyncCase = false;
                            }
                        }
                        sendFilesToPeerByOne(curPeerAgent);
                    }
                    break;

                case "sticker-send-stop-rsp":
                    String resultStatus = jsonObjt.getString("result");
                    SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() Result for msg_id ("
                            + msg_id + " ) = " + resultStatus);
                    // Whatever the result, only packages that still have synced rows are saved as
                    // being on the watch. If [A, B] were sent and B has no synced rows, [A] is
                    // saved and the changed flag is cleared.
                    if ("arsticker".equals(mCategory)) {

                        if (mPackagesSentToWatch != null) {
                            ArrayList<String> packagesToSyncSuccefully = (ArrayList<String>) mPackagesSentToWatch.clone();
                            for (String pkg : mPackagesSentToWatch) {
                                ArrayList<String> imageNamesFromPackage = ArEmojiDatabaseWrapper.getInstance()
                                        .getImageNamesFromPackageName(mContext, pkg, 1);
                                if (imageNamesFromPackage == null || imageNamesFromPackage.size() <= 0) {
                                    packagesToSyncSuccefully.remove(pkg);
                                }
                            }
                            ArEmojiUtil.setStatusOfArEmojiDataChangedAfterLastSync(false);
                            ArEmojiUtil.setLastSyncedPackagesInWatch(mDeviceId, packagesToSyncSuccefully);
                        }
                    }
                    break;

                case "sticker-send-disconnect-req":
                    SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() disconnect clear AR Emoji DB : "
                            + mIsClearArEmojiDB);
                    // The flag comes from an earlier feature response that reported AR support; it
                    // wipes the per-watch sync state and resets every AR DB row before closing.
                    if (mIsClearArEmojiDB) {     //Use the flag to clear the AR Emoji DB
                        mIsClearArEmojiDB = false;
                        ArEmojiUtil.setIsResetRequired(mDeviceId, false);
                        ArEmojiUtil.setLastSyncedPackagesInWatch(mDeviceId, null);
                        ArEmojiUtil.setLatestSyncedPackageInWatch(mDeviceId, "");
                        clearARStickerDBEntries();         //Clear the AR ANIMOJI DB
                    }
                    closeConnection();
                    break;

                case "sticker-sync-feature-req":
                    mIsFeatureRequest = true;
                    mIsProviderSyncRequest = false;
                    findPeersAndSendMessage();
                    break;

                case "sticker-request-noti-req":
                    SharedPreferences pref = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", Context.MODE_PRIVATE);
                    boolean isLaterClicked = pref.getBoolean("sticker_is_later_clicked", false);
                    long laterClickedTime = pref.getLong("sticker_is_later_clicked_time", -1);
                    SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() " + "isLaterClicked : " + isLaterClicked + " LaterClickedTime: " + laterClickedTime);
                    // A "later" choice blocks the notification for one day
                    // (AlarmManager.INTERVAL_DAY, 86,400,000 ms); once that has passed, or no time
                    // was stored, the preference is reset and the check goes on.
                    if (isLaterClicked) {
                        if (laterClickedTime == -1 || System.currentTimeMillis() - laterClickedTime > AlarmManager.INTERVAL_DAY) {
                            SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() Resetting later clicked preference");
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("sticker_is_later_clicked", false);
                            editor.putLong("sticker_is_later_clicked_time", -1);
                            editor.apply();
                            isLaterClicked = false;
                        }
                    }
                    if (isLaterClicked) {
                        SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() Block Notification as Later has been selected by user");
                    } else {
                        // Broadcasts the notification intent only if AR stickers have unsent rows
                        // or the other category is supported.
                        boolean packageAvailableToSend = checkIfStickersPresent();
                        SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() Show notification : " + packageAvailableToSend);
                        if (packageAvailableToSend) {
                            Intent intent = new Intent();
                            intent.setAction("com.samsung.accessory.goproviders.sasticker.notification.notificationshow");
                            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                        }
                    }
                    break;

                default:
                    SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() msg id : not operation " + msg_id);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SAEmojiStickerLog.wi(TAG, "onDataAvailableOnChannel() JSONException. close connection and stop service: "
                    + e.getLocalizedMessage());
            closeConnection();
        }
    }

    /**
     * With no socket or peer yet, it queues WRITE_START_IND and starts a BT peer search;
     * mServicePeerCommandHandler then sends the reply once connected. Otherwise it replies at
     * once, and if no flag is set and the category matches neither branch, nothing is sent.
     */
    private void findPeersAndSendMessage() {
        SAEmojiStickerLog.wi(TAG, "findPeersAndSendMessage() mSocket: " + mSocket + " mPeerAgent: " + mPeerAgent);
        if (mSocket == null || mPeerAgent == null) {
            SAEmojiStickerLog.wi(TAG, "findPeersAndSendMessage() mSocket : " + mSocket);
            findPeers(FindPeerRequestMode.BT, ServiceCommand.WRITE_START_IND);
        } else {
            if (mIsFeatureRequest) {
                sendSyncFeatureResp();
            } else if (mIsProviderSyncRequest) {
                sendMessageSendSyncRequest();
            } else if ("arsticker".equals(mCategory)) {
                SAEmojiStickerLog.wi(TAG, "findPeersAndSendMessage() AR Stickers are empty or null");
                sendSyncStartResp("success", 0, 1001);
            } else if ("bitmoji".equals(mCategory)) {
                SAEmojiStickerLog.wi(TAG, "findPeersAndSendMessage() Bitmoji Stickers are empty or null");
                sendSyncStartResp("success", 0, 1002);
            }
        }
    }

    /**
     * Records the search mode for onFindPeerAgentsResponse, queues the command to run after
     * connection unless it is FIND_PEER, and starts the SDK peer search.
     */
    private void findPeers(int requestMode, int command) {
        SAEmojiStickerLog.wi(TAG, "findPeers() requestMode is " + requestMode);
        mFindPeerRequestMode = requestMode;
        if (command != ServiceCommand.FIND_PEER) {
            boolean res = mCommandQueue.offer(command);
            SAEmojiStickerLog.wi(TAG, "findPeers() mCommandQueue res: " + res);
        }
        findPeerAgents();
    }

    /**
     * Reports whether each sticker category is supported ("support" or "notSupport") with a fresh
     * transaction id.
     */
    private void sendSyncFeatureResp() {
        String arEmojiStatus = "notSupport";
        String bitmojiStatus = "notSupport";
        if (ArEmojiUtil.isAREmojiSupported(HMApplication.getAppContext()) == true) {
            arEmojiStatus = "support";
        }
        // This status depends only on the SharedCommonUtils device check.
        if (SharedCommonUtils.isSamsungDevice()) {
            bitmojiStatus = "support";
        }
        SAEmojiStickerLog.i(TAG, "sendSyncFeatureResp() bitmojiSupport : "+ bitmojiStatus +", arEmojiSupport : "+ arEmojiStatus);
        SAStickerTransferServiceImpl.ArTransferSyncFeatureRspMsg feature_rsp = new SAStickerTransferServiceImpl.ArTransferSyncFeatureRspMsg("sticker-sync-feature-rsp", arEmojiStatus, bitmojiStatus);
        if (mSettings == null) {
            mSettings = mContext.getSharedPreferences("SAStickerTransferPreference", Context.MODE_PRIVATE);
        }
        mCurrentTransactionId = SAAREmojiSettings.getAlbumSettings(mSettings).readTransactionId();
        feature_rsp.setTransactionId(mCurrentTransactionId);
        String jsonString = null;
        try {
            jsonString = feature_rsp.toJSON().toString();
            write(jsonString);
        } catch (JSONException e) {
            SAEmojiStickerLog.we(TAG, "sendSyncFeatureResp() Unable to send for sync start response: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        // AR support arms the flag that makes the next sticker-send-disconnect-req clear the AR DB
        // state.
        if("support".equals(arEmojiStatus)) {
            mIsClearArEmojiDB = true;
            SAEmojiStickerLog.wi(TAG, "sendSyncFeatureResp() feature response Channel clear AR Emoji DB : "
                    +mIsClearArEmojiDB);
        }
    }

    private void sendMessageSendSyncRequest() {
        SAEmojiStickerLog.wi(TAG, "sendMessageSendSyncRequest()");
        // Uses the transaction id last read by another message; this method does not refresh it.
        SAStickerTransferServiceImpl.ArTransferSyncRequestMsg sndsynreq = new SAStickerTransferServiceImpl.ArTransferSyncRequestMsg("sticker-request-sync-req", mMode);
        sndsynreq.setTransactionId(mCurrentTransactionId);
        String jsonString = null;
        try {
            jsonString = sndsynreq.toJSON().toString();
            write(jsonString);
        } catch (JSONException e) {
            SAEmojiStickerLog.we(TAG, "sendMessageSendSyncRequest() Unable to send for end: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Pending one-shot flags override the caller's code: the no-sticker case forces 1001, and a
     * required reset forces 1004 and clears the per-watch reset preference. For example,
     * sendFilesToPeer passes 1000, but after a reset the watch receives 1004.
     */
    private void sendSyncStartResp(String result, int reason, int errorValue) {
        SAEmojiStickerLog.wi(TAG, "sendSyncStartResp() result: " + result + " reason: " + reason + " resultCode: " + errorValue);
        if (mIsArNoStickerCase == true) {
            errorValue = 1001;
            mIsArNoStickerCase = false;
            SAEmojiStickerLog.wi(TAG, "sendSyncStartResp() mIsArNoStickerCase");
        } else if (mIsResetRequired == true) {
            errorValue = 1004;
            mIsResetRequired = false;
            ArEmojiUtil.setIsResetRequired(mDeviceId, false);
            SAEmojiStickerLog.wi(TAG, "sendSyncStartResp() mIsArNoStickerCase");
        }
        SAStickerTransferServiceImpl.ArTransferSyncStartRspMsg startresp = new SAStickerTransferServiceImpl.ArTransferSyncStartRspMsg("sticker-sync-start-rsp", result, reason, errorValue);
        if (mSettings == null) {
            mSettings = mContext.getSharedPreferences("SAStickerTransferPreference", Context.MODE_PRIVATE);
        }
        mCurrentTransactionId = SAAREmojiSettings.getAlbumSettings(mSettings).readTransactionId();
        startresp.setTransactionId(mCurrentTransactionId);
        String jsonString = null;
        try {
            jsonString = startresp.toJSON().toString();
            write(jsonString);
        } catch (JSONException e) {
            SAEmojiStickerLog.we(TAG, "sendSyncStartResp() Unable to send for sync start response: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Works out which AR images to add to and delete from the watch. Each chosen package's preview
     * images are compared with the rows marked synced, the watch is kept at no more than 3
     * packages, and the result goes to checkSendList; with nothing to do it replies at once.
     */
    private void setAREmojiURIs() {
        boolean stickersToBeSent = false;
        boolean isArEmojiSupported = ArEmojiUtil.isAREmojiSupported(mContext);
        boolean isDeleteSupported = false;

        if (isArEmojiSupported) {
            if (mLocalImages != null) {
                mLocalImages.clear();
            }
            if (mDeleteFileList != null) {
                mDeleteFileList.clear();
            }
            ArrayList<String> packageNames = ArEmojiUtil.getAllAREmojiPackageNames(mContext);
            if (packageNames.size() > 0) {
                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() mPackageNames size: " + packageNames.size());
                //Updating DB entries if the packages have been changed from the previous
                if (ArEmojiUtil.isResetRequired(mDeviceId) == true) {
                    mIsResetRequired = true;
                    resetDBEntries(packageNames, false);
                } else {
                    makeDBEntries(packageNames);
                }

                int currentSentPackages = 0;
                ArrayList<String> packagesPresentinWatch = ArEmojiUtil.getLastSyncedPackagesInWatch(mDeviceId);
                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() Packages in Watch: " +
                        packagesPresentinWatch.toString());

                currentSentPackages = packagesPresentinWatch.size();
                // The latest package is the lexicographic maximum of the saved one and those on
                // the watch: saved "b" with watch [a, c] gives "c".
                String savedLatestPackage = ArEmojiUtil.getLatestSyncedPackageInWatch(mDeviceId);
                String latestPackageOnWatch = savedLatestPackage;
                for (String packName : packagesPresentinWatch) {
                    if (packName.compareTo(latestPackageOnWatch) > 0) {
                        latestPackageOnWatch = packName;
                    }
                }
                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() Latest avatar: " + latestPackageOnWatch);
                ArEmojiUtil.setLatestSyncedPackageInWatch(mDeviceId, latestPackageOnWatch);

                ArrayList<String> packNamestoBeSent = (ArrayList<String>) packagesPresentinWatch.clone();

                ArrayList<String> stickerSetsModifiedList = ArEmojiUtil.getModifiedPackagePrefValues(null);
                int stickerSets = stickerSetsModifiedList.size();

                // Fills the set up to 3 by walking packageNames from the end, taking names greater
                // than the latest synced package (or any name if none is saved), skipping ones
                // already modified, and stopping at the first name not greater. With [a, b, c, d]
                // and latest "b", it takes d, then c, then stops at b.
                if (stickerSets < 3) {
                    //Selecting new packages to be synced
                    ArrayList<String> newlyAddedPackListTemp = new ArrayList<>();

                    for (int i = packageNames.size() - 1; i >= 0; i--) {
                        String packageName = packageNames.get(i);
                        if (stickerSets < 3) {
                            if (TextUtils.isEmpty(latestPackageOnWatch)) {
                                if (stickerSetsModifiedList.contains(packageName)) {
                                    continue;
                                }
                                newlyAddedPackListTemp.add(packageName);
                                ++stickerSets;
                            } else {
                                if (latestPackageOnWatch.compareTo(packageName) < 0) {
                                    if (stickerSetsModifiedList.contains(packageName)) {
                                        continue;
                                    }
                                    newlyAddedPackListTemp.add(packageName);
                                    ++stickerSets;
                                } else {
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    // Reversal restores packageNames order, so [d, c] becomes [c, d], placed ahead
                    // of the modified packages.
                    Collections.reverse(newlyAddedPackListTemp);
                    stickerSetsModifiedList.addAll(0, newlyAddedPackListTemp);
                }
                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() New packages to sync: " + stickerSetsModifiedList.toString());

                ArrayList<String> deletedItems = new ArrayList<>();
                ArrayList<ArEmojiItemData> addedItems = new ArrayList<>();

                if (mPackagesToPopulate == null) {
                    mPackagesToPopulate = new ArrayList<>();
                }
                mPackagesToPopulate.clear();

                if (stickerSetsModifiedList.size() > 0) {
                    int newPackageCount = 0;
                    for (String name : stickerSetsModifiedList) {
                        ArrayList<String> previewImagesFromPackage = ArEmojiDatabaseWrapper.getInstance().
                                getFifteenImageNamesFromPackageName(mContext, name);

                        // Package already on the watch: previews without a synced row are added,
                        // and synced images no longer among the previews are deleted. Previews [x,
                        // y, z] against synced [y, z, w] add x and delete w, and the package is
                        // queued for repopulation.
                        if (packagesPresentinWatch.contains(name)) {
                            ArrayList<String> fileNamesFromPackage = ArEmojiDatabaseWrapper.getInstance().
                                    getImageNamesFromPackageName(mContext, name, 1);

                            ArrayList<String> listOne = (ArrayList<String>) previewImagesFromPackage.clone();
                            ArrayList<String> listTwo = (ArrayList<String>) fileNamesFromPackage.clone();

                            if (listOne.size() > 0) {
                                listOne.removeAll(fileNamesFromPackage);
                                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() listOne: " + listOne.toString());
                                if (listOne.size() > 0) {
                                    for (String nameImage : listOne) {
                                        addedItems.add(new ArEmojiItemData(name, nameImage));
                                    }
                                }
                            } else {
                                SAEmojiStickerLog.we(TAG, "setAREmojiURIs() listOne is null or empty");
                            }

                            if (listTwo.size() > 0) {
                                listTwo.removeAll(previewImagesFromPackage);
                                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() listTwo: " + listTwo.toString());
                                if (listTwo.size() > 0) {
                                    for (String nameImage : listTwo) {
                                        deletedItems.add(name + "@" + nameImage);
                                    }
                                    mPackagesToPopulate.add(name);
                                }
                            } else {
                                SAEmojiStickerLog.we(TAG, "setAREmojiURIs() listTwo is null or empty");
                            }
                            // Removed so that packNamestoBeSent ends up holding only untouched
                            // watch packages.
                            packNamestoBeSent.remove(name);
                        } else {
                            // New package: all its previews are added. If this pushes the watch
                            // above 3 packages, the first watch package not being re-synced is
                            // evicted with all its synced images; if every candidate is being
                            // re-synced, the last one checked is evicted anyway.
                            for (String nameImage : previewImagesFromPackage) {
                                addedItems.add(new ArEmojiItemData(name, nameImage));
                            }
                            newPackageCount++;
                            // Example: watch [a, b, c] plus new d gives 3 + 1 > 3, so a is evicted
                            // unless a is itself in the modified list.
                            if ((currentSentPackages + newPackageCount) > 3) {
                                // Drop the first watch package that is not itself being re-synced
                                String packageNameToBeDeleted = packNamestoBeSent.get(0);
                                int position = 0;
                                while (stickerSetsModifiedList.contains(packageNameToBeDeleted)) {
                                    position++;
                                    if (position >= packNamestoBeSent.size()) {
                                        break;
                                    }
                                    packageNameToBeDeleted = packNamestoBeSent.get(position);
                                }
                                ArrayList<String> imageNamesToBeDeleted = ArEmojiDatabaseWrapper.getInstance().
                                        getImageNamesFromPackageName(mContext, packageNameToBeDeleted, 1);
                                for (String nameImage : imageNamesToBeDeleted) {
                                    deletedItems.add(packageNameToBeDeleted + "@" + nameImage);
                                }
                                mPackagesToPopulate.add(packageNameToBeDeleted);
                                packNamestoBeSent.remove(packageNameToBeDeleted);
                                newPackageCount--;
                            }
                        }
                    }
                    stickersToBeSent = true;
                } else {
                    // Nothing new or modified: it only checks the packages on the watch for images
                    // to add or delete, and no reset code is reported.
                    mIsResetRequired = false;
                    for (String packNamToDel : packagesPresentinWatch) {
                        SAEmojiStickerLog.i(TAG, "setAREmojiURIs() Checking package: " + packNamToDel);
                        ArrayList<String> previewImagesFromPackage = ArEmojiDatabaseWrapper.getInstance().
                                getFifteenImageNamesFromPackageName(mContext, packNamToDel);

                        ArrayList<String> fileNamesFromPackage = ArEmojiDatabaseWrapper.getInstance().
                                getImageNamesFromPackageName(mContext, packNamToDel, 1);

                        ArrayList<String> listOne = (ArrayList<String>) previewImagesFromPackage.clone();
                        ArrayList<String> listTwo = (ArrayList<String>) fileNamesFromPackage.clone();

                        if (listOne.size() > 0) {
                            listOne.removeAll(fileNamesFromPackage);
                            SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() List1: " + listOne.toString());
                            if (listOne.size() > 0) {
                                for (String name : listOne) {
                                    addedItems.add(new ArEmojiItemData(packNamToDel, name));
                                }
                                stickersToBeSent = true;
                            }
                        } else {
                            SAEmojiStickerLog.we(TAG, "setAREmojiURIs() List1: is null or empty");
                        }

                        if (listTwo.size() > 0) {
                            listTwo.removeAll(previewImagesFromPackage);
                            SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() List2: " + listTwo.toString());
                            if (listTwo.size() > 0) {
                                mPackagesToPopulate.add(packNamToDel);
                                for (String name : listTwo) {
                                    deletedItems.add(packNamToDel + "@" + name);
                                }
                                isDeleteSupported = true;
                            }
                        } else {
                            SAEmojiStickerLog.we(TAG, "setAREmojiURIs() List2: is null or empty");
                        }

                        SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() #1 Add: " + stickersToBeSent + " Delete: "
                                + isDeleteSupported);

                        // A package with changes moves from the untouched list to the modified
                        // list.
                        if (stickersToBeSent || isDeleteSupported) {
                            packNamestoBeSent.remove(packNamToDel);
                            stickerSetsModifiedList.add(packNamToDel);
                        }
                    }

                }

                if (mPackagesSentToWatch == null) {
                    mPackagesSentToWatch = new ArrayList<>();
                }
                // The package set saved later is the untouched watch packages followed by the
                // modified and new ones.
                mPackagesSentToWatch.clear();

                //Keeping the list of packages that has been sent to the watch
                if (packNamestoBeSent.size() > 0) {
                    SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() Remaining packages: " +
                            packNamestoBeSent.toString());
                    mPackagesSentToWatch.addAll(packNamestoBeSent);
                }

                mPackagesSentToWatch.addAll(stickerSetsModifiedList);
                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() Packages sent to Watch: " +
                        mPackagesSentToWatch.toString());

                // No images to add; deletions alone can still start a transfer below.
                if (addedItems.size() > 0 == false) {
                    SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() No images to send.");
                    stickersToBeSent = false;
                }

                if (filePackageMap == null) {
                    filePackageMap = new HashMap<>();
                }
                filePackageMap.clear();

                //Deleting the existing AR Sticker from local storage
                ArEmojiUtil.deleteARStickerFromStorage(true);
                ArrayList<String> sendFilesList = new ArrayList<>();
                if (stickersToBeSent) {
                    for (ArEmojiItemData itemData : addedItems) {
                        filePackageMap.put(itemData.getImageName(), itemData.getPackageName());
                        // Only images for which storeEmojiFiles returns source type 1 have their
                        // row updated and are queued for sending.
                        int sourceType = ArEmojiUtil.storeEmojiFiles(mContext, itemData.getPackageName
                                (), itemData.getImageName(), null);
                        if (sourceType == 1) {
                            ArEmojiDatabaseWrapper.getInstance().setSyncWithSticker(mContext,
                                    itemData.getPackageName(), itemData.getImageName(), sourceType);
                            sendFilesList.add(itemData.getImageName());
                        }
                    }
                }

                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() FileMap: " + filePackageMap.toString());
                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() Deleted Images List: " + deletedItems.toString());
                if (deletedItems.size() > 0) {
                    isDeleteSupported = true;
                } else {
                    isDeleteSupported = false;
                }
                // URIs are built from the stored file names; an empty list means no files go out.
                ArrayList<Uri> urisList = ArEmojiUtil.getUriImageList(sendFilesList);

                if (urisList.size() > 0) {
                    SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() uriListOfImages: " + urisList.toString());
                    for (Uri uri : urisList) {
                        SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() uri Path: " + uri.getPath());
                    }
                    stickersToBeSent = true;
                } else {
                    stickersToBeSent = false;
                    SAEmojiStickerLog.we(TAG, "setAREmojiURIs() uri list is null or empty");
                }

                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() #2 Add: " + stickersToBeSent + " Delete: "
                        + isDeleteSupported);

                // The bundle keys "selectedItems" and "deletedItems" and request code 1 are
                // exactly what CheckSendListTask reads back.
                if (stickersToBeSent || isDeleteSupported) {
                    Intent emojiIntent = new Intent();
                    Bundle emojiBundle = new Bundle();
                    emojiBundle.putParcelableArrayList("selectedItems", urisList);
                    emojiBundle.putStringArrayList("deletedItems", deletedItems);
                    emojiIntent.putExtras(emojiBundle);
                    checkSendList(emojiIntent, 1);
                }
            } else {
                // No AR packages at all: arms the no-sticker code for the next start response and
                // clears the per-watch package records.
                stickersToBeSent = false;
                isDeleteSupported = false;
                SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() mPackageNames is null");
                mIsArNoStickerCase = true;
                ArEmojiUtil.setLastSyncedPackagesInWatch(mDeviceId, null);
                ArEmojiUtil.setLatestSyncedPackageInWatch(mDeviceId, "");
            }

        }

        SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() #3 Add: " + stickersToBeSent + " Delete: "
                + isDeleteSupported);
        // With nothing to add or delete, including when AR is unsupported, it marks the no-new
        // case so the package list is not saved, and replies straight away.
        if (!stickersToBeSent && !isDeleteSupported) {
            SAEmojiStickerLog.wi(TAG, "setAREmojiURIs() FindPeersAndSendMessage");
            mIsNoNewStickerToSyncCase = true;
            findPeersAndSendMessage();
        }
    }

    /**
     * Calls resetEmoji for every preview image of each listed package, passing clearAll through.
     */
    private void resetDBEntries(ArrayList<String> packageNames, boolean clearAll) {
        SAEmojiStickerLog.wi(TAG, "resetDBEntries()");
        ArrayList<ArEmojiData> overallData = new ArrayList<>();
        for (String packName : packageNames) {
            ArrayList<String> imageNames = ArEmojiUtil.getArrayListOfPreviewImagesFromPackageName(mContext, packName);
            overallData.add(new ArEmojiData(packName, imageNames, imageNames.size()));
        }
        for (ArEmojiData data : overallData) {
            for (String name : data.getImageName()) {
                ArEmojiDatabaseWrapper.getInstance().resetEmoji(mContext, data.getPackageName(), name, clearAll);
            }
        }
        SAEmojiStickerLog.wi(TAG, "resetDBEntries() COMPLETED!!! ");
    }

    /**
     * Inserts a row with value 0 for every preview image of each listed package, then overwrites
     * the stored added-package name with packageNameString.
     */
    private void makeDBEntries(ArrayList<String> packageNames) {
        SAEmojiStickerLog.wi(TAG, "makeDBEntries()");
        ArrayList<ArEmojiData> overallData = new ArrayList<>();
        for (String packName : packageNames) {
            ArrayList<String> imageNames = ArEmojiUtil.getArrayListOfPreviewImagesFromPackageName(mContext, packName);
            overallData.add(new ArEmojiData(packName, imageNames, imageNames.size()));
        }

        for (ArEmojiData data : overallData) {
            for (String name : data.getImageName()) {
                ArEmojiDatabaseWrapper.getInstance().insertEmoji(mContext, data.getPackageName(), name, 0);
            }
        }
        SAEmojiStickerLog.wi(TAG, "makeDBEntries() COMPLETED!!! ");
        String packageNameString = "";
        SharedPreferences mShared = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = mShared.edit();
        prefEdit.putString("sticker_added_package_name", packageNameString);
        prefEdit.apply();
        SAEmojiStickerLog.wi(TAG, "makeDBEntries() Saved package name in pref");
    }

    /**
     *
     * @param intent selected sticker list
     */
    public void sendStickerList(String category, Intent intent, int requestCode, HashMap<String, String> filePackMap) {
        // Public entry for an explicit send: the mode becomes "manual", the file-to-package map is
        // replaced (a null map leaves it empty) and the list is parsed in the background.
        SAEmojiStickerLog.i(TAG, "sendStickerList() inside");
        mCategory = category;
        mMode = "manual";
        filePackageMap.clear();
        if (filePackMap != null) {
            filePackageMap.putAll(filePackMap);
        }
        checkSendList(intent, requestCode);
    }

    /**
     * Starts a new parsing task on the thread pool for each call; its onPostExecute continues on
     * the main thread.
     */
    private void checkSendList(Intent intent, int requestCode) {
        SAEmojiStickerLog.wi(TAG, "checkSendList() requestCode: " + requestCode);
        mRequestCode = requestCode;
        mCheckSendListTask = new CheckSendListTask();
        mCheckSendListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, intent, requestCode);
    }

    //for Emoji
    private void sendMessageFaceInfo(String filePath) {
        SAEmojiStickerLog.i(TAG, "sendMessageFaceInfo() inside");
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        String mapKey = fileName;
        if (fileName.contains("png_")) {
            mapKey = fileName.replace(".gif", ".png");
        }
        String avatarPackageName = null;
        if (filePackageMap != null) {
            avatarPackageName = filePackageMap.get(mapKey);
        }

        SAStickerTransferServiceImpl.ArFaceListMsg imginfo = new SAStickerTransferServiceImpl.ArFaceListMsg
                (avatarPackageName + "/" + fileName, null, "input", avatarPackageName, mCategory);
        imginfo.setTransactionId(mCurrentTransactionId);
        String jsonString = null;
        try {
            jsonString = imginfo.toJSON().toString();
            write(jsonString);
        } catch (JSONException e) {
            SAEmojiStickerLog.e(TAG, "sendMessageFaceInfo() Unable to send for face info " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the start response and the start indication listing the images, then picks the peer;
     * files are only sent once the watch's sticker-send-start-rsp arrives. With no images and no
     * deletions it sends just a start response with code 1001.
     */
    private void sendFilesToPeer(SAPeerAgent peerAgent) {
        if ((mLocalImages == null || mLocalImages.size() <= 0)
                && (mDeleteFileList == null || mDeleteFileList.size() <= 0)) {
            SAEmojiStickerLog.wi(TAG, "sendFilesToPeer() AR Stickers are empty or null");
            sendSyncStartResp("success", 0, 1001);
            return;
        }

        sendSyncStartResp("SUCCESS", 1, 1000);
        sendMessageSendStartIndication();
        // Remembered so the sticker-send-start-rsp handler can start the one-by-one send to the
        // same peer.
        curPeerAgent = peerAgent;
        if (curPeerAgent == null) {
            if (mPeerAgent == null) {
                SAEmojiStickerLog.wi(TAG, "sendFilesToPeer() peerAgent is null");
                return;
            }
            curPeerAgent = mPeerAgent;
        }

        int peerAgentType = curPeerAgent.getAccessory().getTransportType();
        SAEmojiStickerLog.i(TAG, "sendFilesToPeer() peerAgentType is " + peerAgentType);

        // Without a socket the messages above were dropped by write().
        if (mSocket == null) {
            SAEmojiStickerLog.we(TAG, "sendFilesToPeer() mSocket is null, wait get value");
            return;
        }

        if (mAlreadySentFile) {
            SAEmojiStickerLog.w(TAG, "sendFilesToPeer() sent already requested!!");
            return;
        }
        mAlreadySentFile = true;
        SAEmojiStickerLog.wi(TAG, "sendFilesToPeer() send file to WIFI / BT!! - type : " + peerAgentType);
    }

    /**
     * Each write is sent on the calling thread, so messages go out in the order they are written.
     */
    private void write(String data) {
        if (data == null || mSocket == null) {
            SAEmojiStickerLog.we(TAG, "write() failed data : " + data
                    + ", socket : " + mSocket);
            return;
        }
        new SocketThread(data).run();
    }

    /**
     * Lists the deleted images first, then each local image with its title rewritten in place to
     * "<package>/<title>", so entries in mLocalImages keep the prefixed title afterwards.
     */
    private void sendMessageSendStartIndication() {
        List<SAAREmojiLocalImage> imageList = new ArrayList<>();
        if (mDeleteFileList != null && mDeleteFileList.size() > 0) {
            List<SAAREmojiLocalImage> deletedList = SAAREmojiLocalImageList.getDeletedImageList(mContext,
                    mDeleteFileList);
            imageList.addAll(deletedList);
        }
        SAEmojiStickerLog.wi(TAG, "sendMessageSendStartIndication() addedDeletedList localImageList: " +
                imageList.toString());
        String filePath = null;
        String avatarPackageName = null;

        if (mLocalImages != null && mLocalImages.size() > 0) {
            for (SAAREmojiLocalImage localImage : mLocalImages) {
                filePath = localImage.title;
                if (filePath.contains("png_")) {
                    filePath = filePath.replace(".gif", ".png");
                }
                SAEmojiStickerLog.i(TAG, "sendMessageSendStartIndication() fileName: " + filePath);
                if (filePackageMap != null) {
                    avatarPackageName = filePackageMap.get(filePath);
                    filePath = avatarPackageName + "/" + localImage.title;
                }
                SAEmojiStickerLog.i(TAG, "sendMessageSendStartIndication() modifiedImageName: " + filePath);
                localImage.title = filePath;
                imageList.add(localImage);
            }
        }
        SAEmojiStickerLog.wi(TAG, "sendMessageSendStartIndication() addedLocalImageList localImageList: " +
                imageList.toString());
        SAStickerTransferServiceImpl.ArTransferStartMsg startinfo = new SAStickerTransferServiceImpl.ArTransferStartMsg("sticker-send-start-req", mMode, imageList);

        mCurrentTransactionId = SAAREmojiSettings.getAlbumSettings(mSettings).readTransactionId();
        startinfo.setTransactionId(mCurrentTransactionId);
        String jsonString = null;
        try {
            jsonString = startinfo.toJSON().toString();
            write(jsonString);
        } catch (JSONException e) {
            SAEmojiStickerLog.we(TAG, "sendMessageSendStartIndication() Unable to send for transfer start exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Acts only while a transfer is in progress (PREPARING, SENDING, LOW_MEMORY or FAILED): it
     * drops the Wi-Fi link, cancels the in-flight files, marks the transfer FAILED and releases
     * the agent.
     */
    private void handleErrorProcess(int error, int errorCode) {
        SAEmojiStickerLog.wi(TAG, "handleErrorProcess() error: " + error + " errorCode: " + errorCode);
        boolean isTransferWorking = true;
        switch (mSendStatus) {
            case TransferState.IDLE:
            case TransferState.COMPLETED:
            case TransferState.CANCELED:
                isTransferWorking = false;
                break;
            default:
                break;
        }

        SAEmojiStickerLog.wi(TAG, "handleErrorProcess() isTransferWorking: " + isTransferWorking);

        if (isTransferWorking) {
            if (mWifiDirectManager != null) {
                mWifiDirectManager.disconnect();
            }
            cancelFileTransfer(false);
        }

        if (isTransferWorking) {
            // Overrides the CANCELED state set by cancelFileTransfer(false) just above.
            setSendStatus(TransferState.FAILED);
            releaseAgent();
            SAEmojiStickerLog.wi(TAG, "handleErrorProcess() stop this service.");
        }
    }

    /**
     * Cancels every in-flight transfer except the one just completed and drops queued file sends.
     * A user cancel also posts a toast message id, marks the operation cancelled, sends a "cancel"
     * stop message and returns the mode to IDLE; otherwise the state just becomes CANCELED.
     */
    public void cancelFileTransfer(boolean byUser) {
        synchronized (mSendId) {
            if (mSAFileTransfer != null && !mSendId.isEmpty()) {
                Set<Integer> keySet = mSendId.keySet();
                for (int id : keySet) {
                    SAEmojiStickerLog.wi(TAG, "cancelFileTransfer() cancel id : " + id);
                    try {
                        // A transfer already reported complete is skipped.
                        if (id != mFileCmpltdID) {
                            mSAFileTransfer.cancel(id);
                        }
                    } catch (IllegalArgumentException e) {
                        SAEmojiStickerLog.we(TAG, "cancelFileTransfer() wrong id : " + id + " reason:" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }
            }
            mSendId.clear();
        }

        if (mSendFileHandler != null) {
            mSendFileHandler.removeMessages(0);
        }
        SAEmojiStickerLog.wi(TAG, "cancelFileTransfer() byUser: " + byUser);

        if (byUser) {
            if (mSendStatus == TransferState.SENDING) {
                if (isPowerSavingMode) {
                    mToastHandler.sendEmptyMessage(R.string.sagallery_image_sent_turn_off_power_saving_toast);
                } else {
                    mToastHandler.sendEmptyMessage(R.string.sagallery_image_cancel_sending_toast);
                }
            }
            cancelSendOperation();
            sendMessageSendEndIndication("cancel");
            mSendMode = TransferMode.IDLE;
        } else {
            setSendStatus(TransferState.CANCELED);
        }
    }


    public int getSendStatus() {
        return mSendStatus;
    }

    private void setSendStatus(int sendStatus) {
        SAEmojiStickerLog.wi(TAG, "setSendStatus() " + sendStatus);
        mSendStatus = sendStatus;

        switch (sendStatus) {
            case TransferState.CANCELED:
            case TransferState.COMPLETED:
            case TransferState.LOW_MEMORY:
            case TransferState.FAILED:
                WakeLock.release();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgentArray, int result) {
        // In BT mode, peers with a non-BT transport are skipped; each accepted peer refreshes the
        // Wi-Fi support flag and goes to onPeerFound.
        if ((peerAgentArray != null) && (result == 0)) {
            for (SAPeerAgent peerAgent : peerAgentArray) {
                if (peerAgent != null) {
                    SAEmojiStickerLog.wi(TAG, "onFindPeerAgentResponse() peerAgent type : "
                            + peerAgent.getAccessory().getTransportType());
                    SAEmojiStickerLog.i(TAG, "onFindPeerAgentResponse() mFindRequestMode : "
                            + mFindPeerRequestMode);
                    SAEmojiStickerLog.i(TAG, "onFindPeerAgentResponse() PEER_AGENT_FOUND");
                    if (mFindPeerRequestMode == FindPeerRequestMode.BT
                            && peerAgent.getAccessory().getTransportType() != PeerAgentType.BT) {
                        SAEmojiStickerLog.wi(TAG, "ionFindPeerAgentResponse() gnore found peer, "
                                + "because request BT type but found WIFI type");
                        continue;
                    }
                    mSupportWiFiTransfer = isWiFiSupport(peerAgent);
                    onPeerFound(peerAgent);
                } else {
                    SAEmojiStickerLog.we(TAG, "onFindPeerAgentResponse() peerAgent is null");
                }
            }
        } else if (result == 3085) {
            SAEmojiStickerLog.we(TAG, "onFindPeerAgentResponse() duplicated request / result:"
                    + result + ", mFindPeerRequestMode : " + mFindPeerRequestMode);
        } else {
            SAEmojiStickerLog.we(TAG, "onFindPeerAgentResponse() errorCode : " + result);
            handleErrorProcess(ErrorType.FIND_PEER, result);
        }
        // Reset even after an error, so the next response needs a new search.
        mFindPeerRequestMode = FindPeerRequestMode.DEFAULT;
    }

    private boolean isWiFiSupport(SAPeerAgent peerAgent) {
        boolean bRet = false;
        if (peerAgent != null) {
            String property = peerAgent.getProfileVersion();
            if (property != null) {
                SAEmojiStickerLog.wi(TAG, "isWiFiSupport() version is " + property);
                property = property.replaceAll("\\.", "");
                int min = GALLERY_TRANSFER_VERSION;
                // Scales the threshold to the version's digit count: "2.1" gives 21 > 20 (true),
                // "2.0" gives 20 (false), and "1.0.5" gives 105 against 200 (false).
                if (property.length() > 2) {
                    min = GALLERY_TRANSFER_VERSION * (int) Math.pow(10, property.length() - 2);
                }
                bRet = Integer.parseInt(property) > min ? true : false;
            }
        }
        SAEmojiStickerLog.wi(TAG, "isWiFiSupport() bRet is " + bRet);
        return bRet;
    }

    /**
     * BT mode stores the peer and requests a service connection, answered in
     * onServiceConnectionResponse. Wi-Fi mode falls back to BT when Wi-Fi is unsupported, sends
     * over a Wi-Fi peer, and ignores a BT peer found in that mode.
     */
    private void onPeerFound(SAPeerAgent peerAgent) {
        if (peerAgent != null) {
            int peerAgentType = peerAgent.getAccessory().getTransportType();
            SAEmojiStickerLog.i(TAG, "onPeerFound() peerAgentType is " + peerAgentType);
            SAEmojiStickerLog.i(TAG, "onPeerFound() mFindPeerRequestMode is " + mFindPeerRequestMode);
            if (mFindPeerRequestMode == FindPeerRequestMode.BT) {
                mPeerAgent = peerAgent;
                requestServiceConnection(mPeerAgent);
            } else {
                if (mServiceCommandHandler == null) {
                    SAEmojiStickerLog.i(TAG, "onPeerFound() mServiceCommandHandler is null");
                    return;
                }

                if (!mSupportWiFiTransfer) {
                    SAEmojiStickerLog.wi(TAG, "onPeerFound() wifi not support!!");
                    mServiceCommandHandler.sendEmptyMessage(SEND_FILES_TO_PEER_BT);
                    return;
                }

                if (peerAgentType == PeerAgentType.WIFI) {
                    mWifiPeerAgent = peerAgent;
                    mServiceCommandHandler.sendEmptyMessage(SEND_FILES_TO_PEER_WIFI);
                }
            }
        }
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        SAEmojiStickerLog.wi(TAG, "onServiceConnectionResponse() result = " + result);

        // Before the user unlocks the device, connection results are ignored.
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            SAEmojiStickerLog.i(TAG, "onServiceConnectionResponse() directboot : just return. do nothing");
            return;
        }

        // Result 0 or 1029 is handled as a usable connection; the host manager is bound if needed
        // so mDeviceId can be filled.
        if ((result == 0) || (result == 1029)) {
            SAEmojiStickerLog.wi(TAG, "onServiceConnectionResponse() result : " + result);
            if (gHMInterface == null) {
                SAEmojiStickerLog.wi(TAG, "onServiceConnectionResponse() gHMInterface == null");
                bindHostManager(mContext);
            }
            if (socket != null) {
                // Cancelling the pending close keeps an earlier closeConnection from shutting down
                // this new connection.
                if (mCloseSocketHandler != null)
                    mCloseSocketHandler.removeCallbacks(mCloseSocketRunnable);
                mSocket = socket;
                mPeerAgent = mSocket.getConnectedPeerAgent();
                int peerAgentType = mPeerAgent.getAccessory().getTransportType();
                SAEmojiStickerLog.wi(TAG, "onServiceConnectionResponse() peerAgentType is " + peerAgentType);
            }

            isServConnected = true;
            mSupportWiFiTransfer = isWiFiSupport(mPeerAgent);
            // Queued commands start 100 ms after connecting, run by mServicePeerCommandHandler.
            if (mServicePeerCommandHandler != null && !mCommandQueue.isEmpty()) {
                mServicePeerCommandHandler.sendEmptyMessageDelayed(0,
                        100);
            }

        } else {
            SAEmojiStickerLog.we(TAG, "onServiceConnectionResponse() errorCode : " + result);
            handleErrorProcess(ErrorType.SERVICE_CONNECT, result);
        }
    }

    /**
     * The bind is asynchronous; gHMInterface and mDeviceId are set only when mHMServiceConn
     * connects.
     */
    public void bindHostManager(Context context) {
        SAEmojiStickerLog.i(TAG, "bindHostManager() inside");
        Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        intent.putExtra("binderName", "com.samsung.android.hostmanager.service.ICHostManager");
        intent.setPackage(context.getPackageName());
        context.bindService(intent, mHMServiceConn, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    private String getDeviceId() {
        SAEmojiStickerLog.i(TAG, "getDeviceId() inside");
        String deviceID = "";
        List<String> deviceIDList = null;
        try {
            if(gHMInterface != null) {
                deviceIDList = gHMInterface.getConnectedWearableDeviceID();
            }else{
                SAEmojiStickerLog.i(TAG, "getDeviceId() gHmInterface is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        SAEmojiStickerLog.i(TAG, "getDeviceId() this is the getDeviceId->" + deviceIDList);

        // Only the first connected device is used; a null entry becomes "".
        if ((deviceIDList != null)&&(!deviceIDList.isEmpty())) {
            SAEmojiStickerLog.i(TAG, "getDeviceId() this is the getDeviceId 2->" + deviceIDList.size());
            deviceID = deviceIDList.get(0);

        }
        if(deviceID == null)
            deviceID = "";
        SAEmojiStickerLog.wi(TAG, "this is the getDeviceId->" + deviceID);
        return deviceID;
    }

    /**
     * Replaces the send list with a copy (null gives an empty list) and starts a new transfer.
     */
    public void performManualSend(List<SAAREmojiLocalImage> uris) {
        SAEmojiStickerLog.i(TAG, "performManualSend() inside");
        mLocalImages = new ArrayList<>();
        if (uris != null) {
            mLocalImages.addAll(uris);
        }
        mSendMode = TransferMode.SEND;
        sendFiles();
    }

    private void sendFiles() {
        // Resets the counters for the new list and keeps a pending delayed close from tearing down
        // the socket.
        isNeedCloseConnection = false;

        mSentFileCount = 0;
        mUISendingFileCount = 0;
        mSendFilesByOne = false;
        mTotalcount = 0;

        if (null != mLocalImages) {
            mTotalcount = mLocalImages.size();
        }

        SAEmojiStickerLog.i(TAG, "sendFiles() mSocket : " + mSocket);
        mAlreadySentFile = false;
        setSendStatus(TransferState.SENDING);
        send(mPeerAgent);
    }

    /**
     * Appends to a running transfer; updating the total lets mSendFileHandler's end check include
     * the new files.
     */
    public void addSendFiles(List<SAAREmojiLocalImage> uris) {
        SAEmojiStickerLog.i(TAG, "addSendFiles() inside");
        if (null != mLocalImages && uris != null) {
            mLocalImages.addAll(uris);
            mTotalcount = mLocalImages.size();
        }
    }

    /**
     * Holds the wake lock for the send. Without a peer it queues SEND_FILE behind a BT search;
     * without Wi-Fi support it goes over BT; a peer already on Wi-Fi is used directly; otherwise a
     * Wi-Fi Direct link is opened first.
     */
    private void send(SAPeerAgent peerAgent) {
        SAEmojiStickerLog.i(TAG, "send() inside");
        WakeLock.acquire(mContext);
        if (peerAgent == null) {
            findPeers(FindPeerRequestMode.BT, ServiceCommand.SEND_FILE);
        } else {
            int peerAgentType = peerAgent.getAccessory().getTransportType();
            SAEmojiStickerLog.i(TAG, "send() peerAgent type is " + peerAgentType);

            if (!mSupportWiFiTransfer) {
                sendFilesToPeer(mPeerAgent);
                return;
            }

            if (peerAgentType == PeerAgentType.WIFI) {
                SAEmojiStickerLog.i(TAG, "send() WIFI is already connected");
                sendFilesToPeer(peerAgent);
                return;
            }

            if (mWifiDirectManager == null) {
                mWifiDirectManager = new WifiDirectManager();
            }
            mWifiDirectManager.connect(peerAgent);
        }
    }

    /**
     * Starts the one-by-one transfer after the watch accepts the start request; with an empty list
     * it sends the "complete" stop message and marks the transfer COMPLETED.
     */
    private void sendFilesToPeerByOne(SAPeerAgent peerAgent) {
        SAEmojiStickerLog.i(TAG, "sendFilesToPeerByOne() inside");
        if (peerAgent == null) {
            return;
        }
        mSendFilesByOne = true;
        if ((null != mLocalImages) && (mLocalImages.size() > 0)) {
            mTotalcount = mLocalImages.size();
            mCurrentPeerAgent = peerAgent;
            createFileTransfer();
            setSendStatus(TransferState.SENDING);
            if (mSendFileHandler != null) {
                mSendFileHandler.sendEmptyMessage(0);
            }
        } else {

            sendMessageSendEndIndication("complete");
            setSendStatus(TransferState.COMPLETED);
        }
    }

    /**
     * Creates the SDK file-transfer object once; if initialisation throws, mSAFileTransfer stays
     * null and the send handler returns at its null check.
     */
    private void createFileTransfer() {
        SAEmojiStickerLog.i(TAG, "createFileTransfer() inside");
        if (mSAFileTransfer == null) {
            SAft motDialerFT = new SAft();
            try {
                motDialerFT.initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                // try to handle SsdkUnsupportedException
                if (e.getType() == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
                    SAEmojiStickerLog.we(TAG, "createFileTransfer() SsdkUnsupportedException DEVICE_NOT_SUPPORTED");
                } else if (e.getType() == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
                    SAEmojiStickerLog.we(TAG, "createFileTransfer() SsdkUnsupportedException LIBRARY_NOT_INSTALLED");
                } else {
                    SAEmojiStickerLog.we(TAG, "createFileTransfer() SsdkUnsupportedException e.getType() : " + e.getType());
                }
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                SAEmojiStickerLog.we(TAG, "createFileTransfer() exception: " + e.getLocalizedMessage());
                return;
            }
            mSAFileTransfer = new SAFileTransfer(this, this);
        }
    }


    /**
     * True if AR stickers have unsent rows; otherwise the result depends only on support for the
     * other category.
     */
    private boolean checkIfStickersPresent() {
        boolean packageAvailableToSend = ArEmojiUtil.isAREmojiSupported(HMApplication.getAppContext());
        SAEmojiStickerLog.wi(TAG, "checkIfStickersPresent() ArEmojiUtil.isAREmojiSupported : " + packageAvailableToSend);
        if(packageAvailableToSend) {
            packageAvailableToSend = checkIfARStickersUpdated();
            SAEmojiStickerLog.wi(TAG, "checkIfStickersPresent(): "+packageAvailableToSend);
        }
        if(!packageAvailableToSend) {
            packageAvailableToSend = BitmojiUtils.isBitmojiSupported(HMApplication.getAppContext());
            SAEmojiStickerLog.wi(TAG, "checkIfStickersPresent() isBitmojiSupported : " + packageAvailableToSend);
        }
        return packageAvailableToSend;
    }

    /**
     * Inserts rows for all current preview images, then reports true if any package has rows with
     * value 0.
     */
    private boolean checkIfARStickersUpdated() {
        boolean mNewStickerPackageAvailable = false;
        ArrayList<String> packageNames = ArEmojiUtil.getAllAREmojiPackageNames(mContext);
        int packageNamesSize = packageNames.size();
        if (packageNamesSize > 0) {
            SAEmojiStickerLog.wi(TAG, "checkIfARStickersUpdated() mPackageNames size: "+packageNames.size());
            //Updating DB entries if the packages have been changed from the previous
            makeDBEntries(packageNames);

            ArrayList<ArEmojiItemData> lstAvatar = new ArrayList<>();

            for (String packName : packageNames) {
                ArrayList<ArEmojiItemData> arItemData = ArEmojiDatabaseWrapper.getInstance()
                        .getEmojiItemsDataFromPackageName(mContext, packName, 0);
                lstAvatar.addAll(arItemData);
            }
            if (lstAvatar.size() > 0) {
                mNewStickerPackageAvailable = true;
            }
        }
        return mNewStickerPackageAvailable;
    }

    @Override
    public void releaseAgent() {
        SAEmojiStickerLog.wi(TAG, "releaseAgent() inside.");
        super.releaseAgent();
    }

    /**
     * Stops every part of the provider. Handlers are nulled so later posts are skipped by the null
     * checks; unregistering and unbinding twice throw exceptions that are caught; the wake lock is
     * released last.
     */
    public void destroy() {
        SAEmojiStickerLog.i(TAG, "onDestroy()");

        unregisterSAFileTransfer();

        if (mWifiDirectManager != null) {
            mWifiDirectManager.release();
        }
        if (mSendFileHandler != null) {
            mSendFileHandler.removeCallbacksAndMessages(null);
            mSendFileHandler = null;
        }
        if (mServiceCommandHandler != null) {
            mServiceCommandHandler.removeCallbacksAndMessages(null);
            mServiceCommandHandler = null;
        }
        if (mServicePeerCommandHandler != null) {
            mServicePeerCommandHandler.removeCallbacksAndMessages(null);
            mServicePeerCommandHandler = null;
        }
        if (mCheckSendListTask != null) {
            mCheckSendListTask.cancel(true);
        }

        if (bitmojiStickerManager != null) {
            bitmojiStickerManager.onDestroy();
            bitmojiStickerCallBack = null;
        }

        try {
            mContext.unregisterReceiver(mPowerSavingModeReceiver);
        } catch (Exception e) {
            SAEmojiStickerLog.we(TAG, "destroy() exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        try {
            mContext.unbindService(mHMServiceConn);
        } catch (IllegalArgumentException e) {
            SAEmojiStickerLog.we(TAG, "destroy() unbind exception: " + e.getLocalizedMessage());
        }
        gHMInterface = null;
        WakeLock.release();
    }

    /**
     * Turns the intent's URIs into local images off the main thread. onPreExecute saves the state
     * and sets PREPARING; onPostExecute restores it and either appends to a running transfer or
     * starts a new one.
     */
    private class CheckSendListTask extends AsyncTask<Object, Void, ArrayList<SAAREmojiLocalImage>> {

        private int mPreStatus;

        @Override
        protected void onPreExecute() {
            SAEmojiStickerLog.wi(TAG, "CheckSendListTask::onPreExecute()");
            // When no transfer is running, the old list is cleared so the new send starts fresh.
            if (getSendStatus() != TransferState.SENDING && getSendStatus() != TransferState.LOW_MEMORY
                    && getSendStatus() != TransferState.FAILED) {
                if (mLocalImages != null) {
                    mLocalImages.clear();
                }
            }
            mPreStatus = getSendStatus();
            setSendStatus(TransferState.PREPARING);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<SAAREmojiLocalImage> doInBackground(Object... objs) {
            SAEmojiStickerLog.wi(TAG, "CheckSendListTask::doInBackground()");
            Thread.currentThread().setName("THR:SAARGalleryCheckSendListTask");
            Intent intent = (Intent) objs[0];
            int requestCode = (int) objs[1];
            ArrayList<Uri> urisList = null;
            ArrayList<String> deletedItems = null;
            try {
                if (requestCode == 1) {
                    SAEmojiStickerLog.wi(TAG, "CheckSendListTask::doInBackground() PICK_IMAGE_REQUEST, requestCode: " + requestCode);

                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        urisList = (ArrayList<Uri>) bundle.get("selectedItems");
                        if (bundle.containsKey("deletedItems")) {
                            deletedItems = bundle.getStringArrayList("deletedItems");
                        }
                    }
                    // mDeleteFileList is replaced here on the background thread, and set to null
                    // when the intent carries no deletions.
                    if (deletedItems != null && deletedItems.size() > 0) {
                        if (mDeleteFileList == null) {
                            mDeleteFileList = new ArrayList<>();
                        }
                        mDeleteFileList.clear();
                        mDeleteFileList.addAll(deletedItems);
                        SAEmojiStickerLog.wi(TAG, "CheckSendListTask::doInBackground() Delete File List" +
                                "  =  " + mDeleteFileList);
                    } else {
                        SAEmojiStickerLog.wi(TAG, "CheckSendListTask::doInBackground() DeleteList data is null!");
                        mDeleteFileList = null;
                    }

                    // A null result still reaches onPostExecute, where performManualSend turns it
                    // into an empty list; sendFilesToPeer then goes on if mDeleteFileList has
                    // entries, so a delete-only sync still sends its start messages.
                    if (urisList != null) {

                        if (urisList.size() == 0) {
                            SAEmojiStickerLog.wi(TAG, "CheckSendListTask::doInBackground() UriList data is null!");
                            return null;

                        }
                        SAEmojiStickerLog.wi(TAG, "CheckSendListTask::doInBackground() uriList size  =  "
                                + urisList.size());

                    } else {
                        SAEmojiStickerLog.wi(TAG, "CheckSendListTask::doInBackground() UriList data is null!");
                        return null;
                    }

                    List<SAAREmojiLocalImage> localImages = SAAREmojiLocalImageList.getUritoLocalImageList(
                            mContext, urisList);
                    SAEmojiStickerLog.wi(TAG, "CheckSendListTask::doInBackground() localImages list size  =  "
                            + localImages.size());

                    if (localImages.size() == 0) {
                        SAEmojiStickerLog.wi(TAG, "CheckSendListTask::doInBackground() paths is empty!");
                        return null;
                    }
                    return (ArrayList<SAAREmojiLocalImage>) localImages;
                } else {
                    SAEmojiStickerLog.e(TAG, "CheckSendListTask::doInBackground() Unknown requestCode Code : " + requestCode);
                    return null;
                }

            } catch (Exception e) {
                SAEmojiStickerLog.we(TAG, "CheckSendListTask::doInBackground() exception: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<SAAREmojiLocalImage> localImages) {
            SAEmojiStickerLog.wi(TAG, "CheckSendListTask::onPostExecute()");
            // Restores the state saved in onPreExecute, so the choice below reflects the state
            // before PREPARING.
            setSendStatus(mPreStatus);
            if (getSendStatus() == TransferState.SENDING || getSendStatus() == TransferState.LOW_MEMORY
                    || getSendStatus() == TransferState.FAILED) {
                addSendFiles(localImages);
            } else {
                performManualSend(localImages);
            }
        }

        @Override
        protected void onCancelled() {
            SAEmojiStickerLog.wi(TAG, "CheckSendListTask::onCancelled()");
            super.onCancelled();
        }
    }

    /**
     * Allows the delayed socket close again, marks the transfer CANCELED and drops any Wi-Fi
     * Direct link; finishTransfer then overrides the state with COMPLETED.
     */
    private void cancelSendOperation() {
        SAEmojiStickerLog.wi(TAG, " cancelSendOperation()");
        isNeedCloseConnection = true;
        setSendStatus(TransferState.CANCELED);
        if (mWifiDirectManager != null) {
            mWifiDirectManager.disconnect();
        }
    }

    private void sendMessageSendEndIndication(String result) {
        SAEmojiStickerLog.wi(TAG, "sendMessageSendEndIndication() reason:" + result);
        SAStickerTransferServiceImpl.ArTransferStopCancelMsg end = null;
        // Only a transfer started through performManualSend gets a stop message; it carries the
        // result string and the number of files sent.
        if (mSendMode == TransferMode.SEND) {
            end = new SAStickerTransferServiceImpl.ArTransferStopCancelMsg("sticker-send-stop-req", mMode, result, mSentFileCount);
        }

        if (end != null) {
            end.setTransactionId(mCurrentTransactionId);
            String jsonString = null;
            try {
                jsonString = end.toJSON().toString();
                write(jsonString);
            } catch (JSONException e) {
                SAEmojiStickerLog.we(TAG, "sendMessageSendEndIndication() Unable to send for end. Exception: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Socket for one service connection to the watch; it forwards received data and errors to the
     * provider.
     */
    class FTSenderConnection extends SASocket {

        public FTSenderConnection() {
            super(FTSenderConnection.class.getName());
            SAEmojiStickerLog.wi(TAG, "FTSenderConnection::init()");
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            SAEmojiStickerLog.wi(TAG, "FTSenderConnection::onError()");
            // Any socket error goes through the same handling as a failed peer search or
            // connection.
            handleErrorProcess(ErrorType.SOCKET, 0);
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            SAEmojiStickerLog.wi(TAG, "FTSenderConnection::onReceive()");
            // Before the user unlocks the device, incoming data is dropped.
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                SAEmojiStickerLog.wi(TAG, "FTSenderConnection::onReceive() directBoot : just return. do nothing");
                return;
            }
            // The watch sends UTF-8 JSON, parsed by onDataAvailableOnChannel.
            String fileList = new String(data, StandardCharsets.UTF_8);
            onDataAvailableOnChannel(fileList);
        }

        @Override
        protected void onServiceConnectionLost(int peerAgent) {
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                SAEmojiStickerLog.wi(TAG, "FTSenderConnection::onServiceConnectionLost() directboot : just return. do nothing");
                return;
            }

            SAEmojiStickerLog.wi(TAG, "FTSenderConnection::onServiceConnectionLost() id : " + peerAgent);
            // Refreshes the connected flag from the socket, then wakes any waiter, drops the
            // transfer object and Wi-Fi link and releases the agent.
            isServConnected = isConnected();
            releaseReplaceDialog();
            unregisterSAFileTransfer();

            if (mWifiDirectManager != null) {
                mWifiDirectManager.disconnect();
            }
            releaseAgent();
            mPeerAgent = null;
            SAEmojiStickerLog.wi(TAG, "FTSenderConnection::onServiceConnectionLost() [finish] Send all "
                    + "file size : " + (totalSendImgFileSize / 1000) + "kb");
        }
    }

    /**
     * Cancels in-flight transfers except the one just completed, sends the "complete" stop message
     * and marks the transfer COMPLETED; a shortfall of sent files is only logged.
     */
    private void finishTransfer() {
        synchronized (mSendId) {
            if (mSAFileTransfer != null && !mSendId.isEmpty()) {
                Set<Integer> keySet = mSendId.keySet();
                for (int id : keySet) {
                    SAEmojiStickerLog.w(TAG, "finishTransfer() cancel id : " + id);
                    try {
                        if (id != mFileCmpltdID) {
                            mSAFileTransfer.cancel(id);
                        }
                    } catch (IllegalArgumentException e) {
                        SAEmojiStickerLog.e(TAG, "finishTransfer() wrong id : " + id);
                    }
                }
            }
            mSendId.clear();
        }

        cancelSendOperation();
        sendMessageSendEndIndication("complete");
        setSendStatus(TransferState.COMPLETED);
        mSendFilesByOne = false;
        mAlreadySentFile = false;
        if (mSentFileCount < mTotalcount) {
            SAEmojiStickerLog.wi(TAG, "finishTransfer() Sending failed");
        }
    }

    /**
     * Wakes any thread waiting on mRunnable's monitor.
     */
    private void releaseReplaceDialog() {
        SAEmojiStickerLog.wi(TAG, "releaseReplaceDialog() inside.");
        if (mRunnable != null) {
            synchronized (mRunnable) {
                try {
                    mRunnable.notify();
                    SAEmojiStickerLog.wi(TAG, "releaseReplaceDialog() notify mRunnable");
                } catch (Exception e) {
                    SAEmojiStickerLog.we(TAG, "releaseReplaceDialog() exception: " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    void unregisterSAFileTransfer() {
        SAEmojiStickerLog.wi(TAG, "unregisterSAFileTransfer() inside.");
        if (mSAFileTransfer != null) {
            mSAFileTransfer = null;
        }
    }

    /**
     * Closes the socket and stops all handlers only after 2000 ms, giving the last messages time
     * to go out; with no socket the handlers stop at once. The close is skipped if a new transfer
     * or connection starts in between.
     */
    private void closeConnection() {
        SAEmojiStickerLog.i(TAG, "closeConnection() inside");
        if (null != mSocket) {
            if (null == mCloseSocketHandler) {
                mCloseSocketHandler = new Handler();
            }
            mCloseSocketHandler.postDelayed(mCloseSocketRunnable, 2000);
        } else {
            destroy();
        }
        releaseReplaceDialog();
    }

    /**
     * Resets the rows of every current AR package with clearAll set.
     */
    private void clearARStickerDBEntries() {
        SAEmojiStickerLog.i(TAG, "clearARStickerDBEntries() inside");
        ArrayList<String> packageNames = ArEmojiUtil.getAllAREmojiPackageNames(mContext);
        if(packageNames.size()>0) {
            resetDBEntries(packageNames, true);
        }
    }

    /**
     * A power-saving broadcast cancels the running transfer as a user cancel, with the
     * power-saving toast message id.
     */
    private final BroadcastReceiver mPowerSavingModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            SAEmojiStickerLog.wi(TAG, "mPowerSavingModeReceiver::onReceive() action : " + action);
            if ("com.samsung.android.gearoplugin.wearable.upsmode".equals(action)) {
                isPowerSavingMode = true;
                cancelFileTransfer(true);
            }
        }
    };

    /**
     * Drives the server path for the "bitmoji" category: onLoadedFromServer creates files, a
     * successful onCreatedFile reads them from the cache, and onTransformedFileUri hands the URIs
     * to sendStickerList or, with none, replies to the watch directly.
     */
    BitmojiStickerCallBack bitmojiStickerCallBack = new BitmojiStickerCallBack() {

        @Override
        public void onTransformedFileUri(ArrayList<Uri> uris) {
            if (uris != null && uris.size() > 0) { //new file available case, if all files synced then there is no new file.
                SAEmojiStickerLog.wi(TAG, "bitmojiStickerCallBack::onTransformedFileUri() Size : " + uris.size());
                setSendStatus(TransferState.IDLE);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectedItems", uris);
                // A null deletion list means CheckSendListTask sets mDeleteFileList to null.
                bundle.putStringArrayList("deletedItems", null);
                intent.putExtras(bundle);
                sendStickerList("bitmoji", intent, 1, null);

            } else {
                findPeersAndSendMessage();
            }

        }

        @Override
        public void onProgressUpdate(int progress) {
            SAEmojiStickerLog.i(TAG, "bitmojiStickerCallBack::onProgressUpdate() progress: " + progress + "%");

        }

        @Override
        public void onLoadedFromServer(final BitmojiSticker sticker) {
            SAEmojiStickerLog.wi(TAG, "bitmojiStickerCallBack::onLoadedFromServer()");
            if (bitmojiStickerManager != null) {
                bitmojiStickerManager.createBitmojiFile(sticker.mImageUris);
            } else {
                SAEmojiStickerLog.we(TAG, "bitmojiStickerCallBack::onLoadedFromServer() bitmojiStickerManager is null");
            }
        }

        @Override
        public void onCreatedFile(int result) {
            // Only result 0 continues the chain; anything else is just logged and the sync stops.
            if (result == 0) {
                if (bitmojiStickerManager != null) {
                    SAEmojiStickerLog.wi(TAG, "bitmojiStickerCallBack::onCreatedFile()");
                    bitmojiStickerManager.getContentsFromCache();
                    return;
                }
            }
            SAEmojiStickerLog.we(TAG, "bitmojiStickerCallBack::onCreatedFile() is fail (bitmojiStickerManager : " +
                    bitmojiStickerManager);
        }

    };


}
