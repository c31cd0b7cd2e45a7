/*
 * Handles broadcast requests from another app to pull a log dump off a connected watch and to
 * install a package on it. A log request sets the shared static flag isIssueTrackerIntentReceived
 * and sends a send-log message to the watch. When the watch then offers a file,
 * fileTransferListener checks that flag and the file name, picks a save directory through
 * getSavedGearLogDir and receives the file on the device's socket, recording the transaction id.
 * Completion or failure for that id broadcasts a result and clears both the id and the flag. The
 * static mDeviceId is shared by both receivers, the listener and incoming responses.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Single JSON receiver, reached through getInstance, that handles only the MGR_SEND_LOG_RES
 * response and owns the file transfer listener used for log dumps.
 */
public class SendLogConnectionSetting extends JSONReceiver2 {

    private static final String TAG = SendLogConnectionSetting.class.getSimpleName();
    /**
     * Default save directory under external storage; getSavedGearLogDir falls back to it when the
     * common directory is not chosen or cannot be created.
     */
    private static final String TEMP_DIR_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "log" + File.separator + "GearLog" + File.separator;

    /**
     * Absolute directory under /data; new files and the directory itself get
     * LongLifeLogger.setFilePermissions when created or written here.
     */
    public static final String COMMON_GEAR_LOG_FOLDER_DIR = File.separator + "data" + File.separator + "log"
            + File.separator + "GearLog" + File.separator;

    /**
     * Save directory used whenever the isSamsungDevice check returns false.
     */
    public static final String NON_SAMSUNG_LOG_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/log/GearLog/";

    // This File Name is the hard coded value
    private static final String GEAR_LOG_FILE = "gear_dump.zip";
    /**
     * Prefix and suffix that an offered file name must have for isValidName to accept it.
     */
    private static final String RES_FILE_NAME = "log_dump";
    private static final String RES_FILE_EXT = ".zip";

    /**
     * Held as the base type and cast back in getInstance.
     */
    private static volatile JSONReceiver2 instance = null;

    public static final String WEARABLE_LOG_REQUEST = "com.samsung.android.issuetracker.wearablelogrequest";
    public static final String TPK_INSTALL_ACTION_STRING = "com.samsung.android.issuetracker.tpkinstall";
    private static final String PERMISSION_STRING = "samsung.permission.wearablelogrequest";
    /**
     * Static so that the static receivers and the instance listener read the same device id; it is
     * overwritten by registration, by each MGR_SEND_LOG_RES response, and by lookup when still
     * null.
     */
    private static String mDeviceId;

    /**
     * -1 means no transfer is tracked; transfer callbacks act only when their id equals this
     * value.
     */
    private int mTransactionId = -1;
    /**
     * Set by the log request receiver and cleared when the transfer completes or fails.
     */
    private static boolean isIssueTrackerIntentReceived = false;

    private SendLogConnectionSetting() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SendLogConnectionSetting getInstance() {
        if (instance == null) {
            instance = new SendLogConnectionSetting();
        }
        return (SendLogConnectionSetting)instance;
    }

    /**
     * The listener returned here ignores every event whose id differs from mTransactionId, so it
     * can be handed to a socket shared with other transfers.
     */
    public HMSAPSASocket.FileTransfer getFileTransferListener() {
        return fileTransferListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, " TTEST onDestroy ");
        // Both receivers must have been registered through registerReceiver and
        // registerTpkInstallReceiver first, because Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        HMApplication.getAppContext().unregisterReceiver(mSendLogsReceiver);
        HMApplication.getAppContext().unregisterReceiver(mTpkInstallReceiver);
    }

    @Override
    public void onWearableConnected(String deviceId) {
    }

    @Override
    public void onWearableDisconnected(String deviceId, int connectType) {
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        // Only the send-log response is mapped, and it is handled on the calling thread.
        JSONController.WorkType type = JSONController.WorkType.CURRENT_THREAD;
        mMessageMap.put(JSONUtil.HMMessage.MGR_SEND_LOG_RES.getMsgId(), type);
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String msgId, String msgFrom, JSONObject data) {
        Log.d(TAG, "onDataAvailable() starts ... msgId : " + msgId);
        if (msgId.equals(JSONUtil.HMMessage.MGR_SEND_LOG_RES.getMsgId())) {
            // The file name in the response is only logged; the lasting effect is recording the
            // answering device, which initStart later uses to look up the socket.
            String result = (String)JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_SEND_LOG_RES, data, "filename");
            Log.d(TAG, "MGR_SEND_LOG_RES onDataAvailable() result= " + result);
            mDeviceId = deviceId;
        }
        Log.d(TAG, "onDataAvailable() end ... msgId : " + msgId);
    }

    private HMSAPSASocket.FileTransfer fileTransferListener = new HMSAPSASocket.FileTransfer() {
        @Override
        public void onTransferComplete(String action, int transId, String path, int result) {
            // Only a pending log request gets a success broadcast and a state reset; otherwise the
            // completion is dropped.
            if (mTransactionId == transId) {
                if(isIssueTrackerIntentReceived) {
                    Log.d(TAG, "onTransferComplete " + mTransactionId + " " + transId + " " + path + " " + result);
                    Intent intent = new Intent("com.samsung.android.samsunggear.wearablelogresult");
                    intent.putExtra("result", "success");
                    intent.putExtra("filepath", path);
                    // The software version is read from the "bnr_deviceinfo" preference file kept
                    // for mDeviceId.
                    intent.putExtra("version", PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId , "bnr_deviceinfo", "SOFTWARE_VERSION"));
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                    mTransactionId = -1;
                    Log.d(TAG, " Success, making isIssueTrackerIntentReceived = false ");
                    isIssueTrackerIntentReceived = false;
                    // A dump saved in the common /data directory gets the same permission call
                    // that makeIfNotExist applies to that directory.
                    if(path.contains(COMMON_GEAR_LOG_FOLDER_DIR)) {
                        LongLifeLogger.setFilePermissions(new File(path));
                    }
                }
            }
        }

        @Override
        public void onFileTransferFailed(int transId, String filePath, String error) {
            // A failed transfer sends a failure broadcast to a pending IssueTracker request and
            // resets mTransactionId and the IssueTracker flag.
            if (mTransactionId == transId) {
                Log.d(TAG, "File Transfer Failed - Reason: " + error + " " + transId);
                sendFailResult(error);
            }
        }

        @Override
        public void onFileRequested(int transId, String filePath) {
            // File offers that arrive without a pending log request are ignored and no transaction
            // id is recorded.
            if(isIssueTrackerIntentReceived) {
                Log.d(TAG, " Request received from IssueTracker to process GearLOG ");
                initStart(transId, filePath);
            } else {
                Log.d(TAG, " Request NOT received from IssueTracker to process GearLOG ");
            }
        }

        @Override
        public void onProgressChanged(int txId, int progress) {
            // Progress is only logged; it does not change any state.
            if(mTransactionId == txId) {
                Log.d(TAG, "onProgressChanged ::progress received : " +progress +" for transaction : "+txId + "mTransactionId : " + mTransactionId);
            }
        }

        private void initStart(int transId, String filePath) {
            Log.d(TAG, "onFileRequested filePath  " + filePath);
            // Takes the text after the last '/'; for "/a/b/log_dump_1.zip" this gives
            // "log_dump_1.zip", and a path with no '/' is used whole because lastIndexOf returns
            // -1.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            if (isValidName(fileName)) {
                String saveDirPath = getSavedGearLogDir(TEMP_DIR_FOLDER);
                // The dump is always saved under the fixed name gear_dump.zip, so a new dump
                // replaces the previous one in the same directory.
                String saveFilePath = saveDirPath + GEAR_LOG_FILE;
                Log.d(TAG, "onFileRequested Save as " + saveFilePath);
                HMSAPSASocket socket = SAPHolder.getSocketByDeviceId(mDeviceId);
                // With no socket for mDeviceId, nothing is recorded and no result is broadcast, so
                // the pending flag stays set.
                if (socket != null) {
                    // The id is stored before receiveFile so that completion or progress callbacks
                    // raised for this transfer match it.
                    mTransactionId = transId;
                    try {
                        Log.d(TAG, "receive Request");
                        // An IllegalArgumentException from receiveFile is taken as the watch
                        // having disconnected; the request is then reported as failed.
                        socket.receiveFile(null, saveFilePath, transId);
                    } catch (IllegalArgumentException e) {
                        Log.d(TAG, "IllegalArgumentException - happens when Gear is disconnected");
                        sendFailResult("GEAR not Connected");
                    }
                }
            } else {
                Log.d(TAG, "is not logfile");
            }
        }

        // The failure broadcast goes out only for a pending request, but the id and flag are reset
        // in every case, ending the request.
        private void sendFailResult(String reason) {
            if (isIssueTrackerIntentReceived) {
                Intent resultIntent = new Intent("com.samsung.android.samsunggear.wearablelogresult");
                resultIntent.putExtra("result", "fail");
                resultIntent.putExtra("reason", reason);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), resultIntent);
            }
            mTransactionId = -1;
            isIssueTrackerIntentReceived = false;
        }

    };

    private boolean isValidName(String name) {
        // At least two characters must sit between prefix and suffix: "log_dump_1.zip" gives 14 -
        // 8 - 4 = 2 and passes, "log_dump1.zip" gives 1 and fails, and "log_dump.zip" gives 0 and
        // fails.
        boolean valid = name != null && !name.isEmpty() && name.startsWith(RES_FILE_NAME) && name.endsWith(RES_FILE_EXT) && (name.length() - RES_FILE_NAME.length() - RES_FILE_EXT.length() > 1);
        Log.d(TAG, "isValid " + valid);
        return valid;
    }

    public static boolean isGearConnected() {
        boolean isGearConnected = false;
        try {
            // Any exception from the check is logged and reported as not connected, so both
            // receivers then send a failure broadcast.
            isGearConnected = CommonUtils.isGearConnected();
        } catch (Exception e) {
            Log.e(TAG, "Exception while isGearConnected");
            e.printStackTrace();
        }
        return isGearConnected;
    }

    public void registerReceiver(final String deviceID) {
        Log.d(TAG, " registerReceiver "+WEARABLE_LOG_REQUEST+"  deviceID = " + deviceID);
        mDeviceId = deviceID;
        IntentFilter intentFilter = new IntentFilter(WEARABLE_LOG_REQUEST);
        // Only senders holding PERMISSION_STRING can deliver this broadcast; the device id passed
        // in replaces the shared mDeviceId.
        HMApplication.getAppContext().registerReceiver(mSendLogsReceiver, intentFilter, PERMISSION_STRING, null);
    }

    public void registerTpkInstallReceiver(final String deviceID) {
        Log.d(TAG, " registerTpkInstallReceiver "+TPK_INSTALL_ACTION_STRING+" deviceId = " + deviceID);
        mDeviceId = deviceID;
        IntentFilter intentFilter = new IntentFilter(TPK_INSTALL_ACTION_STRING);
        // Uses the same sender permission as the log receiver and likewise overwrites the shared
        // mDeviceId.
        HMApplication.getAppContext().registerReceiver(mTpkInstallReceiver, intentFilter, PERMISSION_STRING, null);
    }

    public static final BroadcastReceiver mSendLogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, " mSendLogsReceiver onReceive method called ");

            // The action is compared ignoring case.
            if(action.equalsIgnoreCase(WEARABLE_LOG_REQUEST)) {

                // forward dump request to the gear
                if(isGearConnected()){
                    // The flag is set before the message goes out so that the file offer that
                    // follows the watch's response passes the check in onFileRequested.
                    isIssueTrackerIntentReceived = true;
                    Log.d(TAG, " onReceive "+WEARABLE_LOG_REQUEST);
                    if(mDeviceId == null){
                        // With no registered or answered device, the currently connected watch is
                        // looked up instead.
                        mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    }
                    JSONObject data = JSONUtil.toJSON(JSONUtil.HMMessage.MSG_SEND_LOG, mDeviceId);
                    JSONSender.getInstance().sendNotSecureMessage(data.toString());
                } else {
                    Log.d(TAG, " GEAR not Connected - IssueTracker request cannot be processed. ");
                    // When no watch is connected, the request fails at once and the flag is left
                    // unset, so no transfer is expected.
                    Intent resultIntent = new Intent("com.samsung.android.samsunggear.wearablelogresult");
                    resultIntent.putExtra("result", "fail");
                    resultIntent.putExtra("reason", "GEAR not Connected");
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), resultIntent);
                }
            }
        }
    };

    public static final BroadcastReceiver mTpkInstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, " onReceive "+TPK_INSTALL_ACTION_STRING);

            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // The URI extra is read before the action check and used only when the path extra is
            // empty.
            Uri uri = intent.getParcelableExtra("tpkUri");

            Log.d(TAG, "action : " + action);

            if(action.equalsIgnoreCase(TPK_INSTALL_ACTION_STRING)) {

                // forward tpk install request to the gear
                if(isGearConnected()) {
                    Log.d(TAG, TPK_INSTALL_ACTION_STRING);
                    if(mDeviceId == null){
                        mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    }

                    String tpkPath = bundle.getString("path");
                    String notiId = bundle.getString("id");

                    Log.d(TAG, "tpkPath : " + tpkPath);
                    Context ctx = HMApplication.getAppContext();
                    Context encryptionContext = FileEncryptionUtils.getEncryptionContext(ctx);
                    // The request id is stored under SINGLE_ID in preferences of the encryption
                    // context, replacing any earlier id; apply writes it asynchronously.
                    SharedPreferences sp = encryptionContext.getSharedPreferences("TPK_INSTALL_ACTION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("SINGLE_ID", notiId);
                    editor.apply();

                    try {
                        // A non-empty path takes priority over the URI, each going to its own
                        // install call with its own numeric argument; with neither, the request is
                        // only logged.
                        if (!TextUtils.isEmpty(tpkPath)) {
                            Log.i(TAG, "tpk path is not empty");
                            IUHostManager.getInstance().installTizenApp(tpkPath, 4);
                        } else if (TextUtils.isEmpty(tpkPath) && uri != null) {
                            Log.i(TAG, "tpk path is empty but uri != null " + uri.toString());
                            IUHostManager.getInstance().installTizenAppFromIssueTracker(uri, 8);
                        } else {
                            Log.i(TAG, "both is null");
                        }

                    } catch (RemoteException e) {
                        // A failed remote call is logged only; no failure broadcast is sent to the
                        // requester.
                        Log.d(TAG, "exception : " + e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    Log.d(TAG, " GEAR not Connected - IssueTracker request cannot be processed. ");
                    // Not-connected failures for installs use their own result action, separate
                    // from log results.
                    Intent resultIntent = new Intent("com.samsung.android.samsunggear.result.tpkinstall");
                    resultIntent.putExtra("result", "fail");
                    resultIntent.putExtra("reason", "GEAR not Connected");
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), resultIntent);
                }
            }
        }
    };


    /**
     * get log directory for Saving Gearlog from the device
     *
     * @param tempDirFolder directory used when the common log directory is not chosen
     * @note Call this function only when trying to save the file. This function
     *       return the directory where log can saved
     * @return the path where file can saved temporarily
     */
    public static String getSavedGearLogDir(String tempDirFolder) {
        String gearLogFolderDirPath = tempDirFolder;

        // External copying is considered only when the normal app context exists.
        boolean isStoreExternal = (HMApplication.getAppNormalContext() != null && LongLifeLogger.shouldLogCopyToExternalStorage(HMApplication.getAppNormalContext()));

        Log.i(TAG, "getSavedGearLogDir() on " + Build.VERSION.SDK_INT + ", storeInExternal: " + isStoreExternal);

        // The common directory is used on a device passing isSamsungDevice when external copying
        // is off, or when it is on at API level 31 or higher with a log request pending, and only
        // if the directory exists or can be created; for example, external copying on at API level
        // 30 falls through to the last branch and uses tempDirFolder.
        if (SharedCommonUtils.isSamsungDevice() && (!isStoreExternal || (isStoreExternal && Build.VERSION.SDK_INT >= 31 && isIssueTrackerIntentReceived))
                && makeIfNotExist(COMMON_GEAR_LOG_FOLDER_DIR)) {
            gearLogFolderDirPath = COMMON_GEAR_LOG_FOLDER_DIR;
        }
        else if(!SharedCommonUtils.isSamsungDevice()){
            gearLogFolderDirPath = NON_SAMSUNG_LOG_DIR;
            makeIfNotExist(gearLogFolderDirPath);
        }
        else {
            // Reached on a device passing isSamsungDevice when the common directory was not chosen
            // or could not be created.
            makeIfNotExist(gearLogFolderDirPath);
        }

        Log.i(TAG,"getSavedGearLogDir saved at: "+gearLogFolderDirPath);
        return gearLogFolderDirPath;
    }

    private static boolean makeIfNotExist(String path) {
        // Any existing entry at the path counts as success; otherwise the result of mkdirs is
        // returned, and only a newly created common directory, matched ignoring case, gets the
        // permission call.
        File file = new File(path);
        if (!file.exists()) {
            boolean created = file.mkdirs();
            Log.d(TAG, "makeIfNotExist path=" + path + " Created = " + created);
            if (COMMON_GEAR_LOG_FOLDER_DIR.equalsIgnoreCase(path) && created) {
                Log.i(TAG, "makeIfNotExist setPermission777 for " + path);
                LongLifeLogger.setFilePermissions(file);
            }
            return created;
        }
        return true;
    }
}
