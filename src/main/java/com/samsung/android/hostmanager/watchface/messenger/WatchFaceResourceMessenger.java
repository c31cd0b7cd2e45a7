/*
 * Fetches watch face preview resources from a connected wearable, unpacks them into
 * per-device-type folders and records the result in shared preferences. A request from
 * sendRequestWatchFaceResource arms a timeout; the wearable then offers a file through
 * fileTransferListener, which saves it as resource.arch and hands it to one of two decompress
 * paths depending on whether the wearable supports full-resource requests. Each path ends in
 * sendResponseWatchFaceResource, which updates preferences, broadcasts the outcome and may
 * re-request on failure. State shared across callbacks lives in fields: the current device id, the
 * active transaction id (-1 for none), a ready flag that allows one transfer at a time, and
 * counters that stop retries. Several incoming messages also trigger a bezel request, whose reply
 * is saved as the bezel image preference.
 */
package com.samsung.android.hostmanager.watchface.messenger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Decompress;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class WatchFaceResourceMessenger extends WatchFaceResourceMessengerBase {
    private static final String TAG = WatchFaceResourceMessenger.class.getSimpleName();

    /**
     * Versioned names are this prefix, a non-empty part, then RES_FILE_EXT; for example
     * resource_12.zip passes isValidName and yields version "12".
     */
    private static final String RES_FILE_NAME = "resource_";
    private static final String OLD_RES_FILE_NAME = "resource.zip";
    private static final String FULL_RES_FILE_NAME = "full_resource.zip";
    /**
     * Every accepted transfer is stored under this one name, and onTransferComplete rejects a
     * finished file with any other name.
     */
    private static final String RES_FILE_NAME_FOR_SAVE = "resource.arch";
    private static final String RES_FILE_EXT =".zip";

    private static final String BEZEL_REQUEST_TYPE_DEFAULT = "watch-bezel-type";

    private static final String JSON_BEZEL_TYPE = "bezel_type";
    /**
     * Unzip failures end the transfer cycle once they reach 3; a full-resource wearable gets at
     * most 10 failed responses before the cycle is given up.
     */
    private static final int MAX_UNZIP_FAIL_RETRIES = 3;
    private static final int MAX_FULL_RESOURCE_FAIL_RETRIES = 10;

    /**
     * 2 * 60 * 1000 = 120000 ms: the time allowed from sending a request until the wearable offers
     * the file.
     */
    private static final int FILE_REQUEST_TIMEOUT = 2 * 60 * 1000;
    /**
     * 10 * 60 * 1000 = 600000 ms, restarted on every progress update, so it bounds the gap between
     * updates rather than the whole transfer.
     */
    private static final int FILE_TRANSFER_TIMEOUT = 10 * 60 * 1000;

    private static final String PREVIEW_FOLDER = "clock_preview" + File.separator;
    private  static final String TEMP_DIR_FOLDER = "tmp_resource_dir" + File.separator;

    /**
     * These values are written to preferences, compared in updatePref and sent back to the
     * wearable on the legacy path.
     */
    private static final String STATE_FT_SUCCESS = "success";
    private static final String STATE_FT_FAILED = "failure";
    private static final String STATE_FT_INPROGRESS = "progress";
    private OnReceiveWatchFaceResourceListener mOnReceiveWatchFaceResourceListener;

    /**
     * The timer runs on the main looper, and because one runnable instance is reused, setTimer can
     * replace any pending timeout by removing that instance first.
     */
    private Handler mFileRequestTimerHandler = null;
    private FileRequestTimerTask mFileRequestTimerTask = null;

    private String mDeviceType = null;
    /**
     * Set by checkWatchfaceResourceVersion when an update is needed, then stored by updatePref as
     * the loaded version when a transfer succeeds.
     */
    private String mVersionToInstall = null;
    /**
     * True while idle; cleared when a file is accepted in onFileRequested and set again by
     * sendResponseWatchFaceResource, the disconnect handler or the retry cutoffs.
     */
    private boolean mResourceTransferReady;
    /**
     * Updated by requests, incoming messages and connection events; most methods read it instead
     * of taking a device id.
     */
    private String mDeviceId;
    /**
     * -1 means no transfer is in progress, and callbacks carrying any other id are ignored.
     */
    private int mTransactionId = -1;
    /**
     * Reset on every request for legacy wearables, but only on connect and disconnect for
     * full-resource wearables.
     */
    private int mUnzipFailCounter = 0;
    private int mFullResourceFailCounter = 0;


    /**
     * Transfer callbacks from the socket; they are tied to this instance's fields and only act on
     * the transaction stored in mTransactionId.
     */
    private final HMSAPSASocket.FileTransfer fileTransferListener = new HMSAPSASocket.FileTransfer() {
        @Override
        public void onTransferComplete(String deviceId, int transactionId,
                                       String savePath, int errorCode) {
            WFLog.dw(TAG, "onTransferComplete() - mTransactionId : " + mTransactionId + ", transId : "
                    + transactionId + ", path : " + savePath + ", result : " + errorCode);

            // Ignores callbacks from stale or unrelated transactions so they cannot end the
            // current one.
            if (mTransactionId != transactionId) {
                WFLog.dw(TAG, "onTransferComplete() Wrong mTransactionId");
                return;
            }

            // The timer is cancelled and the id cleared before decompression, so a timeout cannot
            // fire on a transfer that has already finished.
            cancelTimer();
            mTransactionId = -1;

            String resPath = savePath;
            File fileToValidate = new File(resPath);
            // The saved file must still exist and carry the fixed save name; otherwise the
            // transfer is reported as failed, which on full-resource wearables can trigger a
            // re-request.
            if (!fileToValidate.exists() || !RES_FILE_NAME_FOR_SAVE.equals(fileToValidate.getName())) {
                WFLog.e(TAG, RES_FILE_NAME_FOR_SAVE + " isn't found in " + savePath + " send FAIL");
                sendResponseWatchFaceResource(STATE_FT_FAILED);
                return;
            }

            String deviceType = StatusUtils.getDeviceType(mDeviceId);
            // Full-resource wearables send an outer archive that holds a nested zip; other
            // wearables send a single archive that unpacks straight into the preview folder.
            if (StatusUtils.isSupportFeatureWearable(mDeviceId, "support.fullresource.request")) {
                decompressFullResourceFile(resPath, deviceType);
            } else {
                decompressResourceFile(resPath, deviceType);
            }

        }

        @Override
        public void onFileRequested(int transactionId, String filePath) {
            WFLog.dw(TAG, "onFileRequested " + filePath + " " + transactionId
                    + " " + isResourceTransferReady());

            File fileToReceive = new File(filePath);
            HMSAPSASocket socket = SAPHolder.getSocketByDeviceId(mDeviceId);
            // An offer is taken only with a live socket for the current device, a recognised file
            // name and no transfer already running; otherwise it is silently ignored.
            if (socket != null && isValidName(fileToReceive)) {
                if (isResourceTransferReady()) {
                    // The transfer timeout is armed before receiving starts, replacing the
                    // 2-minute request timeout.
                    setTimer(FILE_TRANSFER_TIMEOUT);

                    String dataDirPath = FileEncryptionUtils.getEncryptionContext
                            (HMApplication.getAppContext()).getFilesDir().getPath() + File.separator
                            + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + TEMP_DIR_FOLDER;

                    String savePath = dataDirPath + RES_FILE_NAME_FOR_SAVE;
                    WFLog.d(TAG, "onFileRequested Save as " + savePath);

                    File file = new File(savePath);
                    File dataDir = file.getParentFile();
                    if (dataDir == null) {
                        WFLog.e(TAG, "dataDir is null. Shouldn't be here. Aborting...");
                        return;
                    }

                    // Marking busy here makes a second offer that arrives before completion fail
                    // the ready check.
                    setResourceTransferReady(false);
                    // Creates the temporary folder on first use, or removes a leftover
                    // resource.arch from an earlier transfer so it is not mistaken for new data.
                    if (!dataDir.exists()) {
                        boolean ret = dataDir.mkdirs();
                        WFLog.d(TAG, "Create temp folder " + dataDir.getPath() + " Created = " + ret);
                    } else if (file.exists()) {
                        file.delete();
                    }
                    // Stored before receiveFile so progress and completion callbacks for this id
                    // are accepted.
                    mTransactionId = transactionId;
                    try {
                            socket.receiveFile(null, savePath, transactionId);
                    } catch (IllegalArgumentException e) {
                        // Thrown when the wearable is no longer connected; allow a new transfer.
                        WFLog.e(TAG, "IllegalArgumentException - happens when Gear is disconnected");
                        // Undoes the busy flag and transaction id so a later offer can start a
                        // fresh transfer.
                        setResourceTransferReady(true);
                        mTransactionId =-1;
                    }
                }
            }
        }

        @Override
        public void onFileTransferFailed(int transactionId, String filePath, String reason) {
            // A failure for another transaction is ignored; a matching one stops the timeout and
            // reports failure, which may retry on full-resource wearables.
            if (mTransactionId == transactionId) {
                WFLog.e(TAG, "File Transfer Failed - Reason: " + reason + " " + transactionId);
                cancelTimer();
                sendResponseWatchFaceResource(STATE_FT_FAILED);
                mTransactionId = -1;
            }

        }

        @Override
        public void onProgressChanged(int transactionId, int progress) {
            // Logging is limited to progress values that are multiples of 30, such as 0, 30, 60
            // and 90.
            if(progress%30==0){
                WFLog.dw(TAG, "onProgressChanged ::progress received : " + progress + " for transaction : "
                        + transactionId + "mTransactionId : " + mTransactionId);
            }
            if (mTransactionId == transactionId) {
                // Each progress update for the active transaction pushes the timeout 10 minutes
                // forward.
                setTimer(FILE_TRANSFER_TIMEOUT);
                // Forwards the raw progress value to the app layer under this fixed request code.
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(mDeviceId, 4044, progress);
            }
        }
    };

    public WatchFaceResourceMessenger() {
        // Binding to the main looper makes the timeout task run on the main thread whatever thread
        // arms it.
        mFileRequestTimerHandler = new Handler(Looper.getMainLooper());
        mFileRequestTimerTask = new FileRequestTimerTask();
        setResourceTransferReady(true);
    }

    private void setResourceTransferReady(boolean mResourceFileFtFinished) {
        WFLog.d(TAG, "setResourceTransferReady() - ready : " + mResourceFileFtFinished);
        this.mResourceTransferReady = mResourceFileFtFinished;
    }

    private boolean isResourceTransferReady() {
        return mResourceTransferReady;
    }

    public void setOnReceiveWatchFaceResourceListener(OnReceiveWatchFaceResourceListener listener) {
        this.mOnReceiveWatchFaceResourceListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts with no active transaction so no transfer callback is accepted before a request.
        mTransactionId = -1;
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        // All listed messages are handled on the calling thread.
        JSONController.WorkType work = JSONController.WorkType.CURRENT_THREAD;

        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_REQ.getMsgId(), work);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RECOVERY_NOTIFY.getMsgId(), work);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_REQ.getMsgId(), work);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_RES.getMsgId(), work);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCHFACE_PACKAGE_RESOURCE_RES.getMsgId(), work);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RES.getMsgId(), work);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCHFACE_BEZEL_RES.getMsgId(), work);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), work);
        mMessageMap.put(JSONUtil.HMMessage.MGR_SETUPWIZARD_EULA_FINISHED_RES.getMsgId(), work);

        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String msgId, String appId, JSONObject data) {
        // Not part of the else-if chain below, so this message is tested on its own; it records
        // the device and requests the bezel.
        if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_REQ.getMsgId())) {
            String filePath = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_REQ, data, "filePath");

            WFLog.dw(TAG, "onDataAvailable() MGR_WATCH_FACE_RESOURCE_SEND_REQ " + filePath);
            mDeviceId = deviceId;
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT);
        }

        if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RECOVERY_NOTIFY.getMsgId())) {
            WFLog.d(TAG, "onDataAvailable() MGR_WATCH_FACE_RESOURCE_SEND_RECOVERY_NOTIFY isidle " + isResourceTransferReady() + " mTransactionId " + mTransactionId);
            // The 2-minute timer is armed only when no transfer is active, so a running transfer
            // keeps its own 10-minute timeout.
            if (mTransactionId == -1) {
                setTimer(FILE_REQUEST_TIMEOUT);
            }
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT);

        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_RES.getMsgId())) {
            String version = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_RES, data, "version");

            WFLog.dw(TAG, "onDataAvailable() MGR_WATCH_RESOURCE_SEND_RES " + version);
            mDeviceId = deviceId;
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT);

        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WATCHFACE_PACKAGE_RESOURCE_RES.getMsgId())) {
            WFLog.i(TAG, "onDataAvailable() MGR_WATCHFACE_PACKAGE_RESOURCE_RES");
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT);

        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() MGR_WATCH_FACE_RESOURCE_SEND_RES");
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT);

        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WATCHFACE_BEZEL_RES.getMsgId())) {
            WFLog.i(TAG, "onDataAvailable() MGR_WATCHFACE_BEZEL_RES");
            handleBezelResponse(deviceId, data);

        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId())) {
            WFLog.d(TAG, "onDataAvailable() MGR_WEARABLE_READY_FOR_RESTORE_RES ");
            // Despite the method name, this only notifies the listener that the wearable is ready.
            copyToTargetPathCategoryData(deviceId);
        }
    }

    @Override
    public void onDestroy() {
        if (mFileRequestTimerHandler != null) {
            // Removing the pending callback first stops a queued timeout from running after
            // destruction; once the handler is null, setTimer and cancelTimer do nothing.
            mFileRequestTimerHandler.removeCallbacks(mFileRequestTimerTask);
        }
        mFileRequestTimerHandler = null;
        mFileRequestTimerTask = null;
    }

    @Override
    public void onWearableConnected(String deviceId) {
        // A new connection clears cached type, version and both retry counters, then asks for the
        // bezel type.
        mDeviceId = deviceId;
        mDeviceType = null;
        mVersionToInstall = null;
        mUnzipFailCounter = 0;
        mFullResourceFailCounter = 0;
        requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT);
    }

    @Override
    public void onWearableDisconnected(String deviceId, int errorCode) {
        WFLog.d(TAG, "onWearableDisconnected - " + deviceId);
        mDeviceId = deviceId;
        // A disconnect before a successful load is recorded as a failure, which also notifies the
        // listener and broadcasts the failure intent.
        if (!isResourceFileLoaded(deviceId)) {
            updatePref(STATE_FT_FAILED);
        }
        cancelTimer();
        // Clears the busy flag so the next connection can send a new request.
        setResourceTransferReady(true);
        mDeviceType = null;
        mVersionToInstall = null;
        mUnzipFailCounter = 0;
        mFullResourceFailCounter = 0;
    }

    @Override
    public HMSAPSASocket.FileTransfer getFileTransferListener() {
        return fileTransferListener;
    }

    @Override
    public void setTransactionId(int transactionId) {
        WFLog.dw(TAG, "setTransactionId " + transactionId + " " + mTransactionId);
        mTransactionId = transactionId;
    }

    private void handleBezelResponse(String deviceId, JSONObject data) {
        WFLog.d(TAG, "handleBezelResponse");

        // The bezel_type value is read from the reply and may be missing or empty.
        String bezelType = (String) JSONUtil.fromJSON(data, JSON_BEZEL_TYPE);

        // The listener receives the raw value before any filtering below.
        if (mOnReceiveWatchFaceResourceListener != null) {
            mOnReceiveWatchFaceResourceListener.onReceiveBezelResponse(bezelType);
        }

        // An empty or "default" type is discarded, except for one model matched by its Bluetooth
        // name, for which null is saved so any stored bezel image name is cleared.
        if (TextUtils.isEmpty(bezelType) || "default".equalsIgnoreCase(bezelType)) {
            String btName = CommonUtils.getBTName(deviceId);
            WFLog.d(TAG, "handleBezelResponse() - bezel type is wrong : " + bezelType + ", model : " + btName);

            if ("Gear Sport".equalsIgnoreCase(btName)) {
                WFLog.d(TAG, "handleBezelResponse() - Gear Sport issue exception case");
                bezelType = null;
            } else {
                return;
            }
        }
        WFLog.dw(TAG, "handleBezelResponse() - save bezel_type : " + bezelType);

        // The value goes into the device's watch face preference file, then the live wallpaper
        // background and the UI layer are updated with it.
        final String prefFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                prefFileName, "bezel_image_file_name", bezelType);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        WatchFaceUtil.updateBackgroundImageForLiveWallpaper(deviceId, bezelType);
        WatchFaceUtil.sendMessageToUILayer(1309, bundle);
    }

    private void decompressResourceFile(String savePath, String deviceType) {
        WFLog.dw(TAG, "decompressResourceFile() - path : " + savePath);

        String status;
        // Without a device type there is no target folder, so failure is reported at once and no
        // file is touched.
        if (deviceType == null) {
            sendResponseWatchFaceResource(STATE_FT_FAILED);
            return;
        }

        // The preview folder lives under the encrypted-storage files directory, the address path
        // and the device type.
        final String resourcePath = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getFilesDir().getPath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType +
                 File.separator + PREVIEW_FOLDER;

        File zipFile = new File(savePath);
        if (zipFile.exists()) {
            // Old previews are deleted first so files from an earlier resource set do not mix with
            // the new one.
            cleanupPreviewFolder();
            Decompress dec = new Decompress(savePath, resourcePath);
            boolean result = dec.unzip();
            if (result) {
                WFLog.dw(TAG, "unzip successful at : " + resourcePath + " STATE_FT_SUCCESS");
                status = STATE_FT_SUCCESS;
            } else {
                WFLog.e(TAG, "unzip Unsuccessful STATE_FT_FAILED");
                status = STATE_FT_FAILED;
                // Only a failed unzip counts toward the cutoff; a missing file sets failure
                // without counting.
                mUnzipFailCounter++;
            }
            // The parent of resource.arch is the temporary folder, so the whole folder and the
            // archive go whatever the unzip result.
            boolean deleteDir = deleteDir(zipFile.getParentFile());
            WFLog.d(TAG, "temp resource folder is deleted " + deleteDir);

        } else {
            status = STATE_FT_FAILED;
        }

        // After 3 failed unzips the wearable is sent success so it stops resending, while failure
        // is recorded locally and the normal response is skipped. Example: failures 1 and 2 are
        // reported as failures; the third reaches this branch.
        if (mUnzipFailCounter >= MAX_UNZIP_FAIL_RETRIES) {
            WFLog.e(TAG, "unzip is unsuccessful after " + MAX_UNZIP_FAIL_RETRIES +" retries. " +
                    "Send success to gear to stop transmission and battery drain.");
            JSONObject message = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RES, mDeviceId, STATE_FT_SUCCESS);
            JSONSender.getInstance().sendNotSecureMessage(message.toString());
            updatePref(STATE_FT_FAILED);
            setResourceTransferReady(true);
            return;
        }

        sendResponseWatchFaceResource(status);
    }

    /**
     * Unpacks the outer archive into the device-type folder, then the nested zip into the preview
     * folder, and moves app_icons and thumbnail up into the device-type folder.
     */
    private void decompressFullResourceFile(String savePath, String deviceType) {
        WFLog.dw(TAG, "decompressResourceFile() - path : " + savePath);

        String status;
        if (deviceType == null) {
            WFLog.e(TAG, "decompressResourceFile() - deviceType == null");
            sendResponseWatchFaceResource(STATE_FT_FAILED);
            return;
        }

        final String resourcePath = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getFilesDir().getPath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType + File.separator;

        File zipFile = new File(savePath);
        if (zipFile.exists()) {
            cleanupPreviewFolder();
            Decompress dec = new Decompress(savePath, resourcePath);
            boolean result = dec.unzip();
            if (result) {
                WFLog.dw(TAG, "unzip 1st successful at : " + resourcePath + " STATE_FT_SUCCESS " + mUnzipFailCounter);
                // The nested unzip is tried up to twice before the transfer counts as failed.
                boolean isSuccessful1stUnzip = decompressInternalResource(deviceType);
                WFLog.dw(TAG, "unzip internal resource " + isSuccessful1stUnzip);
                if (!isSuccessful1stUnzip) {
                    boolean isSuccessful2ndUnzip = decompressInternalResource(deviceType);
                    WFLog.dw(TAG, "unzip internal resource 2nd " + isSuccessful2ndUnzip);
                    isSuccessful1stUnzip = isSuccessful2ndUnzip;
                }
                if (isSuccessful1stUnzip) {
                    status = STATE_FT_SUCCESS;
                    // Moving these folders happens only after both unzips succeed.
                    moveResourcesToParentPath(deviceType, "app_icons");
                    moveResourcesToParentPath(deviceType, "thumbnail");
                } else {
                    WFLog.e(TAG, "unzip internal resource Unsuccessful STATE_FT_FAILED");
                    status = STATE_FT_FAILED;
                    // A failure at either unzip stage adds one to the shared counter.
                    mUnzipFailCounter++;
                }
            } else {
                WFLog.e(TAG, "unzip Unsuccessful STATE_FT_FAILED");
                status = STATE_FT_FAILED;
                mUnzipFailCounter++;
            }
            // The temporary folder holding resource.arch is removed whatever the result.
            boolean deleteDir = deleteDir(zipFile.getParentFile());
            WFLog.d(TAG, "temp resource folder is deleted " + deleteDir);

        } else {
            status = STATE_FT_FAILED;
        }

        // At 3 failures the cycle ends: failure is stored, the busy flag is cleared and the
        // flow-continue broadcast is sent, with no response and no further request.
        if (mUnzipFailCounter >= MAX_UNZIP_FAIL_RETRIES) {
            WFLog.e(TAG, "unzip is unsuccessful after " + MAX_UNZIP_FAIL_RETRIES +" retries. " +
                    "Send success to gear to stop transmission and battery drain.");
            updatePref(STATE_FT_FAILED);
            setResourceTransferReady(true);

            WFLog.dw(TAG, "Sending message (failed) : WATCH_RESOURCE_TRANSFER_COMPLETE");
            final Intent intent = new Intent("OOBE_FLOW_CONTINUE_REQUEST");
            HMApplication.getAppContext().sendBroadcast(intent);
            return;
        }

        sendResponseWatchFaceResource(status);
    }

    /**
     * Moves each child of the named folder into the device-type folder and then removes the
     * emptied folder.
     */
    private void moveResourcesToParentPath(String deviceType, String folderNameToBeMoved) {
        final String resourcePath = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getFilesDir().getPath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType +
                File.separator + folderNameToBeMoved;

        final String newResourcePath = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getFilesDir().getPath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType + File.separator;

        File targetFolder = new File(resourcePath);
        if (targetFolder.isDirectory()) {
            File files[] = targetFolder.listFiles();
            if (files != null) {
                for (File toMove : files) {
                    // renameTo results are not checked, so an entry that fails to move stays
                    // behind.
                    toMove.renameTo(new File(newResourcePath + toMove.getName()));
                }
            }
        } else {
            WFLog.e(TAG, "Resource files move failed : " + targetFolder.getPath() + " not found");
        }
        // File.delete only removes an empty directory, so the folder stays if any move failed.
        targetFolder.delete();
    }

    @Override
    public int getTransactionId() {
        return mTransactionId;
    }

    /**
     * Returns true both when the nested zip unpacks and when there is nothing to unpack, so only
     * an actual unzip failure returns false.
     */
    private boolean decompressInternalResource(String deviceType) {
        final String resourceFilePath = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getFilesDir().getPath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType + File.separator;
        File targetFolder = new File(resourceFilePath);
        if (!targetFolder.isDirectory()) {
            WFLog.e(TAG, "Current folder access error");
            // A missing device-type folder counts as success, not as a failure.
            return true;
        }

        File files[] = targetFolder.listFiles();
        File fileToProcess = null;
        if (files != null) {
            for (File temp : files) {
                // Picks the first .zip whose name lacks "rsrc-default"; listFiles gives no
                // guaranteed order, so with several candidates any one may be chosen.
                if (!temp.getName().contains("rsrc-default") && temp.getName().endsWith(RES_FILE_EXT)) {
                    fileToProcess = temp;
                    break;
                }
            }
        }

        if (fileToProcess == null) {
            WFLog.e(TAG, "internal zip not found");
            // No nested zip also counts as success.
            return true;
        }

        final String resourcePath = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getFilesDir().getPath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType + File.separator
                + PREVIEW_FOLDER;

        // The nested archive unpacks into the same preview folder used by the legacy path.
        Decompress dec = new Decompress(fileToProcess.getAbsolutePath(), resourcePath);
        boolean result = dec.unzip();

        if (result) {
            WFLog.dw(TAG, "unzip 2nd successful at : " + fileToProcess.getAbsolutePath() + " STATE_FT_SUCCESS");
            // The nested zip is deleted only after a successful unzip, so a second attempt can
            // find it again.
            boolean isDeleted = fileToProcess.delete();
            if (isDeleted) {
                WFLog.d(TAG, "internal zip delete success");
            }
        } else {
            WFLog.e(TAG, "unzip 2nd failed at : "+ fileToProcess.getAbsolutePath());
        }
        return result;

    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed, returning false and
     * leaving the rest in place; a null directory or an unreadable listing also returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }

        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }


    private void cleanupPreviewFolder() {
        // The device type comes from the current device id, not from the caller's type; an unknown
        // type leaves the folder alone.
        String deviceType = StatusUtils.getDeviceType(mDeviceId);
        if (deviceType == null || deviceType.isEmpty()) {
            WFLog.e(TAG, "cleanupPreviewFolder deviceType is Null");
            return;
        }
        final String resourcePath = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getFilesDir().getPath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType + File.separator
                + PREVIEW_FOLDER;
        File resourceFolder = new File(resourcePath);
        if (resourceFolder.exists()) {
            WFLog.d(TAG, "File already exists at location : " + resourceFolder);
            boolean ret = deleteDir(resourceFolder);
            if (ret) {
                WFLog.d(TAG, "File deleted before requesting");
            }
        }
    }

    /**
     * Reports true only when a device-management restriction disallows Wi-Fi Direct; non-Samsung
     * devices and any reflection failure give false.
     */
    private boolean checkMDMenabled(Context context){
        if(!SharedCommonUtils.isSamsungDevice()){
            WFLog.e(TAG, "Non-Samsung Device");
            return false;
        }
        try {
            Class enterpriseDeviceManagerClass = Class.forName("com.samsung.android.knox.EnterpriseDeviceManager");

            Method getInstanceMethod = enterpriseDeviceManagerClass.getMethod("getInstance", Context.class);

            // Resolves the device manager instance through its static getInstance(Context), then
            // fetches its restriction policy, all by reflection.
            Object mRestrictionPolicyObj = enterpriseDeviceManagerClass.getMethod("getRestrictionPolicy").invoke(getInstanceMethod.invoke(enterpriseDeviceManagerClass,context));

            Class restrictionPolicyClass = Class.forName("com.samsung.android.knox.restriction.RestrictionPolicy");

            Method isWifiDirectAllowed = restrictionPolicyClass.getMethod("isWifiDirectAllowed");

            if(isWifiDirectAllowed!=null){
                Boolean result =(Boolean)isWifiDirectAllowed.invoke(mRestrictionPolicyObj);
                // A false answer from isWifiDirectAllowed is read as management being active.
                if(!result){
                    WFLog.d(TAG, "MDM is ON");
                    return true; //MDM is on
                }
            }else {
                return false;
            }
        }catch ( Exception e){ //reflection fails.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isFileTransferRunning() {
        // Running means the ready flag is cleared, from an accepted file offer until a response or
        // reset.
        boolean isFTRunning = !mResourceTransferReady;
        WFLog.dw(TAG, "isFileTransferRunning() : " + isFTRunning);
        return isFTRunning;
    }

    /**
     * Returns true when the clock_preview folder is missing, which forces a new request even if
     * the stored version matches.
     */
    private boolean checkWatchfaceResourceFolder() {
        String targetPath = WatchFaceUtil.getGMDeviceFolderFullPath(HMApplication.getAppContext(), mDeviceId)
                + "clock_preview";
        File checkfile = new File(targetPath);
        if (checkfile.exists()) {
            WFLog.e(TAG, "clockPreviewFolderfile exists");
            return false;
        }
        return true;
    }

    /**
     * Returns true when resources need updating, even if no request goes out because a transfer is
     * running or the SCS connection check is true; false means the stored resources are current.
     */
    @Override
    public boolean sendRequestWatchFaceResource(String deviceId) {
        mDeviceId = deviceId;
        WFLog.dw(TAG, "sendRequestWatchFaceResource() - isIdle : " + isResourceTransferReady());
        boolean isSupportWatchfaceFullResourceRequest = StatusUtils.isSupportFeatureWearable(deviceId, "support.fullresource.request");
        // Full-resource wearables are retried through this request, so their count runs per connection.
        if (!isSupportWatchfaceFullResourceRequest) {
            mUnzipFailCounter = 0;
        }
        // An update is needed when the stored version is absent or differs from the wearable's, or
        // when the preview folder is missing.
        if (checkWatchfaceResourceVersion() || checkWatchfaceResourceFolder()) {
            boolean isSCSConnected = ICHostManager.getInstance().isSCSConnection(deviceId);
            WFLog.dw(TAG, "sendRequestWatchFaceResource() - need to update resource");

            if (isResourceTransferReady() && !isSCSConnected) {
                if (isSupportWatchfaceFullResourceRequest) {
                    // Full-resource wearables receive the MDM flag in the request; the reply
                    // arrives later as a file offer.
                    JSONObject message = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_REQ, mDeviceId, checkMDMenabled(HMApplication.getAppContext()));
                    JSONSender.getInstance().sendNotSecureMessage(message.toString());
                    updatePref(STATE_FT_INPROGRESS);
                    setTimer(FILE_REQUEST_TIMEOUT);
                } else {
                    // Legacy wearables are sent a fixed file name pattern; both branches mark
                    // progress and arm the 2-minute request timeout.
                    JSONObject message = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_REQ, mDeviceId, "resource_XX.zip");
                    JSONSender.getInstance().sendNotSecureMessage(message.toString());
                    updatePref(STATE_FT_INPROGRESS);
                    setTimer(FILE_REQUEST_TIMEOUT);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the same check as the one-argument form; if nothing needs updating and the wearable
     * supports full resources, success is reported right away so the flow can continue.
     */
    @Override
    public void sendRequestWatchFaceResource(String deviceId, boolean forceSend) {
        WFLog.dw(TAG, "sendRequestWatchFaceResource() - isIdle : " + isResourceTransferReady()
                + " forceSend " + forceSend);
        boolean ret = sendRequestWatchFaceResource(deviceId);
        if (!ret) {
            boolean isSupportWatchfaceFullResourceRequest = StatusUtils.isSupportFeatureWearable(deviceId, "support.fullresource.request");
            WFLog.dw(TAG, "sendRequestWatchFaceResource() - No need to update resource");
            // Legacy wearables get no completion signal when no update is needed.
            if (isSupportWatchfaceFullResourceRequest) {
                if (mFtListener != null) {
                    mFtListener.onTransferComplete(mDeviceId, true);
                }
                WFLog.dw(TAG, "Sending message (success) : WATCH_RESOURCE_TRANSFER_COMPLETE");
                final Intent intent = new Intent("OOBE_FLOW_CONTINUE_REQUEST");
                HMApplication.getAppContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * Ends a transfer cycle with the given status: clears the busy flag, tells the wearable or the
     * app, stores the status and, when the cycle is over, asks for the bezel again.
     */
    @Override
    public void sendResponseWatchFaceResource(String value) {
        WFLog.dw(TAG, "sendResponseWatchFaceResource() - value : " + value);
        // Ready is set before any retry so the re-request below passes the ready check.
        setResourceTransferReady(true);

        boolean isSupportWatchfaceFullResourceRequest = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.fullresource.request");
        if (isSupportWatchfaceFullResourceRequest) {
            if (STATE_FT_FAILED.equals(value)) {
                mFullResourceFailCounter ++;

                // Failures below 10 re-request at once and return early, skipping the bezel
                // request. Example: the 10th failure brings the counter to 10, so the
                // flow-continue broadcast is sent instead and the method goes on to store failure
                // and request the bezel.
                if (mFullResourceFailCounter < MAX_FULL_RESOURCE_FAIL_RETRIES) {
                    // The failure is recorded before the re-request, so the retry's in-progress
                    // state is not overwritten.
                    updatePref(value);
                    sendRequestWatchFaceResource(mDeviceId, false);
                    return;
                } else {
                    WFLog.dw(TAG, "Sending message (success) : WATCH_RESOURCE_TRANSFER_COMPLETE");
                    final Intent intent = new Intent("OOBE_FLOW_CONTINUE_REQUEST");
                    HMApplication.getAppContext().sendBroadcast(intent);
                }
            } else if (STATE_FT_SUCCESS.equals(value)) {
                WFLog.dw(TAG, "Sending message (success) : WATCH_RESOURCE_TRANSFER_COMPLETE");
                final Intent intent = new Intent("OOBE_FLOW_CONTINUE_REQUEST");
                HMApplication.getAppContext().sendBroadcast(intent);
            }
        } else {
            // Legacy wearables get the status back as a response message; full-resource wearables
            // get nothing here.
            JSONObject message = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RES, mDeviceId, value);
            JSONSender.getInstance().sendNotSecureMessage(message.toString());
        }

        // Reached for success, final failure and legacy results; progress is stored the same way
        // if passed.
        updatePref(value);

        // Once the counter has reached 10 it stays there until a connect or disconnect resets it,
        // so later responses in that connection also request the bezel.
        if (STATE_FT_SUCCESS.equals(value) || mFullResourceFailCounter >= MAX_FULL_RESOURCE_FAIL_RETRIES) {
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT);
        }
    }

    /**
     * Stores the status under three kinds of key: the loaded version per type and device, the
     * global status and the per-device status.
     */
    private void updatePref(String ftStatus) {
        // Falls back to the cached type only when the status lookup gives null.
        String targetDeviceType = StatusUtils.getDeviceType(mDeviceId);
        if (targetDeviceType == null && mDeviceType != null) {
            targetDeviceType = mDeviceType;
        }
        WFLog.d(TAG, "updatePref() - deviceType : " + targetDeviceType + ", value : "
                + ftStatus + ", mVersionToInstall : " + mVersionToInstall);

        Context ctx = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        final SharedPreferences resourceFileStatusPref;
        final SharedPreferences.Editor editor;

        resourceFileStatusPref = ctx.getSharedPreferences
                ("FileLoadedStatus", Context.MODE_PRIVATE);
        editor = resourceFileStatusPref.edit();

        // On success the loaded version is mVersionToInstall, otherwise ""; that empty value makes
        // checkWatchfaceResourceVersion treat the resources as absent next time.
        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            editor.putString(targetDeviceType + "_" + mDeviceId + "_isFileLoaded",
                    ftStatus.equalsIgnoreCase(STATE_FT_SUCCESS) ? mVersionToInstall : "");
        } else {
            WFLog.w(TAG, "deviceId is null");
            editor.putString(targetDeviceType + "_isFileLoaded",
                    ftStatus.equalsIgnoreCase(STATE_FT_SUCCESS) ? mVersionToInstall : "");
        }

        // The global key is always written and is read by isResourceFileLoaded when the per-device
        // key is empty.
        editor.putString("isFileLoaded", ftStatus);

        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            editor.putString(mDeviceId + "_isFileLoadedStatus", ftStatus);
        }
        editor.apply();

        // Only success and failure notify the listener and broadcast; progress is stored silently.
        if (ftStatus.equalsIgnoreCase(STATE_FT_FAILED)) {
            if (mFtListener != null) {
                mFtListener.onTransferComplete(mDeviceId, false);
            }
            WFLog.dw(TAG, "updatePref() - Sending FT failed message:" +
                    "JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED to app");
            final Intent intent = new Intent("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED");

            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);

        } else if (ftStatus.equalsIgnoreCase(STATE_FT_SUCCESS)) {
            if (mFtListener != null) {
                mFtListener.onTransferComplete(mDeviceId, true);
            }
            WFLog.dw(TAG, "updatePref() - Sending FT Successs " +
                    " message:JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE to app");
            final Intent intent = new Intent("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        }
    }

    /**
     * Replaces any pending timeout with a new one of the given length; after onDestroy it does
     * nothing.
     */
    private void setTimer(int timeout_msec) {
        WFLog.d(TAG, "setTimer() - time : " + timeout_msec + ", mFileRequestTimerHandler : " + mFileRequestTimerHandler);

        if (mFileRequestTimerHandler != null) {
            mFileRequestTimerHandler.removeCallbacks(mFileRequestTimerTask);
            mFileRequestTimerHandler.postDelayed(mFileRequestTimerTask, timeout_msec);
        }
    }

    /**
     * Removes the pending timeout, if any; repeated calls are harmless.
     */
    private void cancelTimer() {
        WFLog.d(TAG, "cancelTimer()");

        if (mFileRequestTimerHandler != null) {
            mFileRequestTimerHandler.removeCallbacks(mFileRequestTimerTask);
        }
    }

    /**
     * Compares the version stored on the wearable side with the last loaded one and sets
     * mVersionToInstall when an update is needed.
     */
    private boolean checkWatchfaceResourceVersion() {
        String deviceType = StatusUtils.getDeviceType(mDeviceId);
        SharedPreferences pref_bnr = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        String version;
        // The wearable's version is kept as a file name in the backup preferences, keyed by device
        // id when one is known.
        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            version = pref_bnr.getString(mDeviceId + "_WATCHFACE_VERSION", "");
        } else {
            version = pref_bnr.getString("_WATCHFACE_VERSION", "");
        }

        // When the status lookup has no type, the stored model name is used so the key matches the
        // one written earlier.
        if (deviceType == null || deviceType.isEmpty()) {
            deviceType = pref_bnr.getString("MODEL", "");
            WFLog.e(TAG, "checkWatchfaceResourceVersion() - deviceType was NULL. deviceType : " + deviceType);
        }
        String currentVersionName = "";
        final SharedPreferences resourceFileStatusPref = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);

        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            currentVersionName = resourceFileStatusPref.getString(deviceType + "_" + mDeviceId
                    + "_isFileLoaded", "");
        } else {
            WFLog.dw(TAG, "deviceId is null");
            currentVersionName = resourceFileStatusPref.getString(
                    deviceType + "_isFileLoaded", "");
        }

        String gearVersionName = getFileVersionName(version);
        WFLog.dw(TAG, "checkWatchfaceResourceVersion() currentVersion ="+ currentVersionName + ", gearVersion = " + gearVersionName);

        boolean checkResource = false;
        // Needed when nothing is stored or a non-empty wearable version differs. Example: stored
        // "12", wearable resource_13.zip gives "13", so the check is true and "13" is installed
        // next.
        checkResource = (currentVersionName.isEmpty() || (!gearVersionName.isEmpty() && !gearVersionName.equals(currentVersionName)));
        if (checkResource) {
            mVersionToInstall = gearVersionName;
        }

        // A wearable that reports no version still gets a request until a successful load has been
        // recorded, with "" as the version to store.
        if (!checkResource && gearVersionName.isEmpty() && !isResourceFileLoaded(mDeviceId)) {
            checkResource = true;
            WFLog.d(TAG, "checkWatchfaceResourceVersion() old gear SW is connected");
            mVersionToInstall = "";
        }

        WFLog.d(TAG, "checkWatchfaceResourceVersion() " + checkResource);
        return checkResource;
    }

    /**
     * Accepts resource_ names with a non-empty middle part, plus the two fixed archive names.
     * Example: resource_12.zip is 15 - 9 - 4 = 2 characters of version and passes; resource_.zip
     * has 0 and fails.
     */
    private boolean isValidName(File file) {
        if (file != null) {
            String filename = file.getName();
            if (!filename.isEmpty()) {
                if (filename.startsWith(RES_FILE_NAME) && filename.endsWith(RES_FILE_EXT)
                        && (filename.length() - RES_FILE_NAME.length() - RES_FILE_EXT.length()) > 0) {
                    return true;
                } else if (OLD_RES_FILE_NAME.equals(filename)) {
                    return true;
                } else if (FULL_RES_FILE_NAME.equals(filename)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Extracts the text between "resource_" and ".zip", e.g. "12" from resource_12.zip.
     * resource.zip carries no version and gives ""; full_resource.zip gives "rce.", which is
     * stored as the loaded version and matches itself on the next check.
     */
    private String getFileVersionName(String targetPath) {
        String version = "";

        File file = new File(targetPath);
        if (isValidName(file) && !OLD_RES_FILE_NAME.equals(file.getName())) {
            String filename = file.getName();
            version = filename.substring(
                    RES_FILE_NAME.length(),
                    (filename.length() - RES_FILE_EXT.length()));
        }
        WFLog.d(TAG, "getFileVersionName " + version);
        return version;
    }

    /**
     * The per-device status wins; the global status is used only when the per-device value is
     * empty, and only "success" (any case) counts as loaded.
     */
    private boolean isResourceFileLoaded(String deviceId) {
        final SharedPreferences resourceFileStatusPref = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);


        String ftState = resourceFileStatusPref.getString(
                deviceId + "_isFileLoadedStatus", "");
        WFLog.dw(TAG, deviceId + "ftState[1]:" + ftState);

        if (TextUtils.isEmpty(ftState)) {
            ftState = resourceFileStatusPref.getString(
                    "isFileLoaded", "");
        }

        WFLog.dw(TAG, "ftState[2]:" + ftState);

        return (STATE_FT_SUCCESS.equalsIgnoreCase(ftState));
    }

    /**
     * Sends a bezel request for the current device; the reply arrives as MGR_WATCHFACE_BEZEL_RES
     * and is handled by handleBezelResponse.
     */
    private void requestWatchfaceBezel(String type) {
        WFLog.d(TAG, "requestWatchfaceBezel() - type : " + type);
        JSONObject message = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCHFACE_BEZEL_REQ, mDeviceId, type);
        JSONSender.getInstance().sendNotSecureMessage(message.toString());
    }

    /**
     * Runs when the request or transfer times out: sends the failure response (which records the
     * failure and may retry), and drops the transaction id so late callbacks are ignored.
     */
    private class FileRequestTimerTask implements Runnable {
        @Override
        public void run() {
            WFLog.dw(TAG, "Timeout!");
            sendResponseWatchFaceResource(STATE_FT_FAILED);
            // This runs after the response, so a retry started inside it is left with no
            // transaction id until its file offer arrives.
            mTransactionId = -1;
        }
    }

    /**
     * Passes the device id to the listener, if one is set.
     */
    private void copyToTargetPathCategoryData(String deviceId) {
        WFLog.dw(TAG, "CopyToTargetPathCategoryData() - deviceId : " + deviceId);
        if (mOnReceiveWatchFaceResourceListener != null) {
            mOnReceiveWatchFaceResourceListener.onReceiveWearableReady(deviceId);
        }
    }
}
