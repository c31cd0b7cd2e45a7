/*
 * Runs the watch's cloud backup, cloud restore and backup-list lookup as one message-driven state
 * machine on a private HandlerThread. The public entry points getBackupData, doBackup and
 * doRestore set mCurrentTask (and sometimes mFutureTask), make sure the worker thread exists, and
 * post GET_SAMSUNG_ACCOUNT_AUTH_DATA. From there MessagesHandler moves step by step: auth, then
 * either download, unpack and local restore, or list devices, fetch their backup entries and, for
 * a backup, local backup, package, upload, set items and commit. HTTP callbacks and local
 * broadcasts turn results into handler messages. STOP_SCLOUD_BACKUPMANAGER ends each run, reports
 * errors, and either starts the queued task or tears the thread down.
 */
package com.samsung.android.hostmanager.br;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.br.log.LifetimeLog;
import com.samsung.android.hostmanager.br.networkutil.AuthParams;
import com.samsung.android.hostmanager.br.networkutil.HTTPRequest;
import com.samsung.android.hostmanager.br.networkutil.TaskSAAuth;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCloudBNRManager {
    private static String TAG = "SCloudBNRManager";
    /**
     * Bundle keys shared by three places: the upload response parser, makeSetItemsBody and
     * getUpdatedBackupInfo. UPLOAD_FILEID and UPLOAD_FILEHASH also name the JSON fields in the
     * set-items body, and UPLOAD_FILEID names the extra in the backup-complete intent.
     */
    private static final String UPLOAD_FILEHASH = "hash";
    private static final String UPLOAD_FILEID = "file_id";
    private static final String UPLOAD_FILESIZE = "size";

    private Context mContext;
    private HandlerThread mWorkerThread = null;
    private Handler mHandler = null;
    private LocalBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Filled by RESTORE_SCLOUD_API_RESPONSE with one entry per backup file found across all
     * devices. It is replaced by a new empty list at every RESTORE_SCLOUD_API_CALL. findDeviceList
     * and makeCommitBody read it, so a backup commit carries over the entries found during the
     * same run.
     */
    public ArrayList<CloudBackupInfo> mBackupInfo = null;
    /**
     * Set in two places. SETITEMS_SCLOUD_API_CALL builds it from the upload data, and a GET_DATA
     * run with a queued restore sets it to the chosen backup. STOP_SCLOUD_BACKUPMANAGER starts a
     * deferred restore only when this is non-null and has an id.
     */
    private CloudBackupInfo mUpdatedBackupInfo = null;
    /**
     * Backup id sent as file_id in the download request. A null or empty value makes
     * DOWNLOAD_SCLOUD_API_CALL stop with ERROR.
     */
    private String mFileIdToRestore = null;
    /**
     * Account parameters added to every cloud request URL. They are set from cached preferences or
     * from the SA_TOKEN_RECEIVED bundle. They are cleared when the server returns rcode 19008,
     * which forces a fresh auth pass.
     */
    private AuthParams mAuthData = null;
    /**
     * mRetryCounter limits repeats of an ordinary call, and a successful final list page resets
     * it. mGetListRetryCounter limits restarts from the list after a restore-data failure.
     * mSAAccessCodeRequestCounter limits fresh auth requests to 3. intitWorkerThread resets all
     * three.
     */
    private int mRetryCounter = 0;
    private int mGetListRetryCounter = 0;
    private int mSAAccessCodeRequestCounter = 0;
    /**
     * Values carried in Message.arg1. NO_ERROR is 0, so a message from obtainMessage reads as
     * success unless arg1 is set. NO_ERROR_RETRY marks a re-posted call, and the *_CALL cases do
     * not inspect arg1.
     */
    final static int ERROR = 1;
    final static int NO_ERROR_RETRY = -1;
    /**
     * mCurrentTask holds a STATE value for the running job. mFutureTask holds a backup or restore
     * requested while the other was running. STOP_SCLOUD_BACKUPMANAGER promotes mFutureTask to
     * mCurrentTask, or resets both to idle.
     */
    private int mCurrentTask = STATE.IDLE;
    private int mFutureTask = STATE.IDLE;
    /**
     * Chooses the restore option passed to startSytemRestore: 6 when true, 5 when false.
     */
    private boolean mIsRestoreAfterReset = false;
    /**
     * Taken from the "appsCount" extra of the local backup broadcast. It goes into the file name
     * field ("<HM>%<gear>%<count>"), the updated backup info and the backup-complete intent.
     */
    private int mReinstallAppsCount = 0;
    /**
     * Third field of the id given to doRestore, or the connected gear type when no id is given. It
     * is passed to restoreBackupFile and compared in
     * checkCrossDeviceRestorationFromPhase1To2AndHigher.
     */
    private String deviceType  = null;
    /**
     * Obtained at every public start. On teardown, notification 9110 is cancelled only when
     * bnrPhase is below 2 or the stop code is 3.
     */
    NotificationManager notificationManager;
    /**
     * bnrPhase is parsed from the wearable's scloud backup version feature and forced to 2 when
     * the phase2 feature flag is set. A value of 2 or more makes local restore and backup results,
     * and restore failures, also go to SCloudBNRManagerThroughGear.
     */
    private static boolean mSCloudBNRPHS2Supported = false;
    private int bnrPhase = 0;
    /**
     * True when the restore id starts with "phase2Backup". It makes
     * checkCrossDeviceRestorationFromPhase1To2AndHigher return false.
     */
    private boolean phase2GWDataRestore = false;
    /**
     * Static accumulator for device ids across the pages of one list call. It is cleared at
     * LIST_SCLOUD_API_CALL and when getBackupData starts a fetch.
     */
    private static final ArrayList<String> restoreDeviceList = new ArrayList<String>();
    /**
     * Gear models taken from mBackupInfo by findDeviceList. The list is rebuilt on each call and
     * is empty when mBackupInfo is null.
     */
    private ArrayList<String> devicelist;

    /**
     * Posts STOP_SCLOUD_BACKUPMANAGER as an ERROR, with the caller's code in arg2 and its text in
     * obj, then asks the host manager to stop system restore on the connected gear. The stop
     * message runs later on the worker thread, while stopSystemRestore runs at once on the
     * caller's thread. When no handler exists, because nothing is running, the method returns
     * before either step.
     */
    public void stopSCloudBNRManagerOperations(final int errorType, final String errorString) {
        Log.i(TAG, "stopSCloudBNRManagerOperations mHandler=" + mHandler);
        if (mHandler == null) return;

        Message msg = mHandler.obtainMessage();
        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
        msg.arg1 = ERROR;
        msg.arg2 = errorType;
        msg.obj = errorString;
        mHandler.sendMessage(msg);

        final String connectedGearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        try {
            IUHostManager.getInstance().stopSystemRestore(connectedGearDeviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "stopSCloudBNRManagerOperations restore stopped");
    }

    /**
     * Collects the non-null gear model of each entry in mBackupInfo into a new devicelist.
     * Duplicates are kept, so two backups of the same model add that model twice.
     */
    private void findDeviceList() {
        Log.i(TAG, "findDeviceList");
        devicelist = new ArrayList<String>();
        if(mBackupInfo == null) {
            HMLog.i(TAG, "findDeviceList() - mBackupInfo is null !!");
            return;
        } else {
            Log.i(TAG, "findDeviceList data present");
            for (CloudBackupInfo data : mBackupInfo) {
                if (data.getGearModel() != null) {
                    Log.i(TAG, "data : " + data.getGearModel());
                    devicelist.add(data.getGearModel());
                }
            }
        }
    }

    /**
     * Success value for arg1. It equals the default field value of an obtained Message.
     */
    static final int NO_ERROR = 0;

    /**
     * Task values stored in mCurrentTask and mFutureTask. STOP_SCLOUD_BACKUPMANAGER writes the
     * literal 0 back, which is IDLE.
     */
    private static class STATE {
        public static final int IDLE = 0;
        public static final int BACKUP = 2;
        public static final int RESTORE = 3;
        public static final int GET_DATA = 4;
    }

    /**
     * Message codes for the state machine. A *_CALL code starts a step, and the matching
     * *_RESPONSE code carries its result: arg1 is ERROR or NO_ERROR, arg2 is a numeric code, obj
     * is an error text and the data bundle holds parsed fields.
     */
    private static class MESSAGES {
        public static final int GET_SAMSUNG_ACCOUNT_AUTH_DATA = 1;
        public static final int SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED = 2;
        public static final int LIST_SCLOUD_API_CALL = 3;
        public static final int LIST_SCLOUD_API_RESPONSE = 4;
        public static final int MAKE_BACKUP_FILE = 5;
        public static final int MAKE_BACKUP_FILE_RESPONSE = 6;
        public static final int UPLOAD_SCLOUD_API_CALL = 7;
        public static final int UPLOAD_SCLOUD_API_RESPONSE = 8;
        public static final int SETITEMS_SCLOUD_API_CALL = 9;
        public static final int SETITEMS_SCLOUD_API_RESPONSE = 10;
        public static final int COMMIT_SCLOUD_API_CALL = 11;
        public static final int COMMIT_SCLOUD_API_RESPONSE = 12;
        public static final int RESTORE_SCLOUD_API_CALL = 13;
        public static final int RESTORE_SCLOUD_API_RESPONSE = 14;
        public static final int DOWNLOAD_SCLOUD_API_CALL = 15;
        public static final int DOWNLAOD_SCLOUD_API_RESPONSE = 16;
        public static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER = 17;
        public static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE = 18;
        public static final int DO_LOCAL_BACKUP = 19;
        public static final int LOCAL_BACKUP_RESPONSE = 20;
        public static final int DO_LOCAL_RESTORE = 21;
        public static final int LOCAL_RESTORE_RESPONSE = 22;
        public static final int ON_TIMEOUT = 23;
        public static final int STOP_SCLOUD_BACKUPMANAGER = 24;
    }

    /**
     * Turns local broadcasts into handler messages, so each result is handled on the worker
     * thread. Each step registers a new instance for only the actions it waits for, and the
     * matching response case unregisters it.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LifetimeLog.i(TAG, "LocalBroadcastReceiver " + intent.getAction());

            // After a run has stopped, mHandler is null and late broadcasts are dropped.
            if (mHandler == null) {
                Log.e(TAG, "LocalBroadcastReceiver mHandler is NULL");
                return;
            }

            Message msg = mHandler.obtainMessage();

            switch (intent.getAction()) {
                // ERROR is the default. It becomes NO_ERROR only when the bundle is present and
                // AuthParams accepts it; an IllegalArgumentException leaves ERROR. mAuthData is
                // assigned on this broadcast thread before the message is posted.
                case "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED": {
                    Bundle bundle = intent.getBundleExtra("bundle");

                    msg.what = MESSAGES.SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                    msg.arg1 = ERROR;

                    if (bundle != null) {
                        try {
                            mAuthData = new AuthParams(bundle, mContext);
                            msg.arg1 = NO_ERROR;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    mHandler.sendMessage(msg);
                    break;
                }
                case "com.samsung.android.hostmanager.SA_TOKEN_FAILURE": {
                    Bundle bundle = intent.getBundleExtra("bundle");
                    // Maps the error_code string to a number, for example "SAC_0204" to 204. Any
                    // unlisted or missing code stays 0, and the AUTH_DATA_RECEIVED handler then
                    // reports it as -1.
                    int error_code = 0;

                    if (bundle != null) {
                        String error_code_str = bundle.getString("error_code");
                        if (error_code_str != null && !error_code_str.isEmpty()) {
                            if ("SAC_0102".equals(error_code_str)) error_code = 102;
                            if ("SAC_0203".equals(error_code_str)) error_code = 203;
                            if ("SAC_0204".equals(error_code_str)) error_code = 204;
                            if ("SAC_0205".equals(error_code_str)) error_code = 205;
                            if ("SAC_0301".equals(error_code_str)) error_code = 301;
                            if ("SAC_0302".equals(error_code_str)) error_code = 302;
                            if ("SAC_0401".equals(error_code_str)) error_code = 401;
                            if ("SAC_0402".equals(error_code_str)) error_code = 402;
                            if ("SAC_0501".equals(error_code_str)) error_code = 501;
                        }
                    }

                    msg.what = MESSAGES.SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                    msg.arg1 = ERROR;
                    msg.arg2 = error_code;

                    mHandler.sendMessage(msg);
                    break;
                }
                // Results of TaskFileHelper.prepareBackupFile, answering MAKE_BACKUP_FILE.
                case "com.samsung.android.hostmanager.BACKUP_FILE_FAILURE":
                    msg.what = MESSAGES.MAKE_BACKUP_FILE_RESPONSE;
                    msg.arg1 = ERROR;
                    mHandler.sendMessage(msg);
                    break;
                case "com.samsung.android.hostmanager.BACKUP_FILE_READY":
                    msg.what = MESSAGES.MAKE_BACKUP_FILE_RESPONSE;
                    msg.arg1 = NO_ERROR;
                    mHandler.sendMessage(msg);
                    break;
                // Results of TaskFileHelper.restoreBackupFile, answering
                // MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER.
                case "com.samsung.android.hostmanager.RESTORE_FILE_FAILURE":
                    msg.what = MESSAGES.MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE;
                    msg.arg1 = ERROR;
                    mHandler.sendMessage(msg);
                    break;
                case "com.samsung.android.hostmanager.RESTORE_FILE_READY":
                    msg.what = MESSAGES.MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE;
                    msg.arg1 = NO_ERROR;
                    mHandler.sendMessage(msg);
                    break;
                case "com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE": {
                    boolean isBackupSuccess = intent.getBooleanExtra("IsSuccess", false);
                    // The count is stored before the message is posted, so the later set-items
                    // body and backup-complete intent use this run's value. A missing extra gives
                    // 0.
                    mReinstallAppsCount = intent.getIntExtra("appsCount", 0);
                    msg.what = MESSAGES.LOCAL_BACKUP_RESPONSE;
                    msg.arg1 = isBackupSuccess ? NO_ERROR : ERROR;
                    mHandler.sendMessage(msg);
                    break;
                }
                case "com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE": {
                    boolean isRestoreSuccess = intent.getBooleanExtra("IsSuccess", false);
                    // A missing extra gives -1, which LOCAL_RESTORE_RESPONSE treats as "no failure
                    // type" and replaces with arg1.
                    int errorCode = intent.getIntExtra("installFailureType", -1);
                    msg.what = MESSAGES.LOCAL_RESTORE_RESPONSE;
                    msg.arg1 = isRestoreSuccess ? NO_ERROR : ERROR;
                    msg.arg2 = errorCode;
                    mHandler.sendMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * Runs every step on the worker looper. Each case does its work and posts the next message. A
     * *_RESPONSE case usually leads to the next *_CALL, or to STOP_SCLOUD_BACKUPMANAGER on
     * failure.
     */
    private class MessagesHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message m) {
            String errorString = "NO_ERROR";
            // One fresh message is obtained for the step that follows. Cases that do not send it
            // simply leave it unused.
            Message msg = mHandler.obtainMessage();
            // Per-device folder under the encrypted files directory. "my_backup.data" and
            // "my_restore.data" are appended to it for upload, download and size checks.
            String dirPath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().toString() + File.separator
                    + CommonUtils.getAddressPath(mContext, true);

            switch (m.what) {
                case MESSAGES.GET_SAMSUNG_ACCOUNT_AUTH_DATA:
                    Log.i(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA");

                    // Stops before any progress or network work when AuthParams rejects the device
                    // serial, with arg2 -1.
                    if (!AuthParams.isDeviceSerialValid(mContext)) {
                        Log.e(TAG, "Invalid device serial number");

                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                        msg.arg1 = ERROR;
                        msg.arg2 = -1;
                        msg.obj = "Invalid device serial number";
                        mHandler.sendMessage(msg);
                        return true;
                    }

                    // Progress 0 with action 1 tells listeners that the cloud phase has begun.
                    sendProgressUpdateToSubscribers(0, 1);

                    // On Samsung devices a cached token is used directly when it is still valid
                    // for the connected gear. Otherwise TaskSAAuth is asked for a new one, and the
                    // answer arrives as an SA_TOKEN_* broadcast.
                    if (SharedCommonUtils.isSamsungDevice()) {
                        mAuthData = TaskSAAuth.getAuthParamsFromSharedPreferences(mContext);
                        String connectedGearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

                        if (mAuthData != null && TaskSAAuth.isValidAccessToken(mContext, connectedGearDeviceId)) {
                            Log.i(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA " + mAuthData.toString());

                            msg.arg1 = NO_ERROR;
                            msg.what = MESSAGES.SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                            mHandler.sendMessage(msg);
                        } else {
                            // Request Samsung account auth data, the result comes as a local broadcast
                            if(!TaskSAAuth.getInstance().getAuthParams(mContext)) {
                                Log.e(TAG, "There is no Samsung account");

                                // With no account the run stops here. The break also skips
                                // registering the token receiver, since no broadcast will follow.
                                msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                                msg.arg1 = ERROR;
                                msg.arg2 = -1;
                                msg.obj = "There is no Samsung account";
                                mHandler.sendMessage(msg);
                                break;
                            }

                            // The receiver is registered after the request is sent. It turns
                            // either token broadcast into SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED.
                            mBroadcastReceiver = new LocalBroadcastReceiver();
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_FAILURE");
                            filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_RECEIVED");
                            LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, filter);
                        }
                    } else {
                        // On other devices there is no broadcast. The parameters are read from
                        // preferences for the connected gear, and when they are missing the read
                        // is retried after clearing the stored values.
                        String connectedGearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        mAuthData = TaskSAAuth.getAuthParamsFromSharedPreferencesNonSamsung(mContext, connectedGearDeviceId);

                        if (mAuthData != null) {
                            Log.i(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA" + " NON SAMSUNG" + mAuthData.toString());
                            mSAAccessCodeRequestCounter = 0;
                            msg.arg1 = NO_ERROR;
                            msg.what = MESSAGES.SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                            mHandler.sendMessage(msg);
                        } else {
                            // Up to three delayed retries, one second apart. The counter moves 0
                            // to 1 to 2 to 3 across four reads in all, and a fourth missing read
                            // finds it at 3, stops with "There is no Samsung account" and resets
                            // it to 0.
                            if (mSAAccessCodeRequestCounter < 3) {
                                TaskSAAuth.clearAuthParamsFromSharedPreferences(mContext);
                                msg.what = MESSAGES.GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                                msg.arg1 = NO_ERROR;
                                mSAAccessCodeRequestCounter++;
                                mHandler.sendMessageDelayed(msg, 1 * 1000);
                            } else {
                                msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                                msg.arg1 = ERROR;
                                msg.arg2 = -1;
                                msg.obj = "There is no Samsung account";
                                mSAAccessCodeRequestCounter = 0;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                    break;

                // After auth, a restore goes straight to the download because the file id is
                // already known. GET_DATA and BACKUP first list the devices.
                case MESSAGES.SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED:
                    HMLog.i(TAG, "SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED :: m.arg1 - " + m.arg1);
                    if (m.arg1 == NO_ERROR) {
                        msg.arg1 = NO_ERROR;
                        if (mCurrentTask == STATE.RESTORE) {
                            msg.what = MESSAGES.DOWNLOAD_SCLOUD_API_CALL;
                        } else {
                            msg.what = MESSAGES.LIST_SCLOUD_API_CALL;
                        }
                    } else {
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                        msg.arg1 = ERROR;
                        // An auth failure with no mapped code (0) is reported as -1.
                        msg.arg2 = m.arg2 == 0 ? -1 : m.arg2;
                        msg.obj = "Samsung account auth error";
                    }

                    // The token receiver is unregistered on every path through this case,
                    // including when the cached-token path never registered one.
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;

                    // The network check runs last, so it replaces whatever next step was chosen,
                    // including a success, with a stop carrying code 2.
                    if (!isNetworkConnected(mContext)) {
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                        msg.arg1 = ERROR;
                        msg.arg2 = 2;
                    }

                    mHandler.sendMessage(msg);
                    break;

                // Clears the static id accumulator so that this list starts from empty, then
                // requests the first page.
                case MESSAGES.LIST_SCLOUD_API_CALL:
                    Log.i(TAG, "LIST_SCLOUD_API_CALL");
                    restoreDeviceList.clear();
                    new HTTPRequest("/backup/v1/list/gear", "GET")
                            .addURLParams(mAuthData.params())
                            .setJsonCallback(new SCloudAPICallback(MESSAGES.LIST_SCLOUD_API_RESPONSE))
                            .execute();
                    break;

                case MESSAGES.LIST_SCLOUD_API_RESPONSE:
                    Log.i(TAG, "LIST_SCLOUD_API_RESPONSE");
                    if (m.arg1 == NO_ERROR) {
                        Bundle bundle = m.getData();
                        // When the page carries a "next" token it is sent as the "start" parameter
                        // for the following page, and the ids keep accumulating. The last page's
                        // bundle holds every id and goes to RESTORE_SCLOUD_API_CALL, and the
                        // general retry counter is reset.
                        if (bundle.getBoolean("has_more_data")) {
                            Map<String, String> params = mAuthData.params();
                            params.put("start", bundle.getString("next"));
                            new HTTPRequest("/backup/v1/list/gear", "GET")
                                    .addURLParams(params)
                                    .setJsonCallback(new SCloudAPICallback(MESSAGES.LIST_SCLOUD_API_RESPONSE))
                                    .execute();
                        } else {
                            msg.what = MESSAGES.RESTORE_SCLOUD_API_CALL;
                            msg.arg1 = NO_ERROR;
                            msg.setData(m.getData());
                            mHandler.sendMessage(msg);
                            mRetryCounter = 0;
                        }
                    } else {
                        // rcode 19008 with an error text drops the cached auth and restarts from
                        // GET_SAMSUNG_ACCOUNT_AUTH_DATA. This is capped by the same counter used
                        // for the non-Samsung retries, so at most three such restarts happen per
                        // run.
                        if (m.obj != null && m.arg2 == 19008 && mSAAccessCodeRequestCounter < 3) {
                            mAuthData = null;
                            TaskSAAuth.clearAuthParamsFromSharedPreferences(mContext);
                            msg.what = MESSAGES.GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                            msg.arg1 = NO_ERROR;
                            mHandler.sendMessage(msg);
                            mSAAccessCodeRequestCounter++;
                        } else {
                            // Any other list failure goes through doRetryIfAvailable, which
                            // re-posts LIST_SCLOUD_API_CALL or stops.
                            doRetryIfAvailable(MESSAGES.LIST_SCLOUD_API_CALL, m.arg2, (String) m.obj);
                        }
                    }
                    break;

                // The receiver is registered before prepareBackupFile is called, so a ready or
                // failure broadcast sent during that call is not missed.
                case MESSAGES.MAKE_BACKUP_FILE:
                    Log.i(TAG, "MAKE_BACKUP_FILE");
                    mBroadcastReceiver = new LocalBroadcastReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.samsung.android.hostmanager.BACKUP_FILE_READY");
                    filter.addAction("com.samsung.android.hostmanager.BACKUP_FILE_FAILURE");
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, filter);
                    TaskFileHelper.getInstance().prepareBackupFile(mContext);
                    break;

                // Unregisters the file receiver first. On success the upload follows, unless the
                // network is down, which stops with code 2. A failure stops with ERROR and arg2 0.
                case MESSAGES.MAKE_BACKUP_FILE_RESPONSE:
                    Log.i(TAG, "MAKE_BACKUP_FILE_RESPONSE");

                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;

                    if (m.arg1 == NO_ERROR) {
                        msg.arg1 = NO_ERROR;
                        msg.what = MESSAGES.UPLOAD_SCLOUD_API_CALL;
                        if (!isNetworkConnected(mContext)) {
                            msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                            msg.arg1 = ERROR;
                            msg.arg2 = 2;
                        }
                    } else {
                        msg.arg1 = ERROR;
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                    }

                    mHandler.sendMessage(msg);
                    break;

                // Posts the packaged file with account parameters. FileProgressCallback acts only
                // on the download code, so the upload reports no progress, and its result comes
                // only through the JSON callback.
                case MESSAGES.UPLOAD_SCLOUD_API_CALL:
                    Log.i(TAG, "UPLOAD_SCLOUD_API_CALL");
                    new HTTPRequest("/backup/v1/upload", "POST")
                            .addURLParams(mAuthData.params())
                            .setFilePayload(dirPath + "my_backup.data", new FileProgressCallback(MESSAGES.UPLOAD_SCLOUD_API_RESPONSE))
                            .setJsonCallback(new SCloudAPICallback(MESSAGES.UPLOAD_SCLOUD_API_RESPONSE))
                            .execute();
                    break;

                // The file length is read into the bundle before the file is deleted below.
                // makeSetItemsBody and getUpdatedBackupInfo need that size.
                case MESSAGES.UPLOAD_SCLOUD_API_RESPONSE:
                    Log.i(TAG, "UPLOAD_SCLOUD_API_RESPONSE");
                    if (m.arg1 == NO_ERROR) {
                        File file = new File(dirPath, "my_backup.data");
                        Bundle bundle = m.getData();
                        bundle.putLong(UPLOAD_FILESIZE, file.length());
                        msg.arg1 = NO_ERROR;
                        msg.what = MESSAGES.SETITEMS_SCLOUD_API_CALL;
                        msg.setData(bundle);
                    } else {
                        msg.arg1 = ERROR;
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                    }

                    // The local package is deleted whether the upload succeeded or failed.
                    File file = new File(dirPath, "my_backup.data");
                    Log.i(TAG, "File deleted " + file.delete());

                    mHandler.sendMessage(msg);
                    break;

                // The updated backup info is built from the same bundle (file id, hash, size)
                // before the set-items request. It is kept in mUpdatedBackupInfo until the commit
                // result arrives.
                case MESSAGES.SETITEMS_SCLOUD_API_CALL:
                    Log.i(TAG, "SETITEMS_SCLOUD_API_CALL");
                    Bundle bundle = m.getData();
                    String body = makeSetItemsBody(bundle);
                    mUpdatedBackupInfo = getUpdatedBackupInfo(bundle);
                    Log.i(TAG, body);
                    new HTTPRequest("/backup/v1/set/gear/items", "POST")
                            .addURLParams(mAuthData.params())
                            .setJSONPayload(body)
                            .setJsonCallback(new SCloudAPICallback(MESSAGES.SETITEMS_SCLOUD_API_RESPONSE))
                            .execute();
                    break;

                // The id and ts from the response pass unchanged to the commit step.
                case MESSAGES.SETITEMS_SCLOUD_API_RESPONSE:
                    Log.i(TAG, "SETITEMS_SCLOUD_API_RESPONSE");
                    if (m.arg1 == NO_ERROR) {
                        bundle = m.getData();

                        msg.arg1 = NO_ERROR;
                        msg.what = MESSAGES.COMMIT_SCLOUD_API_CALL;
                        msg.setData(bundle);
                    } else {
                        msg.arg1 = ERROR;
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                    }

                    mHandler.sendMessage(msg);
                    break;

                case MESSAGES.COMMIT_SCLOUD_API_CALL:
                    Log.i(TAG, "COMMIT_SCLOUD_API_CALL");
                    bundle = m.getData();
                    body = makeCommitBody(bundle);

                    new HTTPRequest("/backup/v2/commit/gear", "POST")
                            .addURLParams(mAuthData.params())
                            .setJSONPayload(body)
                            .setJsonCallback(new SCloudAPICallback(MESSAGES.COMMIT_SCLOUD_API_RESPONSE))
                            .execute();
                    break;

                // The completion broadcast is sent on success and on failure. The backup info is
                // persisted only when the commit succeeded and the info exists. The commit's arg1
                // is forwarded, so a failed commit is reported by STOP_SCLOUD_BACKUPMANAGER.
                case MESSAGES.COMMIT_SCLOUD_API_RESPONSE:
                    Log.i(TAG, "COMMIT_SCLOUD_API_RESPONSE");
                    sendBackupCompleteIntent(m.arg1 == NO_ERROR, mUpdatedBackupInfo);
                    if (m.arg1 == NO_ERROR && mUpdatedBackupInfo != null) {
                        saveCloudBackupInfoToSharedPreferences(mUpdatedBackupInfo);
                    }
                    msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                    msg.arg1 = m.arg1;
                    mHandler.sendMessage(msg);
                    break;

                // Downloads the chosen backup into "my_restore.data". The JSON callback reports
                // errors, and the progress callback's onComplete reports success after checking
                // the file size.
                case MESSAGES.DOWNLOAD_SCLOUD_API_CALL:
                    LifetimeLog.i(TAG, "DOWNLOAD_SCLOUD_API_CALL " + mFileIdToRestore);

                    if (mFileIdToRestore != null && !mFileIdToRestore.isEmpty()) {
                        new HTTPRequest("/backup/v1/download", "GET")
                                .addURLParams(mAuthData.params())
                                .addURLParam("file_id", mFileIdToRestore)
                                .setJsonCallback(new SCloudAPICallback(MESSAGES.DOWNLAOD_SCLOUD_API_RESPONSE))
                                .setFileDownloadParams(dirPath + "my_restore.data",
                                        new FileProgressCallback(MESSAGES.DOWNLAOD_SCLOUD_API_RESPONSE))
                                .execute();
                    } else {
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                        msg.arg1 = ERROR;
                        mHandler.sendMessage(msg);
                    }
                    break;

                // A successful download still stops, with code 1, when the gear is not connected,
                // because the next steps need the watch.
                case MESSAGES.DOWNLAOD_SCLOUD_API_RESPONSE:
                    Log.i(TAG, "DOWNLAOD_SCLOUD_API_RESPONSE");
                    if (m.arg1 == NO_ERROR) {
                        msg.what = MESSAGES.MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER;
                        msg.arg1 = NO_ERROR;

                        if (!isGearConnected()) {
                            msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                            msg.arg1 = ERROR;
                            msg.arg2 = 1;
                        }

                        mHandler.sendMessage(msg);
                    } else {
                        // Same re-auth path as the list failure: rcode 19008 clears auth and
                        // restarts, up to three times per run. Other failures retry the download
                        // through doRetryIfAvailable.
                        if (m.obj != null && m.arg2 == 19008 && mSAAccessCodeRequestCounter < 3) {
                            LifetimeLog.i(TAG, "Bad access code. Retry login");
                            mAuthData = null;
                            TaskSAAuth.clearAuthParamsFromSharedPreferences(mContext);
                            msg.what = MESSAGES.GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                            msg.arg1 = NO_ERROR;
                            mHandler.sendMessage(msg);
                            mSAAccessCodeRequestCounter++;
                        } else {
                            doRetryIfAvailable(MESSAGES.DOWNLOAD_SCLOUD_API_CALL, m.arg2, (String) m.obj);
                        }
                    }
                    break;

                // The receiver is registered before restoreBackupFile runs, to catch its ready or
                // failure broadcast. deviceType tells the helper which device's backup is being
                // unpacked.
                case MESSAGES.MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER:
                    Log.i(TAG, "MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER");
                    mBroadcastReceiver = new LocalBroadcastReceiver();
                    IntentFilter inf = new IntentFilter();
                    inf.addAction("com.samsung.android.hostmanager.RESTORE_FILE_READY");
                    inf.addAction("com.samsung.android.hostmanager.RESTORE_FILE_FAILURE");
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, inf);
                    TaskFileHelper.getInstance().restoreBackupFile(mContext, deviceType);
                    break;

                // On success the local restore follows. On failure the run stops with ERROR and
                // arg2 0.
                case MESSAGES.MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE:
                    Log.i(TAG, "MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE");
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;

                    if (m.arg1 == NO_ERROR) {
                        msg.what = MESSAGES.DO_LOCAL_RESTORE;
                        msg.arg1 = NO_ERROR;
                    } else {
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                        msg.arg1 = ERROR;
                    }

                    mHandler.sendMessage(msg);
                    break;

                // The completion receiver is registered before backupWearable is called, so an
                // early completion broadcast is still caught. A RemoteException stops the run, and
                // the receiver stays registered until teardown unregisters it.
                case MESSAGES.DO_LOCAL_BACKUP:
                    Log.i(TAG, "DO_LOCAL_BACKUP");

                    mBroadcastReceiver = new LocalBroadcastReceiver();
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver,
                            new IntentFilter("com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE"));

                    try {
                        final String connectedGearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        IUHostManager.getInstance().backupWearable(connectedGearDeviceId, "", 4);
                    } catch (RemoteException e) {
                        Log.e(TAG, "RemoteException", e);

                        msg.arg1 = ERROR;
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                        mHandler.sendMessage(msg);
                    }
                    break;

                // In phase 2 or later, the local backup result is also passed to
                // SCloudBNRManagerThroughGear. Success goes on to packaging the backup file.
                case MESSAGES.LOCAL_BACKUP_RESPONSE:
                    LifetimeLog.i(TAG, "LOCAL_BACKUP_RESPONSE " + ((m.arg1 != NO_ERROR) ? "ERROR" : errorString));

                    if (bnrPhase >= 2) {
                        SCloudBNRManagerThroughGear.getInstance().setGMRestoreComplete(m.arg1);
                    }

                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;

                    if (m.arg1 == NO_ERROR) {
                        msg.arg1 = NO_ERROR;
                        msg.what = MESSAGES.MAKE_BACKUP_FILE;
                    } else {
                        msg.arg1 = ERROR;
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                    }
                    mHandler.sendMessage(msg);
                    break;

                case MESSAGES.DO_LOCAL_RESTORE:
                    Log.i(TAG, "DO_LOCAL_RESTORE");

                    try {
                        // The receiver is registered after startSytemRestore returns. A
                        // RemoteException skips it and stops the run.
                        sendProgressUpdateToSubscribers(0, 2);

                        final String connectedGearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        // Option 6 is used for a restore after reset and 5 otherwise, as chosen by
                        // the doRestore caller.
                        final int restoreOption = mIsRestoreAfterReset ? 6 : 5;
                        IUHostManager.getInstance().startSytemRestore(connectedGearDeviceId, restoreOption);

                        mBroadcastReceiver = new LocalBroadcastReceiver();
                        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver,
                                new IntentFilter("com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE"));
                    } catch (RemoteException e) {
                        Log.e(TAG, "startSytemRestore", e);

                        msg.arg1 = ERROR;
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                        mHandler.sendMessage(msg);
                    }
                    break;

                // In phase 2 or later, the gear manager receives the install failure type when one
                // was sent, and arg1 otherwise. For example, arg2 -1 and arg1 0 gives 0, and arg2
                // 7 gives 7.
                case MESSAGES.LOCAL_RESTORE_RESPONSE:
                    LifetimeLog.i(TAG, "LOCAL_RESTORE_RESPONSE " + ((m.arg1 != NO_ERROR) ? "ERROR" : errorString));

                    if (bnrPhase >= 2) {
                        SCloudBNRManagerThroughGear.getInstance().setGMRestoreComplete((m.arg2 != -1) ? m.arg2 : m.arg1);
                    }

                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;

                    // Progress 100 for action 2 is sent on success and on failure, before the
                    // stop.
                    sendProgressUpdateToSubscribers(100, 2);

                    msg.arg1 = m.arg1;
                    msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;

                    mHandler.sendMessage(msg);
                    break;

                // Drops every pending message and callback on the handler, then posts the code
                // held in arg1 as a failed message. For example, arg1 LIST_SCLOUD_API_RESPONSE
                // becomes a failed list response, which goes through the retry logic.
                case MESSAGES.ON_TIMEOUT:
                    LifetimeLog.i(TAG, "ON_TIMEOUT");

                    mHandler.removeCallbacksAndMessages(null);

                    msg.what = m.arg1;
                    msg.arg1 = ERROR;

                    mHandler.sendMessage(msg);
                    break;

                // Ends a run. When arg1 is ERROR, listeners receive a CloudBackupInfo built from
                // obj and arg2. The queued task is then either started or the worker is torn down.
                case MESSAGES.STOP_SCLOUD_BACKUPMANAGER:
                    LifetimeLog.i(TAG, "STOP_SCLOUD_BACKUP_MANAGER " + ((m.arg1 != NO_ERROR) ? "ERROR" : errorString) + " " + mCurrentTask + " " +
                            m.arg2 + " " + m.obj + " mFutureTask : " + mFutureTask);

                    if (m.arg1 == ERROR) {
                        // A failed backup also broadcasts an unsuccessful backup-complete intent.
                        if (mCurrentTask == STATE.BACKUP) {
                            CloudBackupInfo info = new CloudBackupInfo((String) m.obj, m.arg2);
                            sendBackupDataToSubscribers(null, info);
                            sendBackupCompleteIntent(false, null);
                        } else if ((bnrPhase >= 2) && (mCurrentTask == STATE.RESTORE || mFutureTask == STATE.RESTORE || m.arg2 == 25)) {
                            LifetimeLog.i(TAG, "restore task");
                            SCloudBNRManagerThroughGear.getInstance().setGMRestoreComplete(m.arg1);

                            CloudBackupInfo info = new CloudBackupInfo((String) m.obj, m.arg2);
                            sendBackupDataToSubscribers(null, info);
                        } else {
                            CloudBackupInfo info = new CloudBackupInfo((String) m.obj, m.arg2);
                            sendBackupDataToSubscribers(null, info);
                        }
                    }

                    // A queued backup always starts here. A queued restore starts only when
                    // mUpdatedBackupInfo has an id, which a GET_DATA run provides. The thread and
                    // handler are reused, and the retry counters are not reset.
                    if (mFutureTask == STATE.BACKUP || (mFutureTask == STATE.RESTORE && mUpdatedBackupInfo != null && mUpdatedBackupInfo.getId() != null)) {
                        LifetimeLog.i(TAG, "While  " + mCurrentTask + " was running " + mFutureTask +
                                " was selected. Start the delayed " + mFutureTask + " now.");
                        mCurrentTask = mFutureTask;
                        mFutureTask = STATE.IDLE;

                        // The deferred restore downloads the id of the backup chosen during
                        // GET_DATA.
                        if (mCurrentTask == STATE.RESTORE && mUpdatedBackupInfo != null) {
                            mFileIdToRestore = mUpdatedBackupInfo.getId();
                        }

                        msg.what = MESSAGES.GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                        msg.arg1 = NO_ERROR;
                        mHandler.sendMessage(msg);
                    } else {
                        // Teardown clears the queued task and list retries, conditionally cancels
                        // the notification, and unregisters any receiver still waiting. mHandler
                        // is nulled before the thread quits, so LocalBroadcastReceiver ignores
                        // later broadcasts.
                        mFutureTask = STATE.IDLE;
                        mGetListRetryCounter = 0;
                        if (bnrPhase < 2 || m.arg2 == 3) {
                            if (notificationManager != null) {
                                notificationManager.cancel(9110);
                            }
                            notificationManager = null;
                        }
                        mHandler = null;
                        if (mBroadcastReceiver != null) {
                            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                            mBroadcastReceiver = null;
                        }

                        mWorkerThread.quit();
                        mWorkerThread = null;
                        mSAAccessCodeRequestCounter = 0;
                        // The task reads idle only once the thread is gone, so a new request
                        // builds a new thread and handler.
                        mCurrentTask = 0;
                    }

                    break;

                // Sends one restore-data request per non-blank device id, all sharing one
                // callback, so each answer arrives as a separate RESTORE_SCLOUD_API_RESPONSE. A
                // null device array (missing data) stops with ERROR.
                case MESSAGES.RESTORE_SCLOUD_API_CALL:
                    HMLog.i(TAG, "RESTORE_SCLOUD_API_CALL");
                    bundle = m.getData();
                    String[] devices = bundle.getStringArray("devices");
                    if (devices == null) {
                        msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                        msg.arg1 = ERROR;
                        mHandler.sendMessage(msg);
                    } else if (devices.length == 0) {
                        mBackupInfo = new ArrayList<CloudBackupInfo>();
                        msg.what = MESSAGES.RESTORE_SCLOUD_API_RESPONSE;
                        msg.arg1 = NO_ERROR;
                        mHandler.sendMessage(msg);
                    } else {
                        mBackupInfo = new ArrayList<CloudBackupInfo>();
                        HMLog.i(TAG, "RESTORE_SCLOUD_API_CALL - devices count: " + devices.length);
                        SCloudAPICallback apiCallback = new SCloudAPICallback(MESSAGES.RESTORE_SCLOUD_API_RESPONSE);
                        boolean requested = false;
                        for (String deviceId : devices) {
                            if (deviceId == null || deviceId.isEmpty()) continue;
                            requested = true;

                            new HTTPRequest("/backup/v1/restore/gear", "GET")
                                    .addURLParams(mAuthData.params())
                                    .addURLParam("restore_device_id", deviceId)
                                    .addURLParam("include_items", "true")
                                    .setJsonCallback(apiCallback)
                                    .execute();
                        }
                        // Every id was blank: an empty result is reported, as for an empty list.
                        if (!requested) {
                            msg.what = MESSAGES.RESTORE_SCLOUD_API_RESPONSE;
                            msg.arg1 = NO_ERROR;
                            mHandler.sendMessage(msg);
                        }
                    }
                    break;

                // Each successful answer appends its non-null entries to mBackupInfo. Slots that
                // had the wrong file count are null and are skipped.
                case MESSAGES.RESTORE_SCLOUD_API_RESPONSE:
                    Log.i(TAG, "RESTORE_SCLOUD_API_RESPONSE");
                    if (m.arg1 == NO_ERROR) {
                        bundle = m.getData();

                        CloudBackupInfo[] infos = (CloudBackupInfo[]) bundle.getParcelableArray("backup_data_list");
                        if (infos != null) {
                            for (CloudBackupInfo info : infos) {
                                if (info != null) mBackupInfo.add(info);
                            }
                        }
                        Log.i(TAG, "RESTORE_SCLOUD_API_RESPONSE : findDeviceList");

                        // Go on only when the responses for all devices are handled
                        if (!mHandler.hasMessages(MESSAGES.RESTORE_SCLOUD_API_RESPONSE)) {
                            // GET_DATA picks one backup with getFileForRestore for the connected
                            // gear type and HM version, reports the full list and the pick, and
                            // stores both in the gear manager. When a restore is queued, the pick
                            // is kept so that STOP starts the restore with its id.
                            if (mCurrentTask == STATE.GET_DATA) {
                                CloudBackupInfo backupInfo = CloudBackupInfo.getFileForRestore(mBackupInfo, getGearType(), getGearManagerVersion());
                                Log.i(TAG, mBackupInfo.toString());
                                Log.i(TAG, backupInfo == null ? "NULL" : backupInfo.toString());

                                sendBackupDataToSubscribers(mBackupInfo, backupInfo);
                                SCloudBNRManagerThroughGear.getInstance().setGMRestoreInfo(mBackupInfo, backupInfo);
                                findDeviceList();

                                if (mFutureTask == STATE.RESTORE) {
                                    Log.i(TAG, "Starting restore after getting data !!");
                                    mUpdatedBackupInfo = backupInfo;
                                }

                                msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                                msg.arg1 = NO_ERROR;
                            } else if (mCurrentTask == STATE.BACKUP) {
                                msg.what = MESSAGES.DO_LOCAL_BACKUP;
                                msg.arg1 = NO_ERROR;
                            }

                            if (!isNetworkConnected(mContext)) {
                                msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                                msg.arg1 = ERROR;
                                msg.arg2 = 2;
                            }

                            mHandler.sendMessage(msg);
                        }
                    } else {
                        // One failed answer cancels any queued answers from the other devices. The
                        // retry then restarts from the device list rather than repeating a single
                        // request.
                        mHandler.removeMessages(MESSAGES.RESTORE_SCLOUD_API_RESPONSE);
                        doRetryIfAvailable(MESSAGES.RESTORE_SCLOUD_API_CALL, m.arg2, (String) m.obj);
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Turns one HTTP result into a message with the action code given at construction. It runs on
     * whatever thread HTTPRequest calls back on, and posts to mHandler.
     */
    private class SCloudAPICallback implements HTTPRequest.JsonResultCallback {
        private int actionCode;

        public SCloudAPICallback(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void onResult(int code, String response) {
            HMLog.i(TAG, "onResult() " + code + " " + response);
            Message msg = mHandler.obtainMessage(actionCode);

            // Any status of 400 or more is an error. arg2 and obj come from the "rcode" and "rmsg"
            // fields, which default to -1 and null when the body is not such JSON. rcode 101902
            // also turns off auto backup through the gear manager.
            if (code >= 400) {
                msg.arg1 = ERROR;
                msg.arg2 = getErrorCode(response);
                msg.obj = getErrorMessage(response);

                if (msg.arg2 == 101902) {
                    SCloudBNRManagerThroughGear.getInstance().turnOffAutoBackupAndNotifyGear();
                }
            } else {
                Bundle bundle = null;
                // Each action code has its own parser. An action code with no case leaves the
                // bundle null and is reported as an error.
                switch (actionCode) {
                    case MESSAGES.LIST_SCLOUD_API_RESPONSE:
                        bundle = getListDataFromResponse(response);
                        break;

                    case MESSAGES.UPLOAD_SCLOUD_API_RESPONSE:
                        bundle = getUploadDataFromResponse(response);
                        break;

                    case MESSAGES.COMMIT_SCLOUD_API_RESPONSE:
                        // A commit returns nothing the flow needs, so an empty bundle marks
                        // success.
                        bundle = new Bundle();
                        break;

                    case MESSAGES.SETITEMS_SCLOUD_API_RESPONSE:
                        bundle = getSetItemsDataFromResponse(response);
                        break;

                    case MESSAGES.RESTORE_SCLOUD_API_RESPONSE:
                        bundle = getRestoreDataFromResponse(response);
                        break;
                }

                // A parse failure is reported as ERROR with arg2 -1 and the raw response as the
                // message.
                if (bundle == null) {
                    msg.arg1 = ERROR;
                    msg.arg2 = -1;
                    msg.obj = response;
                } else {
                    msg.arg1 = NO_ERROR;
                    msg.setData(bundle);
                }
            }
            mHandler.sendMessage(msg);
        }

        /**
         * Returns -1 when the body is not JSON or has no integer "rcode".
         */
        private int getErrorCode(String response) {
            int res = -1;
            try {
                JSONObject data = new JSONObject(response);
                res = data.getInt("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }

        private String getErrorMessage(String response) {
            String res = null;
            try {
                JSONObject data = new JSONObject(response);
                res = data.getString("rmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * Reads one page of device ids. "next" marks more pages. On the last page, the bundle's
         * "devices" array is rebuilt from every id gathered so far. A missing "list" array returns
         * null.
         */
        private Bundle getListDataFromResponse(String response) {
            Bundle bundle = null;
            try {
                JSONObject data = new JSONObject(response);
                JSONArray list = data.getJSONArray("list");
                String next = data.has("next") ? data.getString("next") : null;
                int length = list.length();
                Log.i(TAG, "getListDataFromResponse() - no of items in list: " + length + ", next: " + next);
                String[] deviceIds = new String[length];
                for (int i = 0; i < length; ++i) {
                    JSONObject jobj = list.getJSONObject(i);
                    String deviceId = getStringOrNull(jobj, "device_id");
                    // A missing device_id is kept as "" so that indexes stay aligned.
                    // RESTORE_SCLOUD_API_CALL skips blank ids.
                    deviceId = (deviceId == null) ? "" : deviceId;

                    deviceIds[i] = deviceId;
                    // restoreDeviceList is static and collects ids across every page of a paged
                    // list call. It is cleared in LIST_SCLOUD_API_CALL before each new list. Example:
                    // page one with 3 ids and page two with 2 ids gives 5 ids in the final bundle.
                    restoreDeviceList.add(deviceId);
                }
                bundle = new Bundle();
                if (next == null) {
                    bundle.putBoolean("has_more_data", false);
                    // The page array is replaced by the full accumulated list. For example, after
                    // pages of 3 and 2 ids, "devices" holds 5.
                    deviceIds = new String[restoreDeviceList.size()];
                    Log.i(TAG, "getListDataFromResponse() - total no of items: " + restoreDeviceList.size());

                    int i = 0;
                    for(String deviceId : restoreDeviceList) {
                        deviceIds[i++] = deviceId;
                    }
                } else {
                    // Intermediate pages carry only their own ids. The list handler ignores them
                    // and requests the next page.
                    bundle.putBoolean("has_more_data", true);
                    bundle.putString("next", next);
                }
                bundle.putStringArray("devices", deviceIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return bundle;
        }

        /**
         * Uses only the first entry of "file_list". An empty list or a missing field throws
         * JSONException and yields null, which the callback reports as an error.
         */
        private Bundle getUploadDataFromResponse(String response) {
            Bundle bundle = null;
            try {
                JSONObject data = new JSONObject(response);
                JSONArray list = data.getJSONArray("file_list");
                JSONObject fileEntry = list.getJSONObject(0);
                String fileId = fileEntry.getString("file_id");
                String fileHash = fileEntry.getString("hash");
                bundle = new Bundle();
                bundle.putString(UPLOAD_FILEID, fileId);
                bundle.putString(UPLOAD_FILEHASH, fileHash);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bundle;
        }

        /**
         * Uses the first entry of "list". Its id and ts go to the commit body.
         */
        private Bundle getSetItemsDataFromResponse(String response) {
            Bundle bundle = null;
            try {
                JSONObject data = new JSONObject(response);
                JSONArray list = data.getJSONArray("list");
                JSONObject item = list.getJSONObject(0);
                String id = item.getString("id");
                long ts = item.getLong("ts");
                bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putLong("ts", ts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bundle;
        }

        /**
         * "device_id" and "model" are required at top level, and "alias" may be missing (null).
         * Each item becomes a CloudBackupInfo with the top-level model, alias and phone id as
         * device parameters. A missing required field yields a null bundle.
         */
        private Bundle getRestoreDataFromResponse(String response) {
            Bundle bundle = null;
            try {
                JSONObject data = new JSONObject(response);
                String phoneId = data.getString("device_id");
                String gearId = data.getString("model");
                String gearName = getStringOrNull(data, "alias");
                JSONArray list = data.getJSONArray("item_list");
                int length = list.length();
                CloudBackupInfo[] infos = new CloudBackupInfo[length];
                for (int i = 0; i < length; ++i) {
                    JSONObject item = list.getJSONObject(i);
                    JSONArray fileList = item.getJSONArray("file_list");
                    // The count is checked before item 0 is read. Any other count than one, an
                    // empty file_list too, leaves that slot of infos null.
                    if (fileList.length() != 1) {
                        Log.e(TAG, "Wrong files count " + fileList.length());
                    } else {
                        JSONObject file = fileList.getJSONObject(0);
                        String fileId = file.getString("file_id");
                        long size = file.getLong("size");
                        String hash = file.getString("hash");
                        String hmInfo = file.getString("name");
                        String path = file.getString("path");

                        String sGearId = item.getString("id");
                        long ts = item.getLong("ts");
                        // The item id (a gear model) becomes the info's gear id, and the file's
                        // "name" field holds the "<HM>%<gear>%<count>" string written by
                        // makeSetItemsBody.
                        infos[i] = new CloudBackupInfo(fileId, hash, path, size, ts, sGearId, hmInfo).setDeviceParams(gearId, gearName, phoneId);
                    }
                }

                bundle = new Bundle();
                bundle.putParcelableArray("backup_data_list", infos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bundle;
        }
    };

    /**
     * Progress listener for file transfers. Both methods act only when the action code is the
     * download response, so an upload's progress and completion produce nothing here.
     */
    private class FileProgressCallback implements HTTPRequest.ProgressCallback {
        private int actionCode;

        public FileProgressCallback(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void onProgress(long progress, long currentRead, long total) {
            Log.i(TAG, "ProgressCallback " + progress + " " + currentRead + " " + total);
            if (actionCode == MESSAGES.DOWNLAOD_SCLOUD_API_RESPONSE) {
                // Integer percent of bytes read, skipped when the total is 0. For example, 512 of
                // 2048 bytes gives 51200 / 2048 = 25.
                if (total != 0)
                    sendProgressUpdateToSubscribers(Math.round(currentRead * 100 / total), 1);
            }
        }

        @Override
        public void onComplete(String name, long size) {
            Log.i(TAG, "ProgressCallback COMPLETE " + name + " " + size);
            if (actionCode == MESSAGES.DOWNLAOD_SCLOUD_API_RESPONSE) {
                Message msg = mHandler.obtainMessage(actionCode);

                String dir = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().toString() + File.separator
                        + CommonUtils.getAddressPath(mContext, true);
                File file = new File(dir, "my_restore.data");
                // Success requires the downloaded file to exist with exactly the reported size.
                // Otherwise the download response is ERROR with code 33000 and "File error".
                if (file.exists() && file.length() == size) {
                    msg.arg1 = NO_ERROR;
                    sendProgressUpdateToSubscribers(100, 1);
                } else {
                    msg.arg1 = ERROR;
                    msg.arg2 = 33000;
                    msg.obj = "File error";
                }

                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created once, eagerly. Every caller shares its task state, worker thread and auth data.
     */
    private static SCloudBNRManager sInstance = new SCloudBNRManager();

    public static SCloudBNRManager getInstance() {
        return sInstance;
    }

    public void getBackupData(Context context) {
        Log.i(TAG, "getBackupData API");
        getBackupData(context, false);
    }

    /**
     * Requests are ignored unless the manager is idle. With bRestore set, the gear manager may
     * answer from data it already holds, and then no cloud run starts.
     */
    public void getBackupData(Context context, boolean bRestore) {
        LifetimeLog.i(TAG, "getBackupData(isOOBE: " + bRestore + ")");
        if (mCurrentTask != STATE.IDLE) {
            LifetimeLog.i(TAG, "Busy now. Ignore the request");
            return;
        }

        boolean isAutoReplay = false;

        if (bRestore) {
            isAutoReplay = SCloudBNRManagerThroughGear.getInstance().sendGMDataIfAvailable();
        }
        LifetimeLog.i(TAG, "getBackupData() - replySent: " + isAutoReplay);

        // Starts a GET_DATA run: clears the static id list, records the context, reads the phase,
        // ensures the worker exists and begins with auth.
        if (!isAutoReplay) {
            restoreDeviceList.clear();
            mContext = context;
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            setIsPhase2Supported();

            intitWorkerThread();

            mCurrentTask = STATE.GET_DATA;
            Message msg = mHandler.obtainMessage(MESSAGES.GET_SAMSUNG_ACCOUNT_AUTH_DATA, NO_ERROR, 0);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only a running backup or restore is checked. A backup requested during a restore is queued
     * in mFutureTask. In any other state the backup starts at once on the existing or a new worker
     * thread.
     */
    public void doBackup(Context context) {
        LifetimeLog.i(TAG, "doBackup API");
        if (mCurrentTask == STATE.BACKUP) {
            LifetimeLog.i(TAG, "Backup is already working. Ignore the request");
            return;
        }

        if (mCurrentTask == STATE.RESTORE) {
            mFutureTask = STATE.BACKUP;
            LifetimeLog.i(TAG, "Restore is working now. Run backup when restore is done");
            return;
        }

        mContext = context;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        setIsPhase2Supported();

        intitWorkerThread();

        mCurrentTask = STATE.BACKUP;
        Message msg = mHandler.obtainMessage(MESSAGES.GET_SAMSUNG_ACCOUNT_AUTH_DATA, NO_ERROR, 0);
        mHandler.sendMessage(msg);
    }

    /**
     * A restore requested during a backup is queued. With an id, the run goes straight to auth and
     * download. Without one, a GET_DATA run picks a backup first and STOP starts the restore.
     */
    public void doRestore(Context context, final String fileIdToRestore, final boolean bRestoreAfterReset) {
        LifetimeLog.i(TAG, "doRestore API " + bRestoreAfterReset + " " + fileIdToRestore);
        if (mCurrentTask == STATE.RESTORE) {
            LifetimeLog.i(TAG, "Restore is already working. Ignore the request");
            return;
        }

        if (mCurrentTask == STATE.BACKUP) {
            mFutureTask = STATE.RESTORE;
            LifetimeLog.i(TAG, "Backup is working now. Run restore when backup is done");
            return;
        }

        mContext = context;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        setIsPhase2Supported();
        mIsRestoreAfterReset = bRestoreAfterReset;

        intitWorkerThread();
        phase2GWDataRestore = false;
        if (fileIdToRestore != null) {
            // Expected format: "<phase>:<backupId>:<deviceType>"
            String[] selectedDeviceId = fileIdToRestore.split(":");

            // The first field selects the phase flag, and "phase1Backup" only logs. For example,
            // "phase1Backup:42:typeA" gives deviceType "typeA" and backup id "42".
            if (selectedDeviceId[0].equalsIgnoreCase("phase2Backup")) {
                Log.i(TAG, "doRestore phase2GWDataRestore");
                phase2GWDataRestore = true;
            } else if (selectedDeviceId[0].equalsIgnoreCase("phase1Backup")) {
                Log.i(TAG, "doRestore phase1ToPhase2Restore");
            }
            deviceType = selectedDeviceId[2];
            final String backupID = selectedDeviceId[1];
            Log.i(TAG, "doRestore () deviceType : " + deviceType + " backupId : " + backupID);

            mCurrentTask = STATE.RESTORE;
            mFileIdToRestore = backupID;
            Message msg = mHandler.obtainMessage(MESSAGES.GET_SAMSUNG_ACCOUNT_AUTH_DATA, NO_ERROR, 0);
            mHandler.sendMessage(msg);
        } else {
            // Without an id, the connected gear's own type is used, and the backup to restore is
            // found by getDataForRestore.
            deviceType = getGearType();
            getDataForRestore();
        }
        Log.i(TAG, "doRestore ()  checkCrossDeviceRestorationFromPhase1To2AndHigher : " + checkCrossDeviceRestorationFromPhase1To2AndHigher());
    }

    /**
     * Fetches the backup list as GET_DATA with a restore queued. The list response keeps the
     * chosen backup, and STOP then switches to RESTORE using its id.
     */
    private void getDataForRestore() {
        Log.i(TAG, "getDataForRestore () ");
        mCurrentTask = STATE.GET_DATA;
        mFutureTask = STATE.RESTORE;
        Message msg = mHandler.obtainMessage(MESSAGES.GET_SAMSUNG_ACCOUNT_AUTH_DATA, NO_ERROR, 0);
        mHandler.sendMessage(msg);
    }

    /**
     * Reads the numeric backup version feature of the connected wearable into bnrPhase. When the
     * feature is absent, the earlier value is kept. The phase2 flag, when set, overrides it to 2.
     */
    private void setIsPhase2Supported() {
        final String connectedGearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String phaseNumber = StatusUtils.getReleasFeatureWearable(connectedGearDeviceId, "support.scloudbackup.version");

        if (phaseNumber != null) {
            bnrPhase = Integer.parseInt(phaseNumber);
        }

        mSCloudBNRPHS2Supported = StatusUtils.isSupportFeatureWearable(connectedGearDeviceId, "support.scloudbackup.phase2");

        if (mSCloudBNRPHS2Supported) {
            bnrPhase = 2;
        }
    }

    /**
     * True only when a device type is known, differs (ignoring case) from the connected gear's
     * type, and the restore is not tagged "phase2Backup".
     */
    public boolean checkCrossDeviceRestorationFromPhase1To2AndHigher() {
        return ((deviceType != null) && !deviceType.equalsIgnoreCase(getGearType()) && !phase2GWDataRestore) ? true : false;
    }

    /**
     * Resets all retry counters on every start. A new thread and handler are made only when none
     * exists or the old thread has ended, so a queued or overlapping start reuses the running
     * looper.
     */
    private void intitWorkerThread() {
        mRetryCounter = 0;
        mGetListRetryCounter = 0;
        mSAAccessCodeRequestCounter = 0;
        if (mWorkerThread == null || !mWorkerThread.isAlive()) {
            Log.i(TAG, "intitWorkerThread");
            mWorkerThread = new HandlerThread("SCLOUDGEARM");
            mWorkerThread.start();
            Looper looper = mWorkerThread.getLooper();
            mHandler = new Handler(looper, new MessagesHandler());
        }
    }

    /**
     * Both counters rise before any check, so each allows two retries. For example, failures one
     * and two reach 1 and 2 and retry after 1000 ms, and failure three reaches 3 and stops with
     * the server's code and text. The return value is not read by the callers here.
     */
    private boolean doRetryIfAvailable(int taskToRetry, int errorCode, String errString) {
        Log.i(TAG, "doRetryIfAvailable() - retryState: " + taskToRetry + ", errorCode: " + errorCode + ", errorMessage: " + errString);
        boolean res = false;
        Message msg = mHandler.obtainMessage();
        long delay = 0;
        mRetryCounter++;
        mGetListRetryCounter++;

        // rcode 101902 stops at once, with no retry, whatever step failed.
        if (errorCode == 101902) {
            Log.i(TAG, "Data restriction error. No need to retry. Stop all");
            msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
            msg.arg1 = ERROR;
            msg.arg2 = errorCode;
            msg.obj = errString;
        } else if (taskToRetry == MESSAGES.RESTORE_SCLOUD_API_CALL) {
            // A failed restore data request restarts from the device list
            if (mGetListRetryCounter < 3) {
                Log.i(TAG, "Do Retry");

                msg.what = MESSAGES.LIST_SCLOUD_API_CALL;
                msg.arg1 = NO_ERROR_RETRY;
                delay = 1000;
                res = true;
            } else {
                Log.i(TAG, "Failure. Stop all");

                msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                msg.arg1 = ERROR;
                msg.arg2 = errorCode;
                msg.obj = errString;
            }
        } else {
            if (mRetryCounter < 3) {
                Log.i(TAG, "Do Retry");

                msg.what = taskToRetry;
                msg.arg1 = NO_ERROR_RETRY;
                delay = 1000;
                res = true;
            } else {
                Log.i(TAG, "Failure. Stop all");
                msg.what = MESSAGES.STOP_SCLOUD_BACKUPMANAGER;
                msg.arg1 = ERROR;
                msg.arg2 = errorCode;
                msg.obj = errString;
            }
        }

        mHandler.sendMessageDelayed(msg, delay);

        return res;
    }

    /**
     * Exposes the raw STATE value. setCurrentState lets outside code overwrite it, which changes
     * how later requests are accepted or queued.
     */
    public int getCurrentState() {
        return mCurrentTask;
    }

    public void setCurrentState(int phase) {
        mCurrentTask = phase;
    }

    /**
     * Builds the set-items JSON: one item whose id is the gear type, with the current time and one
     * file entry carrying the uploaded id, hash and size. The path uses the address path form
     * without the trailing-separator flag.
     */
    private String makeSetItemsBody(final Bundle bundle) {
        String dirPath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().toString() + CommonUtils.getAddressPath(mContext, false);

        String fileId = null;
        String fileHash = null;
        long size = 0;
        if (bundle != null) {
            fileId = bundle.getString(UPLOAD_FILEID);
            fileHash = bundle.getString(UPLOAD_FILEHASH);
            size = bundle.getLong(UPLOAD_FILESIZE);
        }

        JSONObject root = new JSONObject();
        JSONArray list = new JSONArray();
        JSONObject item = new JSONObject();
        JSONArray files = new JSONArray();

        try {
            JSONObject file = new JSONObject();
            file.put(UPLOAD_FILEID, fileId);
            file.put("path", dirPath + "/my_backup.data");
            file.put("hash", fileHash);
            file.put("type", "data");
            // Name format is HM version, gear version and reinstall count joined by "%". For
            // example, versions A and B with 3 apps give "A%B%3".
            file.put("name", getGearManagerVersion() + "%" + getGearVersion() + "%" + mReinstallAppsCount);
            file.put("size", size);
            files.put(file);
            item.put("file_list", files);
            item.put("id", getGearType());
            item.put("ts", System.currentTimeMillis());

            list.put(item);
            root.put("list", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    /**
     * Builds the commit JSON. Its item list holds the new gear entry plus every known backup of
     * another model that belongs to this phone, or every backup when the phone id is null. For
     * example, entries A and B of this phone and C of another phone, committing A, give items A
     * (new) and B.
     */
    private String makeCommitBody(final Bundle bundle) {
        String gearId = null;
        long gearDate = 0;
        if (bundle != null) {
            gearId = bundle.getString("id");
            gearDate = bundle.getLong("ts");
        }

        JSONArray items = new JSONArray();
        JSONObject root = new JSONObject();

        try {
            JSONObject gear = new JSONObject();
            gear.put("id", gearId);
            gear.put("ts", gearDate);
            items.put(gear);

            if (mBackupInfo != null) {
                for (final CloudBackupInfo i : mBackupInfo) {
                    // The entry for the model just uploaded is skipped, because the new id and ts
                    // replace it.
                    if (i.getGearModel() != null && i.getGearModel().equals(gearId)) {
                        continue;
                    }

                    if (mAuthData.phoneId() == null || mAuthData.phoneId().equals(i.getDeviceId())) {
                        JSONObject item = new JSONObject();
                        item.put("id", i.getGearModel());
                        item.put("ts", i.getTime());
                        items.put(item);
                    }
                }
            }

            root.put("device_id", mAuthData.phoneId());
            root.put("backup_time", System.currentTimeMillis());
            root.put("model", getGearType());
            root.put("alias", getDeviceAlias());
            root.put("item_list", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    /**
     * Reads the connected gear's version from the app's settings provider. Returns null when the
     * setting is not found.
     */
    private static String getGearVersion() {
        String gearVersion = null;
        try {
            gearVersion = Settings.System.getString(HMApplication.getAppContext(), "wmanager_connected_gear_version");
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return gearVersion;
    }

    private static String getGearManagerVersion() {
        return CommonUtils.getHMVersion();
    }

    /**
     * Type of the currently connected gear, used as the backup item id and for choosing a restore
     * file.
     */
    private static String getGearType() {
        final String connectedGearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        return StatusUtils.getDeviceType(connectedGearDeviceId);
    }

    /**
     * Uses the Bluetooth adapter name as the phone alias. A missing adapter or any exception, such
     * as a permission error, gives null.
     */
    private static String getDeviceAlias() {
        String deviceAlias = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            deviceAlias = (bluetoothAdapter != null) ? bluetoothAdapter.getName() : null;
        } catch (Exception e) {
            Log.e(TAG, "Exception in bluetooth permission");
            e.printStackTrace();
        }
        return deviceAlias;
    }

    /**
     * Returns null instead of throwing when the key is missing or not a string.
     */
    private static String getStringOrNull(JSONObject json, String key) {
        String value = null;
        try {
            value = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null unless the bundle has a file id, a hash and a non-zero size. Otherwise it
     * builds the record later broadcast and saved, stamped with the current time and the connected
     * gear's type, alias and phone id.
     */
    private CloudBackupInfo getUpdatedBackupInfo(final Bundle bundle) {
        String dirPath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().toString() + "/"
                + CommonUtils.getAddressPath(mContext, true) + "my_backup.data";

        String fileId = null;
        String fileHash = null;
        long size = 0;
        if (bundle != null) {
            fileId = bundle.getString(UPLOAD_FILEID);
            fileHash = bundle.getString(UPLOAD_FILEHASH);
            size = bundle.getLong(UPLOAD_FILESIZE);
        }

        if (fileId == null || fileHash == null || size == 0) {
            return null;
        }

        String hmVersion = getGearManagerVersion() + "%" + getGearVersion() + "%" + mReinstallAppsCount;
        CloudBackupInfo info = new CloudBackupInfo(fileId, fileHash, dirPath, size, System.currentTimeMillis(),
                getGearType(), hmVersion);
        info.setDeviceParams(getGearType(), getDeviceAlias(), mAuthData.phoneId());

        return info;
    }

    /**
     * Overwrites the single stored record in "backupSCloudSettings". Size, time and app count are
     * stored as decimal strings, and apply writes them in the background.
     */
    private void saveCloudBackupInfoToSharedPreferences(final CloudBackupInfo info) {
        Log.i(TAG, "saveCloudBackupInfoToSharedPreferences " + info);

        SharedPreferences.Editor prefs = FileEncryptionUtils.getEncryptionContext(mContext)
                .getSharedPreferences("backupSCloudSettings", Context.MODE_PRIVATE).edit();

        prefs.putString("id", info.getId());
        prefs.putString("hash", info.getHash());
        prefs.putString("path", info.getPath());
        prefs.putString("size_str", Long.valueOf(info.getSize()).toString());
        prefs.putString("gearModel", info.getGearModel());
        prefs.putString("HMVer", info.getHmVersion());
        prefs.putString("time_str", Long.valueOf(info.getTime()).toString());
        prefs.putString("phoneModel", info.getDeviceModel());
        prefs.putString("phoneName", info.getDeviceName());
        prefs.putString("deviceId", info.getDeviceId());
        prefs.putString("reinstallApps_str", Integer.valueOf(info.getReinstallAppsCount()).toString());

        prefs.apply();
    }

    /**
     * Reports success only when the commit succeeded and the updated info exists. Only then are
     * the last backup time, file id and app count added.
     */
    private void sendBackupCompleteIntent(final boolean isSuccess, final CloudBackupInfo updatedBackupInfo) {
        LifetimeLog.i(TAG, "sendBackupCompleteIntent " + isSuccess + " " + mReinstallAppsCount);
        LifetimeLog.i(TAG, "updatedBackupInfo " + updatedBackupInfo);
        Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE");

        boolean bBackupSuccess = isSuccess && updatedBackupInfo != null;
        String asLastBackupTime = String.valueOf(System.currentTimeMillis());
        intent.putExtra("isSuccess", bBackupSuccess);
        if (bBackupSuccess) {
            intent.putExtra("LAST_BACKUP_TIME", asLastBackupTime);
            intent.putExtra(UPLOAD_FILEID, updatedBackupInfo.getId());
            intent.putExtra("appsCount", mReinstallAppsCount);
        }

        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /**
     * Sends the backup list and the chosen entry to every registered listener. A null list is sent
     * as an empty list, and a RemoteException from one listener does not stop the others.
     */
    private void sendBackupDataToSubscribers(final List<CloudBackupInfo> backupInfo, final CloudBackupInfo backupToRestore) {
        LifetimeLog.i(TAG, "sendBackupDataToSubscribers()");
        LifetimeLog.i(TAG, backupToRestore == null ? "NULL" : backupToRestore.toString());

        final ConcurrentHashMap<String, IHostManagerListener> observerMap = IUHostManager.getInstance().getListenerByBTAddress(null);

        if (observerMap != null) {
            List<CloudBackupInfo> infoList = (backupInfo == null) ? new ArrayList<CloudBackupInfo>() : backupInfo;
            for (final Map.Entry<String, IHostManagerListener> observerEntry : observerMap.entrySet()) {
                try {
                    Log.i(TAG, "IU: getCloudBNRInfo Listener: " + observerEntry);

                    observerEntry.getValue().onCloudBNRInfo(infoList, backupToRestore);
                } catch (RemoteException e) {
                    Log.i(TAG, "Remote Exception at onCloudBNRInfo()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a progress value to every listener. Action 1 is used for auth and download, and action
     * 2 for the local restore.
     */
    private void sendProgressUpdateToSubscribers(int progress, int action) {
        final ConcurrentHashMap<String, IHostManagerListener> observerMap = IUHostManager.getInstance().getListenerByBTAddress(null);

        if (observerMap != null) {
            for (final Map.Entry<String, IHostManagerListener> observerEntry : observerMap.entrySet()) {
                try {
                    Log.i(TAG, "IU: onRestoreProgressUpdate Listener: " + observerEntry);

                    observerEntry.getValue().onRestoreProgressUpdate("", progress, action, 0, 0);
                } catch (RemoteException e) {
                    Log.i(TAG, "Remote Exception at onCloudBNRInfo()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when Wi-Fi or mobile data is connected or still connecting. Other network types are not
     * checked.
     */
    public static boolean isNetworkConnected(Context con) {
        ConnectivityManager conMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isWifiConnected = false;
        NetworkInfo wifiBackup = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != wifiBackup) {
            isWifiConnected = wifiBackup.isConnectedOrConnecting();
        }

        boolean isGPRSConnected = false;
        NetworkInfo mobBackup = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (null != mobBackup) {
            isGPRSConnected = mobBackup.isConnectedOrConnecting();
        }

        Log.i(TAG, "isNetworkConnected " + (isWifiConnected || isGPRSConnected));
        return isWifiConnected || isGPRSConnected;
    }

    /**
     * True when the connected gear has a Bluetooth SAP connection.
     */
    public static boolean isGearConnected() {
        final String connectedGearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        boolean res = SAPHolder.isBTConnection(connectedGearDeviceId);
        Log.i(TAG, "isGearConnected res = " + res + " deviceId = " + connectedGearDeviceId);

        return res;
    }
}
