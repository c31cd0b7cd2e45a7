/*
 * Query methods here return null or false without touching any data, and removeBackupAppListData
 * only logs; removeBackupData is the one method with an effect, deleting the backup file at the
 * path carried by its BackupInfo.
 */
package com.samsung.android.hostmanager.model;

import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.log.Log;

import java.io.File;
import java.util.List;

public class IRepository {
    private static final String TAG = "HostManager/IRepository";

    public List<HistoryInfo> requestDBQuery(String deviceID, int queryType) {
        return null;
    }

    public String getIntentFilter(String macAddr, String appName) {
        return null;
    }

    public List<BackupInfo> getBackupList(String deviceID) throws RemoteException {
        return null;
    }

    /**
     * Returns false for every input, so a caller treats any address as not valid.
     */
    public boolean validateMacAddress(String macId) {
        return false;
    }

    public String restoreAppData(String deviceID, String pkgName) {
        return null;
    }

    public void removeBackupAppListData(String pkgName, String macAddr) {
        Log.i(TAG, "removeBackupAppListData");
    }

    /**
     * Returns true only when File.delete removes the file; a missing file, a failed delete or an
     * exception such as a null restoreInfo or path yields false.
     */
    public boolean removeBackupData(String deviceID, BackupInfo restoreInfo) {
        boolean deleted = false;
        try {
            deleted = new File(restoreInfo.getFilePath()).delete();
            if (!deleted) {
                Log.d(TAG, "File NOT Deleted - Some Problem");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }
}
