/*
 * Holds the auto-connection state for one device as plain fields with getters and setters.
 * ReConnectHandler fetches it by device address through getDeviceSet and reads the auto-connection
 * flag to decide whether to skip its own SPP retry. No method checks or derives a value, none is
 * synchronized, and the only side effect is the log line written when the GATT object is replaced.
 */
package com.samsung.android.hostmanager.connectionmanager.recovery;

import android.bluetooth.BluetoothGatt;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class AutoConnectSet {
    private static final String TAG = "AutoConnectSet";

    /**
     * Starts null. setBluetoothGatt stores whatever is passed, including null, and logs the old
     * and new objects so replacements can be traced.
     */
    private BluetoothGatt mBluetoothGatt = null;
    /**
     * When true, ReConnectHandler.requestRecovery resets the SPP recovery counters and returns
     * instead of queuing an SPP retry. SCS retries ignore this flag.
     */
    private boolean mIsAutoConnection = false;
    private int mGattObjectTry = 0;
    private boolean mIsRemoteFlag = false;
    private int mRSSICheckerState = 0;

    private boolean mIsFoundDevice = false;
    /**
     * Only the reference is stored here; this class never calls into the RecoveryHandler.
     */
    private RecoveryHandler mAutoConnector = null;
    private int mRecoveryTryCnt = 0;

    private int mBLEScanFailRetryCnt = 0;
    private String mStaticAddress = null;

    /**
     * Both start at -1, apart from the counters that start at 0. Their setters take any int
     * without a range check.
     */
    private int mCurrentStatus = -1;
    private int mCheckPassed = -1;

    private static final int RECOVERY_FIRST_CONNECTION_RETRY = 0;

    public BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    public void setBluetoothGatt(BluetoothGatt mBleGatt) {
        DLog.m(TAG, "setBluetoothGatt, before: " + mBluetoothGatt + " after: " + mBleGatt);
        mBluetoothGatt = mBleGatt;
    }

    public boolean getAutoConnectionFlag() {
        return mIsAutoConnection;
    }

    public void setAutoConnectionFlag(boolean flag) {
        mIsAutoConnection = flag;
    }

    public int getGattObjectTryCnt() {
        return mGattObjectTry;
    }

    public void setGattObjectTryCnt(int cnt) {
        mGattObjectTry = cnt;
    }

    public int getRecoveryTryCnt() {
        return mRecoveryTryCnt;
    }

    public void setRecoveryTryCnt(int cnt) {
        mRecoveryTryCnt = cnt;
    }

    public int getBLEScanFailRetryCnt() {
        return mBLEScanFailRetryCnt;
    }

    public void setBLEScanFailRetryCnt(int cnt) {
        mBLEScanFailRetryCnt = cnt;
    }

    public boolean getRemoteFlag() {
        return mIsRemoteFlag;
    }

    public void setRemoteFlag(boolean flag) {
        mIsRemoteFlag = flag;
    }

    public int getRSSICheckerState() {
        return mRSSICheckerState;
    }

    public void setRSSICheckerState(int flag) {
        mRSSICheckerState = flag;
    }

    public String getStaticAddress() {
        return this.mStaticAddress;
    }

    public void setStaticAddress(String leAddress) {
        this.mStaticAddress = leAddress;
    }

    public RecoveryHandler getAutoConnector() {
        return this.mAutoConnector;
    }

    public void setAutoConnector(RecoveryHandler AutoConnector) {
        this.mAutoConnector = AutoConnector;
    }

    public void setIsFoundDevice(boolean isFound) {
        this.mIsFoundDevice = isFound;
    }

    public boolean isFoundDevice() {
        return this.mIsFoundDevice;
    }

    public int getCheckPassed() {
        return mCheckPassed;
    }

    public void setCheckPassed(int setValue) {
        this.mCheckPassed = setValue;
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    public void setCurrentStatus(int step) {
        this.mCurrentStatus = step;
    }
}
