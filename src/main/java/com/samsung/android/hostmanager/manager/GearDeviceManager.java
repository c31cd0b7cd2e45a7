/*
 * Holds the sub-managers for one device id, all constructed with that id. The status, setup and
 * package managers are created eagerly by the constructor through initManagers. The backup/restore
 * manager is created lazily on first request. The notification manager exists only between
 * createNotificationManager and destroyNotificationManager calls. The manager fields are declared
 * in the superclass.
 */
package com.samsung.android.hostmanager.manager;

import com.samsung.android.hostmanager.br.GearBnRManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.pm.core.GearPackageManager;
import com.samsung.android.hostmanager.setup.GearSetupManager;
import com.samsung.android.hostmanager.status.GearStatusManager;

public class GearDeviceManager extends DeviceManager {
    private static final String TAG = GearDeviceManager.class.getSimpleName();
    /**
     * This id is kept so that managers created later use the same device.
     */
    private String mDeviceID;

    public GearDeviceManager(String deviceID) {
        this.mDeviceID = deviceID;
        initManagers(deviceID);
    }

    /**
     * Runs from the constructor; calling it again replaces all three managers with new instances.
     */
    public void initManagers(String deviceID) {
        Log.d(TAG, "initManagers");
        mIStatusManager = new GearStatusManager(deviceID);
        mISetupManager = new GearSetupManager(deviceID);
        mIPackageManager = new GearPackageManager(deviceID);
    }

    public ISetupManager getSetupManager() {
        return mISetupManager;
    }

    public IStatusManager getStatusManager() {
        return mIStatusManager;
    }

    public synchronized IBackupRestoreManager getBackupRestoreManager() {
        Log.d(TAG, "getBackupRestoreManager");
        // Lazily created on first request. The check-then-set is synchronized, so concurrent
        // first calls share a single instance.
        if (mIBackupRestoreManager == null) {
            mIBackupRestoreManager = new GearBnRManager(mDeviceID);
        }
        return mIBackupRestoreManager;
    }

    public IPackageManager getPackageManager() {
        Log.d(TAG, "getPackageManager");
        // Normally already set by initManagers; it is recreated here only if the field is null.
        if (mIPackageManager == null) {
            mIPackageManager = new GearPackageManager(mDeviceID);
        }
        return mIPackageManager;
    }

    /**
     * Each call builds a new instance and overwrites the field.
     */
    public void createNotificationManager(String deviceType) {
        Log.d(TAG, "createNotificationManager");
        mINotificationManager = new NotificationManager(mDeviceID, deviceType);
    }

    /**
     * Requires a prior createNotificationManager; after destroy the field is cleared, so
     * getNotificationManager returns null.
     */
    public void destroyNotificationManager() {
        Log.d(TAG, "destroyNotificationManager");
        mINotificationManager.destroy();
        mINotificationManager = null;
    }

    public INotificationManager getNotificationManager() {
        return mINotificationManager;
    }

    /**
     * Without a created notification manager this only logs a warning and returns.
     */
    public void restoreNotificationManager() {
        Log.d(TAG, "restoreNotificationManager");
        if (mINotificationManager == null) {
            Log.w(TAG, "restoreNotificationManager - NotificationManager was not created!!");
            return;
        }
        mINotificationManager.restore();
    }

    /**
     * A fixed type string identifying this manager kind.
     */
    public String getDeviceManagerType() {
        return "Gear";
    }

}
