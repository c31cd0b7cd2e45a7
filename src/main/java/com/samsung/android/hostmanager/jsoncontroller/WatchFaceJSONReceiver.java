/*
 * Fetches watch face preview resources from a connected wearable and reports how the transfer
 * ended. It first decides whether the stored resources are out of date, then sends a request
 * message and arms a timeout. It receives the archive through the socket file-transfer callbacks
 * and unzips it into a per-device-type folder. The result is recorded in preferences, broadcasts
 * and response messages. Most incoming messages in onDataAvailable only trigger a bezel-type
 * request, whose answer is saved and passed on to the setup handler. The callbacks share the idle
 * flag, the current transaction id, two failure counters and one main-looper timer, and they
 * expect this order: request, file offer (accepted only when idle), completion, failure or
 * timeout, then decompress, then response.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import static com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType.CURRENT_THREAD;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.Category;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.service.HMSetupHandler;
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
import com.samsung.android.hostmanager.watchface.messenger.WatchFaceResourceMessengerBase;
import com.samsung.android.hostmanager.watchfacecategory.CategoryFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Single shared instance whose transfer state lives across many callbacks. The fields below are
 * read and written by the message handler, the socket listener and the timer task, so a change to
 * one reset path usually needs the same change in onWearableConnected, onWearableDisconnected and
 * onDestroy.
 */
public class WatchFaceJSONReceiver extends WatchFaceResourceMessengerBase{

    private static final String TAG = WatchFaceJSONReceiver.class.getSimpleName();
    /**
     * Device of the transfer in progress. It is set by sendRequestWatchFaceResource and by two
     * request messages, and it is read later by updatePref, sendResponseWatchFaceResource,
     * cleanupPreviewFolder and the socket listener.
     */
    private String mDeviceId;
    private Context mContext;
    /**
     * Prefix and suffix of versioned archive names, shared by isValidName and getFileVersionName
     * to accept and parse "resource_<version>.zip".
     */
    public static final String RES_FILE_NAME = "resource_";
    public static final String RES_FILE_EXT = ".zip";
    // support old format
    public static final String OLD_RES_FILE_NAME = "resource.zip";
    /**
     * Exact archive name accepted in addition to the versioned and old forms.
     */
    public static final String FULL_RES_FILE_NAME = "full_resource.zip";
    /**
     * Timer handler bound to the main looper, so the timeout task always runs on the main thread.
     * It is created only in the constructor and cleared in onDestroy, after which setTimer and
     * cancelTimer do nothing.
     */
    private Handler mFileRequestTimerHandler = null;
    private FileRequestTimerTask mFileRequestTimerTask = null;

    /**
     * Fallback device type that updatePref uses when the status lookup returns null. It is cleared
     * on connect, disconnect and destroy.
     */
    private String mDeviceType = null;
    /**
     * Version string that updatePref stores on success, set by
     * isRequiredToUpdateWatchfaceResources when an update is needed.
     */
    private String mVersionToInstall = null;
    /**
     * Address of the device whose bezel type was last saved. requestWatchfaceBezel sends nothing
     * for this device.
     */
    private String mLastConnectedDeviceID = null;

    /**
     * True when no file is being received. onFileRequested accepts a file only while this is true,
     * and sendRequestWatchFaceResource sends nothing while it is false.
     */
    private boolean isidle = true;
    /**
     * Inactivity limit while a file is arriving: 10*60*1000 = 600000 ms. It is re-armed on each
     * progress event.
     */
    private static final int FILE_TRANSFER_TIMEOUT = 10*60*1000;
    /**
     * Time allowed for the wearable to offer a file after a request: 2*60*1000 = 120000 ms.
     */
    private static final int FILE_REQUEST_TIMEOUT = 2*60*1000;
    private static final int MAX_UNZIP_FAIL_RETRIES = 3;
    private static final int MAX_FULL_RESOURCE_FAIL_RETRIES = 10;
    private static final String PREVIEW_FOLDER = "clock_preview" + File.separator;
    private static final String TEMP_DIR_FOLDER = "tmp_resource_dir" + File.separator;
    /**
     * Fixed name under which every accepted file is saved. onTransferComplete only decompresses a
     * file with this name.
     */
    private static final String RES_FILE_NAME_FOR_SAVE = "resource.arch";
    private static final String BEZEL_REQUEST_TYPE_DEFAULT = "watch-bezel-type";
    /**
     * Id of the transfer being received, or -1 when there is none. The completion, failure and
     * progress callbacks ignore any other id.
     */
    private int mTransactionId = -1;
    /**
     * Failed full-resource attempts since the last connect or disconnect. Reaching
     * MAX_FULL_RESOURCE_FAIL_RETRIES stops the retry loop.
     */
    private int mFullResourceFailCounter = 0;
    /**
     * Failed unzips. It is reset per request for older wearables, but only on connect, disconnect
     * or destroy for full-resource wearables.
     */
    private int mUnzipFailCounter = 0;
    /**
     * Holds the singleton; getInstance casts it back to this class.
     */
    private static JSONReceiver2 instance = null;
    /**
     * These state strings are stored in the "FileLoadedStatus" preferences and also sent to older
     * wearables in the response message.
     */
    public static final String STATE_FT_FAILED = "failure";
    public static final String STATE_FT_SUCCESS = "success";
    public static final String STATE_FT_INPROGRESS = "progress";

    /**
     * Preference file and key that persist mLastConnectedDeviceID across restarts.
     */
    private static final String PREF_LATEST_CONNECTED_DEVICE="PREF_LATEST_CONNECTED_DEVICE";
    private static final String BT_ADDRESS="bluetooth_address";
    private static final String JSON_BEZEL_TYPE = "bezel_type";
    /**
     * Lazily creates the single instance. The method is synchronized, so creation happens once
     * even with concurrent callers.
     */
    public static synchronized WatchFaceJSONReceiver getInstance() {
        if (instance == null) {
            synchronized (WatchFaceJSONReceiver.class) {
                if (instance == null) {
                    instance = new WatchFaceJSONReceiver();
                }
            }
        }
        return (WatchFaceJSONReceiver)instance;
    }

    /**
     * Builds the timer handler and task once. Everything else is set up in onCreate.
     */
    private WatchFaceJSONReceiver(){
        mFileRequestTimerHandler = new Handler(Looper.getMainLooper());
        mFileRequestTimerTask = new FileRequestTimerTask();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mTransactionId = -1;
        mContext = HMApplication.getAppContext();
        if(mLastConnectedDeviceID == null){
            mLastConnectedDeviceID = PrefUtils.getPreferenceWithFilename(mContext, null, PREF_LATEST_CONNECTED_DEVICE, BT_ADDRESS);
        }
    }
    @Override
    public ConcurrentHashMap<String, WorkType> initMessageMap() {
        mMessageMap.put(HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_REQ.getMsgId(), CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RECOVERY_NOTIFY.getMsgId(), CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_REQ.getMsgId(), CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_RES.getMsgId(),CURRENT_THREAD );
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCHFACE_PACKAGE_RESOURCE_RES.getMsgId(), CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RES.getMsgId(), CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WATCHFACE_BEZEL_RES.getMsgId(), CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETUPWIZARD_EULA_FINISHED_RES.getMsgId(), CURRENT_THREAD);
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String msgId, String type, JSONObject content) {

        if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_REQ.getMsgId())) {
            // The path is only logged. Storing the device id here lets later steps that read
            // mDeviceId target this wearable.
            String filePath = (String)JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_REQ, content, "filePath");
            WFLog.dw(TAG, "onDataAvailable() MGR_WATCH_FACE_RESOURCE_SEND_REQ " + filePath);

            mDeviceId = deviceId;
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT, deviceId);
        }

        if(msgId.equals(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RECOVERY_NOTIFY.getMsgId())){
            WFLog.dw(TAG, "onDataAvailable() MGR_WATCH_FACE_RESOURCE_SEND_RECOVERY_NOTIFY isidle "+isidle + " mTransactionId "+mTransactionId );
            // When no file is being received, arms the request timeout. If no file offer follows,
            // the timer reports a failure, which for full-resource wearables starts a new request.
            if(mTransactionId == -1){
                setTimer(FILE_REQUEST_TIMEOUT);
            }

            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT, deviceId);
        }

        if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_RES.getMsgId())) {
            // The version is only logged.
            String version = (String)JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_RES, content, "version");
            WFLog.dw(TAG, "onDataAvailable() MGR_WATCH_RESOURCE_SEND_RES " + version);
            mDeviceId = deviceId;
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT, deviceId);
        }
        if(msgId.equals(JSONUtil.HMMessage.MGR_WATCHFACE_PACKAGE_RESOURCE_RES.getMsgId())){
            WFLog.dw(TAG, "onDataAvailable() MGR_WATCHFACE_PACKAGE_RESOURCE_RES");
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT, deviceId);
        }
        if (msgId.equals(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() MGR_WATCH_FACE_RESOURCE_SEND_RES");
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT, deviceId);
        }

        if (msgId.equals(JSONUtil.HMMessage.MGR_WATCHFACE_BEZEL_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() MGR_WATCHFACE_BEZEL_RES");
            handleBezelResponse(deviceId, content);
        }

        if(msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId())){
            WFLog.dw(TAG,"onDataAvailable() MGR_WEARABLE_READY_FOR_RESTORE_RES ");
            // Restore readiness triggers the category asset copy, which runs only when the asset
            // version differs from the stored one.
            copyToTargetPathCategoryData(deviceId);
        }
    }

    @Override
    public void onDestroy() {
        WFLog.dw(TAG, "onDestroy");
        if (mFileRequestTimerHandler != null) {
            mFileRequestTimerHandler.removeCallbacks(mFileRequestTimerTask);
        }
        cancelTimer();
        setIsIdle(true);
        mDeviceType = null;
        mVersionToInstall = null;
        mUnzipFailCounter = 0;
        mFileRequestTimerHandler = null;
        mFileRequestTimerTask = null;
    }
    @Override
    public void onWearableConnected(String deviceId) {
        WFLog.dw(TAG, "onWearableConnected "+isidle);
        mDeviceType = null;
        mVersionToInstall = null;
        mUnzipFailCounter = 0;
        mFullResourceFailCounter = 0;
    }

    @Override
    public void onWearableDisconnected(String deviceId, int deviceType) {
        WFLog.dw(TAG, "onWearableDisconnected "+isidle);
        if (!isResourceFileLoaded(deviceId))
        updatePref(STATE_FT_FAILED);
        cancelTimer();
        setIsIdle(true);
        mDeviceType = null;
        mVersionToInstall = null;
        mUnzipFailCounter = 0;
        mFullResourceFailCounter = 0;
    }
    /**
     * Saves the bezel type reported by the wearable and notifies the setup handler. An empty or
     * "default" type is rejected by clearing the stored last-device address and returning, unless
     * the device's Bluetooth name matches one specific model, in which case null is stored and the
     * flow goes on.
     */
    private void handleBezelResponse(String deviceID, JSONObject data) {
        String bezelType = (String)JSONUtil.fromJSON(data, JSON_BEZEL_TYPE);
        if (TextUtils.isEmpty(bezelType) || "default".equalsIgnoreCase(bezelType)) {
            String model = CommonUtils.getBTName(deviceID);
            WFLog.dw(TAG, "handleBezelResponse() - bezel type is wrong : " + bezelType +", model : "+ model);
            if("Gear Sport".equalsIgnoreCase(model)){
                WFLog.dw(TAG, "handleBezelResponse() - Gear Sport issue exception case");
                bezelType = null;
            } else {
                PrefUtils.setPreferenceWithFilename(mContext, mDeviceId, PREF_LATEST_CONNECTED_DEVICE, BT_ADDRESS, null);
                return;
            }
        }

        WFLog.dw(TAG, "handleBezelResponse() - save bezel_type : " + bezelType);
        // Each device has its own watch face preference file, so the bezel value is kept apart per
        // device.
        String fileName = ClockUtils.getWatchfacePrefFileName(deviceID);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, fileName,
                "bezel_image_file_name", bezelType);
        // Save the last connected device id
        PrefUtils.setPreferenceWithFilename(mContext,mDeviceId, PREF_LATEST_CONNECTED_DEVICE, BT_ADDRESS, deviceID);
        // From now on requestWatchfaceBezel sends nothing for this device, until another device's
        // bezel is saved.
        mLastConnectedDeviceID = deviceID;
        // Posts a message carrying the device id in a bundle to the setup handler. Its code is
        // defined by that handler.
        Message msg = HMSetupHandler.getInstance().obtainMessage(1309);
        Bundle data_list = new Bundle();
        data_list.putString("deviceId", deviceID);
        msg.setData(data_list);
        HMSetupHandler.getInstance().sendMessage(msg);
    }

    /**
     * Unzip path for older wearables. The archive goes into <files>/<address
     * path><deviceType>/clock_preview/. A null device type fails at once without counting toward
     * the unzip retries.
     */
    private void decompressResourceFile(String path, String deviceType) {
        WFLog.dw(TAG, "decompressResourceFile() - path : " + path);

        if (deviceType == null) {
            sendResponseWatchFaceResource(STATE_FT_FAILED);
            return;
        }

        String ftState;
        String folderPath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + deviceType + File.separator + PREVIEW_FOLDER;

        File zipFile = new File(path);
        boolean unzipSuccess = false;
        if (zipFile.exists()) {
            // Clears the old preview folder first, so files from an earlier archive do not mix
            // with the new ones.
            cleanupPreviewFolder();
            Decompress decompress = new Decompress(path, folderPath);
            unzipSuccess = decompress.unzip();
            if (unzipSuccess) {
                WFLog.dw(TAG, "unzip successful at : " +folderPath + " STATE_FT_SUCCESS");
                ftState = STATE_FT_SUCCESS;
            } else {
                WFLog.dw(TAG, "unzip Unsuccessful STATE_FT_FAILED");
                ftState = STATE_FT_FAILED;
                mUnzipFailCounter++;
            }
            // Deletes the temp folder that holds the received archive, whether or not the unzip
            // worked.
            WFLog.dw(TAG,"temp resource folder is deleted "+ deleteDir(zipFile.getParentFile()));
        } else {
            // A missing archive reports failure but does not add to mUnzipFailCounter.
            ftState = STATE_FT_FAILED;
        }

        // On the third failed unzip (counter 0→1→2→3), sends a success response to the wearable so
        // it stops resending, while the local state is recorded as failed and idle. Below the
        // limit, the real state is reported.
        if(mUnzipFailCounter >= MAX_UNZIP_FAIL_RETRIES){
            WFLog.e(TAG,"unzip is unsuccessful after "+MAX_UNZIP_FAIL_RETRIES+ " retries. Send success to gear to stop transmission and battery drain.");
            JSONObject sendJson = JSONUtil.toJSON(HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RES, mDeviceId, STATE_FT_SUCCESS);
            JSONSender.getInstance().sendNotSecureMessage(sendJson.toString());
            updatePref(STATE_FT_FAILED);
            setIsIdle(true);
        }else{
            sendResponseWatchFaceResource(ftState);
        }
    }

    /**
     * Two-stage unzip for full-resource wearables. The outer archive goes into <files>/<address
     * path><deviceType>/, an inner zip found there goes into clock_preview/, and the app_icons and
     * thumbnail folders are flattened into the device-type folder. A null encryption context
     * returns without any response or state change.
     */
    private void decompressFullResourceFile(String path, String deviceType) {
        WFLog.dw(TAG, "decompressResourceFile() - path : " + path);
        boolean unzipSuccess = false;
        String ftState;
        Context securedContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        if (securedContext == null){
            WFLog.w(TAG, "decompressResourceFile() - encryptionContext == null");
            return;
        }
        if (deviceType == null) {
            WFLog.dw(TAG, "decompressResourceFile() - deviceType == null");
            sendResponseWatchFaceResource(STATE_FT_FAILED);
            return;
        }

        String folderPath = securedContext.getFilesDir().getPath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + deviceType + File.separator;

        File zipFile = new File(path);
        if (zipFile.exists()) {
            cleanupPreviewFolder();
            Decompress decompress = new Decompress(path, folderPath);
            unzipSuccess = decompress.unzip();
            if (unzipSuccess) {
                WFLog.dw(TAG, "unzip 1st successful at : " +folderPath + " STATE_FT_SUCCESS");
                // Runs right after the outer unzip, because decompressInternalResource searches
                // this same folder for the inner zip. Its own result does not change ftState.
                decompressInternalResource(deviceType);
                moveResourcesToParentPath(deviceType, "app_icons");
                moveResourcesToParentPath(deviceType, "thumbnail");
                ftState = STATE_FT_SUCCESS;
            } else {
                WFLog.dw(TAG, "unzip Unsuccessful STATE_FT_FAILED");
                ftState = STATE_FT_FAILED;
                mUnzipFailCounter++;
            }
            WFLog.dw(TAG,"temp resource folder is deleted "+ deleteDir(zipFile.getParentFile()));
        } else {
            ftState = STATE_FT_FAILED;
        }

        // After three unzip failures, records failure, returns to idle and broadcasts the continue
        // request so setup can proceed. No message is sent to the wearable on this path.
        if(mUnzipFailCounter >= MAX_UNZIP_FAIL_RETRIES){
            WFLog.e(TAG,"unzip is unsuccessful after "+MAX_UNZIP_FAIL_RETRIES+ " retries. Send success to gear to stop transmission and battery drain.");
            updatePref(STATE_FT_FAILED);
            setIsIdle(true);
            WFLog.dw(TAG, "Sending message (failed) : WATCH_RESOURCE_TRANSFER_COMPLETE");
            Intent intent = new Intent("OOBE_FLOW_CONTINUE_REQUEST");
            HMApplication.getAppContext().sendBroadcast(intent);
        }else{
            sendResponseWatchFaceResource(ftState);
        }
    }

    /**
     * Moves every entry of <deviceType>/<moveSource> up one level by renaming. The source
     * directory is then deleted, which works only when every rename emptied it. A missing source
     * is only logged.
     */
    private void moveResourcesToParentPath(String deviceType, String moveSource){
        String dirSource = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + deviceType + File.separator + moveSource;
        String dirDistination = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + deviceType + File.separator ;
        File source = new File(dirSource);
        if(source.isDirectory()){
            File [] files = source.listFiles();
            for (File file:files) {
                file.renameTo(new File(dirDistination + file.getName()));
            }
        }else{
            WFLog.dw(TAG, "Resource files move failed : "+  source.getPath() + " not found");
        }

        source = new File(dirSource);
        source.delete();
    }

    /**
     * Finds the first entry in the device-type folder whose name contains "zip" and unzips it into
     * clock_preview/. The order of listFiles is not fixed, so with several matches any one may be
     * picked. The inner zip is deleted whether or not the unzip worked.
     */
    private void decompressInternalResource(String deviceType) {
        File sourcePath = new File(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + deviceType + File.separator);
        File internalZipFile = null;
        if(sourcePath.isDirectory()){
            for (File file:sourcePath.listFiles()) {
                if(file.getName().contains("zip")){
                    internalZipFile = file;
                    break;
                }
            }
        }else {
            WFLog.dw(TAG, "Current folder access error");
            return;
        }

        if(internalZipFile == null){
            WFLog.dw(TAG, "internal zip not found");
            return;
        }

        String folderPath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + deviceType + File.separator + PREVIEW_FOLDER;

        Decompress decompress = new Decompress(internalZipFile.getAbsolutePath(), folderPath);

        boolean unzipSuccess = decompress.unzip();
        if(unzipSuccess){
            WFLog.dw(TAG,"unzip 2nd successful at : "+ internalZipFile.getAbsolutePath() + " STATE_FT_SUCCESS");
        }else{
            WFLog.dw(TAG, "unzip 2nd failed at : "+ internalZipFile.getAbsolutePath() + " STATE_FT_SUCCESS");
        }
        internalZipFile.delete();

    }

    /**
     * Deletes a file or directory tree depth first. It returns false for null, for a directory
     * that cannot be listed, or at the first child that fails, in which case later children are
     * left in place.
     */
    private static boolean deleteDir(File dir) {
        if(dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if(children == null)
                return false;
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Removes the clock_preview folder for the device type of mDeviceId. Nothing is done when that
     * type is null or empty.
     */
    private void cleanupPreviewFolder() {
        String deviceType = StatusUtils.getDeviceType(mDeviceId);
        if(deviceType == null || deviceType.isEmpty()){
            WFLog.dw(TAG, "cleanupPreviewFolder deviceType is Null");
            return;
        }
        String folderPath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType + File.separator + PREVIEW_FOLDER;
        File cleanupFile = new File (folderPath);
        if(cleanupFile.exists()) {
            WFLog.dw(TAG, "File already exists at location : " + cleanupFile);
            boolean deleted = deleteDir(cleanupFile);
            if(deleted) {
                WFLog.dw(TAG, "File deleted before requesting");
            }
        }
    }

    /**
     * Reads a device-management restriction policy by reflection and returns true only when it
     * reports that Wi-Fi Direct is not allowed. Non-vendor devices and any reflection or
     * invocation exception give false.
     */
    private boolean checkMDMenabled(Context context) {
        if (!SharedCommonUtils.isSamsungDevice()) {
            WFLog.dw(TAG, "Non-Samsung Device");
        } else {
            try {
                Class<?> edmClass = Class.forName("com.samsung.android.knox.EnterpriseDeviceManager");
                Method factoryMethod = edmClass.getMethod("getInstance", Context.class);
                Object instance = factoryMethod.invoke(edmClass, context);
                Method getRestrictionPolicyMethod = edmClass.getMethod("getRestrictionPolicy");
                Object restrictionPolicyObj = getRestrictionPolicyMethod.invoke(instance);
                Class<?> rpClass = Class.forName("com.samsung.android.knox.restriction.RestrictionPolicy");
                Method method = rpClass.getMethod("isWifiDirectAllowed");
                if(method == null){
                    return false;
                }
                boolean resultVal = (Boolean) method.invoke(restrictionPolicyObj);
                if(!resultVal) {
                    WFLog.dw(TAG, "MDM is ON");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean sendRequestWatchFaceResource(String deviceID) {
        WFLog.dw(TAG, "sendRequestWatchFaceResource() is called only");
        return false;
    }
    @Override
    public void sendRequestWatchFaceResource(String deviceID, boolean force) {
        boolean isSCSConnection = ICHostManager.getInstance().isSCSConnection(deviceID);
        mDeviceId = deviceID;
        WFLog.dw(TAG, "sendRequestWatchFaceResource() - isIdle : " +isidle + ", isSCSConnection : " + isSCSConnection);

        boolean isFullResourcSupported = StatusUtils.isSupportFeatureWearable(deviceID, "support.fullresource.request");
        // Full-resource gears are retried through this request, so their count runs per connection.
        if(!isFullResourcSupported){
            mUnzipFailCounter =0;
        }

        //Identify the resource is updated or not.
        if(!(isRequiredToUpdateWatchfaceResources() || force) && ClockUtils.verifyWatchfaceData(mDeviceId)){
            // Note that isRequiredToUpdateWatchfaceResources runs before the force flag is
            // checked, so its side effects (mVersionToInstall, category copy) happen even on
            // forced calls.
            WFLog.dw(TAG, "sendRequestWatchFaceResource() - No need to update resource");
            //send broadcast here to continue OOBE.
            if(isFullResourcSupported) {
                WFLog.dw(TAG, "Sending message (success) : WATCH_RESOURCE_TRANSFER_COMPLETE");
                Intent intent = new Intent("OOBE_FLOW_CONTINUE_REQUEST");
                HMApplication.getAppContext().sendBroadcast(intent);
            }
            return;
        }

        // A transfer already in progress, or an SCS connection, suppresses the request. No state
        // is recorded.
        if(!isidle || isSCSConnection){
            WFLog.dw(TAG, "sendRequestWatchFaceResource "+isidle+ "   "+isSCSConnection);
            return;
        }

        JSONObject sendJson;
        if(isFullResourcSupported){
            // Full-resource wearables receive the device-management flag with the request.
            boolean mdmstatus = checkMDMenabled(HMApplication.getAppContext());
            sendJson = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_REQ, deviceID, mdmstatus);
            JSONSender.getInstance().sendNotSecureMessage(sendJson.toString());
            updatePref(STATE_FT_INPROGRESS);
            setTimer(FILE_REQUEST_TIMEOUT);
        }else{
        // support old gear
            sendJson = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_REQ, deviceID,RES_FILE_NAME + "XX" + RES_FILE_EXT );
            JSONSender.getInstance().sendNotSecureMessage(sendJson.toString());
            updatePref(STATE_FT_INPROGRESS);
            setTimer(FILE_REQUEST_TIMEOUT);
        }
    }

    @Override
    public void sendResponseWatchFaceResource(String state) {
        WFLog.dw(TAG, "sendResponseWatchFaceResource() - value : " + state);
        setIsIdle(true);
        if(StatusUtils.isSupportFeatureWearable(mDeviceId, "support.fullresource.request")){
            if (STATE_FT_FAILED.equals(state)) {
                mFullResourceFailCounter++;
                if(mFullResourceFailCounter >= MAX_FULL_RESOURCE_FAIL_RETRIES){
                    WFLog.dw(TAG, "Sending message (success) : WATCH_RESOURCE_TRANSFER_COMPLETE");
                    Intent intent = new Intent("OOBE_FLOW_CONTINUE_REQUEST");
                    HMApplication.getAppContext().sendBroadcast(intent);
                } else{
                    // The failure is recorded before the re-request, so the retry's in-progress
                    // state is not overwritten. This re-request is not forced, so it is skipped
                    // when the stored data is already current and valid.
                    updatePref(state);
                    sendRequestWatchFaceResource(mDeviceId, false);
                    return;
                }
            } else if (STATE_FT_SUCCESS.equals(state)) {
                WFLog.dw(TAG, "Sending message (success) : WATCH_RESOURCE_TRANSFER_COMPLETE");
                Intent intent = new Intent("OOBE_FLOW_CONTINUE_REQUEST");
                HMApplication.getAppContext().sendBroadcast(intent);
            }
        } else {
            JSONObject sendJson = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RES, mDeviceId,state);
            JSONSender.getInstance().sendNotSecureMessage(sendJson.toString());
        }

        // Records the final state for success, for exhausted retries and for every response to an
        // older wearable.
        updatePref(state);
        // Request the bezel again once the transfer succeeded or ran out of retries
        if(STATE_FT_SUCCESS.equals(state) || (mFullResourceFailCounter >= MAX_FULL_RESOURCE_FAIL_RETRIES)){
            // Both paths ask for the bezel, which is skipped when this device was the last one
            // whose bezel was saved.
            requestWatchfaceBezel(BEZEL_REQUEST_TYPE_DEFAULT, mDeviceId);
        }
    }

    /**
     * Single place that changes the idle flag, so every change is logged.
     */
    private void setIsIdle(boolean idle){
        WFLog.dw(TAG, "setIsIdle() - idle : "+ idle);
        isidle = idle;
    }

    /**
     * Writes the transfer state for mDeviceId. For example, type "T", id "dev1", success and
     * version "12" give "T_dev1_isFileLoaded"="12" and "dev1_isFileLoadedStatus"="success".
     * Failure or progress stores "" as the version, so the next update check sees no loaded
     * version and asks again.
     */
    private void updatePref(String state){
        String deviceType = StatusUtils.getDeviceType(mDeviceId);
        if(deviceType == null && mDeviceType != null){
            //retrieving from old data cached.
            deviceType = mDeviceType;
        }

        WFLog.dw(TAG, "updatePref() - mDeviceId : " + mDeviceId + ", value : "+ state + ", mVersionToInstall : "+mVersionToInstall);

        // apply writes in the background; the in-memory preference values are already updated for
        // the next read.
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String value = "";
        if(mDeviceId != null && !mDeviceId.isEmpty()) {
            if (state.equalsIgnoreCase(STATE_FT_SUCCESS)) {
                value = mVersionToInstall;
            }
            editor.putString(deviceType+"_"+mDeviceId+"_isFileLoaded", value);
        }else{
            WFLog.e(TAG, "deviceId is null");
            if (state.equalsIgnoreCase(STATE_FT_SUCCESS)) {
                value = mVersionToInstall;
            }
            editor.putString(deviceType+"_isFileLoaded", value);
        }
        editor.putString(mDeviceId+"_isFileLoadedStatus", state);
        editor.apply();
        // A failure notifies the listener with false. Once the full-resource retries are used up,
        // the success-style preview broadcast is sent so the app flow can continue; otherwise the
        // failure broadcast is sent. The in-progress state sends nothing.
        if (state.equalsIgnoreCase(STATE_FT_FAILED)) {
            if (mFtListener != null) {
                mFtListener.onTransferComplete(mDeviceId,false);
            }

            if(mFullResourceFailCounter >= MAX_FULL_RESOURCE_FAIL_RETRIES) {
            //send broadcast here to continue OOBE.
                WFLog.dw(TAG, "updatePref() - Sending FT failed with maximum retry but send JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE to continue OOBE");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), new Intent("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE"));
            } else{
                WFLog.dw(TAG, "updatePref() - Sending FT failed message:JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED to app");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), new Intent("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED"));
            }
        } else if(state.equalsIgnoreCase(STATE_FT_SUCCESS)) {
            if (mFtListener != null) {
                mFtListener.onTransferComplete(mDeviceId,true);
            }
            WFLog.dw(TAG, "updatePref() - Sending FT Successs  message:JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE to app");
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), new Intent("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE"));
        }
    }
    /**
     * Socket callbacks for the incoming archive. Each one checks the transaction id so events from
     * another transfer are ignored.
     */
    private final HMSAPSASocket.FileTransfer fileTransferListener = new HMSAPSASocket.FileTransfer() {

        @Override
        public void onTransferComplete(String devId, int mTranscationID , String path, int error) {
            File file = new File(path);
            WFLog.dw(TAG, "onTransferComplete() - mTransactionId : "+mTransactionId + ", transId : "+ mTranscationID + ", path : " +path +", result : " + error);
            if (mTransactionId != mTranscationID) {
                WFLog.e(TAG, "onTransferComplete() - mTransactionId : "+mTransactionId + ", transId : "+ mTranscationID);
                return;
            }
            cancelTimer();

            mTransactionId = -1;
            if (file.exists() && RES_FILE_NAME_FOR_SAVE.equals(file.getName())) {
                String deviceType = StatusUtils.getDeviceType(mDeviceId);
                if(StatusUtils.isSupportFeatureWearable(mDeviceId,"support.fullresource.request")){
                    decompressFullResourceFile(path, deviceType);
                }else{
                    decompressResourceFile(path, deviceType);
                }
            } else {
                WFLog.dw(TAG, RES_FILE_NAME_FOR_SAVE + " isn't found in " + path + " send FAIL");
                sendResponseWatchFaceResource(STATE_FT_FAILED);
            }
        }

        @Override
        public void onFileRequested(int mTranscationID , String path) {

            WFLog.dw(TAG, "onFileRequested " + path + " " + mTranscationID + " " +isidle);
            File file = new File(path);
            HMSAPSASocket sas = SAPHolder.getSocketByDeviceId(mDeviceId);
            if(sas != null && isValidName(file)){
                if(isidle){
                    // Replaces the 2-minute offer timeout with the 10-minute transfer timeout
                    // before receiving starts.
                    setTimer(FILE_TRANSFER_TIMEOUT);
                    Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
                    String dir = context.getFilesDir().getPath() +
                            File.separator +
                            CommonUtils.getAddressPath(HMApplication.getAppContext(), true) +
                            TEMP_DIR_FOLDER;
                    String pathFileName = dir + RES_FILE_NAME_FOR_SAVE;
                    WFLog.dw(TAG, "onFileRequested Save as " + pathFileName);
                    File saveFile = new File(pathFileName);
                    File dataDir = saveFile.getParentFile();
                    setIsIdle(false);
                    if (dataDir == null) {
                        WFLog.dw(TAG, "dataDir is null. Shouldn't be here. Aborting...");
                        setIsIdle(true);
                        return;
                    }
                    boolean isCreated = true;
                    if (!dataDir.exists()) {
                        isCreated = dataDir.mkdirs();
                        WFLog.dw(TAG, "Create temp folder " + dataDir.getPath() + " Created = " + isCreated);
                    } else {
                        // Removes a leftover archive from an earlier attempt, so the existence
                        // check in onTransferComplete refers to this transfer.
                        if (saveFile.exists())
                            saveFile.delete();
                    }
                    // The id must be stored before receiveFile, because the completion and
                    // progress callbacks match against it.
                    mTransactionId = mTranscationID;
                    try {
                        sas.receiveFile(null, pathFileName, mTranscationID);
                    } catch (IllegalArgumentException e) {
                        WFLog.dw(TAG, "IllegalArgumentException - happens when Gear is disconnected");
                        setIsIdle(true);
                        mTransactionId =-1;
                    }
                }
            }
        }

        @Override
        public void onFileTransferFailed(int transId, String path, String message) {
            if(mTransactionId == transId){
                WFLog.dw(TAG, "File Transfer Failed - Reason: "+ message + " "+ transId);
                cancelTimer();
                sendResponseWatchFaceResource(STATE_FT_FAILED);
                mTransactionId = -1;
            }
        }

        @Override
        public void onProgressChanged(int transId,int percentage) {
            if (percentage % 30 == 0) {
                WFLog.dw(TAG, "onProgressChanged ::progress received : " + percentage + " for transaction : " + transId+"mTransactionId : "+mTransactionId);
            }
            if(mTransactionId == transId){
                setTimer(FILE_TRANSFER_TIMEOUT);
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(mDeviceId, 4044, percentage);
            }
        }
    };

    @Override
    public HMSAPSASocket.FileTransfer getFileTransferListener() {
        return fileTransferListener;
    }

    @Override
    public boolean isFileTransferRunning() {
        // Running means not idle; a request is pending or a file is arriving.
        WFLog.dw(TAG, "isFileTransferRunning() : " + !isidle);
        return !isidle;
    }

    @Override
    public int getTransactionId() {
        return mTransactionId;
    }

    /**
     * Timeout action: reports failure like a failed transfer, which for full-resource wearables
     * may request again, then clears the transaction so late callbacks are ignored.
     */
    private class FileRequestTimerTask implements Runnable{

        @Override
        public void run() {
            WFLog.dw(TAG, "Timeout!");
            sendResponseWatchFaceResource(STATE_FT_FAILED);
            setIsIdle(true);
            mTransactionId = -1;
        }
    }

    /**
     * Removes any pending timeout before posting, so at most one is queued and each call restarts
     * the countdown.
     */
    private void setTimer(int delay) {
        WFLog.dw(TAG, "setTimer() - time : "+delay +", mFileRequestTimerHandler : " + mFileRequestTimerHandler);
        if (mFileRequestTimerHandler != null) {
            mFileRequestTimerHandler.removeCallbacks(mFileRequestTimerTask);
            mFileRequestTimerHandler.postDelayed(mFileRequestTimerTask, delay);
        }
    }
    /**
     * Leaves the idle flag and transaction id to the caller.
     */
    private void cancelTimer() {
        WFLog.dw(TAG, "cancelTimer()");
        if (mFileRequestTimerHandler != null) {
            mFileRequestTimerHandler.removeCallbacks(mFileRequestTimerTask);
        }
    }
    /**
     * Decides whether resources must be fetched again by comparing the wearable's version with the
     * loaded one. For example, a stored value "resource_12.zip" gives "12"; a loaded "11" or ""
     * means an update, and mVersionToInstall becomes "12". A wearable without a version whose
     * status is not success also needs an update, with "" as the version. If versions match,
     * invalid local watch face data still forces an update. Category files are copied only when
     * the version check asks for an update.
     */
    private boolean isRequiredToUpdateWatchfaceResources() {
        String deviceType = StatusUtils.getDeviceType(mDeviceId);
        boolean isRequiredToUpdate = false;
        SharedPreferences mSharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo",
                Context.MODE_PRIVATE);
        String gearVersion = "";
        if(mDeviceId !=null && !mDeviceId.isEmpty()){
            gearVersion = mSharedPreferences.getString(mDeviceId+ "_WATCHFACE_VERSION", "");
        }else{
            gearVersion = mSharedPreferences.getString("_WATCHFACE_VERSION", "");
        }
        if(deviceType == null || deviceType.isEmpty()){
            //If deviceType is not found in the status, get it from BNR info.
            deviceType = mSharedPreferences.getString("MODEL", "");
            WFLog.e(TAG, "isRequiredToUpdateWatchfaceResources() - deviceType was NULL. deviceType : " +  deviceType);
        }

        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);
        String currentVersion = "";
        if(mDeviceId !=null && !mDeviceId.isEmpty()){
            currentVersion = pref.getString(deviceType+"_" + mDeviceId + "_isFileLoaded", "");
        }else{
            WFLog.e(TAG, "deviceId is null");
            currentVersion = pref.getString(deviceType + "_isFileLoaded", "");
        }

        String VersionFromGear = getFileVersionName(gearVersion);
        WFLog.dw(TAG, "isRequiredToUpdateWatchfaceResources() currentVersion ="+currentVersion+", gearVersion = "+VersionFromGear);

        if(currentVersion.isEmpty() || (!VersionFromGear.isEmpty() && !VersionFromGear.equals(currentVersion))){
            isRequiredToUpdate = true;
            mVersionToInstall = VersionFromGear;
        }

        if(VersionFromGear.isEmpty() && !isResourceFileLoaded(mDeviceId)){
            WFLog.dw(TAG, "isRequiredToUpdateWatchfaceResources() old gear SW is connected");
            mVersionToInstall = "";
            isRequiredToUpdate = true;
        }

        WFLog.dw(TAG, "isRequiredToUpdateWatchfaceResources() "+isRequiredToUpdate);
        if(isRequiredToUpdate){
            copyCategoryFilesToPlugin(mDeviceId, deviceType);
        }
        if(!isRequiredToUpdate){
            isRequiredToUpdate = !ClockUtils.verifyWatchfaceData(mDeviceId);
            WFLog.dw(TAG, "isRequiredToUpdateWatchfaceResources() verifyWatchfaceData"+isRequiredToUpdate);
        }
        return isRequiredToUpdate;
    }

    /**
     * Copies the category list and its version file from the device's category asset folder into
     * the device folder. A null target path skips the copy.
     */
    private void copyCategoryFilesToPlugin(String deviceId, String deviceType){
        WFLog.dw(TAG, "copyCategoryFilesToPlugin");
        String targetPath = ClockUtils.getGMDeviceFolderFullPath(HMApplication.getAppContext(), mDeviceId);
        WFLog.dw(TAG,"copyCategoryFilesToPlugin targetPath:"+targetPath);
        if (targetPath == null) {
            WFLog.dw(TAG,"targetPath: targetPath is null");
            return;
        }
        CategoryFactory categoryFactory = new CategoryFactory();
        Category categorylist = categoryFactory.getCategoryInstance(deviceId, HMApplication.getAppContext());
        ClockUtils.CopyCategoryListAssetFile(HMApplication.getAppContext(),  categorylist.getCategoryAssetFolder(), "CategoryLists.xml", targetPath);
        ClockUtils.CopyCategoryListAssetFile(HMApplication.getAppContext(),  categorylist.getCategoryAssetFolder(), "CategoryListVersion.txt", targetPath);
    }

    /**
     * Used both to accept an offered file in onFileRequested and to guard version parsing; a null
     * file gives false.
     */
    private boolean isValidName(File file){
        boolean ret = false;
        if(file != null){
            String name = file.getName();
            // Accepts "resource_<v>.zip" when <v> has at least 1 character. For example,
            // "resource_1.zip" is 14 long, and 14 - 9 - 4 = 1 > 0, so it passes, while
            // "resource_.zip" gives 0 and fails. "resource.zip" and "full_resource.zip" also
            // pass, as exact names.
            if(!name.isEmpty() && ((name.startsWith(RES_FILE_NAME) && name.endsWith(RES_FILE_EXT) && (name.length() - RES_FILE_NAME.length() - RES_FILE_EXT.length() > 0))
                    || OLD_RES_FILE_NAME.equals(name) || FULL_RES_FILE_NAME.equals(name))){
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Only the last path segment counts, because File.getName is used; "a/resource_3.zip" gives
     * "3", and an empty or invalid name gives "".
     */
    private String getFileVersionName(String fileName){
        File file = new File(fileName);
        String verName = "";
        if(isValidName(file) && !OLD_RES_FILE_NAME.equals(file.getName())){
            String name = file.getName();
            // Strips the "resource_" prefix and the ".zip" suffix. For example, "resource_12.zip"
            // gives "12". "resource.zip" is shorter than prefix and suffix together and carries no
            // version, so it gives "". "full_resource.zip" gives "rce.", which is stored as the
            // loaded version and matches itself on the next check.
            verName = name.substring(RES_FILE_NAME.length(), name.length() - RES_FILE_EXT.length());
        }
        WFLog.dw(TAG, "getFileVersionName "+verName);
        return verName;
    }
    /**
     * Reads the status written by updatePref. The check ignores case, and a missing entry reads as
     * "" and so as not loaded.
     */
    private boolean isResourceFileLoaded(String deviceId){
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE);
        String ftState;
        ftState = pref.getString(deviceId+"_"+"isFileLoadedStatus", "");

        WFLog.dw(TAG, "ftState:"+ftState);
        return (STATE_FT_SUCCESS.equalsIgnoreCase(ftState));
    }

    /**
     * Sends a bezel request only for a device other than the last one whose bezel was saved, so a
     * known device does not ask again on every message.
     */
    private void requestWatchfaceBezel(String type, String deviceId) {

        if(mLastConnectedDeviceID != null && mLastConnectedDeviceID.equalsIgnoreCase(deviceId)){
            WFLog.dw(TAG, "requestWatchfaceBezel() - is last connected device : "+ mDeviceId);
        } else {
            WFLog.dw(TAG, "requestWatchfaceBezel() - type : "+ type);
            JSONObject json = JSONUtil.toJSON(HMMessage.MGR_WATCHFACE_BEZEL_REQ, deviceId, type);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
    }

    // category data to be copied to application data
    private void copyToTargetPathCategoryData(String deviceID){
        WFLog.dw(TAG,"CopyToTargetPathCategoryData() - deviceId : " + deviceID);
        // Get category instance
        CategoryFactory categoryFactory = new CategoryFactory();
        Category categorylist = categoryFactory.getCategoryInstance(deviceID, HMApplication.getAppContext());
        // Read assets category lists version

        ArrayList categoryList = new ArrayList(categorylist.getCategoryListInfo(HMApplication.getAppContext()));
        int versionValue = Integer.parseInt((String) categoryList.get(0));

        String deviceType = StatusUtils.getDeviceType(deviceID);

        WFLog.i(TAG,"categoryDataInit : Asset Category Version : " + "versionValue"+versionValue);
        WFLog.w(TAG,"categoryDataInit : Plugin Category version : " + "" + ClockUtils.getCategoryListVersion(HMApplication.getAppContext(), deviceID));
        if (versionValue != ClockUtils.getCategoryListVersion(HMApplication.getAppContext(), deviceID)) {
            String targetPath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                    + deviceType + File.separator;
            ClockUtils.CopyCategoryListAssetFile(HMApplication.getAppContext(), categorylist.getCategoryAssetFolder(), "CategoryLists.xml", targetPath);
            ClockUtils.CopyCategoryListAssetFile(HMApplication.getAppContext(), categorylist.getCategoryAssetFolder(), "CategoryListVersion.txt", targetPath);
            ClockUtils.copyFolder(HMApplication.getAppContext(), categorylist.getCategoryAssetFolder(), targetPath);
            ClockUtils.setCategoryListVersion(HMApplication.getAppContext(), versionValue, deviceID);
        }
    }
}
