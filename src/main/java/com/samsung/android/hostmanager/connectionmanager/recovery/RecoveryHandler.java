/*
 * Provides the shared base for wearable recovery handlers. It keeps per-device auto-connect
 * records in the shared WearableState singleton. It sends connect and disconnect requests through
 * ConnectionManager.requestCommand, each with a bundle holding the converted device and a service
 * type. It also keeps a per-address doubling delay for SCS reconnection. Subclasses supply
 * sendCommandMessage and close, and fill in the protected fields this constructor leaves unset.
 */
package com.samsung.android.hostmanager.connectionmanager.recovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.HashMap;

public abstract class RecoveryHandler
{
    /**
     * Status and reason codes kept as protected constants so subclasses can compare callback
     * values against them by name.
     */
    protected static final int GATT_SUCCESS = 0;

    protected static final int CONN_FAILED_TO_BE_EASTABLISHED = 0x003e;

    protected static final int USER_REMOVED_BOND = 0x0044;

    protected static final int LOCAL_USER_DISCONNECTION = 0x0016;

    protected static final int REMOTE_USER_DISCONNECTION = 0x0013;

    protected static final int CONNECTION_ACCEPT_TIME_OUT_EXCEEDED = 0x0010;

    protected static final int AUTH_FAIL = 0x0005;

    /**
     * Link-type values that tell a BR/EDR link apart from an LE link.
     */
    protected static final int BREDR_LINK_TYPE = 1;
    protected static final int LE_LINK_TYPE = 2;

    private static final String TAG = "RecoveryHandler";
    protected ConnectionManager mConnectionManager = null;
    protected Looper mCmLooper = null;
    protected Context mContext = null;
    protected BluetoothAdapter mBluetoothAdapter;
    /**
     * Maps a device address to its current SCS retry delay; a missing key reads as 0, meaning no
     * delay has been applied yet.
     */
    protected HashMap<String, Integer> mSCSDelay = null;
    protected GSIMManager mGSIMManager = null;
    protected WearableState mWearableState = null;

    public abstract void sendCommandMessage(BluetoothDevice device, Bundle msgBundle);

    public abstract void close();

    /**
     * Only mWearableState is set here; the connection manager argument is used just to reach the
     * application context.
     */
    RecoveryHandler(ConnectionManager connectionmanager) {
        mWearableState = WearableState.getInstance(connectionmanager.getApplicationContext());
        DLog.d(TAG, "initialize");
    }

    /**
     * A null address returns null without consulting WearableState, so callers see the same result
     * as for an unknown device.
     */
    protected AutoConnectSet getDeviceSet(String address) {

        if (address == null) {
            return null;
        }

        return mWearableState.getACDeviceSet(address);
    }

    /**
     * A null address is ignored after logging, so no record is written for it.
     */
    protected void updateDataSet(String address, AutoConnectSet dataset) {
        DLog.d(TAG, "updateDataSet : Address is " + address);

        if (address == null) {
            return;
        }

        mWearableState.updateACdeviceSet(address, dataset);
    }

    /**
     * Returns false when no record exists for the device; the device itself must be non-null
     * because its address is read directly.
     */
    public boolean isAutoConnectionRunning(BluetoothDevice device) {
        AutoConnectSet dataset;
        dataset = getDeviceSet(device.getAddress());
        if (dataset == null) {
            DLog.w(TAG, "isAutoConnectionRunning : deviceSet is null");
            return false;
        }
        return dataset.getAutoConnectionFlag();
    }

    /**
     * Builds a command bundle with the device's item bundle under the wearable-device key and the
     * SCS service type; a null device is logged and nothing is sent.
     */
    protected void connectScs(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "device is null");
            return;
        }
        Bundle itemBundle = DeviceConverter.convertToItemBundle(device);
        Bundle data = new Bundle();
        data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", itemBundle);
        data.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
        DLog.d(TAG, "connection with SCS");
        // 21: connect command
        mConnectionManager.requestCommand(21, data);
    }

    /**
     * Dropping the entry resets the backoff, so the next increaseSCSdelay starts again at 15.
     */
    protected void initSCSdelay(String address) {
        mSCSDelay.remove(address);
    }

    /**
     * Doubling backoff with a ceiling: 0 becomes 15, then 30, 60, 120, 240, 480, 960; the next
     * doubling gives 1920, which is clamped to 1200, and it stays at 1200 afterwards.
     */
    protected void increaseSCSdelay(String address) {
        int delay = getSCSdelay(address);
        if (delay == 0)
            delay = 15;
        else {
            delay = delay * 2;
            if (delay >= 1200)
                delay = 1200;
        }
        mSCSDelay.put(address, delay);
        return;
    }

    protected int getSCSdelay(String address) {
        if (mSCSDelay.containsKey(address)) {
            return mSCSDelay.get(address).intValue();
        } else
            return 0;
    }

    /**
     * True when WearableState reports at least one SPP recovery attempt for the address, i.e. a
     * non-zero count.
     */
    public boolean isSppRetryRecoveried(String address) {
        int sppTryRecoveryCnt = 0;
        sppTryRecoveryCnt = mWearableState.getSppRecoveryTryCnt(address);
        if (sppTryRecoveryCnt != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test as the SPP variant, applied to the SCS recovery attempt count.
     */
    public boolean isScsRetryRecoveried(String address) {
        int scsRetryTryCnt = 0;
        scsRetryTryCnt = mWearableState.getScsRecoveryTryCnt(address);
        if (scsRetryTryCnt != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same bundle layout as connectScs, but with the ALL service type and the disconnect
     * command.
     */
    protected void disconnectAllProfile(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "disconnectAllProfile device is null");
            return;
        }
        Bundle itemBundle = DeviceConverter.convertToItemBundle(device);
        Bundle data = new Bundle();
        data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", itemBundle);
        data.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
        DLog.d(TAG, "request disconnect ALL profile");
        // 36: disconnect command
        mConnectionManager.requestCommand(36, data);
    }

    /**
     * Acts only on a non-null device that is no longer bonded. It removes the address from the
     * controller's auto-connect list and, when isSamsungDevice() is true, deletes the stored
     * wearable profile version. Bonded devices are left untouched.
     */
    protected void removeAutoFlag(BluetoothDevice device) {
        if (device != null && mWearableState.isBonded(device) == false) {
            DLog.v(TAG, "removeAutoFlag");
            mConnectionManager.getConnectionController().removeACAddress(device.getAddress());

            if (SharedCommonUtils.isSamsungDevice()) {
                if (mWearableState.removeWearableProfileVersion(device.getAddress())) {
                    DLog.d(TAG, "SUCCESS: removeWearableProfileVersion");
                }
            }
        }
    }

    /**
     * Returns the same value as REMOTE_USER_DISCONNECTION, exposed statically for callers that
     * hold no handler instance.
     */
    public static int getRemoteDisconnectReasonCode() {
        // return 0x13(Remote Terminated)
        return 0x13;
    }
}
