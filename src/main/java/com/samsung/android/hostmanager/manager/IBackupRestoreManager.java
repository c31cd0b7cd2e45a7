package com.samsung.android.hostmanager.manager;

import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.br.RestoreManager;

import java.util.List;

/**
 * Base class for per-device backup and restore; it holds the device id given at construction.
 */
public abstract class IBackupRestoreManager {

    public  String mDeviceId;

    public IBackupRestoreManager(String deviceID){
        this.mDeviceId = deviceID;
    }
    /**
     * This function stops the system restore
     */
     public abstract void stopSystemRestore();

    /*
     * This will unregister receiver.
     */
     public abstract void unregisterReceiver();

    /**
     * This function is responsible for removing the backup data
     *
     * @param destBnRFolder - backup folder
     * @param info   - Backup info
     */
     public abstract boolean removeBackupData(String destBnRFolder, BackupInfo info);

    /**
     * This function will use to initiate the restore process
     * @param info   - Backup info
     * @param filePath - filepath
     * @param appId - App Id
     * @param rootPath
     */
     public abstract boolean restoreWearable(BackupInfo info,
                                                   String filePath, String appId, String rootPath);

    /**
     * This function will use to initiate the backup process
     * @param filePath - filepath
     * @param appId - App Id
     * @param backUpType
     */
     public abstract boolean backupWearable(String filePath,
                                                  String appId, int backUpType);

    /**
     * This method will return the list of bnr data.
     * @param applicationId app id
     * @return List of BackupInfo
     * @throws RemoteException
     */
     public abstract List<BackupInfo> getBackupList(String applicationId) throws RemoteException;

    /*
     * This will validate the given MAC address.
     * @param macAddress MAC address
     */
     public abstract boolean validateMacAddress(String macAddress);

    /*
     * This will check the backup request
     * @param id id
     */
     public abstract void onBackupRequest(int id);

    /*
     * This will start the data reset
     */
     public abstract void startReset();

    /*
     * This will invoke when restore asked
     * @param id  id
     */
     public abstract void onReadyRestore(int id);

    /*
     * This will check the system backup request
     * @param id  id
     */
     public abstract void onSystemBackupRequest(int id);

     /**
      * Return values below are implementation-defined per device type.
      */
     public abstract RestoreManager getRestoreManager();

     public abstract boolean isBackupAvailable();

     public abstract void setListener(Handler listener);

     public abstract void readBackupTimePref();

     /**
      * The request id pairs the backup with its eventual response.
      */
     public abstract void appDataBackup(String appId, int mRequestId);

     public abstract List<HistoryInfo> requestDBQuery(String appId, int requestId);

     public abstract void setDeviceModelNumber(String deviceModelNumber);

     public abstract void setWearableBackupAppList(String resp);

     /**
      * The device type string is reported by the implementation.
      */
     public abstract String getConnectedDeviceType();

}
