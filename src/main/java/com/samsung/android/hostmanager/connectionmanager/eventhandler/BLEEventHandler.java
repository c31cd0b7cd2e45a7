/*
 * Turns BLE scan results and GATT callbacks into event bundles for the connection controller. The
 * constructor builds one scan callback and one GATT callback, which the getters then hand out. A
 * scan result is filtered by its manufacturer data and mapped to the classic device through the
 * inherited wearable state. It is then checked against that device's auto-connect set before a
 * found event is sent with the RSSI. Scan failures are reported only for the target device stored
 * earlier on the scan callback, so that device must be set for a failure to reach the controller.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.recovery.AutoConnectSet;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.util.List;

// Event Handler : Bluetooth Gatt & Scan Callback
public class BLEEventHandler extends BaseEventHandler {

    private static String TAG = "BleEventHandler";

    /**
     * Package-private and also read from inside the scan callback's own onScanFailed to find the
     * target device.
     */
    GearScanCallback mScanCallback;
    private BluetoothGattCallback mGattCallbacks;

    /*
     * Manufacturer id used to look up the scan record data, in both byte orders.
     */
    private static int SAMSUNG_MANUFACTURE_DATA = 0x75;
    private static int SAMSUNG_MANUFACTURE_DATA_REVERSE = 0x7500;

    /**
     * Both callbacks are built once here, so the getters return these same instances from then on.
     */
    public BLEEventHandler() {

        initialize();
    }

    public BluetoothGattCallback getGattCallback() {

        if (mGattCallbacks == null) {
            DLog.w(TAG, "mGattCallbacks is null");
            return null;
        }
        return mGattCallbacks;
    }

    // [START] getter and setter
    public GearScanCallback getScanCallback() {

        if (mScanCallback == null) {
            DLog.w(TAG, "mScanCallback is null");
            return null;
        }
        return mScanCallback;
    }

    // [END] getter and setter

    private void initialize() {

        DLog.d(TAG, "initialize");

        mScanCallback = new GearScanCallback() {

            // Index into the manufacturer data of the byte that IsAutoConnectionMode reads.
            private static final int PRPOSE_DATA = 5;
            // Value of that byte that means reset mode; any other value counts as auto connection.
            private static final int RESET_MODE = 1;

            // Set through setTargetAddress and read by onScanFailed; while it is null, a scan
            // failure is only logged and nothing is sent.
            private BluetoothDevice mTargetDevice = null;

            public BluetoothDevice getTargetDevice() {

                return mTargetDevice;
            }

            public void setTargetAddress(BluetoothDevice device) {

                mTargetDevice = device;
            }

            // Both send helpers post event 545 to "CONNECTIONCONTROLLER" with the device bundle
            // and a step string; this one asks the controller to stop auto connection for the
            // device.
            private void sendStopAutoConnectionMessage(BluetoothDevice device) {

                Bundle data = new Bundle();
                data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
                data.putString("AUTO_CONNECTION_STRING_STEP", "STOP_AUTO_CONNECTION");

                notifyEvent("CONNECTIONCONTROLLER", 545, data, null);
            }

            private void sendFoundMessage(BluetoothDevice device, int rssi) {

                Bundle data = new Bundle();
                data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
                data.putString("AUTO_CONNECTION_STRING_STEP", "MSG_FOUND_DEVICE");
                data.putInt("AUTO_CONNECTION_INT_MONITOR_RSSI", rssi);

                notifyEvent("CONNECTIONCONTROLLER", 545, data, null);
            }

            /**
             * Automatic wearable connection field is the byte at index 5 of the manufacturer data
             *
             * @param tx
             * @return true : auto connection mode case false : not auto connection mode case ( = reset mode)
             */
            public boolean IsAutoConnectionMode(byte[] tx) {

                // Arrays of 5 bytes or fewer have no index 5 and give false. With byte 5 equal to
                // 1 the result is false (reset mode), and with 0 it is true. The byte is
                // sign-extended, so 0xFF becomes -1, which is not 1 and gives true.
                if (tx.length > PRPOSE_DATA) {
                    int value = tx[PRPOSE_DATA];
                    if (value != RESET_MODE) {
                        return true;
                    }
                }
                return false;
            }

            public void onScanResult(int callbackType, ScanResult result) {

                DLog.m(TAG, "[BLE] onScanResult");
                if (result == null) {
                    DLog.w(TAG, "onScanResult - result is null");
                    return;
                }
                BluetoothDevice device = result.getDevice();
                if (device == null || device.getAddress() == null) {
                    DLog.w(TAG, "onScanResult - device object or address was null. return");
                    return;
                }
                // A result without a scan record is ignored.
                if (result.getScanRecord() == null) {
                    DLog.w(TAG, "onScanResult - scan record is null");
                    return;
                }
                // The 0x7500 id is tried first and 0x75 only when that gives no data; a result
                // with neither is dropped.
                byte[] manufacture_data = result.getScanRecord().getManufacturerSpecificData(SAMSUNG_MANUFACTURE_DATA_REVERSE);

                if (manufacture_data == null) {

                    DLog.d(TAG, "onScanResult - manufacture_data is null - get again");

                    manufacture_data = result.getScanRecord().getManufacturerSpecificData(SAMSUNG_MANUFACTURE_DATA);

                    if (manufacture_data == null) {

                        DLog.w(TAG, "onScanResult - manufacture_data is null");
                        return;
                    }
                }

                // Without wearable state the result is only logged and nothing is sent.
                if (mWearableState == null) {

                    DLog.w(TAG, "mWearableState is null");
                } else {
                    // The scanned LE device is mapped to its classic counterpart, whose address
                    // keys the auto-connect set; that converted device goes into every bundle sent
                    // from here.
                    BluetoothDevice convertedDevice = mWearableState.convertBRdeviceFromLEdevice(device);
                    AutoConnectSet deviceSet = mWearableState.getACDeviceSet(convertedDevice.getAddress());

                    boolean isAutoConnectionMode = IsAutoConnectionMode(manufacture_data);

                    DLog.d(TAG, "onScanResult - IsAutoConnectionMode(Gear) : " + isAutoConnectionMode);

                    // The reset-mode check comes before the device-set check, so a device in reset
                    // mode gets a stop message even when it has no auto-connect set.
                    if (!isAutoConnectionMode) {

                        DLog.d(TAG, "onScanResult - it is not auto connection mode. stop AC.");

                        sendStopAutoConnectionMessage(convertedDevice);
                        return;
                    }

                    if (deviceSet == null) {
                        DLog.w(TAG, "onScanResult - deviceSet is null.");
                        return;
                    }

                    // flag correction
                    if (!deviceSet.getAutoConnectionFlag()) {
                        DLog.w(TAG, "On the case of cancel AC during wait response, stop this logic.");
                        return;
                    }

                    // Reached only with manufacturer data present, auto mode on, and a device set
                    // whose flag is still true.
                    int rssi = result.getRssi();
                    DLog.m(TAG, "[BLE] onScanResult - " + device.getAddress() + "'s rssi : " + rssi);

                    sendFoundMessage(convertedDevice, rssi);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {

                DLog.m(TAG, "[BLE] onScanFailed : " + errorCode);
                // The switch only logs; every error code, listed or not, then goes on to the same
                // report below.
                switch (errorCode) {

                case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                    DLog.w(TAG, "SCAN_FAILED_ALREADY_STARTED");
                    break;
                case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    DLog.w(TAG, "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED");
                    break;
                case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                    DLog.w(TAG, "SCAN_FAILED_INTERNAL_ERROR");
                    break;
                case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                    DLog.w(TAG, "SCAN_FAILED_FEATURE_UNSUPPORTED");
                    break;
                default:
                    DLog.i(TAG, "onScanFailed : errorCode : " + errorCode);
                    break;
                }

                Bundle data = new Bundle();

                // mScanCallback is this same object, held in the outer field; the report needs the
                // target device stored on it, and without one nothing is sent.
                if (mScanCallback == null) {
                    DLog.d(TAG, "mScanCallbacks is null. so return.");
                    return;
                }
                BluetoothDevice device = mScanCallback.getTargetDevice();
                if (device == null) {
                    DLog.d(TAG, "device is null. so return.");
                    return;
                }
                data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
                data.putString("AUTO_CONNECTION_STRING_STEP", "MSG_LE_SCAN_FAIL_CALLBACK");
                // The raw scan error code travels in the bundle next to the target device.
                data.putInt("BUNDLE_CMKEY_STRING_ERRORCODE", errorCode);

                notifyEvent("CONNECTIONCONTROLLER", 545, data, null);
            }

            public void onBatchScanResults(List<ScanResult> results) {

                // Batch results are only logged; auto connection reacts only to single results in
                // onScanResult.
                DLog.i(TAG, "onBatchScanResults");
            }
        };

        mGattCallbacks = new BluetoothGattCallback() {

            // Status and new state are forwarded unchanged in the bundle; with no wearable state
            // nothing is sent.
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

                Bundle data = new Bundle();
                BluetoothDevice device = gatt.getDevice();

                DLog.m(TAG, "[BLE] onConnectionStateChange device is " + device + ", " + status + ", " + newState);

                if (mWearableState == null) {
                    DLog.w(TAG, "mWearableState is null");
                } else {
                    BluetoothDevice convertedDevice = mWearableState.convertBRdeviceFromLEdevice(device);

                    data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(convertedDevice));
                    data.putString("AUTO_CONNECTION_STRING_STEP", "MSG_GATT_CONNECTION_STATE_CHANGE");
                    data.putInt("AUTO_CONNECTION_INT_GATT_STATE", status);
                    data.putInt("AUTO_CONNECTION_INT_GATT_NEWSTATE", newState);

                    notifyEvent("CONNECTIONCONTROLLER", 545, data, null);
                }
            }

            // RSSI readings go out as event 546, unlike every other step in this file, which uses
            // 545.
            public void onMonitorRssi(BluetoothGatt gatt, int rssi) {

                BluetoothDevice device = gatt.getDevice();
                DLog.m(TAG, "[BLE] onMonitorRssi rssi value is " + rssi + " and device is " + device);

                if (mWearableState == null) {
                    DLog.w(TAG, "mWearableState is null");
                } else {
                    BluetoothDevice convertedDevice = mWearableState.convertBRdeviceFromLEdevice(device);

                    Bundle data = new Bundle();
                    data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(convertedDevice));
                    data.putString("AUTO_CONNECTION_STRING_STEP", "MSG_MONITOR_RSSI");
                    data.putInt("AUTO_CONNECTION_INT_MONITOR_RSSI", rssi);

                    notifyEvent("CONNECTIONCONTROLLER", 546, data, null);
                }
            }

            // forwards the LE rssi callback to onMonitorRssi
            public void semOnMonitorLeRssi(BluetoothGatt gatt, int rssi) {

                DLog.d(TAG, "semOnMonitorLeRssi called. transfer legacy callbacks");
                onMonitorRssi(gatt, rssi);
            }
        };
    }
}
// [END] Event Handler : Bluetooth Gatt & Scan Callback
