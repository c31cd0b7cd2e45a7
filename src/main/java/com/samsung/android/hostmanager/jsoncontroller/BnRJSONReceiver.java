/*
 * Receives backup-and-restore JSON messages from a connected wearable. It passes them to the cloud
 * backup managers, or keeps preference and folder records for a restore. initMessageMap registers
 * the message ids, and onDataAvailable splits them. The ready-for-restore response runs
 * handleReadyForRestore. Every other id needs a "json_array_data" array, whose text is forwarded
 * either in a Bundle on a handler Message or as a raw string. handleReadyForRestore moves an older
 * backup folder into a per-device-type folder when one exists, then stores, per device address,
 * the last backup and restore times and a backup_was_done flag.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.SCloudBNRManager;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton receiver whose public string constants are the msgID values matched in
 * onDataAvailable. Each constant is both registered in initMessageMap and tested in one branch
 * there, so a new id added to only one of the two places would not be matched by the other.
 */
public class BnRJSONReceiver extends JSONReceiver2 {

    /**
     * Backup items
     */
    public static final String MGR_GENERAL_BNR_BACKUP_GET_ITEMS = "bnr_backup_get_items";
    /**
     * Start Backup operation
     */
    public static final String MGR_GENERAL_BNR_BACKUP_START = "bnr_backup_start";
    /**
     * Cancel Backup operation
     */
    public static final String MGR_GENERAL_BNR_BACKUP_CANCEL = "bnr_backup_cancel";
    /**
     * Autobackup running status
     */
    public static final String MGR_GENERAL_BNR_AUTO_BACKUP_STATUS = "bnr_auto_backup_status";
    /**
     * Turn Gear's AutoBackup off
     */
    public static final String MGR_GENERAL_BNR_AUTO_BACKUP_SET_OFF = "bnr_auto_backup_set_off";
    /**
     * Turn Gear's AutoBackup on
     */
    public static final String MGR_GENERAL_BNR_AUTO_BACKUP_SET_ON = "bnr_auto_backup_set_on";
    /**
     * Pause Backup operation
     */
    public static final String MGR_GENERAL_BNR_BACKUP_PAUSE = "bnr_backup_pause";
    /**
     * Resume Backup operation
     */
    public static final String MGR_GENERAL_BNR_BACKUP_RESUME = "bnr_backup_resume";
    /**
     * Backup size
     */
    public static final String MGR_GENERAL_BNR_BACKUP_GET_SIZE = "bnr_backup_get_size";
    /**
     * AutoBackup ready
     */
    public static final String MGR_GENERAL_BNR_AUTO_BACKUP_READY = "bnr_auto_backup_ready";
    /**
     * Start AutoBackup operation
     */
    public static final String MGR_GENERAL_BNR_AUTO_BACKUP_START = "bnr_auto_backup_start";
    /**
     * Cancel AutoBackup operation
     */
    public static final String MGR_GENERAL_BNR_AUTO_BACKUP_CANCEL_FROM_GM = "bnr_auto_backup_cancel_from_gm";
    /**
     * Devices list info for restore
     */
    public static final String MGR_GENERAL_BNR_RESTORE_GET_DEVICES_LIST_INFO = "bnr_restore_get_devices_list_info";
    /**
     * Start Restore operation
     */
    public static final String MGR_GENERAL_BNR_RESTORE_START = "bnr_restore_start";
    /**
     * Cancel Restore operation
     */
    public static final String MGR_GENERAL_BNR_RESTORE_CANCEL = "bnr_restore_cancel";
    /**
     * Start deleting operation
     */
    public static final String MGR_GENERAL_BNR_DELETE_DEVICE = "bnr_delete_device";
    /**
     * Cancel delete operation
     */
    public static final String MGR_GENERAL_BNR_DELETE_CANCEL = "bnr_delete_cancel";
    /**
     * Pause Restore operation
     */
    public static final String MGR_GENERAL_BNR_RESTORE_PAUSE = "bnr_restore_pause";
    /**
     * Resume Restore operation
     */
    public static final String MGR_GENERAL_BNR_RESTORE_RESUME = "bnr_restore_resume";
    /**
     * Progress of Backup operation. Gear notifies this to SCloudAgent
     */
    public static final String MGR_GENERAL_BNR_BACKUP_PROGRESS = "bnr_backup_progress";
  /*
   * All AutoBackup msgIDs start with "bnr_auto_" and all others with "bnr_" if two similar msgIDs are needed.
   * */
    /**
     * Cancel AutoBackup operation from Gear
     */
    public static final String MGR_GENERAL_BNR_AUTO_BACKUP_CANCEL_FROM_GEAR = "bnr_auto_backup_cancel_from_gear";
    /**
     * Progress of Restore operation. Gear notifies this to SCloudAgent
     */
    public static final String MGR_GENERAL_BNR_RESTORE_PROGRESS = "bnr_restore_progress";
    /**
     * Progress of Deletion operation. Gear notifies this to SCloudAgent
     */
    public static final String MGR_GENERAL_BNR_DELETE_PROGRESS = "bnr_delete_progress";
    private static final String TAG = "BnRJSONReceiver";
    /**
     * Holds the single instance; it is typed as JSONReceiver2, so getInstance casts it back to
     * this class.
     */
    private static volatile JSONReceiver2 instance = null;
    /**
     * Private so that instances come only from getInstance.
     */
    private BnRJSONReceiver() {
    }
    /**
     * Creates the instance on the first call and returns that same object on later calls; the cast
     * holds because only a BnRJSONReceiver is ever assigned to the field.
     */
    public static BnRJSONReceiver getInstance() {
        if (null == instance) {
            instance = new BnRJSONReceiver();
        }
        return (com.samsung.android.hostmanager.jsoncontroller.BnRJSONReceiver) instance;
    }
    @Override
    public void onCreate() {
        // Only delegates to the base class; this receiver adds no setup of its own.
        super.onCreate();
    }
    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        // Puts all 24 ids into the inherited mMessageMap, each with WorkType.CURRENT_THREAD, and
        // returns that map. The 24 are the wearable's ready-for-restore response plus the 23
        // constants above. Insertion order has no effect because the map is hashed.
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_BACKUP_GET_ITEMS, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_BACKUP_START, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_BACKUP_CANCEL, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_AUTO_BACKUP_STATUS, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_AUTO_BACKUP_SET_OFF, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_AUTO_BACKUP_SET_ON, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_BACKUP_PAUSE, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_BACKUP_RESUME, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_BACKUP_GET_SIZE, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_AUTO_BACKUP_READY, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_AUTO_BACKUP_START, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_AUTO_BACKUP_CANCEL_FROM_GM, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_RESTORE_GET_DEVICES_LIST_INFO, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_RESTORE_START, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_RESTORE_CANCEL, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_DELETE_DEVICE, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_DELETE_CANCEL, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_RESTORE_PAUSE, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_RESTORE_RESUME, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_BACKUP_PROGRESS, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_AUTO_BACKUP_CANCEL_FROM_GEAR, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_RESTORE_PROGRESS, JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(MGR_GENERAL_BNR_DELETE_PROGRESS, JSONController.WorkType.CURRENT_THREAD);
        return mMessageMap;
    }
    /**
     * Connection needs no action here; the body is empty.
     */
    @Override
    public void onWearableConnected(String address) {
    }
    @Override
    public void onDataAvailable(String address, String msgID, String content, JSONObject jobj) {
        // msgID is dereferenced before any check, and jobj is read on every path except the
        // ready-for-restore one, so both must be non-null for those messages.
        Log.d(TAG, "onDataAvailable() starts... msgId : " + msgID);
        // The ready-for-restore response is handled from the address alone; its JSON content is
        // not read.
        if (msgID.equals(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId())) {
            Log.d(TAG, "onDataAvailable() MGR_WEARABLE_READY_FOR_RESTORE_RES");
            handleReadyForRestore(address);
        } else {
            String jsonArrayBackupListItems = "";
            JSONArray jRetArray =null;
            // When the key is missing, or reading it throws JSONException (printed), jRetArray
            // stays null and the message is only logged, with nothing forwarded.
            if (jobj.has("json_array_data")) {
                try {
                    jRetArray = jobj.getJSONArray("json_array_data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jRetArray != null) {
                // The array's JSON text is what every branch forwards. One fresh Bundle is filled
                // by whichever branch matches.
                jsonArrayBackupListItems = jRetArray.toString();
                Bundle bundle = new Bundle();
                // Manual backup requests and auto-backup status or setting changes put the text
                // under key "backup_items" on a Message with what code 8002 from HMSetupHandler.
                // That Message is passed to SCloudBNRManagerThroughGear.HostMGRResponse and is not
                // sent through the handler. Example: msgID "bnr_backup_start" with json_array_data
                // [1] yields a Bundle {backup_items: "[1]"} on a what-8002 Message.
                if (MGR_GENERAL_BNR_BACKUP_GET_ITEMS.equals(msgID) || MGR_GENERAL_BNR_BACKUP_START.equals(msgID)
                        || MGR_GENERAL_BNR_BACKUP_CANCEL.equals(msgID) || MGR_GENERAL_BNR_AUTO_BACKUP_STATUS.equals(msgID)
                        || MGR_GENERAL_BNR_AUTO_BACKUP_SET_OFF.equals(msgID) || MGR_GENERAL_BNR_AUTO_BACKUP_SET_ON.equals(msgID)
                        || MGR_GENERAL_BNR_BACKUP_PAUSE.equals(msgID) || MGR_GENERAL_BNR_BACKUP_RESUME.equals(msgID)
                        || MGR_GENERAL_BNR_BACKUP_GET_SIZE.equals(msgID)) {
                    HMLog.d(TAG, "backup msgid");
                    bundle.putString("backup_items", ""
                            + jsonArrayBackupListItems);
                    Message msg = HMSetupHandler.getInstance().obtainMessage(
                            8002);
                    msg.setData(bundle);
                    SCloudBNRManagerThroughGear.getInstance().HostMGRResponse(
                            msg);
                } else if (MGR_GENERAL_BNR_AUTO_BACKUP_READY.equals(msgID) || MGR_GENERAL_BNR_AUTO_BACKUP_START.equals(msgID)
                        || MGR_GENERAL_BNR_AUTO_BACKUP_CANCEL_FROM_GM.equals(msgID)) {
                    // Auto-backup ready, start and cancel-from-GM build no Bundle or Message; the
                    // raw array text goes straight to dataFromGear.
                    HMLog.d(TAG, "autobackup msgid");
                    SCloudBNRManagerThroughGear.getInstance().dataFromGear(
                            jsonArrayBackupListItems);
                } else if (MGR_GENERAL_BNR_RESTORE_GET_DEVICES_LIST_INFO.equals(msgID) || MGR_GENERAL_BNR_RESTORE_START.equals(msgID)
                        || MGR_GENERAL_BNR_RESTORE_CANCEL.equals(msgID) || MGR_GENERAL_BNR_DELETE_DEVICE.equals(msgID)
                        || MGR_GENERAL_BNR_DELETE_CANCEL.equals(msgID) || MGR_GENERAL_BNR_RESTORE_PAUSE.equals(msgID)
                        || MGR_GENERAL_BNR_RESTORE_RESUME.equals(msgID)) {
                    // Restore, delete and their cancel, pause and resume use key "restore_items"
                    // and what code 8004, then take the same HostMGRResponse path as backups.
                    HMLog.d(TAG, "restore msgid");
                    bundle.putString("restore_items", ""
                            + jsonArrayBackupListItems);
                    HMSetupHandler.getInstance().obtainMessage(
                            8004)
                            .setData(bundle);
                    Message msg = HMSetupHandler.getInstance().obtainMessage(
                            8004);
                    msg.setData(bundle);
                    SCloudBNRManagerThroughGear.getInstance().HostMGRResponse(
                            msg);
                } else if (MGR_GENERAL_BNR_BACKUP_PROGRESS.equals(msgID)) {
                    // Backup progress reports use the manual-backup shape, key "backup_items" with
                    // what code 8002, so they reach HostMGRResponse with the same key and code as
                    // backup replies.
                    bundle.putString("backup_items", ""
                            + jsonArrayBackupListItems);
                    Message msg = HMSetupHandler.getInstance().obtainMessage(
                            8002);
                    msg.setData(bundle);
                    SCloudBNRManagerThroughGear.getInstance().HostMGRResponse(
                            msg);
                } else if (MGR_GENERAL_BNR_AUTO_BACKUP_CANCEL_FROM_GEAR.equals(msgID)) {
                    // A cancel started on the wearable follows the auto-backup path, with the raw
                    // text going to dataFromGear.
                    SCloudBNRManagerThroughGear.getInstance().dataFromGear(
                            jsonArrayBackupListItems);
                } else if (MGR_GENERAL_BNR_RESTORE_PROGRESS.equals(msgID) || MGR_GENERAL_BNR_DELETE_PROGRESS.equals(msgID)) {
                    // Restore progress and delete progress both use the restore shape, key
                    // "restore_items" with what code 8004.
                    bundle.putString("restore_items", ""
                            + jsonArrayBackupListItems);
                    HMSetupHandler
                            .getInstance()
                            .obtainMessage(
                                    8004)
                            .setData(bundle);
                    Message msg = HMSetupHandler.getInstance().obtainMessage(
                            8004);
                    msg.setData(bundle);
                    SCloudBNRManagerThroughGear.getInstance().HostMGRResponse(
                            msg);
                }
            }
        }
        // Each of the 23 constants falls into exactly one branch above, so for them an array is
        // always forwarded. This log runs on every path, including when no array was present.
        Log.d(TAG, "onDataAvailable() end... msgId : " + msgID);
    }
    @Override
    public void onWearableDisconnected(String address, int disconnect_case) {
        // notify SCloudAgent about gear getting disconnected
        if(null!=SCloudBNRManagerThroughGear.getInstance()) {
            SCloudBNRManagerThroughGear.getInstance().handleGearDisconnectionForRestore();
        }
        if(null != SCloudBNRManager.getInstance()) {
            SCloudBNRManager.getInstance().stopSCloudBNRManagerOperations(1, "Gear Disconnected");
        }
    }
    /**
     * It is coming from gear, gear is planning to restore. check its backup availability in bnr_device_type_backup folder.
     */
    private void handleReadyForRestore(String address) {
        // A DeviceNotSupportedException leaves the manager null. The method then skips the folder
        // move, reads no stored times and falls through to the branches that remove
        // last_backup_time and last_restore_time.
        IBackupRestoreManager backupRestoreManager = null;
        try {
            backupRestoreManager = ManagerUtils.getBackupRestoreManager(address);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if (backupRestoreManager != null) {
            // The device type for this address is set on the manager before any of the path
            // helpers that take the manager as an argument are called.
            backupRestoreManager.setDeviceModelNumber(StatusUtils.getDeviceType(address));
        }
        else {
            Log.e(TAG, "getBackupRestoreManager() is null");
        }

        // -1 means no old backup folder was moved. Only the move block replaces it, and it decides
        // which of the three branches below sets last_backup_time.
        long lastAutoBackupTime = -1l;
        // Taking LastModifiedDate of some Sample Folder
        File backupOldFolder = new File(BackupRestoreUtils.getIntCardPathForLocalBR_OldPath(HMApplication.getAppContext()));
        Log.i(TAG, " backupOldFolder:" + backupOldFolder.getAbsolutePath());
        // The move runs only when the old local backup path is an existing directory and the
        // manager reports a backup available.
        if (backupOldFolder.isDirectory() && backupOldFolder.exists()) {
            Log.i(TAG," backup Gear2 Folder Exist && Dir");
                if(backupRestoreManager!=null && backupRestoreManager.isBackupAvailable()) {
                    Log.i(TAG, " isBackupAvailable: TRUE ");
                    // The timestamp is read before step 4 deletes this same folder; after the
                    // delete, File.lastModified would return 0.
                    lastAutoBackupTime = backupOldFolder.lastModified();
                    Log.i(TAG," taken the lastAutoBackupTime:: "+lastAutoBackupTime);
                    // 1. Rename Gear2 Folder to the updated path
                    File backupgear2Folder = new File(BackupRestoreUtils.getInternalPath_OldPath(HMApplication.getAppContext()));
                    File renameToGear2Folder = new File(BackupRestoreUtils.getInternalPath_UpdatedPath(HMApplication.getAppContext(),backupRestoreManager));
                    // The rename result is only logged; a failed rename does not stop the folder
                    // creation and copy that follow.
                    if (backupgear2Folder.renameTo(renameToGear2Folder)) {
                        Log.i(TAG," backupgear2Folder.renameTo(renameToGear2Folder): TRUE ");
                    }else{
                        Log.i(TAG," backupgear2Folder.renameTo(renameToGear2Folder): FALSE ");
                    }
                    // Checking if bnr_device_type_backup Folder is available, if not create it.
                    File mkfolder = new File(BackupRestoreUtils.getInternalPathForDeviceTypeBackupNew(HMApplication.getAppContext()));
                    // The parent folder is created first because File.mkdir, unlike mkdirs, fails
                    // when the parent does not exist, and the device-type subfolder lives under
                    // it.
                    if (!mkfolder.exists()) {
                        boolean resMkDir = mkfolder.mkdir();
                          Log.d(TAG, BackupRestoreUtils.getInternalPathForDeviceTypeBackupNew(HMApplication.getAppContext()) + "BackupNew resMkDir = " + resMkDir);
                    }
                    // 2. Creating Folder with DeviceType
                    File mkSubFolder = new File(BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(HMApplication.getAppContext(),backupRestoreManager));
                    if (!mkSubFolder.exists()) {
                        boolean resMkDir = mkSubFolder.mkdir();
                         Log.d(TAG, BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(HMApplication.getAppContext(),backupRestoreManager) + "BackupSubFolderresMkDir = " + resMkDir);
                    }
                    // 3. Copy & Paste Old Backups to New Folder
                        try {
                            // The source is the same old path whose timestamp was read above. The
                            // delete runs only if copyDirectory returns without throwing, since
                            // both calls are in one try; any exception is printed and the old
                            // files stay in place.
                            File source = new File(BackupRestoreUtils.getIntCardPathForLocalBR_OldPath((HMApplication.getAppContext())));
                            File dest = new File(BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(HMApplication.getAppContext(),backupRestoreManager));
                            BackupRestoreUtils.copyDirectory(source, dest);
                            // 4.Deleting Old Backup,
                            BackupRestoreUtils.recursiveDelete(source, true); // delete folder handle sub folder and all the file inside them

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so it runs whether or not the copy succeeded; the
                        // manager is non-null here because the enclosing test required it.
                        backupRestoreManager.readBackupTimePref();
                }
            }
        // The stored per-device-type backup time is looked up even after a folder move, but it is
        // used only when no folder time was taken.
        String backupTime = null;
        if (backupRestoreManager != null) {
            backupTime = getBackupTime(backupRestoreManager);
        }
        // last_backup_time is chosen in this order: the moved folder's time, then the stored
        // backup time, then the device-type subfolder's modification time. Example: a move that
        // read 5000 stores last_backup_time "5000" and backup_was_done "true".
        if(lastAutoBackupTime!= -1) {
            Log.i(TAG," There is LastBackupTime available ");
            // A moved-folder time of 0, which lastModified returns when it cannot read the time,
            // still sets backup_was_done but leaves last_backup_time unchanged.
            if(lastAutoBackupTime >0)
                PrefUtils.updatePreference(HMApplication.getAppContext(),
                        address, "last_backup_time",
                        ""+lastAutoBackupTime);
            PrefUtils.updatePreference(HMApplication.getAppContext(),
                    address, "backup_was_done", "true");
        }else if(backupTime != null && backupTime.length()>0){
            // An empty string from getBackupTime, its default when the key is absent, is treated
            // the same as null and falls to the next branch.
            Log.d(TAG, "entered b_time != null & b_time.length() > 0");
            PrefUtils.updatePreference(HMApplication.getAppContext(),
                    address, "last_backup_time", backupTime);
            PrefUtils.updatePreference(HMApplication.getAppContext(),
                    address, "backup_was_done", "true");
        }
        else{
            Log.d(TAG, "else part of b_time != null & b_time.length() > 0");
            // Neither source gave a time, so last_backup_time is removed from the
            // "bnr_hm_shared_preference" file before the folder is checked; apply writes the
            // change in the background.
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("bnr_hm_shared_preference", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove("last_backup_time");
            editor.apply();
            File destination = new File(BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(HMApplication.getAppContext(),backupRestoreManager));
            // No device-type folder means no local backup, so backup_was_done becomes "false". An
            // existing folder counts as a backup, and its modification time is stored only when it
            // is positive.
            if(!destination.exists()){
               Log.d(TAG,"Destination dosent exists");
                PrefUtils.updatePreference(HMApplication.getAppContext(),
                        address, "backup_was_done", "false");
            }else{
                long date = destination.lastModified();
                Log.d(TAG,"last modified date for the backup folder is :: "+date);
                if(date >0) {
                    PrefUtils.updatePreference(HMApplication.getAppContext(), address, "last_backup_time", "" + date);
                }
                PrefUtils.updatePreference(HMApplication.getAppContext(), address, "backup_was_done", "true");
            }

        }

        String restoreTime = null;
        if (backupRestoreManager != null) {
            restoreTime = getRestoreTime(backupRestoreManager);
        }
        // last_restore_time is either set from the stored restore time or removed from
        // "bnr_hm_shared_preference". A null manager or an empty stored value both lead to
        // removal.
        if (restoreTime!= null && restoreTime.length() > 0) {
            PrefUtils.updatePreference(HMApplication.getAppContext(), address, "last_restore_time",
                    restoreTime);
        } else {
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("bnr_hm_shared_preference", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove("last_restore_time");
            editor.apply();
        }
    }

    /**
     * Reads key "<device type>_backup_time" from the "bnr_backuprestorebackup_time" preferences
     * opened with mode 0 (private); for example, device type "T" gives key "T_backup_time". It
     * returns "" when the key is absent, which handleReadyForRestore treats as no time.
     */
    private String getBackupTime(IBackupRestoreManager backupRestoreManager) {
        String prefsName = backupRestoreManager.getConnectedDeviceType() + "_backup_time";
        String value = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_backuprestorebackup_time", 0).getString(prefsName, "");
        Log.d(TAG, "getBackupTime=" + prefsName + " value=" + value);
        return value;
    }

    /**
     * Same lookup for restores: key "<device type>_restore_time" in the
     * "backuprestoreRestore_time" preferences, returning "" when absent, which the caller treats
     * as no restore recorded.
     */
    private String getRestoreTime(IBackupRestoreManager backupRestoreManager) {
        String prefsName = backupRestoreManager.getConnectedDeviceType() + "_restore_time";
        String value = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("backuprestoreRestore_time", 0).getString(prefsName, "");
        Log.d(TAG, "getRestoreTime=" + prefsName + " value=" + value);
        return value;
    }


}
