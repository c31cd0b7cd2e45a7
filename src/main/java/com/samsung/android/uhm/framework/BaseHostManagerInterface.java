/*
 * Binds to an AIDL service in the app's own package, keeps the resulting IUHostManagerInterface
 * proxy in mIUHostManager, and forwards query and control calls to it. When the proxy is unbound
 * or a call throws RemoteException, these calls return null, false or a negative code. init starts
 * the bind, and the ServiceConnection then registers the subclass-supplied listener and posts a
 * message that drains queued OnConnectedCb callbacks on the main looper, each either at once or
 * after its delay. disconnect and loss of the service unregister the listener before clearing the
 * proxy. Subclasses supply the listener and package name through overridable hooks and implement
 * the abstract feature methods.
 */
package com.samsung.android.uhm.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Pair;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the bound service proxy, the pending connect-callback queue and the main-thread handler
 * that drains it; all service calls go through mIUHostManager and are skipped while it is null.
 */
public abstract class BaseHostManagerInterface {
    protected static final String TAG = "BaseHostManagerInterface";
    /**
     * Shared instance read through getObject; volatile so a value written on one thread is seen by
     * readers on others.
     */
    protected static volatile BaseHostManagerInterface mHostManagerInterface = null;
    /**
     * Static, so it is shared by every instance; manageConnectionInfo records here the connType of
     * the last request the service accepted with result 0.
     */
    protected static int lastRequestedConnType = -1;
    /**
     * Non-null only between onServiceConnected and disconnect or onServiceDisconnected, which
     * makes it the bound/unbound flag for every forwarding method.
     */
    protected IUHostManagerInterface mIUHostManager;

    public boolean mIsReadyToSwiching = false;

    protected String mPackageName;

    /**
     * Default locale captured at construction; IsAvailable compares it against the current default
     * to detect a locale switch.
     */
    private Locale mLocaleWhenCreated = null;

    public BaseHostManagerInterface() {
        mLocaleWhenCreated = Locale.getDefault();
        Log.d(TAG, "iu::BaseHostManagerInterface() created local=" + mLocaleWhenCreated.getDisplayName());
    }

    /**
     * Returns the shared static instance, or null while that field is unset.
     */
    public static BaseHostManagerInterface getObject() {
        return mHostManagerInterface;
    }

    /**
     * Returns whether the service is bound, and as a side effect re-registers the listener once
     * after a locale change. Example: created under en_US, now fr_FR and bound, so the listener is
     * registered again and the stored locale becomes fr_FR; the next call finds them equal and
     * does nothing extra.
     */
    public boolean IsAvailable() {
        Locale curLocale = Locale.getDefault();
        boolean isSameLocale =
                curLocale.equals(mLocaleWhenCreated);
        // Guards the stored locale being null, so a missing creation locale also counts as
        // changed.
        isSameLocale = isSameLocale && mLocaleWhenCreated != null;
        if (mIUHostManager != null && !isSameLocale) {
            Log.i(TAG, "IsAvailable locale changed curLocale=" + curLocale + ", localeWhenCreated="
                    + mLocaleWhenCreated + ", mIUHostManager=" + mIUHostManager);
            mLocaleWhenCreated = curLocale;
            registerHMListener();
        }
        return (mIUHostManager != null) ? true : false;
    }

    /**
     * Hook for subclasses; the default null means registerHMListener and unregisterListener do
     * nothing.
     */
    protected IHostManagerListener getHMListener() {
        Log.d(TAG, "iu::BaseActivity getHMListener(). return null");
        return null;
    }

    /**
     * Hook for subclasses; a non-null value switches listener registration from the hashCode key
     * to the fixed plugin key.
     */
    protected String getPackageName() {
        Log.d(TAG, "iu::BaseActivity getpackageName(). return null");
        return null;
    }

    /**
     * Unbinding a connection that is not bound throws IllegalArgumentException, which is only
     * printed here so disconnect can continue.
     */
    private void unbindService(Context context) {
        try {
            context.unbindService(mHMServiceConn);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private static Object synchObj = new Object();

    /**
     * Synchronized so concurrent callers do not both see a null proxy while only one is needed.
     * The bind is asynchronous: mIUHostManager stays null until onServiceConnected runs.
     */
    public synchronized void init(Context ctx) {
        Log.d(TAG, "iu::init()::mIUHostManager = " + mIUHostManager + " context : " + ctx);
        if (ctx != null) {
            if (mIUHostManager == null) {
                Intent serviceIntent = new Intent(
                        "com.samsung.android.hostmanager.service.IUHostManager");
                // Restricts the intent to the caller's own package, so only a service of that
                // action inside this app can be bound.
                serviceIntent.setPackage(ctx.getPackageName());
                ctx.bindService(serviceIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);
            } else {
                Log.e(TAG, "init():: hostmanager is already bound, pop the callback Q...");
                // Already bound, so no connection event will come; posting the drain message runs
                // any callbacks queued since the last drain.
                startCallingListener();
            }
        } else {
            Log.e(TAG, "init()::context is null");
        }
    }

    /**
     * Pending connect callbacks with their delay in milliseconds. push and pop both work at the
     * head, so the most recently added callback runs first.
     */
    private ArrayDeque<Pair<OnConnectedCb, Integer>> mConnCallbackQ = new ArrayDeque<Pair<OnConnectedCb, Integer>>();

    /**
     * Callbacks queued here run only on the next drain, which happens on onServiceConnected or on
     * an init call while already bound.
     */
    public void addConnCallbackToQ(OnConnectedCb connCb, int delay) {
        mConnCallbackQ.push(new Pair<OnConnectedCb, Integer>(connCb, delay));
        Log.d(TAG, "addConnCallbackToQ() mConnCallbackQ = " + mConnCallbackQ.toString());
    }

    /**
     * Removal relies on Pair equality of both callback and delay: an entry added as (cb, 500) is
     * removed by (cb, 500) but not by (cb, 0). Only the first matching entry is removed.
     */
    public void removeConnCallbackToQ(OnConnectedCb connCb, int delay) {
        if (mConnCallbackQ != null) {
            if (!mConnCallbackQ.isEmpty()) {
                mConnCallbackQ.remove(new Pair<OnConnectedCb, Integer>(connCb, delay));
                Log.d(TAG, "removeConnCallbackToQ() mConnCallbackQ = "
                        + mConnCallbackQ.toString());
            }
        }
    }

    /**
     * Unbinds, removes the service-side listener and clears the proxy; afterwards every forwarding
     * method takes its unbound path.
     */
    public void disconnect(Context context) {
        HostManagerInterface.getInstance().HMlogging(TAG, "disconnect() service will be unbound");
        unbindService(context);
        // unregisterListener checks mIUHostManager, so it must run before the field is nulled or
        // the service-side listener entry would be left registered.
        unregisterListener();
        mIUHostManager = null;
    }

    public interface OnConnectedCb {
        void onConnected();
    }

    /**
     * Wraps a callback for Handler posting; null callbacks are ignored when run.
     */
    private class ConnCallbackRunnable implements Runnable {

        OnConnectedCb mCb;

        public ConnCallbackRunnable(OnConnectedCb cb) {
            mCb = cb;
        }

        @Override
        public void run() {
            if (mCb != null) {
                Log.d(TAG, "ConnCallbackRunnable.run() delayed callback call...");
                mCb.onConnected();
            }
        }
    }

    /**
     * Receives bind results from the system and links them to listener registration and the
     * callback queue.
     */
    private final ServiceConnection mHMServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IU::onServiceDisconnected()");
            // Runs before nulling the proxy for the same reason as in disconnect.
            unregisterListener();
            mIUHostManager = null;

            try {
                // Announces the loss through an app-wide broadcast; any failure in sending is only
                // logged so the disconnect handling still completes.
                HMApplication.getAppContext()
                        .sendBroadcast(
                                new Intent(
                                        "com.samsung.android.gearoplugin.ACTION_HOSTMANAGER_SERVICE_DISCONNECTED"));
            } catch (Exception e) {
                HostManagerInterface.getInstance().HMlogging(TAG,
                        "BroadCast Send Error " + e.getLocalizedMessage());
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "IU::onServiceConnected()");
            // Assigning the proxy first is required, since registerHMListener and the queued
            // callbacks both check or use mIUHostManager.
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);

            registerHMListener();
            // Drains the callback queue on the main thread, so callbacks run after this method
            // returns and never inside the binder callback.
            startCallingListener();

            HostManagerInterface.getInstance().HMlogging(TAG,
                    "onServiceConnected() service is bound");
        }
    };

    /**
     * Does nothing unless a subclass returns a listener. The key is the fixed plugin name when a
     * package name is set, otherwise the listener's hashCode, matching what unregisterListener()
     * removes.
     */
    private void registerHMListener() {
      if (getHMListener() != null && mIUHostManager != null) {
          Log.i(TAG, "IU::registerHMListener() getHMListener = " + getHMListener());
          if (getPackageName() != null) {
              Log.i(TAG, "IU::registerHMListener() getPackageName = " + getPackageName());
              registerListenerByPackageName(getPackageName(), getHMListener());
          } else {
              registerListener(getHMListener());
          }
      }
    }

    /**
     * Message codes for mCallbackHandler: one drains the queue, the other runs a single delayed
     * callback held in msg.obj.
     */
    private final int START_TO_CALLING_CALLBACK = 0;
    private final int HANDLING_CALLBACK = 1;

    private void startCallingListener() {
        Log.d(TAG, "startCallingListener() starts..");
        Message.obtain(mCallbackHandler, START_TO_CALLING_CALLBACK).sendToTarget();
    }

    /**
     * Bound to the main looper, so every queued callback runs on the main thread whatever thread
     * triggered the drain.
     */
    private final Handler mCallbackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == START_TO_CALLING_CALLBACK) {
                if (mConnCallbackQ != null) {
                    Log.d(TAG, "startCallingListener() callbackQ size : "
                            + mConnCallbackQ.size());
                    // Empties the whole queue in one pass. Example: pushes of (A, 0) then (B, 300)
                    // pop B first, scheduling it for 300 ms later, then run A at once.
                    while (!mConnCallbackQ.isEmpty()) {
                        Pair<OnConnectedCb, Integer> item = mConnCallbackQ.pop();
                        if (item != null) {
                            Log.d(TAG, "startCallingListener() item : " + item + " delay : "
                                    + item.second);
                            Message delayedMsg = Message.obtain(mCallbackHandler, HANDLING_CALLBACK);
                            delayedMsg.obj = item.first;
                            // A delay of zero or less calls the callback inline during the drain;
                            // a positive delay defers it through a HANDLING_CALLBACK message.
                            if (item.second > 0) {
                                mCallbackHandler.sendMessageDelayed(delayedMsg, item.second);
                            } else {
                                item.first.onConnected();
                            }
                        }
                    }
                }
            } else if (msg.what == HANDLING_CALLBACK) {
                // msg.obj is set only by the drain loop to a non-null callback from the queue.
                OnConnectedCb cb = (OnConnectedCb)msg.obj;
                Log.d(TAG, "mCallbackHandler.handleMessage() callback delayed : " + cb);
                cb.onConnected();
            }
        }
    };

    /**
     * Returns null both when unbound and when the remote call fails, so callers cannot tell these
     * apart from the result.
     */
    public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getConnectedWearableDevices();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAllBondedWearableDevices();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 when unbound or on RemoteException; otherwise the service's value is passed
     * through unchanged.
     */
    public int getConnectedType(String BTAddress) {
        Log.d(TAG, "getConnectedType() BTAddress = " + BTAddress);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getConnectedType(BTAddress);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public String getDeviceType(String deviceID) {
        try {
            if (null != mIUHostManager) {
                return mIUHostManager.getDeviceType(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DeviceInfo getWearableStatus(String deviceId) {
        Log.d(TAG, "getWearableStatus() deviceID = " + deviceId);
        try {
            // A null deviceId returns null without calling the service.
            if (mIUHostManager != null && deviceId != null) {
                return mIUHostManager.getWearableStatus(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs the request through the service before forwarding it; -1 means unbound or a remote
     * failure.
     */
    public int turnOffACMode(String deviceId, boolean enable) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.logging(TAG,
                        "turnOffACMode()::deviceID = " + deviceId + ", value = " + enable);
                return mIUHostManager.turnOffACMode(deviceId, enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Return codes: -2 for a null or empty deviceId, -3 when unbound, -1 on RemoteException,
     * otherwise the service's own result.
     */
    public int manageConnectionInfo(String deviceId, int connType) {

        try {
            if (mIUHostManager != null) {
                mIUHostManager.logging(TAG,
                        "manageConnectionInfo()::deviceID = " + deviceId + ", connType = "
                                + connType);
            }
            // The logging above is sent before validation, so rejected requests still appear in
            // the service log.
            if (deviceId == null || deviceId.equals(""))
                return -2;

            if (mIUHostManager != null) {
                Log.d(TAG, "mIUHostManager = " + mIUHostManager);
                int retConnType =  mIUHostManager.manageConnectionInfo(deviceId, connType);

                // Only a result of 0 updates the shared lastRequestedConnType. Example: a request
                // with connType 2 that returns 0 stores 2, while one returning 1 leaves the
                // previous value.
                if (retConnType == 0) {
                    lastRequestedConnType = connType;
                }
                return retConnType;
            } else {
                return -3;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Silently does nothing while unbound; remote failures are only printed.
     */
    public void setAutoSwitchOffOn(String deviceID, boolean state) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setAutoSwitchOffOn(deviceID, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers under the decimal string of listener.hashCode(); unregisterListener(listener)
     * removes by the same key, so both must receive the same object.
     */
    public boolean registerListener(IHostManagerListener listener) {
        try {
            Log.i(TAG, "IU::registerListener() listener = " + listener);
            // listener must be non-null: hashCode is called here outside any handling of
            // NullPointerException.
            Log.i(TAG, "IU::registerListener() listener.hashcode = "
                    + String.valueOf(listener.hashCode()));
            if (mIUHostManager != null) {
                return mIUHostManager.registerListener(String.valueOf(listener.hashCode()),
                        listener);
            }
        } catch (RemoteException e) {
            Log.i(TAG, "IU::onServiceConnected() Exception!!");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers under the fixed plugin key whatever PackageName holds, so
     * unregisterListenerByPackageName or unregisterListener() with a package name set removes it.
     */
    public boolean registerListenerByPackageName(String PackageName, IHostManagerListener listener) {
        try {
            Log.i(TAG, "IU::registerListenerByPackageName() listener = " + listener);
            Log.i(TAG,
                    "IU::registerListenerByPackageName() PacageName = com.samsung.android.gearrplugin");
            if (mIUHostManager != null) {
                return mIUHostManager.registerListener("com.samsung.android.gearrplugin", listener);
            }
        } catch (RemoteException e) {
            Log.i(TAG, "IU::onServiceConnected() Exception!!");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the entry keyed by the listener's hashCode string; listener must be non-null because
     * it is dereferenced in the log call before the try block.
     */
    public void unregisterListener(IHostManagerListener listener) {
        Log.d(TAG,
                "Listener::IU::HostManagerInterface.java::unregisterListener() mIHMListener.hashCode = "
                        + listener.hashCode());
        try {
            if (mIUHostManager != null) {
                mIUHostManager.unRegisterListener(String.valueOf(listener.hashCode()));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry under the fixed plugin key, the same key registerListenerByPackageName
     * uses.
     */
    public void unregisterListenerByPackageName(String PackageName) {
        Log.d(TAG,
                "Listener::IU::HostManagerInterface.java::unregisterListenerByPackageName() PackageName = com.samsung.android.gearrplugin");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.unRegisterListener("com.samsung.android.gearrplugin");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors registerHMListener's key choice so the same entry is removed: the fixed plugin name
     * when a package name is set, else the listener's hashCode.
     */
    public void unregisterListener() {
        // Without a subclass listener nothing was registered by registerHMListener, so there is
        // nothing to remove.
        if (getHMListener() == null) {
            Log.d(TAG, "there is no listener to unregister");
            return;
        }
        Log.d(TAG,
                "Listener::IU::HostManagerInterface.java::unregisterListener() mIHMListener.hashCode = "
                        + getHMListener().hashCode());
        try {
            if (mIUHostManager != null) {
                if (getPackageName() != null) {
                    Log.d(TAG,
                            "Listener::IU::HostManagerInterface.java::unregisterListener() getPackageName() = "
                                                    + getPackageName());
                    mIUHostManager.unRegisterListener("com.samsung.android.gearrplugin");
                } else {
                    mIUHostManager.unRegisterListener(String.valueOf(getHMListener().hashCode()));
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false when unbound or when the remote call fails, so false does not prove the
     * mode is off.
     */
    public boolean getAutoConnectionMode(String deviceId) {
        boolean ret = false;
        if (mIUHostManager != null) {
            try {
                ret = mIUHostManager.getAutoConnectionMode(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "getAutoConnectionMode() - " + ret);
        return ret;
    }

    // Implemented by gearoplugin.HostManagerInterface; callers reach them through getObject().
    public abstract boolean isConnectedWithBT(String btAddress);
    public abstract boolean isConnected(String btAddress);
    public abstract int getNumberOfContacts(String deviceID);
    public abstract String getAppSettingString(String deviceID, String settingFileName);
    public abstract void pushResultFileToHM(String deviceID, String settingFileName, String data);
    public abstract void unregisterPushService();
    public abstract void registerPushService(boolean isBound);
    public abstract String[] getHomeBGImageNames(String deviceID, String category);
    public abstract ArrayList<String> getTextinputNames(String deviceID, int conversationId);
    public abstract String getTextinputString(String deviceID, String selectedTitle, int conversationId);
    public abstract String getTextinputStringCheckedValue(String deviceID, String selectedTitle, int conversationId, int flag);
    public abstract int getTextupdateCount(String deviceID, int conversationId);
    public abstract int getTextinputCheckedIndex(String deviceID, int conversationId, int index);
    public abstract String getTextinputBody(String deviceID, int conversationId, int index);
    public abstract void getTextinputDelete(String deviceID, int conversationId, int index);
    public abstract void getTextinputUpdate(String deviceID, int conversationId, String body, int index);
    public abstract void sendMessageListToWMS(String sendMessage, int priorty);
    public abstract void setAddGalleryImage(String deviceId, String category, String imageName, String imagePath);
    public abstract void setDeleteGalleryImage(String deviceId, String category, List<String> imageNames);
    public abstract boolean isExistedFile(String fileType, String category);
    public abstract void setNotiTicker(android.os.Handler tickerListener);
    public abstract void setSOSContactsListener(android.os.Handler sosContactsListListener);
    public abstract void resumeConnect(String deviceId);
    public abstract boolean getConnectedCMProxyState();
    public abstract boolean getIsfirstConnection();
    public abstract void setIsFirstConnection(boolean isFirst);
    public abstract boolean getIsGearResetNeeded();
    public abstract void setIsGearResetNeeded(boolean isNeeded);
    public abstract void initConnType();
    public abstract String[] getAppsData(String deviceId);
    public abstract String getFotaBadgeCount();
    public abstract String getPreferenceWithFilename(String sharedPreferenceName, String key, String defValue);
    public abstract String getPreferenceStringFromCe(String fileName, String key);
    public abstract boolean getPreferenceBooleanFromCe(String fileName, String key);
    public abstract boolean setPreferenceStringToCe(String filename, String key, String value);
    public abstract boolean setPreferenceBooleanToCe(String filename, String key, boolean value);
    public abstract boolean getHMPrefBoolean(String sharedPreferenceName, String key, boolean defaultValue);
    public abstract boolean getPreBooleanWithFilename(String sharedPreferenceName, String key, String defValue);
    public abstract void sendJSONDataFromUHM(String deviceID, int type, String jsonData);
    public abstract boolean getIsEulaPassed();
    public abstract void requestToken(int requestId, String partnerId);
    public abstract void requestGearAsThingSettings(boolean is_on);
    public abstract void requestTrackerSettings(boolean is_on);
    public abstract boolean setPreferenceWithFilename(String sharedPreferenceName, String key, String value, String type);
    public abstract void setPreferenceBooleanWithFilename(String sharedPreferenceName, String key, String subKey, boolean type);
    public abstract void setPreferenceIntWithFilename(String sharedPreferenceName, String key, String subKey, int value);
    public abstract int getPreferenceIntWithFilename(String sharedPreferenceName, String key, String defValue);
    public abstract void removeValueToPref(String sharedPreferenceName, String key);
    public abstract boolean setPreference(String sharedPreferenceName, String key, String httpUrl, String auth_url, String value);
    public abstract void requestAuthCode(String genUrl);
    public abstract boolean requestAuthCode(int reqCode, String genURL, String accessToken);
    public abstract String checkInstalledGearAppVersion(String appID);
    public abstract int getinstalledAppType(String pkgName, String deviceID);
    public abstract String getSIMCarrier(String key1, String key2);
    public abstract List<String> getAllInstalledGearPackages(String deviceID);
    public abstract void syncGearAppsForYouInfo(Handler prodResHandler);
}
