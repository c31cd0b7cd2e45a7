package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmWearableDevice;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.provider.WingTipSettings;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class HostManager extends Service {
    private static final String TAG;
    private static final String PM_TAG;
    private Context mContext;
    private final ICHostManager mICHostManager = ICHostManager.getInstance();
    private IWConnectionManager mWearableConnectionManager;

    /**
     * Get bonded wearable devices together with their connection state
     * @return ArrayList of ConnectionManagerDeviceInfo for the bonded devices
     */
    public ArrayList<ConnectionManagerDeviceInfo> startGetAllBondedWearableDevices() {
        ArrayList<ConnectionManagerDeviceInfo> deviceInfoList = new ArrayList<ConnectionManagerDeviceInfo>();
        boolean isConnected;
        Log.d(TAG, "CM::startGetAllBondedWearableDevices() - mProxy is not null");
        // mWearableConnectionManager is used without a null check here, unlike the other
        // connection methods, so it must be set before this call.
        ArrayList<ScmWearableDevice> sbcBondedWearableDeviceList = mWearableConnectionManager.getBondedDeviceList();
        ArrayList<ScmWearableDevice> sbcConnectedDeviceList = mWearableConnectionManager.getConnectedDeviceList(6);
        ArrayList<ScmWearableDevice> scsConnectedDeviceList = mWearableConnectionManager.getConnectedDeviceList(0);
        // Only the bonded list is checked for null; the two connected lists are read with size()
        // below, so they must be non-null whenever the bonded list is non-empty.
        if (sbcBondedWearableDeviceList == null) {
            return deviceInfoList;
        }
        Log.d(TAG, "startGetAllBondedWearableDevices() - sbcBondedWearableDeviceList is not null");
        int sbcCount = sbcBondedWearableDeviceList.size();
        if (sbcCount == 0) {
            Log.d(TAG, "startGetAllBondedWearableDevices() - No Bonded Device");
            return deviceInfoList;
        }
        Log.i(TAG, "startGetAllBondedWearableDevices() - sbcBondedWearableDeviceList = " + sbcCount);
        int sbcConnectedCount = sbcConnectedDeviceList.size();
        int scsConnectedCount = scsConnectedDeviceList.size();
        // Each bonded device is reported as bonded and is marked connected if its BT address
        // appears in the list for type 6 first, or else in the list for type 0. A device in
        // neither list is still returned, with isConnected false.
        for (ScmWearableDevice sbcDevice : sbcBondedWearableDeviceList) {
            ConnectionManagerDeviceInfo deviceInfo = new ConnectionManagerDeviceInfo();
            isConnected = false;
            if (sbcConnectedCount != 0) {
                for (ScmWearableDevice connectedDevice : sbcConnectedDeviceList) {
                    if (!connectedDevice.getBTAddress().equals(sbcDevice.getBTAddress())) continue;
                    isConnected = true;
                    Log.i(TAG, "CM::startGetAllBondedWearableDevices() - ConnectedDevice = "
                            + connectedDevice.getBTAddress());
                    break;
                }
            }
            if (!isConnected && scsConnectedCount != 0) {
                for (ScmWearableDevice connectedDevice : scsConnectedDeviceList) {
                    if (!connectedDevice.getBTAddress().equals(sbcDevice.getBTAddress())) continue;
                    isConnected = true;
                    Log.i(TAG, "CM::startGetAllBondedWearableDevices() - SCS ConnectedDevice = "
                            + connectedDevice.getBTAddress());
                    break;
                }
            }
            deviceInfo.setConnectionManagerDeviceInfo(sbcDevice.getBTAddress(), sbcDevice.getBTName(),
                    sbcDevice.getBTCOD(), true, isConnected);
            deviceInfoList.add(deviceInfo);
        }

        return deviceInfoList;
    }

    /**
     * Get the connected wearable type from the connection manager.
     * @param BTAddress
     * @return - 1 for bt sbc, 2 for bt scs and -1 if not connected
     */
    public int startGetConnectedWearableType(String BTAddress) {
        int type = -1;
        if (mWearableConnectionManager == null || TextUtils.isEmpty(BTAddress)) {
            return type;
        }
        ArrayList<ScmWearableDevice> sbcConnectedDeviceList = mWearableConnectionManager
                .getConnectedDeviceList(6);
        // Type 6 is checked before type 0, so a device present in both lists reports 1. Example:
        // an address found only in the type 0 list returns 2.
        if (sbcConnectedDeviceList != null && !sbcConnectedDeviceList.isEmpty()) {
            for (ScmWearableDevice sbcDevice : sbcConnectedDeviceList) {
                if (BTAddress.equals(sbcDevice.getBTAddress())) {
                    type = 1;
                    return type;
                }
            }
        }

        ArrayList<ScmWearableDevice> scsConnectedDeviceList = mWearableConnectionManager
                .getConnectedDeviceList(0);
        if (scsConnectedDeviceList != null && scsConnectedDeviceList.size() != 0) {
            for (ScmWearableDevice scsDevice : scsConnectedDeviceList) {
                if (BTAddress.equals(scsDevice.getBTAddress())) {
                    type = 2;
                    return type;
                }
            }
        }
        return type;
    }

    /**
     *
     * @return currently connected device id
     */
    public String getConnectedDeviceId() {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        return deviceId;
    }

    /**
     *
     * @param deviceId
     * @param key
     * @return Various info depending on key
     */
    public String getConnectedDeviceInfo(String deviceId, String key) {

        List<DeviceRegistryData> resultData = new RegistryDbManagerWithProvider().
                queryDevicebyDeviceIdRegistryData(deviceId, mContext);

        // An unknown deviceId yields null for every key. Otherwise only the first registry row is
        // used, even if the query returns several.
        if (resultData.isEmpty()) {
            String value = null;
            return value;
        } else {
            switch (key) {
                case "wearable_device_name":
                    return resultData.get(0).deviceName;
                case "connected_wearable_device_name":
                    return resultData.get(0).deviceModelName;
                case "wearable_package_name":
                    return resultData.get(0).packagename;
                case "wearable_connect_type":
                    // Returned as "<deviceId>#<type>", where type is -1, 1 or 2 as returned by
                    // startGetConnectedWearableType.
                    return deviceId +"#"+startGetConnectedWearableType(deviceId);
                default:
                    return null;
            }
        }
    }

    /**
     * Sync the wearable status of the given device
     *
     * @return - Result of the sync, false if no status manager is available.
     */
    public boolean startSyncWearableStatus(String deviceID)  {
        IStatusManager statusManager = null;
        // A DeviceNotSupportedException is only printed; statusManager then stays null and the
        // method returns false.
        try {
            DeviceManager deviceMgr = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
            if (deviceMgr != null) {
                statusManager = deviceMgr.getStatusManager();
            } else {

                Log.e(TAG, "ST::startSyncWearableStatus()::deviceManager is null");
            }
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (statusManager != null) {
            return statusManager.syncWearableStatus();
        }
        Log.e(TAG, "ST::startSyncWearableStatus()::statusManager is null");
        return false;
    }


    public List<HistoryInfo> requestDBQuery(String deviceId, int dbType) {
        return getBnRManager(deviceId).requestDBQuery(deviceId, dbType);
    }

    /**
     * A list of back up information available for restore.
     * @return List<BackupInfo>
     */
    public List<BackupInfo> getBackupList(String deviceId) throws RemoteException {
        return getBnRManager(deviceId).getBackupList(deviceId);
    }

    /**
     * Runs an application data back up when appID is empty or "SCloud", otherwise backs up the given app
     */
    public boolean startBackupWearable(String deviceId, String appID, int backupMode) {
        // appID must be non-null; an empty id and "SCloud" both start an app data backup and
        // always report true, whatever the backup manager does.
        if (appID.length() == 0 || appID.equals("SCloud")) {
            getBnRManager(deviceId).appDataBackup(deviceId, backupMode);
            return true;
        }
        return getBnRManager(deviceId).backupWearable(deviceId, appID, backupMode);
    }

    /**
     *
     * @param backUpInfo - BackupInfo
     * @param deviceId - deviceId
     * @param appId - not used, "1" is passed on instead
     * @param appVersion - app version
     * @return boolean, restore process started or failed
     */
    public boolean startRestoreWearable(BackupInfo backUpInfo, String deviceId, String appId, String appVersion) {
        // The appId argument is ignored; "1" is always passed to the backup manager.
        return getBnRManager(deviceId).restoreWearable(backUpInfo, deviceId, "1", appVersion);

    }

    /**
     * Removes backed up data
     *
     * @param deviceId
     * @param backUpInfo backup instance
     * @return true or false based on delete result
     */
    public boolean startRemoveBackupData(String deviceId, final BackupInfo backUpInfo) {

        boolean result = getBnRManager(deviceId).removeBackupData(deviceId, backUpInfo);

        return result;

    }

    /**
     * Whether back is available for the wearable information specified
     *
     * @return True or False
     */
    public boolean isBackupAvailable(String deviceId) {

        // Backup is considered available when the per device type backup folder exists, whether or
        // not it holds any files.
        String path = BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(mContext,
                getBnRManager(deviceId));
        File file = new File(path);

        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean startInstallApp(String deviceID, String appPath, int from) {
        Log.d(PM_TAG, TAG + ": startInstallApp()" + deviceID + " ,apppath:" + appPath);

        IPackageManager mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            return mPackageManager.getInstallRequestManager().installApp(deviceID, appPath, null, from);
        else
            return false;
    }

    public boolean startUninstallWatchFace(String deviceID, String packageName, String clockType) {
        Log.d(PM_TAG, TAG + ": startUninstallWatchFace()" + deviceID + " ,packageName:" + packageName + " ,clockType:" + clockType);
        return  WatchFaceModelHostLinker.getInstance().uninstallWatchFace(deviceID,packageName,clockType);
    }

    public boolean startUninstallApp(String deviceID, String packageName, int from) {
        Log.d(PM_TAG, TAG + ": startUninstallApp()" + deviceID + " ,packageName:" + packageName);
        // Uninstalls requested here are never forced.
        boolean forceUninstall=false;

        IPackageManager mPackageManager = getPackageManager(deviceID);


        if (mPackageManager != null)

            return mPackageManager.uninstallApp(deviceID, packageName, from,forceUninstall);
        else
            return false;
    }

    /**
     * This always returns false and starts no update.
     */
    public boolean startUpdateApp(int appID, int appVersion) {
        Log.d(PM_TAG, TAG + ": startUpdateApp()" + appID + " ,appVersion:" + appVersion);

        return false;

    }

    public void startInstallTizenApp(String appPath, int from) {
        Log.d(PM_TAG, TAG + ": startInstallTizenApp()" + appPath + " ,from:" + from);

        IPackageManager mPackageManager = null;

        // Every startInstallTizenApp overload targets the device currently connected as "Gear",
        // not a caller-chosen device. If no package manager is found, the request is dropped
        // without a result or log.
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            mPackageManager.getInstallRequestManager().installWGT(null, null, appPath, null, from);


    }

    public void startInstallTizenApp(Uri appUri, int from) {
        Log.d(PM_TAG, TAG + ": startInstallTizenApp()" + appUri.toString() + " ,from:" + from);

        IPackageManager mPackageManager = null;

        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            mPackageManager.getInstallRequestManager().installWGT(null, null, null, appUri, from);


    }

    public void startInstallTizenApp(String callerPackage, String appPath, int from) {
        Log.d(PM_TAG, TAG + ": startInstallTizenApp()" + appPath + " ,from:" + from + " actionId " + callerPackage);

        IPackageManager mPackageManager = null;

        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            mPackageManager.getInstallRequestManager().installWGT(callerPackage, null, appPath, null, from);


    }

    public void startInstallTizenApp(String callerPackage, Uri appUri, int from) {
        Log.i(PM_TAG, TAG + ": startInstallTizenApp()" + appUri + " ,from:" + from + " actionId " + callerPackage);

        IPackageManager mPackageManager = null;

        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        mPackageManager = getPackageManager(deviceID);
        if (mPackageManager != null)
            mPackageManager.getInstallRequestManager().installWGT(callerPackage, null, null, appUri, from);


    }


    private void printConntype(int conntype) {
        switch (conntype) {

            case 1:
                Log.d(TAG, "CM::startManageConnectionInfo() conntype is CONNECT");
                break;
            case 2:
                Log.d(TAG, "CM::startManageConnectionInfo() conntype is DISCONNECT");
                break;
            case 3:
                Log.d(TAG, "CM::startManageConnectionInfo() conntype is CHANGECONNECTION");
                break;
            case 4:
                Log.d(TAG, "CM::startManageConnectionInfo() conntype is CONNECT_BY_DEVICE_PICKER");
                break;


        }
    }

    public void initConnType() {
        Log.d(TAG, "initConnType()");
        SAPHolder.setHostManagerConnectionType(-1);
    }

    public int turnOffACMode(final String deviceId, boolean turnOff) {
        // -1 means no connection manager was available; any other value comes from the connection
        // manager.
        int connResult = -1;
        if (mWearableConnectionManager != null) {
            connResult = mWearableConnectionManager.turnOffACMode(deviceId, turnOff);
        }
        HMLog.i(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);
        return connResult;
    }

    /**
     * Connects, disconnects or switches the connection of the given device
     *
     * @param connType - Based on connType connect disconnect or switch connection is called
     * @return connResult = 0 is Success else fail
     */
    public int startManageConnectionInfo(String deviceId, int connType) {
        printConntype(connType);
        // Types 1 and 4 are CONNECT and CONNECT_BY_DEVICE_PICKER per printConntype; 6 is also
        // treated as a connect request, although printConntype logs nothing for it.
        if (connType == 1 || connType == 4 ||
                connType == 6) { // rewrite the connected wearable setting when connecting
            String conName = null;
            try {
                // From API 23 the value is read through the host manager's own Settings provider;
                // on older releases it comes from the platform Settings.System table.
                if (Build.VERSION.SDK_INT >= 23) {
                    conName = com.samsung.android.hostmanager.provider.Settings.System.getString(getApplicationContext(),
                            "connected_wearable");
                } else {
                    conName = Settings.System.getString(getContentResolver(),
                            "connected_wearable");
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // The setting is rewritten only when it holds a value that does not contain "gear" in
            // any letter case; a null value, from a missing setting or a swallowed exception,
            // leaves it untouched.
            if (conName != null && !conName.toLowerCase().contains("gear")) {
                Log.d("CrossConnection", "StartManageConnectionInfo, Write Gear");
                // On each branch the key is first written as "Gear2" and then cleared, so
                // observers of the setting see a change even when the stored value was already
                // empty. The order matters: writing "" first would leave "Gear2" behind.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    WingTipSettings.putString(getApplicationContext(),
                            "connected_wearable", "Gear2");
                    WingTipSettings.putString(getApplicationContext(),
                            "connected_wearable", "");
                } else if (Build.VERSION.SDK_INT >= 23) {
                    com.samsung.android.hostmanager.provider.Settings.System.putString(getApplicationContext(),
                            "connected_wearable", "Gear2");
                    com.samsung.android.hostmanager.provider.Settings.System.putString(getApplicationContext(),
                            "connected_wearable", "");
                    com.samsung.android.hostmanager.provider.Settings.System.putString(getApplicationContext(),
                            "connected_wearable_id", "");

                    // On Samsung devices the platform Settings.System entries are reset in
                    // addition to the provider ones. A failure there is logged and does not stop
                    // the connection request below.
                    if (SharedCommonUtils.isSamsungDevice()) {
                        try {
                            Settings.System.putString(getContentResolver(), "connected_wearable", "Gear2");
                            Settings.System.putString(getContentResolver(), "connected_wearable", "");
                            Settings.System.putString(getContentResolver(), "connected_wearable_id", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            HMLog.e(TAG, "CM::write setting exeption = " + e.toString());
                        }
                    }
                } else {
                    Settings.System.putString(getContentResolver(),
                            "connected_wearable", "Gear2");
                    Settings.System.putString(getContentResolver(),
                            "connected_wearable", "");
                    Settings.System.putString(getContentResolver(),
                            "connected_wearable_id", "");
                }
            }
        }
        // -1 is returned when no connection manager is set or the BT address is rejected; 0 means
        // success.
        int connResult = -1;
        if (mWearableConnectionManager != null) {
            try {
                connResult = mWearableConnectionManager.manageConnectionInfo(deviceId, connType);
                // SAPHolder keeps the last successful connection type; a failed request, or an
                // InvalidBTAddressException, leaves the earlier value in place. initConnType
                // resets it to -1.
                if (connResult == 0) { // update only on success
                    SAPHolder.setHostManagerConnectionType(connType);
                }
            } catch (InvalidBTAddressException e) {
                e.printStackTrace();
            }
        }
        HMLog.i(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);
        return connResult;
    }
    /**
     * Turn on/off the operation of auto switch off/on.
     *
     * @param isOn true to turn on, false to turn off.
     */
    public void setAutoSwitchOffOn(final String deviceId, boolean isOn) {
        if (mWearableConnectionManager != null) {
            mWearableConnectionManager.setAutoSwitchOffOn(deviceId, isOn);
        }
    }

    public boolean startManageSetupInfo(int setupCategory, String deviceId) {
        Log.d(TAG, "startManageSetupInfo() deviceID = " + deviceId);
        SetupManager wearableSetupMgr;
        // The second half of this condition reduces to a length check, so any non-null, non-empty
        // deviceId passes; a null or empty id skips setup entirely. The method returns false in
        // every case, so callers cannot use the result to learn whether setup ran.
        if (null != deviceId && (null == deviceId || deviceId.length() >= 1)) {
            wearableSetupMgr = ManagerUtils.getSetupMgr(deviceId);
            Log.i(TAG, "startManageSetupInfo() setupmgr = " + wearableSetupMgr + ", deviceID = " + deviceId);
            wearableSetupMgr.manageSetupInfo(setupCategory);
        }
        return false;
    }

    /**
     * Returns an ArrayList of DeviceInfo objects, containing information about the status of all wearable devices.
     * This method retrieves the wearable status from the ICHostManager.
     *
     * @return ArrayList of DeviceInfo objects for all wearable devices
     */
    public ArrayList<DeviceInfo> startGetAllWearableStatus() {
        Log.i(TAG, "ST::startGetAllWearableStatus()");
        ArrayList<DeviceInfo> wearableStatus = null;
        // Returns null when mICHostManager is unavailable; callers must handle null rather than an
        // empty list.
        if (mICHostManager != null)
            wearableStatus = mICHostManager.getAllWearableStatus();
        else
            Log.e(TAG, "ST::startGetAllWearableStatus()::mICHostManager is null");

        return wearableStatus;
    }
    /**
     * Retrieves the status of the specified wearable device.
     *
     * @param deviceId The ID of the wearable device to get the status for.
     *
     * @return DeviceInfo object containing the status of the specified device.
     */
    public DeviceInfo startGetWearableStatus(String deviceId) {
        Log.i(TAG, "ST::startGetWearableStatus()::deviceId=" + deviceId);
        DeviceInfo wearableStatus = null;
        if (mICHostManager != null)
            wearableStatus = mICHostManager.getWearableStatus(deviceId);
        else
            Log.e(TAG, "ST::startGetWearableStatus()::mICHostManager is null");

        return wearableStatus;
    }


    /**
     * Returns the status of the host device.
     *
     * @return DeviceInfo object containing the status of the host device
     */
    public DeviceInfo startGetHostStatus() {
        Log.i(TAG, "ST::startGetHostStatus()");
        DeviceInfo hostStatus = null;
        if (mICHostManager != null)
            hostStatus = mICHostManager.getHostStatus();
        else
            Log.e(TAG, "ST::startGetHostStatus()::mICHostManager is null");

        return hostStatus;
    }

    /**
     * Get information about settings setup for a given device
     *
     * @param deviceID - Unique ID to identify device
     * @return - SettingsSetup object representing the settings setup for the device
     */
    public SettingsSetup startGetSettingsSetup(String deviceID) {
        SetupManager wearableSetupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.d(TAG, "startGetSettingsSetup() setupmgr = " + wearableSetupMgr + ", deviceID = " + deviceID);

        // When no device setup data is cached, it is re-requested before reading settings. The
        // requests may not have completed by the time getSettingsSetup runs, so the result can
        // still lack data.
        if (wearableSetupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetSettingsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");

            // request every setup category except the first one
            for (int mgrType = 1; mgrType < 15; mgrType++) {
                if (mgrType != 1) {
                    wearableSetupMgr.manageSetupInfo(mgrType);
                }
            }

            Log.e(TAG, "startGetSettingsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + wearableSetupMgr.getDeviceSetup());
        }

        return wearableSetupMgr.getSettingsSetup();
    }

    /**
     * cancel File Transfer on going
     *
     * @param transferId
     * @param hostAppPkgName - name of host app package
     */
    public void cancelFileonSending(int transferId, String hostAppPkgName) {
        // mICHostManager is used without the null check the status getters apply.
        mICHostManager.cancelFileonSending(transferId, hostAppPkgName);
    }

    /**
     * Get information about clock order setup for a given device.
     *
     * @param deviceID - Unique ID to identify device.
     *
     * @return - ArrayList of ClocksOrderSetup.
     */
    public ArrayList<ClocksOrderSetup> startGetClockOrderSetup(String deviceID) {
        Log.i(TAG, "startGetClockOrderSetup() - deviceID : " + deviceID);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        if (setupMgr != null) {
            // Category 11 is requested before reading, so the list reflects the last stored state
            // at call time; the request may still be in flight when the list is returned.
            setupMgr.manageSetupInfo(11);
        } else {
            Log.e(TAG, "setupMgr is null!!!");
        }

        return (setupMgr != null) ? setupMgr.getClockOrderSetupList() : null;
    }

    /**
     * Returns an ArrayList of ClocksOrderSetup objects for hidden clock orders,
     * retrieved from the SetupManager.
     *
     * @param deviceID The ID of the device for which the hidden clock orders are needed.
     *
     * @return ArrayList of ClocksOrderSetup objects for the hidden clock orders,
     *         or null if the SetupManager is not available.
     */
    public ArrayList<ClocksOrderSetup> startGetHiddenClockOrderSetup(String deviceID) {
        Log.i(TAG, "startGetHiddenClockOrderSetup() - deviceID : " + deviceID);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        if (setupMgr != null) {
            // This uses the same category 11 request as startGetClockOrderSetup before reading the
            // hidden list.
            setupMgr.manageSetupInfo(11);
        } else {
            Log.e(TAG, "setupMgr is null!!!");
        }

        return (setupMgr != null) ? setupMgr.getHiddenClockOrderSetupList() : null;
    }

    /**
     * Recovers the Clocks setup list of the given device from file, or requests it from the device.
     *
     * @param deviceID the device ID of the wearable device to recover Clocks setup list for
     */
    public void startRecoveryClocksSetupList(String deviceID) {
        Log.d(TAG, "startRecoveryClocksSetupList() - deviceID : " + deviceID);
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        if (setupMgr != null) {
            String fullPath = setupMgr.getDataFullPath();
            String fileName = "clocklist.xml";
            String filePath = fullPath + fileName;
            File f = new File(filePath);
            // A missing or empty clocklist.xml triggers a fresh clocks list request to the device.
            // An empty file is deleted first so the reply can recreate it; a non-empty file is
            // loaded as is.
            if (!f.exists() || f.length() == 0) {
                if (!f.exists()) {
                    Log.e(TAG, "clocklist.xml does not exist!!!");
                } else if (f.length() == 0) {
                    Log.e(TAG, "clocklist.xml length is 0!!!");
                    f.delete();
                }

                Log.e(TAG, "send mgr_clockslist_req!!!");
                JSONObject command = MsgUtil.toJSON(Watchfaces.MGR_CLOCKSLIST_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(command.toString());
            } else {
                // setSetupDataFromFile receives only the file name; getDeviceSetup must be
                // non-null here, which is not checked.
                setupMgr.getDeviceSetup().setSetupDataFromFile(fileName);
            }
        }
    }
}
