package com.samsung.android.gearoplugin;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import com.samsung.android.gearoplugin.searchable.util.SearchLog;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingByteData;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConditionalComplication;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.aidl.ResultDataAll;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSettings;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Interface to interact with Service for Adapter Requests/Callbacks
 */

public class HostManagerInterface extends BaseHostManagerInterface {

    private static final String TAG;

    private Handler mInstallListener = null;
    private Handler mUninstallListener = null;

    /**
     * Fire-and-forget wrapper: when no service binding exists the request is dropped silently, and
     * a RemoteException is only printed, so callers never learn whether the stub app install was
     * sent.
     */
    public void installStubApp(String deviceID, String AppName, int deviceType) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.installStubApp(deviceID, AppName, deviceType);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null both when the service is unbound and when the remote call fails, so callers
     * must null-check before iterating. The cast assumes the service hands back an ArrayList; any
     * other List implementation would throw ClassCastException here.
     */
    public ArrayList<String> getInstallStubAppList() {
        try {
            if (mIUHostManager != null) {
                return (ArrayList<String>) mIUHostManager.getInstallStubAppList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false for three different cases: the service refused the setting, the service is
     * unbound, or the call failed. Callers cannot tell these apart.
     */
    public boolean settingSyncWithAttribute(int devicetype, String deviceID, String VALUE_ID, String value, String attribute)
    {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSyncWithAttribute(devicetype, deviceID, VALUE_ID, value, attribute);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same contract as settingSyncWithAttribute, but for a list value; false also covers an
     * unbound service or a failed call.
     */
    public boolean settingSync(int devicetype, String deviceID, String VALUE_ID, ArrayList<String> value)
    {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSyncList(devicetype, deviceID, VALUE_ID, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return  false;
    }
    /**
     * Like the other setting getters below, this returns null when the service is unbound or the
     * call fails, so a null result does not mean the watch has no settings.
     */
    public SoundSetting getSoundSetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSoundSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DisplaySetting getDisplaySetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getDisplaySetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AdvancedFeatures getAdvancedFeatures() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAdvancedFeatures();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Accessibility getAccessibility() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAccessibility();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public SamsungKeyboard getSamsungKeyboard() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSamsungKeyboard();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public TTSSettings getTTSSettings() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getTTSSettings();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An unbound service or a failed call reports false, the same as "not supported".
     */
    public boolean isSupport2X3Type() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.isSupport2X3Type();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public AppsSetting getAppsSetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAppsSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public WatchfaceSetting getWatchfaceSetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWatchfaceSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When the service is unbound the message is still written to the local log at error level,
     * whatever loglevel says, so nothing is lost before the binding exists.
     */
    public void eSIMlogging(String loglevel, String tagName, String message) {
        try {
            if (mIUHostManager == null) {
                Log.e(tagName, message);
            } else {
                mIUHostManager.eSIMlogging(loglevel, tagName, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local fallback maps only "info" and "error" to their own levels. Any other string, including
     * "debug" or a typo, goes to debug. A null loglevel makes the switch throw
     * NullPointerException, and the RemoteException catch does not stop it.
     */
    public void searchLogging(String loglevel, String tagName, String message) {
        try {
            if (mIUHostManager == null) {
                switch (loglevel) {
                    case "info":
                        SearchLog.i(tagName, message);
                        break;
                    case "error":
                        SearchLog.e(tagName, message);
                        break;
                    default:
                        SearchLog.d(tagName, message);
                }
            } else {
                mIUHostManager.searchLogging(loglevel, tagName, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setSelectedList(String deviceID, int hiddenList) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setSelectedList(deviceID, hiddenList);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void requestAppsIcon(String deviceID) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.requestAppsIcon(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void syncAppsInfoFromPlugin(String deviceID, int syncRequiredType) {
        Log.i(TAG, "syncAppsInfoFromPlugin deviceID: " + deviceID + " syncRequiredType: " + syncRequiredType);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.syncAppsInfoFromPlugin(deviceID, syncRequiredType);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
  public void cmdSATokenTestMode(String deviceID, int cmdSaTestMode) {
        Log.i(TAG, "cmdSATokenTestMode() command : "+cmdSaTestMode);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.cmdSATokenTestMode(deviceID, cmdSaTestMode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * The null check is outside the try block here, but the behaviour is the same as the other
     * getters: null when unbound or on failure.
     */
    public List<QuickSettingItem> getQuickSetting() {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getQuickSetting();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getSmartManagerCardInfoFromSP(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSmartManagerCardInfoFromSP(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike most setters, this logs an unbound service as an error, so a skipped backup
     * preparation leaves a trace.
     */
    public void prepareNotificationBackup (String deviceID) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.prepareNotificationBackup(deviceID);
            } else {
                Log.e(TAG, "prepareNotificationBackup() - mIUHostManager==null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Register Install application callback interface
     *
     * @param listener instance that will receive Callbacks
     */

    public void setInstallListener(Handler listener) {
        // Stores the handler in mInstallListener, replacing any earlier one; passing null clears
        // it.
        Log.i(TAG, "setInstallListener");
        this.mInstallListener = listener;
    }

    /**
     * Register Uninstall application callback interface
     *
     * @param listener instance that will receive Callbacks
     */

    public void setMultipleUninstallHandler(Handler listener) {
        // Stores the handler in mUninstallListener, replacing any earlier one; passing null clears
        // it.
        Log.i(TAG, "setMultipleUninstallHandler");
        this.mUninstallListener = listener;
    }

    public void requestWatchCMCSetting(String deviceID, int category, String setting) {
        // Logs through the singleton instance rather than this object, so the log line depends on
        // getInstance() and not on this receiver's binding.
        HostManagerInterface.getInstance().HMlogging(TAG, "requestWatchCMCSetting() toValue : " + setting + " mIUHostManager : " + mIUHostManager);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.requestWatchCMCSetting(deviceID, category, setting);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The watch face getters below also catch NullPointerException, so a null coming back from
     * inside the service path ends up as a null return instead of a crash. Callers must still
     * null-check.
     */
    public ArrayList<ClocksSetup> getWatchFaceListWithUpdateInfo(String deviceID) {
        WFLog.d(TAG, "getWatchFaceListWithUpdateInfo");
        try {
            if (mIUHostManager != null) {
                return (ArrayList<ClocksSetup>) mIUHostManager.getWatchFaceListWithUpdateInfo(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ClocksSetup getIdleWatchFace() {
        WFLog.d(TAG, "getIdleWatchFace");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getIdleWatchFace();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ClocksSetup getWatchFace(String deviceId) {
        WFLog.d(TAG, "getWatchFace");
        try {
            if (mIUHostManager != null) {
                // An empty or null deviceId is skipped and returns null without calling the
                // service.
                if (!TextUtils.isEmpty(deviceId))
                    return mIUHostManager.getWatchFace(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ClocksOrderSetup> getWatchFaceOrderList() {
        WFLog.d(TAG, "getWatchFaceOrderList");
        try {
            if (mIUHostManager != null) {
                return (ArrayList<ClocksOrderSetup>) mIUHostManager.getWatchFaceOrderList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ClocksOrderSetup> getHiddenWatchFaceOrderList() {
        WFLog.d(TAG, "getHiddenWatchFaceOrderList");
        try {
            if (mIUHostManager != null) {
                return (ArrayList<ClocksOrderSetup>) mIUHostManager.getHiddenWatchFaceOrderList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<CategoryLists> getWatchFaceCategoryLists() {
        try {
            if (mIUHostManager != null) {
                // The service method is spelled getWatchFacCategoryLists; that name must match the
                // AIDL exactly, so keep it as it stands.
                return (ArrayList<CategoryLists>) mIUHostManager.getWatchFacCategoryLists();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ClockCustomSettingByteData getClockCustomSettingByteData(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getClockCustomSettingByteData(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateDBAndResultXML(ResultDataAll res, String deviceID) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.updateDBAndResultXML(res, deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * deviceID is only logged; the service call takes just the watch face value and ignores which
     * device was passed.
     */
    public void setIdleWatchFaceToGear(String deviceID, String Watch) {
        WFLog.d(TAG, "setIdleWatchFaceToGear " + deviceID + " , " + Watch);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIdleWatchFaceToGear(Watch);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is returned; the request goes out as JSON message type 1004, so the image has to
     * arrive through the JSON reply path. Argument order in toJSON must stay deviceID, Package,
     * Class, Type.
     */
    public void getWFImageByteArray(String deviceID, String Package, String Class, String Type) {
        WFLog.d(TAG, "getWFImageByteArray deviceID = " + deviceID + "   Package = " + Package + "     class = " + Class + "     type = " + Type);
        sendJSONDataFromApp(deviceID, 1004,
                JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GET_WF_REQ, deviceID, Package, Class, Type)
                        .toString());
    }

    /**
     * The TAG parameter shadows the class TAG field, so both the local fallback and the remote
     * call use the caller's tag.
     */
    public void WFlogging(String TAG, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(TAG, message);
            } else {
                mIUHostManager.WFlogging(TAG, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearSAPrefData() {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.clearSAPrefData();
            }
            // This log line runs even when the service is unbound and nothing was cleared, so
            // "ended" does not confirm that data was cleared.
            HostManagerInterface.getInstance().HMlogging(TAG, "clearSAPrefData() ended...");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void requestScreenshotPrepareToGear(String deviceID, String mSelectedWatchFaceId) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestScreenshotPrepareToGear(deviceID, mSelectedWatchFaceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.d(TAG, "requestScreenshotPrepareToGear()::mHostManager is null.");
        }
    }


    /**
     * false is returned both for a real false from the service and when it is unbound or fails.
     */
    public boolean getValue(int command) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getValue(command);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.d(TAG, "getValue()::mHostManager is null.");
        }
        return false;
    }

    /**
     * There is no explicit null check; an unbound service raises NullPointerException, which is
     * caught and printed.
     */
    public void sendSALoginInfo() {
        try {
            mIUHostManager.sendSALoginInfo();
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Catches every Exception, including NullPointerException from an unbound service. resultKeys
     * and resultValues are passed through unchanged; whether they get filled depends on the
     * service, so on any failure they keep whatever they held before.
     */
    public void getContentFeedPromotions(int type, List<String> resultKeys, List<String> resultValues) {
        try {
            mIUHostManager.getContentFeedPromotions(type, resultKeys, resultValues);
        } catch (Exception e) {
            Log.i(TAG, "getContentFeedPromotions: error: ", e);
        }
    }

    public void sendMarkedValueToGear(String deviceID, boolean value, int type) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.sendMarkedValueToGear(deviceID, value, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setRunestoneValueChangeFromGM(boolean value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setRunestoneValueChangeFromGM(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 0 is returned both when unbound and on failure, so it cannot be told apart from a real value
     * of 0.
     */
    public int getDataManagementValue() {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getDataManagementValue();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns an empty string, not null, when unbound or on failure, so callers can display it
     * directly.
     */
    public String getDataManagementLabel() {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getDataManagementLabel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public void setDataManagementValue(boolean value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setDataManagementValue(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From here on, the methods catch Exception broadly, so runtime errors from the call are
     * logged instead of propagating.
     */
    public void cancelRestoreProgressNotification() {
        Log.i(TAG, "cancelRestoreProgressNotification() called -----> ");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.cancelRestoreProgressNotification();
            } else {
                Log.e(TAG, "cancelRestoreProgressNotification() - mIUHostManager == null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in cancelRestoreProgressNotification()", e);
        }
    }

    public void resetOOBEOptimizationData() {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.resetOOBEOptimizationData();
            } else {
                Log.e(TAG, "resetOOBEOptimizationData() - mIUHostManager == null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in resetOOBEOptimizationData() - " + e.getMessage(), e);
        }
    }

    public void getCloudBNRInfoOOBEOptimization() {
        Log.i(TAG, "getCloudBNRInfoOOBEOptimization");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getCloudBNRInfoOOBEOptimization();
            } else {
                Log.e(TAG, "getCloudBNRInfoOOBEOptimization() - mIUHostManager is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in getCloudBNRInfoOOBEOptimization() - " + e.getMessage(), e);
        }
    }

    /**
     * Never returns null. When unbound, on failure, or when the service has no data, it falls back
     * to the map from a freshly built ConditionalComplication, so callers always get a map.
     */
    public HashMap<String, Boolean> getConditionalComplicationTable() {
        WFLog.d(TAG, "getConditionalComplicationTable");
        try {
            if (mIUHostManager != null) {
                ConditionalComplication conditionalComplication = mIUHostManager.getConditionalComplication();
                if (conditionalComplication != null)
                    return conditionalComplication.getConditionalWatchfaceItemHashMap();
            } else {
                WFLog.e(TAG, "getConditionalComplicationTable() - mIUHostManager is null");
            }
        } catch (Exception e) {
            WFLog.e(TAG, "exception in getConditionalComplicationTable() - " + e.getMessage());
        }
        return new ConditionalComplication().getConditionalWatchfaceItemHashMap();
    }

    public void updateSALoggingStatusPrefString(String key, String detectTime) {
        Log.i(TAG, "updateSALoggingStatusPrefString(key: "+key + ", detail: " + detectTime+")");

        try {
            if (mIUHostManager != null) {
                mIUHostManager.updateSALoggingStatusPrefString(key, detectTime);
            } else {
                Log.e(TAG, "updateSALoggingStatusPrefString() - mIUHostManager == null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in updateSALoggingStatusPrefString() - " + e.getMessage(), e);
        }
    }

    public void updateSALoggingStatusPrefLong(String key, long time) {
        Log.i(TAG, "updateSALoggingStatusPrefLong(key: "+key + ", value: " + time+")");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.updateSALoggingStatusPrefLong(key, time);
            } else {
                Log.e(TAG, "updateSALoggingStatusPrefLong() - mIUHostManager == null");
            }
        } catch (Exception e) {
            // The message names the String variant even though this is the long variant; keep that
            // in mind when searching the logs.
            Log.e(TAG, "exception in updateSALoggingStatusPrefString() - " + e.getMessage(), e);
        }
    }

    /**
     * If the service is not bound yet, this queues a callback that calls this same method again
     * after connection, then starts binding. Each call made while unbound queues one more retry.
     */
    public void registerStatusPreferenceWithSamsungAnalytics() {
        Log.i(TAG, "registerStatusPreferenceWithSamsungAnalytics() called -----> ");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.registerStatusPreferenceWithSamsungAnalytics();
            } else {
                Log.e(TAG, "registerStatusPreferenceWithSamsungAnalytics() - mIUHostManager == null");
                // Retry once the service connection is established
                addConnCallbackToQ(new OnConnectedCb() {
                    @Override
                    public void onConnected() {
                        Log.i(TAG, "registerStatusPreferenceWithSamsungAnalytics() - onConnected");
                        registerStatusPreferenceWithSamsungAnalytics();
                    }
                }, 500);
                // init comes after the callback is queued, so a connection that completes quickly
                // still finds the retry in the queue.
                init(HostManagerApplication.getAppContext());
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in registerStatusPreferenceWithSamsungAnalytics() - " + e.getMessage(), e);
        }
    }

    /**
     * false is returned when unbound or on failure, so the loading UI is treated as not needed in
     * those cases.
     */
    public boolean isLoadingUiForResourceSync() {
        WFLog.d(TAG, "isLoadingUiForResourceSync() called -----> ");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.isLoadingUiForResourceSync();
            } else {
                WFLog.e(TAG, "isLoadingUiForResourceSync() - mIUHostManager == null");
            }
        } catch (Exception e) {
            WFLog.e(TAG, "exception in isLoadingUiForResourceSync() - " + e.getMessage());
        }
        return false;
    }

    public void requestGearLog() {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.requestGearLog();
            } else {
                WFLog.e(TAG, "requestGearLog() - mIUHostManager == null");
            }
        } catch (Exception e) {
            WFLog.e(TAG, "exception in requestGearLog() - " + e.getMessage());
        }
    }
}
