package com.samsung.android.hostmanager.service;

import android.os.RemoteException;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ConditionalComplication;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.br.AutoBackupScloudService;
import com.samsung.android.hostmanager.br.SCloudBNRManager;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binder-side entry point through which client apps reach the host manager service. Most calls are
 * forwarded to mHostManager. Callbacks fan out to the IHostManagerListener objects kept in
 * mIHostManagerListener.
 */
public class IUHostManager extends IUHostManagerInterface.Stub {

    private static final String TAG;

    private HostManager mHostManager;

    /**
     * A ConcurrentHashMap because binder calls and service callbacks arrive on different threads.
     * Its iterators are weakly consistent, so a listener added or removed during a broadcast never
     * throws ConcurrentModificationException. That listener may or may not get the current event.
     */
    private ConcurrentHashMap<String, IHostManagerListener> mIHostManagerListener = new ConcurrentHashMap<>();

    @Override
    public void checkSCloudGDPRError() {
        Log.d(TAG, "checkSCloudGDPRError()");
        // A new AutoBackupScloudService is created on each call. Its schedule query runs against
        // the application context, not a caller context.
        AutoBackupScloudService autoBackupScloudService = new AutoBackupScloudService();
        autoBackupScloudService.getAutoBackupSchedule(HMApplication.getAppContext());
    }

    @Override
    public int getCurrentBNRStatus() {
        Log.d(TAG, "getCurrentBNRStatus ");
        // mHostManager only serves as a readiness check here. The status itself comes from the
        // SCloudBNRManagerThroughGear singleton. -1 signals "not ready" to the caller.
        if (mHostManager != null) {
            return SCloudBNRManagerThroughGear.getInstance().getCurrentStatus();
        } else {
            Log.d(TAG, "getCurrentBNRStatus : mHostManager is null");
            return -1;
        }
    }

    @Override
    public int getCurrentBNRPhs1State() {
        Log.d(TAG, "getCurrentBNRPhs1State ");
        // Like getCurrentBNRStatus, but the state comes from the SCloudBNRManager singleton. -1 is
        // returned while mHostManager is not set.
        if (mHostManager != null) {
            return SCloudBNRManager.getInstance().getCurrentState();
        } else {
            Log.d(TAG, "getCurrentBNRStatus : mHostManager is null");
            return -1;
        }
    }

    @Override
    public void sendSettingResultJSONDataFromAppForInstall(String deviceID, int messageID, String clockType, String packageName, String label, String type) {
        Log.d(TAG, "(HM)IUHostManager.java::sendSettingResultJSONDataFromAppForInstall() deviceID = " + deviceID
                + " messageID = " + messageID + " clockType = " + clockType + " packageName = " + packageName + " label = " + label + " fileName = " + type);

        // The request is forwarded only once mHostManager is set. Otherwise it is logged and
        // dropped.
        if (mHostManager != null) {
            mHostManager.sendSettingResultJSONDataFromAppForInstall( deviceID, messageID, clockType, packageName, label, type);
        } else {
            Log.d(TAG, "sendSettingResultJSONDataFromAppForInstall : mHostManager is null");
        }
    }

    @Override
    public void sendSettingResultJSONDataFromAppForModify(String deviceID, int messageID, String clockType, String packageName, String label, String type) {
        Log.d(TAG, "(HM)IUHostManager.java::sendSettingResultJSONDataFromAppForModify() deviceID = " + deviceID
                + " messageID = " + messageID + " clockType = " + clockType + " packageName = " + packageName + " label = " + label + " fileName = " + type);

        // Same guard as the install variant. A missing mHostManager drops the request after
        // logging.
        if (mHostManager != null) {
            mHostManager.sendSettingResultJSONDataFromAppForModify( deviceID, messageID, clockType, packageName, label, type);
        } else {
            Log.d(TAG, "sendSettingResultJSONDataFromAppForModify : mHostManager is null");
        }
    }

    @Override
    public void sendStyleizeJSONDataFromAppForModify(String deviceID, String clockType, String packageName, int position, int candidateIndex)
            throws RemoteException {
        WFLog.d(TAG, "(HM)IUHostManager.java::sendStyleizeJSONDataFromAppForModify"
                + " packageName=" + packageName + " selectionIndex=" + position + " candidateIndex=" + candidateIndex);
        // Without mHostManager the request is silently ignored. No log line is written, unlike the
        // settings-result calls above.
        if (mHostManager != null) {
            mHostManager.sendStyleizeJSONDataFromAppForModify( deviceID, clockType, packageName, position, candidateIndex);
        }
    }

    @Override
    public void sendStyleizeEndJSONDataFromAppForModify(String packageName, boolean result) throws RemoteException {
        WFLog.d(TAG, "(HM)IUHostManager.java::sendStyleizeEndJSONDataFromAppForModify");
        // Ignored without a log when mHostManager is not set.
        if (mHostManager != null) {
            mHostManager.sendStyleizeEndJSONDataFromAppForModify(packageName, result);
        }
    }

    @Override
    public ConditionalComplication getConditionalComplication() throws RemoteException {
        WFLog.d(TAG, "(HM)IUHostManager.java::getConditionalComplication()");
        return mHostManager.getConditionalComplication();
    }

    @Override
    public void sendStyleizeBeginReqJSONDataFromApp(String deviceID, String message) throws RemoteException {
        WFLog.d(TAG, "(HM)IUHostManager.java::sendStyleizeBeginReqJSONDataFromApp() deviceID = " + deviceID + " / " + message);
        mHostManager.requestsendStylizeBeginReqToGear(deviceID, message);
    }
    @Override
    public void requestScreenshotPrepareToGear(String deviceID, String messageType) {
        WFLog.d(TAG, "(HM)IUHostManager.java::requestScreenshotPrepareToGear() deviceID = " + deviceID + " / " + messageType);
        mHostManager.requestScreenshotPrepareToGear(deviceID, messageType);
    }

    @Override
    public void startScan(String command) throws RemoteException {
        Log.d(TAG, "(HM)IUHostManager.java::startScan()");
        mHostManager.startScan(command);
    }

    @Override
    public int getNotificationMaxByte(String address) throws RemoteException {
        ArrayList<DeviceInfo> devicesInfoList = getAllWearableStatus();
        // Stays 0 when the list is null, the address is null, or no device with notification info
        // has a matching ID. The ID comparison ignores case.
        int maxByte = 0;

        if ( devicesInfoList != null ) {
            for ( DeviceInfo deviceInfo : devicesInfoList ) {
                if(deviceInfo.getNotification() != null && address != null && address.equalsIgnoreCase( deviceInfo.getDeviceID() )){
                    // If several entries match the address, the last one wins. The value must
                    // parse as an int. A null or non-numeric "DeviceBTNotificationSize" throws
                    // NumberFormatException out of this method instead of returning 0.
                    maxByte = Integer.valueOf(deviceInfo.getNotification().get("DeviceBTNotificationSize"));
                }
            }
        }
        Log.d(TAG, "(HM)IUHostManager.java::getNotificationMaxByte()  maxByte : " + maxByte);
        return maxByte;
    }

//---------------------------------------------------------------
//                  SCOUD BACKUP N RESTORE
//---------------------------------------------------------------

    @Override
    public void cloudBackup(String masterAppID, int backup_kind, String address, String messageFrom) throws RemoteException {
        mHostManager.cloudBackup(masterAppID, backup_kind, address, messageFrom);
    }

    @Override
    public void cloudRestore(String masterAppID, int backup_kind, String address, String messageFrom, String backupUtcTime) throws RemoteException {
        mHostManager.cloudRestore(masterAppID, backup_kind, address, messageFrom, backupUtcTime);
    }

//---------------------------------------------------------------
//                  BNR
//---------------------------------------------------------------
    @Override
    public void startSytemRestore(String masterDeviceID, int restore_mode) throws RemoteException {
        Log.d(TAG, "(HM)IUHostManager.java::startSytemRestore()");
        // Every exception from the restore start is caught and only printed. The binder caller
        // gets no error, and no RemoteException reaches it from here.
        try {
            mHostManager.startSystemRestore(masterDeviceID, restore_mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void registerGearLogs(String address) {
        Log.d(TAG, "(HM)IUHostManager.java::registerGearLogs()");
        // Failures are swallowed in the same way, so callers cannot tell whether registration
        // happened.
        try {
            mHostManager.registerGearLogs(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//---------------------------------------------------------------
//                  IU TO CONNECTIVITY
//---------------------------------------------------------------

	@Override
    public void registerITEventForTpkInstallation(String masterDeviceId) {
        Log.d(TAG, "(HM)IUHostManager.java::registerITEventForTpkInstallation()");
        // Exceptions are printed and dropped, so the binder call always returns normally.
        try {
            mHostManager.registerITEventForTpkInstallation(masterDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//---------------------------------------------------------------
//                  IU LISTENERS
//---------------------------------------------------------------

    /*
     * BNR RELATED LISTENERS
     */
    void onSystemRestoreReady() {
        // Every registered listener is notified, whatever device it was registered for. Contrast
        // this with the per-device callbacks below, which use getListenerByBTAddress.
        if ( mIHostManagerListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = mIHostManagerListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                // The try is per listener, so one dead remote client does not stop the others from
                // being notified.
                try {
                    Log.d(TAG, "IU: onSystemRestoreReady Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onSystemRestoreReady();
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onSystemRestoreReady()");
                    e.printStackTrace();
                }
            }
        }
    }

    void onSystemRestoreComplete() {
        if ( mIHostManagerListener != null) {
            // Broadcast to all listeners. A RemoteException from one client is logged and the loop
            // continues.
            Iterator<Map.Entry<String, IHostManagerListener>> iter = mIHostManagerListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onSystemRestoreComplete Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();

                    listener.onSystemRestoreComplete();
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onSystemRestoreComplete()");
                    e.printStackTrace();
                }
            }
        }
    }

    void onRestoreProgressUpdate(String description, int totalPercent, int curUpdatedAppID, int totalAppNum, int curUpdatedAppNum) {
        Log.d(TAG, "onRestoreProgressUpdate desc:" + description + ", progress:" + totalPercent);
        // Broadcast to all listeners. Unlike the other broadcasts, a RemoteException here is only
        // logged, without a stack trace, so frequent progress updates keep the log short.
        if ( mIHostManagerListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = mIHostManagerListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onRestoreProgressUpdate Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();

                    listener.onRestoreProgressUpdate(description, totalPercent, curUpdatedAppID, totalAppNum, curUpdatedAppNum);

                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onRestoreProgressUpdate()");
                }
            }
        }
    }

//---------------------------------------------------------------
//                  FOR NOTIFICATION
//---------------------------------------------------------------

	@Override
    public List<String> getDevicesToSend(String packageName) {
        Log.e(TAG, "getDevicesToSend [" + packageName + "]");
        List<DeviceInfo> connectedDevices = getAllWearableStatus();
        // Stays null until the first allowed device is found. Callers get null rather than an
        // empty list when no device qualifies.
        List<String> devicesForNotification = null;

        if (connectedDevices != null
                && connectedDevices.size() > 0) {
            for(DeviceInfo deviceInfo : connectedDevices) {
                // Devices without notification info are skipped entirely. They never reach the
                // per-device notification manager lookup.
                if ( deviceInfo == null || deviceInfo.getNotification() == null) {
                    Log.e(TAG,"deviceInfo.getNotification() == NULL");
                    continue;
                }
                INotificationManager manager = ManagerUtils.getNotificationManager(deviceInfo.getDeviceID());
                if(manager != null) {
                    // Only devices whose notification manager reports the package as enabled are
                    // added. A device with no manager is skipped silently, without the "there is
                    // no" log.
                    if (manager.isNotificationEnabled(0, packageName)) {
                        Log.e(TAG, packageName + " is allowed for device(" + deviceInfo.getDeviceID() + ")");
                        if (devicesForNotification == null) {
                            devicesForNotification = new ArrayList<String>();
                        }
                        devicesForNotification.add(deviceInfo.getDeviceID());
                    }  else  {
                        Log.e(TAG,"there is no ["+packageName+"] in the device(" + deviceInfo.getDeviceID() + ")");
                    }
                }
            }
        } else {
            Log.e(TAG,"we do not have connected devices");
        }
        if (devicesForNotification == null) {
            Log.e(TAG, "Notification for application [" + packageName + "] is not found");
        }
        return devicesForNotification;
    }

	@Override
    public boolean getShowWhileUsingPhoneSetting(String deviceID) throws RemoteException {
        // Same value as getLimitNotificationSetting, including its fallback to the first connected
        // device when deviceID is null.
        return getLimitNotificationSetting(deviceID);
    }

	@Override
    public boolean getLimitNotificationSetting(String deviceID) throws RemoteException {
        // Returned unchanged when the settings are null or any exception is thrown. For example,
        // an unknown deviceID leads to a failing manager lookup and the method answers true.
        boolean limitNotificationsEnabled = true;
        try {
            // With no deviceID, the first connected device that has notification info is used. If
            // none has it, deviceID stays null and the lookup below lands in the catch block.
            if(deviceID == null) {
                List<DeviceInfo> connectedDevices = getAllWearableStatus();
                if (connectedDevices != null
                        && connectedDevices.size() > 0) {
                    DeviceInfo deviceInfo = null;
                    for(DeviceInfo d : connectedDevices) {
                        deviceInfo = d;
                        if ( deviceInfo != null && deviceInfo.getNotification() != null) {
                            deviceID = deviceInfo.getDeviceID();
                            break;
                        }
                    }
                }
            }
            NotificationSettings settings = ManagerUtils.getNotificationManager(deviceID).getSettingsValue();
            if (settings != null) {
                // ignore showWhileUsingPhone if UPSM
                limitNotificationsEnabled = !(CommonUtils.isUltraPowerSavingMode() || !settings.getShowWhileUsingPhone());
            }
            Log.d(TAG, "getShowWhileUsingPhoneSetting() deviceId : " + deviceID + " " + " ret : " + limitNotificationsEnabled);
        } catch (Exception e) {
            Log.e(TAG, "Exception while getNotificationSettingsManager");
        }
        return limitNotificationsEnabled;
    }

//---------------------------------------------------------------
//                 IU LISTENERS
//---------------------------------------------------------------

    public void onWatchFacesUninstallResultReceived(String deviceId, String packageName, int reason) {
        Log.d(TAG, "onWatchFacesUninstallResultReceived(deviceId, bPackageName, reason) called");

        // Only listeners found for this device's address are notified. A null result means nobody
        // is registered for it, and the event is dropped after logging.
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onWatchFacesUninstallResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onWatchFacesUninstallResultReceived(deviceId, packageName, reason);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    public void onClockUninstallResultReceived(String deviceId, String packageName, int reason) {
        Log.d(TAG, "onClockUninstallResultReceived(deviceId, bPackageName, reason) called");

        // Same per-device routing as the watch face result. Only listeners for deviceId receive
        // it.
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onClockUninstallResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onClockUninstallResultReceived(deviceId, packageName, reason);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    public void onWappUninstallResultReceived(String deviceId, String packageName, int reason) {
        Log.d(TAG, "onWappUninstallResultReceived(deviceId, bPackageName, reason) called");

        // Delivered only to listeners found for deviceId. Without a match, the result is logged
        // and dropped.
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onWappUninstallResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onWappUninstallResultReceived(deviceId, packageName, reason);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onWappUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    public void onWearableAppUninstallResultReceived(String deviceId, String packageName, int type, int reason) {
        Log.d(TAG, "onWearableAppUninstallResultReceived(deviceId, bPackageName, uninstallRequestType, reason) called");

        // The listener set is looked up before the reason is adjusted. The adjustment therefore
        // applies to every listener alike.
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(reason == 0) {
            reason = 1; // a reason of 0 is passed on as 1
        }
        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onWappUninstallResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onWearableAppUninstallResultReceived(deviceId, packageName, type, reason);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onWappUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    public void onWearableLocationResultReceived(int reqId, double latitude, double longitude, long timeStamp, String deviceId) {
        Log.d(TAG, "onWearableLocationResultReceived called");

        // The location result goes only to listeners found for the reporting device's address.
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onWearableLocationResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onWearableLocationResultReceived(reqId, latitude, longitude, timeStamp, deviceId);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onWearableLocationResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    @Override
    public boolean getIsEulaPassed() {
        // Reports false while mHostManager is not set, the same as "EULA not passed".
        if (mHostManager != null) {
            return mHostManager.getIsEulaPassed();
        } else {
            Log.d(TAG, "getIsEulaPassed : mHostManager is null");
            return false;
        }
    }
//---------------------------------------------------------------
//                  eulaWelcomePage
//---------------------------------------------------------------
    @Override
    public void sendEULAFinishMessage(String msg) {
        Log.d(TAG, "sendEULAFinishMessage(deviceId)");
        // Without mHostManager the message is not sent and the caller is not told. Only a log line
        // records it.
        if (mHostManager != null) {
            mHostManager.sendEULAFinishMessage(msg);
        } else {
            Log.d(TAG, "sendEULAFinishMessage : mHostManager is null");
        }
    }

    public void sendTShareCFDResMessage(String deviceID, String state) {
        Log.d(TAG, "sendTShareCFDResMessage(deviceId)");
        // Dropped with a log line when mHostManager is not set.
        if (mHostManager != null) {
            mHostManager.sendTShareCFDResMessage(deviceID, state);
        } else {
            Log.d(TAG, "sendTShareCFDResMessage : mHostManager is null");
        }
    }

    @Override
    public void stopRestore() throws RemoteException {
        mHostManager.stopRestore();
    }

    @Override
    public void startReset(String deviceId) throws RemoteException {
        Log.i(TAG, "startReset() deviceID: " + deviceId);
        // A reset failure is printed and dropped, so the caller sees a normal return either way.
        try {
            mHostManager.startReset(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getIsRestoreEulaPassNeededDevice(String deviceID) throws RemoteException {
        DeviceManager deviceManager = null;
        // An unsupported device leaves deviceManager null, and the method answers false without
        // asking mHostManager.
        try {
            deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
            Log.d(TAG,"getIsRestoreEulaPassNeededDevice deviceManager = " + deviceManager);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if (deviceManager != null ) {
            return mHostManager.getIsRestoreEulaPassNeededDevice(deviceID);
        }
        return false;
    }

    @Override
    public String getWappListPackageName(String masterDeviceID, String guid)
    {
        // falls back to the given class name when the lookup fails
        String packageName = guid;
        try {
            packageName = mHostManager.getWappListPackageName(masterDeviceID, guid);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException {
        Log.d(TAG,"getConnectedWearableDevices()::mHostManager = " + mHostManager);
        return mHostManager.startGetConnectedWearableDevices();
    }

    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException {
        Log.d(TAG,"getAllBondedWearableDevices()::mHostManager = " + mHostManager);
        return mHostManager.startGetAllBondedWearableDevices();
    }

    @Override
    public void saveUnknownSourcesPermission(boolean isPermit) throws RemoteException {
        Log.d(TAG,"saveUnknownSourcePermission() called, isPermit=" + isPermit);
    }

    public void showUnknownSourceInstallDialog(String pendingAppPkgName, String pendingAppDeviceId) {
        // The dialog request is routed by the pending app's device ID. If no listener is
        // registered for that device, no dialog is requested.
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(pendingAppDeviceId);
        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: showUnknownSourceInstallDialog() Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.showUnknownSourceInstallDialog(pendingAppPkgName, pendingAppDeviceId);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at showUnknownSourceInstallDialog()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    @Override
    public void updatePreference(String device_id, String key, String value) {
        // Preferences are always read and written through the application context, so callers in
        // any process share one store per device_id.
        PrefUtils.updatePreference(HMApplication.getAppContext(), device_id, key, value);
    }

    @Override
    public String getPreference(String device_id, String key)  {
        return PrefUtils.getPreference(HMApplication.getAppContext(), device_id, key);
    }

    @Override
    public boolean getPreferenceBoolean(String key)  {
        // Unlike getPreference, this lookup takes no device ID.
        return PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(), key);
    }


    @Override
    public int getNumberOfGearContacts(String masterDeviceID)  {
        // masterDeviceID does not take part in the lookup. Every device ID reads the same
        // "NUMBER_OF_CONTACTS" entry from the shared "bnr_deviceinfo" preferences.
        return PrefUtils.getPreferenceInt(HMApplication.getAppContext(), "bnr_deviceinfo", "NUMBER_OF_CONTACTS");
    }


    @Override
    public boolean getConnectedCMProxyState() throws RemoteException {
        return mHostManager.startGetConnectdCMProxyState();
    }
}
