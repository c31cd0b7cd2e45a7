/*
 * Runs automatic Bluetooth LE reconnection and recovery for a single shared handler instance,
 * built on the base handler's scan manager, GSIM counters and per-address data sets. When a scan
 * reports a device, the scan is stopped, the find is recorded, and the retry limits decide whether
 * to connect directly or go through the local-disconnect path. Recovery either starts fresh on the
 * first request or, once the reset count is reached, toggles Bluetooth off and on.
 */
package com.samsung.android.hostmanager.connectionmanager.recovery;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.GearScanCallback;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.constant.EnumConstants;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class SCSLEV2AutoConnectHandler extends SCSLEAutoConnectHandler {
    private static final String TAG = "SCSLEV2AutoConnectHandler";
    /**
     * Written only inside the lock on mLocker but read without it, so volatile lets the
     * double-checked creation in getInstance see a fully built handler.
     */
    private static volatile SCSLEV2AutoConnectHandler pInstance = null;

    @Override
    protected void foundGearDevice(BluetoothDevice device, int rssi) {

        if (device == null) {
            DLog.w(TAG, "foundGearDevice - device instance is NULL");
            return;
        }

        // A stopped scan is taken as the device already being handled, so later results from the
        // same scan are dropped here.
        if (mBleScanManager.isLEScanRunning() == false) {
            DLog.w(TAG, "foundGearDevice - device already found ");
            return;
        }

        // Only the log line is guarded, so a failure reading the name still lets the find be
        // recorded and handled below.
        try {
            DLog.d(TAG, "foundGearDevice - " + device.getName() + "'s rssi : " + rssi);
        } catch (Exception e) {
            DLog.w(TAG, "foundGearDevice: problem occurs while calling getName, " + e.getMessage());
            e.printStackTrace();
        }
        writeBasicConnectionDb(device.getAddress(), EnumConstants.ReasonType.FOUND_DEVICE.toString(), String.valueOf(rssi));

        // The scan is stopped before the retry limits are checked, so it stays stopped even when
        // auto-connect ends at the limit check.
        if (mBleScanManager.isLEScanRunning() == true) {
            DLog.m(TAG, "[BLE] foundGearDevice - stopLEScan");
            mBleScanManager.stopLEScan();
        }

        // At the GSIM retry limit, auto-connect for this address stops without touching its data
        // set.
        if (mGSIMManager.isMAXGSIMRetryCnt(device.getAddress())) {
            DLog.m(TAG, "[BLE] foundGearDevice : MAX count!.so stop AC ");
            return;
        }

        AutoConnectSet dataset = getDeviceSet(device.getAddress());
        if (dataset == null) {
            DLog.d(TAG, "foundGearDevice - dataset object was null");
            return;
        }

        dataset.setRSSICheckerState(4);

        // A reached reset count connects straight away; otherwise the device goes through the
        // local-disconnect path.
        if (mGSIMManager.isGearResetCnt(device.getAddress())) {
            DLog.m(TAG, "[BLE] foundGearDevice : connectLEdeviceAfterLEScan - GSIM count");
            connectLEdeviceAfterLEScan(device);
        } else {
            DLog.m(TAG, "[BLE] foundGearDevice : AfterDisconnectLEfromLocal");
            AfterDisconnectLEfromLocal(device);
        }
    }

    private SCSLEV2AutoConnectHandler(ConnectionManager connectionmanager,
        Looper looper, BluetoothGattCallback callback, GearScanCallback scanCallback) {
        super(connectionmanager, looper, callback, scanCallback);
        // Turns on SDK duty scanning for every scan this handler starts.
        mBleScanManager.setIsUseSdkDuty(true);
    }

    /**
     * Returns null if the manager or GATT callback is null; once an instance exists, later
     * arguments are ignored.
     */
    public static SCSLEV2AutoConnectHandler getInstance(ConnectionManager connectionmanager,
        Looper looper, BluetoothGattCallback callback, GearScanCallback scanCallback) {
        if (connectionmanager == null) {
            DLog.w(TAG, "SCSLEV2AutoConnectHandler - Sorry! ConnectionManager instance is null");
            return null;
        }
        if (callback == null) {
            DLog.w(TAG, "SCSLEV2AutoConnectHandler - Sorry! BluetoothGattCallback instance is null");
            return null;
        }
        if (pInstance == null) {
            synchronized (mLocker) {
                if (pInstance == null) {
                    pInstance =
                        new SCSLEV2AutoConnectHandler(connectionmanager, looper, callback, scanCallback);
                }
            }
        }
        return pInstance;
    }

    @Override
    protected void handleLEConnectionBasedRecovery(AutoConnectSet deviceSest,
        BluetoothDevice device) {

        // Recovery runs only in the owner user's process.
        if (CommonUtils.isProcessRunningInOwner(mContext) == false) {
            DLog.d(TAG, "Recovery : this logic must be run in owner userId(0)");
            return;
        }

        // State 0 is a first connection request, so both the normal and GSIM retry counts start
        // over before recovery.
        if (checkState(deviceSest, 0)) {
            DLog.d(TAG, "Recovery : recovery for first connection requestion..");
            initRetryCnt(device);
            initGSIMRetryCnt(device);
            processRecovery(device);
        } else {
            if (mGSIMManager.isGearResetCnt(device.getAddress())) {
                DLog.d(TAG, "Recovery : request to recovery (BT OFF/ON)");
                // The checker state goes back to 0 before the Bluetooth off/on, and the reset
                // count rises afterwards.
                deviceSest.setRSSICheckerState(0);
                runBluetoothStateOffOn(device);
                updateDataSet(device.getAddress(), deviceSest);
                mGSIMManager.addBluetoothResetCnt(device.getAddress());
            } else {
                // The GSIM count is kept, so repeated failures move toward the reset branch.
                updateDataSet(device.getAddress(), deviceSest);
                initRetryCnt(device);
                processRecovery(device);
            }
        }
    }

    public void clearRSSIStep() {
        mBleScanManager.clearRSSIStep();
    }
}
