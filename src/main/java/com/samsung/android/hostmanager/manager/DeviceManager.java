/*
 * Abstract base for the set of managers tied to one device id: setup, status, backup/restore,
 * notification and package. The references are volatile, so a manager a subclass creates lazily on
 * one thread is seen by the others. GearDeviceManager fills these fields in initManagers and in
 * its getters.
 */
package com.samsung.android.hostmanager.manager;

public abstract class DeviceManager {

    protected volatile ISetupManager mISetupManager;
    protected volatile IStatusManager mIStatusManager;
    protected volatile IBackupRestoreManager mIBackupRestoreManager;
    protected volatile INotificationManager mINotificationManager;
    protected volatile IPackageManager mIPackageManager;

    public abstract void initManagers(String deviceID);

    public abstract ISetupManager getSetupManager();

    public abstract IStatusManager getStatusManager();

    public abstract IBackupRestoreManager getBackupRestoreManager();

    public abstract IPackageManager getPackageManager();

    public abstract void createNotificationManager(String deviceType);

    public abstract void destroyNotificationManager();

    public abstract INotificationManager getNotificationManager();

    public abstract void restoreNotificationManager();

    public abstract String getDeviceManagerType();
}
