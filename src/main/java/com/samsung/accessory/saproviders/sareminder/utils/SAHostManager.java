/*
 * Connects to two host manager services in the app's own package, in a fixed order, and answers
 * questions about the connected wearable device. bindServices binds only the IC service; when that
 * connects, its callback binds the IU service. When IU connects, the connected flag turns true and
 * the listener is told. Any later disconnect of either service turns the flag false and notifies
 * again. Device queries go through the IC interface and notification queries through the IU
 * interface. disConnect unbinds both and drops the context and listener, so later bind attempts do
 * nothing.
 */
package com.samsung.accessory.saproviders.sareminder.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.util.List;

import org.json.JSONException;

public class SAHostManager {
    private static final String TAG = "SAHostManager";

    private static final String REMINDER_PKG_NAME = "com.samsung.android.app.reminder";
    /**
     * BT is the only value isGearDeviceConnected accepts; NONE matches the -1 that
     * getConnectedType returns when it cannot ask the service.
     */
    private interface ConnectType {
        int BT = 1;
        int NONE = -1;
    }

    /**
     * Holds the result of bindService, not proof of a live connection; the interface arrives later
     * in the callback and may still be null while this is true.
     */
    private boolean mIsICBounded;
    private boolean mIsIUBounded;
    /**
     * Set only through setIsHostManagerConnected: true after the IU connect callback, false after
     * either disconnect callback or disConnect.
     */
    private boolean mIsHostManagerConnected;
    private ICHostManagerInterface mICHostManager;
    private IUHostManagerInterface mIUHostManager;
    private Context mContext;
    private ConnectionCompleteListener mCompleteListener;

    public SAHostManager(Context context, ConnectionCompleteListener listener) {
        mContext = context;
        mCompleteListener = listener;
        mIsHostManagerConnected = false;
    }

    public interface ConnectionCompleteListener {
        void onHostManagerStatus(boolean isConnected) throws JSONException;
    }

    /**
     * Unbinding must come before mContext is cleared, because both unbind methods skip when the
     * context is null. Afterwards the bind methods do nothing and callbacks no longer reach the
     * listener.
     */
    public void disConnect() {
        unbindServices();
        mContext = null;
        mCompleteListener = null;
        mIsHostManagerConnected = false;
    }

    /**
     * The IU binding is not started here; it is chained from the IC connect callback, so IU is
     * never bound before IC has delivered its interface.
     */
    public void bindServices() {
        bindICHostManager();
    }

    private void unbindServices() {
        unbindICHostManager();
        unbindIUHostManager();
    }

    private void bindICHostManager() {
        // Rebinds when the last bind failed or the interface has not arrived yet, and does nothing
        // once disConnect has cleared the context.
        if ((!mIsICBounded || mICHostManager == null) && mContext != null) {
            Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            // Restricting the intent to this app's package makes the action resolve only to a
            // service inside the same app.
            intent.setPackage(mContext.getPackageName());
            mIsICBounded = mContext.bindService(intent, mICServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void bindIUHostManager() {
        Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        if ((!mIsIUBounded || mIUHostManager == null) && mContext != null) {
            intent.setPackage(mContext.getPackageName());
            mIsIUBounded = mContext.bindService(intent, mIUServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindICHostManager() {
        SALog.i(TAG, "unbindICHostManager");
        if (mIsICBounded && mContext != null) {
            try {
                // The flag is cleared before unbindService, so even if that call throws, the
                // connection is treated as unbound and will not be unbound twice.
                mIsICBounded = false;
                SALog.i(TAG, "do unbindICHostManager");
                mContext.unbindService(mICServiceConn);
            } catch (Exception e) {
                SALog.e(TAG, "[unbindICHostManager] e: " + e);
            }
        }
    }

    private void unbindIUHostManager() {
        SALog.i(TAG, "unbindIUHostManager");
        if (mIsIUBounded && mContext != null) {
            try {
                mIsIUBounded = false;
                SALog.i(TAG, "do unbindIUHostManager");
                mContext.unbindService(mIUServiceConn);
            } catch (Exception e) {
                SALog.e(TAG, "[unbindIUHostManager] e: " + e);
            }
        }
    }

    /**
     * Returns the first ID in the connected list, or "" when the IC interface is missing, the
     * remote call fails, the list is empty or the first entry is null, so callers never get null.
     */
    private String getGearDeviceID() {
        if (mICHostManager == null) {
            return "";
        }

        List<String> connectDeviceList = null;
        try {
            connectDeviceList = mICHostManager.getConnectedWearableDeviceID();
        } catch (RemoteException e) {
            SALog.e(TAG, "getGearDeviceID - RemoteException : " + e);
        }

        String deviceId = "";
        if (connectDeviceList != null && !connectDeviceList.isEmpty()) {
            deviceId = connectDeviceList.get(0);
        }

        if (deviceId == null) {
            deviceId = "";
        }

        // Device IDs are logged only on non-user builds.
        if (!SALog.isUserBuildType()) {
            SALog.i(TAG, "getConnectedWearableDeviceID : " + deviceId);
        }

        return deviceId;
    }

    /**
     * Skips the remote call and returns -1 when the ID is empty (as getGearDeviceID returns with
     * no device) or the IC interface is gone.
     */
    private int getConnectedType(String deviceId) {
        int connectedType = -1;
        if (mICHostManager != null && !deviceId.isEmpty()) {
            try {
                connectedType = mICHostManager.getConnectedType(deviceId);
                SALog.i(TAG, "getConnectedType: " + connectedType);
            } catch (RemoteException e) {
                SALog.e(TAG, "getConnectedType: RemoteException e: " + e);
            }
        }
        return connectedType;
    }

    /**
     * The JSONException declared by the listener propagates here; each service callback catches
     * and logs it.
     */
    private void setIsHostManagerConnected(boolean isConnected) throws JSONException {
        this.mIsHostManagerConnected = isConnected;
        if (mCompleteListener != null) {
            mCompleteListener.onHostManagerStatus(isConnected);
        }
    }

    /**
     * True whenever IU is bound and getDevicesToSend returns any list, even an empty one; a thrown
     * exception leaves devices null, so the result is false.
     */
    public boolean getNotificationEnabled() {
        boolean isEnabled = false;
        if (mIsIUBounded && mIUHostManager != null) {
            List<String> devices = null;
            try {
                devices = mIUHostManager.getDevicesToSend(REMINDER_PKG_NAME);
            } catch (RemoteException e) {
                SALog.e(TAG, "getNotificationEnabled: RemoteException : " + e);
            } catch (Exception e) {
                SALog.e(TAG, "getNotificationEnabled: HostManager e: " + e);
            }
            isEnabled = devices != null;
        }
        return isEnabled;
    }

    public boolean isHostManagerConnected() {
        return mIsHostManagerConnected;
    }

    public boolean isGearDeviceConnected() {
        String deviceId = getGearDeviceID();
        return getConnectedType(deviceId) == ConnectType.BT;
    }

    public String getConnectedDevice() {
        return getGearDeviceID();
    }

    private final ServiceConnection mIUServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            SALog.d(TAG, "onServiceConnected: IU ServiceConnection");
            // The interface is stored before the listener is notified, so a listener that queries
            // notification state sees it.
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(iBinder);
            try {
                setIsHostManagerConnected(true);
            } catch (JSONException e) {
                SALog.w(TAG, "onServiceConnected: IU JSONException: " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            SALog.i(TAG, "onServiceDisconnected: IU ServiceConnection");
            mIUHostManager = null;
            try {
                setIsHostManagerConnected(false);
            } catch (JSONException e) {
                SALog.e(TAG, "onServiceDisconnected: IU JSONException: " + e);
            }
        }
    };

    private final ServiceConnection mICServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            SALog.i(TAG, "onServiceConnected: IC ServiceConnection");
            mICHostManager = ICHostManagerInterface.Stub.asInterface(iBinder);
            // The IU bind is made from here so it starts only after the IC interface is set.
            bindIUHostManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            SALog.i(TAG, "onServiceDisconnected: IC ServiceConnection");
            // Losing only the IC service still reports the host manager as disconnected, even if
            // IU stays bound.
            mICHostManager = null;
            try {
                setIsHostManagerConnected(false);
            } catch (JSONException e) {
                SALog.e(TAG, "onServiceDisconnected: IC JSONException: " + e);
            }
        }
    };
}
