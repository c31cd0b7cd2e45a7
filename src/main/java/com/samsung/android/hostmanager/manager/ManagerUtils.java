/*
 * Static helpers that look up a device's DeviceManager in WearableDeviceFactory by device id, then
 * return one of its managers or act on it. Failures are handled in two ways. The notification
 * helpers and getSetupMgr catch exceptions and return null or do nothing. getStatusManager and
 * getBackupRestoreManager pass DeviceNotSupportedException to the caller and return null only when
 * the factory gives no DeviceManager. getPackageManager skips the factory and goes through
 * CommonUtils.
 */
package com.samsung.android.hostmanager.manager;

import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class ManagerUtils {
    private static final String TAG = ManagerUtils.class.getSimpleName();

    public static INotificationManager getNotificationManager(String deviceId) {
        INotificationManager notificationManager = null;
        // Any exception from the factory or the device manager is logged and yields null. Callers
        // get the same null for an unknown device and for a device that has no notification
        // manager yet.
        try {
            DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
            if (deviceManager != null) {
                notificationManager = deviceManager.getNotificationManager();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getNotificationManager", e.getMessage());
            e.printStackTrace();
        }

        return notificationManager;
    }

    public static void createNotificationManager(String deviceId, String deviceType) {
        NSLog.i(TAG, "createNotificationManager", "deviceId: " + deviceId + ", deviceType: " + deviceType);
        try {
            DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
            if (deviceManager != null) {
                // Creates a manager only when none exists, so repeated calls for one device keep
                // the first instance and its device type.
                if (deviceManager.getNotificationManager() == null) {
                    deviceManager.createNotificationManager(deviceType);
                } else {
                    NSLog.i(TAG, "createNotificationManager", "deviceId: " + deviceId + ", already exist!!");
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "createNotificationManager", e.getMessage());
            e.printStackTrace();
        }
    }

    public static void destroyNotificationManager(String deviceId) {
        NSLog.i(TAG, "destroyNotificationManager", "deviceId: " + deviceId);
        try {
            DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
            if (deviceManager != null) {
                // With GearDeviceManager this calls destroy on the notification manager field
                // directly, so a call made before createNotificationManager throws; the catch
                // below logs that exception.
                deviceManager.destroyNotificationManager();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "destroyNotificationManager", e.getMessage());
            e.printStackTrace();
        }
    }

    public static IStatusManager getStatusManager(String deviceId) throws DeviceNotSupportedException {
        IStatusManager statusManager = null;
        DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
        if (deviceManager != null) {
            statusManager = deviceManager.getStatusManager();
        } else {
            Log.e(TAG, "DeviceManager is null");
        }
        return statusManager;
    }

    public static SetupManager getSetupMgr(String deviceId) {
        SetupManager setupManager = null;
        try {
            DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
            if (deviceManager != null) {
                // The cast needs the setup manager to be a SetupManager. Only
                // DeviceNotSupportedException is caught here, so other exceptions reach the
                // caller.
                setupManager = (SetupManager) deviceManager.getSetupManager();
            } else {
                Log.e(TAG, "DeviceManager is null");
            }
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        return setupManager;
    }

    public static IBackupRestoreManager getBackupRestoreManager(String deviceId) throws DeviceNotSupportedException {
        IBackupRestoreManager iBackupRestoreManager = null;
        DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
        if (deviceManager != null) {
            // For GearDeviceManager, the first request creates the backup/restore manager.
            iBackupRestoreManager = deviceManager.getBackupRestoreManager();
        } else {
            Log.e(TAG, "DeviceManager is null");
        }
        return iBackupRestoreManager;
    }

    public static IPackageManager getPackageManager(String deviceId) throws DeviceNotSupportedException {
        // Skips WearableDeviceFactory, so any null result or exception comes from CommonUtils.
        return CommonUtils.getPackageManager(deviceId);
    }
}
