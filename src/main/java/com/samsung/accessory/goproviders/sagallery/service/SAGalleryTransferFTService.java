/*
 * Runs the phone side of an image transfer to a peer accessory: it finds and connects to the peer,
 * exchanges JSON control messages over the socket, and sends image files one at a time through the
 * file-transfer API. Files go over Bluetooth or, when the peer's profile version allows, over a
 * Wi-Fi Direct link. A manual send (a picker result through checkSendList, or performManualSend)
 * and an auto sync (started by a local broadcast or by the peer's start request) both reach
 * sendFiles. From there, send, findPeers, the service-connection callback and a queue of deferred
 * commands lead to sendFilesToPeer, which hands the list to mSendFileHandler. Each completion
 * callback advances shared counters and posts the next file, while finishTransfer or
 * cancelFileTransfer ends the batch and tells the peer. mSendStatus and mSendMode are the state
 * most paths branch on, and a self-stop timer releases the agent once the status leaves the busy
 * states.
 */
package com.samsung.accessory.goproviders.sagallery.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.SAGalleryTransferSendActivity;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryAutoSyncImages;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryFaceData;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImage;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImageList;
import com.samsung.accessory.goproviders.sagallery.data.SAGallerySettings;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryThumbnailTask;
import com.samsung.accessory.goproviders.sagallery.datamodel.SAGalleryTransferServiceImpl.AutoSyncListMsg;
import com.samsung.accessory.goproviders.sagallery.datamodel.SAGalleryTransferServiceImpl.DuplicateListMsg;
import com.samsung.accessory.goproviders.sagallery.datamodel.SAGalleryTransferServiceImpl.FaceListMsg;
import com.samsung.accessory.goproviders.sagallery.datamodel.SAGalleryTransferServiceImpl.TransferAutoStartReqMsg;
import com.samsung.accessory.goproviders.sagallery.datamodel.SAGalleryTransferServiceImpl.TransferEndMsg;
import com.samsung.accessory.goproviders.sagallery.datamodel.SAGalleryTransferServiceImpl.TransferStartMsg;
import com.samsung.accessory.goproviders.sagallery.datamodel.SAGalleryTransferServiceImpl.TransferStopCancelMsg;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryLoggerUtil;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryResizeUtil;
import com.samsung.accessory.goproviders.sagallery.utils.SAGallerySameNameCheckUtil;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryTransferDialogUtility;
import com.samsung.accessory.goproviders.samusictransfer.ui.TransferMainActivity;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the SAFileTransfer event listener (createFileTransfer passes this), so
 * progress and completion of every file it sends arrive in onProgressChanged and
 * onTransferCompleted, which drive the per-file loop.
 */
public class SAGalleryTransferFTService extends SAAgentV2 implements SAFileTransfer.EventListener  {
    private static final String TAG = SAGalleryTransferFTService.class.getSimpleName();
    /**
     * Gap before sending the next file after one completes, used when the current peer's transport
     * type is Bluetooth. SENDING_DELAY_MILLIS_WIFI is used for any other type, and also when
     * mCurrentPeerAgent is null, because the type then defaults to Wi-Fi.
     */
    public static final long SENDING_DELAY_MILLIS_BT = 50;
    public static final long SENDING_DELAY_MILLIS_WIFI = 3000;

    /**
     * Wait before mRetryHandler retries a failed auto sync, and before the runnable posted by
     * closeConnection actually closes the socket.
     */
    private static final long AUTO_RETRY_DELAY_MILLIS_DEFAULT = 2000;
    /**
     * Delay performAutoTransfer puts on a start message; a second request inside this window
     * removes the pending one, so a burst of requests yields a single start.
     */
    private static final int AUTO_TRANSFER_DELAY_TIME = 1000;
    /**
     * Message codes for mStartAutoTransferHandler: MSG_START_IND makes the phone open an auto
     * sync, MSG_START_RSP answers a start request that came from the peer.
     */
    private static final int MSG_START_IND = 1;
    private static final int MSG_START_RSP = 2;
    /**
     * Base profile versions compared in isWiFiSupport (strictly above) and
     * isDuplicateReplaceSupport (at or above), after each is scaled to the digit count of the
     * peer's version.
     */
    private static final int GALLERY_TRANSFER_VERSION = 20;
    private static final int GALLERY_TRANSFER_VERSION3 = 30;
    /**
     * Actions broadcast through LocalBroadcastManager by notifyFileProgress so the sending screen
     * can show, update, fail or finish its dialogs and image list.
     */
    public static final String ACTION_SHOWSENDING = "com.samsung.accessory.gallerytransferprovider.action_showsending";
    public static final String ACTION_HIDESENDING = "com.samsung.accessory.gallerytransferprovider.action_hidesending";
    public static final String ACTION_UPDATEDIALOG = "com.samsung.accessory.gallerytransferprovider.action_updatedialog";
    public static final String ACTION_SENDFAILDIALOG = "com.samsung.accessory.gallerytransferprovider.action_sendfaildialog";
    public static final String ACTION_LOWMEMDIALOG = "com.samsung.accessory.gallerytransferprovider.action_lowmemdialog";
    public static final String ACTION_DISMISSDIALOG= "com.samsung.accessory.gallerytransferprovider.action_dismissdialog";
    public static final String ACTION_FINISH= "com.samsung.accessory.gallerytransferprovider.action_activityfinish";
    public static final String ACTION_UPDATEIMAGELIST = "com.samsung.accessory.gallerytransferprovider.action_updateimagelist";
    public static final String ACTION_SHOW_DUPLICATED_DIALOG = "com.samsung.accessory.gallerytransferprovider.action_showduplicateddialog";
    /**
     * handleErrorProcess retries an auto sync only while mRetryCount is below this; once five
     * retries have been used the error is final. Manual sends are never retried.
     */
    private static final int RETRY_MAX_COUNT = 5;
    /**
     * Period in milliseconds of mSelfStopTimer: each run in a busy state posts itself again after
     * this long, so the agent is released at most about one period after the transfer leaves the
     * busy states.
     */
    private static final int SELF_STOP_TIMEOUT_PERIODICALLY = 60000;

    /**
     * Images of the current batch in send order. mUISendingFileCount indexes the one being sent,
     * and each entry's sendState becomes 1 when handed to the file transfer and 2 when confirmed.
     */
    private List<SAGalleryLocalImage> mLocalImages;
    /**
     * Local images the peer reported as already present, rebuilt from each manual-start response;
     * filterLocalImages asks about them by index, and mReplaceHandler reads the path for the
     * dialog.
     */
    private List<SAGalleryLocalImage> mExistInGearImages;
    /**
     * Shared transfer state, one of TransferState. Handlers, the self-stop timer and error
     * handling branch on it, and setSendStatus releases the wake lock when it becomes terminal.
     */
    private int mSendStatus = TransferState.IDLE;
    NotificationManager mNotifyManager;
    Notification.Builder mNotifyBuilder;
    private Context mContext;        
    private int mProgress;
    private String mSendFile;
    private SAPeerAgent mPeerAgent;
    private SAPeerAgent mWifiPeerAgent;
    private WifiDirectManager mWifiDirectManager;

    /**
     * Activity opened from the transfer notification; showNotification sets it to
     * SAGalleryTransferSendActivity when setSendingClass has not supplied one.
     */
    private Class mSendingClass;
    private static final int SENDDIALOG_SHOW = 1;
    /**
     * Commands deferred until a service connection exists: findPeers appends one, and after a
     * successful connection mServicePeerCommandHandler takes them off the head one at a time.
     */
    private Queue<Integer> mCommandQueue;
    /**
     * Message codes for mServiceCommandHandler; SEND_REQUEST (0) is also the what value of every
     * mSendFileHandler message.
     */
    private static final int SEND_REQUEST = 0;
    private static final int SEND_FILES_TO_PEER_WIFI = 1;
    private static final int SEND_FILES_TO_PEER_BT = 2;

    /**
     * Created once by createFileTransfer and dropped by unregisterSAFileTransfer, so the next
     * batch after a lost connection builds a fresh one.
     */
    private SAFileTransfer mSAFileTransfer = null;
    /**
     * Peer the per-file loop sends to, set in sendFilesToPeerByOne; its transport type picks the
     * gap between files.
     */
    private SAPeerAgent mCurrentPeerAgent;
    /**
     * Which transport the pending findPeerAgents call wants. onFindPeerAgentsResponse reads it
     * while handling each found peer and then resets it to DEFAULT.
     */
    private int mFindPeerRequestMode = FindPeerRequestMode.DEFAULT;
    /**
     * Set when a Wi-Fi Direct connect fails before a service connection exists; the next SEND_FILE
     * command then takes the Bluetooth path and clears it.
     */
    private boolean mSendFilesAsBT = false;
    /**
     * While true, each successful completion posts the next file. The per-file loop sets it when
     * it starts, and finish, completion and retry clear it.
     */
    private boolean mSendFilesByOne = false;
    /**
     * Latch that lets sendFilesToPeer start a batch once. sendFiles, retrySendFiles and
     * finishTransfer clear it, and CheckSendListTask reads it to decide whether to broadcast
     * finish.
     */
    private boolean mAlreadySentFile = false;
    /**
     * True after a successful service connection; on connection loss it takes the socket's
     * isConnected value. Completion only posts the next file while it holds.
     */
    private boolean isServConnected;
    private SocketThread mSocketThread;
    private LocalBroadcastManager mLocalBroadCastManager;
    /**
     * Whether the current peer's profile version allows Wi-Fi transfer; re-evaluated for every
     * found peer and on each service connection.
     */
    private boolean mSupportWiFiTransfer = false;
    /**
     * Maps the transfer id returned by SAFileTransfer.send to the path sent. Every reader and
     * writer locks on the map itself, and the cancel paths cancel each id still in it.
     */
    HashMap<Integer, String> mSendId = new HashMap<Integer, String>();
    /**
     * Number of images in the batch. Zero makes showNotification cancel the notification and makes
     * onProgressChanged skip its division.
     */
    int mTotalcount;
    /**
     * Images confirmed sent in this batch; it drives the progress percentage, the notification
     * text and the count in the end indication.
     */
    int mSentFileCount;
    /**
     * Id of the last transfer reported complete; the cancel loops skip it so a finished transfer
     * is not cancelled.
     */
    int mFileCmpltdID = Integer.MIN_VALUE;
    private Toast mToast;
    private HandlerThread mSelfStopHandlerThread = null;
    private Handler mSelfStopHandler = null;
    /**
     * Extra of the last stop broadcast; mStopAutoTransferHandler passes it to cancelFileTransfer
     * to choose user-cancel handling.
     */
    private boolean mByUser;
    private SharedPreferences mSettings;
    /**
     * Index into mLocalImages of the file being sent. It advances with mSentFileCount on each
     * success, and reaching mTotalcount ends the loop.
     */
    int mUISendingFileCount;
    /**
     * Current TransferMode. It decides which end message is sent, whether errors are retried and
     * whether a new manual send must first stop an auto sync.
     */
    int mSendMode = TransferMode.IDLE;
    /**
     * Set from a start broadcast; when the batch ends, finishTransfer starts a new auto sync if it
     * is still true.
     */
    private boolean mNeedStartAutoSyncAfterCompleted = false;
    private SAGalleryResizeUtil mImageResizeUtil;
    private SAGallerySameNameCheckUtil mSameNameCheckUtil;
    /**
     * Flags of the duplicate-file dialog: isApplyToAll suppresses further dialogs, isNeedReplace
     * keeps (true) or drops (false) the duplicate, and cloceRunnableReplace makes
     * filterLocalImages stop.
     */
    private boolean isApplyToAll = false;
    /**
     * Transaction id stamped on outgoing messages; incoming cancel and send requests carrying a
     * different id other than -1 are ignored.
     */
    private int mCurrentTransactionId = -1;
    /**
     * Read when the peer's end response arrives and when the delayed close runs, and false keeps
     * the socket open. The end-response handler sets it back to true.
     */
    private boolean isNeedCloseConnection = true;
    /**
     * Set when a finish, low-memory or failure notification has been posted. After that
     * showNotification posts nothing until sendFiles or a successful file clears it.
     */
    private boolean hasShowFinishNotification = false;
    protected boolean isNeedReplace = false;
    protected boolean cloceRunnableReplace = false;
    private boolean isPowerSavingMode = false;
    private CheckSendListTask mCheckSendListTask;
    /**
     * Handler for the delayed close; onServiceConnectionResponse removes a pending close when a
     * new socket arrives.
     */
    private Handler mCloseSocketHandler = null;
    /**
     * Peer chosen by the latest sendFilesToPeer; filterLocalImages sends to it after the duplicate
     * dialogs.
     */
    private SAPeerAgent curPeerAgent;
    private String mReplaceImagePath = null;
    /**
     * Posts NotificationManager.notify onto the main looper, whatever thread built the
     * notification.
     */
    private Handler mPostNotificationHandler = new Handler(Looper.getMainLooper());
    private SASocket mSocket;

    /**
     * DEFAULT means no pending search. A BT search skips non-Bluetooth peers and hands the found
     * peer to requestServiceConnection; in any other mode a found peer leads to the Wi-Fi or
     * Bluetooth send.
     */
    public interface FindPeerRequestMode {
        int DEFAULT = -1;
        int WIFI = 1;
        int BT = 2;
    }

    /**
     * Compared with getAccessory().getTransportType() of a peer.
     */
    public interface PeerAgentType {
        int WIFI = 1;
        int BT = 2;
    }

    /**
     * what values posted to mWifiConnectHandler by the Wi-Fi Direct connect listener.
     */
    private interface WiFiConnectionResult {
        int SUCCESS = 1;
        int FAILURE = 2;
    }

    /**
     * Passed to handleErrorProcess, which only logs it; the handling there depends on status and
     * mode.
     */
    private interface ErrorType {
        int SOCKET = 1;
        int FIND_PEER = 2;
        int SERVICE_CONNECT = 3;
        int FILE_TRANSFER = 4;
    }

    /**
     * Remembers which Wi-Fi Direct action to run once the host manager service binds.
     */
    private interface WifiCommandType {
        int DEFAULT = 1;
        int CONNECT = 2;
        int DISCONNECT = 3;
    }

    /**
     * Commands queued by findPeers; FIND_PEER is never queued and means nothing follows the
     * search.
     */
    private interface ServiceCommand {
        int FIND_PEER = 1;
        int SEND_FILE = 2;
        int WRITE_START_IND = 3;
    }

    /**
     * PREPARING, SENDING, LOW_MEMORY, FAILED, AUTOCHECKING and SHOWING_REPLACE_DIALOG keep the
     * self-stop timer rescheduling; COMPLETED, CANCELED, LOW_MEMORY and FAILED release the wake
     * lock.
     */
    public interface TransferState {
        int IDLE = 1;
        int PREPARING = 2;
        int SENDING = 3;
        int COMPLETED = 4;
        int CANCELED = 5;
        int LOW_MEMORY = 6;
        int FAILED = 7;
        int AUTOCHECKING = 8;
        int SHOWING_REPLACE_DIALOG = 9;
    }

    /**
     * MANUAL comes from a user send. AUTO_CONNECTING is set when an auto sync starts negotiating,
     * and AUTO_SENDING once the peer accepts images.
     */
    public interface TransferMode {
        int IDLE = 1;
        int MANUAL = 2;
        int AUTO_CONNECTING = 3;
        int AUTO_SENDING = 4;
    }

    /**
     * Runs the send steps posted after peer discovery or connection, on the looper of the thread
     * that constructed the service.
     */
    private Handler mServiceCommandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops other queued copies of the same command, so a burst of posts results in one
            // run.
            removeMessages(msg.what);

            switch(msg.what) {
            case SEND_REQUEST:
                send(mPeerAgent);
                break;
            case SEND_FILES_TO_PEER_WIFI:
                sendFilesToPeer(mWifiPeerAgent);
                break;
            case SEND_FILES_TO_PEER_BT:
                sendFilesToPeer(mPeerAgent);
                break;
            default:
                break;
            }
        }
    };    

    /**
     * Sends the file at mUISendingFileCount for each message it gets. onTransferCompleted posts
     * the next message, so files go out one after another rather than together.
     */
    private Handler mSendFileHandler = new Handler() { //sendfilestopeerByOne call
        @Override
        public void handleMessage(Message msg) {
            // Every message here uses what 0, so this drops any queued duplicate trigger.
            removeMessages(SEND_REQUEST);

            Log.i(TAG, "sendFilesToPeer mTotalCount : " + mTotalcount);
            Log.i(TAG, "sendFilesToPeer mSentFileCount : " + mSentFileCount);
            // Every file has been handed out. For example, with 3 images a trigger at index 3
            // finds 3 ≥ 3, marks the batch COMPLETED, resets the counters and tells the UI to
            // finish.
            if (mUISendingFileCount >= mTotalcount) {
                Log.e(TAG, "mSentFileCount is larger than mTotalCount");
                setSendStatus(TransferState.COMPLETED);
                mSentFileCount = 0;
                mUISendingFileCount = 0;
                mSendFilesByOne = false;
                showNotification(TransferState.COMPLETED);
                notifyFileProgress(ACTION_FINISH);
                return;
            }

            // An empty list ends the loop without any status change.
            if (mLocalImages.size() == 0) {
                Log.e(TAG, "images list is null");
                return;
            }
            // A cancel between two files stops the loop before the next send.
            if (mSendStatus == TransferState.CANCELED) {
                showNotification(TransferState.CANCELED);
                return;
            }
            Log.w(TAG, "mSAFileTransfer : " + mSAFileTransfer);
            // Without a peer or a file-transfer object (for example when createFileTransfer could
            // not initialize), nothing is sent and no next message is posted.
            if(mCurrentPeerAgent != null && mSAFileTransfer != null)
            {
                // Same lock as the cancel loops, so a concurrent cancel sees either no new
                // transfer or the new transfer together with its id.
                synchronized(mSendId) {
                    try {

                        Log.i(TAG, "Send file name : " + mLocalImages.get(mUISendingFileCount).path);
                        int id = 0;
                        String fullpath = mLocalImages.get(mUISendingFileCount).path;
                        // A file deleted since it was picked ends the whole batch through
                        // finishTransfer, not just this file.
                        if(new File(fullpath).exists() == false){
                            Log.i(TAG, "file not exist");
                            finishTransfer();
                            return;
                        }
                        // When the resize helper produces a smaller copy, that copy is sent and
                        // face rectangles are scaled by its rate. Otherwise the original, possibly
                        // renamed by the same-name check, is sent with scale 1. Either way the
                        // face info is written on the socket before the file transfer is started.
                        if (mImageResizeUtil.resizeImage(mLocalImages.get(mUISendingFileCount).path, mLocalImages.get(mUISendingFileCount).size)) {
                            fullpath = mImageResizeUtil.getResizedImagePath();
                            float scaledRate = mImageResizeUtil.getmScaledRate();
                            sendMessageFaceInfo(mLocalImages.get(mUISendingFileCount).path, fullpath, true, scaledRate);
                        } else {
                            fullpath = mSameNameCheckUtil.checkSameName(fullpath);
                            sendMessageFaceInfo(mLocalImages.get(mUISendingFileCount).path, fullpath, false, 1);
                        }
                        if (mCurrentPeerAgent != null && mSAFileTransfer != null) {
                            id = mSAFileTransfer.send(mCurrentPeerAgent, fullpath);
                          }
                        Log.i(TAG, "send id : " + id);
                        mSendId.put(id, fullpath);
                        // mark the image as being sent
                        mLocalImages.get(mUISendingFileCount).sendState = 1;
                        String filename = mLocalImages.get(mUISendingFileCount).path;
                        // Only the part after the last '/' is shown; a path without '/' gives
                        // lastIndexOf -1 and so the whole path.
                        filename = filename.substring(filename.lastIndexOf("/")+1);
                        setSendFile(filename);
                        // Shown one-based: the first file reads (1/N).
                        updateProgressNotification(getSendFile(), mUISendingFileCount + 1,
                                getSendProgress());
                        notifyFileProgress(ACTION_UPDATEIMAGELIST);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Keeps the agent alive while a transfer is busy. Each run in a busy state posts itself again
     * after 60 s, and the first run in any other state releases the agent.
     */
    private final Runnable mSelfStopTimer = new Runnable() {

        @Override
        public void run() {
            if (mSelfStopHandler != null && (getSendStatus() == TransferState.PREPARING
                    || getSendStatus() == TransferState.SENDING
                    || getSendStatus() == TransferState.SHOWING_REPLACE_DIALOG
                    || getSendStatus() == TransferState.LOW_MEMORY
                    || getSendStatus() == TransferState.FAILED
                    || getSendStatus() == TransferState.AUTOCHECKING)){
                Log.i(TAG, "mSelfStopTimer - Sending status. Wait for " + SELF_STOP_TIMEOUT_PERIODICALLY + "ms");
                mSelfStopHandler.postDelayed(mSelfStopTimer, SELF_STOP_TIMEOUT_PERIODICALLY);
            } else {
                Log.i(TAG, "mSelfStopTimer - Not Sending status. Stop service");
                releaseAgent();
            }
        }
    };

    /**
     * Closes the socket and tears the service down. closeConnection posts it 2 s ahead, and
     * isNeedCloseConnection is read only when it runs, so clearing that flag in between keeps the
     * connection.
     */
    private Runnable mCloseSocketRunnable = new Runnable() {
        @Override
        public void run() {
            if (isNeedCloseConnection) {
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
                destroy();
                // Clearing the peer makes the next send start with a fresh Bluetooth peer search.
                mPeerAgent = null;
                mCloseSocketHandler = null;
            }
        }
    };

    /**
     * Fires AUTO_RETRY_DELAY_MILLIS_DEFAULT after an auto-sync error. It retries only while
     * Bluetooth is connected and auto sync is still on; otherwise it cancels when files were
     * already started, or just marks the batch canceled.
     */
    private Handler mRetryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!SAGalleryAppFeatures.isBTConnected(mContext)
                    || !SAGalleryAppFeatures.isAutoOn(mContext)) {
                Log.e(TAG, "mRetryHandler - It is not charging or AutoOn");
                if (mAlreadySentFile) {
                    cancelSendOperation();
                } else {
                    setSendStatus(TransferState.CANCELED);
                    notifyFileProgress(ACTION_FINISH);
                }
            } else {
                Log.i(TAG, "mRetryHandler - retryCount : " + mRetryCount);
                // mRetryCount grows per retry and is reset by each successful file and by
                // sendFiles; handleErrorProcess stops retrying at RETRY_MAX_COUNT.
                retrySendFiles();
                mRetryCount++;
            }
            removeMessages(0);
        }
    };

    private int mRetryCount = 0;

    /**
     * Orders auto-sync images by modifyDate ascending, so the oldest is sent first and the
     * last-sync time written after each success keeps rising.
     */
    private final Comparator<SAGalleryLocalImage> mDateComparator = new DateComparator();

    /**
     * Handles the stop broadcast 100 ms later and stops only auto modes. isNeedCloseConnection is
     * cleared first so the peer's end response does not close the socket.
     */
    private Handler mStopAutoTransferHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mStopAutoTransferHandler - mSendMode : " + mSendMode);
            if (mSendMode == TransferMode.AUTO_SENDING || mSendMode == TransferMode.AUTO_CONNECTING) {
                Log.e(TAG, "stop AutoSync");
                isNeedCloseConnection = false;
                cancelFileTransfer(mByUser);
                sendMessageSendStopIndication("cancel");
                sendMessageSendEndIndication();
                showNotification(TransferState.CANCELED);
                // mLocalImages is still null when no batch has run.
                if (mLocalImages != null) {
                    mLocalImages.clear();
                }
            }
        }
    };

    /**
     * Runs the start of an auto sync after the delay set by performAutoTransfer, unless a send, a
     * dialog, an unresolved failure, low memory or an image check is in progress.
     */
    private Handler mStartAutoTransferHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mStartAutoTransferHandler - mSendStatus : " + mSendStatus);
            if (mSendStatus == TransferState.SENDING || mSendStatus == TransferState.LOW_MEMORY
                    || mSendStatus == TransferState.FAILED
                    || mSendStatus == TransferState.SHOWING_REPLACE_DIALOG
                    || mSendStatus == TransferState.AUTOCHECKING) {
                Log.e(TAG, "start indication is not sendable because of files are sending already or device is not connected yet");
                // While busy, a pending restart request is kept only if auto sync is still
                // enabled; finishTransfer acts on it.
                if (!SAGalleryAppFeatures.isAutoOn(mContext)){
                    mNeedStartAutoSyncAfterCompleted = false;
                }
            } else {
                mNeedStartAutoSyncAfterCompleted = false;
                if (SAGalleryAppFeatures.isAutoOn(mContext)) {
                    // AUTO_CONNECTING marks the negotiation; the mode becomes AUTO_SENDING only
                    // when the peer replies with accepted images.
                    mSendMode = TransferMode.AUTO_CONNECTING;
                    switch (msg.what) {
                    case MSG_START_IND:
                        sendMessageStartIndication();
                        break;
                    case MSG_START_RSP:
                        sendMessageStartResponse();
                        break;
                    }
                } else {
                    // Auto sync is disabled, so there is nothing to negotiate and the connection
                    // is closed.
                    closeConnection();
                }
            }
        }
    };

    /**
     * Drains mCommandQueue after a service connection, one command per message.
     */
    private Handler mServicePeerCommandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mCommandQueue == null || mCommandQueue.isEmpty()) {
                Log.w(TAG, "commandQueue is null");
                return;
            }
            Integer cmd = mCommandQueue.poll();
            if (cmd != null) {
                String cmdStr = null;
                switch (cmd.intValue()) {
                case ServiceCommand.SEND_FILE:
                    // SEND_FILE takes the Bluetooth send when Wi-Fi Direct already failed or the
                    // peer's version lacks Wi-Fi support. Otherwise SEND_REQUEST re-enters send,
                    // which now has a peer and can start Wi-Fi Direct.
                    if (mSendFilesAsBT || !mSupportWiFiTransfer) {
                        mSendFilesAsBT = false;
                        if (mServiceCommandHandler != null)
                            mServiceCommandHandler.sendEmptyMessage(SEND_FILES_TO_PEER_BT);
                    } else {
                        if (mServiceCommandHandler != null) {
                            mServiceCommandHandler.sendEmptyMessage(SEND_REQUEST);
                        }
                    }
                    cmdStr = "SEND_FILE";
                    break;
                case ServiceCommand.WRITE_START_IND:
                    sendMessageStartIndication();
                    cmdStr = "WRITE_START_IND";
                    break;
                }
                Log.i(TAG, "mServicePeerCommandHandler - command : " + cmdStr);
            } else {
                Log.w(TAG, "command is not exist");
                return;
            }
            // Re-posts itself so the remaining commands run 100 ms apart until the queue is empty.
            if (mServicePeerCommandHandler != null) {
                mServicePeerCommandHandler.removeMessages(0);
                mServicePeerCommandHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * msg.what carries a string resource id, so cancelFileTransfer can show its toast through this
     * handler's looper.
     */
    private Handler mToastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(mContext, msg.what, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Its run does nothing. The object serves as the monitor that showReplaceConfirmDialog waits
     * on and that the duplicate receiver and releaseReplaceDialog notify.
     */
    protected Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
        }
    };

    /**
     * Posted by showReplaceConfirmDialog. It stores the duplicate's path for getReplaceImagePath
     * and asks the UI to show the duplicate dialog.
     */
    private Handler mReplaceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(ACTION_SHOW_DUPLICATED_DIALOG);
            // msg.what is an index into mExistInGearImages.
            String mReplacePath = mExistInGearImages.get(msg.what).path;
            setReplaceImagePath(mReplacePath);
            Log.i(TAG, "start SAGalleryDialogActivity");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };

    /**
     * Entering the power-saving mode named by the action cancels the transfer as a user cancel.
     * The flag selects the power-saving toast and is cleared by the next start or stop broadcast.
     */
    private final BroadcastReceiver mPowerSavingModeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "mPowerSavingModeReceiver - action : " + action);
            if ("com.samsung.android.gearoplugin.wearable.upsmode".equals(action)) {
                isPowerSavingMode = true;
                cancelFileTransfer(true);
            }
        }
    };

    /**
     * Receives the user's choice from the duplicate dialog, sets the flags filterLocalImages
     * reads, then wakes the thread waiting in showReplaceConfirmDialog.
     */
    private final BroadcastReceiver mDuplicateFileReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "mDuplicateFileReceiver - action : " + action);
            switch (action) {
            case "com.samsung.accessory.goproviders.sagallery.replace_one":
                isApplyToAll = false;
                isNeedReplace = true;
                break;
            case "com.samsung.accessory.goproviders.sagallery.replace_all":
                isApplyToAll = true;
                isNeedReplace = true;
                break;
            case "com.samsung.accessory.goproviders.sagallery.cancel_one":
                isApplyToAll = false;
                isNeedReplace = false;
                break;
            case "com.samsung.accessory.goproviders.sagallery.cancel_all":
                isApplyToAll = true;
                isNeedReplace = false;
                break;
            // Cancelling the send zeros the total and sets the stop flag before finishing, so the
            // waiting loop returns as soon as it wakes.
            case "com.samsung.accessory.goproviders.sagallery.cancel_send":
                mTotalcount = 0;
                cloceRunnableReplace = true;
                finishTransfer();
                break;
            }
            Log.i(TAG, "isApplyToAll=" + isApplyToAll + "; isNeedReplace=" + isNeedReplace);
            // Notify runs for every action, including cancel_send, so the waiting loop is released
            // whichever button was chosen.
            synchronized(mRunnable) {
                try {
                    mRunnable.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };;

    /**
     * Builds the notification helpers and registers the receivers: the power-saving one on the
     * context, the others through LocalBroadcastManager. releaseAgent and destroy unregister them.
     */
    public SAGalleryTransferFTService(Context context) {
        super(SAGalleryTransferFTService.class.getName(), context, FTSenderConnection.class);
        Log.i(TAG, "onCreate");
        mContext = context;
        mCommandQueue = new LinkedList<Integer>();
        mSettings = mContext.getSharedPreferences("SAGalleryTransferPreference", Context.MODE_PRIVATE);
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyBuilder = new Notification.Builder(mContext);
        mImageResizeUtil = new SAGalleryResizeUtil(mContext);
        mSameNameCheckUtil = new SAGallerySameNameCheckUtil(mContext);
        context.registerReceiver(mPowerSavingModeReceiver, new IntentFilter("com.samsung.android.gearoplugin.wearable.upsmode"));
        registerDuplicateFileReceiver();
        registerTransferFTServiceRecv();
    }

    /**
     * Compares the peer's profile version with 20 after stripping dots and scaling. "2.1.0"
     * becomes 210, three digits scale 20 to 200, and 210 > 200 gives true; "2.0" gives 20, which
     * is not above 20, so false. A null peer or version gives false, and a version with characters
     * other than digits and dots makes parseInt throw NumberFormatException.
     */
    private boolean isWiFiSupport(SAPeerAgent peerAgent) {
        boolean bRet = false;
        String version;
        int iVersion1 = GALLERY_TRANSFER_VERSION;
        if (peerAgent != null) {
            version = peerAgent.getProfileVersion();
            if (version != null) {
                Log.i(TAG, "isWiFiSupport: version is " + version);
                version = version.replaceAll("\\.", "");
                if (version.length() > 2) {
                    iVersion1 = iVersion1 * (int)Math.pow(10, (version.length() - 2));
                }

                if (Integer.parseInt(version) > iVersion1) {
                    bRet = true;
                }
            }
        }
        Log.i(TAG, "isWiFiSupport: bRet is " + bRet);
        return bRet;
    }

    /**
     * Same scaling as isWiFiSupport, but the comparison with 30 is inclusive: "3.0.0" gives 300 ≥
     * 300, which is true, and "2.9" gives 29, which is false.
     */
    private boolean isDuplicateReplaceSupport(SAPeerAgent peerAgent) {
        boolean bRet = false;
        String version;
        int iVersion1 = GALLERY_TRANSFER_VERSION3;
        if (peerAgent != null) {
            version = peerAgent.getProfileVersion();
            if (version != null) {
                Log.i(TAG, "isDuplicateReplaceSupport: version is " + version);
                version = version.replaceAll("\\.", "");
                if (version.length() > 2) {
                    iVersion1 = iVersion1 * (int)Math.pow(10, (version.length() - 2));
                }

                if (Integer.parseInt(version) >= iVersion1) {
                    bRet = true;
                }
            }
        }
        Log.i(TAG, "isDuplicateReplaceSupport: bRet is " + bRet);
        return bRet;
    }


    /**
     * The start and stop of auto sync arrive as local broadcasts; releaseAgent unregisters this
     * receiver.
     */
    private void registerTransferFTServiceRecv() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.accessory.goproviders.sagallery.start_image_auto_sync");
        intentFilter.addAction("com.samsung.accessory.goproviders.sagallery.stop_image_auto_sync");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mTransferFTServiceRec, intentFilter);
    }


    /**
     * Each start or stop broadcast clears the power-saving flag and restarts the 60 s self-stop
     * countdown. Start goes through the debounced performAutoTransfer, and stop is handled 100 ms
     * later by mStopAutoTransferHandler.
     */
    private BroadcastReceiver mTransferFTServiceRec = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            isPowerSavingMode = false;
            scheduleSelfStop(SELF_STOP_TIMEOUT_PERIODICALLY);
            if (intent != null) {
                String action = intent.getAction();
                Log.i(TAG, "action : " + action);
                if("com.samsung.accessory.goproviders.sagallery.start_image_auto_sync".equals(action)){
                    mNeedStartAutoSyncAfterCompleted = intent.getBooleanExtra("needStartAutoSyncAfterCompleted", false);
                    performAutoTransfer(MSG_START_IND);
                } else if ("com.samsung.accessory.goproviders.sagallery.stop_image_auto_sync".equals(action)) {
                    mByUser = intent.getBooleanExtra("byUser", false);
                    mStopAutoTransferHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };

    /**
     * Unregisters the start/stop receiver before the agent is released, so no auto-sync broadcast
     * reaches a released agent.
     */
    @Override
    public void releaseAgent(){
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTransferFTServiceRec);
        super.releaseAgent();
    }

    /**
     * Stops the self-stop thread, disconnects Wi-Fi Direct, clears and nulls the handlers (the
     * null checks elsewhere then skip their posts), cancels the list task, unregisters the
     * remaining receivers and releases the wake lock.
     */
    public void destroy() {
        Log.i(TAG, "onDestroy");
        unregisterSAFileTransfer();
        if (mSelfStopHandlerThread != null) {
            mSelfStopHandlerThread.getLooper().quit();
            mSelfStopHandlerThread = null;
        }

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
        if (mRetryHandler != null) {
            mRetryHandler.removeCallbacksAndMessages(null);
            mRetryHandler = null;
        }
        if (mStartAutoTransferHandler != null) {
            mStartAutoTransferHandler.removeCallbacksAndMessages(null);
            mStartAutoTransferHandler = null;
        }
        if (mReplaceHandler != null) {
            mReplaceHandler.removeCallbacksAndMessages(null);
            mReplaceHandler = null;
        }
        if (mCheckSendListTask != null) {
            mCheckSendListTask.cancel(true);
        }
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; this block swallows it.
        try {
            if (mPowerSavingModeReceiver != null) {
                mContext.unregisterReceiver(mPowerSavingModeReceiver);
            }
            if (mDuplicateFileReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDuplicateFileReceiver);
            }
        } catch (Exception e) {
        }
        SAGalleryThumbnailTask.clean();
        WakeLock.release();
    }

    /**
     * Cancels the previous toast, so rapid messages replace each other instead of queueing.
     */
    private void showToast(int msgId) {
        if(mToast != null) {
            mToast.cancel();
        }    
        mToast = Toast.makeText(mContext, msgId, Toast.LENGTH_SHORT);
        mToast.show();
    }

    private void showToast(String msg) {
        if (mToast != null) {
            mToast.cancel();
        }    
        mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Handles the discovery result. In BT mode only Bluetooth peers are used; each accepted peer
     * updates the Wi-Fi capability and goes to onPeerFound, so several accepted peers each trigger
     * it.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        // result 0: peer agent found
        if ((peerAgents != null) && (result == 0)) {
            for (SAPeerAgent peerAgent : peerAgents) {
                if (peerAgent != null) {
                    Log.i(TAG, "onFindPeerAgentResponse: peerAgent type : " +  peerAgent.getAccessory().getTransportType());
                }
                Log.i(TAG, "onFindPeerAgentResponse:mFindRequestMode : " + mFindPeerRequestMode);
                Log.i(TAG, "PEER_AGENT_FOUND");
                if(mFindPeerRequestMode == FindPeerRequestMode.BT 
                        && peerAgent != null && peerAgent.getAccessory().getTransportType() != PeerAgentType.BT){

                    Log.i(TAG, "ignore found peer, because request BT type but found WIFI type");
                    continue;
                }
                mSupportWiFiTransfer = isWiFiSupport(peerAgent);
                onPeerFound(peerAgent);
            }
        } else if (result == 3085) {
            Log.e(TAG, "onFindPeerAgentResponse - duplicated request / result:" + result + ", mFindPeerRequestMode : " + mFindPeerRequestMode);
        } else {
            Log.e(TAG, "onFindPeerAgentResponse errorCode : " + result);
            // Any other failure goes to the shared error path, which may fail or retry the batch.
            handleErrorProcess(ErrorType.FIND_PEER, result);
        }
        // Reset after every response, whether peers were found or not.
        mFindPeerRequestMode = FindPeerRequestMode.DEFAULT;
    }

    /**
     * Routes a found peer. A BT-mode search stores it and requests a service connection; any other
     * mode sends over Bluetooth when Wi-Fi is unsupported, or records a Wi-Fi peer and sends to
     * it.
     */
    private void onPeerFound(SAPeerAgent peerAgent) {
        if (peerAgent != null) {
            int peerAgentType = peerAgent.getAccessory().getTransportType();
            Log.i(TAG, "onPeerFound: peerAgentType is " + peerAgentType);
            Log.i(TAG, "onPeerFound: mFindPeerRequestMode is " + mFindPeerRequestMode);
            if(mFindPeerRequestMode != FindPeerRequestMode.BT){
                // destroy nulls this handler, so after teardown the connection is just closed.
                if (mServiceCommandHandler == null) {
                    Log.i(TAG, "mServiceCommandHandler is null");
                    closeConnection();
                } else {
                    if (mSupportWiFiTransfer == false) {
                        Log.i(TAG, "onPeerFound: wifi not support!!");
                        mServiceCommandHandler.sendEmptyMessage(SEND_FILES_TO_PEER_BT);
                        return;
                    }

                    // A non-Wi-Fi peer found in a non-BT search is ignored here.
                    if (peerAgentType == PeerAgentType.WIFI) {
                        mWifiPeerAgent = peerAgent;
                        mServiceCommandHandler.sendEmptyMessage(SEND_FILES_TO_PEER_WIFI);
                    }
                }
            } else {
                mPeerAgent = peerAgent;
                requestServiceConnection(mPeerAgent);
            }
        }
    }

    /**
     * Accepts a new connection (0) or an existing one (1029). A non-null socket replaces mSocket
     * and the peer and cancels a pending delayed close, and queued commands start 100 ms later.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.i(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);
        // Before the user unlocks the device the response is ignored entirely, so no state
        // changes.
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            Log.i(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
            return;
        }
        // 1029: connection already exists, 0: connection success
        if (result == 1029
                || result == 0) {

            Log.i(TAG, "onServiceConnectionResponse result : " + result);
            // With a null socket the previous mSocket and mPeerAgent stay in use.
            if (socket != null) {

                if (mCloseSocketHandler != null) {
                    mCloseSocketHandler.removeCallbacks(mCloseSocketRunnable);
                }

                mSocket = socket;
                mPeerAgent = mSocket.getConnectedPeerAgent();
                Log.i(TAG, "onServiceConnectionResponse: peerAgentType is " + mPeerAgent.getAccessory().getTransportType());
            }
            isServConnected = true;
            // Re-evaluated from the connected peer; it decides whether SEND_FILE goes through
            // Wi-Fi Direct.
            mSupportWiFiTransfer = isWiFiSupport(mPeerAgent);
            if (mServicePeerCommandHandler != null &&
                    !mCommandQueue.isEmpty()) {
                mServicePeerCommandHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
        else
        {
            Log.e(TAG, "onServiceConnectionResponse errorCode : " + result);
            // A connection failure goes to the shared error path.
            handleErrorProcess(ErrorType.SERVICE_CONNECT, result);
        }
    }

    // start a manual transfer of the given images
    public void performManualSend(List<SAGalleryLocalImage> imageList) {

        // A manual send preempts a running auto sync. Pending files are cancelled as a non-user
        // cancel (no toast), the peer is told to stop and end, and the old list is dropped before
        // the new one is copied.
        if (mSendMode == TransferMode.AUTO_SENDING) {
            cancelFileTransfer(false);
            sendMessageSendStopIndication("cancel");
            sendMessageSendEndIndication();
            if (mLocalImages != null) {
                mLocalImages.clear();
            }
        }
        // The batch list is a new list holding the caller's entries, so adding to or removing from
        // the caller's list later does not change the batch; a null list gives an empty batch.
        mLocalImages = new ArrayList<SAGalleryLocalImage>();
        if (imageList != null) {
            mLocalImages.addAll(imageList);
        }
        mSendMode = TransferMode.MANUAL;
        sendFiles();
    }

    /**
     * Resets counters and retry state for a new batch from mLocalImages, shows the initial
     * notification and starts the send chain at send(mPeerAgent).
     */
    private void sendFiles() {
        // Set false so an end response from an earlier, stopped batch does not close the socket
        // this batch is about to use.
        isNeedCloseConnection = false;
        mSentFileCount = 0;
        mUISendingFileCount = 0;
        mSendFilesByOne = false;
        mTotalcount = 0;
        mRetryCount = 0;

        if (mLocalImages != null) {
            mTotalcount = mLocalImages.size();
        }
        setProgress(0);
        setSendFile("");
        showNotification(TransferState.SENDING);
        hasShowFinishNotification = false;
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.i(TAG, "sendFiles mSocket : " + mSocket);
        // Any pending self-stop check is removed; the next write on the socket posts it again.
        if (mSelfStopHandler != null) {
            mSelfStopHandler.removeCallbacks(mSelfStopTimer);        
        }
        mAlreadySentFile = false;
        setSendStatus(TransferState.SENDING);
        send(mPeerAgent);
    }

    /**
     * During an auto sync the new images replace it through performManualSend. Otherwise they are
     * appended and mTotalcount grows, and since the per-file loop reads the total on each step
     * they go out in the same batch. Nothing happens when no batch list exists yet.
     */
    public void addSendFiles(List<SAGalleryLocalImage> imageList) {
        if (mSendMode == TransferMode.AUTO_SENDING) {
            performManualSend(imageList);
        } else {
            Log.i(TAG, "addSendFiles()");
            if (mLocalImages != null && imageList != null) {
                mLocalImages.addAll(imageList);
                mTotalcount = mLocalImages.size();
                showNotification(mSendStatus);
                notifyFileProgress(ACTION_UPDATEIMAGELIST);
            }
        }
    }

    /**
     * Entry of the send chain; it acquires the wake lock first. Without a peer it searches over
     * Bluetooth with SEND_FILE queued. With a peer it sends over Bluetooth when Wi-Fi is
     * unsupported, sends directly to a Wi-Fi peer, or first brings up Wi-Fi Direct.
     */
    private void send(SAPeerAgent peerAgent) {
        WakeLock.acquire(mContext);
        if (peerAgent == null) {
            findPeers(FindPeerRequestMode.BT, ServiceCommand.SEND_FILE);
        } else {
            int peerAgentType = peerAgent.getAccessory().getTransportType();
            Log.i(TAG, "send: peerAgent type is " + peerAgentType);
            if (mSupportWiFiTransfer == false) {
                sendFilesToPeer(mPeerAgent);
                return;
            }

            if (peerAgentType == PeerAgentType.WIFI) {
                Log.i(TAG, "WIFI is already connected");
                sendFilesToPeer(peerAgent);
            } else {
                // Created lazily and kept, so a connected Wi-Fi Direct link is reused by later
                // batches.
                if (mWifiDirectManager == null) {
                    mWifiDirectManager = new WifiDirectManager();
                }
                mWifiDirectManager.connect(peerAgent);
            }
        }
    }

    /**
     * Queues the command to run once connected, then starts discovery; the response arrives in
     * onFindPeerAgentsResponse.
     */
    private void findPeers(int requestMode, int afterCommand) {
        Log.i(TAG, "findPeers: requestMode is " + requestMode);
        mFindPeerRequestMode = requestMode;
        if (afterCommand != ServiceCommand.FIND_PEER) {
            mCommandQueue.offer(afterCommand);
        }
        findPeerAgents();
    }

    /**
     * Writes the start indication, then begins the batch once per latch. Manual sends to a peer at
     * version 3 or later first ask for the duplicate list; all others go straight to the per-file
     * loop.
     */
    private void sendFilesToPeer(SAPeerAgent peerAgent) {
        sendMessageSendStartIndication();
        curPeerAgent = peerAgent;
        // Falls back to the Bluetooth peer when no peer was given.
        if (curPeerAgent == null){
            if ((curPeerAgent = mPeerAgent) == null) {
                Log.i(TAG, "sendFilesToPeer: peearAgent is null");
                return;
            }
        }
        int peerAgentType = curPeerAgent.getAccessory().getTransportType();
        Log.i(TAG, "sendFilesToPeer: peerAgentType is " + peerAgentType);
        // Without a socket the batch does not start here; write has also dropped the start
        // indication above.
        if (mSocket == null) {
            Log.e(TAG, "sendFilesToPeer: mSocket is nill, wait get value");
            return;
        }

        // A second trigger for a batch that already started returns here.
        if (mAlreadySentFile) {
            Log.e(TAG, "sendFilesToPeer: sent already requested!!");
            return;
        }

        mAlreadySentFile = true;
        Log.i(TAG, "sendFilesToPeer: send file to WIFI / BT!! - type : " + peerAgentType);
        if (mSendMode == TransferMode.MANUAL && isDuplicateReplaceSupport(curPeerAgent)) {
            sendMessageManualStartIndication();
        } else {
            sendFilesToPeerByOne(curPeerAgent);
        }
    }

    /**
     * Starts the per-file loop: it records the peer, makes sure a file-transfer object exists and
     * posts the first mSendFileHandler message. An empty or null list marks the batch COMPLETED
     * without sending.
     */
    private void sendFilesToPeerByOne(SAPeerAgent curPeerAgent) {
        if (curPeerAgent ==  null) return;
        mSendFilesByOne = true;
        if(mLocalImages != null && mLocalImages.size() > 0 )
        {
            mTotalcount = mLocalImages.size();
            mCurrentPeerAgent = curPeerAgent;
            createFileTransfer();
            setSendStatus(TransferState.SENDING);
            if(mSendFileHandler != null) {
                mSendFileHandler.sendEmptyMessage(0);
            }
        }
        else
        {
            setSendStatus(TransferState.COMPLETED);
        }
    }

    /**
     * Initializes the file-transfer library once. On an unsupported device, a missing library or
     * any other exception it logs and leaves mSAFileTransfer null.
     */
    private void createFileTransfer() {
        Log.e(TAG, "createFileTransfer()");

        if (mSAFileTransfer == null) {
            SAft myAft = new SAft();
            try {
                myAft.initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                // try to handle SsdkUnsupportedException
                if (e.getType() == 1) {
                    Log.e(TAG, "SsdkUnsupportedException DEVICE_NOT_SUPPORTED");
                } else if (e.getType() == 2) {
                    Log.e(TAG, "SsdkUnsupportedException LIBRARY_NOT_INSTALLED");
                } else {
                    Log.e(TAG, "SsdkUnsupportedException e.getType() : " + e.getType());
                }
                e.printStackTrace();
                return;
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
            mSAFileTransfer = new SAFileTransfer(this, this);
        }
    }

    /**
     * Cancels every outstanding transfer except the one already completed. A user cancel then runs
     * the full path: toast, canceled state and notification, stop and end messages to the peer,
     * and mode IDLE. An internal cancel only marks CANCELED, so the per-file loop stops at its
     * next step.
     */
    public void cancelFileTransfer(boolean isUserCancel) {
        synchronized(mSendId) {
            if ((mSAFileTransfer != null) && (mSendId.isEmpty() == false)) {
                Set<Integer> keys = mSendId.keySet();
                for (int key : keys) {
                    Log.w(TAG, "cancel id : " + key);
                    try {
                        if (key != mFileCmpltdID) {
                            mSAFileTransfer.cancel(key);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "wrong id : " + key);
                    }
                }
            }
            mSendId.clear();
        }
        if (mSendFileHandler != null) {
            mSendFileHandler.removeMessages(SEND_REQUEST);
        }
        // The toast is chosen before cancelSendOperation changes the status, so it appears only if
        // files were being sent.
        if(isUserCancel){
            if (mSendStatus == TransferState.SENDING) {
                if (isPowerSavingMode) {
                    mToastHandler.sendEmptyMessage(R.string.sagallery_image_sent_turn_off_power_saving_toast);
                } else {
                    mToastHandler.sendEmptyMessage(R.string.sagallery_image_cancel_copying_toast);
                }
            }
            if (mSendMode == TransferMode.AUTO_SENDING) {
                Log.i(TAG, "Logging autosync failed");
                SAGalleryLoggerUtil.insertLog(mContext, "G037", null, "FAIL");
            }
            cloceRunnableReplace = true;
            cancelSendOperation();
            sendMessageSendStopIndication("cancel");
            sendMessageSendEndIndication();
            mSendMode = TransferMode.IDLE;
        } else {
            setSendStatus(TransferState.CANCELED);
        }
    }

    /**
     * Builds and posts notification id 1 for the given state. An empty batch cancels it, a posted
     * finish notification blocks further ones, and a complete success cancels it instead of
     * posting; finish states use the general channel and open TransferMainActivity.
     */
    private void showNotification(int status) {
        Log.i(TAG, "showNotification : " + status);
        // An mTotalcount of 0 means nothing to report, for example when the peer accepted no
        // images.
        if (mTotalcount == 0 && mNotifyManager != null) {
            mNotifyManager.cancel(1);
            Log.i(TAG, "showNotification return 1");
            return;
        }

        if (mNotifyManager == null || hasShowFinishNotification) {
            Log.i(TAG,"showNotification return 2");
            return;
        }

        int channelType = 0;

        Notification.Builder publicVerionBuilder = null;
        String contentText = getContentText(status);
        Log.i(TAG, "showNotification content text " + contentText);
        String contentTitle = mContext.getResources().getString(R.string.sagallery_image_prepare_notification1);
        if (mSendingClass == null) {
            mSendingClass = SAGalleryTransferSendActivity.class;
        }
        Intent intent = new Intent(mContext, mSendingClass);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext, 1,
                intent, PendingIntent.FLAG_IMMUTABLE);

        switch (status) {
        case TransferState.COMPLETED:
        case TransferState.CANCELED:
            // All files were sent, so the notification is removed; onTransferCompleted shows a
            // success toast instead.
            if (mSentFileCount == mTotalcount) {
                mNotifyManager.cancel(1);
                return;
            }
            hasShowFinishNotification = true;
            Log.i(TAG, "showNotification : have hasShowFinishNotification = true");
            intent = new Intent(mContext, TransferMainActivity.class);
            pendingIntent = PendingIntent.getActivity(
                    mContext, 1,
                    intent, PendingIntent.FLAG_IMMUTABLE);
            contentTitle = mContext.getResources().getString(R.string.sagallery_image_copied_notification);
            // channelType 1 selects the general channel below; other states keep 0, the
            // content-transferred channel.
            channelType = 1;
            break;
        case TransferState.LOW_MEMORY:
            hasShowFinishNotification = true;
            Log.i(TAG, "LOW_MEMORY : have hasShowFinishNotification = true");
            channelType = 1;
            break;
        case TransferState.FAILED:
            hasShowFinishNotification = true;
            Log.i(TAG, "FAILED : have hasShowFinishNotification = true");
            // Failure title: when none were sent, the plural or singular failed title is chosen by
            // mTotalcount; a partial success keeps the copied title.
            if (mSentFileCount == 0) {
                if (mTotalcount > 1) {
                    contentTitle = mContext.getResources().getString(R.string.sagallery_images_copy_failed_title);
                } else {
                    contentTitle = mContext.getResources().getString(R.string.sagallery_image_copy_failed_title);
                }
            } else {
                contentTitle = mContext.getResources().getString(R.string.sagallery_image_copied_notification);
            }
            channelType = 1;
            break;
        }
        mNotifyBuilder = new Notification.Builder(mContext);
        if (contentText == "") {
            mNotifyBuilder
                    .setContentTitle(contentTitle)
                    .setSmallIcon(R.drawable.indicator_gallery)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        } else {
            mNotifyBuilder.setStyle(new Notification.BigTextStyle().bigText(contentText))
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.indicator_gallery)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        }
        // From Android O a notification needs a channel; 0 maps to the content-transferred
        // channel, 1 to the general one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channelType == 0) {
                mNotifyBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
            } else {
                mNotifyBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
            }
        }
        /*
    notification public builder
         */
        if (SAGalleryAppFeatures.isOverLollipopVersion()) {
            // Public version shown on a secure lock screen, with generic text instead of file
            // counts.
            publicVerionBuilder = new Notification.Builder(mContext);
            publicVerionBuilder.setContentTitle(mContext.getString(R.string.notification_public_content_title))
                    .setContentText(mContext.getString(R.string.notification_public_content_text))
                    .setSmallIcon(R.drawable.indicator_gallery)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (channelType == 0) {
                    publicVerionBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                } else {
                    publicVerionBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                }
            }
            mNotifyBuilder.setPublicVersion(publicVerionBuilder.build());
        }
        if (mNotifyManager != null ) {
            // Posted to the main looper; build() runs there when the post executes.
            mPostNotificationHandler.post(() -> mNotifyManager.notify(1, mNotifyBuilder.build()));
        }
    }

    /**
     * Summary text for finish states, empty for other states. 0 of 3 sent gives the failed plural
     * for 3, 3 of 3 gives the success plural for 3, and 2 of 3 gives the partial text with 2 and
     * 3.
     */
    private String getContentText(int status) {
        String contentText = "";
        switch (status) {
        case TransferState.COMPLETED:
        case TransferState.CANCELED:
        case TransferState.LOW_MEMORY:
        case TransferState.FAILED:
            if (mSentFileCount == 0) {
                contentText = mContext.getResources().getQuantityString(R.plurals.sagallery_image_copied_one_other_failed, mTotalcount, mTotalcount);
            } else if (mSentFileCount == mTotalcount) {
                contentText = mContext.getResources().getQuantityString(R.plurals.sagallery_image_sent_one_other_successful, mSentFileCount, mSentFileCount);
            } else {
                contentText = mContext.getResources().getString(R.string.sagallery_image_copy_part_successful, mSentFileCount, mTotalcount);
            }
            break;
        }
        return contentText;
    }

    /**
     * Turns the shared builder into an ongoing, non-dismissable progress notification, with a
     * title such as "(2/5)" and content info such as "37%"; alerting only once keeps repeated
     * updates silent.
     */
    private void updateProgressNotification(String name, int index, int progress) {
        Log.i(TAG, "updateProgressNotification : progress : " + progress);
        Intent intent = new Intent(mContext, mSendingClass);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext, 1,
                intent, PendingIntent.FLAG_IMMUTABLE);

        mNotifyBuilder.setProgress(100, progress, false);
        mNotifyBuilder
                .setContentText(name)
                .setContentInfo(String.format("%d%%", progress))
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setContentTitle(String.format("%s (%d/%d)", mContext.getResources().getString(R.string.sagallery_image_copying_progress_title),
                        index, mTotalcount));
        mNotifyBuilder.setOnlyAlertOnce(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }
        if (mNotifyManager != null) {
            mPostNotificationHandler.post(() -> mNotifyManager.notify(1, mNotifyBuilder.build()));
        }
    }

    /**
     * Shared teardown for cancel and finish. It allows the connection to close, marks CANCELED,
     * tells the UI to finish, posts the summary, disconnects Wi-Fi Direct and clears same-name and
     * resize temporary state.
     */
    private void cancelSendOperation() {
        Log.e(TAG, " cancelSendOperation()");
        isNeedCloseConnection = true;
        setSendStatus(TransferState.CANCELED);
        notifyFileProgress(ACTION_FINISH);
        showNotification(TransferState.CANCELED);
        if (mWifiDirectManager != null) {
            Log.i(TAG, "cancelSendOpeation disconnect");
            mWifiDirectManager.disconnect();
        }
        mSameNameCheckUtil.clear();
        if (SAGalleryAppFeatures.isSupoorResize()) {
            mImageResizeUtil.deleteTempDir();
        }
    }

    /**
     * Peer out of space: it cancels outstanding transfers as cancelFileTransfer does, sets
     * LOW_MEMORY and asks the UI to show the low-memory dialog. LOW_MEMORY keeps scheduleSelfStop
     * from replacing the timer, and the running self-stop check keeps rescheduling.
     */
    private void notifyLowMemory() {
        synchronized(mSendId) {
            if ((mSAFileTransfer != null) && (mSendId.isEmpty() == false)) {
                Set<Integer> keys = mSendId.keySet();
                for (int key : keys) {
                    Log.w(TAG, "cancel id : " + key);
                    try {
                        if (key != mFileCmpltdID) {
                            mSAFileTransfer.cancel(key);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "wrong id : " + key);
                    }
                }
            }
            mSendId.clear();
        }
        setSendStatus(TransferState.LOW_MEMORY);
        notifyFileProgress(ACTION_LOWMEMDIALOG);
    }

    public int getSendStatus() {
        return mSendStatus;
    }

    /**
     * One-based number of the file in progress, capped at the total: 1 of 3 sent gives 2, and 3 of
     * 3 gives 3.
     */
    public int getSendFileCount() {
        if(mTotalcount < mSentFileCount + 1)
            return mTotalcount;
        else
            return mSentFileCount + 1;
    }

    /**
     * Every terminal state releases the wake lock acquired in send.
     */
    private void setSendStatus(int status) {
        Log.i(TAG, "setSendStatus : " + status);
        mSendStatus = status;
        if (mSendStatus == TransferState.CANCELED
                || mSendStatus == TransferState.COMPLETED
                || mSendStatus == TransferState.LOW_MEMORY
                || mSendStatus == TransferState.FAILED) {
            WakeLock.release();
        }
    }

    private void notifySendingStatus(String ACTION) {
        if (mLocalBroadCastManager == null) {
            mLocalBroadCastManager = LocalBroadcastManager.getInstance(mContext);
        }
        Intent intent = new Intent(ACTION);
        mLocalBroadCastManager.sendBroadcast(intent);
    }

    /**
     * Carries one JSON control message. write calls run() directly rather than start(), so no new
     * thread is created and mSocket is read at that moment.
     */
    class SocketThread extends Thread {
        private String mData;

        public SocketThread(String data) {
            super("THR:SAGallerySocketTransferThread ");
            mData = data;
        }

        @Override
        public void run() {
            super.run();
            try {
                Log.i(TAG, "mConnectionHandler connected : " + mSocket.isConnected());
                // Every control message is written as UTF-8 JSON on channel 4444, on the thread
                // that writes it, so messages go out in the order they are written.
                mSocket.send(4444, mData.getBytes());
                Log.i(TAG, "Send data : " + mData);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setProgress(int progress) {
        mProgress = progress;
    }

    public int getSendProgress() {
        return mProgress;
    }

    private void setSendFile(String file) {
        mSendFile = file;
    }

    public String getSendFile() {
        return mSendFile;
    }

    /**
     * Current list size, 0 before any batch; addSendFiles can grow it during a send.
     */
    public int getSendTotal() {
        if (mLocalImages != null) {
            return mLocalImages.size();
        } else {
            return 0;
        }

    }

    public void setSendingClass(Class SendingClass) {
        mSendingClass = SendingClass;
    }

    /**
     * Only drops the reference; createFileTransfer builds a new one for the next batch.
     */
    void unregisterSAFileTransfer() {
        if (mSAFileTransfer != null) {
            mSAFileTransfer = null;
        }
    }

    /**
     * Pushes the self-stop check 60 s into the future. It is called on each write and each
     * incoming message, so an active exchange keeps the agent alive.
     */
    private void resetSelfStopTimer() {
        if (mSelfStopHandler != null) {
            mSelfStopHandler.removeCallbacks(mSelfStopTimer);
            mSelfStopHandler.postDelayed(mSelfStopTimer, SELF_STOP_TIMEOUT_PERIODICALLY);
        }
    }

    /**
     * Creates the self-stop thread and handler on first use, then replaces any pending check with
     * one after timeout. In LOW_MEMORY or FAILED the existing schedule is left as it is.
     */
    private void scheduleSelfStop(int timeout) {
        Log.w(TAG, "scheduleSelfStop - timeout : " + timeout);

        if (mSelfStopHandlerThread == null || mSelfStopHandler == null) {
            mSelfStopHandlerThread = new HandlerThread("THR:SAGalleryTransferHandlerThread");
            mSelfStopHandlerThread.start();

            Looper looper = mSelfStopHandlerThread.getLooper();
            if (looper != null) {
                mSelfStopHandler = new Handler(looper);
            }
        }

        if (mSelfStopHandler != null
                && getSendStatus() != TransferState.LOW_MEMORY && getSendStatus() != TransferState.FAILED) {
            Log.w(TAG, "call selfstop");

            mSelfStopHandler.removeCallbacks( mSelfStopTimer );
            mSelfStopHandler.postDelayed ( mSelfStopTimer , timeout );
        } else {
            Log.w(TAG, "can't call selfstop - getSendStatus() : " + getSendStatus());
        }
    }

    private void notifyFileProgress(String ACTION) {
        if (mLocalBroadCastManager == null) {
            mLocalBroadCastManager = LocalBroadcastManager.getInstance(mContext);
        }

        Intent intent = new Intent(ACTION);
        mLocalBroadCastManager.sendBroadcast(intent);
    }

    /**
     * Converts progress of one file into batch progress. Callbacks after a cancel, for unknown ids
     * or with an empty batch are ignored, and the notification and dialog update only when the
     * whole percentage changes.
     */
    @Override
    public void onProgressChanged(int transId, int progress) {
        Log.i(TAG, "onProgressChanged transId : " + transId + ", Progress : " + progress);
        int currentProgress;

        // Already cancelled or not sending status
        if (getSendStatus() != TransferState.SENDING) {
            Log.w(TAG, "mSendStatus : " + mSendStatus);
            return;
        }

        synchronized(mSendId) {
            if (mSendId.containsKey(transId) == false) {
                Log.w(TAG, "mSendId is stranger");
                return;
            }
        }

        if ( mTotalcount == 0 ){
            //except divide by zero
            Log.w(TAG, "Empty send list");
            return;
        }

        // Each completed file counts 100: with 4 images, 1 sent and this one at 50, the result is
        // (100 + 50) / 4 = 37.
        currentProgress = (mSentFileCount * 100 + progress) / mTotalcount;
        Log.i(TAG, "currentProgress : " + currentProgress + ", mSentFileCount : " + mSentFileCount + "Tot " + mTotalcount);

        if(( getSendProgress() != currentProgress )) {
            setProgress(currentProgress);
            updateProgressNotification(getSendFile(), mSentFileCount+1, currentProgress);
            notifyFileProgress(ACTION_UPDATEDIALOG);
        }

    }

    /**
     * One file finished. On success it records the name, marks the image, stores the auto-sync
     * time, advances the counters and either finishes the batch or posts the next file; out of
     * space, peer rejection and other errors take their own paths. The id always leaves mSendId at
     * the end.
     */
    @Override
    public void onTransferCompleted (int transId, String fileName, int errCode) {
        Log.i(TAG, "onTransferCompleted id : " + transId + ", result : " + errCode);
        // Recorded first, so the cancel loops that finishTransfer runs within this call skip this
        // finished id.
        mFileCmpltdID = transId;
        // The temporary resized copy is deleted whatever the result.
        if(SAGalleryAppFeatures.isSupoorResize()){
            mImageResizeUtil.deleteTempFile(fileName);
        }
        if (errCode == 0) {
            int startIndex = fileName.lastIndexOf("/") + 1;    
            String name = fileName.substring(startIndex, fileName.length());
            mSameNameCheckUtil.addFileName(name);
            // mark the image as sent successfully
            mLocalImages.get(mUISendingFileCount).sendState = 2;
            long modifyDate = mLocalImages.get(mUISendingFileCount).modifyDate;
            // Auto sync records each sent image's modifyDate, so with the oldest-first order the
            // stored time marks how far the sync got.
            if (mSendMode == TransferMode.AUTO_SENDING && modifyDate > 0) {
                SAGallerySettings.getAlbumSettings(mSettings)
                        .writeLastAutoSyncTimeLocked(modifyDate);
            }
            notifyFileProgress(ACTION_UPDATEIMAGELIST);
            // Both counters move together on success; mUISendingFileCount is the next index the
            // send handler uses.
            mSentFileCount++;
            mUISendingFileCount++;
            hasShowFinishNotification = false;
            Log.i(TAG, "showNotification : have hasShowFinishNotification = false need update noti");
            Log.i(TAG, "SUCCESS mSentFileCount : " + mSentFileCount + ", mTotalcount : " + mTotalcount);
            Log.i(TAG, "mSendFilesByOne is " + mSendFilesByOne);

            mRetryCount = 0;
            // Either counter reaching the total ends the batch, and an auto sync logs its success
            // first.
            if(mSentFileCount == mTotalcount || mUISendingFileCount == mTotalcount) {
                if (mSendMode == TransferMode.AUTO_SENDING) {
                    Log.i(TAG, "Logging autosync success");
                    SAGalleryLoggerUtil.insertLog(mContext, "G038", null, String.valueOf(mTotalcount));
                    SAGalleryLoggerUtil.insertLog(mContext, "G037", null, "SUCCESS");
                }
                finishTransfer();
                showToast(mContext.getResources().getQuantityString(R.plurals.sagallery_image_copy_one_other_successful_toast, mSentFileCount, mSentFileCount));
            } else {
                // The next file follows after 50 ms on Bluetooth or 3 s otherwise. With the
                // service connection lost, the batch only shows the canceled summary.
                if (isServConnected) {
                    int peerType = PeerAgentType.WIFI;
                    if (mCurrentPeerAgent != null) {
                        peerType = mCurrentPeerAgent.getAccessory().getTransportType();
                    }
                    if (mSendFilesByOne) {
                        if (peerType == PeerAgentType.BT) {
                            if(mSendFileHandler != null) {
                                mSendFileHandler.sendEmptyMessageDelayed(0, SENDING_DELAY_MILLIS_BT);
                            }
                        }
                        else {
                            if(mSendFileHandler != null) {
                                mSendFileHandler.sendEmptyMessageDelayed(0, SENDING_DELAY_MILLIS_WIFI);
                            }
                        }
                    }
                } else {
                    showNotification(TransferState.CANCELED);
                }
            }
        } else if (errCode == 11) {
            // Out of space on the peer: the summary is posted, then the rest is cancelled and
            // LOW_MEMORY is left for the UI dialog.
            Log.i(TAG, "ERROR_SPACE_NOT_AVAILABLE");
            showNotification(TransferState.LOW_MEMORY);
            notifyLowMemory();
        } else if (errCode == 9) {
            // A rejection only posts the canceled summary; the status is left unchanged.
            Log.i(TAG, "ERROR_PEER_AGENT_REJECTED");
            showNotification(TransferState.CANCELED);
        } else {
            Log.e(TAG, "onTransferCompleted ErrorCode : " + errCode);
            handleErrorProcess(ErrorType.FILE_TRANSFER, errCode);
        }

        synchronized(mSendId) {
            mSendId.remove(transId);
        }
    }

    @Override
    public void onTransferRequested(int id, String transferAgreementData) {
        Log.i(TAG, "onTransferRequested");
    }

    @Override
    public void onCancelAllCompleted(int result) {
        Log.e(TAG, "onCancelAllCompleted: Error Code " + result);
    }

    /**
     * Brings up and tears down a Wi-Fi Direct link to the Bluetooth peer's address through the
     * host manager service, binding to it per command. Results come back on the main looper and
     * continue the send chain.
     */
    private class WifiDirectManager {
        private static final String ACTION_SERVICE_IU_HOST_MANAGER = "com.samsung.android.hostmanager.service.IUHostManager";
        private SAPeerAgent mBTpeerAgent;
        private String mAddress;
        private boolean mIsConnected = false;
        private boolean mIsRequestConnect = false;
        private boolean mIsDelayDisconnectWifi = false;
        private IUHostManagerInterface mIUHostManager;
        private int mCommandType = WifiCommandType.DEFAULT;
        private Handler mDisconnectWifiHandler = null;

        /**
         * Handles connect results on the main looper. A finished or canceled transfer disconnects
         * at once, success searches for the Wi-Fi peer, and failure falls back to Bluetooth.
         */
        private Handler mWifiConnectHandler = new Handler(mContext.getMainLooper()) {
            public void handleMessage(Message msg) {
                Log.i(TAG, "mWifiConnectHanlder : handlerMessage - message:" + ((msg.what == WiFiConnectionResult.SUCCESS) ? "SUCCESS" : "FAILURE, this :" + this));
                removeMessages(msg.what);
                if(msg.what == WiFiConnectionResult.SUCCESS){
                    mIsConnected = true;
                }
                mIsRequestConnect = false;
                if (mSendStatus == TransferState.COMPLETED || mSendStatus == TransferState.CANCELED)
                {
                    Log.i(TAG, "Transfer complete disconnect");
                    disconnect();
                }
                else
                {
                    if(msg.what == WiFiConnectionResult.SUCCESS){
                        findPeers(FindPeerRequestMode.WIFI, ServiceCommand.FIND_PEER);
                    }else if(msg.what == WiFiConnectionResult.FAILURE){
                        if (mBTpeerAgent == null){
                            Log.e(TAG, "mWifiConnectHanlder - mBTpeerAgent is null");
                            return;
                        }
                        // Without a service connection the fallback needs one first, and
                        // mSendFilesAsBT makes the next SEND_FILE command choose Bluetooth; with a
                        // connection, the batch starts right away.
                        if(isServConnected == false){
                            mSendFilesAsBT = true;
                            requestServiceConnection(mBTpeerAgent);
                        }else {
                            sendFilesToPeer(mBTpeerAgent);
                        }
                    }
                }
            }
        };

        /**
         * AIDL callback that only posts the result, so the handling happens on the main looper;
         * the failure codes are only logged.
         */
        private ConnectListener.Stub mConnectListener = new ConnectListener.Stub() {
            @Override
            public void onSuccess() throws RemoteException {
                Log.i(TAG, "connectWifiDirect(onSuccess) - wifiDirectManager:");
                if(mWifiConnectHandler != null){
                    mWifiConnectHandler.sendEmptyMessage(WiFiConnectionResult.SUCCESS);
                }
            }

            @Override
            public void onFailure(int errCode) throws RemoteException {
                if(errCode == 8) {
                    Log.e(TAG, "Wifi P2P Connection is not available");
                }else if(errCode == 7) {
                    Log.e(TAG, "Wifi P2P Connection timeout.");
                }else if(errCode == 6) {
                    Log.e(TAG, "Wifi P2P Connection error");
                }
                Log.e(TAG, "connectWifiDirect(onFailure) - wifiDirectManager:");
                if(mWifiConnectHandler != null){
                    mWifiConnectHandler.sendEmptyMessage(WiFiConnectionResult.FAILURE);
                }
            }
        };

        /**
         * Runs the remembered command once bound, then unbinds at once unless a delayed disconnect
         * still needs the interface.
         */
        private final ServiceConnection mHMServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TAG, "mHMService connected - mIsConnected :" + mIsConnected + ",mCommandType:" + mCommandType);
                mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
                switch(mCommandType) {
                case WifiCommandType.CONNECT:
                    if (mIsConnected == false){
                        connectWifiDirect();
                    }
                    break;
                case WifiCommandType.DISCONNECT:
                    if (mIsConnected){
                        Log.i(TAG, "onServiceConnected disconnect");
                        disconnect();
                    }
                    break;
                }
                // The binding is kept while a delayed disconnect is pending, because that runnable
                // calls the interface.
                if (mIUHostManager != null && !mIsDelayDisconnectWifi) {
                    mContext.unbindService(mHMServiceConn);
                    mIUHostManager = null;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(TAG, "mHMService disconnected");
                mIUHostManager = null;
            }
        };

        /**
         * Performs the disconnect 2 s after disconnect() asked for it, clears the Wi-Fi peer, then
         * unbinds.
         */
        private Runnable mDisconnectWifiRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    Log.i(TAG, "disConnect - disconnectWifidirect(mAddress)");
                    mIUHostManager.disconnectWifiDirect(mAddress);
                    mWifiPeerAgent = null;
                    Log.i(TAG, "unbindService");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (mIUHostManager != null) {
                    mContext.unbindService(mHMServiceConn);
                    mIUHostManager = null;
                }
                mIsDelayDisconnectWifi = false;
            }
        };

        public WifiDirectManager() {
        }

        /**
         * An already connected link goes straight to the Wi-Fi peer search. Otherwise a connect
         * starts and any pending delayed disconnect is cancelled.
         */
        public void connect(SAPeerAgent peerAgent) {
            Log.i(TAG, "connect - peerAgent : " + peerAgent);
            mBTpeerAgent = peerAgent;
            if (mIsConnected) {
                findPeers(FindPeerRequestMode.WIFI, ServiceCommand.FIND_PEER);
            } else {
                connectWifiDirect();
                if (mDisconnectWifiHandler != null) {
                    mDisconnectWifiHandler.removeCallbacks(mDisconnectWifiRunnable);
                    mDisconnectWifiHandler = null;
                }
            }
        }

        /**
         * Binds first when the service interface is missing, remembering CONNECT so the binding
         * callback calls back here. mIsRequestConnect blocks a second request until a result
         * arrives.
         */
        private void connectWifiDirect() {
            if (mIUHostManager == null) {
                Log.e(TAG, "mIUHostManager IS NULL");
                mCommandType = WifiCommandType.CONNECT;
                Intent hostManagerServiceIntent = new Intent(ACTION_SERVICE_IU_HOST_MANAGER);
                hostManagerServiceIntent.setPackage(mContext.getPackageName());
                mContext.bindService(hostManagerServiceIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);
            } else {
                if (mIsRequestConnect) {
                    Log.e(TAG, "connectWifiDirect - aleady request wifi connect");
                    return;
                }

                try {
                    mAddress = mBTpeerAgent.getAccessory().getAddress();
                    Log.i(TAG, "connectWifiDirect - bluetooth address : " + mAddress);
                    mIsRequestConnect = true;
                    mIUHostManager.connectWifiDirect(mAddress,mConnectListener);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException");
                }
            }
        }

        /**
         * Acts only when connected. With the service bound it defers the real disconnect by 2 s;
         * otherwise it binds and remembers DISCONNECT.
         */
        public void disconnect() {
            Log.i(TAG, "disConnect - mIsConnected : " + mIsConnected);
            if (mIsConnected) {
                if(mIUHostManager == null) {
                    Log.e(TAG, "mIUHostManager IS NULL");
                    mCommandType = WifiCommandType.DISCONNECT;
                    Intent hostManagerServiceIntent = new Intent(ACTION_SERVICE_IU_HOST_MANAGER);
                    hostManagerServiceIntent.setPackage(mContext.getPackageName());
                    mContext.bindService(hostManagerServiceIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);
                } else {
                    // Marked disconnected immediately, so a connect within the next 2 s starts a
                    // new link; connect also removes the pending disconnect.
                    mIsConnected = false;
                    mIsDelayDisconnectWifi = true;
                    mDisconnectWifiHandler = new Handler();
                    mDisconnectWifiHandler.postDelayed(mDisconnectWifiRunnable, 2000);
                }
            }
        }

        /**
         * Disconnects and stops delivering connect results.
         */
        public void release() {
            Log.i(TAG, "release disconnect");
            disconnect();
            if (mWifiConnectHandler != null) {
                mWifiConnectHandler.removeCallbacksAndMessages(null);
                mWifiConnectHandler = null;
            }
        }
    }

    /**
     * Shared error path. A running transfer is cancelled internally and Wi-Fi Direct is dropped.
     * Manual sends, or auto syncs that have used all five retries, then fail: FAILED notification
     * and dialog, status FAILED and the agent released. Auto syncs with retries left show the
     * canceled summary and retry after 2 s, even when nothing was running.
     */
    private void handleErrorProcess(int errorType, int errCode) {
        Log.i(TAG, "handleErrorProcess - error : " + errorType + ", errorCode : " + errCode);

        boolean isTransferWorking = false;
        // Alrady stopped. Do not handle error event.
        if (mSendStatus == TransferState.IDLE ||
                mSendStatus == TransferState.CANCELED ||
                mSendStatus == TransferState.COMPLETED) {
            isTransferWorking = false;
        } else {
            isTransferWorking = true;
        }

        Log.e(TAG, "handleErrorProcess - isTransferWorking :" + isTransferWorking);

        if (isTransferWorking) {
            if (mWifiDirectManager != null) {
                Log.i(TAG, "handleErrorProcess disconnect");
                mWifiDirectManager.disconnect();
            }
            cancelFileTransfer(false);
        }

        if ((mSendMode != TransferMode.AUTO_CONNECTING
                && mSendMode != TransferMode.AUTO_SENDING)
                || mRetryCount >= RETRY_MAX_COUNT) {
            if (isTransferWorking) {
                showNotification(TransferState.FAILED);
                notifyFileProgress(ACTION_SENDFAILDIALOG);
                setSendStatus(TransferState.FAILED);
                releaseAgent();
                Log.i(TAG, "handleErrorProcess. stop this service.");
            }
        } else {
            showNotification(TransferState.CANCELED);
            if (mRetryHandler != null) {
                mRetryHandler.sendEmptyMessageDelayed(0, AUTO_RETRY_DELAY_MILLIS_DEFAULT);
            }
        }
    }

    public void retrySendFiles() {
        // Prefers the Wi-Fi peer if one is known. With no socket the Bluetooth peer is forgotten,
        // so send starts again from discovery.
        SAPeerAgent peerAgent = mWifiPeerAgent != null ? mWifiPeerAgent : mPeerAgent;
        Log.i(TAG, "retrySendFiles - mSocket : " + mSocket + ", peerAgent type : " +
                (peerAgent != null ? peerAgent.getAccessory().getTransportType() : "null"));
        // Manual sends and sending auto syncs resume as SENDING; a sync still negotiating goes
        // back to IDLE.
        if (mSendMode == TransferMode.MANUAL || mSendMode == TransferMode.AUTO_SENDING) {
            setSendStatus(TransferState.SENDING);
        } else {
            setSendStatus(TransferState.IDLE);
        }
        // Clears the latch and the per-file flag so sendFilesToPeer can start the batch again.
        mAlreadySentFile = false;
        mSendFilesByOne = false;
        if (mSocket != null) {
            send(peerAgent);
        } else {
            mPeerAgent = null;
            send(null);
        }
    }

    public List<SAGalleryLocalImage> getImagesList() {
        return mLocalImages;
    }

    /**
     * Sends one control message on the socket and restarts the self-stop countdown; with no socket
     * or null data the message is dropped and only logged.
     */
    private void write(String data) {
        if (data != null && mSocket != null) {

            resetSelfStopTimer();
            mSocketThread = new SocketThread(data);
            mSocketThread.run();
        } else {
            Log.e(TAG, "write failed - data : " + data + ", socket : " + mSocket);
        }
    }

    /**
     * Opens an auto sync. With a socket and peer it collects the images eligible for auto sync and
     * offers them under a stored transaction id; without either it searches for a peer and queues
     * itself as WRITE_START_IND.
     */
    private void sendMessageStartIndication() {
        if ((mSocket != null) && (mPeerAgent != null)) {
            Log.i(TAG, "sendMessageStartIndication");
            // AUTOCHECKING is held only while images are collected, keeping the self-stop timer
            // rescheduling and other auto starts out; then the previous status returns.
            int oldStatus = getSendStatus();
            setSendStatus(TransferState.AUTOCHECKING);
            ArrayList<SAGalleryLocalImage> imagelist = null;
            if (SAGalleryAppFeatures.isAutoOn(mContext)) {
                imagelist = new SAGalleryAutoSyncImages(mContext).getAutoSyncImages();
            }
            setSendStatus(oldStatus);

            // With nothing eligible, no message is sent and the connection stays as it is.
            if (imagelist != null && imagelist.size() != 0) {
                AutoSyncListMsg msg = new AutoSyncListMsg("gallerytransfer-start-ind", "enable", "enable", imagelist);
                mCurrentTransactionId = SAGallerySettings.getAlbumSettings(mSettings).readTransactionId();
                msg.setTransactionId(mCurrentTransactionId);

                try {
                    write(msg.toJSON().toString());
                } catch (JSONException e) {
                    Log.i(TAG, "Unable to send for imagelist");
                }
            } else {
                Log.i(TAG, "gallerytransfer-start-ind message is not sent. localImages is null or size is 0");
            }
        } else {
            Log.i(TAG, "sendMessageStartIndication - mSocket : " + mSocket);
            findPeers(FindPeerRequestMode.BT, ServiceCommand.WRITE_START_IND);
            return;
        }
    }

    /**
     * Answers the peer's start request with the eligible images, "enable" when there are any and
     * "disable" when none, under the transaction id the request carried.
     */
    private void sendMessageStartResponse() {
        Log.i(TAG, "sendMessageStartResponse");
        ArrayList<SAGalleryLocalImage> imagelist = null;
        int oldStatus = getSendStatus();
        setSendStatus(TransferState.AUTOCHECKING);
        if (SAGalleryAppFeatures.isAutoOn(mContext)) {
            imagelist = new SAGalleryAutoSyncImages(mContext).getAutoSyncImages();
        }
        setSendStatus(oldStatus);        
        String result = (imagelist == null || imagelist.size() == 0) ? "disable" : "enable";
        AutoSyncListMsg msg = new AutoSyncListMsg("gallerytransfer-start-rsp", result, result, imagelist);
        msg.setTransactionId(mCurrentTransactionId);
        try {
            write(msg.toJSON().toString());
        } catch (JSONException e) {
            Log.i(TAG, "Unable to send for imagelist");
        }
    }

    /**
     * Offers the whole manual list so the peer can report which images it already has; its answer,
     * gallerytransfer-manual-start-rsp, is handled in onDataAvailableOnChannel.
     */
    private void sendMessageManualStartIndication() {                
        Log.i(TAG, "sendMessageManualStartIndication");
        String overview = "success";
        List<SAGalleryLocalImage> imagelist = null;
        imagelist = mLocalImages;
        String result = imagelist == null ? "disable" : "enable";
        DuplicateListMsg msg = new DuplicateListMsg("gallerytransfer-manual-start-ind", overview, result, imagelist);
        try {
            write(msg.toJSON().toString());
        } catch (JSONException e) {
            Log.i(TAG, "Unable to send for imagelist");
        }
    }

    /**
     * Tells the peer the batch stopped, with reason "cancel" or "complete".
     */
    private void sendMessageSendStopIndication(String reason) {
        TransferStopCancelMsg msg = new TransferStopCancelMsg("gallerytransfer-send-stop-ind", reason);
        msg.setTransactionId(mCurrentTransactionId);
        try {
            write(msg.toJSON().toString());
        } catch (JSONException e) {
            Log.i(TAG, "Unable to send for Stop");
        }
    }

    /**
     * Tells the peer how many files arrived. It is sent only in MANUAL or AUTO_SENDING, so a
     * negotiating auto sync sends nothing.
     */
    private void sendMessageSendEndIndication() {
        TransferEndMsg msg = null;
        if (mSendMode == TransferMode.MANUAL) {
            msg = new TransferEndMsg("gallerytransfer-manual-end-ind", mSentFileCount);
        } else if (mSendMode == TransferMode.AUTO_SENDING) {
            msg = new TransferEndMsg("gallerytransfer-end-ind", mSentFileCount);
        }
        if (msg != null) {
            msg.setTransactionId(mCurrentTransactionId);
            try {
                write(msg.toJSON().toString());
            } catch (JSONException e) {
                Log.i(TAG, "Unable to send for end");
            }
        }
    }

    /**
     * Announces a file transfer. Manual sends fetch a new transaction id here; auto syncs keep the
     * one from the start handshake.
     */
    private void sendMessageSendStartIndication() {
        TransferStartMsg msg = new TransferStartMsg();
        if (mSendMode == TransferMode.MANUAL) {
            mCurrentTransactionId = SAGallerySettings.getAlbumSettings(mSettings).readTransactionId();
        }
        msg.setTransactionId(mCurrentTransactionId);
        try {
            write(msg.toJSON().toString());
        } catch (JSONException e) {
            Log.i(TAG, "Unable to send for transfer start");
        }
    }

    /**
     * Writes the face rectangles of an image, scaled by the resize rate. Extra face info is read
     * only when rectangles exist, otherwise three empty strings go out. The message names the
     * resized path when resized and the original path otherwise.
     */
    private void sendMessageFaceInfo(String path, String resizedImagePath, boolean isImageResized, float scaledRate) {

        ArrayList<Rect> faceRectList = SAGalleryFaceData.getFaceRect(mContext, path, scaledRate);

        String[] galleryFaceMoreInfo = {"", "", ""};
        if (faceRectList != null) {
            galleryFaceMoreInfo = SAGalleryFaceData.getFaceMoreInfo(mContext, path, scaledRate);
        }

        FaceListMsg msg;
        if (isImageResized) {
            msg = new FaceListMsg(resizedImagePath, galleryFaceMoreInfo[0], galleryFaceMoreInfo[1], galleryFaceMoreInfo[2], faceRectList);
        } else {
            msg = new FaceListMsg(path, galleryFaceMoreInfo[0], galleryFaceMoreInfo[1], galleryFaceMoreInfo[2], faceRectList);
        }
        msg.setTransactionId(mCurrentTransactionId);

        try {
            write(msg.toJSON().toString());
        } catch (JSONException e) {
            Log.i(TAG, "Unable to send for face info");
        }
    }

    /**
     * Debounces auto-sync starts: pending start indications and responses are removed and the
     * given one is posted after 1 s.
     */
    private void performAutoTransfer(int msg) {
        if (mStartAutoTransferHandler == null) {
            return;
        }
        if (mStartAutoTransferHandler.hasMessages(MSG_START_IND)) {
            mStartAutoTransferHandler.removeMessages(MSG_START_IND);
        }
        if (mStartAutoTransferHandler.hasMessages(MSG_START_RSP)) {
            mStartAutoTransferHandler.removeMessages(MSG_START_RSP);
        }
        if (mStartAutoTransferHandler != null) {
            mStartAutoTransferHandler.sendEmptyMessageDelayed(msg, AUTO_TRANSFER_DELAY_TIME);
        }
    }

    private void registerDuplicateFileReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.accessory.goproviders.sagallery.replace_one");
        intentFilter.addAction("com.samsung.accessory.goproviders.sagallery.replace_all");
        intentFilter.addAction("com.samsung.accessory.goproviders.sagallery.cancel_one");
        intentFilter.addAction("com.samsung.accessory.goproviders.sagallery.cancel_all");
        intentFilter.addAction("com.samsung.accessory.goproviders.sagallery.cancel_send");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mDuplicateFileReceiver, intentFilter);
    }

    /**
     * Dispatches a JSON control message from the peer by msgId. Every message restarts the
     * self-stop countdown, and unparsable JSON closes the connection.
     */
    public void onDataAvailableOnChannel(String strMsg) {
        resetSelfStopTimer();
        try {
            JSONObject msgJson = new JSONObject(strMsg);
            String msgId = msgJson.getString("msgId");
            Log.i(TAG, "onDataAvailableOnChannel msg id : (" + msgId + ")");

            if ("gallerytransfer-start-req".equals(msgId)) {
                // In ultra power saving mode a peer start request is ignored without reply.
                if (SAGalleryAppFeatures.isUltraPowerSavingMode()) {
                    return;
                }
                TransferAutoStartReqMsg msg = new TransferAutoStartReqMsg();
                msg.fromJSON(msgJson);
                mCurrentTransactionId = msg.getTransactionId();
                Log.i(TAG, "Gear Charging Start - Check AutoSync");
                performAutoTransfer(MSG_START_RSP);

            } else if ("gallerytransfer-cancel-req".equals(msgId)) {
                TransferStopCancelMsg msg = new TransferStopCancelMsg("gallerytransfer-cancel-req");
                msg.fromJSON(msgJson);
                // A cancel from another transaction is ignored; an id of -1 is accepted for any
                // transaction.
                if ((msg.getTransactionId() != -1) && (msg.getTransactionId() != mCurrentTransactionId)) {
                    Log.i(TAG, "TransactionId is different. mCurrentTransactionId = " + mCurrentTransactionId +
                            ",  msg.getTransactionId() = " + msg.getTransactionId());
                    return;
                }

                String reason = msg.getReason();
                // "charging-end" stops only a running auto sync, as a user cancel; "no-space"
                // reports low memory and cancels the rest.
                if("charging-end".equals(reason)){
                    Log.i(TAG, "Gear Charging End - Stop AutoSync");
                    if (mSendMode == TransferMode.AUTO_SENDING) {
                        cancelFileTransfer(true);
                    }
                } else if ("no-space".equals(reason)) {
                    Log.i(TAG, "Gear No-Space - Stop AutoSync");
                    showNotification(TransferState.LOW_MEMORY);
                    notifyLowMemory();
                }
            } else if ("gallerytransfer-send-req".equals(msgId)) {
                Log.i(TAG, "Get accepted image lists form Gear");
                AutoSyncListMsg msg = new AutoSyncListMsg("gallerytransfer-send-req");
                Log.i(TAG, msgJson.toString());
                msg.fromJSON(msgJson);
                if ((msg.getTransactionId() != -1) && (msg.getTransactionId() != mCurrentTransactionId)) {
                    Log.i(TAG, "TransactionId is different. mCurrentTransactionId = " + mCurrentTransactionId +
                            ",  msg.getTransactionId() = " + msg.getTransactionId());
                    return;
                }

                // Keeps the accepted images that still exist locally, up to the configured limit:
                // with a limit of 100 and 150 accepted, the first 100 found are kept.
                List<SAGalleryLocalImage> images = msg.getImages();
                int imageLimitNum = SAGallerySettings.getAlbumSettings(mSettings).getImageLimitNumber();
                mLocalImages = new ArrayList<SAGalleryLocalImage>();
                if(images != null){
                    for(SAGalleryLocalImage image : images){
                        SAGalleryLocalImage localImage = SAGalleryLocalImageList.getPathtoLocalImageList(mContext, image.path);
                        if (localImage != null && mLocalImages.size() < imageLimitNum) {
                            mLocalImages.add(localImage);
                        }
                    }
                }

                // If images remain and auto sync is still on, they are sorted oldest first, the
                // mode becomes AUTO_SENDING and the batch starts.
                if(mLocalImages.size() > 0 && SAGalleryAppFeatures.isAutoOn(mContext)){
                    Collections.sort(mLocalImages, mDateComparator);
                    mSendMode = TransferMode.AUTO_SENDING;
                    sendFiles();
                } else {
                    Log.i(TAG, "No accepted image. close connection and stop service");
                    // nothing new to send on a successful reply: tell the UI the images are already saved
                    if(mLocalImages.size() == 0 && msg.getResult().equalsIgnoreCase("success")){
                        showImageAlreadySavedSnackBar();
                    }                    
                    // A total of zero makes later notification calls cancel the notification.
                    mTotalcount = 0;
                    closeConnection();
                }
            } else if ("gallerytransfer-manual-start-rsp".equals(msgId)) {
                Log.i(TAG, "manual transfer.Get accepted image lists form Gear");
                DuplicateListMsg msg = new DuplicateListMsg("gallerytransfer-manual-start-rsp");
                Log.i(TAG, msgJson.toString());
                msg.fromJSON(msgJson);
                List<SAGalleryLocalImage> images = msg.getImages();
                // Rebuilt on each response; only images found locally count as duplicates.
                mExistInGearImages = new ArrayList<SAGalleryLocalImage>();
                if(images != null){
                    for(SAGalleryLocalImage image : images){
                        SAGalleryLocalImage localImage = SAGalleryLocalImageList.getPathtoLocalImageList(mContext, image.path);
                        if (localImage != null) {
                            mExistInGearImages.add(localImage);
                        }
                    }
                }
                // May block in the duplicate dialogs before sending.
                filterLocalImages();
            } else if ("gallerytransfer-end-rsp".equals(msgId) ||
                    "gallerytransfer-manual-end-rsp".equals(msgId)) {
                // End response from the peer: the connection closes unless a new batch or a stop
                // asked to keep the socket, then the default is restored.
                if (isNeedCloseConnection) {
                    closeConnection();
                }
                isNeedCloseConnection = true;
            } else {
                Log.i(TAG, "onDataAvailableOnChannel msg id : not operation : gallerytransfer-send-req");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "JSONException. close connection and stop service");
            closeConnection();
        }
    }

    private void showImageAlreadySavedSnackBar(){
        Intent intent = new Intent("image_already_saved");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * One process-wide partial wake lock. acquire releases any held one first, so repeated sends
     * never stack locks, and release does nothing when none is held.
     */
    private static class WakeLock {
        private static PowerManager.WakeLock sWakeLock = null;

        static synchronized void acquire(Context context) {
            if (sWakeLock != null) {
                sWakeLock.release();
            }
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            sWakeLock.acquire();
            Log.i(TAG, "wake lock acquire");
        }

        static synchronized void release() {
            if (sWakeLock != null) {
                sWakeLock.release();
                sWakeLock = null;
            }
            Log.i(TAG, "wake lock release");
        }
    }

    /**
     * Resolves a picker result on a pool thread and then starts or extends a manual send;
     * requestCode 1 reads the multiple-pick extra, 2 a single pick.
     */
    public void checkSendList(Intent data, int requestCode) {
        mCheckSendListTask = new CheckSendListTask();
        Object[] params = {data, requestCode};
        mCheckSendListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private class CheckSendListTask extends AsyncTask<Object, Void, ArrayList<SAGalleryLocalImage>> {
        private int mPreStatus;
        @Override
        protected void onPreExecute() {
            Log.i(TAG, "CheckSendListTask onPreExecute");
            // An idle or finished batch is cleared before the new one. During SENDING, LOW_MEMORY
            // or FAILED the list is kept so results can be appended.
            if (getSendStatus() != TransferState.SENDING &&
                    getSendStatus() != TransferState.LOW_MEMORY &&
                    getSendStatus() != TransferState.FAILED &&
                    mLocalImages != null) {
                mLocalImages.clear();
                notifyFileProgress(ACTION_UPDATEIMAGELIST);
            }
            // PREPARING while resolving keeps the self-stop timer rescheduling; onPostExecute
            // restores the previous status.
            mPreStatus = getSendStatus();
            setSendStatus(TransferState.PREPARING);
            if (mNotifyManager != null) {
                mNotifyManager.cancel(1);
            }
            super.onPreExecute();
        }

        @Override
        protected ArrayList<SAGalleryLocalImage> doInBackground(
                Object... args) {
            Log.i(TAG, "CheckSendListTask doInBackground");
            Thread.currentThread().setName("THR:SAGalleryCheckSendListTask");
            ArrayList<SAGalleryLocalImage> localImages = null;
            Intent data = (Intent) args[0];
            int requestCode = (Integer) args[1];
            SAGalleryLoggerUtil.insertLog(mContext, "1001");
            try {
                switch (requestCode) {
                case 1: {
                    Log.i(TAG, "Pick By MULTIPLE_PICK ");
                    // requestCode 1 reads a list of selected items under "selectedItems"; an empty
                    // or missing list yields null.
                    ArrayList uriList = (ArrayList) data.getExtras().get("selectedItems");
                    if (uriList == null || uriList.size() == 0)  {
                        Log.i(TAG, "UriList data is null!");
                        return null;
                    }

                    Log.d(TAG, "uriList size  =  " + uriList.size());
                    SAGalleryLoggerUtil.insertLog(mContext, "G041", null, String.valueOf(uriList.size()));
                    localImages = SAGalleryLocalImageList.getUritoLocalImageList(mContext, uriList);

                    Log.i(TAG, "localImages size  =  " + localImages.size());
                    if (localImages == null || localImages.size() == 0) {
                        Log.i(TAG, "paths is empty!");
                        return null;
                    }
                    break;
                }
                case 2: {
                    Log.i(TAG, "Pick By ACTION_PICK ");
                    localImages = SAGalleryLocalImageList.getLocalImageList(mContext, data);
                    break;
                }
                default: {
                    Log.e(TAG, "Unknow requestCode Code : " + requestCode);
                    return null;
                }
                }
            } catch (Exception e) {
                // Any failure while resolving yields null, which onPostExecute treats as nothing
                // to send.
                e.printStackTrace();
                return null;
            }
            return localImages;
        }

        @Override
        protected void onPostExecute(ArrayList<SAGalleryLocalImage> result) {
            Log.i(TAG, "CheckSendListTask onPostExecute");
            showToast(R.string.sagallery_image_begin_copying_toast);
            setSendStatus(mPreStatus);
            // A busy batch gets the new images appended; otherwise a new manual send starts.
            if (result != null && result.size() != 0) {
                if (getSendStatus() != TransferState.SENDING &&
                        getSendStatus() != TransferState.LOW_MEMORY &&
                        getSendStatus() != TransferState.FAILED) {
                    performManualSend(result);
                } else {
                    addSendFiles(result);
                }
                notifyFileProgress(ACTION_UPDATEDIALOG);
                notifyFileProgress(ACTION_UPDATEIMAGELIST);
            } else {
                if (mNotifyManager != null) {
                    mNotifyManager.cancel(1);
                }
                // With nothing to send, the UI is told to finish only if no batch has started
                // sending.
                if (!mAlreadySentFile) {
                    notifyFileProgress(ACTION_FINISH);
                }
                showToast(R.string.sagallery_image_no_share_data1);
            }
            SAGalleryTransferDialogUtility.getInstance().dismissAllDialog();
        }

        @Override
        protected void onCancelled() {
            Log.i(TAG, "CheckSendListTask onCancelled");
            super.onCancelled();
        }
    }

    /**
     * Schedules the socket close 2 s later (only if a socket exists) and wakes any thread waiting
     * on a duplicate dialog.
     */
    private void closeConnection() {
        Log.i(TAG, "closeConnection");
        if (mSocket != null) {
            if(mCloseSocketHandler == null) {
                mCloseSocketHandler = new Handler();
                mCloseSocketHandler.postDelayed(mCloseSocketRunnable, AUTO_RETRY_DELAY_MILLIS_DEFAULT);
            } else {
                mCloseSocketHandler.postDelayed(mCloseSocketRunnable, AUTO_RETRY_DELAY_MILLIS_DEFAULT);
            }
        }
        releaseReplaceDialog();
    }

    /**
     * Sets the stop flag and wakes a thread blocked in showReplaceConfirmDialog, so
     * filterLocalImages returns.
     */
    private void releaseReplaceDialog() {
        if (mRunnable != null) {
            cloceRunnableReplace = true;
            synchronized (mRunnable) {
                try {
                    mRunnable.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setNeedCloseConnection(boolean mNeedCloseConnection) {
        isNeedCloseConnection = mNeedCloseConnection;
    }

    /**
     * Walks the duplicates reported by the peer. For each one it shows the replace dialog and
     * blocks until the user answers, unless an apply-to-all choice was made, then drops the image
     * when replacing was declined. Example: three duplicates and "cancel_all" on the first drop
     * all three with one dialog. The stop flag ends the walk without sending; otherwise the
     * remaining list is sent, or the batch finishes empty.
     */
    private void filterLocalImages()
    {
        cloceRunnableReplace = false;
        isApplyToAll = false;
        if(mExistInGearImages.size() == 0) {
            sendFilesToPeerByOne(curPeerAgent);
        } else {
            for (int i = 0; i < mExistInGearImages.size(); i++) {
                // A cancel or connection close while the previous dialog waited ends the walk
                // here.
                if(cloceRunnableReplace) return;
                if(!isApplyToAll) {
                    Log.i(TAG, "filterLocalImages setSendStatus SHOWING_REPLACE_DIALOG");
                    setSendStatus(TransferState.SHOWING_REPLACE_DIALOG);
                    showReplaceConfirmDialog(i);
                }

                // isNeedReplace keeps the last answer, so after an apply-to-all choice it is
                // reused for every remaining duplicate.
                if (!isNeedReplace) {
                    removeDuplicatedImages(mExistInGearImages.get(i).path);
                }
            }
            if(cloceRunnableReplace) return;
            if (mLocalImages.size() > 0) {
                sendFilesToPeerByOne(curPeerAgent);
            } else {
                mTotalcount = 0;
                finishTransfer();
            }
        }
    }

    /**
     * Removes the first image with this path; later entries with the same path stay.
     */
    private void removeDuplicatedImages(String duplicateImage) {
        int size = mLocalImages.size();
        for (int j = 0; j < size; j++) {
            if (mLocalImages.get(j).path.equals(duplicateImage)) {
                mLocalImages.remove(j);
                break;
            }
        }
    }

    /**
     * Posts the dialog request 100 ms ahead and waits on mRunnable while holding its lock. wait
     * releases the lock, so the receiver can enter and notify.
     */
    private void showReplaceConfirmDialog(int duplicateIndex){
        if (!isApplyToAll) {
            synchronized (mRunnable) {
                mRunnable.run();
                mReplaceHandler.sendEmptyMessageDelayed(duplicateIndex, 100);
                try {
                    mRunnable.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setReplaceImagePath(String replaceImagePath){
        mReplaceImagePath = replaceImagePath;
    }

    public String getReplaceImagePath() {
        return mReplaceImagePath;
    }

    /**
     * Ends a batch: it cancels outstanding transfers, runs the shared teardown, tells the peer it
     * completed (plus the count when any file arrived), marks COMPLETED and resets the latches. A
     * partial batch shows the failed toast, and a restart requested during sending starts the next
     * auto sync.
     */
    private void finishTransfer(){
        synchronized(mSendId) {
            if ((mSAFileTransfer != null) && (mSendId.isEmpty() == false)) {
                Set<Integer> keys = mSendId.keySet();
                for (int key : keys) {
                    Log.w(TAG, "cancel id : " + key);
                    try {
                        if (key != mFileCmpltdID) {
                            mSAFileTransfer.cancel(key);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "wrong id : " + key);
                    }
                }
            }
            mSendId.clear();
        }

        cancelSendOperation();
        sendMessageSendStopIndication("complete");
        if (mSentFileCount > 0) {
            sendMessageSendEndIndication();
        }
        setSendStatus(TransferState.COMPLETED);
        mSendFilesByOne = false;
        isApplyToAll = false;
        mAlreadySentFile = false;

        if(mSentFileCount < mTotalcount){
            showToast(R.string.sending_failed);
        }

        if(mNeedStartAutoSyncAfterCompleted){
            Log.i(TAG, "By requesting start autosync while sending, Re-start AutoSync");
            mNeedStartAutoSyncAfterCompleted = false;
            performAutoTransfer(MSG_START_IND);
        }
    }

    public boolean isPowerSavingMode(){
        return isPowerSavingMode;
    }

    /**
     * Ascending by modifyDate; equal dates compare as 0.
     */
    private static class DateComparator implements Comparator<SAGalleryLocalImage> {
        @Override
        public int compare (SAGalleryLocalImage object1, SAGalleryLocalImage object2)
        {
            return (object1.modifyDate > object2.modifyDate ? 1 : (object1.modifyDate == object2.modifyDate ? 0 : -1));
        }
    }

    /**
     * Socket class the agent uses for service connections; its callbacks feed errors, incoming
     * control messages and connection loss into the service.
     */
    class FTSenderConnection extends SASocket {
        public FTSenderConnection() {
            super(FTSenderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int errorCode) {
            Log.e(TAG, "onError");
            // Socket errors reach the shared error path with code 0.
            handleErrorProcess(ErrorType.SOCKET, 0);
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            Log.i(TAG, "onReceive");
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                Log.i(TAG, "onReceive - directboot : just return. do nothing");
                return;
            }
            try {
                // Messages are decoded as UTF-8 and handled only when auto sync is supported or a
                // manual send is active.
                if (SAGalleryAppFeatures.isSupoortAutoSync() || mSendMode == TransferMode.MANUAL) {
                    onDataAvailableOnChannel(new String(data, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onServiceConnectionLost(int reason) {
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                Log.i(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }
            Log.e(TAG, "onServiceConnectionLost id : " + reason);
            // Records the socket's current state, wakes a waiting dialog loop, drops the
            // file-transfer object, shows the canceled summary, disconnects Wi-Fi Direct and
            // releases the agent. Forgetting the peer makes the next send search again.
            isServConnected = isConnected();
            releaseReplaceDialog();
            unregisterSAFileTransfer();
            showNotification(TransferState.CANCELED);
            if (mWifiDirectManager != null) {
                Log.i(TAG, "onServiceConnectionLost disconnect");
                mWifiDirectManager.disconnect();
            }
            releaseAgent();
            mPeerAgent = null;
        }
    }
}
