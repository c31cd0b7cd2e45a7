/*
 * Runs cloud backup, cloud restore and backup listing for the connected wearable as a
 * message-driven state machine on one worker HandlerThread. The public entry points getBackupData,
 * doBackup and doRestore set mCurrentTask, start the thread and queue an auth request.
 * MessagesHandler then advances one step per message, and SCloudAPICallback, FileProgressCallback
 * and LocalBroadcastReceiver turn HTTP replies and local broadcasts into further messages. Backup
 * runs auth, list, per-device detail, local wearable backup, file build, upload, set-items and
 * commit; restore runs auth, download, file move and local restore. Flows finish in
 * STOP_SCLOUD_BACKUP_MANAGER, which reports errors and then either starts a queued second task or
 * tears the thread down, and all of this state lives in fields of the single shared instance.
 */
package com.samsung.android.hostmanager.br.scloud;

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
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.br.scloud.util.AuthParams;
import com.samsung.android.hostmanager.br.scloud.util.HTTPRequest;
import com.samsung.android.hostmanager.br.scloud.util.LifetimeLog;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCloudBNRManager {
    private static String TAG = SCloudBNRManager.class.getSimpleName();

    /**
     * Bundle keys that carry the upload reply (file id, hash) and the local file size from
     * UPLOAD_SCLOUD_API_RESPONSE to set-items and getUpdatedBackupInfo; the first two match the
     * keys written by getUploadDataFromResponse.
     */
    private static final String UPLOAD_FILEID = "file_id";
    private static final String UPLOAD_FILEHASH = "hash";
    private static final String UPLOAD_FILESIZE = "size";

    /**
     * Values used in Message.arg1: NO_ERROR and ERROR mark a step's outcome, and NO_ERROR_RETRY
     * marks a call re-queued by doRetryIfAvailable. NO_ERROR_RETRY also goes into arg2 when a
     * successful HTTP reply cannot be parsed.
     */
    static final int NO_ERROR_RETRY = -1;
    static final int NO_ERROR = 0;
    static final int ERROR = 1;

    private Context mContext;

    private HandlerThread mWorkerThread = null;
    private Handler mHandler = null;
    private LocalBroadcastReceiver mBroadcastReceiver = null;

    /**
     * Backups found in the cloud by the last listing, filled by RESTORE_SCLOUD_API_RESPONSE.
     * During a backup, makeCommitBody reads it to decide which existing entries the commit keeps.
     */
    public ArrayList<CloudBackupInfo> mBackupInfo = null;
    /**
     * Set from the set-items data during a backup, or to the chosen restore candidate after a
     * GET_DATA run; STOP checks its id to decide whether a queued restore can start.
     */
    private CloudBackupInfo mUpdatedBackupInfo = null; //Backup info that we upload or restore
    /**
     * File id passed to the download call. It is set by doRestore from the backupId string or by
     * STOP from mUpdatedBackupInfo, and a null or empty value makes DOWNLOAD_SCLOUD_API_CALL stop
     * with ERROR.
     */
    private String mFileIdToRestore = null;
    /**
     * URL parameters appended to every SCloud request; set to null when the server answers 19008,
     * so that GET_SAMSUNG_ACCOUNT_AUTH_DATA fetches fresh ones.
     */
    private AuthParams mAuthData = null;

    /**
     * Retry budgets: doRetryIfAvailable bumps both mRetryCounter and mGetListRetryCounter on every
     * call and stops the flow at 3, and mSAAccessCodeRequestCounter caps re-authentication at 3.
     * intitWorkerThread resets all three.
     */
    private int mRetryCounter = 0;
    private int mGetListRetryCounter = 0;
    private int mSAAccessCodeRequestCounter = 0;
    /**
     * Number of per-device restore requests still waiting for a reply. RESTORE_SCLOUD_API_RESPONSE
     * moves on only when it drops to 0, and ignores replies once it is 0 or below.
     */
    private int mPendingRestoreResponses = 0;

    /**
     * mCurrentTask holds the STATE of the running flow; mFutureTask holds at most one task queued
     * while the other kind runs, and STOP_SCLOUD_BACKUP_MANAGER starts it.
     */
    private int mCurrentTask = 0;
    private int mFutureTask = 0;

    /**
     * Chooses the flag passed to startSytemRestore: 6 when true, 5 otherwise.
     */
    private boolean mIsRestoreAfterReset = false;
    /**
     * Set from the wearable's phase2 feature flag; when true, setIsPhase2Supported forces bnrPhase
     * to 2.
     */
    private static boolean mSCloudBNRPHS2Supported = false;
    /**
     * Set from the appsCount extra of the local backup broadcast, then written into the uploaded
     * item's name and into the completion intent.
     */
    private int mReinstallAppsCount = 0; //Amount of apps that should be reinstalled
    /**
     * Gear type of the backup being restored, taken from the third ':' field of backupId or from
     * the connected wearable. It is compared in checkCrossDeviceRestorationFromPhase1To2AndHigher
     * and passed to restoreBackupFile.
     */
    private String deviceType = null;
    /**
     * Fetched at each entry point. At teardown, cancel(9110) is called on it only when bnrPhase is
     * below 2 or the stop code is 3.
     */
    NotificationManager notificationManager;

    /**
     * Backup feature level of the connected wearable, set by setIsPhase2Supported. At 2 or more,
     * local backup and restore results are also reported through SCloudBNRManagerThroughGear.
     */
    private int bnrPhase = 0;

    /**
     * Gear models found in mBackupInfo, rebuilt by findDeviceList after each GET_DATA listing.
     */
    private ArrayList<String> devicelist;

    /**
     * Values for mCurrentTask and mFutureTask. GET_DATA is the listing-only flow, and it also
     * serves as the first half of a restore that has no backup id.
     */
    private static class STATE {
        public static final int IDLE = 0;
        public static final int BACKUP = 2;
        public static final int RESTORE = 3;
        public static final int GET_DATA = 4;
    }

    /**
     * Built eagerly and returned by getInstance, so all callers share its fields and its worker
     * thread.
     */
    private static SCloudBNRManager sInstance = new SCloudBNRManager();

    /**
     * Queues STOP with ERROR, the given code in arg2 and the given text in obj, then asks
     * IUHostManager to stop the system restore on the connected wearable. It does nothing while no
     * worker handler exists, that is before any flow starts or after teardown.
     */
    public void stopSCloudBNRManagerOperations(int output, String outputErr){
        Log.d(TAG, "stopSCloudBNRManagerOperations mHandler="+mHandler);
        if(mHandler != null){

            Message m = mHandler.obtainMessage();
            m.what=MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
            m.arg1=ERROR;
            m.arg2=output;
            m.obj=outputErr;
            mHandler.sendMessage(m);


            // This stop request runs at once on the caller's thread, so it can reach the wearable
            // before the queued STOP is handled on the worker thread.
            String btAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            try {
                IUHostManager.getInstance().stopSystemRestore(btAddress);

            } catch (RemoteException e) {
                e.printStackTrace();
            }

            Log.d(TAG, "stopSCloudBNRManagerOperations restore stopped");
        }
    }

    /**
     * True when doRestore received a backupId starting with phase2Backup; such a restore is never
     * reported as cross-device by checkCrossDeviceRestorationFromPhase1To2AndHigher.
     */
    private boolean phase2GWDataRestore = false;

    /**
     * Rebuilds devicelist from mBackupInfo and skips entries that have no gear model. A null
     * mBackupInfo leaves the list empty, and duplicates are kept, one per backup entry.
     */
    private void findDeviceList(){
        Log.d(TAG, "findDeviceList");
         devicelist = new ArrayList<String>();

        if (mBackupInfo == null)
            Log.d(TAG, "mBackupInfo is null !!");

         else {
            Log.d(TAG, "findDeviceList data present");
            for (CloudBackupInfo data : mBackupInfo) {
                if (data.getGearModel() != null) {
                    Log.d(TAG, "data : "+data.getGearModel());
                    devicelist.add(data.getGearModel());
                }
            }
        }
    }

    /**
     * Step handler bound to the worker looper. Each case performs one step and queues the next as
     * a new Message, so steps never run at the same time and run in queue order.
     */
    private class MessagesHandler implements Handler.Callback {
        public MessagesHandler() {
            super();
        }

        /**
         * Message codes. Most come in pairs: a *_CALL code starts an HTTP request or a local
         * action, and the matching *_RESPONSE code is posted by a callback or broadcast receiver
         * with arg1 NO_ERROR or ERROR.
         */
        private static final int GET_SAMSUNG_ACCOUNT_AUTH_DATA = 1;
        private static final int SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED = 2;
        private static final int LIST_SCLOUD_API_CALL = 3;
        private static final int LIST_SCLOUD_API_RESPONSE = 4;
        private static final int MAKE_BACKUP_FILE = 5;
        private static final int MAKE_BACKUP_FILE_RESPONSE = 6;
        private static final int UPLOAD_SCLOUD_API_CALL = 7;
        private static final int UPLOAD_SCLOUD_API_RESPONSE = 8;
        private static final int SETITEMS_SCLOUD_API_CALL = 9;
        private static final int SETITEMS_SCLOUD_API_RESPONSE = 10;
        private static final int COMMIT_SCLOUD_API_CALL = 11;
        private static final int COMMIT_SCLOUD_API_RESPONSE = 12;
        private static final int RESTORE_SCLOUD_API_CALL = 13;
        private static final int RESTORE_SCLOUD_API_RESPONSE = 14;
        private static final int DOWNLOAD_SCLOUD_API_CALL = 15;
        private static final int DOWNLAOD_SCLOUD_API_RESPONSE = 16;
        private static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER = 17;
        private static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE = 18;
        private static final int DO_LOCAL_BACKUP = 19;
        private static final int LOCAL_BACKUP_RESPONSE = 20;
        private static final int DO_LOCAL_RESTORE = 21;
        private static final int LOCAL_RESTORE_RESPONSE = 22;
        /**
         * ON_TIMEOUT carries in arg1 the step that should fail, as set by addTimeout.
         */
        private static final int ON_TIMEOUT = 23;
        private static final int STOP_SCLOUD_BACKUP_MANAGER = 24;

        @Override
        public boolean handleMessage(Message m) {
            // The outgoing message is obtained up front and each case fills it in; cases that only
            // wait for a callback leave it unsent.
            Message message = mHandler.obtainMessage();
            // Rebuilt on every message from the encrypted files directory plus the wearable's
            // address path; upload, download and file deletion all use it.
            String filesDir = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().toString() + File.separator + CommonUtils.getAddressPath(mContext, true);

            switch (m.what) {
                case ON_TIMEOUT: {
                    LifetimeLog.d(TAG, "ON_TIMEOUT");
                    // All queued messages, delayed retries included, are dropped before the target
                    // step receives ERROR, so nothing stale runs after the timeout.
                    mHandler.removeCallbacksAndMessages(null);
                    message.what = m.arg1;
                    message.arg1 = ERROR;
                    // The step named in arg1 receives ERROR, so it takes its normal failure
                    // branch.
                    mHandler.sendMessage(message);
                    break;
                }
                case STOP_SCLOUD_BACKUP_MANAGER: {

                    LifetimeLog.d(TAG, "STOP_SCLOUD_BACKUP_MANAGER " + (m.arg1 == NO_ERROR ? "NO_ERROR" : "ERROR")
                            + " " + mCurrentTask + " " + m.arg2 + " " + m.obj+" mFutureTask : "+mFutureTask);
                    // Failures are reported to listeners with the stop code and text. Backup
                    // failures also broadcast a failed completion intent, and at phase 2 or above,
                    // restore failures and code 25 are also passed to SCloudBNRManagerThroughGear.
                    if (m.arg1 == ERROR) { //Failure
                        if (mCurrentTask == STATE.BACKUP) {
                            sendBackupDataToSubscribers(null, new CloudBackupInfo((String) m.obj, m.arg2));
                            sendBackupCompleteIntent(false, null);

                        } else if(bnrPhase >= 2 && (mCurrentTask  == STATE.RESTORE || mFutureTask == STATE.RESTORE || m.arg2 == 25)) {
                            LifetimeLog.d(TAG, "restore task");
                            SCloudBNRManagerThroughGear.getInstance().setGMRestoreComplete(m.arg1);
                            sendBackupDataToSubscribers(null, new CloudBackupInfo((String) m.obj, m.arg2));

                        }
                        else
                            sendBackupDataToSubscribers(null, new CloudBackupInfo((String) m.obj, m.arg2));
                    }

                    // Teardown runs unless a backup is queued, or a restore is queued with a known
                    // target id. Example: a GET_DATA run for a restore that found no candidate
                    // leaves mUpdatedBackupInfo null, so the queued restore is dropped and the
                    // manager goes IDLE.
                    if (mFutureTask != STATE.BACKUP && (mFutureTask != STATE.RESTORE || mUpdatedBackupInfo == null || mUpdatedBackupInfo.getId() == null)) { //There is no requested tasks
                        mGetListRetryCounter = 0;

                        if (bnrPhase < 2 || m.arg2 == 3) {
                            if (notificationManager != null)
                                notificationManager.cancel(9110);
                            notificationManager = null;
                        }
                        // With mHandler null, later broadcasts and stopSCloudBNRManagerOperations
                        // do nothing until an entry point builds a new thread.
                        mHandler = null;
                        mFutureTask = STATE.IDLE;

                        // The receiver can still be registered here if the flow stopped while it
                        // was waiting for a broadcast.
                        if (mBroadcastReceiver != null) {
                            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                            mBroadcastReceiver = null;
                        }

                        // Quitting the looper discards any messages still queued on it.
                        mWorkerThread.quit();
                        mWorkerThread = null;
                        mSAAccessCodeRequestCounter = 0;
                        mCurrentTask = STATE.IDLE;

                    } else { //We were requested for the second job
                        LifetimeLog.d(TAG, "While  " + mCurrentTask + " was running " + mFutureTask + " was selected. Start the delayed " + mFutureTask + " now.");
                        // The queued task becomes current and restarts from the auth step. For a
                        // restore, the file id comes from mUpdatedBackupInfo, which a GET_DATA run
                        // set to the chosen candidate.
                        mCurrentTask = mFutureTask;
                        if (mCurrentTask == STATE.RESTORE && mUpdatedBackupInfo != null)
                            mFileIdToRestore = mUpdatedBackupInfo.getId();
                        mFutureTask = STATE.IDLE;
                        message.what = MessagesHandler.GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                        message.arg1 = NO_ERROR;
                        mHandler.sendMessage(message);
                    }

                    break;
                }
                case DO_LOCAL_RESTORE:
                    Log.d(TAG, "DO_LOCAL_RESTORE");
                    try {

                        // Progress 0 in mode 2 is sent before the local restore starts;
                        // LOCAL_RESTORE_RESPONSE later sends 100 in the same mode.
                        sendProgressUpdateToSubscribers(0 , 2);

                        String btAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        int mGMFlag = 5;
                        if (mIsRestoreAfterReset) {
                            mGMFlag = 6;
                        }
                        IUHostManager.getInstance().startSytemRestore(btAddress, mGMFlag);
                        // The receiver is registered only after startSytemRestore returns. If that
                        // call throws, no receiver is registered and the flow stops with an error.
                        mBroadcastReceiver = new LocalBroadcastReceiver();
                        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver,
                                new IntentFilter("com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE"));
                    } catch (RemoteException e) {
                        Log.e(TAG, "startSytemRestore", e);
                        message.arg1 = ERROR;
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                        mHandler.sendMessage(message);
                    }
                    break;
                case LOCAL_RESTORE_RESPONSE:
                    LifetimeLog.d(TAG, "LOCAL_RESTORE_RESPONSE " + (m.arg1 == NO_ERROR ? "NO_ERROR" : "ERROR"));
                    // At phase 2 or above, the install failure type from the broadcast is reported
                    // when present, otherwise the NO_ERROR or ERROR result. The receiver uses -1
                    // when the extra is absent.
                    if (bnrPhase >= 2)
                        SCloudBNRManagerThroughGear.getInstance().setGMRestoreComplete(m.arg2 != -1 ? m.arg2 : m.arg1);
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;
                    sendProgressUpdateToSubscribers(100, 2);
                    // Both success and failure go straight to STOP. On success, STOP only tears
                    // down or starts a queued task.
                    message.arg1 = m.arg1;
                    message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                    mHandler.sendMessage(message);
                    break;
                //======================= FOR BACKUP =======================
                case DO_LOCAL_BACKUP:
                    Log.d(TAG, "DO_LOCAL_BACKUP");
                    // Because the receiver is registered before backupWearable is called, a
                    // completion broadcast sent while that call runs is already caught.
                    mBroadcastReceiver = new LocalBroadcastReceiver();
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver,
                            new IntentFilter("com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE"));
                    try {
                        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(
                                "Gear");
                        IUHostManager.getInstance().backupWearable(deviceId, "",
                                4);
                    } catch (RemoteException e) {
                        Log.e(TAG, "RemoteException", e);
                        message.arg1=ERROR;
                        message.what=MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                        mHandler.sendMessage(message);
                    }
                    break;
                case LOCAL_BACKUP_RESPONSE:
                    LifetimeLog.d(TAG, "LOCAL_BACKUP_RESPONSE " + (m.arg1 == NO_ERROR ? "NO_ERROR" : "ERROR"));
                    // At phase 2 or above, the local backup result is also passed to
                    // setGMRestoreComplete.
                    if (bnrPhase >= 2)
                        SCloudBNRManagerThroughGear.getInstance().setGMRestoreComplete(m.arg1);
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;

                    // A successful local backup moves on to building the upload file; a failure
                    // stops the flow.
                    if (m.arg1 == NO_ERROR) {
                        message.arg1 = NO_ERROR;
                        message.what = MessagesHandler.MAKE_BACKUP_FILE;
                    } else {
                        message.arg1 = ERROR;
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                    }
                    mHandler.sendMessage(message);
                    break;
                case MAKE_BACKUP_FILE_RESPONSE:
                    Log.d(TAG, "MAKE_BACKUP_FILE_RESPONSE");
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;

                    // Success leads to the upload unless neither Wi-Fi nor mobile data is
                    // connected, in which case the flow stops with code 2.
                    if (m.arg1 == NO_ERROR) {
                        message.arg1 = NO_ERROR;
                        message.what = MessagesHandler.UPLOAD_SCLOUD_API_CALL;

                        if (!isNetworkConnected(mContext)) {
                            message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                            message.arg1 = ERROR;
                            message.arg2 = 2;
                        }
                    } else {
                        message.arg1 = ERROR;
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                    }
                    mHandler.sendMessage(message);
                    break;
                case UPLOAD_SCLOUD_API_CALL: {
                    Log.d(TAG, "UPLOAD_SCLOUD_API_CALL");
                    // FileProgressCallback reports only for downloads, so the JSON callback alone
                    // posts UPLOAD_SCLOUD_API_RESPONSE, carrying the returned file id and hash.
                    HTTPRequest req = new HTTPRequest("/backup/v1/upload", "POST");
                    req.addURLParams(mAuthData.params())
                            .setFilePayload(filesDir + "my_backup.data", new FileProgressCallback(UPLOAD_SCLOUD_API_RESPONSE))
                            .setJsonCallback(new SCloudAPICallback(UPLOAD_SCLOUD_API_RESPONSE))
                            .execute();
                    break;
                }
                case UPLOAD_SCLOUD_API_RESPONSE: {
                    Log.d(TAG, "UPLOAD_SCLOUD_API_RESPONSE");
                    if (m.arg1 == NO_ERROR) {
                        // The local file size is added to the upload reply's file id and hash, so
                        // that set-items and getUpdatedBackupInfo receive all three.
                        File f = new File(filesDir, "my_backup.data");
                        Bundle data = m.getData();
                        data.putLong(UPLOAD_FILESIZE, f.length());
                        message.arg1 = NO_ERROR;
                        message.what = MessagesHandler.SETITEMS_SCLOUD_API_CALL;
                        message.setData(data);
                    } else {
                        message.arg1 = ERROR;
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                    }

                    // The local backup file is deleted whether or not the upload worked.
                    File fileToDel = new File(filesDir, "my_backup.data");
                    Log.d(TAG, "File deleted " + fileToDel.delete());
                    mHandler.sendMessage(message);
                    break;
                }
                case SETITEMS_SCLOUD_API_CALL: {
                    Log.d(TAG, "SETITEMS_SCLOUD_API_CALL");
                    Bundle data = m.getData();
                    // The request body and mUpdatedBackupInfo are built from the same upload data;
                    // mUpdatedBackupInfo is null when the id, hash or size is missing.
                    String setItems = makeSetItemsBody(data);
                    mUpdatedBackupInfo = getUpdatedBackupInfo(data);
                    Log.d(TAG, setItems);
                    HTTPRequest req = new HTTPRequest("/backup/v1/set/gear/items", "POST");
                    req.addURLParams(mAuthData.params())
                            .setJSONPayload(setItems)
                            .setJsonCallback(new SCloudAPICallback(SETITEMS_SCLOUD_API_RESPONSE))
                            .execute();
                    break;
                }
                case SETITEMS_SCLOUD_API_RESPONSE: {
                    Log.d(TAG, "SETITEMS_SCLOUD_API_RESPONSE");
                    // The set-items reply's id and ts are passed on unchanged for the commit body.
                    if (m.arg1 == NO_ERROR) {
                        Bundle data = m.getData();
                        message.arg1 = NO_ERROR;
                        message.what = MessagesHandler.COMMIT_SCLOUD_API_CALL;
                        message.setData(data);
                    } else {
                        message.arg1 = ERROR;
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                    }
                    mHandler.sendMessage(message);
                    break;
                }
                case COMMIT_SCLOUD_API_CALL: {
                    Log.d(TAG, "COMMIT_SCLOUD_API_CALL");
                    Bundle data = m.getData();
                    String commit = makeCommitBody(data);
                    HTTPRequest req = new HTTPRequest("/backup/v2/commit/gear", "POST");
                    req.addURLParams(mAuthData.params())
                            .setJSONPayload(commit)
                            .setJsonCallback(new SCloudAPICallback(COMMIT_SCLOUD_API_RESPONSE))
                            .execute();
                    break;
                }
                case COMMIT_SCLOUD_API_RESPONSE:
                    Log.d(TAG, "COMMIT_SCLOUD_API_RESPONSE");
                    // The completion intent is sent for both outcomes, and
                    // sendBackupCompleteIntent turns it into a failure when mUpdatedBackupInfo is
                    // null. Only a successful commit that has backup info is saved to preferences.
                    sendBackupCompleteIntent(m.arg1 == NO_ERROR, mUpdatedBackupInfo);
                    if (m.arg1 == NO_ERROR && mUpdatedBackupInfo != null)
                        saveCloudBackupInfoToSharedPreferences(mUpdatedBackupInfo);
                    message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                    message.arg1 = m.arg1;
                    mHandler.sendMessage(message);
                    break;
                //======================= FOR RESTORE =======================
                case RESTORE_SCLOUD_API_CALL:
                    Log.d(TAG, "RESTORE_SCLOUD_API_CALL");
                    Bundle data = m.getData();
                    // devices is the array parsed from the list reply, one entry per item, with
                    // blank strings for missing ids; null means the message carried no list data.
                    String[] devices = data.getStringArray("devices");

                    if (devices == null) {
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                        message.arg1 = ERROR;
                        mHandler.sendMessage(message);
                        break;
                    } else if (devices.length == 0) {
                        mBackupInfo = new ArrayList<>();
                        mPendingRestoreResponses = 1;
                        message.what = MessagesHandler.RESTORE_SCLOUD_API_RESPONSE;
                        message.arg1 = NO_ERROR;
                        mHandler.sendMessage(message);
                        break;
                    }
                    // mBackupInfo is reset before the requests go out and filled by each reply.
                    // One callback object serves all requests, since every reply posts the same
                    // code.
                    mBackupInfo = new ArrayList<>();
                    int issued = 0;
                    SCloudAPICallback callback = new SCloudAPICallback(SCloudBNRManager.MessagesHandler.RESTORE_SCLOUD_API_RESPONSE);
                    for (String devId : devices) {
                            // Blank ids come from list items that had no device_id, and they are
                            // skipped. If every id is blank, an empty result is reported instead.
                            if (devId == null || devId.isEmpty()) {
                                continue;
                            }

                            HTTPRequest req = new HTTPRequest("/backup/v1/restore/gear", "GET");
                            req.addURLParams(mAuthData.params())
                                    .addURLParam("restore_device_id", devId)
                                    .addURLParam("include_items", "true")
                                    .setJsonCallback(callback)
                                    .execute();
                            issued++;
                        }
                    // Example: devices ["a", "", "b"] sends two requests and sets the count to 2;
                    // the second successful reply triggers the next step.
                    mPendingRestoreResponses = issued;
                    if (issued == 0) {
                        mPendingRestoreResponses = 1;
                        message.what = MessagesHandler.RESTORE_SCLOUD_API_RESPONSE;
                        message.arg1 = NO_ERROR;
                        mHandler.sendMessage(message);
                    }
                    break;
                case RESTORE_SCLOUD_API_RESPONSE:
                    Log.d(TAG, "RESTORE_SCLOUD_API_RESPONSE");
                    // Replies that arrive after a failure has zeroed the count, or after
                    // completion, are dropped here.
                    if (mPendingRestoreResponses <= 0)
                        break;
                    if (m.arg1 == NO_ERROR) {
                        Bundle restoreData = m.getData();
                        // Each reply's backups are appended, so mBackupInfo ends up holding the
                        // entries of all listed devices.
                        CloudBackupInfo[] backups = (CloudBackupInfo[]) restoreData.getParcelableArray("backup_data_list");
                        if (backups != null) {
                                mBackupInfo.addAll(Arrays.asList(backups));
                            }
                        Log.d(TAG, "RESTORE_SCLOUD_API_RESPONSE : findDeviceList");
                        // Only the last of the parallel responses moves the flow on, once every
                        // issued request has replied.
                        if (--mPendingRestoreResponses == 0) {
                            // GET_DATA picks a restore candidate for the current gear type and
                            // manager version, reports the whole list and the candidate to
                            // listeners, and then ends. BACKUP continues to the local wearable
                            // backup.
                            if (mCurrentTask == STATE.GET_DATA) {
                                CloudBackupInfo restore = CloudBackupInfo.getFileForRestore(mBackupInfo, getGearType(), getGearManagerVersion());
                                Log.d(TAG, mBackupInfo.toString());
                                Log.d(TAG, restore == null ? "NULL" : restore.toString());

                                sendBackupDataToSubscribers(mBackupInfo, restore);
                                findDeviceList();
                                // When a restore is queued, the candidate is stored so that STOP
                                // can start the restore with the candidate's id.
                                if (mFutureTask == STATE.RESTORE) {
                                    Log.d(TAG, "Starting restore after getting data !!");
                                    mUpdatedBackupInfo = restore;
                                }


                                message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                                message.arg1 = NO_ERROR;
                            } else if (mCurrentTask == STATE.BACKUP) {
                                message.what = MessagesHandler.DO_LOCAL_BACKUP;
                                message.arg1 = NO_ERROR;
                            }
                            // Without Wi-Fi or mobile data, the chosen next step is replaced by
                            // STOP with code 2.
                            if (!isNetworkConnected(mContext)) {
                                message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                                message.arg1 = ERROR;
                                message.arg2 = 2;
                            }
                            mHandler.sendMessage(message);
                        }
                    } else {
                        // One failed reply abandons the whole batch: the count is zeroed, queued
                        // replies are removed, and the retry restarts from the list call. Example:
                        // with three requests, the first reply succeeds, the second fails, and the
                        // third is then ignored by the guard above.
                        mPendingRestoreResponses = 0;
                        mHandler.removeMessages(RESTORE_SCLOUD_API_RESPONSE);
                        doRetryIfAvailable(RESTORE_SCLOUD_API_CALL, m.arg2, (String) m.obj);
                    }
                    break;
                case DOWNLOAD_SCLOUD_API_CALL:
                    LifetimeLog.d(TAG, "DOWNLOAD_SCLOUD_API_CALL " + mFileIdToRestore);
                    // The file is written to my_restore.data in filesDir. FileProgressCallback
                    // reports download percentages and, on completion, posts the response after
                    // checking the file size.
                    if (mFileIdToRestore != null && !mFileIdToRestore.isEmpty()) {
                        HTTPRequest req = new HTTPRequest("/backup/v1/download", "GET");
                        req.addURLParams(mAuthData.params())
                                .addURLParam("file_id", mFileIdToRestore)
                                .setJsonCallback(new SCloudAPICallback(DOWNLAOD_SCLOUD_API_RESPONSE))
                                .setFileDownloadParams(filesDir + "my_restore.data",
                                        new FileProgressCallback(DOWNLAOD_SCLOUD_API_RESPONSE))
                                .execute();
                    } else {
                        // A restore with no file id ends with ERROR and arg2 left at 0.
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                        message.arg1 = ERROR;
                        mHandler.sendMessage(message);
                    }
                    break;
                case DOWNLAOD_SCLOUD_API_RESPONSE:
                    Log.d(TAG, "DOWNLAOD_SCLOUD_API_RESPONSE");
                    // After a good download, the file is moved for local restore only if the
                    // wearable is connected over Bluetooth; otherwise the flow stops with code 1.
                    if (m.arg1 == NO_ERROR) {
                        message.what = MessagesHandler.MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER;
                        message.arg1 = NO_ERROR;
                        if (!isGearConnected()) {
                            message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                            message.arg1 = ERROR;
                            message.arg2 = 1;
                        }
                        mHandler.sendMessage(message);
                    } else {
                        // Error 19008 with a message causes up to three re-authentications, each
                        // clearing the cached auth first. Any other error goes to the generic
                        // download retry.
                        if (m.obj != null && (m.arg2 == 19008)
                                && (mSAAccessCodeRequestCounter < 3)
                                ) {
                            LifetimeLog.d(TAG, "Bad access code. Retry login");
                            mAuthData = null;
                            TaskSAAuth.clearAuthParamsFromSharedPreferences(mContext);
                            message.what = MessagesHandler.GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                            message.arg1 = NO_ERROR;
                            mHandler.sendMessage(message);
                            mSAAccessCodeRequestCounter++;
                        } else
                            doRetryIfAvailable(DOWNLOAD_SCLOUD_API_CALL, m.arg2, (String) m.obj);
                    }
                    break;
                //======================= FOR COMMON USE =======================
                case GET_SAMSUNG_ACCOUNT_AUTH_DATA: {
                    Log.d(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA");
                    // An invalid device serial ends the flow at once with code -1, before any
                    // progress is sent.
                    if(!AuthParams.isDeviceSerialValid(mContext)){
                        Log.e(TAG, "Invalid device serial number");
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                        message.arg1 = ERROR;
                        message.arg2 = -1;
                        message.obj = "Invalid device serial number";
                        mHandler.sendMessage(message);
                        break;
                    }

                    sendProgressUpdateToSubscribers(0 , 1);

                    // When isSamsungDevice() is true, cached auth is used, or TaskSAAuth is asked
                    // and the flow waits for SA_TOKEN_* broadcasts. Otherwise auth cached for the
                    // wearable's address is read and polled for.
                    if(SharedCommonUtils.isSamsungDevice()) {
                        mAuthData = TaskSAAuth.getAuthParamsFromSharedPreferences(mContext);
                        if (mAuthData != null) {
                            Log.d(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA " + mAuthData.toString());
                            message.arg1 = NO_ERROR;
                            message.what = MessagesHandler.SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                            mHandler.sendMessage(message);
                        } else {
                            // When getAuthParams returns false, STOP is queued and no receiver is
                            // registered.
                            boolean res = TaskSAAuth.getInstance().getAuthParams(mContext);
                            if (!res) {
                                Log.e(TAG, "There is no Samsung account");
                                message.what = STOP_SCLOUD_BACKUP_MANAGER;
                                message.arg1 = ERROR;
                                message.arg2 = -1;
                                message.obj = "There is no Samsung account";
                                mHandler.sendMessage(message);
                                break;
                            }
                            // The receiver turns SA_TOKEN_RECEIVED or SA_TOKEN_FAILURE into
                            // SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED, which unregisters it.
                            mBroadcastReceiver = new LocalBroadcastReceiver();

                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_FAILURE");
                            filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_RECEIVED");
                            LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, filter);
                        }
                    }
                    else{
                        String btAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        mAuthData = TaskSAAuth.getAuthParamsFromSharedPreferencesNonSamsung(mContext, btAddress);
                        if (mAuthData != null) {
                            Log.d(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA NON SAMSUNG" + mAuthData.toString());
                            // A successful lookup on this path resets the re-auth counter.
                            mSAAccessCodeRequestCounter = 0;
                            message.arg1 = NO_ERROR;
                            message.what = MessagesHandler.SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                            mHandler.sendMessage(message);
                        } else {
                            // Missing auth is retried every 1000 ms. The counter starts at 0, so
                            // lookups happen at counts 0, 1, 2 and 3, four tries in all, before
                            // STOP with -1 and a reset counter.
                            if(mSAAccessCodeRequestCounter < 3 ){
                                TaskSAAuth.clearAuthParamsFromSharedPreferences(mContext);
                                message.what = MessagesHandler.GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                                message.arg1 = NO_ERROR;
                                mSAAccessCodeRequestCounter++;
                                mHandler.sendMessageDelayed(message, 1000);
                            }
                            else {
                                message.what = STOP_SCLOUD_BACKUP_MANAGER;
                                message.arg1 = ERROR;
                                message.arg2 = -1;
                                message.obj = "There is no Samsung account";
                                mSAAccessCodeRequestCounter = 0;
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                    break;
                }
                case SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED: {
                    Log.d(TAG, "SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED");
                    if (m.arg1 == NO_ERROR){
                        message.arg1 = NO_ERROR;
                        // A restore already knows its file id, so it skips listing and goes
                        // straight to download; GET_DATA and BACKUP list first.
                        if(mCurrentTask == STATE.RESTORE)
                            message.what = MessagesHandler.DOWNLOAD_SCLOUD_API_CALL;
                        else
                            message.what = MessagesHandler.LIST_SCLOUD_API_CALL;
                    } else {
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                        message.arg1 = ERROR;
                        // A failure code of 0, which an unrecognised SA error code produces, is
                        // reported as -1.
                        if(m.arg2 == 0 )
                            message.arg2 = -1;
                         else
                             message.arg2 = m.arg2;
                        message.obj = "Samsung account auth error";
                    }
                    // The SA token receiver, if one was registered, is removed before the flow
                    // moves on.
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;

                    if (!isNetworkConnected(mContext)) {
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                        message.arg1 = ERROR;
                        message.arg2 = 2;
                    }
                    mHandler.sendMessage(message);
                    break;
                }
                case LIST_SCLOUD_API_CALL: {
                    Log.d(TAG, "LIST_SCLOUD_API_CALL");
                    // Lists the account's gear backups; getListDataFromResponse parses the reply
                    // into an array of device ids.
                    HTTPRequest req = new HTTPRequest("/backup/v1/list/gear", "GET");
                    req.addURLParams(mAuthData.params())
                            .setJsonCallback(new SCloudAPICallback(LIST_SCLOUD_API_RESPONSE))
                            .execute();
                    break;
                }
                case LIST_SCLOUD_API_RESPONSE: {
                    Log.d(TAG, "LIST_SCLOUD_API_RESPONSE");
                    if (m.arg1 == NO_ERROR) {
                        message.what = MessagesHandler.RESTORE_SCLOUD_API_CALL;
                        message.arg1 = NO_ERROR;
                        // The Bundle with the device array is passed on unchanged to
                        // RESTORE_SCLOUD_API_CALL.
                        message.setData(m.getData());
                        mHandler.sendMessage(message);
                        // A successful list resets mRetryCounter but keeps mGetListRetryCounter,
                        // so repeated restore-batch failures still reach their limit.
                        mRetryCounter = 0;
                    } else {
                        if (m.obj != null && (m.arg2 == 19008)
                                && (mSAAccessCodeRequestCounter < 3)) {
                            mAuthData = null;
                            TaskSAAuth.clearAuthParamsFromSharedPreferences(mContext);
                            message.what = MessagesHandler.GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                            message.arg1 = NO_ERROR;
                            mHandler.sendMessage(message);
                            mSAAccessCodeRequestCounter++;
                        } else
                            doRetryIfAvailable(LIST_SCLOUD_API_CALL, m.arg2, (String) m.obj);
                    }

                    break;
                }
                // The receiver is registered before prepareBackupFile, so that BACKUP_FILE_READY
                // or BACKUP_FILE_FAILURE becomes MAKE_BACKUP_FILE_RESPONSE.
                case MAKE_BACKUP_FILE: {
                    Log.d(TAG, "MAKE_BACKUP_FILE");
                    mBroadcastReceiver = new LocalBroadcastReceiver();
                    IntentFilter restFilter = new IntentFilter();
                    restFilter.addAction("com.samsung.android.hostmanager.BACKUP_FILE_READY");
                    restFilter.addAction("com.samsung.android.hostmanager.BACKUP_FILE_FAILURE");
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, restFilter);
                    TaskFileHelper.getInstance().prepareBackupFile(mContext);
                    break;
                }
                case MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE:
                    Log.d(TAG, "MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE");
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;
                    if (m.arg1 == NO_ERROR){
                        message.what = MessagesHandler.DO_LOCAL_RESTORE;
                        message.arg1 = NO_ERROR;
                    }
                    else {
                        message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                        message.arg1 = ERROR;
                    }
                    mHandler.sendMessage(message);
                    break;
                // restoreBackupFile receives deviceType, the gear type from backupId or from the
                // connected wearable. The result comes back as RESTORE_FILE_READY or
                // RESTORE_FILE_FAILURE.
                case MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER:
                    Log.d(TAG, "MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER");
                    mBroadcastReceiver = new LocalBroadcastReceiver();
                    IntentFilter backupFilter = new IntentFilter();
                    backupFilter.addAction("com.samsung.android.hostmanager.RESTORE_FILE_READY");
                    backupFilter.addAction("com.samsung.android.hostmanager.RESTORE_FILE_FAILURE");
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, backupFilter);
                    TaskFileHelper.getInstance().restoreBackupFile(mContext, deviceType);
                    break;
            }
            // Returning true marks every message as handled by this callback.
            return true;
        }
    }

    /**
     * Starts a listing-only run, and only from IDLE; in any other state the request is ignored.
     * The result reaches listeners through onCloudBNRInfo.
     */
    public void getBackupData(Context context) {
        LifetimeLog.d(TAG, "getBackupData API");
        if(mCurrentTask != STATE.IDLE){
            LifetimeLog.d(TAG, "Busy now. Ignore the request");
        }
        else {
            mContext = context;
            notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            setIsPhase2Supported();
            intitWorkerThread();
            mCurrentTask = STATE.GET_DATA;
            Message m = mHandler.obtainMessage(MessagesHandler.GET_SAMSUNG_ACCOUNT_AUTH_DATA, NO_ERROR, 0);
            mHandler.sendMessage(m);
        }
    }

    /**
     * Ignored while a backup runs and queued while a restore runs. From IDLE or GET_DATA, the
     * backup flow starts at once.
     */
    public void doBackup(Context context) {
        LifetimeLog.d(TAG, "doBackup API");
        if(mCurrentTask == STATE.BACKUP)
            LifetimeLog.d(TAG, "Backup is already working. Ignore the request");
        else {
            if(mCurrentTask == STATE.RESTORE){
                mFutureTask = STATE.BACKUP;
                LifetimeLog.d(TAG, "Restore is working now. Run backup when restore is done");
            }
            else {
                mContext = context;
                notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                setIsPhase2Supported();
                intitWorkerThread();
                mCurrentTask = STATE.BACKUP;
                Message m = mHandler.obtainMessage(MessagesHandler.GET_SAMSUNG_ACCOUNT_AUTH_DATA, NO_ERROR, 0);
                mHandler.sendMessage(m);
            }
        }
    }

    /**
     * When backupId is given, it must have at least three ':' fields: marker, file id and gear
     * type. For example, "phase2Backup:F1:T1" sets phase2GWDataRestore, file id F1 and deviceType
     * T1, then goes to auth and download. A null backupId lists backups first and restores the
     * candidate picked for the connected wearable.
     */
    public void doRestore(Context context, String backupId, boolean restoreAfterReset) {
        LifetimeLog.d(TAG, "doRestore API "+restoreAfterReset+ " "+ backupId);
        if(mCurrentTask == STATE.RESTORE)
            LifetimeLog.d(TAG, "Restore is already working. Ignore the request");
        else {
            if(mCurrentTask == STATE.BACKUP){
                mFutureTask = STATE.RESTORE;
                LifetimeLog.d(TAG, "Backup is working now. Run restore when backup is done");
            }
            else {
                mContext = context;
                notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                setIsPhase2Supported();
                mIsRestoreAfterReset = restoreAfterReset;
                intitWorkerThread();
                phase2GWDataRestore = false;
                if(backupId!=null) {
                    String[] deviceInfo = backupId.split(":");
                    if (deviceInfo[0].equalsIgnoreCase("phase2Backup")) {
                        Log.d(TAG, "doRestore phase2GWDataRestore");
                        phase2GWDataRestore = true;
                    }
                    else if (deviceInfo[0].equalsIgnoreCase("phase1Backup")) {
                        Log.d(TAG, "doRestore phase1ToPhase2Restore");
                    }
                    deviceType = deviceInfo[2];
                    String s = deviceInfo[1];
                    Log.d(TAG, "doRestore () deviceType : " + deviceType + " backupId : " + s);
                    mCurrentTask = STATE.RESTORE;
                    mFileIdToRestore = s;
                    Message m = mHandler.obtainMessage(MessagesHandler.GET_SAMSUNG_ACCOUNT_AUTH_DATA, NO_ERROR, 0);
                    mHandler.sendMessage(m);
                }
                else {
                    deviceType = getGearType();
                        getDataForRestore();
                }
                Log.d(TAG, "doRestore ()  checkCrossDeviceRestorationFromPhase1To2AndHigher : " + checkCrossDeviceRestorationFromPhase1To2AndHigher());
            }
        }
    }

    /**
     * The restore is queued behind a GET_DATA run, and STOP starts it if
     * RESTORE_SCLOUD_API_RESPONSE found a candidate.
     */
    private void getDataForRestore() {
        Log.d(TAG, "getDataForRestore () ");
        mCurrentTask = STATE.GET_DATA;
        mFutureTask = STATE.RESTORE;

        Message m = mHandler.obtainMessage(MessagesHandler.GET_SAMSUNG_ACCOUNT_AUTH_DATA, NO_ERROR, 0);
        mHandler.sendMessage(m);
    }

    /**
     * bnrPhase comes from the wearable's scloudbackup version feature when that is present, and
     * the phase2 feature flag then overrides it to 2. With neither, bnrPhase keeps its previous
     * value.
     */
    private void setIsPhase2Supported(){
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String phaseValue = StatusUtils.getReleasFeatureWearable(deviceId, "support.scloudbackup.version");
        if(phaseValue != null){
            bnrPhase = Integer.parseInt(phaseValue);
        }
        mSCloudBNRPHS2Supported = StatusUtils.isSupportFeatureWearable(deviceId, "support.scloudbackup.phase2");
        if(mSCloudBNRPHS2Supported){
            bnrPhase = 2;
        }
    }

    /**
     * True when a restore gear type is known, differs from the connected gear type, and the
     * restore did not come from a phase2Backup id. Example: deviceType T1 from a phase1Backup id,
     * with T2 connected, gives true.
     */
    public boolean checkCrossDeviceRestorationFromPhase1To2AndHigher(){
        return ((deviceType!=null && !deviceType.equalsIgnoreCase(getGearType())) && !phase2GWDataRestore);
    }

    /**
     * Resets the retry counters on every start, but builds a new thread and handler only when none
     * is alive, so a second entry point reuses the running queue.
     */
    private void intitWorkerThread() {
        mRetryCounter = 0;
        mGetListRetryCounter = 0;
        mSAAccessCodeRequestCounter = 0;
        if(mWorkerThread == null || !mWorkerThread.isAlive()){
            Log.d(TAG, "intitWorkerThread");
            mWorkerThread = new HandlerThread("SCLOUDGEARM");
            // start() must run before getLooper(), which blocks until the thread's looper exists.
            mWorkerThread.start();
            Looper looper = mWorkerThread.getLooper();
            mHandler = new Handler(looper, new MessagesHandler());
        }
    }

    /**
     * Counts a failure and then either re-queues a step after 1000 ms with arg1 NO_ERROR_RETRY, or
     * stops with the given code and message. Returns true when a retry was queued.
     */
    private boolean doRetryIfAvailable(int retryState, int errorCode, String errorMessage) {
        boolean isRetry = false;
        int delay;
        Message message = mHandler.obtainMessage();
        mRetryCounter++;
        mGetListRetryCounter++;

        // A failed restore batch retries from the list call under mGetListRetryCounter: the first
        // and second failures retry, and the third stops. Other steps retry themselves under
        // mRetryCounter, with the same limit.
        if (retryState == MessagesHandler.RESTORE_SCLOUD_API_CALL) {
            if (mGetListRetryCounter >= 3) {
                Log.d(TAG, "Failure. Stop all");
                message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
                message.arg1 = ERROR;
                message.arg2 = errorCode;
                message.obj = errorMessage;
                delay = 0;
            } else {
                Log.d(TAG, "Do Retry");
                message.what = MessagesHandler.LIST_SCLOUD_API_CALL;
                message.arg1 = NO_ERROR_RETRY;
                isRetry = true;
                delay = 1 * 1000;
            }
        }
        else{
            if (mRetryCounter >= 3) {
            Log.d(TAG, "Failure. Stop all");
            message.what = MessagesHandler.STOP_SCLOUD_BACKUP_MANAGER;
            message.arg1 = ERROR;
            message.arg2 = errorCode;
            message.obj = errorMessage;
            delay = 0;
        } else {
            Log.d(TAG, "Do Retry");
            message.what = retryState;
            message.arg1 = NO_ERROR_RETRY;
            isRetry = true;
            delay = 1 * 1000;
        }
    }
        // A stop is queued with no delay, a retry after 1000 ms.
        mHandler.sendMessageDelayed(message, delay);
        return isRetry;
    }

    /**
     * Queues ON_TIMEOUT for nexOp after delay ms; when it fires, all queued messages are cleared
     * and nexOp runs with ERROR.
     */
    private void addTimeout(long delay, int nexOp){
        Message msg = mHandler.obtainMessage(MessagesHandler.ON_TIMEOUT, nexOp, 0);
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Builds {"list":[{"file_list":[file],"id":gear type,"ts":now}]} from the upload data. A
     * missing Bundle gives a null id and hash and a size of 0.
     */
    private String makeSetItemsBody(Bundle data) {
        String fileId = null;
        String fileHash = null;
        long fileSize = 0;
        String filesDir = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().toString() + CommonUtils.getAddressPath(mContext, false);
        if (data != null) {
            fileId = data.getString(UPLOAD_FILEID);
            fileHash = data.getString(UPLOAD_FILEHASH);
            fileSize = data.getLong(UPLOAD_FILESIZE);
        }
        JSONObject json = new JSONObject();
        JSONArray fileListJson = new JSONArray();
        JSONObject outerObject = new JSONObject();
        JSONArray outerListObject = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put("file_id", fileId);
            item.put("path", filesDir + "/my_backup.data");
            item.put("hash", fileHash);
            item.put("type", "data");
            // The name packs the manager version, gear version and app count, joined by '%'.
            // Example: versions V1 and G1 with 4 apps give "V1%G1%4".
            item.put("name", getGearManagerVersion() + "%" + getGearVersion() + "%" + mReinstallAppsCount);
            item.put("size", fileSize);
            fileListJson.put(item);
            outerObject.put("file_list", fileListJson);
            outerObject.put("id", getGearType());
            // ts here is the phone's current time in ms; the commit uses the ts returned in the
            // set-items reply instead.
            outerObject.put("ts", System.currentTimeMillis());
            outerListObject.put(outerObject);
            json.put("list", outerListObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Puts the new item's id and ts first, then keeps each entry from mBackupInfo only if its gear
     * model differs from the new id and, when the phone id is known, it belongs to this phone.
     * Example: entries A and B from this phone and C from another, with new id A, give items [new
     * A, B].
     */
    private String makeCommitBody(Bundle data) {
        String id = null;
        long ts = 0;
        if (data != null) {
            id = data.getString("id");
            ts = data.getLong("ts");
        }
        JSONArray fileListJson = new JSONArray();
        JSONObject outerObject = new JSONObject();
        JSONObject jo1;
        try {
            jo1 = new JSONObject();
            jo1.put("id", id);
            jo1.put("ts", ts);
            fileListJson.put(jo1);

            if (mBackupInfo != null) {
                for (CloudBackupInfo dt : mBackupInfo) {
                    if (!((dt.getGearModel() != null && dt.getGearModel().equals(id)) // Remove item with same gear model
                        || (mAuthData.phoneId() != null && !mAuthData.phoneId().equals(dt.getDeviceId())) //Remove items of other phones
                        )) {
                        jo1 = new JSONObject();
                        jo1.put("id", dt.getGearModel());
                        jo1.put("ts", dt.getTime());
                        fileListJson.put(jo1);
                    }
                }
            }
            // The top level carries the phone id, the current time, the gear type and the
            // Bluetooth name.
            outerObject.put("device_id", mAuthData.phoneId());
            outerObject.put("backup_time", System.currentTimeMillis());
            outerObject.put("model", getGearType());
            outerObject.put("alias", getDeviceAlias());
            outerObject.put("item_list", fileListJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outerObject.toString();
    }

    /**
     * Reads the connected gear version from the app's settings, or returns null when the setting
     * is not found.
     */
    private static String getGearVersion() {
        String currentGearVersion = null;
        try {
            currentGearVersion = Settings.System.getString(
                    HMApplication.getAppContext(), "wmanager_connected_gear_version");
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return currentGearVersion;
    }

    private static String getGearManagerVersion() {
        return CommonUtils.getHMVersion();
    }

    /**
     * Gear type of the currently connected wearable, looked up by its Bluetooth address.
     */
    private static String getGearType() {
        String deviceId = null;
        String btAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        deviceId = StatusUtils.getDeviceType(btAddress);
        return deviceId;
    }

    /**
     * Bluetooth adapter name of this phone, or null when there is no adapter.
     */
    private static String getDeviceAlias() {
        String deviceName = null;
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        if (myDevice != null) {
            deviceName = myDevice.getName();
        }
        return deviceName;
    }

    /**
     * Returns null, after logging, when the key is missing or cannot be read as a string, instead
     * of throwing.
     */
    private static String getStringOrNull(JSONObject json, String key) {
        String res = null;
        try {
            res = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static SCloudBNRManager getInstance() {
        return sInstance;
    }

    /**
     * Turns local broadcasts from the wearable backup, the file helper and SA auth into worker
     * messages, and drops them when no handler exists.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LifetimeLog.d(TAG, "LocalBroadcastReceiver " + intent.getAction());

            if(mHandler != null) {
                Message msg = mHandler.obtainMessage();

                switch (intent.getAction()) {
                    case "com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE":
                        // The app count is stored even when the backup failed.
                        boolean isBackupSuccess = intent.getBooleanExtra("IsSuccess", false);
                        mReinstallAppsCount = intent.getIntExtra("appsCount", 0);
                        msg.what = MessagesHandler.LOCAL_BACKUP_RESPONSE;
                        msg.arg1 = isBackupSuccess ? NO_ERROR : ERROR;
                        mHandler.sendMessage(msg);
                        break;
                    case "com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE":
                        boolean isRestoreSuccess = intent.getBooleanExtra("IsSuccess", false);
                        // -1 means no install failure type was sent; LOCAL_RESTORE_RESPONSE then
                        // falls back to arg1.
                        int installFailureType = intent.getIntExtra("installFailureType", -1);
                        msg.what = MessagesHandler.LOCAL_RESTORE_RESPONSE;
                        msg.arg1 = isRestoreSuccess ? NO_ERROR : ERROR;
                        msg.arg2 = installFailureType;
                        mHandler.sendMessage(msg);
                        break;
                    case "com.samsung.android.hostmanager.BACKUP_FILE_READY":
                        msg.what = MessagesHandler.MAKE_BACKUP_FILE_RESPONSE;
                        msg.arg1 = NO_ERROR;
                        mHandler.sendMessage(msg);
                        break;
                    case "com.samsung.android.hostmanager.BACKUP_FILE_FAILURE":
                        msg.what = MessagesHandler.MAKE_BACKUP_FILE_RESPONSE;
                        msg.arg1 = ERROR;
                        mHandler.sendMessage(msg);
                        break;
                    case "com.samsung.android.hostmanager.RESTORE_FILE_READY":
                        msg.what = MessagesHandler.MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE;
                        msg.arg1 = NO_ERROR;
                        mHandler.sendMessage(msg);
                        break;
                    case "com.samsung.android.hostmanager.RESTORE_FILE_FAILURE":
                        msg.what = MessagesHandler.MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE;
                        msg.arg1 = ERROR;
                        mHandler.sendMessage(msg);
                        break;
                    case "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED":
                        Bundle data = intent.getBundleExtra("bundle");
                        msg.what = MessagesHandler.SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                        // Defaults to ERROR. Only a present bundle that AuthParams accepts sets
                        // NO_ERROR and replaces mAuthData.
                        msg.arg1 = ERROR;
                        if (data != null) {
                            try {
                                mAuthData = new AuthParams(data, mContext);
                                msg.arg1 = NO_ERROR;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        mHandler.sendMessage(msg);
                        break;
                    case "com.samsung.android.hostmanager.SA_TOKEN_FAILURE":
                        Bundle data1 = intent.getBundleExtra("bundle");
                        // Known SAC_ codes map to their number, e.g. SAC_0203 to 203. Unknown,
                        // empty or missing codes stay 0, which SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED
                        // reports as -1.
                        int errCode = 0;
                        if (data1 != null) {
                            String errorCode = data1.getString("error_code");
                            if (errorCode != null) {
                                if (!errorCode.isEmpty()) {
                                    if ("SAC_0102".equals(errorCode))
                                        errCode = 102;
                                    if ("SAC_0203".equals(errorCode))
                                        errCode = 203;
                                    if ("SAC_0204".equals(errorCode))
                                        errCode = 204;
                                    if ("SAC_0205".equals(errorCode))
                                        errCode = 205;
                                    if ("SAC_0301".equals(errorCode))
                                        errCode = 301;
                                    if ("SAC_0302".equals(errorCode))
                                        errCode = 302;
                                    if ("SAC_0401".equals(errorCode))
                                        errCode = 401;
                                    if ("SAC_0402".equals(errorCode))
                                        errCode = 402;
                                    if ("SAC_0501".equals(errorCode))
                                        errCode = 501;
                                }
                            }
                        }
                        msg.what = MessagesHandler.SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                        msg.arg1 = ERROR;
                        msg.arg2 = errCode;
                        mHandler.sendMessage(msg);
                        break;
                }
            }
            else{
                Log.e(TAG, "LocalBroadcastReceiver mHandler is NULL");
            }
        }
    }

    /**
     * Progress reporter for file transfers; only instances built with the download response code
     * act on progress or completion.
     */
    private class FileProgressCallback implements HTTPRequest.ProgressCallback {
        private int actionCode = 0;
        public FileProgressCallback(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void onProgress(long ammount, long result, long total) {
            Log.d(TAG, "ProgressCallback " + ammount +" " + result + " " + total);

            // A total of 0 is skipped, so the division never runs on zero.
            if(actionCode == SCloudBNRManager.MessagesHandler.DOWNLAOD_SCLOUD_API_RESPONSE && total!= 0){
                // result * 100 / total is computed in long arithmetic and truncates before
                // rounding: 999 of 1000 bytes gives 99.
                sendProgressUpdateToSubscribers(Math.round(result * 100 / total), 1);
            }

        }

        @Override
        public void onComplete(String path, long size){
            Log.d(TAG, "ProgressCallback COMPLETE " + path +" " + size);

            if(actionCode == SCloudBNRManager.MessagesHandler.DOWNLAOD_SCLOUD_API_RESPONSE) {
                Message message = mHandler.obtainMessage(actionCode);
                String filesDir = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().toString() + File.separator + CommonUtils.getAddressPath(mContext, true);
                File restoreFile = new File(filesDir, "my_restore.data");
                // Completion counts as success only if the saved file exists and its length equals
                // the size the transfer reported; otherwise the response carries ERROR with code
                // 33000.
                if(restoreFile != null && restoreFile.exists() &&
                        restoreFile.length() == size){
                    message.arg1 = NO_ERROR;
                    sendProgressUpdateToSubscribers(100 , 1);
                }
                else {
                    message.arg1 = ERROR;
                    message.arg2 = 33000;
                    message.obj = "File error";
                }
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Turns each SCloud JSON reply into a Message with this callback's action code, carrying
     * either the parsed data or an error code and text.
     */
    private class SCloudAPICallback implements HTTPRequest.JsonResultCallback {
        private int actionCode = 0;

        public SCloudAPICallback(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void onResult(int responseCode, String response) {
            Log.d(TAG, "onResult() " + responseCode + " " + response);

            Message m = mHandler.obtainMessage(actionCode);
            Bundle data = null;
            // For HTTP 400 and above, rcode and rmsg are read from the body, falling back to -1
            // and null when the body does not hold them.
            if (responseCode >= 400) {
                m.arg1 = ERROR;
                m.arg2 = getErrorCode(response);
                m.obj = getErrorMessage(response);
            } else {
                // Successful replies are parsed per action. A commit needs no fields, so an empty
                // Bundle marks its success.
                switch (actionCode) {

                    case MessagesHandler.COMMIT_SCLOUD_API_RESPONSE:
                        data = new Bundle();
                        break;
                    case MessagesHandler.LIST_SCLOUD_API_RESPONSE:
                        data = getListDataFromResponse(response);
                        break;
                    case MessagesHandler.UPLOAD_SCLOUD_API_RESPONSE:
                        data = getUploadDataFromResponse(response);

                        break;
                    case MessagesHandler.SETITEMS_SCLOUD_API_RESPONSE:
                        data = getSetItemsDataFromResponse(response);
                        break;
                    case MessagesHandler.RESTORE_SCLOUD_API_RESPONSE:
                        data = getRestoreDataFromResponse(response);
                        break;
                }
                // A parse failure, or an action with no parser here, is reported as ERROR with
                // arg2 NO_ERROR_RETRY and the raw body as the message.
                if (data == null) {
                    m.arg1 = ERROR;
                    m.arg2 = NO_ERROR_RETRY;
                    m.obj = response;
                } else {
                    m.arg1 = NO_ERROR;
                    m.setData(data);
                }
            }
            mHandler.sendMessage(m);
        }

        private int getErrorCode(String response) {
            int code = -1;
            try {
                JSONObject jobj = new JSONObject(response);
                code = jobj.getInt("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return code;
        }

        private String getErrorMessage(String response) {
            String message = null;
            try {
                JSONObject jobj = new JSONObject(response);
                message = jobj.getString("rmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return message;
        }

        private Bundle getListDataFromResponse(String response) {
            Bundle data = null;
            try {
                JSONObject jobj = new JSONObject(response);
                JSONArray list = jobj.getJSONArray("list");
                int responseLen = list.length();
                // The array keeps one slot per list item, using "" for items without device_id, so
                // RESTORE_SCLOUD_API_CALL can skip them.
                String[] devices = new String[responseLen];
                for (int t = 0; t < responseLen; t++) {
                    JSONObject listItem = list.getJSONObject(t);
                    String deviceId = SCloudBNRManager.getStringOrNull(listItem, "device_id");
                    if(deviceId == null)
                        deviceId = "";
                    devices[t] = deviceId;
                }
                data = new Bundle();
                data.putStringArray("devices", devices);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        /**
         * Reads the file id and hash from the first file_list entry; an empty or missing list
         * makes the result null.
         */
        private Bundle getUploadDataFromResponse(String response) {
            Bundle data = null;
            try {
                JSONObject jobj = new JSONObject(response);
                JSONArray fileList = jobj.getJSONArray("file_list");
                JSONObject indata = fileList.getJSONObject(0);
                String uploadFileId = indata.getString("file_id");
                String uploadFileHash = indata.getString("hash");
                data = new Bundle();
                data.putString("file_id", uploadFileId);
                data.putString("hash", uploadFileHash);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        /**
         * Reads the id and ts of the first list entry, which makeCommitBody later uses.
         */
        private Bundle getSetItemsDataFromResponse(String response) {
            Bundle data = null;
            try {
                JSONObject jobj = new JSONObject(response);
                JSONArray list = jobj.getJSONArray("list");
                JSONObject indata = list.getJSONObject(0);
                String fileId = indata.getString("id");
                long fileTs = indata.getLong("ts");
                data = new Bundle();
                data.putString("id", fileId);
                data.putLong("ts", fileTs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        private Bundle getRestoreDataFromResponse(String response) {
            Bundle data = null;
            try {
                // device_id and model are required for the whole reply, while alias may be
                // missing. A missing required field anywhere makes the whole result null.
                JSONObject json1 = new JSONObject(response);
                String deviceId = json1.getString("device_id");
                String model = json1.getString("model");
                String alias = getStringOrNull(json1, "alias");
                JSONArray itemsList = json1.getJSONArray("item_list");
                int responseLen = itemsList.length();
                ArrayList<CloudBackupInfo> backupDataArr = new ArrayList<>();

                for (int t = 0; t < responseLen; t++) {
                    JSONObject listItem = itemsList.getJSONObject(t);

                    JSONArray filesList = listItem.getJSONArray("file_list");
                    // The file count is checked before the first file is read, and items with a
                    // wrong count are skipped.
                    if(filesList.length() != 1){
                        Log.e(TAG, "Wrong files count "+filesList.length());
                        continue;
                    }
                    JSONObject fileListItem = filesList.getJSONObject(0);
                    String id = fileListItem.getString("file_id");
                    long size = fileListItem.getLong("size");
                    String hash = fileListItem.getString("hash");
                    String name = fileListItem.getString("name");
                    String path = fileListItem.getString("path");
                    String gearModel = listItem.getString("id");
                    long time = listItem.getLong("ts");

                    // Each kept item becomes one CloudBackupInfo, with the reply-level model,
                    // alias and device id attached.
                    CloudBackupInfo cbdt = new CloudBackupInfo(id, hash, path, size, time, gearModel, name);
                    cbdt.setDeviceParams(model, alias, deviceId);
                    backupDataArr.add(cbdt);
                }
                data = new Bundle();
                // An empty item list still yields a Bundle with an empty array, which counts as
                // success.
                data.putParcelableArray("backup_data_list", backupDataArr.toArray(new CloudBackupInfo[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }
    }

    /**
     * Only Wi-Fi and mobile networks count, and a connecting network counts as connected; other
     * transports give false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean res1 = mWifi != null && mWifi.isConnectedOrConnecting();

        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean res2 = mMobile != null && mMobile.isConnectedOrConnecting();
        Log.d(TAG, "isNetworkConnected " + (res1 || res2));
        return res1 || res2;
    }

    public static boolean isGearConnected() {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(
                "Gear");
        boolean res = SAPHolder.isBTConnection(deviceId);
        Log.d(TAG, "isGearConnected res = " + res + " deviceId = " + deviceId);
        return res;
    }

    /**
     * Returns null unless the upload supplied an id, a hash and a nonzero size. The time is now,
     * and the name uses the same format as makeSetItemsBody.
     */
    private CloudBackupInfo getUpdatedBackupInfo(Bundle data) {
        CloudBackupInfo res;
        String fileId = null;
        String fileHash = null;
        long fileSize = 0;
        String filePath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().toString()
                + "/" + CommonUtils.getAddressPath(mContext, true) + "my_backup.data";
        if (data != null) {
            fileId = data.getString(UPLOAD_FILEID);
            fileHash = data.getString(UPLOAD_FILEHASH);
            fileSize = data.getLong(UPLOAD_FILESIZE);
        }

        if (fileId != null && fileHash != null && fileSize != 0) {
            String name = getGearManagerVersion() + "%" + getGearVersion() + "%" + mReinstallAppsCount;
            res = new CloudBackupInfo(fileId, fileHash, filePath, fileSize, System.currentTimeMillis(), getGearType(), name);
            res.setDeviceParams(getGearType(), getDeviceAlias(), mAuthData.phoneId());
        } else {
            res = null;
        }
        return res;
    }

    /**
     * A null backup info forces failure. On success, the intent also carries the current time in
     * ms as a decimal string, the file id and the app count.
     */
    private void sendBackupCompleteIntent(boolean isSuccess, CloudBackupInfo updatedBackupInfo) {
        LifetimeLog.d(TAG, "sendBackupCompleteIntent " + isSuccess + " " + mReinstallAppsCount);
        LifetimeLog.d(TAG, "updatedBackupInfo "+updatedBackupInfo);

        Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE");
        if(updatedBackupInfo == null )
            isSuccess = false;

        long timeInMillis=System.currentTimeMillis();
        String time = String.valueOf(timeInMillis);
        intent.putExtra("isSuccess", isSuccess);
        if (isSuccess) {
            intent.putExtra("LAST_BACKUP_TIME", time);
            intent.putExtra("file_id", updatedBackupInfo.getId());
            intent.putExtra("appsCount", mReinstallAppsCount);
        }

        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /**
     * Calls onCloudBNRInfo on each listener. A null list is replaced by an empty one, while the
     * restore candidate may be null; a RemoteException from one listener is logged and the loop
     * goes on.
     */
    private void sendBackupDataToSubscribers(List<CloudBackupInfo> retrievedList, CloudBackupInfo backupToRestore){
        LifetimeLog.d(TAG, "sendBackupDataToSubscribers()");
        LifetimeLog.d(TAG, backupToRestore == null ? "NULL" : backupToRestore.toString());

        ConcurrentHashMap<String, IHostManagerListener> listeners =
                IUHostManager.getInstance().getListenerByBTAddress(null);
        if (listeners != null) {

            if(retrievedList == null)
                retrievedList = new ArrayList<>();

            Iterator<Map.Entry<String, IHostManagerListener>> ite = listeners.entrySet().iterator();
            //call callBack
            while (ite.hasNext()) {
                Map.Entry<String, IHostManagerListener> listener = ite.next();
                try {
                    Log.d(TAG, "IU: getCloudBNRInfo Listener: " + listener);
                    listener.getValue().onCloudBNRInfo(retrievedList, backupToRestore);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onCloudBNRInfo()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a 0 to 100 progress value with the given mode to every listener; callers use mode 1
     * for auth and download and mode 2 for local restore.
     */
    private void sendProgressUpdateToSubscribers(int progress, int mode){
        ConcurrentHashMap<String, IHostManagerListener> listeners =
                IUHostManager.getInstance().getListenerByBTAddress(null);
        if (listeners != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> ite = listeners.entrySet().iterator();
            //call callBack
            while (ite.hasNext()) {
                Map.Entry<String, IHostManagerListener> listener = ite.next();
                try {
                    Log.d(TAG, "IU: onRestoreProgressUpdate Listener: " + listener);
                    listener.getValue().onRestoreProgressUpdate("", progress, mode , 0, 0);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onCloudBNRInfo()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the last committed backup in encrypted preferences. Numeric fields are saved as
     * decimal strings, and apply() writes them asynchronously.
     */
    private void saveCloudBackupInfoToSharedPreferences(CloudBackupInfo backupDataItem) {

        Log.d(TAG, "saveCloudBackupInfoToSharedPreferences "+backupDataItem);
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(
                "backupSCloudSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("id", backupDataItem.getId());
        editor.putString("hash", backupDataItem.getHash());
        editor.putString("path", backupDataItem.getPath());
        editor.putString("size_str",  Long.valueOf(backupDataItem.getSize()).toString());
        editor.putString("gearModel", backupDataItem.getGearModel());
        editor.putString("HMVer", backupDataItem.getHmVersion());
        editor.putString("time_str", Long.valueOf(backupDataItem.getTime()).toString());
        editor.putString("phoneModel", backupDataItem.getDeviceModel());
        editor.putString("phoneName", backupDataItem.getDeviceName());
        editor.putString("deviceId", backupDataItem.getDeviceId());
        editor.putString("reinstallApps_str", Integer.valueOf(backupDataItem.getReinstallAppsCount()).toString());

        editor.apply();
    }

    /**
     * Returns mCurrentTask, one of the STATE values.
     */
    public int getCurrentState() {
        return mCurrentTask;
    }

    /**
     * Overwrites mCurrentTask without touching the worker thread, the queued task or the handler;
     * the entry points read it to decide whether to start, queue or ignore a request.
     */
    public void setCurrentState(int state) {
        mCurrentTask = state;
    }
}
