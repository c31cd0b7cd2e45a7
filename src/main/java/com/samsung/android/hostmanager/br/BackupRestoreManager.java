/*
 * Coordinates a wearable's backup, restore and reset, passing each phase to a sub-manager and
 * turning their callbacks into the next step. A restore starts in onReadyRestore, which resets the
 * progress counters, plans how progress is shared out and starts the settings restore.
 * onProgressComplete then chains the settings restore (phase 3) into the install manager, and
 * install results (phases 2, 6, 7, 8) into the app-data restore. Each onUpdate call moves progress
 * forward by one file, and the result goes as message 6004 to the handler set through setListener.
 * Reading backup metadata means parsing SharedPreferences XML files from the backup folder into
 * string maps.
 */
package com.samsung.android.hostmanager.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.br.define.BackupRestoreListener;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.PMConstant;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.model.IRepository;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BackupRestoreManager extends IBackupRestoreManager implements BackupRestoreListener {
    private static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";
    private static final String TAG = BackupRestoreManager.class.getSimpleName();
    public static final String ACTION_WATCH_RESTORE = "android.intent.watchmanager.action.RESTORE";
    public static final String ACTION_SYSTEM_RESTORE_FAILED = "com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED";

    private IRepository mIRepository;

    /**
     * Handler from setListener. It is passed to each sub-manager when a phase starts and receives
     * the progress messages, so it must be set before onReadyRestore; while it is null, progress
     * updates are dropped.
     */
    private Handler mHMSetupHandler;
    private RestoreManager mRestoreManager;
    private AppDataRestoreManager mAppDataRestoreManager;
    private RestoreInstallManager mRestoreInstall;
    private BackupManager mBackupManager;
    private AppDataBackupManager mAppDataBackupManager;
    private Context mContext;
    private ResetManager mResetManager;
    /**
     * Broadcast receiver for plugin change notifications; only logs the received action.
     */
    private BroadcastReceiver mUHMBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.i(TAG, "mUHMBroadcastReceiver action = " + intent.getAction());
        }
    };
    private String mDeviceModelNumber;
    /**
     * Progress bookkeeping shared by onReadyRestore and the two progress senders: filesExecuted
     * counts onUpdate calls, and mBackupRestoreMode (5 or 6) selects cloud-style progress.
     */
    private int filesExecuted = 1,settingFiles,appFiles,appDataFiles,totalFiles,mBackupRestoreMode = 0;
    private boolean isAppExecuted;
    /**
     * Local-restore progress plan computed in onReadyRestore: each app adds appPercentageFactor,
     * and each settings or app-data file adds remainingValue.
     */
    float appPercentage,appPercentageFactor,remainingValue,remainingFilesCount,remainingPercentage;
    private float percentage = 0;

    public static final int PERCENTAGE_HUNDRED = 100;

    /**
     * Creates the manager for the given device.
     */
    public BackupRestoreManager(String deviceId)
    {
        super(deviceId);

        // Only warns when built on a thread without a Looper; construction continues either way.
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
        {
            if (Looper.myLooper() == null)
            {
                Log.w(TAG, "BackupRestoreManager Worker Thread !!!!");
            }
        }
        mIRepository = new IRepository();
        mRestoreManager = new RestoreManager(HMApplication.getAppContext(), this);
        mAppDataRestoreManager = new AppDataRestoreManager(HMApplication.getAppContext(), this);
        mRestoreInstall = new RestoreInstallManager(HMApplication.getAppContext(), this);
        mBackupManager = new BackupManager(HMApplication.getAppContext(), this);
        mAppDataBackupManager = new AppDataBackupManager(HMApplication.getAppContext(), this);
        mContext = HMApplication.getAppContext();
        IntentFilter uhmPluginIntentFilter = new IntentFilter("com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI");
        Log.i(TAG, "inside BackupRestoreManager registering receiver");
        // The permission argument limits delivery to senders that hold it. unregisterReceiver is
        // the matching call.
        mContext.registerReceiver(mUHMBroadcastReceiver, uhmPluginIntentFilter, ACCESS_UNIFIED_HOST_MANAGER_PERM, null);
    }

    @Override
    public void setDeviceModelNumber(String deviceModelNumber) {
        mDeviceModelNumber = deviceModelNumber;
    }

    /**
     * API implementation to read backup pref and update preferences to host
     * manager.
     */
    @Override
    public void readBackupTimePref()
    {
        Log.e(TAG, "readBackupTimePref()");
        String backuptime = null, restoretime = null;
        // The backup keeps the preference file in its own prefs folder. Its string entries
        // last_backup_time and last_restore_time are copied into this device's preferences.
        String path = BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, this);
        String prefName = "bnr_hm_shared_preference.xml";
        String finalPath = path + prefName;
        HashMap<String, String> PrefMap = new HashMap<String, String>();
        File fileToCopy = new File(finalPath);
        if (fileToCopy.exists())
        {
            try
            {
                readBackupPref(fileToCopy, PrefMap);
                if (PrefMap.size() > 0)
                {
                    backuptime = PrefMap.get("last_backup_time");
                    restoretime = PrefMap.get("last_restore_time");
                }
             }
             catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // A missing file, a parse failure or an empty value leaves the time null or empty, and
        // then nothing is written.
        if (backuptime != null && backuptime.length() > 0)
        {
            PrefUtils.updatePreference(mContext, mDeviceId, "last_backup_time", backuptime);
            PrefUtils.updatePreference(mContext, mDeviceId, "backup_was_done", "true");
            SharedPreferences sharedBackupPref = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences("bnr_backuprestorebackup_time", 0);
            SharedPreferences.Editor editor = sharedBackupPref.edit();
            // The key is built from the connected device type, so each model keeps its own backup
            // time, for example "X_backup_time"; a null type gives "null_backup_time".
            editor.putString(getConnectedDeviceType() + "_backup_time", backuptime);
            editor.apply();
        }
        if (restoretime != null && restoretime.length() > 0)
        {
            PrefUtils.updatePreference(mContext, mDeviceId, "last_restore_time", restoretime);
        }
    }

    @Override
    public boolean isBackupAvailable() {
        Log.i(TAG, "isBackupAvailable()");
        String ConnectedDeviceModel = getConnectedDeviceType();
        // Reads the wearable info preference file saved in the backup and compares its MODELNAME
        // entry with the connected device type.
        String path = BackupRestoreUtils.getInternalFilePath(mContext) + File.separator + "backup"
                + File.separator + "shared_prefs" + File.separator + "bnr_wearableinfoforsamsungapps.xml";
        String backupModelName = null;
        HashMap<String, String> PrefMap = new HashMap<>();
        File fileToCopy = new File(path);
        if (SharedCommonUtils.DEBUGGABLE()) {
            Log.i(TAG, "isBackupAvailable: file = " + fileToCopy);
            Log.i(TAG, "isBackupAvailable: ConnectedDeviceModel = " + ConnectedDeviceModel);
        }
        if (!fileToCopy.exists())
            return false;
        try {
            readBackupPref(fileToCopy, PrefMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure is caught above and leaves the map empty, so it is reported as no
        // backup.
        if (PrefMap.size() > 0) {
            backupModelName = PrefMap.get("MODELNAME");
            // An unknown connected model matches no backup. Otherwise it returns true only when
            // the backup's MODELNAME matches exactly.
            if (ConnectedDeviceModel != null && ConnectedDeviceModel.equals(backupModelName)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * API implementation to read backup pref locally.
     * @param file src file
     * @param PrefMap map receiving the string entries of the preference file
     * @throws Exception if closing the stream fails
     */
    private void readBackupPref(File file, Map<String, String> PrefMap) throws Exception
    {
        // Reads a SharedPreferences-style XML file: it takes the first map element and puts each
        // string child's name attribute and text into PrefMap. Entries of other types are ignored,
        // and a repeated name keeps the last value. Parse errors are logged and swallowed, so
        // callers may get an empty or partial map; only a failing close in the finally block
        // reaches the caller.
        InputStream in = null;

        Log.e(TAG, "readBackupPref()");
        try
        {
            in = new BufferedInputStream(new FileInputStream(file));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document xmlDoc = null;
            xmlDoc = db.parse(in);
            // A file with no map element makes root null, and the resulting exception is caught
            // below.
            Element root = (Element)xmlDoc.getElementsByTagName("map").item(0);
            NodeList items = root.getElementsByTagName("string");
            int listLength = items.getLength();
            Log.i(TAG, "readBackupPref: length " + listLength);
            for (int count = 0; count < listLength; count++)
            {
                Element Prop = (Element)items.item(count);
                String key = Prop.getAttribute("name");
                String value = Prop.getTextContent();
                if (SharedCommonUtils.DEBUGGABLE()) Log.i(TAG, "readBackupPref: Key:" + key + ", "+"Value:" + value);
                PrefMap.put(key,value);
            }
            in.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, "readBackupPref e = " + e);
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
        }
    }

    @Override
    public boolean restoreWearable(BackupInfo backupInfo, String backupMacId, String dummyFilePath,
                                   String backupDateEnc)
    {
        ICHostManager hostManager = ICHostManager.getInstance();
        // Both the saved app data and its original backup date are looked up by backup MAC and
        // package. The restore is handed to the host manager only when a date exists and the data
        // is not empty.
        String restoreDataValue = mIRepository.restoreAppData(backupMacId, backupInfo.getPkgName());
        String backupDateOrg = mIRepository.getIntentFilter(backupMacId, backupInfo.getPkgName());
        if (backupDateOrg == null || restoreDataValue.length() == 0)
        {
            return false;
        }
        hostManager.restoreWearableAppData(backupInfo, backupMacId, restoreDataValue, backupDateOrg);
        return true;
    }

    @Override
    public boolean removeBackupData(String deviceId, BackupInfo backupInfo)
    {
        mIRepository.removeBackupData(deviceId, backupInfo);
        return true;
    }

    @Override
    public boolean backupWearable(String deviceId, String pkgName, int controlType) {
        // Does nothing and always reports success.
        return true;
    }

    @Override
    public List<HistoryInfo> requestDBQuery(String deviceId, int userid)
    {
        return mIRepository.requestDBQuery(deviceId, userid);
    }

    @Override
    public List<BackupInfo> getBackupList(String deviceId) throws RemoteException
    {
        // Recreates the repository if it was cleared, so the query always has one to run against.
        if(mIRepository == null)
        {
            Log.i(TAG, "mIRepository is null");
            mIRepository = new IRepository();
        }
        return mIRepository.getBackupList(deviceId);
    }

    @Override
    /**
     * Stops any running restore and starts a backup if no restore was running.
     *
     * @param BR_Mode backup mode
     */
    public void onBackupRequest(int BR_Mode) {
        // A user backup request stops any restore in progress, but then starts the backup only if
        // nothing was running. A request that arrives during a restore therefore cancels the
        // restore without backing up.
        boolean isRestoreRunning = false;
        boolean isRestoreReinstallRunning = false;

        if (mRestoreManager != null) {
            isRestoreRunning = mRestoreManager.isRunning();
            mRestoreManager.onForceStop();
        }
        if (mRestoreInstall != null) {
            isRestoreReinstallRunning = mRestoreInstall.isRunning();
            mRestoreInstall.onForceStop();
        }

        HMLog.i(TAG, "onBackupRequest isRestoreRunning = " + isRestoreRunning
                + " isRestoreReinstallRunning = " + isRestoreReinstallRunning);
        if (!isRestoreRunning && !isRestoreReinstallRunning) {
            mBackupManager.startBackupTask(BR_Mode);
        }
    }

    @Override
    public void onSystemBackupRequest(int backupMode){
        boolean isRestoreRunning = false;
        boolean isRestoreReinstallRunning = false;

        // Unlike onBackupRequest, this leaves a running restore alone and just skips the backup.
        if (mRestoreManager != null && mRestoreManager.isRunning())
        {
            isRestoreRunning = true;
        }
        if (mRestoreInstall != null && mRestoreInstall.isRunning())
        {
            isRestoreReinstallRunning = true;
        }
        HMLog.i(TAG, "onSystemBackupRequest isRestoreRunning = " + isRestoreRunning
                + " isRestoreReinstallRunning = " + isRestoreReinstallRunning);
        if (!isRestoreRunning && !isRestoreReinstallRunning)
        {
            mBackupManager.startBackupTask(backupMode);
            // Recorded so that the next onReadyRestore can see a cloud mode (5 or 6) when it
            // counts app files, and so that onUpdate routes progress correctly.
            mBackupRestoreMode = backupMode;
        }
    }

    @Override
    public void appDataBackup(String deviceId, int deviceType) {
        try {
            // Registers this object for callbacks before starting, so the app-data backup can
            // report back.
            mAppDataBackupManager.setListenter(this);
            mAppDataBackupManager.initAppBackup(deviceId,deviceType);
        } catch (RemoteException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReadyRestore(int restoreMode) {
        HMLog.i(TAG, "onReadyRestore delete install_done Preferences value");
        // The local backup folder on internal storage must exist, or the restore fails at once
        // with ACTION_SYSTEM_RESTORE_FAILED.
        String path = BackupRestoreUtils.getIntCardPathForLocalBR(mContext, this);
        File backupDataFolder = new File(path);
        boolean doesBackupExists = false;

        if (backupDataFolder != null && backupDataFolder.exists())
        {
            doesBackupExists = true;
        }
        // Stops any restore or reinstall that is already running before starting a new one.
        if (doesBackupExists)
        {
            if (mRestoreManager != null)
            {
                mRestoreManager.onForceStop();
            }
            if (mRestoreInstall != null)
            {
                mRestoreInstall.onForceStop();
            }
            String infoForBackUpName= "InfoForBackUp.xml";
            // InfoForBackUp.xml is copied from the backup prefs into the live shared-prefs folder,
            // if present, before the restore task begins.
            File infoForBackUp = new File(BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, this)+infoForBackUpName);
            Log.i(TAG, " infoForBackUp" +infoForBackUp + " Path:"+BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, this)+infoForBackUpName);
            if(infoForBackUp.exists()){
                File destinationfile = new File(BackupRestoreUtils.getInternalPathForSharePref(mContext) + infoForBackUpName);
                BackupRestoreUtils.copyFileToDestination(infoForBackUp,destinationfile, "files");
            }
            if (mRestoreManager != null) {
                mRestoreManager.setListenter(this);
                mRestoreManager.setHandler(mHMSetupHandler);
                // Every counter is reset so that progress from an earlier restore does not carry
                // over. filesExecuted restarts at 0, not at its initial value of 1.
                totalFiles = 0;
                isAppExecuted = false;
                settingFiles = 0;
                appFiles = 0;
                appDataFiles = 0;
                percentage = 0;
                remainingFilesCount = 0;
                appPercentageFactor = 0;
                appPercentage = 0;
                remainingPercentage = 0;
                remainingValue = 0;
                filesExecuted = 0;
                if(mRestoreInstall != null){
                    settingFiles = mRestoreManager.totalSettingsFile();
                    appFiles = mRestoreManager.totalAppFile(restoreMode);
                    // This reads the mode from the previous backup or restore, because the new
                    // restoreMode is stored only further down. Under a cloud mode with no apps
                    // counted, the app count is taken again with mode 2.
                    if(appFiles == 0 &&
                            (mBackupRestoreMode == 5
                                    || mBackupRestoreMode == 6)){
                        Log.i(TAG, "appFiles count is 0. Check the local setting files.");
                        appFiles = mRestoreManager.totalAppFile(2);
                    }
                    // App data always counts as ten fixed steps, so the denominator for the
                    // remaining share is at least ten more than the settings count.
                    appDataFiles = 10;
                    totalFiles = settingFiles+appFiles+appDataFiles;
                    // Each app gets a fixed share of the progress; the rest is split over settings and app data files.
                    if(appFiles <= 5){
                        appPercentageFactor = 15f;
                    } else if(appFiles > 5 && appFiles <= 10){
                        appPercentageFactor = 10f;
                    } else if(appFiles > 10 && appFiles <= 15){
                        appPercentageFactor = 5f;
                    } else if(appFiles > 15 && appFiles <= 25){
                        appPercentageFactor = 2f;
                    } else{
                        appPercentageFactor = 1f;
                    }
                    // Worked example: with 20 settings files and 8 apps, the factor is 10, so apps
                    // take 80. The remaining 20 is spread over 30 files at about 0.667 each, and
                    // the total comes to 13.3 + 80 + 6.7 = 100.
                    remainingFilesCount = settingFiles+appDataFiles;
                    appPercentage = appFiles*appPercentageFactor;
                    remainingPercentage = PERCENTAGE_HUNDRED -appPercentage;
                    remainingValue = remainingPercentage/remainingFilesCount;
                }
                // Stored before the task starts, so onUpdate callbacks from this restore already
                // see the new mode.
                mBackupRestoreMode = restoreMode;
                mRestoreManager.startRestoreTask(restoreMode);
                if (mRestoreInstall != null) {
                    mRestoreInstall.setRestoreMode(restoreMode);
                } else {
                    Log.i(TAG, "mRestoreInstall is null");
                }
            } else {
                Log.e(TAG, "mRestoreManager is " + mRestoreManager);
            }
            Log.i(TAG, "Restore ACTION_WATCH_RESTORE " + mDeviceId);
            // Sent once the restore has been started, carrying the device id.
            Intent intent = new Intent(ACTION_WATCH_RESTORE);
            intent.putExtra("deviceId", mDeviceId);
            BroadcastHelper.sendBroadcast(mContext, intent);
        } else {
            Log.e(TAG, "Folder Missing Check");
            Intent intent = new Intent(ACTION_SYSTEM_RESTORE_FAILED);
            BroadcastHelper.sendBroadcast(mContext, intent, ACCESS_UNIFIED_HOST_MANAGER_PERM);
        }
    }

    @Override
    public void onProgressComplete(int phase, ArrayList<String> deletePackage) {
        // Phase 3 ends the settings restore, so the install manager is created if needed, wired to
        // this listener and the setup handler, and started.
        if (phase == 3) {
            HMLog.i(TAG, "onProgressComplete BNR_FROM_RESTORE_SETTING");
            if (mRestoreInstall == null) {
                mRestoreInstall = new RestoreInstallManager(HMApplication.getAppContext(), this);
            }
            mRestoreInstall.setListener(this);
            mRestoreInstall.setHandler(mHMSetupHandler);
            mRestoreInstall.RestoreStart();
        } else if (phase == 2
                || phase == 6
                || phase == 7
                || phase == 8) {
            HMLog.i(TAG, "onProgressComplete BNR_FROM_RESTORE_INSTALL");
            if (mRestoreInstall != null) {
                mRestoreInstall.onForceStop();
            }
            // Phases 6, 7 and 8 become install failure types 2, 3 and 4 for the app-data restore.
            // Phase 2 leaves the type at -1, and then no failure type is set.
            int installFailureType = -1;
            switch (phase) {
                case 6:
                    installFailureType = 2;
                    break;
                case 7:
                    installFailureType = 3;
                    break;
                case 8:
                    installFailureType = 4;
                    break;
            }
            if (mAppDataRestoreManager != null) {
                // The idle clock read from the settings restore is handed on before the app-data
                // restore starts.
                mAppDataRestoreManager.setIdleClock(mRestoreManager.getBackUpIdleClock());
                mAppDataRestoreManager.setListenter(this);
                mAppDataRestoreManager.setHandler(mHMSetupHandler);
                if (installFailureType != -1) {
                    mAppDataRestoreManager.setInstallFailureType(installFailureType);
                }
                mAppDataRestoreManager.startRestoreTask();
            } else {
                Log.i(TAG, "onProgressComplete:mAppDataRestoreManager is null");
            }

            if (deletePackage != null) {
                if (deletePackage.size() > 0) {
                    // Only builds a log line: the entry at index 0 is skipped, and a comma follows
                    // each index, so ["a","b","c"] logs ",b,c,".
                    StringBuffer strPackage = new StringBuffer();
                    strPackage.append("");
                    int size = deletePackage.size();
                    for (int i = 0; i < size; i++) {
                        if (i != 0 && i != deletePackage.size()) {
                            strPackage.append(deletePackage.get(i));
                        }
                        strPackage.append(",");
                    }
                    HMLog.i(TAG, "strPackage" + strPackage.toString());
                } else {
                    Log.i(TAG, "onProgressComplete deletePackage.size() = " + deletePackage.size());
                }
            } else {
                Log.i(TAG, "onProgressComplete deletePackage = null");
            }
            // Once the app-data restore is started, package state is synced with the setup manager
            // file for every type.
            PMUtils.synchronizeWithSetupManagerFile(
                    mDeviceId, PMConstant.TYPE.ALL);
        } else if (phase == 5) {
            // Phase 5 starts a backup. The first list entry, if present, gives the backup type
            // through Integer.decode, which accepts decimal, "0x" hex or leading-zero octal.
            // Anything unparsable keeps the default of 2.
            int backUpType = 2;
            if (deletePackage != null && deletePackage.size() > 0) {
                String installTime = deletePackage.get(0);
                try {
                    backUpType = Integer.decode(installTime);
                } catch (NumberFormatException Nfe) {
                }
            }
            onBackupRequest(backUpType);
        } else if(phase == 4){
            HMLog.i(TAG, "onProgressComplete BNR_FROM_RESET");
            // Phase 4 marks the end of a reset. The reset manager is dropped, completion is
            // broadcast with the permission, and package state is resynced.
            mResetManager = null;
            Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE");
            BroadcastHelper.sendBroadcast(mContext, intent, ACCESS_UNIFIED_HOST_MANAGER_PERM);
            PMUtils.synchronizeWithSetupManagerFile(
                    mDeviceId, PMConstant.TYPE.ALL);
        }
    }

    @Override
    public void onProgressError(int phase, int error) {

    }

    @Override
    public void onProgressRetry(int phase) {

    }

    @Override
    public void onProgressCancel(int phase) {
        // Cancelling the install or app-data phases resets the cloud backup state to 0 and asks
        // the watch to resend its app list, app order and watch face list.
        if (phase == 6
                || phase == 7
                || phase == 8
                || phase == 2) {
            SCloudBNRManager.getInstance().setCurrentState(0);
            JSONSender.getInstance().sendNotSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WAPPSLIST_REQ,mDeviceId).toString());
            JSONSender.getInstance().sendNotSecureMessage(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_ORDER_REQ,mDeviceId).toString());
            JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(Watchfaces.MGR_CLOCKSLIST_REQ,mDeviceId).toString());
            // Which watch face request follows depends on ClockUtils.isWC1: the create-watchface
            // list when it returns true, the clocks order otherwise.
            if (ClockUtils.isWC1(mDeviceId)) {
                JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(Watchfaces.MGR_CREATE_WATCHFACE_LIST_REQ, mDeviceId).toString());
            } else {
                JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_REQ, mDeviceId).toString());
            }
        }
    }

    @Override
    public void setListener(Handler handler) {
        // Only stores the handler. Sub-managers get it when a phase starts, so a change during a
        // running phase reaches only the phases started after it.
        mHMSetupHandler = handler;
    }

    @Override
    public void startReset() {
        HMLog.i(TAG, "startReset");
        // Each reset builds a new ResetManager. The phase 4 completion callback sets the field
        // back to null.
        mResetManager = new ResetManager(mContext, this);
        mResetManager.setListener(this);
        mResetManager.ResetStart();
    }

    @Override
    public String getConnectedDeviceType() {
        String deviceId = mDeviceId;
        String deviceType = null;
        deviceType = StatusUtils.getDeviceType(deviceId);
        Log.i(TAG, "getConnectedDeviceType() - deviceID : " + deviceId + " / deviceType: " + deviceType);
        // The model number from setDeviceModelNumber is used only when the status lookup gives no
        // type; with neither, the result is null.
        if(deviceType == null && mDeviceModelNumber != null)
        {
            deviceType = mDeviceModelNumber;
        }
        return deviceType;
    }

    @Override
    public boolean validateMacAddress(String mac)
    {
        return mIRepository.validateMacAddress(mac);
    }

    @Override
    public void onUpdate(String description, int progress) {
        Log.i(TAG, "Inside onProgressUpdate - BKupRestoreManager des: " + description + " progress: " + progress);
        // Routing depends on the mode stored by the last restore or system backup, not on the
        // phase reporting the update.
        if(mBackupRestoreMode == 5
                || mBackupRestoreMode == 6){
            sendSCLoudRestoreProgressUpdate(description,progress);
        } else{
            sendLocalRestoreProgressUpdate(description,progress);
        }
    }

    @Override
    public void unregisterReceiver() {
        Log.i(TAG,"unregister BnR receiver for UHM  mUHMBroadcastReceiver");
        try {
            if (mContext != null) {
                // Unregistering a receiver that is not registered, for example on a second call,
                // throws IllegalArgumentException, which is caught and logged.
                mContext.unregisterReceiver(mUHMBroadcastReceiver);
            } else {
                Log.i(TAG, "mUHMBroadcastReceiver is not unRegistered mContext is null");
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception while mUHMBroadcastReceiver()");
        }
    }

    @Override
    public RestoreManager getRestoreManager()
    {
        return mRestoreManager;
    }

    @Override public void setWearableBackupAppList(String packages) {

    }

    private void sendLocalRestoreProgressUpdate(String description, int progress) {
        Log.i(TAG, "Inside onProgressUpdate - BKupRestoreManager des: " + description + " progress: " + progress);
        if (mHMSetupHandler != null) {
            // Each update is sent as message 6004 with desc, stage 2 and the rounded running
            // percentage. The progress argument is only logged.
            Message msg = Message.obtain(mHMSetupHandler, 6004);
            Bundle data = new Bundle();
            data.putString("desc", "" + description);
            data.putInt("stage", 2);
            // Files are handled in order: settings first, then apps, then app data. Settings and
            // app-data updates add remainingValue, and app updates add appPercentageFactor.
            if (filesExecuted < settingFiles) {
                percentage += remainingValue;
                data.putInt("progress", Math.round(percentage));
            } else {
                // After the last app (filesExecuted equal to settingFiles + appFiles), the
                // remaining updates count as app-data steps.
                if (filesExecuted == settingFiles + appFiles) {
                    isAppExecuted = true;
                }
                if (isAppExecuted) {
                    percentage += remainingValue;
                } else {
                    percentage += appPercentageFactor;
                }
                data.putInt("progress", Math.round(percentage));
            }
            // The counter moves forward whether or not anything was added, so each onUpdate call
            // counts as one file.
            filesExecuted++;
            Log.i(TAG, "Inside onProgressUpdate - percentage:" + percentage + " filesExecuted: " + filesExecuted + " Total:" + totalFiles);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    private void sendSCLoudRestoreProgressUpdate(String description, int progress) {
        Log.i(TAG, "Inside onProgressUpdate - BKupRestoreManager des: " + description + " progress: " + progress);
        if (mHMSetupHandler != null) {
            Message msg = Message.obtain(mHMSetupHandler, 6004);
            Bundle data = new Bundle();
            data.putString("desc", "" + description);
            // Cloud restores report settings and apps as separate 0 to 100 stages. With no apps,
            // settings and the ten app-data steps share a single 0 to 100 range.
            float mPercentageFactor = 100.0F;
            int stage = 2;
            if (appFiles == 0) {
                percentage += mPercentageFactor / (settingFiles + appDataFiles);
            } else {
                // Worked example: with 4 settings files and 5 apps, the settings updates report
                // 25, 50, 75 and 100 in stage 2.
                if (filesExecuted < settingFiles) {
                    percentage += mPercentageFactor / settingFiles;
                } else {
                    stage = 3;
                    // Start the app stage so that the first increment below brings the progress to zero.
                    if (filesExecuted == settingFiles) {
                        percentage = -(mPercentageFactor / appFiles);
                    }
                    // Continuing the example, the app updates report 0, 20, 40, 60 and 80 with
                    // app_number 1 to 5. From filesExecuted 9 on, no more is added, and stage 3
                    // stays at 80.
                    if (filesExecuted == settingFiles + appFiles) {
                        isAppExecuted = true;
                    }
                    if (!isAppExecuted) {
                        data.putInt("app_count", appFiles);
                        // app_number is 1-based: the first update after the settings gives
                        // filesExecuted - settingFiles + 1 = 1.
                        data.putInt("app_number", filesExecuted - settingFiles + 1);
                        percentage += mPercentageFactor / appFiles;
                    }
                }
            }
            // Counted before the bundle is filled, but the values placed in it were computed above
            // from the old count.
            filesExecuted++;
            data.putInt("progress", Math.round(percentage));
            data.putInt("stage", stage);

            Log.i(TAG, "Inside onProgressUpdate - percentage:" + percentage + " filesExecuted: " + filesExecuted + " Total:" + totalFiles);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    @Override
    public void stopSystemRestore()
    {
        Log.i(TAG, "stopSystemrestore");
        // The restore manager's listener and handler are cleared before it is force-stopped. The
        // install manager is only force-stopped and keeps its listener and handler.
        if (mRestoreManager != null)
        {
            Log.i(TAG, "mRestoreManager : " + mRestoreManager);
            mRestoreManager.setListenter(null);
            mRestoreManager.setHandler(null);
            mRestoreManager.onForceStop();
        }
        if (mRestoreInstall != null)
        {
            Log.i(TAG, "mRestoreInstall : " + mRestoreInstall);
            mRestoreInstall.onForceStop();
        }
    }
}
