/*
 * Singleton that starts, binds and stops WatchRecoveryService to carry a log or BT-reset command,
 * and does nothing on API levels up to LOLLIPOP_MR1. startBLEService records the command, starts
 * and binds the service, and sets a flag that blocks further starts until stopBLEService(true)
 * clears it. onServiceConnected then passes the handler and command to the service. The handler
 * records the device from a profile-connected message, and stopBLEService disconnects that device
 * before it unbinds, stops and clears both the service and the device.
 */
package com.samsung.android.hostmanager.connectionmanager.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.connectionmanager.wakelock.WakeLockManager;
import com.samsung.android.hostmanager.service.ServiceHelper;

public class WatchRecoveryManager {
    private static final String TAG = "WatchRecoveryManager";
    private static final int BLE_SERVER_CREATE_WAIT_TIMER = 1000;
    /**
     * Created on the first getInstance call; the context and looper from that call are kept, and
     * later arguments are ignored.
     */
    private static WatchRecoveryManager mWatchRecoveryManager = null;
    private Context mContext = null;
    private Handler mHandler = null;
    private WakeLockManager mWakeLockManager = null;

    private WatchRecoveryService mBLEService = null;
    private BluetoothDevice mBLEdevice = null;
    private boolean mIsBindService = false;
    private boolean mIsStartBleService = false;

    public static final int LOG_COMMAND_MSG = 0;
    public static final int BT_RESET_COMMAND_MSG = 1;

    /**
     * Read in onServiceConnected, so it is set before bindService is called.
     */
    private int mCheckCommandMsg = LOG_COMMAND_MSG;

    private WatchRecoveryManager(Context context, Looper looper) {
        mContext = context;
        mWakeLockManager = WakeLockManager.getInstance(mContext);
        mHandler = new WatchRecoveryHandler(looper);
    }

    public static WatchRecoveryManager getInstance(Context context, Looper looper) {
        synchronized (WatchRecoveryManager.class) {
            if (mWatchRecoveryManager == null) {
                mWatchRecoveryManager = new WatchRecoveryManager(context, looper);
                DLog.d(TAG, "getInstance - no instance. create object");
            }
        }
        return mWatchRecoveryManager;
    }

    private void setBleDevice(String address) {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        mBLEdevice = mAdapter.getRemoteDevice(address);
    }

    private void setStartBleServiceFlag(boolean startBleService) {
        mIsStartBleService = startBleService;
    }

    public void prepareLogCMDService() {
        startBLEService(LOG_COMMAND_MSG);
    }

    public void prepareResetCMDService() {
        startBLEService(BT_RESET_COMMAND_MSG);
    }

    /**
     * Sets the start flag before binding, so later calls return early even if bindService fails,
     * until stopBLEService(true) resets it. After requesting the wake lock, the caller's thread
     * sleeps for 1000 ms.
     */
    private synchronized void startBLEService(int command_msg) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        // Check do we already tried to run service.
        if (mIsStartBleService) {
            DLog.d(TAG, "startBLEService - we already run LE service with Gear. so return");
            return;
        }

        mCheckCommandMsg = command_msg;
        setStartBleServiceFlag(true);
        Intent gattServiceIntent = new Intent(mContext, WatchRecoveryService.class);
        ServiceHelper.startService(mContext, gattServiceIntent);
        mIsBindService = mContext.bindService(gattServiceIntent,
                mBLEServiceConnection, Context.BIND_AUTO_CREATE);
        DLog.d(TAG, "startBLELogging : " + mIsBindService);

        try {
            mWakeLockManager.acquireWakeLock("BLE_CONN",
                    BLE_SERVER_CREATE_WAIT_TIMER);
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sleeps waittime milliseconds on the caller's thread and then stops with false, so the start
     * flag stays set and startBLEService keeps returning early. An interrupt skips the stop.
     */
    public void stopBLEServiceDelayed(int waittime) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        try {
            DLog.d(TAG, "stopBLEServiceDelayed - service stop and wait for " + waittime);
            Thread.sleep(waittime);
            if (stopBLEService(false)) {
                DLog.d(TAG, "stopBLEServiceDelayed - finish to stop service");
            } else {
                DLog.d(TAG, "stopBLEServiceDelayed - do not enter here!!");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a connected service reference was torn down; it returns false on old
     * API levels or when there is no service reference.
     */
    public synchronized boolean stopBLEService(boolean setFlagFalse) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            DLog.d(TAG, "stopBLEService null!");
            return false;
        }

        // if wait service finish to stop successful,
        // we need to reset flag.
        if (setFlagFalse) {
            setStartBleServiceFlag(false);
            DLog.d(TAG, "call setIsAlreadyTried - false");
        }

        // When onServiceConnected never ran or the service was already released, only the binding
        // and the started service are released before returning.
        if (mBLEService == null) {
            if (mIsBindService) {
                try {
                    mContext.unbindService(mBLEServiceConnection);
                } catch (IllegalArgumentException e) {
                    DLog.d(TAG, "stopBLEService - IllegalArgumentException " + e.toString());
                }
                mIsBindService = false;
            }
            // Stops the service even when it was never bound, because startBLEService also started
            // it with startService.
            mContext.stopService(new Intent(mContext, WatchRecoveryService.class));
            DLog.d(TAG, "stopBLEService already stoped!");
            return false;
        }

        // mBLEdevice is set only by a profile-connected message, so without one no disconnect is
        // sent.
        if (mBLEdevice != null) {
            mBLEService.disconnect(mBLEdevice);
            DLog.d(TAG, "stopBLEService - remove Server");
        }

        if (mIsBindService) {
            try {
                mContext.unbindService(mBLEServiceConnection);
                DLog.d(TAG, "stopBLEService - unbind service");
            } catch (IllegalArgumentException e) {
                DLog.d(TAG, "stopBLEService - IllegalArgumentException " + e.toString());
            }
            mIsBindService = false;
        } else {
            DLog.d(TAG, "stopBLEService - already unbind service");
        }

        mBLEService.stopService();
        mBLEService = null;

        // clear mBLEdevice so the next stop flow starts clean.
        mBLEdevice = null;

        DLog.d(TAG, "stopBLEService- finish stopBLELogging");
        return true;
    }

    /**
     * Runs on the looper passed to the first getInstance call; a disconnect message only logs, and
     * the stored device is kept.
     */
    private class WatchRecoveryHandler extends android.os.Handler {
        WatchRecoveryHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1000: // profile connected
                    DLog.d(TAG, "PROFILE_CONNECT_MSG");
                    setBleDevice(data.getString("ADDRESS"));
                    break;
                case 1001: // profile disconnected
                    DLog.d(TAG, "PROFILE_DISCONNECT_MSG");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Connect with target watch for send log through BLE.
     */
    private ServiceConnection mBLEServiceConnection = new ServiceConnection() {
        // Casts the binder to LocalBinder, and a ClassCastException is only logged. Only the two
        // known command values pass the handler and command to the service.
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            try {
                mBLEService = ((WatchRecoveryService.LocalBinder) rawBinder).getService();
                DLog.d(TAG, "onServiceConnected mBLEService= " + mBLEService);
                if (mCheckCommandMsg == LOG_COMMAND_MSG) {
                    mBLEService.setActivityHandler(mHandler);
                    mBLEService.setMessage(LOG_COMMAND_MSG);
                } else if (mCheckCommandMsg == BT_RESET_COMMAND_MSG) {
                    mBLEService.setActivityHandler(mHandler);
                    mBLEService.setMessage(BT_RESET_COMMAND_MSG);
                }
            } catch (NullPointerException e) {
                DLog.w(TAG, "NullPointerException : " + e);
            } catch (ClassCastException e) {
                DLog.w(TAG, "ClassCastException : " + e);
            }
        }

        // Disconnects and stops the service like stopBLEService, but leaves the binding flag,
        // start flag and stored device unchanged.
        public void onServiceDisconnected(ComponentName classname) {
            mBLEService.disconnect(mBLEdevice);
            mBLEService.stopService();
            mBLEService = null;
        }
    };
}
