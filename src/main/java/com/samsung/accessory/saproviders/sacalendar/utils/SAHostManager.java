/*
 * Binds two host-manager AIDL services one after the other and reports the connection state to a
 * listener. bindServices binds the IC service first, and only IC's onServiceConnected callback
 * binds the IU service, so IU is never requested before IC is connected. The connected flag turns
 * true when IU connects and false when either service disconnects, and each change is passed to
 * ConnectionCompleteListener. Queries use IC to check whether the first connected wearable device
 * is linked over BT, and use IU to ask which devices should receive calendar data. disConnect
 * unbinds both services and clears the context and listener.
 */
package com.samsung.accessory.saproviders.sacalendar.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.util.List;

public class SAHostManager {
    private IUHostManagerInterface mIUHostManager = null;
    private ICHostManagerInterface mICHostManager = null;
    /**
     * These flags hold the return value of bindService, not whether a connection callback has run;
     * the unbind methods use them to decide whether unbindService is called.
     */
    private boolean mIsICBounded = false;
    private boolean mIsIUBounded = false;

    private Context mContext = null;
    private ConnectionCompleteListener mCompleteListener = null;

    /**
     * Written only through setIsHostManagerConnected, so the listener hears about every change.
     */
    private boolean mIsHostManagerConnected = false;

    private static final String TAG = "SAHostManager";

    private static final String CALENDAR_PACKAGE_NAME = "calendar";

    public SAHostManager(Context context, ConnectionCompleteListener listener) {
        mContext = context;
        mCompleteListener = listener;
        mIsHostManagerConnected = false;
    }

    public void disConnect() {
        unbindServices();
        // Cleared after unbinding, so any later connection callback notifies no listener.
        mContext = null;
        mCompleteListener = null;
        mIsHostManagerConnected = false;
    }

    public void bindServices() {
        bindICHostManager();
    }

    private void unbindServices() {
        unbindICHostManager();
        unbindIUHostManager();
    }

    private void bindICHostManager() {
        // A bind is attempted when no bind has succeeded yet, or when a bind succeeded but
        // onServiceDisconnected has since cleared the interface.
        if (!mIsICBounded || (mICHostManager == null && mContext != null)) {
            Intent i = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            // Restricting the implicit intent to this app's own package means only a service in
            // that package can match.
            i.setPackage(mContext.getPackageName());
            mIsICBounded = mContext.bindService(i, mICServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void bindIUHostManager() {
        Intent i = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        if (!mIsIUBounded || (mIUHostManager == null && mContext != null)) {
            i.setPackage(mContext.getPackageName());
            mIsIUBounded = mContext.bindService(i, mIUServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindICHostManager() {
        Log.i(TAG, "unbindICHostManager called");

        if (mIsICBounded && mContext != null) {
            try {
                // The flag is cleared before unbindService, so it stays false even if the call
                // throws.
                mIsICBounded = false;
                Log.i(TAG, "do ICHostManager unbind");
                mContext.unbindService(mICServiceConn);
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    private void unbindIUHostManager() {
        Log.i(TAG, "unbindIUHostManager called");
        if (mIsIUBounded && mContext != null) {
            try {
                mIsIUBounded = false;
                Log.i(TAG, "do IUHostManager unbind");
                mContext.unbindService(mIUServiceConn);
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    private final ServiceConnection mIUServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "IU ServiceConnection onServiceConnected()");
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
            // Only IU sets the connected state to true, because IU is bound only after IC has
            // connected; at this point both interfaces are available.
            setIsHostManagerConnected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IU ServiceConnection onServiceDisconnected()");
            mIUHostManager = null;
            setIsHostManagerConnected(false);
        }
    };

    private final ServiceConnection mICServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "IC ServiceConnection onServiceConnected()");
            mICHostManager = ICHostManagerInterface.Stub.asInterface(service);
            bindIUHostManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IC ServiceConnection onServiceDisconnected()");
            mICHostManager = null;
            // Losing IC also reports a disconnect, even though the IU binding is left in place.
            setIsHostManagerConnected(false);
        }
    };

    private String getGearDeviceID() {
        if (mICHostManager == null) {
            return "";
        }

        List<String> deviceIds = null;
        try {
            deviceIds = mICHostManager.getConnectedWearableDeviceID();
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage());
        }


        // Only the first ID is used; a null list, an empty list, a failed remote call or a null
        // first entry all give "".
        String deviceId = (deviceIds != null && !deviceIds.isEmpty()) ? deviceIds.get(0) : "";
        return (deviceId != null) ? deviceId : "";
    }

    private int getConnectedType(String deviceID) {
        // -1 equals ConnectType.NONE and is returned when IC is missing, the ID is empty, or the
        // remote call fails.
        int result = -1;
        if (mICHostManager == null || deviceID.isEmpty()) {
            return result;
        }

        try {
            result = mICHostManager.getConnectedType(deviceID);
            Log.i(TAG, "getConnectedType : " + result);
        } catch (RemoteException e) {
            Log.i(TAG, "getConnectedType RemoteException");
        }
        return result;
    }

    public boolean isGearDeviceConnected() {
        String deviceId = getGearDeviceID();
        // True only when the type is exactly BT (1); any failure path gives -1 and therefore
        // false.
        return  getConnectedType(deviceId) == ConnectType.BT ? true : false;
    }

    public boolean isCalendarNotificationEnabled() {
        boolean result = false;

        if (mIsIUBounded && mIUHostManager != null){
            List<String> connectedIds = null;
            try {
                connectedIds = mIUHostManager.getDevicesToSend(CALENDAR_PACKAGE_NAME);
            } catch (Exception e) {
                Log.e(TAG, "HostManager exception in calendar : " + e.getMessage());
            }
            // Any non-null list counts as enabled, including an empty one; an exception leaves the
            // list null, so the result is false.
            result = connectedIds != null;
        }

        return result;
    }

    private void setIsHostManagerConnected(boolean isConnected) {
        mIsHostManagerConnected = isConnected;
        if (mCompleteListener != null) {
            mCompleteListener.completed(isConnected);
        }
    }

    public boolean isHostManagerConnected() {
        return mIsHostManagerConnected;
    }

    public interface ConnectionCompleteListener {
        void completed(boolean isConnected);
    }

    private interface ConnectType {
        int NONE  = -1;
        int BT    = 1;
    }
}
