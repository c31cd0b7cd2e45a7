/*
 * Keeps one shared holder of two host-manager service bindings and answers notification and
 * feature questions about the connected wearable through them. doBindService starts both bindings,
 * and each ServiceConnection stores its interface on connect and clears it and its bound flag on
 * disconnect. Most queries first check their interface for null and fall back to a fixed default,
 * also clearing the matching flag. Feature lookups walk each device's app list and match a feature
 * entry by its id, and isSupportNewSyncConcept lets a value given to setNewNotiSyncConcept take
 * precedence over the looked-up sync feature.
 */
package com.samsung.accessory.saproviders.samessage.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.util.ArrayList;
import java.util.List;

public class SASapNotificationCheckManager {

    private static final String TAG = "GM/NotiCheckManager";
    /**
     * App name passed to getDevicesToSend to ask which devices receive message notifications.
     */
    private static final String MESSAGES_APP_NAME = "messages";
    /**
     * Prefix of the feature keys searched in each AppInfo's feature map; the sub-map under such a
     * key holds the feature id under FEATURE_ID.
     */
    private static final String FEATURE = "feature";
    private static final String FEATURE_ID = "id";
    /**
     * Compared case-insensitively with the watch's one-number support value.
     */
    private static final String ONE_NUMBER_SUPPORT = "SUPPORT";
    public static final String MESSAGING_SYNC_NOTIFICATION = "Messaging/Support/MessageSyncWONotification";
    public static final String MESSAGING_PROTOCOL_VER = "Messaging/ProtocolVer";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SASapNotificationCheckManager instance = null;
    private ICHostManagerInterface mICHostManager;
    private IUHostManagerInterface mIUHostManager;
    private Context mContext;
    /**
     * Set from bindService's result and cleared on unbind, on disconnect and when a query finds
     * mIUHostManager null; with the interface field it decides whether doUHMBindService binds
     * again.
     */
    boolean mIsBound = false;
    boolean mIsCHMBound = false;
    public static final int PONTE_PROTOCOL_VER = 2;
    public static final int WC1_PROTOCOL_VER = 3;

    /**
     * States of the new notification sync concept; NONE means not set explicitly.
     */
    public static final int NEW_NOTISYNC_NONE = -1;
    public static final int NEW_NOTISYNC_DISABLE = 0;
    public static final int NEW_NOTISYNC_ENABLE = 1;
    /**
     * Read by isSupportNewSyncConcept for MESSAGING_SYNC_NOTIFICATION only; stays
     * NEW_NOTISYNC_NONE until setNewNotiSyncConcept is called.
     */
    private int newNotiSyncConcept = NEW_NOTISYNC_NONE;

    private SASapNotificationCheckManager() {
        Log.d(TAG, "calling constructor register listener of Manager");
        mContext = SAProvidersApp.getApplication();
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized SASapNotificationCheckManager getInstance() {
        if (instance == null) {
            instance = new SASapNotificationCheckManager();
        }
        return instance;
    }

    public void doBindService() {
        doUHMBindService();
        doCHMBindService();
    }

    public void doUnbindService() {
        doUHMUnbindService();
        doCHMUnbindService();
    }

    public void doUHMBindService() {
        Intent bindIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        Log.d(TAG, "mIsBound = " + mIsBound);
        // Binds when the flag is false or the interface has not arrived yet; between bindService
        // and onServiceConnected the flag is true while mIUHostManager is still null, so a call in
        // that window binds again.
        if (!mIsBound || mIUHostManager == null) {
            Log.d(TAG, "do IUHostManager bind service");
            // setPackage limits the intent to a service in this app's own package.
            bindIntent.setPackage(mContext.getPackageName());
            // Flags 0 means no BIND_AUTO_CREATE, so the connection is made only while the service
            // is running for some other reason.
            mIsBound = mContext.bindService(bindIntent, mHMServiceConn, 0);
        }
    }

    public void doUHMUnbindService() {
        Log.d(TAG, "IUHostManager unbind called");
        if (mIsBound && mContext != null) {
            try {
                // Cleared before unbinding so the flag ends up false even if unbindService throws.
                mIsBound = false;
                Log.d(TAG, "do IUHostManager unbind");
                mContext.unbindService(mHMServiceConn);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    public void doCHMBindService() {
        Log.d(TAG, "mIsCHMBound = " + mIsCHMBound);
        if (!mIsCHMBound || mICHostManager == null) {
            Log.d(TAG, "do ICHostManager bind service");
            Intent bindIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            bindIntent.setPackage(mContext.getPackageName());
            mIsCHMBound = mContext.bindService(bindIntent, mConnetionHMServiceConn, 0);
        }
    }

    public void doCHMUnbindService() {
        Log.d(TAG, "ICHostManager unbind called");
        if (mIsCHMBound && mContext != null) {
            try {
                mIsCHMBound = false;
                Log.d(TAG, "do ICHostManager unbind");
                mContext.unbindService(mConnetionHMServiceConn);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Returns the inverse of the show-while-using-phone setting; true is also returned when the
     * interface is missing or the remote call fails.
     */
    public boolean getLimitNotificationSetting() {
        boolean showMsgNoti = true;

        if (mIUHostManager == null) {
            Log.e(TAG, "mIUHostManager IS NULL");
            // Marks the binding as lost; doUHMBindService binds whenever the interface is null in
            // any case.
            mIsBound = false;
            return showMsgNoti;
        }

        try {
            showMsgNoti = !mIUHostManager.getShowWhileUsingPhoneSetting(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "LimitNotification [" + showMsgNoti + "]");

        return showMsgNoti;
    }

    /**
     * Returns 0 when notifications are enabled for the connected device, 2 when disabled,
     * and 1 when the host manager is not bound.
     */
    public int getMessageNotificaionEnabled() {
        if (mIUHostManager == null) {
            Log.e(TAG, "mIUHostManager IS NULL");
            mIsBound = false;
            return 1;
        }
        List<String> devicesToSendNoti = null;
        try {
            // Any exception leaves the list null, which leads to the result 2 below.
            devicesToSendNoti = mIUHostManager.getDevicesToSend(MESSAGES_APP_NAME);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // Without a current device the result is 2 even when the device list was fetched.
        String gearId = SAAccessoryConfig.getCurrentConnectedDevice();
        if (gearId == null) {
            Log.i(TAG, "noti disabled, currDevice is null");
            return 2;
        }

        if (devicesToSendNoti != null) {
            for (String devcieId : devicesToSendNoti) {
                // Case-insensitive match, so a listed "ab:cd" matches a current "AB:CD".
                if (devcieId != null && devcieId.equalsIgnoreCase(gearId)) {
                    Log.v(TAG, "noti enabled, devcieId : " + devcieId.hashCode());
                    return 0;
                }
            }

            Log.d(TAG, "currDevice is not found, currDevice : " + gearId.hashCode());
            return 2;
        } else {
            Log.d(TAG, "noti disabled, currDevice : " + gearId.hashCode());
        }
        return 2;
    }

    /**
     * Defaults to true when the interface is missing, no wearable id is found or the remote call
     * fails; otherwise asks for the first connected wearable's setting.
     */
    public boolean getShowWhileWearingGear() {
        boolean bShowWhileWearingGear = true;
        if (mICHostManager == null) {
            Log.e(TAG, "mICHostManager IS NULL");
            mIsCHMBound = false;
            return bShowWhileWearingGear;
        }

        try {
            String deviceId = getGearDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                Log.d(TAG, "deviceId is empty");
            } else {
                bShowWhileWearingGear = mICHostManager.getShowWhileWearingGear(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "bShowWhileWearingGear [" + bShowWhileWearingGear + "]");
        return bShowWhileWearingGear;
    }

    /**
     * True only when a connected wearable id exists and the watch's support value equals SUPPORT
     * ignoring case; the id only gates the remote call and is not passed to it.
     */
    public boolean isOneNumberServiceOn() {
        boolean isOneNumberOn = false;
        if (mICHostManager == null) {
            Log.e(TAG, "mICHostManager IS NULL");
            mIsCHMBound = false;
            return isOneNumberOn;
        }

        try {
            String deviceId = getGearDeviceId();
            if (!(TextUtils.isEmpty(deviceId))) {
                if (ONE_NUMBER_SUPPORT.equalsIgnoreCase(mICHostManager.getWatchOneNumberSupportValue())) {
                    isOneNumberOn = true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "isOneNumberServiceOn [" + isOneNumberOn + "]");
        return isOneNumberOn;
    }

    /**
     * Returns the first connected wearable id, or an empty string when the interface is missing,
     * the call fails, the list is empty or its first entry is null, so callers need only an
     * isEmpty check.
     */
    private String getGearDeviceId() {
        if (mICHostManager == null) {
            return "";
        }

        List<String> deviceIdList = null;
        String deviceId = "";
        try {
            deviceIdList = mICHostManager.getConnectedWearableDeviceID();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (deviceIdList != null && !deviceIdList.isEmpty()) {
            deviceId = deviceIdList.get(0);
        }
        if (deviceId == null) {
            deviceId = "";
        }
        Log.d(TAG, "getDeviceId->" + deviceId.hashCode());
        return deviceId;
    }

    /**
     * Uses the id from SAAccessoryConfig, not getGearDeviceId; any exception yields false.
     */
    public boolean isWatchInitialed() {
        try {
            String deviceId = SAAccessoryConfig.getCurrentConnectedDevice();
            return mICHostManager.isGearInitialed(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Searches the devices that receive message notifications, in list order, for a feature whose
     * id matches appfeatureId ignoring case; defaultValue is returned only when the interface is
     * missing or the device list cannot be fetched.
     */
    public String getAppFeatureWearable(String appfeatureId, String defaultValue) {
        if (mIUHostManager == null) {
            Log.e(TAG, "mIUHostManager IS NULL");
            mIsBound = false;
            return defaultValue;
        }

        String featureString = null;
        List<String> deviceIdList = null;
        try {
            deviceIdList = mIUHostManager.getDevicesToSend(MESSAGES_APP_NAME);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (deviceIdList == null) {
            Log.d(TAG, "Unable to retrieve device list, so return");
            return defaultValue;
        }

        for (String deviceId : deviceIdList) {
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }

            try {
                DeviceInfo deviceInfo = mIUHostManager.getWearableStatus(deviceId);
                if (deviceInfo == null) {
                    continue;
                }

                ArrayList<AppInfo> appInfoList = deviceInfo.getAppInfoList();
                if (appInfoList == null) {
                    continue;
                }

                for (AppInfo appInfo : appInfoList) {
                    String appFeatureId = null;
                    // A key such as "feature3" passes the prefix test; its sub-map holds the id
                    // under "id" and the value under the same key "feature3".
                    for (String key : appInfo.getFeatures().keySet()) {
                        if (key.startsWith(FEATURE)) {
                            appFeatureId = appInfo.getFeatures().
                                    get(key).get(FEATURE_ID);
                            if (appFeatureId.equalsIgnoreCase(appfeatureId)) {
                                featureString = appInfo.getFeatures().
                                        get(key).get(key);
                                break;
                            }
                        }
                    }
                    // Ends the scan of this device's apps; the loop over devices goes on.
                    if (featureString != null) {
                        break;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return featureString;
    }

    /**
     * Same search as getAppFeatureWearable, but over every device from getAllWearableStatus,
     * fetching each device's status again by its id before reading its apps.
     */
    public String getAppSyncFeatureWearable(String appfeatureId, String defaultValue) {
        if (mIUHostManager == null) {
            Log.e(TAG, "mIUHostManager IS NULL");
            mIsBound = false;
            return defaultValue;
        }

        String featureString = null;
        List<DeviceInfo> deviceInfoList = null;
        try {
            deviceInfoList = mIUHostManager.getAllWearableStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (deviceInfoList == null) {
            Log.d(TAG, "Unable to retrieve device list, so return");
            return defaultValue;
        }

        for (DeviceInfo deviceInfoData : deviceInfoList) {
            if (deviceInfoData == null) {
                continue;
            }

            try {
                DeviceInfo deviceInfo = mIUHostManager.getWearableStatus(deviceInfoData.getDeviceID());
                if (deviceInfo == null) {
                    continue;
                }

                ArrayList<AppInfo> appInfoList = deviceInfo.getAppInfoList();
                if (appInfoList == null) {
                    continue;
                }

                for (AppInfo appInfo : appInfoList) {
                    String appFeatureId = null;
                    for (String key : appInfo.getFeatures().keySet()) {
                        if (key.startsWith(FEATURE)) {
                            appFeatureId = appInfo.getFeatures().
                                    get(key).get(FEATURE_ID);
                            if (appFeatureId.equalsIgnoreCase(appfeatureId)) {
                                featureString = appInfo.getFeatures().
                                        get(key).get(key);
                                Log.v(TAG, "getAppFeatureWearable(), appFeatureId = "
                                        + appfeatureId + ", value = " + featureString);
                                break;
                            }
                        }
                    }
                    if (featureString != null) {
                        break;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return featureString;
    }

    /**
     * Parses the feature value as an integer, so "3" with minVer 2 gives true and an empty or null
     * value gives false; when the lookup returns defaultValue the check compares minVer with
     * itself and passes.
     */
    public boolean isSupport(String appFeatureID, int minVer) {
        String verStr = getAppFeatureWearable(appFeatureID, String.valueOf(minVer));
        return (!TextUtils.isEmpty(verStr) && Integer.valueOf(verStr) >= minVer) ? true : false;
    }

    /**
     * Passing NEW_NOTISYNC_NONE returns to using the wearable's feature value.
     */
    public void setNewNotiSyncConcept(int value) {
        this.newNotiSyncConcept = value;
    }

    /**
     * For MESSAGING_SYNC_NOTIFICATION a set value decides; otherwise true only when the value is
     * exactly "1", so minVer acts only as the fallback string, e.g. minVer 1 with no interface
     * gives "1" and true.
     */
    public boolean isSupportNewSyncConcept(String appFeatureID, int minVer) {
        if (appFeatureID.equals(MESSAGING_SYNC_NOTIFICATION)) {
            if (newNotiSyncConcept != NEW_NOTISYNC_NONE) {
                return (newNotiSyncConcept == NEW_NOTISYNC_ENABLE) ? true : false;
            }
        }
        String verStr = getAppSyncFeatureWearable(appFeatureID, String.valueOf(minVer));
        if (verStr == null) {
            return false;
        }
        return verStr.equals("1");
    }


    /**
     * Connection for the ICHostManager binding; onServiceDisconnected clears the interface and the
     * flag so the next doCHMBindService binds again.
     */
    private final ServiceConnection mConnetionHMServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "ICHM::onServiceDisconnected()");
            mICHostManager = null;
            mContext.unbindService(mConnetionHMServiceConn);
            mIsCHMBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "ICHM::onServiceConnected()");
            // asInterface wraps the binder in a proxy, or returns the local object when the
            // service runs in this process.
            mICHostManager = ICHostManagerInterface.Stub.asInterface(service);
        }
    };

    /**
     * Connection for the IUHostManager binding, paired with mIsBound in the same way as the
     * ICHostManager connection.
     */
    private final ServiceConnection mHMServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "IU::onServiceDisconnected()");
            mIUHostManager = null;
            mContext.unbindService(mHMServiceConn);
            mIsBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d(TAG, "IU::onServiceConnected()");
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(binder);
        }
    };
}
