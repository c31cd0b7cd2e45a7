/*
 * Wraps a bound host-manager AIDL service and exposes its notification settings, app lookups and
 * block actions as plain calls. The constructor starts an asynchronous bind. The service object is
 * set only in onServiceConnected and is cleared on disconnect or unbind. Each query first checks
 * for that object; when it is absent the call asks to bind again and returns a default at once, so
 * calls made right after construction get defaults rather than service answers. Remote failures
 * are logged and replaced by the same defaults, and getInstance() hands out one shared instance
 * built from NotificationData's context.
 */
package com.samsung.accessory.goproviders.sanotificationservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.hostmanager.aidl.NSHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.List;

public class HMinterface {

    private Context mContext;
    /**
     * Non-null only between onServiceConnected and either a disconnect or unbindHostManager();
     * every service call checks it before use.
     */
    private NSHostManagerInterface mNSInterface = null;
    /**
     * Non-null from the start of a bind until unbindHostManager(), and it guards bindHostManager()
     * against binding twice.
     */
    private ServiceConnection mHMServiceConn;
    private static final String TAG = "HMinterface";
    private static HMinterface mInstance = null;

    /**
     * A new connection object is made for each bind, so a bind after unbindHostManager() registers
     * a fresh one.
     */
    private ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                NSLog.d(TAG, "HostManager :: onServiceConnected()");
                mNSInterface = NSHostManagerInterface.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                NSLog.d(TAG, "HostManager :: onServiceDisconnected()");
                mNSInterface = null;
            }
        };
    }

    public HMinterface(Context context) {
        mContext = context;
        bindHostManager();
    }

    /**
     * Lazily builds the shared instance with NotificationData's context. It is synchronized so
     * that concurrent first calls create and bind only one instance; the public constructor can
     * still make separate ones.
     */
    public static synchronized HMinterface getInstance() {
        if (mInstance == null) {
            mInstance = new HMinterface(NotificationData.getInstance().getContext());
        }
        return mInstance;
    }

    /**
     * True once the bind has completed, until the service disconnects or is unbound.
     */
    public boolean isServiceConnected() {
        return (mNSInterface == null) ? false : true;
    }

    public void unbindHostManager() {
        if (mHMServiceConn != null && mContext != null) {
            // Clearing both fields lets a later bindHostManager() bind anew, and until then every
            // call falls back to its default.
            mContext.unbindService(mHMServiceConn);
            mHMServiceConn = null;
            mNSInterface = null;
        }
    }

    public void bindHostManager() {

        if (mContext == null) {
            NSLog.e(TAG, "bindHostManager", "context is null");
            return;
        }
        // After onServiceDisconnected the connection object is kept, so this returns early and no
        // second bind is requested while the first binding is still registered.
        if (mHMServiceConn != null) {
            NSLog.d(TAG, "bindHostManager", "already service connected");
            return;
        }
        mHMServiceConn = createServiceConnection();
        Intent it = new Intent("com.samsung.android.hostmanager.service.NSHostManager");
        it.putExtra("binderName", "com.samsung.android.hostmanager.service.NSHostManager");
        // The intent is limited to this app's own package, so only a service declared there can
        // answer the action.
        it.setPackage(mContext.getPackageName());
        // BIND_AUTO_CREATE creates the service if needed, and BIND_WAIVE_PRIORITY keeps the
        // binding from raising the service's process priority. The result arrives later in
        // onServiceConnected.
        mContext.bindService(it, mHMServiceConn, Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns the entry for deviceID from the app's notification info list. It returns null when
     * unbound, when no entry matches, or on any exception, including an entry whose device id is
     * null.
     */
    public NotificationInfo getDeviceNotificationLevel(String deviceID,
                                                        int userId, String packageName, int source_type) {
        try {
            if (mNSInterface == null) {
                NSLog.e(TAG, "getDeviceNotificationLevel", "HM Binding interface object is null");
                bindHostManager();
                return null;
            } else {
                List<NotificationInfo> notiInfoList = mNSInterface.getNotificationInfo(userId, packageName, source_type);
                if (notiInfoList != null && notiInfoList.size() > 0) {
                    for (int i = 0; i < notiInfoList.size(); i++) {
                        NotificationInfo notiInfoObject = notiInfoList.get(i);
                        if (notiInfoObject.getDeviceId().equals(deviceID)) {
                            return notiInfoObject;
                        }
                    }
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getDeviceNotificationLevel", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when unbound or on any error, so a missing service reads as notifications off.
     */
    public boolean isNotificationEnabled(String deviceId, int userId, String packageName, int notiType) {
        NSLog.d(TAG, "isNotificationEnabled", "packageName: " + packageName);
        boolean ret = false;
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "isNotificationEnabled", "HM Binding interface object is null");
                bindHostManager();
            } else {
                ret = mNSInterface.isNotificationEnabled(deviceId, userId, packageName, notiType);
            }
        } catch (Exception e) {
            NSLog.e(TAG, "isNotificationEnabled", e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Passes the service's list through unchanged; null means unbound, an error, or a null reply
     * from the service.
     */
    public java.util.List<com.samsung.android.hostmanager.aidl.NotificationInfo> getAppNotificationLevel(int userId, String packageName, int source_type) {
        NSLog.d(TAG, "getAppNotificationLevel", "packageName: " + packageName + ", sourceType: "
                + source_type);
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "getAppNotificationLevel", "HM Binding interface object is null");
                bindHostManager();
                return null;
            } else {
                List<NotificationInfo> stringlist = mNSInterface.getNotificationInfo(userId, packageName, source_type);
                return stringlist;
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getAppNotificationLevel", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * In ultra power saving mode the result is true without asking the service; otherwise it still
     * defaults to true when unbound or on error.
     */
    public boolean getShowOnlyWhileWearing() {
        boolean ret = true;
        if (CommonUtils.isUltraPowerSavingMode()) {
            NSLog.d(TAG, "getShowOnlyWhileWearing", "UPSM mode");
            ret = true;
        } else {
            try {
                if (mNSInterface == null) {
                    NSLog.w(TAG, "getShowOnlyWhileWearing", "HM Binding interface object is null");
                    bindHostManager();
                    return ret;
                } else {
                    ret = mNSInterface.getShowOnlyWhileWearing(getConnectedDeviceID());
                }
            } catch (Exception e) {
                NSLog.e(TAG, "getShowOnlyWhileWearing", e.getMessage());
                e.printStackTrace();
            }
            NSLog.d(TAG, "getShowOnlyWhileWearing", "result: " + ret);
        }
        return ret;
    }

    /**
     * True only if notifications are on and the turn-on-screen flag is set; for example, isOn
     * false gives false whatever the flag says. Being unbound, or a failed call that includes a
     * null settings object, leaves the default true.
     */
    public boolean getTurnOnScreen() {
        boolean ret = true;
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "getTurnOnScreen", "HM Binding interface object is null");
                bindHostManager();
                return ret;
            } else {
                NotificationSettings ns = mNSInterface.getNotificationSettings(getConnectedDeviceID());
                ret = ns.isOn() && ns.getTurnOnScreen();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getTurnOnScreen", e.getMessage());
            e.printStackTrace();
        }
        NSLog.d(TAG, "getTurnOnScreen", "result: " + ret);
        return ret;
    }

    /**
     * Follows the same rule as getTurnOnScreen but reads the show-while-using-phone flag, again
     * with true as the default.
     */
    public boolean getShowWhileUsingPhone() {
        boolean ret = true;
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "getShowWhileUsingPhone", "HM Binding interface object is null");
                bindHostManager();
                return ret;
            } else {
                NotificationSettings ns = mNSInterface.getNotificationSettings(getConnectedDeviceID());
                ret = ns.isOn() && ns.getShowWhileUsingPhone();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getShowWhileUsingPhone", e.getMessage());
            e.printStackTrace();
        }
        NSLog.d(TAG, "getShowWhileUsingPhone", "result: " + ret);
        return ret;
    }

    /**
     * Both isOn and the mute flag must be set; being unbound or any error gives false.
     */
    public boolean isMuteConnectedPhone() {
        boolean ret = false;
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "isMuteConnectedPhone", "HM Binding interface object is null");
                bindHostManager();
                return ret;
            } else {
                NotificationSettings ns = mNSInterface.getNotificationSettings(getConnectedDeviceID());
                ret = ns.isOn() && ns.getMuteConnectedPhone();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "isMuteConnectedPhone:",e.getMessage());
            e.printStackTrace();
        }
        NSLog.d(TAG, "isMuteConnectedPhone", "result: " + ret);
        return ret;
    }

    /**
     * Reads the same flags as getShowWhileUsingPhone but defaults to false, so the two differ only
     * when the service can't answer.
     */
    public boolean isShowWhileUsingPhone() {
        boolean ret = false;
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "isShowWhileUsingPhone", "HM Binding interface object is null");
                bindHostManager();
                return ret;
            } else {
                NotificationSettings ns = mNSInterface.getNotificationSettings(getConnectedDeviceID());
                ret = ns.isOn() && ns.getShowWhileUsingPhone();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "isShowWhileUsingPhone",e.getMessage());
            e.printStackTrace();
        }
        NSLog.d(TAG, "isShowWhileUsingPhone", "result: " + ret);
        return ret;
    }

    /**
     * Returns an empty string, not null, when unbound or after a RemoteException; other exceptions
     * are not caught here.
     */
    public String getPackageNameFromAppID(int appID) {
        String ret = "";
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "HM Binding interface object is null");
                bindHostManager();
            } else {
                ret = mNSInterface.getPackageName(getConnectedDeviceID(), appID);
            }
        } catch (RemoteException e) {
            Log.w(TAG, "getPackageNameFromAppID: ", e);
        }
        return ret;
    }

    /**
     * Returns false when unbound or on RemoteException, the same answer as a list not yet created.
     */
    public boolean isListCreated(String deviceId) {
        boolean ret = false;
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "HM Binding interface object is null");
                bindHostManager();
            } else {
                ret = mNSInterface.isListCreated(deviceId);
            }
        } catch (RemoteException e) {
            Log.w(TAG, "isListCreated: ", e);
        }
        return ret;
    }

    /**
     * Returns the first id in the service's list of connected wearables; for example, two
     * connected devices give the first one. It returns null when unbound, on error, or when the
     * list is null or empty.
     */
    public String getConnectedDeviceID() {
        List<String> returnID = null;
        String connectedId = null;
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "HM Binding interface object is null");
                bindHostManager();
            } else {
                returnID = mNSInterface.getConnectedWearableDeviceID();
            }
        } catch (RemoteException e) {
            Log.w(TAG, "getConnectedDeviceID: ", e);
        }
        if (returnID != null && !returnID.isEmpty()) {
            connectedId = returnID.get(0);
        }
        return connectedId;
    }

    /**
     * The lookup is scoped to the first connected device; it returns null when unbound or on
     * RemoteException.
     */
    public NotificationApp getNotificationAppByAppId(int appId) {
        NotificationApp ret = null;
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "HM Binding interface object is null");
                bindHostManager();
            } else {
                ret = mNSInterface.getNotificationAppByAppId(getConnectedDeviceID(), appId);
            }
        } catch (RemoteException e) {
            Log.w(TAG, "getNotificationAppByAppId: ", e);
        }
        return ret;
    }

    public NotificationApp getNotificationApp(String deviceId, String packageName, int userId) {
        NotificationApp ret = null;
        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "HM Binding interface object is null");
                bindHostManager();
            } else {
                ret = mNSInterface.getNotificationApp(deviceId, packageName, userId);
            }
        } catch (RemoteException e) {
            Log.w(TAG, "getNotificationAppByAppId: ", e);
        }
        return ret;
    }

    /**
     * The device is looked up first, so when unbound that lookup already asks to bind and this
     * returns false through the empty-id branch. A true result only means setAppMarked returned
     * without a RemoteException.
     */
    public boolean changeAppBlockState(int appId, boolean newState) {
        boolean ret = false;
        NSLog.d(TAG, "blockApp : " + appId);
        String connectedDeviceID = getConnectedDeviceID();
        if (connectedDeviceID != null && !connectedDeviceID.isEmpty()) {
            try {
                if (mNSInterface == null) {
                    NSLog.w(TAG, "HM Binding interface object is null");
                    bindHostManager();
                } else {
                    mNSInterface.setAppMarked(connectedDeviceID, -1, appId, newState, 3);
                    ret = true;
                }
            } catch (RemoteException e) {
                Log.w(TAG, "changeAppBlockState: ", e);
                NSLog.d(TAG, "blockApp - RemoteException");
            }
        } else {
            NSLog.e(TAG, "blockApp : connectedDeviceId is empty");
        }
        return ret;
    }

    /**
     * Passes false as the new state to changeAppBlockState, which needs a connected device and a
     * bound service to report success.
     */
    public boolean blockApp(int appId) {
        return changeAppBlockState(appId, false);
    }

    public boolean blockGearApp(String packageName) {
        return changeGearAppBlockState(packageName, false);
    }

    /**
     * Unlike changeAppBlockState, the result is the service's own return value and not just the
     * absence of an error.
     */
    private boolean changeGearAppBlockState(String packageName, boolean newState) {
        boolean ret = false;
        NSLog.d(TAG, "changeGearAppBlockState : " + packageName);
        String connectedDeviceID = getConnectedDeviceID();
        if (connectedDeviceID != null && !connectedDeviceID.isEmpty()) {
            try {
                if (mNSInterface == null) {
                    NSLog.w(TAG, "HM Binding interface object is null");
                    bindHostManager();
                } else {
                    ret = mNSInterface.setNotificationGearAppMarked(connectedDeviceID, packageName, newState);
                }
            } catch (RemoteException e) {
                Log.w(TAG, "changeGearAppBlockState: ", e);
            }
        } else {
            NSLog.e(TAG, "blockGearApp : connectedDeviceId is empty");
        }
        return ret;
    }

    /**
     * Gives a three-way result: -1 when no device is connected, when unbound or when the call
     * failed, 1 when the service reports the status as on, and 0 when it reports off.
     */
    public int getGearWearOnOffStatus() {
        NSLog.FUNC_START(TAG, "getGearWearOnOffStatus");
        int ret = -1;
        String connectedDeviceID = getConnectedDeviceID();
        if (connectedDeviceID == null || connectedDeviceID.isEmpty()) {
            NSLog.e(TAG, "getGearWearOnOffStatus : connectedDeviceId is empty");
            return ret;
        }

        try {
            if (mNSInterface == null) {
                NSLog.w(TAG, "HM Binding interface object is null");
                bindHostManager();
            } else {
                if (mNSInterface.getGearWearOnOffStatus(connectedDeviceID)) {
                    ret = 1;
                } else {
                    ret = 0;
                }
            }
        } catch (RemoteException e) {
            NSLog.d(TAG, "getGearWearOnOffStatus - RemoteException");
            Log.w(TAG, "getGearWearOnOffStatus: ", e);
        }
        return ret;
    }
}
