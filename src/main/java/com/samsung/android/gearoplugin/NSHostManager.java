/*
 * Wraps a bound Android service in one process-wide singleton so callers can read and change
 * notification settings for a paired device, keyed by its device ID. The caller runs init first:
 * it stores the context, starts the service and binds to it. The connection callback fills in the
 * remote interface when binding completes and clears it when the service disconnects. Each
 * settings method gets the interface through getNSHostManagerInterface and forwards its arguments
 * unchanged. Any exception, including the NullPointerException raised while the interface is still
 * null, is printed and swallowed, so getters return null or false and setters do nothing.
 */
package com.samsung.android.gearoplugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NSHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.service.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class NSHostManager {

    protected static final String TAG = NSHostManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final NSHostManager mNSHostManager = new NSHostManager();
    /**
     * Stays null until init runs; while it is null, getNSHostManagerInterface cannot try to
     * rebind.
     */
    public Context mContext;
    /**
     * Holds null before the first onServiceConnected and again after each onServiceDisconnected;
     * every forwarding method reads it through getNSHostManagerInterface.
     */
    private NSHostManagerInterface mNSHostManagerInterface;

    private NSHostManager() {
    }

    public static NSHostManager getInstance() {

        return mNSHostManager;
    }

    /**
     * Shared by every bind made in init, so each later connect or disconnect overwrites the single
     * interface field.
     */
    private ServiceConnection mHMServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IC::onServiceDisconnected()");
            mNSHostManagerInterface = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "IC::onServiceConnected()");
            // asInterface wraps the binder in a proxy, or returns the local implementation when
            // the service runs in this process.
            mNSHostManagerInterface = NSHostManagerInterface.Stub.asInterface(service);
        }
    };

    /**
     * Tries to reconnect lazily when the interface is missing but a context was stored by an
     * earlier init call.
     */
    private NSHostManagerInterface getNSHostManagerInterface() {
        if (mNSHostManagerInterface == null && mContext != null) {
            // Binding finishes asynchronously through the callback above, so this call still
            // returns null; the caller then throws a NullPointerException that its own catch
            // absorbs, and only a later call sees the reconnected interface.
            init(mContext);
        }
        return mNSHostManagerInterface;
    }

    /**
     * May run more than once; each call replaces the stored context and issues a new start and
     * bind with the same connection object.
     */
    public void init(Context context) {
        Log.i(TAG, "init()");
        mContext = context;
        Intent intent = new Intent("com.samsung.android.hostmanager.service.NSHostManager");
        // Pinning the intent to this app's package makes it explicit, since the platform rejects
        // implicit intents for services.
        intent.setPackage(context.getPackageName());
        ServiceHelper.startService(context, intent);

        // The bind uses its own intent with the same action and package as the start request
        // above.
        Intent bindIntent = new Intent("com.samsung.android.hostmanager.service.NSHostManager");
        bindIntent.setPackage(context.getPackageName());
        // BIND_AUTO_CREATE creates the service if it is not running; the boolean result of
        // bindService is ignored.
        context.bindService(bindIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns null when the service is unbound or the remote call fails, so callers must
     * null-check the result.
     */
    public DeviceInfo getWearableStatus(String deviceId) {
        try {
            return getNSHostManagerInterface().getWearableStatus(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All five arguments go to the service as given; their meaning and valid ranges are decided
     * there.
     */
    public void setMarkedApp(String deviceId, int type, int disp, boolean isOnOff, int filter) {
        try {
            getNSHostManagerInterface().setMarkedApp(deviceId, type, disp, isOnOff, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTurnOnScreen(String deviceId, boolean enabled) {
        try {
            getNSHostManagerInterface().setTurnOnScreen(deviceId, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNotificationIndicator(String deviceId, boolean bT) {
        try {
            getNSHostManagerInterface().setNotificationIndicator(deviceId, bT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowWithDetails(String deviceId, boolean bT) {
        try {
            getNSHostManagerInterface().setShowWithDetails(deviceId, bT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNotificationMarkAll(String deviceId, boolean bT) {
        try {
            getNSHostManagerInterface().setNotificationMarkAll(deviceId, bT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NotificationSettings getNotificationSettings(String deviceId) {
        try {
            return getNSHostManagerInterface().getNotificationSettings(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setNotificationOnOff(String deviceId, boolean enable) {
        try {
            getNSHostManagerInterface().setNotificationOnOff(deviceId, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This lookup takes a package name and uid rather than a device ID; it returns null on any
     * failure.
     */
    public List<NotificationApp> getNotificationList(String packageName, int uid, boolean isShared) {
        try {
            return getNSHostManagerInterface().getNotificationList(packageName, uid, isShared);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null or empty ID skips the remote call and gives false, the same answer as a failed call
     * or a list that is not created.
     */
    public boolean isListCreated(String mDeviceID) {
        try {
            if (mDeviceID != null && !mDeviceID.isEmpty()) {
                return getNSHostManagerInterface().isListCreated(mDeviceID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same guard as isListCreated, so a null or empty ID returns false without contacting
     * the service.
     */
    public boolean isNumbersyncOn(String mDeviceID) {
        try {
            if (mDeviceID != null && !mDeviceID.isEmpty()) {
                return getNSHostManagerInterface().isNumbersyncOn(mDeviceID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setAutoOpenAppsOnPhone(String mDeviceID, boolean enable) {
        try {
            getNSHostManagerInterface().setAutoOpenAppsOnPhone(mDeviceID, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowOnlyWhileWearing(String mDeviceID, boolean enable) {
        try {
            getNSHostManagerInterface().setShowOnlyWhileWearing(mDeviceID, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowWhileUsingPhone(String mDeviceID, boolean enable) {
        try {
            getNSHostManagerInterface().setShowWhileUsingPhone(mDeviceID, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMuteConnectedPhone(String mDeviceID, boolean enable) {
        try {
            getNSHostManagerInterface().setMuteConnectedPhone(mDeviceID, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTurnOnForNewApps(String mDeviceID, boolean enable) {
        try {
            getNSHostManagerInterface().setTurnOnForNewApps(mDeviceID, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast assumes the service returns an ArrayList; any other List type raises a
     * ClassCastException, which the catch turns into null.
     */
    public ArrayList<NotificationHistory> getAllNotificationHistories(String mDeviceID) {
        try {
            return (ArrayList<NotificationHistory>) getNSHostManagerInterface().getAllNotificationHistories(mDeviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Narrows the history to one app by uid and package name; it returns null on failure or when
     * the result is not an ArrayList.
     */
    public ArrayList<NotificationHistory> getAllHistoriesByPackage(String mDeviceID, int uid, String packageName) {
        try {
            return (ArrayList<NotificationHistory>) getNSHostManagerInterface().getAllHistoriesByPackage(mDeviceID, uid, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Depends on the same ArrayList cast as the history getters, with null as the failure result.
     */
    public ArrayList<MostFrequentApp> getMostFrequentApps(String mDeviceID) {
        try {
            return (ArrayList<MostFrequentApp>) getNSHostManagerInterface().getMostFrequentApps(mDeviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<NotificationHistory> getRecentlyInstalledHistories(String mDeviceID) {
        try {
            return (ArrayList<NotificationHistory>) getNSHostManagerInterface().getRecentlyInstalledHistories(mDeviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returned without a cast, unlike the history getters above.
     */
    public ArrayList<AlertSettings> getAllAppsAlertSettings(String mDeviceID) {
        try {
            return getNSHostManagerInterface().getAllAppsAlertSettings(mDeviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setNotificationStyleOnWatch(String mDeviceID, String packageName, boolean enable) {
        try {
            getNSHostManagerInterface().setNotificationStyleOnWatch(mDeviceID, packageName, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The style value goes to the service unchecked; nothing here bounds its range.
     */
    public void setAppAlertStyle(String mDeviceID, String packageName, int style) {
        try {
            getNSHostManagerInterface().setAppAlertStyle(mDeviceID, packageName, style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppAlertOnOff(String mDeviceID, String packageName, boolean enable) {
        try {
            getNSHostManagerInterface().setAppAlertOnOff(mDeviceID, packageName, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sound and vibration setters below forward their int values without validation.
     */
    public void setAppAlertSound(String mDeviceID, String packageName, int value) {
        try {
            getNSHostManagerInterface().setAppAlertSound(mDeviceID, packageName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppAlertVibration(String mDeviceID, String packageName, int value) {
        try {
            getNSHostManagerInterface().setAppAlertVibration(mDeviceID, packageName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False means either that no manager exists or that the call failed, and the caller cannot
     * tell these two cases apart.
     */
    public boolean isExistNotificationManager(String mDeviceId) {
        try {
            return getNSHostManagerInterface().isExistNotificationManager(mDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Failures are only printed, so a caller that needs the manager can check
     * isExistNotificationManager afterwards.
     */
    public void createNotificationManager(String mDeviceId, String name) {
        try {
            getNSHostManagerInterface().createNotificationManager(mDeviceId, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
