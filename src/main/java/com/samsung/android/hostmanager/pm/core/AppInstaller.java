/*
 * A single eagerly created AppInstaller forwards app launch, install, uninstall, Wi-Fi Direct
 * install, permission and status requests to the ICHostManager instance it captures at
 * construction. Each method logs and delegates without changing its arguments.
 */
package com.samsung.android.hostmanager.pm.core;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.ICHostManager;

public class AppInstaller {
    private static final String TAG = "GPM::" + AppInstaller.class.getSimpleName();
    /**
     * Used as the log tag by the launch, install and uninstall methods, with TAG as a message
     * prefix. The other methods log under TAG.
     */
    private static final String PM_TAG = "GearPackageManager";

    /**
     * Built when the class loads, so ICHostManager.getInstance() runs once, at that point.
     */
    private static AppInstaller mAppInstaller = new AppInstaller();
    private ICHostManager mICHostManager;

    private AppInstaller() {
        mICHostManager = ICHostManager.getInstance();
    }

    public static AppInstaller getInstance() {
        return mAppInstaller;
    }

    public int executeAppRequest(String packageName, String deviceId, String className) {
        Log.v(PM_TAG, TAG + ": executeAppRequest()");
        // Returns whatever status code executeAppInwearable gives back.
        return mICHostManager.executeAppInwearable(packageName, deviceId, className);
    }

    public void installAppRequest(String requestId, String deviceID, String apkPath,
                                  String consumerAppPackageName, int from) {
        Log.v(PM_TAG, TAG + ": installAppRequest()");
        mICHostManager.installApkToWearable(requestId, deviceID, apkPath, consumerAppPackageName,
                                            from);
    }

    public void uninstallAppRequest(String deviceID, String packageName, int from,
                                    boolean isFromAppStore) {
        Log.v(PM_TAG, TAG + ": uninstallAppRequest()" + ", packageName [" + packageName
                + "], from [" + from + "]"
                + ", isFromAppStore [" + isFromAppStore + "]");

        mICHostManager.uninstallAppToWearable(deviceID, packageName, from, isFromAppStore);
    }

    public void installAppViaForceWifiDirect(String deviceID, String appPath,
                                             String consumerAppPackageName, int from) {
        Log.v(TAG, "installAppViaForceWifiDirect()");
        mICHostManager.installAppViaForceWifiDirect(deviceID, appPath, consumerAppPackageName, from);
    }

    public void sendPermissionForJSONRequest(String deviceID, String permissionString, String CID,
                                             boolean loginRequired) {
        Log.v(TAG, "permissionString()");
        mICHostManager.sendPermissionForJSONRequest(deviceID, permissionString, CID,
                                                    loginRequired);
    }

    /**
     * Only this method checks mICHostManager for null. In that case it logs an error and returns
     * null instead of a DeviceInfo.
     */
    public DeviceInfo getWearableStatus(String deviceId) {
        Log.v(TAG, "clearWebStoreInstalledAppNames");
        DeviceInfo connectData = null;
        if (mICHostManager != null) {
            connectData = mICHostManager.getWearableStatus(deviceId);
        } else {
            Log.e(TAG, "ST::startGetWearableStatus()::mICHostManager is null");
        }
        return connectData;
    }
}
