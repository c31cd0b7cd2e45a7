/*
 * Handles JSON replies that a connected wearable sends about its battery usage, battery card,
 * smart manager status and package size, plus the initial settings sync. onDataAvailable first
 * reopens the shared preferences in the encryption context, then dispatches on the message id to
 * one private handler per message. Each data handler looks up the device's status manager, parses
 * the reply fields, and does its caching and forwarding only when that manager reports a non-null
 * wearable status. Parsed results go to ICHostManager, FmmDataWatcher, PluginInterfaceManager or
 * AODGearBatteryManager, and some values are also cached in the sp preferences. The sp field is
 * shared state: every incoming message reassigns it, the handlers write to it, and
 * onWearableDisconnected later resets its stored time.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageAppInfo;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.common.PluginInterfaceManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.fmm.FmmDataWatcher;
import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.AODGearBatteryManager;
import com.samsung.android.hostmanager.service.ICHostManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton receiver registered through the JSONReceiver2 message map; all of its work happens in
 * callbacks from the base class.
 */
public class BatteryStateJSONReceiver extends JSONReceiver2 {
    public static final String TAG = "BatteryStateJSONReceiver";
    /**
     * Declared as the base type, so getInstance casts it back; the cast holds because getInstance
     * is the only place that assigns it.
     */
    private static JSONReceiver2 instance = null;
    /**
     * Stays null until the first message reaches onDataAvailable, so any code reading it must
     * handle null before that point.
     */
    public SharedPreferences sp;

    /**
     * Creates the instance lazily on the first call, and every later call returns that same
     * object.
     */
    public static BatteryStateJSONReceiver getInstance() {
        if (instance == null) {
            instance = new BatteryStateJSONReceiver();
        }
        return (BatteryStateJSONReceiver) instance;
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        WorkType workType = WorkType.CURRENT_THREAD;
        mMessageMap.put(HMMessage.MGR_WEARABLE_BATTERY_USAGE_RES.getMsgId(), workType);
        mMessageMap.put(HMMessage.MGR_WEARABLE_PACKAGE_SIZE_RES.getMsgId(), workType);
        mMessageMap.put(HMMessage.MGR_WEARABLE_CARD_BATTERY_RES.getMsgId(), workType);
        mMessageMap.put(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES.getMsgId(), workType);
        mMessageMap.put(HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId(), workType);

        return mMessageMap;
    }

    @Override
    public void onWearableConnected(String deviceID) {

    }

    @Override
    public void onDataAvailable(String deviceID, String msgId, String appId, JSONObject jsResp) {
        Context ctx = HMApplication.getAppContext();
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(ctx);
        // Reopened on every message, so the handlers below always write through the preferences of
        // the encryption context.
        sp = encryptionContext.getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
        if (msgId.equals(HMMessage.MGR_WEARABLE_BATTERY_USAGE_RES.getMsgId())) {
            getWearableBatteryUsageStatus(jsResp, deviceID);
        } else if (msgId.equals(HMMessage.MGR_WEARABLE_CARD_BATTERY_RES.getMsgId())) {
            getBatteryCardUsage(jsResp, deviceID);
        } else if (msgId.equals(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES.getMsgId())) {
            getWearableSmartManagerStatus(jsResp, deviceID);
        } else if (msgId.equals(HMMessage.MGR_WEARABLE_BATTERY_STATE_IND.getMsgId())) {
            AODGearBatteryManager.getInstance().sendWearableBatteryState(jsResp);
        } else if (msgId.equals(HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId())) {
            // The sync reply is used only as a trigger: when the feature is supported, the phone's
            // own current battery status is sent on, and the reply body is not read.
            if (AODGearBatteryManager.getInstance().isSupportFeature()) {
                Intent mTestIntent = null;
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // A null receiver just returns the current sticky battery intent
                mTestIntent = HMApplication.getAppContext().registerReceiver(null,filter);
                // Falls back to BATTERY_STATUS_UNKNOWN when the sticky intent has no status extra.
                int status = mTestIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                AODGearBatteryManager.getInstance().checkAndSendBatteryState(HMApplication.getAppContext(), status);
            }
        } else if (msgId.equals(HMMessage.MGR_WEARABLE_PACKAGE_SIZE_RES.getMsgId())) {
            Log.d(TAG, "received MGR_WEARABLE_PACKAGE_SIZE_RES");
            onWearablePackageSizeApp(jsResp, deviceID);
        }
    }

    /**
     * Reads the package name and size from a package size reply and forwards both as text to
     * ICHostManager.
     */
    private void onWearablePackageSizeApp(JSONObject jsResp, String deviceID) {
        HMLog.i(TAG, "getWearablePackageSizeApp() starts...");
        DeviceInfo wearableDeviceInfo = null;
        IStatusManager mStatusMgr = null;
        try {
            // An unsupported device is only logged, which leaves mStatusMgr null so the forward
            // below is skipped.
            mStatusMgr = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e1) {
            e1.printStackTrace();
        }
        if (mStatusMgr != null) {
            wearableDeviceInfo = mStatusMgr.getWearableStatus();
        }

        Log.d(TAG, "getWearablePackageSizeApp():: deviceID = " + deviceID);
        // String.valueOf turns numbers and strings alike into text, and a null result becomes the
        // text "null".
        String packageName = String.valueOf(JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_PACKAGE_SIZE_RES, jsResp, "package_name"));
        String packageSize = String.valueOf(JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_PACKAGE_SIZE_RES, jsResp, "package_size"));
        Log.d(TAG, "getWearablePackageSizeApp():: packageName = " + packageName);
        Log.d(TAG, "getWearablePackageSizeApp():: packageSize = " + packageSize);
        // Values are parsed and logged either way, but they are forwarded only when the wearable
        // status is known.
        if (wearableDeviceInfo != null) {
            ICHostManager.getInstance().onWearablePackageSizeApp(packageName, packageSize);
        } else {
            Log.d(TAG, "getWearablePackageSizeApp() wearableDeviceInfo is null");
        }
    }


    @Override
    public void onWearableDisconnected(String deviceID, int peerAgentNum) {
        Log.d(TAG, "onWearableDisconnected");
        // sp is null if no message has arrived since start-up, and then nothing is written.
        if (sp != null) {
            SharedPreferences.Editor sE = sp.edit();
            sE.putLong("time", -1);
            sE.apply();
        }
    }

    /**
     * Parses a battery usage reply into overall figures plus a per-app list, updates the FMM
     * battery level, caches the overall figures and sends a WearableBatteryUsageInfo to
     * ICHostManager.
     */
    private void getWearableBatteryUsageStatus(JSONObject jsResp, String deviceID) {
        HMLog.i(TAG, "getWearableBatteryUsageStatus() starts...");
        DeviceInfo wearableDeviceInfo = null;
        // Used only in the log below.
        String packageName = ICHostManager.getInstance()
                .getPackageNameByDeviceID(deviceID);
        IStatusManager mStatusMgr = null;
        try {
            mStatusMgr = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e1) {
            e1.printStackTrace();
        }
        if (mStatusMgr != null) {
            wearableDeviceInfo = mStatusMgr.getWearableStatus();
        }

        Log.d(TAG, "getWearableBatteryUsageStatus():: deviceID = " + deviceID);
        Log.d(TAG, "getWearableBatteryUsageStatus():: packageName = " + packageName);

        String batteryLevel = String.valueOf(JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_BATTERY_USAGE_RES, jsResp, "batterylevel"));
        String chargingMode = String.valueOf(JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_BATTERY_USAGE_RES, jsResp, "chargingmode"));
        // parseInt throws NumberFormatException, which is not caught here, when the text form of
        // remainingtime or usedtime is not an integer, and the method then ends before anything is
        // sent.
        int remTime = Integer.parseInt(String.valueOf(JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_BATTERY_USAGE_RES, jsResp, "remainingtime")));
        int usage_time = Integer.parseInt(String.valueOf(JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_BATTERY_USAGE_RES, jsResp, "usedtime")));
        // remainingtime_ups is optional: when fromJSON yields null, psmRemainTime stays -1, and
        // otherwise it is parsed like the other times.
        Object psmRemainTime_obj = JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_BATTERY_USAGE_RES, jsResp, "remainingtime_ups");
        int psmRemainTime = -1;
        if (psmRemainTime_obj != null) {
            psmRemainTime = Integer.parseInt(String.valueOf(psmRemainTime_obj));
        }

        // The cast requires the "apps" value to be a JSONArray, and its length sets both the loop
        // bound and numOfApps in the result.
        JSONArray jsarray = (JSONArray) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_BATTERY_USAGE_RES, jsResp, "apps");
        int numOfApps = jsarray.length();

        Log.d(TAG, "getWearableBatteryUsageStatus():: battery level = " + batteryLevel);
        Log.d(TAG, "getWearableBatteryUsageStatus():: Charging Mode = " + chargingMode);
        Log.d(TAG, "getWearableBatteryUsageStatus():: Remain Time = " + remTime);
        Log.d(TAG, "getWearableBatteryUsageStatus():: Usage Time = " + usage_time);
        Log.d(TAG, "getWearableBatteryUsageStatus():: psmRemainTime = " + psmRemainTime);
        Log.d(TAG, "getWearableBatteryUsageStatus() Num of Apps = " + numOfApps);
        // Runs before the device status check, so the FMM watcher is updated even when the rest of
        // the reply is dropped. A non-numeric level such as "n/a" skips only this update.
        try {
            FmmDataWatcher.getInstance(HMApplication.getAppContext()).onBatteryLevelChange(deviceID, Integer.parseInt(batteryLevel));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (wearableDeviceInfo != null) {
            ArrayList<WearableBatteryUsageAppInfo> wearableBatteryUsageAppInfos = new ArrayList<>();
            for (int i = 0; i < numOfApps; ++i) {
                // If reading element i fails, this empty object remains, so every field below
                // takes its default (null strings, ratio 0) and the app is still added.
                JSONObject wearableJsObj = new JSONObject();
                try {
                    wearableJsObj = (JSONObject) jsarray.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String appName = null;
                // Each key is read in its own try, so one missing key leaves only that field at
                // its default while the others are still filled.
                try {
                    appName = wearableJsObj.getString("app_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String packageNamefromWearable = null;
                try {
                    packageNamefromWearable = wearableJsObj.getString("package_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String appIcon = null;
                try {
                    appIcon = wearableJsObj.getString("app_icon");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int appRatio = 0;
                try {
                    appRatio = wearableJsObj.getInt("ratio");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WearableBatteryUsageAppInfo wearableBatteryUsageAppInfo = new WearableBatteryUsageAppInfo();
                wearableBatteryUsageAppInfo.appName = appName;
                wearableBatteryUsageAppInfo.packageName = packageNamefromWearable;
                wearableBatteryUsageAppInfo.appIcon = appIcon;
                wearableBatteryUsageAppInfo.appRatio = appRatio;
                wearableBatteryUsageAppInfos.add(wearableBatteryUsageAppInfo);
                Log.d(TAG, "getWearableBatteryUsageStatus():: appName = " + appName);
                Log.d(TAG, "getWearableBatteryUsageStatus():: packageName = " + packageNamefromWearable);
                Log.d(TAG, "getWearableBatteryUsageStatus():: appIcon = " + appIcon);
                Log.d(TAG, "getWearableBatteryUsageStatus():: appRatio = " + appRatio);
            }

            // Only the battery level, charging mode and remaining time are cached here. "time" is
            // not touched, so it keeps whatever the smart manager handler or a disconnect last
            // wrote.
            if (sp != null) {
                SharedPreferences.Editor sE = sp.edit();
                sE.putString("battery", batteryLevel);
                sE.putString("charging", chargingMode);
                sE.putInt("remtime", remTime);
                sE.apply();
            } else {
                Log.d(TAG, " mSmartManagerSetupHandler SP is null");
            }

            // The list keeps the order of the "apps" array, and numOfApps always equals its size
            // because every iteration adds one entry.
            WearableBatteryUsageInfo wearableBatteryUsageInfo = new WearableBatteryUsageInfo(deviceID,
                    batteryLevel, chargingMode, remTime, usage_time, psmRemainTime, numOfApps,
                    wearableBatteryUsageAppInfos);

            ICHostManager.getInstance().onWearableBatteryUsageInfo(wearableBatteryUsageInfo);
        } else {
            Log.d(TAG, "getWearableBatteryUsageStatus() wearableDeviceInfo is null");
        }
    }

    /**
     * Handles a battery card reply: it reports the level to the plugin manager, sends a
     * BatteryCardBatteryInformation to ICHostManager and updates the FMM battery level.
     */
    private void getBatteryCardUsage(JSONObject jsResp, String deviceID) {
        HMLog.i(TAG, "getBatteryCardUsage() starts..");
        DeviceInfo wearableDeviceInfo = null;
        // Used only in the log below.
        String packageName = ICHostManager.getInstance()
                .getPackageNameByDeviceID(deviceID);
        IStatusManager mStatusMgr = null;
        try {
            mStatusMgr = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e1) {
            e1.printStackTrace();
        }

        if (mStatusMgr != null) {
            wearableDeviceInfo = mStatusMgr.getWearableStatus();
        }

        Log.d(TAG, "getBatteryCardUsage():: deviceID = " + deviceID);
        Log.d(TAG, "getBatteryCardUsage():: packageName = " + packageName);

        if (wearableDeviceInfo != null) {
            // Unlike the battery usage handler, this one parses only after the status check, and
            // it casts directly. battery_level must therefore be a String, and the two numeric
            // fields must be Integers or the cast throws ClassCastException.
            String batteryLevel = (String) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_CARD_BATTERY_RES, jsResp, "battery_level");
            int batteryCharge = (Integer) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_CARD_BATTERY_RES, jsResp, "battery_charge");
            int remainingTime = (Integer) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_CARD_BATTERY_RES, jsResp, "remaining_time");
            // The level is sent to the plugin with status "success" before ICHostManager is
            // notified, with the level text passed through unchanged.
            PluginInterfaceManager.getInstance().sendResponseAction(
                    "action_battery_level", deviceID, "success", batteryLevel);

            Log.d(TAG, "getBatteryCardUsage():: battery level = " + batteryLevel);
            Log.d(TAG, "getBatteryCardUsage():: Charging Mode = " + batteryCharge);
            Log.d(TAG, "getBatteryCardUsage():: Remain Time = " + remainingTime);

            BatteryCardBatteryInformation batteryCardInfo = new BatteryCardBatteryInformation(batteryLevel, batteryCharge, remainingTime);

            ICHostManager.getInstance().onBatteryCardBatteryUsageInfo(batteryCardInfo);
            // The FMM update comes last here, so a non-numeric level skips only this step after
            // both notifications have already gone out.
            try {
                FmmDataWatcher.getInstance(HMApplication.getAppContext()).onBatteryLevelChange(deviceID, Integer.parseInt(batteryLevel));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "getBatteryCardUsage() wearableDeviceInfo is null");
        }
    }

    /**
     * Handles a smart manager reply with battery, storage and RAM figures. It updates the FMM
     * battery level, caches every figure with a timestamp in sp and sends a
     * WearableSmartManagerInfo to ICHostManager.
     */
    private void getWearableSmartManagerStatus(JSONObject jsResp, String deviceID) {
        HMLog.i(TAG, "getWearableSmartManagerStatus() starts...");
        DeviceInfo wearableDeviceInfo = null;
        // Used only in the log below.
        String packageName = ICHostManager.getInstance()
                .getPackageNameByDeviceID(deviceID);
        IStatusManager mStatusMgr = null;
        try {
            mStatusMgr = ManagerUtils.getStatusManager(deviceID);
        } catch (DeviceNotSupportedException e1) {
            e1.printStackTrace();
        }

        if (mStatusMgr != null) {
            wearableDeviceInfo = mStatusMgr.getWearableStatus();
        }

        Log.d(TAG, "getWearableSmartManagerStatus():: deviceID = " + deviceID);
        Log.d(TAG, "getWearableSmartManagerStatus():: packageName = " + packageName);

        if (wearableDeviceInfo != null) {
            String batteryLevel = (String) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES, jsResp, "battery_level");
            // battery_charge is optional and may arrive as any type whose text is an integer. When
            // fromJSON yields null it defaults to 0, and text such as "1" parses to 1.
            Object batteryCharge_obj = JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES, jsResp, "battery_charge");
            int batteryCharge = 0;
            if (batteryCharge_obj != null) {
                batteryCharge = Integer.parseInt(String.valueOf(batteryCharge_obj));
            }
            // Unlike battery_charge, these values are cast directly: remaining_time and the RAM
            // figures must be Integers, and the storage figures must be Strings.
            int remainingTime = (Integer) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES, jsResp, "remaining_time");
            String storage_total = (String) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES, jsResp, "storage_total");
            String storage_used = (String) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES, jsResp, "storage_used");
            String storage_remain = (String) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES, jsResp, "storage_remain");
            int ram_total = (Integer) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES, jsResp, "ram_total");
            int ram_used = (Integer) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES, jsResp, "ram_used");
            int ram_remain = (Integer) JSONUtil.fromJSON(HMMessage.MGR_WEARABLE_SMART_MANAGER_RES, jsResp, "ram_remain");

            Log.d(TAG, "getWearableSmartManagerStatus():: Battery Level = " + batteryLevel);
            Log.d(TAG, "getWearableSmartManagerStatus():: Battery Charge = " + batteryCharge);
            Log.d(TAG, "getWearableSmartManagerStatus():: Remain Time = " + remainingTime);
            Log.d(TAG, "getWearableSmartManagerStatus():: Storage Total = " + storage_total);
            Log.d(TAG, "getWearableSmartManagerStatus():: Storage Used = " + storage_used);
            Log.d(TAG, "getWearableSmartManagerStatus():: Storage Remain = " + storage_remain);
            Log.d(TAG, "getWearableSmartManagerStatus():: Ram Total = " + ram_total);
            Log.d(TAG, "getWearableSmartManagerStatus():: Ram Used = " + ram_used);
            Log.d(TAG, "getWearableSmartManagerStatus():: Ram Remain = " + ram_remain);
            // A non-numeric level is caught here, so the caching and the ICHostManager
            // notification below still happen.
            try {
                FmmDataWatcher.getInstance(HMApplication.getAppContext()).onBatteryLevelChange(deviceID, Integer.parseInt(batteryLevel));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (sp != null) {
                SharedPreferences.Editor sE = sp.edit();
                sE.putString("battery", batteryLevel);
                // Stored as text to share the "charging" key with the battery usage handler, which
                // stores its charging mode as a String. For example, a charge of 1 becomes "1".
                sE.putString("charging", Integer.toString(batteryCharge));
                sE.putInt("remtime", remainingTime);
                sE.putString("storageused", storage_used);
                sE.putString("storagetotal", storage_total);
                sE.putString("storagefree", storage_remain);
                sE.putInt("ramtotal", ram_total);
                sE.putInt("ramused", ram_used);
                sE.putInt("ramfree", ram_remain);
                // Holds the time of the last cached smart manager reply. onWearableDisconnected
                // overwrites it with -1.
                sE.putLong("time", System.currentTimeMillis());
                sE.apply();
            } else {
                Log.d(TAG, " mSmartManagerSetupHandler SP is null");
            }
            // The arguments follow the order of the parsed fields, so adding a field means
            // changing this constructor call as well.
            WearableSmartManagerInfo wearableSmartManagerInfo = new WearableSmartManagerInfo(deviceID,
                    batteryLevel, batteryCharge, remainingTime, storage_total, storage_used, storage_remain,
                    ram_total, ram_used, ram_remain);

            ICHostManager.getInstance().onWearableSmartManagerInfo(wearableSmartManagerInfo);
        } else {
            Log.d(TAG, "getWearableSmartManagerStatus() wearableDeviceInfo is null");
        }
    }
}
