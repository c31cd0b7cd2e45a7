/*
 * Receives files pushed from a connected accessory peer, stores them in the device's pictures
 * storage, and exchanges JSON control messages over the same socket connection. The peer first
 * announces a file count, which this agent acknowledges and uses to start a progress notification.
 * Each incoming file is accepted into the app's private files directory, copied to a
 * Pictures/Gear, Pictures/Watch or app external directory, deleted from private storage and handed
 * to the media scanner. The file-transfer callbacks, the channel message handler and the socket
 * callbacks share mReceiveStatus, mTransfering and isOngoingNotificationDone to decide when the
 * notification is finished or cancelled. A self-stop timer on its own handler thread releases the
 * agent after a minute without an active receive.
 */
package com.samsung.accessory.goproviders.sagallery.service;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.accessory.goproviders.sagallery.SAGalleryTransferSendActivity;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImage;
import com.samsung.accessory.goproviders.sagallery.datamodel.SAGalleryTransferServiceImpl;
import com.samsung.accessory.goproviders.sagallery.notification.SAGalleryNotificationController;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryResizeUtil;
import com.samsung.accessory.goproviders.samusictransfer.ui.TransferMainActivity;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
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
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the accessory agent that owns the sockets and as the file transfer event listener,
 * so SAFileTransfer callbacks and socket callbacks all update the same fields.
 */
public class SAGalleryReceiverFTService extends SAAgentV2 implements SAFileTransfer.EventListener {
    private static final String TAG = SAGalleryReceiverFTService.class.getSimpleName();
    /**
     * Idle period of 60000 ms (one minute), used both for the first self-stop and for each re-arm
     * while a receive is in progress.
     */
    private static final int SELF_STOP_TIMEOUT_PERIODICALLY = 60000;
    /**
     * Holding area used only when isWatchStringDevice is true: an existing file with the incoming
     * name is moved here before the new copy arrives, then deleted or moved back depending on the
     * outcome.
     */
    private static final String TEMP_RECEIVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.samsung.android.gearoplugin/sagallery_receive_image_tmp/";
		/**
		 * Destination for received images when isWatchStringDevice is false; the manual-start
		 * duplicate check also looks here.
		 */
		public static final String PICTURES_GEAR_DIR = Environment.getExternalStorageDirectory().getPath()+ File.separator + Environment.DIRECTORY_PICTURES + "/Gear";
		public static final String PICTURES_WATCH_DIR = Environment.getExternalStorageDirectory().getPath()+ File.separator + Environment.DIRECTORY_PICTURES + "/Watch";
    /**
     * Compared against the accessory transport type to decide which of the two socket fields a
     * connection belongs to.
     */
    public static final int TRANSPORT_WIFI = 1;
    public static final int TRANSPORT_BT = 2;
    /**
     * Stop reasons passed to the notification controller's transferDone.
     */
    public static final int TRANSFERSTOP_COMPLETE = 1;
    public static final int TRANSFERSTOP_CANCEL = 2;
    public static final int TRANSFERSTOP_NOTENOUGH_SPACE = 3;
    /**
     * Bluetooth-transport socket; it is the only socket used to send replies, and progress is
     * shown only while it is set.
     */
    private SASocket mSocket;
    private SASocket mWiFiSocket = null;
    private SAFileTransfer mSAFileTransfer = null;
    private Context mContext;
    private HandlerThread mSelfStopHandlerThread = null;
    private Handler mSelfStopHandler = null;
    /**
     * True from the first transfer-count message until the batch ends, so later count messages
     * enlarge the current notification instead of starting a new one.
     */
    private boolean mTransfering = false;
    /**
     * Name of a file that receiveFile moved into TEMP_RECEIVE_DIR, kept so that
     * onTransferCompleted and destroy can delete or restore it; null when nothing was moved.
     */
    private String mExistFileName = null;
    /**
     * Destination directory chosen by the latest receiveFile call; onTransferCompleted copies the
     * received file here.
     */
    private String mSaveFilePath = null;
    private SAGalleryNotificationController mGalleryNoti;
    /**
     * False while a batch notification is open, that is, after a transfer-count message and before
     * a completion or cancel marks it done.
     */
    private boolean isOngoingNotificationDone = true;
    /**
     * Holds the ReceiverState numbers: 1 idle, 2 receiving, 3 completed or cancelled.
     */
    private int mReceiveStatus = 1;
    private final Handler mWakeHandler = new Handler();
    private SocketThread mSocketThread;
    private final Handler mDismissKeyguardHandler = new Handler();
    /**
     * Transaction id from the latest count or command request, echoed back in acknowledgement and
     * command-response messages; -1 until one arrives.
     */
    private int mCurrentTransactionId = -1;

    /**
     * Keeps the agent alive only while receiving. For example, after a transfer-count message sets
     * status 2, each 60000 ms firing just reposts itself, and the first firing after the status
     * becomes 1 or 3 releases the agent.
     */
    private final Runnable mSelfStopTimer = new Runnable(){
        @Override
        public void run() {
            if (mSelfStopHandler !=null && mReceiveStatus ==2){
                Log.i(TAG, "mSelfStopTimer - Receiving status. Wait for "+SELF_STOP_TIMEOUT_PERIODICALLY+"ms");
                mSelfStopHandler.postDelayed(mSelfStopTimer, SELF_STOP_TIMEOUT_PERIODICALLY);
            }else{
                Log.i(TAG, "mSelfStopTimer - Not Receiving status. Stop service");
                releaseAgent();
            }
        }
    };

    /**
     * Pushes the pending self-stop a full period into the future. It is called on each channel
     * message and transfer request, so activity postpones shutdown; it does nothing before
     * scheduleSelfStop has created the handler.
     */
    private void resetSelfStopTimer(){
        if (mSelfStopHandler != null){
            mSelfStopHandler.removeCallbacks(mSelfStopTimer);
            mSelfStopHandler.postDelayed(mSelfStopTimer, SELF_STOP_TIMEOUT_PERIODICALLY);
        }
    }

    private void scheduleSelfStop(int timeout){
        Log.w(TAG, "scheduleSelfStop");
        // Creates the handler thread lazily on first use, so repeated calls reuse one thread and
        // one handler.
        if (mSelfStopHandlerThread == null || mSelfStopHandler == null){
            mSelfStopHandlerThread = new HandlerThread("THR:SAGalleryReceiverHandlerThread");
            mSelfStopHandlerThread.start();

            final Looper looper = mSelfStopHandlerThread.getLooper();
            // getLooper waits until the started thread has a looper and returns null only if the
            // thread is no longer alive, so the handler can stay null here.
            if (looper != null) {
                mSelfStopHandler = new Handler(looper);
            }
        }

        if (mSelfStopHandler != null){
            // Removing first keeps at most one pending timer at a time.
            mSelfStopHandler.removeCallbacks(mSelfStopTimer);
            mSelfStopHandler.postDelayed(mSelfStopTimer, timeout);
        }
    }

    /**
     * Registers FTReceiverConnection as the socket class the agent instantiates for its
     * connections, then runs setup at once.
     */
    public SAGalleryReceiverFTService(Context context) {
        super(SAGalleryReceiverFTService.class.getName(), context, FTReceiverConnection.class);
        mContext = context;
        create();
    }

    /**
     * Replaces the passed context with the application context, sets up the file transfer object
     * and the notification controller, and arms the first one-minute self-stop.
     */
    public void create() {
        Log.i(TAG, "SAGalleryReceiverFTService onCreate");
        mContext  = this.getApplicationContext();
        createFileTransfer();
        mGalleryNoti = new SAGalleryNotificationController(mContext);
        mGalleryNoti.onInit();
        scheduleSelfStop(SELF_STOP_TIMEOUT_PERIODICALLY);
    }

    /**
     * Tears down in the order sockets, file transfer, self-stop thread, then temp files, so a
     * displaced file is restored only after the connections are closed.
     */
    public void destroy() {
        Log.i(TAG, "onDestroy");
        closeConnection();
        unregisterSAFileTransfer();
        if (mSelfStopHandlerThread !=null){
            mSelfStopHandlerThread.getLooper().quit();
            mSelfStopHandlerThread = null;
        }
        File tmpDir = new File(TEMP_RECEIVE_DIR);
        if(tmpDir.exists()){
            // A file still parked in the temp directory is moved back into the last save directory
            // before the directory is deleted, so the older copy is kept.
            if (mExistFileName != null && mSaveFilePath != null) {
                new File(TEMP_RECEIVE_DIR + mExistFileName).renameTo(new File(mSaveFilePath + File.separator + mExistFileName));
            }
            new SAGalleryResizeUtil(mContext).deleteDir(TEMP_RECEIVE_DIR);
        }
    }

    @Override
    public void releaseAgent() {
        destroy();
        super.releaseAgent();
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.i(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);
        // While the user is still locked (direct boot), connection results are ignored entirely
        // and no socket is stored.
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            Log.i(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
            return;
        }
        // Called when the service connection is established (success or already existing).
        if (result == 0 || result == 1029) {
            Log.i(TAG, "onServiceConnectionResponse result : " + result);

            if (socket != null) {
                int connectedSocketType = socket.getConnectedPeerAgent().getAccessory().getTransportType();
                Log.i(TAG,"Connected socket type = " + connectedSocketType);
                // Keeps at most one socket per transport: a new socket closes and replaces the
                // earlier one of the same type, and sockets of any other transport type are not
                // stored.
                switch (connectedSocketType) {
                    case TRANSPORT_WIFI:
                        if (mWiFiSocket != null) {
                            mWiFiSocket.close();
                        }
                        mWiFiSocket = socket;
                        break;
                    case TRANSPORT_BT:
                        if (mSocket != null) {
                            mSocket.close();
                        }
                        mSocket = socket;
                        break;
                }
            }
        } 
        else {
            // Any other result marks the receive as finished and cancels the notification.
            Log.e(TAG, "onServiceConnectionResponse errorCode : " +  result);
            mReceiveStatus  = 3;
            mGalleryNoti.onCancel();
        }
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        // Logs the requesting peer's identity; during direct boot the request is dropped without
        // reaching the superclass handler.
        String logs = "PeerAgent - id:" + peerAgent.getPeerId()+ " containerId:" + peerAgent.getContainerId()+
            " FriendlyName:" + peerAgent.getAppName()+ " Profile Version:" + peerAgent.getProfileVersion()+
            " PeerAccessory - Id:" + peerAgent.getAccessoryId();

        Log.i(TAG, "onServiceConnectionRequested peerAgent : " + logs);
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            Log.i(TAG, "onServiceConnectionRequested - directboot : just return. do nothing");
            return;
        }
        super.onServiceConnectionRequested(peerAgent);
    }

    /**
     * Creates the SAFileTransfer only once. It returns true when the object already exists or was
     * just created, and false when SDK initialisation throws; in that case the field stays null so
     * receiveFile can retry later.
     */
    private boolean createFileTransfer() {
        if (mSAFileTransfer == null) {
            SAft mSAft = new SAft();
            try {
                mSAft.initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                if (e.getType() == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
                    Log.e(TAG, "SsdkUnsupportedException DEVICE_NOT_SUPPORTED");
                } else if (e.getType() == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
                    Log.e(TAG, "SsdkUnsupportedException LIBRARY_NOT_INSTALLED");
                } else {
                    Log.e(TAG, "SsdkUnsupportedException e.getType() : " + e.getType());
                }
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Passes this agent both as owner and as event listener, which routes progress,
            // completion and request callbacks to the methods below.
            mSAFileTransfer = new SAFileTransfer(this, this);

            Log.e(TAG, "createFileTransfer : " + mSAFileTransfer);
        }
        return true;
    }

    /**
     * Only drops the reference; receiveFile recreates the object on the next request.
     */
    void unregisterSAFileTransfer() {
        if (mSAFileTransfer != null) {
            mSAFileTransfer = null;
        }
    }

    /**
     * Closes both transports and clears the fields, so later sends see null and are skipped.
     */
    public void closeConnection() {
        Log.i(TAG, "Closing connection, cannot write anymore data on the channel");
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
        if (mWiFiSocket != null) {
            mWiFiSocket.close();
            mWiFiSocket = null;
        }
    }

    @Override
    public void onProgressChanged(int id, int progress) {
        // Progress reaches the notification only while the Bluetooth socket is set; otherwise it
        // is only logged.
        if (mSocket != null){
            Log.i(TAG, "onProgressChanged transId : " + id + ", Progress : " + progress + " ,Update");
            mGalleryNoti.updateProgress(progress);
        }else{
            Log.i(TAG, "onProgressChanged transId : " + id + ", Progress : " + progress + " , Not Update");
        }
    }

    @Override
    public void onTransferCompleted(int id, String filePath, int errCode) {

        Log.i(TAG, "onTransferCompleted id : " + id + ", result : "  + errCode);
        // On success, the code resets progress, discards the parked older copy, copies the
        // received file from private storage to the save directory, deletes the private copy, then
        // scans it so the notification can link to its content Uri.
        if (errCode == SAFileTransfer.ERROR_NONE) {
        	if(mReceiveStatus == ReceiverState.RECEIVING){
                mGalleryNoti.updateProgress(0);
            }
            // When isWatchStringDevice is true, the new file replaces the one receiveFile moved
            // aside, so the parked copy is deleted.
            if (mExistFileName != null) {
                File f = new File(TEMP_RECEIVE_DIR+mExistFileName);
                if (f.exists()) {
                    f.delete();
                }
            }


            File oldFile = new File(filePath);
            // The destination name is the last path segment of the reported path; for example, a
            // path ending in "/photo(1).jpg" is saved as mSaveFilePath + "/photo(1).jpg".
            String[] sArray = filePath.split("/");
            final String fileName = mSaveFilePath + File.separator + sArray[sArray.length -1];
            File newFile = new File(fileName);
            try {
                // If the copy fails, the file counts as failed, and the private copy is left where
                // it is.
                FileUtils.copyFile(oldFile, newFile);
            } catch (IOException e) {
                e.printStackTrace();
                mGalleryNoti.onOneFileFailed();
                return;
            }

            if(oldFile.exists()){
                oldFile.delete();
            }
            new MediaScannerClient(mContext, fileName, new MediaScannerClient.ScanCompleteListener() {
                            @Override
                            public void onScanCompleted(Uri uri) {
                                mGalleryNoti.onOneFileCompleted(fileName, uri);
                                // Closes the batch either when the controller reports every file
                                // done or when a cancel has already set status 3. The stop type
                                // records which of the two happened, then the status, flags and
                                // notification are finalised.
                                if (mGalleryNoti.isTransferDone() || mReceiveStatus ==3) {
                                    int stopType = mReceiveStatus == 3 ? TRANSFERSTOP_CANCEL : TRANSFERSTOP_COMPLETE;
                                    mReceiveStatus = 3;
                                    mTransfering = false;
                                    mGalleryNoti.transferDone(stopType);
                                    isOngoingNotificationDone = true; 

                                }
                            }
                        });

            Log.i(TAG, "onTransferCompleted(" + filePath +") : ACTION_MEDIA_SCAN");

        } else {
            // On failure, the file counts as failed, any partial private copy is deleted, and a
            // parked file is moved back into the pictures directory.
            mGalleryNoti.onOneFileFailed();
            if (filePath != null) {
                File oldFile = new File(filePath);
                if (oldFile.exists())
                    oldFile.delete();
            }
            if (mExistFileName != null) {
                File oldfile = new File(TEMP_RECEIVE_DIR + mExistFileName);
				// The restore directory is recomputed from the device type rather than taken from
				// mSaveFilePath.
				String path = PICTURES_GEAR_DIR;
				if( SAGalleryAppFeatures.isWatchStringDevice(mContext)) {
					path = PICTURES_WATCH_DIR;
				}
                String newPath = path + File.separator + mExistFileName;
                if (oldfile.exists())
                    oldfile.renameTo(new File(newPath));
            }

        }
    }

    @Override
    public void onTransferRequested(int id, String filePath) {
        Log.i(TAG, "onTransferRequested");
        receiveFile(id, extractFileName(filePath), true);
        resetSelfStopTimer();
    }

    @Override
    public void onCancelAllCompleted(int cause) {
        Log.e(TAG, "onCancelAllCompleted: Error Code " + cause);
    }

    private String extractFileName(String filePath) {
        Log.i(TAG, "extractFilename from "+ filePath);
        // Returns the part after the last slash. With no slash, lastIndexOf gives -1 and the whole
        // string is returned, so "a/b.jpg" gives "b.jpg" and "b.jpg" stays "b.jpg".
        String fileName = filePath .substring(filePath.lastIndexOf("/")+1);
        Log.i(TAG, "extracted filename = "+ fileName);
        return fileName;
    }

    /**
     * Chooses the save directory, makes room for the incoming name, then receives into the app's
     * private files directory; onTransferCompleted later moves the file out. It returns without
     * receiving if the file transfer cannot be created, and rejects the request if the target
     * directory cannot be made.
     */
    public void receiveFile(int id, String fileName, boolean bAccept) {
        Log.i(TAG, "receiving file : transId: " + id + "fileName : " + fileName + "bAccept : " + bAccept);
        if (mSAFileTransfer == null) {
            Log.i(TAG, "mSAFileTransfer is null");
            if (!createFileTransfer()) {
                return;
            }
        }

		String targetDir;
        // On API 30 and later, zip files go to the app's external files directory instead of a
        // pictures directory.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && fileName.endsWith(".zip")){
            targetDir = mContext.getExternalFilesDir(null).toString();
        }else if (SAGalleryAppFeatures.isWatchStringDevice(mContext)) {
            targetDir = PICTURES_WATCH_DIR;
        }else{
            targetDir = PICTURES_GEAR_DIR;
        }
        // Stored for onTransferCompleted and destroy, which run later for this transfer.
        mSaveFilePath = targetDir;
        String targetFilePath = targetDir + File.separator + fileName;
        String receiveFileName = fileName;
        try {
            File file = new File(targetDir);
            if (!file.exists() && !file.isDirectory()) {
                Log.e(TAG, "create target dir :  " + file);
                file.mkdirs();
                if (!file.exists()) {
                    Log.e(TAG, "there is no target dir : " + "mkdir error " + file);
                    mSAFileTransfer.reject(id);
                    return;
                }
            }
            int cnt = 0;
            mExistFileName = null;
            File orignalFile = new File(targetFilePath);
            // When isWatchStringDevice is false, the old file is kept and the incoming one is
            // renamed; otherwise the old file is moved aside so the new one can take its name.
            if (!SAGalleryAppFeatures.isWatchStringDevice(mContext)) {
             // Append a counter to the original name until it no longer clashes with an existing file.
             while (orignalFile.exists()) {
                    Log.e(TAG, "Duplicated file name found : " + targetFilePath);
                    // For "photo.jpg" with photo.jpg and photo(0).jpg present, the loop tries
                    // photo(0).jpg, then photo(1).jpg, and stops there. A name without a dot gets
                    // the counter appended at the end, which keeps getFileName from receiving a
                    // name it cannot split.
                    String tempFileName = fileName.lastIndexOf(".") < 0 ? fileName + "(" + cnt + ")" :
                                          getFileName(fileName) + "(" + cnt + ")." +
                                          getFileExtension(fileName);
                    targetFilePath = targetDir + File.separator + tempFileName;
                    orignalFile = new File(targetFilePath);
                    receiveFileName = tempFileName;
                    cnt++;
                }
            } else {
                if (orignalFile.exists()) {
                    // Recorded so onTransferCompleted and destroy know which parked file to delete
                    // or restore.
                    mExistFileName = fileName;
                    String tempDir = TEMP_RECEIVE_DIR;
                    final File tmpDir = new File(tempDir);
                    if (tmpDir.exists() == false) {
                        tmpDir.mkdirs();
                    }
                    boolean bRename = orignalFile.renameTo(new File(tempDir  + fileName));
                    Log.i(TAG, " bRename : " + bRename);
                }
            }
        } catch (Exception e) {
            // An error while preparing directories is only logged, and the receive still goes
            // ahead with the names computed so far.
            e.printStackTrace();
        }
        
        // The file is first received into internal storage under the possibly renamed name; only a
        // successful onTransferCompleted moves it to mSaveFilePath.
        final String targetPath = mContext.getFilesDir().getPath() + File.separator + receiveFileName;
        try {
            if (bAccept) {
                mSAFileTransfer.receive(id, targetPath);
                
            } else {
                mSAFileTransfer.reject(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps one MediaScannerConnection per file: the constructor connects, the connected callback
     * starts the scan, and the completion callback reports the Uri and disconnects.
     */
    private static final class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public static interface ScanCompleteListener {
            public void onScanCompleted(Uri uri);
        }

        private MediaScannerConnection mMediaScannerConnection;
        private String mPath;
        private MediaScannerClient.ScanCompleteListener mScanCompleteListener;

        public MediaScannerClient(Context context, final String mPath, final MediaScannerClient.ScanCompleteListener mScanCompleteListener) {
            super();
            this.mPath = mPath;
            this.mScanCompleteListener = mScanCompleteListener;
            mMediaScannerConnection = new MediaScannerConnection(context, this);
            mMediaScannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            Log.i(TAG, "MediaScannerClient - onMediaScannerConnected");
            // A null MIME type lets the scanner infer the type from the file extension.
            mMediaScannerConnection.scanFile(mPath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.i(TAG, "MediaScannerClient - onScanCompleted");
            // The listener runs before the disconnect, so the connection closes only after the Uri
            // has been handed over.
            mScanCompleteListener.onScanCompleted(uri);
            mMediaScannerConnection.disconnect();
        }
    }

    /**
     * Dispatches one JSON control message by its msgId, and unknown ids are ignored. Text that is
     * not valid JSON or lacks msgId raises JSONException, which is only logged.
     */
    public void onDataAvailableOnChannel(final String strMsg) {
        // Any message counts as activity and postpones the self-stop.
        resetSelfStopTimer();
        try {
            JSONObject jsonData = new JSONObject(strMsg);
            String msgId = jsonData.getString("msgId");
            Log.i(TAG, "onDataAvailableOnChannel msg id : " + msgId);
            if ("sacamera-transfer-cnt".equals(msgId)) {
                SAGalleryTransferServiceImpl.TransferCountMsg msg = new SAGalleryTransferServiceImpl.TransferCountMsg();
                msg.fromJSON(jsonData);

                // Status 2 keeps the self-stop timer re-arming until the batch ends.
                mCurrentTransactionId = msg.getTransactionId();
                mReceiveStatus = 2;

                Log.i(TAG, "SACAMERA_TRANSFER_CNT(" + msg.getTransferCount() + ")");
                sendTransferCountAckMsg();
                // The first count of a batch starts the notification with that total; a count that
                // arrives mid-batch only updates the total.
                if (!mTransfering) {
                    mTransfering = true;
                    mGalleryNoti.transferStart(msg.getTransferCount());
                } else {
                    mGalleryNoti.updateMaxFileCount(msg.getTransferCount());
                }
                isOngoingNotificationDone = false;
                Log.i(TAG, "onDataAvailableOnChannel mTransfering :  " +  mTransfering);

            } else if ("sacamera-transfer-done".equals(msgId)) {
                SAGalleryTransferServiceImpl.TransferDoneMsg msg = new SAGalleryTransferServiceImpl.TransferDoneMsg();
                msg.fromJSON(jsonData);
                if (msg.getReason() == 1) {//Succesful transfer done
                    Log.i(TAG, "Transfer done successful,set the notification in onTransferCompleted method");
                    return;
                }
                // A done message with any other reason is treated as a cancellation, and the batch
                // closes at once with TRANSFERSTOP_CANCEL.
                mReceiveStatus = 3;
                mTransfering = false;
                mGalleryNoti.transferDone(TRANSFERSTOP_CANCEL);
                isOngoingNotificationDone = true;

            } else if ("sacamera-start-req".equals(msgId)) {
                handleMessageLaunchSettingRequest();
            } else if ("gallerytransfer-cmd-req".equals(msgId)) {
                SAGalleryTransferServiceImpl.GalleryTransferCmdReqMsg msg = new SAGalleryTransferServiceImpl.GalleryTransferCmdReqMsg(jsonData);
                mCurrentTransactionId = msg.getTransactionId();
                    // Opening the send dialog wakes the screen. A full wake lock with a 5000 ms
                    // timeout is released after 3000 ms, the keyguard dismissal runs after 100 ms,
                    // and the activity starts in a new task because the context is not an
                    // activity.
                    if (msg.getCommand().equals("open-dialog-send-media")) {
                        WakeLock.acquire(mContext);
                        mWakeHandler.postDelayed(new Runnable() {
                            public void run() {
                                WakeLock.release();
                            }
                        }, 3000);
                        mDismissKeyguardHandler.postDelayed(new Runnable() {
                            public void run() {
                                dismissKeyguard();
                            }
                        }, 100);
                        Intent intent = new Intent(mContext, TransferMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mContext.startActivity(intent);
                    }
                // The response, which echoes the command and transaction id, goes only over the
                // Bluetooth socket; with no socket, no reply is sent.
                if (mSocket != null) {
                    try {
                        SAGalleryTransferServiceImpl.GalleryTransferCmdResMsg msg1 = new SAGalleryTransferServiceImpl.GalleryTransferCmdResMsg(msg.getCommand());
                        msg1.setTransactionId(mCurrentTransactionId);
                        mSocketThread = new SocketThread(msg1.toJSON().toString());
                        mSocketThread.start();
                        Log.i(TAG, "[Phone -> Gear] Send gallerytransfer-cmd-res msg");
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                        Log.e(TAG, "[Phone -> Gear] Fail to send gallerytransfer-cmd-res msg");
                        return;
                    }
                }
            }else if ("gallerytransfer-gear-manual-start-ind".equals(msgId)){

                 // Replies with the listed images that already exist in the pictures directory
                 // under the same file name and byte length, so the peer learns which ones are
                 // already present.
                 SAGalleryTransferServiceImpl.DuplicateListMsg msg =  new SAGalleryTransferServiceImpl.DuplicateListMsg("gallerytransfer-gear-manual-start-ind");
                 Log.i(TAG,jsonData.toString());
                 msg.fromJSON(jsonData);
                 List<SAGalleryLocalImage> receivedList = msg.getImages();
                List<SAGalleryLocalImage> responseList = new ArrayList<SAGalleryLocalImage>();
                 if(receivedList != null){
                     for(SAGalleryLocalImage image:receivedList){
                         if(image.path != null){
                             // A path ending in a slash gives an empty name, and that entry is
                             // skipped.
                             String Filename = image.path.substring(image.path.lastIndexOf("/")+1);
                             if(Filename != null && !Filename.isEmpty()){
                                 String targetDir;
                                 if (SAGalleryAppFeatures.isWatchStringDevice(mContext)) {
                                     targetDir = PICTURES_WATCH_DIR;
                                 } else {
                                     targetDir = PICTURES_GEAR_DIR;
                                 }
                                 final String targetPath = targetDir + File.separator + Filename ;
                                 File duplicateFile = new File(targetPath);
                                 if(duplicateFile.exists() && duplicateFile.length() == image.size) {
                                     //This is duplicate file and compare file size
                                     responseList.add(image);
                                 }
                             }
                         }
                     }
                 }
              // Sent even when the list is empty or the message had no images, so the peer gets a
              // response whenever the socket is present.
              sendDuplicateListMsg(responseList) ;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Acknowledges a transfer-count message with the current transaction id on a new SocketThread;
     * skipped when the Bluetooth socket is absent.
     */
    public void sendTransferCountAckMsg() {
        Log.i(TAG, "sendTransferCountAckMsg : ");
        if (mSocket != null) {
            SAGalleryTransferServiceImpl.TransferCountAckMsg msg = new SAGalleryTransferServiceImpl.TransferCountAckMsg();
            msg.setTransactionId(mCurrentTransactionId);
            try {
                mSocketThread  =new SocketThread(msg.toJSON().toString());
                mSocketThread.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void sendDuplicateListMsg(List<SAGalleryLocalImage> duplicateList) {
        Log.i(TAG, "sendDuplicateListMsg");
        if(mSocket == null) {
            Log.e(TAG,"write failed  socket is null ");
            return;
        }
        // The enable or disable flag reflects whether any duplicate was found.
        SAGalleryTransferServiceImpl.DuplicateListMsg msg = new SAGalleryTransferServiceImpl.DuplicateListMsg("gallerytransfer-gear-manual-start-rsp", "success", duplicateList.size()>0?"enable":"disable", duplicateList);
        try {
            mSocketThread = new SocketThread(msg.toJSON().toString());
            mSocketThread.start();
        } catch (JSONException e) {
            Log.i(TAG, "Unable to send for imagelist");
        }
    }

    /**
     * Returns the name before the last dot, so "a.b.jpg" gives "a.b". The name must contain a dot,
     * because substring(0, -1) throws.
     */
    public static String getFileName(String filePathWithExtension) {
        int extensionPos = filePathWithExtension.lastIndexOf(".");
        String filename = filePathWithExtension.substring(0, extensionPos);
        Log.i(TAG, "getFileName = " + filename);
        return filename;
    }

    /**
     * Returns the text after the last dot, so "a.b.jpg" gives "jpg"; without a dot the whole
     * string comes back.
     */
    public static String getFileExtension(String filePathWithExtension) {
        int pos = filePathWithExtension.lastIndexOf(".");
        String fileExtension = filePathWithExtension.substring(pos + 1);
        Log.i(TAG, "fileExtension = " + fileExtension);
        return fileExtension;
    }


    /**
     * Starts the send activity from a non-activity context, which requires FLAG_ACTIVITY_NEW_TASK;
     * CLEAR_TOP clears activities above an existing instance, and ShowOnDevice is passed as true.
     */
    private void handleMessageLaunchSettingRequest() {
        Intent it = new Intent(mContext, SAGalleryTransferSendActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("ShowOnDevice", true);
        mContext.startActivity(it);
    }

    /**
     * Holds at most one process-wide wake lock; both methods are synchronized so the static field
     * is read and replaced under one lock.
     */
    private static class WakeLock {
        private static PowerManager.WakeLock sWakeLock;

        static synchronized void acquire(Context context) {
            // A previous lock is released before a new one replaces it, so repeated requests do
            // not stack.
            if (sWakeLock != null) {
                sWakeLock.release();
            }
            PowerManager powerManager =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    TAG);
            // The 5000 ms timeout lets the lock lapse on its own even if release never runs.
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
        KeyguardManager keyguardManager =
                (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(keyguardManager);
    }

    /**
     * Names for the 1, 2 and 3 values stored in mReceiveStatus.
     */
    public interface ReceiverState {
        public int IDLE = 1;
        public int RECEIVING = 2;
        public int COMPLETED = 3;
    }

    /**
     * Socket class the agent creates for each connection; its callbacks feed the message handler
     * and run cleanup on the outer agent's shared state.
     */
    class FTReceiverConnection extends SASocket {
        public FTReceiverConnection() {
            super(FTReceiverConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            // A channel error ends everything: status 3, file transfer dropped, notification
            // cancelled and agent released.
            Log.e(TAG, "onError");
            mReceiveStatus = 3;
            unregisterSAFileTransfer();
            mGalleryNoti.transferDone(TRANSFERSTOP_CANCEL);
            releaseAgent();
        }

        @Override
        public void onReceive(int channelId, final byte[] data) {
            Log.i(TAG, "[Gear -> Phone] onReceive");
            // Messages are ignored while the user is locked; otherwise they are decoded as UTF-8
            // text and dispatched as JSON.
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                Log.i(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }
            String strTmessage;
            try {
                strTmessage = new String(data, "UTF-8");
                onDataAvailableOnChannel(strTmessage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onServiceConnectionLost(int reason) {
            Log.i(TAG, "onServiceConnectionLost id : " + reason);
            if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
                Log.i(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
                return;
            }
            // A field is cleared only if it still refers to this socket, so losing an older socket
            // that was already replaced does not drop the current one.
            int connectedSocketType = getConnectedPeerAgent().getAccessory().getTransportType();
            Log.i(TAG,"Disconnected socket type = " + connectedSocketType);
            switch (connectedSocketType) {
                case TRANSPORT_WIFI:
                    if (mWiFiSocket == this) {
                        mWiFiSocket.close();
                        mWiFiSocket = null;
                    }
                    break;
                case TRANSPORT_BT:
                    if (mSocket == this) {
                        mSocket.close();
                        mSocket = null;
                    }
                    break;
            }
            mTransfering = false;
            // The batch is cancelled when a receive was in progress and no Bluetooth socket
            // remains, or when a batch notification is still open; in both cases the open flag is
            // then cleared.
            if ((mReceiveStatus ==2 && mSocket ==null)|| !isOngoingNotificationDone){
                mReceiveStatus = 3;
                mGalleryNoti.transferDone(TRANSFERSTOP_CANCEL);
            }
            isOngoingNotificationDone = true;
        }
    }

    /**
     * Sends one message on the Bluetooth socket away from the calling thread; a new thread is made
     * for each message, and mSocketThread keeps only the latest.
     */
    class SocketThread extends Thread {
        private String mData;

        public SocketThread(String data) {
            super("THR:SAGallerySocketReceiverThread");
            mData = data;
        }

        @Override
        public void run() {
            super.run();
            try {
                Log.i(TAG, "mConnectionHandler connected : " + mSocket.isConnected());
                // Every message goes out on channel id 4444, and send failures are only logged.
                mSocket.send(4444, mData.getBytes());
                Log.i(TAG, "Send data : " + mData);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
