package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ConditionalComplication;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmWearableDevice;
import com.samsung.android.hostmanager.jsoncontroller.CFJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.samsungaccount.RemoteConnSettingManager;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountDataDeliverer;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import org.json.JSONObject;

public class HostManager
        extends Service {

    private final static String TAG = HostManager.class.getSimpleName();

    private Context mContext = null;

    private IWConnectionManager mWearableConnectionManager = null;

    
    public void sendSettingResultJSONDataFromAppForInstall(String deviceId, int message_type, String type, String pkgname,
                                                           String label, String filename) {
        Log.d(TAG, "(HM)HostManager.java::sendSettingResultJSONDataFromAppForInstall() deviceID = " + deviceId + " messageID = " + message_type + " clockType = " + type + " packageName = " + pkgname + " label = " + label + " fileName = " + filename);
        // A null device id shows a toast and drops the request. Message types other than 1303 are
        // silently ignored.
        if (deviceId == null) {
            Log.d(TAG, "(HM)HostManager.java::sendSettingResultJSONDataFromAppForInstall() DeviceId is null!!!!!");
            CommonUtils.showToast("sendSettingResultJSONDataFromAppForInstall deviceID is null!!");
            return;
        }
        switch (message_type) {
            case 1303:
                Log.d(TAG, "sendSettingResultJSONDataFromAppForInstall()::JSON_MESSAGE_WATCHFACE_SEND_SETTING_RESULT_DATA_FOR_INSTALL_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendSettingResultXML_Install(type, pkgname, label, filename, deviceId);
                break;
            default:
                break;
        }
    }

    public void sendSettingResultJSONDataFromAppForModify(String deviceId, int message_type, String type,
                                                          String pkgname, String label, String filename) {
        Log.d(TAG, "(HM)HostManager.java::sendSettingResultJSONDataFromAppForModify() deviceID = " + deviceId + " messageID = " + message_type + " clockType = " + type + " packageName = " + pkgname + " label = " + label + " fileName = " + filename);
        // A null device id is rejected the same way. Only 1304 (modify) and 1310 (preview update)
        // are forwarded.
        if (deviceId == null) {
            Log.e(TAG, "(HM)HostManager.java::sendSettingResultJSONDataFromAppForModify() DeviceId is null!!!!!");
            CommonUtils.showToast("sendSettingResultJSONDataFromAppForModify deviceID is null!!");
            return;
        }
        switch (message_type) {
            case 1304:
                Log.d(TAG, "sendSettingResultJSONDataFromAppForModify()::JSON_MESSAGE_WATCHFACE_SEND_SETTING_RESULT_DATA_FOR_MODIFY_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendSettingResultXML_Modify(type, pkgname, label, filename, deviceId);
                break;
            case 1310:
                Log.d(TAG, "sendSettingResultJSONDataFromAppForModify()::JSON_MESSAGE_WATCHFACE_SEND_SETTING_RESULT_DATA_EXCHANGE_PREVIEW_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendSettingResultData_UpdatePreview(type, pkgname, label, filename, deviceId);
                break;
            default:
                break;
        }
    }

    public void sendStyleizeJSONDataFromAppForModify(String watchfaceID, String type, String pkgname, int styleIndex, int styleSubItemIndex) {
        WFLog.d(TAG, "(HM)HostManager.java::sendStyleizeJSONDataFromAppForModify" + " packageName=" + pkgname + " selectionIndex=" + styleIndex + " candidateIndex=" + styleSubItemIndex);
        WatchFaceModelHostLinker.getInstance().sendSettingResultData_Stylieze(type, pkgname, styleIndex, styleSubItemIndex, watchfaceID);
    }

    public void sendStyleizeEndJSONDataFromAppForModify(String pkgName, boolean isSave) {
        WFLog.d(TAG, "(HM)HostManager.java::sendStyleizeEndJSONDataFromAppForModify");
        WatchFaceModelHostLinker.getInstance().sendSettingResultData_StyliezeEnd(pkgName, isSave);
    }

    public void startRequestAuthCode(String peerAgent) {
        HMLog.d(TAG, "SA::RL::SCS::startRequestAuthCode()::deviceID=" +
                peerAgent);
        SamsungAccountController sac = SamsungAccountController.getInstance();
        sac.requestAuthCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_GEAR_SA_LOGIN, peerAgent, null);
    }

    public void startRequestAuthCodeWithReqCode(int reqCode, String peerAgent, String packageName) {
        HMLog.d(TAG, "SA::RL::SCS::startRequestAuthCodeWithReqId()::deviceID=" +
                peerAgent + " packageName : " + packageName);
        // The request code is mapped to a mode, and the package name travels with it. Plain
        // startRequestAuthCode always uses the Gear login mode with no package.
        SARequestAppInfo.REQUEST_MODE mode = SARequestAppInfo.requestModeFromCode(reqCode);
        SamsungAccountController.getInstance().requestAuthCode(mode, peerAgent, packageName);
    }

    public void startRequestToken(int reqCode, String peerAgent) {
        // No token request of any mode goes out unless the peer is connected; the call just
        // returns.
        if(!isConnected(peerAgent)) {
            HMLog.d(TAG, "CM::SCS::startRequestToken() the device is not connected.");
            return ;
        }

        SARequestAppInfo.REQUEST_MODE mode = SARequestAppInfo.requestModeFromCode(reqCode);
        HMLog.d(TAG, "SCS::GS::startRequestToken() requestMode : " + mode.toString());

        SamsungAccountController sac = SamsungAccountController.getInstance();

        switch (mode) {
            case GET_TOKEN_ALL:
            case GET_TOKEN_ALL_FOR_SCS:
                sac.requestTokenFromUI(mode, SARequestAppInfo.SERVICE_ID.HM);
                break;
            case GET_WMS_TOKEN:
                // GET_WMS_TOKEN is rewritten to GET_TOKEN_ALL_FOR_SCS and falls through, so the
                // wearable token request goes out under that mode. GET_WMS_TOKEN_FOR_GEAR_STORE
                // keeps its own mode.
                mode = SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS;
                // falls through
            case GET_WMS_TOKEN_FOR_GEAR_STORE:
                sac.requestWearableToken(mode, 2);
                break;
            case GET_JUST_SEND_WMS_TOKEN:
                SamsungAccountDataDeliverer.send3GConnectionSettingToWMS();
                break;
            default:
                Log.d(TAG, "startRequestToken() unknown request mode");
                break;
        }
    }

    public ConditionalComplication getConditionalComplication() {
        Log.d(TAG, "getConditionalComplication");
        return WatchFaceModelHostLinker.getInstance().getConditionalComplication();
    }

    public void requestsendStylizeBeginReqToGear(String peerAgent, String pkgname) {
        Log.d(TAG, "requestsendStylizeBeginReqToGear() packageName=" + pkgname);
        WatchFaceModelHostLinker.getInstance().sendStylizeBeginReq(peerAgent, pkgname);
    }

    public void requestScreenshotPrepareToGear(String peerAgent, String packageName) {
        WFLog.d(TAG, "requestScreenshotPrepareToGear()");
        WatchFaceModelHostLinker.getInstance().sendScreenshotPrepareReq(peerAgent, packageName);
    }

    public void startRequestGearAsThingSettings(final boolean settingValue) {
        final boolean isTestmode = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "test_mode");
        Log.d(TAG, "startRequestTrackerSettings() mode : " + isTestmode);

        // In test mode nothing is sent to the watch. The setting is stored locally and a canned
        // reply, read from the same preferences file, is broadcast after 3000 ms on the main
        // looper.
        if (isTestmode) {
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "gear_as_thing_setting", settingValue);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String result = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "testmode_gt_result");
                    String error = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "testmode_gt_errorcode");

                    Intent intent = new Intent("com.samsung.android.hostmanager.action.ACTION_GEAR_AS_THING_SETTING_RES");
                    intent.putExtra("result", result);
                    // The stored error code must be a decimal integer string. A missing or
                    // non-numeric value makes parseInt throw inside the posted runnable on the
                    // main thread.
                    intent.putExtra("errorcode", Integer.parseInt(error));

                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                }
            }, 3000);

        } else {
            HMLog.d(TAG, "SCS::startRequest3GConnectionSettings()::settingValue = " + settingValue);
            JSONObject mReqJson = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                    JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_GEAR_AS_THING_REQ, "com.samsung.iot-resource-service",
                    settingValue ? "enable" : "disable");
            // The enable or disable request goes to the "com.samsung.iot-resource-service" target
            // over the secure channel. No reply is handled here.
            JSONSender.getInstance().sendSecureMessage(mReqJson.toString());
        }
    }

    public void startRequestTrackerSettings(final boolean settingValue) {
        final boolean isTestmode = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "test_mode");
        Log.d(TAG, "startRequestTrackerSettings() mode : " + isTestmode);

        // This follows the same test-mode pattern as startRequestGearAsThingSettings. It uses the
        // tracker keys, so the two test replies can be configured independently.
        if (isTestmode) {
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "gear_as_thing_tracker_setting", settingValue);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String result = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "testmode_trk_result");
                    String error = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), null, "gear_as_thing_pref", "testmode_trk_errorcode");

                    Intent intent = new Intent("com.samsung.android.hostmanager.action.ACTION_TRACKER_SETTING_RES");
                    intent.putExtra("result", result);
                    // As above, the stored tracker error code must parse as an int or the runnable
                    // throws.
                    intent.putExtra("errorcode", Integer.parseInt(error));

                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                }
            }, 3000);

        } else {
            HMLog.d(TAG, "SCS::startRequest3GConnectionSettings()::settingValue = " + settingValue);
            JSONObject mReqJson = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                    JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_TRACKER_ACTIVATE_REQ, "com.samsung.geofinder",
                    settingValue ? "enable" : "disable");
            JSONSender.getInstance().sendSecureMessage(mReqJson.toString());
        }
    }

    public void startRequest3GConnectionSettings(boolean is3GConnectionSettingEnable) {
        HMLog.d(TAG, "SCS::startRequest3GConnectionSettings()::settingValue = " +
                is3GConnectionSettingEnable);
        RemoteConnSettingManager.request3GConnectionSettings(is3GConnectionSettingEnable);
    }

    public boolean startGetThreeGSettingValue(String peerAgent) {
        HMLog.d(TAG , "SCS::startGetThreeGSettingValue(), deviceID=" + peerAgent);
        // The peerAgent argument is only logged; the value is a single setting shared by all
        // devices.
        boolean is3GConnectionEnable = RemoteConnSettingManager.getThreeGSettingValue();
        return is3GConnectionEnable;
    }

    private void registerQConnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.wearable.launchactivity");
        registerReceiver(mHMQConnectBroadcastReceiver, intentFilter);
    }

    private void registerTimeDateLocaleChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mTimeDateLocaleBroadcastReceiver, intentFilter);
    }

    private void registerGPSChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        registerReceiver(mGPSChangedBroadcastReceiver, intentFilter);
    }

    private void registerCalendarReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Below API level O the filter has no actions, yet the receiver is still registered and
        // will match nothing.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intentFilter.addAction("com.android.calendar.SEND_ALERTINFO_ACTION");
            intentFilter.addAction("com.android.calendar.NEED_UPDATE_ACTION");
            intentFilter.addAction("com.sec.android.intent.CHANGE_SHARE");
            intentFilter.addAction("android.intent.action.PROVIDER_CHANGED");
        }
        registerReceiver(mCalendarBroadcastReceiver, intentFilter);
    }

    private void registerAlarmReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // As with the calendar filter, below API level O this registers a receiver with an empty
        // filter.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intentFilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT");
            intentFilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT");
        }
        registerReceiver(mAlarmBroadcastReceiver, intentFilter);
    }

    private void unregisterReceivers() {

        // All unregistrations share one try block, so the first receiver that was never registered
        // aborts the rest. mAlarmBroadcastReceiver is not in this list.
        try {
            unregisterReceiver(mHMQConnectBroadcastReceiver);
            unregisterReceiver(mTimeDateLocaleBroadcastReceiver);
            unregisterReceiver(mGPSChangedBroadcastReceiver);
            unregisterReceiver(mCalendarBroadcastReceiver);
            unregisterReceiver(mLogReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Feature-app and backup receivers are torn down only for the connected device of type
        // "Gear". A null manager is logged and skipped.
        String peerAgent = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        // unregister NetworkReceiver Listener in FeatureAppManager
        IPackageManager packageManager = getPackageManager(peerAgent);
        if (packageManager != null) {
            packageManager.getFeaturedAppManager(peerAgent).unregisterNetworkReceiver();
        } else {
            Log.d(TAG, "PM instance null");
        }

        // unregister backup receiver
        IBackupRestoreManager brManager = getBnRManager(peerAgent);
        if (brManager != null) {
            brManager.unregisterReceiver();
        } else {
            Log.e(TAG, "unregisterReceiver BnR Manager NULL !!!!");
        }
    }

    void startSystemRestore(String peerAgent, int RestoreMode) {
        Log.d(TAG, "startSystemRestore deviceID: [[ " + peerAgent + " ]]");
        IBackupRestoreManager brManager = getBnRManager(peerAgent);
        if (brManager != null) {
            brManager.onReadyRestore(RestoreMode);
        } else {
            Log.e(TAG, "startSystemRestore BnR Manager NULL !!!!");
        }
    }

    public void registerGearLogs(String peerAgent) {
        Log.d(TAG, "registerGearLogs deviceID: [[ " + peerAgent + " ]]");
        SendLogConnectionSetting.getInstance().registerReceiver(peerAgent);
    }

    public void registerITEventForTpkInstallation(String packageName) {
        Log.d(TAG, "registerITEventForTpkInstallation deviceID: [[ " + packageName + " ]]");
        SendLogConnectionSetting.getInstance().registerTpkInstallReceiver(packageName);
    }


    public boolean getIsEulaPassed() {
        boolean isEulaPassed = ConnectionExchangeJSONReceiver.getInstance().getIsEulaPassed();
        HMLog.e(TAG, "uu::getIsEulaPassed()= " + isEulaPassed);
        return isEulaPassed;
    }
    public void sendEULAFinishMessage(final String deviceId) {
        Log.i(TAG, "sendEULAFinishMessage() with deviceId");
        try {
            // A missing adapter or a permission failure throws here. The catch then skips the EULA
            // finish, the settings reset and the user-data send together.
            String myBTAddress = BluetoothAdapter.getDefaultAdapter().getAddress();
            ConnectionExchangeJSONReceiver.getInstance().setupWizardEULAFinish(myBTAddress, deviceId);

            // The settings reset and account data send happen only after the EULA finish has been
            // passed to the exchange receiver.
            SettingManager mSettingManager = SettingManager.getInstance();
            mSettingManager.reset();

            SamsungAccountController samsungAccountController = SamsungAccountController.getInstance();
            samsungAccountController.sendUserData(deviceId);

        } catch (Exception e) {
            Log.e(TAG, "Exception in bluetooth permission");
            e.printStackTrace();
        }
    }

    public void sendTShareCFDResMessage(final String deviceId, final String switchStatus) {
        CFJSONReceiver.getInstance().sendSetPrimaryResMessage(deviceId, switchStatus, true);
    }

    public void startReset(String deviceID) {
        IBackupRestoreManager brmanager = getBnRManager(deviceID);
        // There is no null check here, unlike the other callers of getBnRManager, so an unknown
        // device throws NullPointerException.
        brmanager.startReset();
    }

    public boolean getIsRestoreEulaPassNeededDevice(String peerAgent) {
        Log.e(TAG, "getIsRestoreEulaPassNeededDevice deviceID:" + peerAgent);
        IBackupRestoreManager brManager = getBnRManager(peerAgent);
        // The backup sub-folder path depends on the manager's device type. brManager is passed
        // through even when it is null.
        String PathTempbackupfile = BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(mContext, brManager);
        HMLog.e(TAG, "getIsRestoreEulaPassNeededDevice Path:" + PathTempbackupfile);

        // the temporary backup file must also exist
        File file = new File(PathTempbackupfile);
        boolean isEulaPass = ConnectionExchangeJSONReceiver.getInstance().getIsRestoreEulaPassNeededDevice(peerAgent);
        // Both conditions must hold: the peer must need a EULA pass on restore, and the temporary
        // backup folder must exist on disk.
        return isEulaPass && file.exists();
    }
    public String getWappListPackageName(String peerAgent, String className) throws IOException {
        String packageName;

        SetupManager setupMgr = ManagerUtils.getSetupMgr(peerAgent);
        Log.d(TAG, "getWappListPackageName() setupmgr = " + setupMgr + ", deviceID = " + peerAgent);

        packageName = setupMgr.getWappListPackageName(className);

        // If the setup manager has no package for the class, this falls back to the stored default
        // class name, or "" when none is stored. Callers therefore never get null from this
        // method.
        if(null == packageName) {
            SharedPreferences defaultPD = FileEncryptionUtils.getEncryptionContext(this).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
            packageName = defaultPD.getString("DEFAULT_PD_CLASSNAME", "");
        }

        return packageName;

    }

    public String getDefaultPDClassName() {
        String ClassName;
        SharedPreferences defaultPD = FileEncryptionUtils.getEncryptionContext(this).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        // Unlike getWappListPackageName, a missing key returns null here.
        ClassName = defaultPD.getString("DEFAULT_PD_CLASSNAME", null);
        return ClassName;

    }

    public String getDefaultClockPkgName(String peerAgent){
        SharedPreferences defaultClock = FileEncryptionUtils.getEncryptionContext(this).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        // The peerAgent argument is not used. Every device reads the same stored default clock
        // package, or null when none is stored.
        return defaultClock.getString("DEFAULT_CLOCK_PKGNAME", null);
    }
    public byte[] startGetImageByteArray(String peerAgent, String fileName) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(peerAgent);
        Log.d(TAG, "getWappListPackageName() setupmgr = " + setupMgr + ", deviceID = " + peerAgent);
        // A null setup manager for this peer throws here; nothing is checked before the call.
        byte[] b = setupMgr.getImageByteArray(fileName);
        return b;
    }

    public boolean isConnectedWithCM(String address) {
        boolean isConnected = false;

        if (null != mWearableConnectionManager) {
            // getSASocket is dereferenced without a check, so a null socket for this address
            // throws here rather than returning false.
            int link_workType = mWearableConnectionManager.getSASocket(address).getConnectType();
            ArrayList<ScmWearableDevice> connectedDevices = new ArrayList<>();

            // The connect type picks which connected-device list is searched: 2 maps to list 6, 16
            // maps to list 0. Any other value leaves the list empty, so the method returns false.
            if (link_workType == 2) {
                connectedDevices = mWearableConnectionManager.getConnectedDeviceList(6);
            } else if (link_workType == 16) {
                connectedDevices = mWearableConnectionManager.getConnectedDeviceList(0);
            } else if (link_workType == -1) {
                // Link type not known yet: try list 6 first, then list 0, and remember which one holds the device.
                connectedDevices = mWearableConnectionManager.getConnectedDeviceList(6);

                // The type is recorded as 2 before the fallback check, so after this call the
                // socket is never left at -1. It moves to 16 only when list 6 is empty and list 0
                // is not.
                mWearableConnectionManager.getSASocket(address).setConnectType(2);
                // A null list from list 6 skips the fallback entirely and the result stays false.
                // Only a non-null empty list triggers the lookup in list 0.
                if (null !=connectedDevices && connectedDevices.isEmpty()) {
                    connectedDevices = mWearableConnectionManager.getConnectedDeviceList(0);

                    if (null != connectedDevices && !connectedDevices.isEmpty()) {
                        mWearableConnectionManager.getSASocket(address).setConnectType(16);
                    }
                }
            }

            // Addresses are compared with equals against each device's Bluetooth address, so case
            // or format differences count as a mismatch. The loop does not stop at the first hit.
            if (null != connectedDevices && !connectedDevices.isEmpty()) {
                for (ScmWearableDevice connectedDevice : connectedDevices) {
                    if (address.equals(connectedDevice.getBTAddress())) {
                        isConnected = true;
                    }
                }
            }
        } else {
            Log.e(TAG, "isConnectedWithCM() mWearableConnectionManager is null");
        }

        return isConnected;
    }
}
