/*
 * Builds hardware-offloaded BLE scan filters from the registered-device database and runs a
 * low-power scan that reports matches to the callback given at construction. Each startLEScan
 * clears and rebuilds the filter list. Registry devices marked for BLE auto switch get an address
 * filter with a default manufacturer-data pattern, and on new enough builds, entries from a second
 * auto switch table add filters with their own pattern. The running flag only reflects calls made
 * through this class.
 */
package com.samsung.android.hostmanager.connectionmanager.autoswitch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import com.samsung.android.hostmanager.aidl.AutoSwitchData;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BLEAutoSwitchManager {
    private static final String TAG = "BLEAutoSwitchManager";
    private static final int TIRAMISU_VERSION = 33; //Android 13
    /**
     * Value of deviceFeatureAutoSwitch that marks a device as supporting auto switch.
     */
    private static final int SUPPORT_AUTO_SWITCH = 1;
    /**
     * Manufacturer ID used in every filter.
     */
    private final int COMPANY_ID = 0x75;
    /**
     * Default pattern, used when an entry brings none; the all-0xFF mask means every byte must
     * match.
     */
    private static final byte[] MANUFACTURE_DATA = {0x01, 0x00, 0x02, 0x00, 0x01, 0x04, 0x00};
    private ScanCallback mScanCallback;
    private List<ScanFilter> mScanFilters = null;
    private ScanSettings mScanSettings = null;
    private BluetoothLeScanner mLeScanner = null;
    private Context mContext = null;
    /**
     * Set by startLEScan and stopLEScan, not by the platform, so it stays true after onScanFailed.
     */
    private boolean mIsRunning = false;

    public BLEAutoSwitchManager(Context context, ScanCallback scanCallback) {
        mScanCallback = scanCallback;
        mScanFilters = new ArrayList<ScanFilter>();
        mContext = context;
    }

    public void clearFilter() {
        DLog.d(TAG, "clearFilter");
        if (mScanFilters != null) {
            mScanFilters.clear();
        } else {
            DLog.w(TAG, "clearFilter : mScanFilters is NULL");
        }
    }

    /**
     * Clearing first keeps repeated starts from piling up duplicate filters. A device qualifies
     * only with a non-null Bluetooth ID, reserved_a equal to "BLE" and the feature value 1.
     */
    private void checkAndAddFilters() {
        List<DeviceRegistryData> deviceDataList = new RegistryDbManagerWithProvider().queryAllDeviceRegistryData(mContext);
        clearFilter();
        if (deviceDataList != null && !deviceDataList.isEmpty()) {
            for (DeviceRegistryData device : deviceDataList) {
                DLog.v(TAG, "checkAndAddFilters : " + device.deviceFixedName);
                if (device.deviceBtID != null && device.reserved_a != null &&
                        device.deviceFeatureAutoSwitch == SUPPORT_AUTO_SWITCH && (device.reserved_a.equals("BLE"))) {
                    //AUTO_SWITCH, BLE 모두 지원하는 device
                    addFilters(device.deviceBtID, device.deviceFixedName, null);
                }
            }
        }
        addGWDataBaseFilters();
    }

    /**
     * User builds need an SDK above 33, that is Android 14 or later; other build types accept 33
     * too. Example: SDK 33 gives false on a user build and true on an eng build.
     */
    private boolean isPhoneBLESupportedSDKVersion() {
        String buildType = Build.TYPE;
        if ("user".equals(buildType)) {
            if (Build.VERSION.SDK_INT > TIRAMISU_VERSION) { //User build : from android 14
                return true;
            } else {
                return false;
            }
        } else { //user debug or eng
            if (Build.VERSION.SDK_INT >= TIRAMISU_VERSION) { //eng build : from android 13
                return true;
            } else {
                return false;
            }
        }
    }

    private void addGWDataBaseFilters() {
        if (isPhoneBLESupportedSDKVersion()) {
            DLog.w(TAG, "addGWDataBaseFilters() : support");
            List<AutoSwitchData> autoSwitchDataList = RegistryDbManagerWithProvider.queryAllAutoSwitchData(mContext);
            // An empty list only logs, and no extra filters are added.
            if (!autoSwitchDataList.isEmpty()) {
                for (AutoSwitchData data : autoSwitchDataList) {
                    addFilters(data.deviceId, data.deviceFixedName, data.scanFilter);
                }
            } else {
                DLog.w(TAG, "checkAndAddFilters() : devices from tUHM is empty");
            }
        }
    }

    /**
     * Each filter matches the full pattern byte for byte; a 7-byte pattern gets a 7-byte 0xFF
     * mask. On SDK 33 or older, a second filter matches by device name, so one device yields two
     * filters there and one filter on newer versions.
     */
    private void addFilters(String deviceAddress, String deviceName, byte[] manufacturerData) {
        DLog.d(TAG, "addFilters : " + deviceName);

        if (mScanFilters == null) {
            DLog.w(TAG, "addFilters : mScanFilters is NULL");
            return;
        }

        byte[] scan_data = (manufacturerData == null) ? MANUFACTURE_DATA : manufacturerData;

        byte[] scan_mask = new byte[scan_data.length];
        Arrays.fill(scan_mask, (byte) 0xFF);

        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setDeviceAddress(deviceAddress);
        builder.setManufacturerData(COMPANY_ID, scan_data, scan_mask);
        mScanFilters.add(builder.build());

        if (Build.VERSION.SDK_INT <= TIRAMISU_VERSION) {
            //if current sdk version is android 13 or older, a device name filter is added as well.
            builder = new ScanFilter.Builder();
            builder.setDeviceName(deviceName);
            builder.setManufacturerData(COMPANY_ID, scan_data, scan_mask);
            mScanFilters.add(builder.build());
        }
    }

    /**
     * Must run before startLEScan, which refuses to scan while mScanSettings is null.
     */
    public void setScanSettings() {
        DLog.d(TAG, "setScanSettings");
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
        mScanSettings = builder.build();
    }

    /**
     * Silently does nothing when Bluetooth is off or offloaded filtering is unsupported, and it
     * returns without scanning if no filter qualifies. The running flag is set before startScan is
     * called.
     */
    public synchronized void startLEScan() {
        DLog.d(TAG, "startLEScan was called");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter.isEnabled()) {
            if (bluetoothAdapter.isOffloadedFilteringSupported()) {
                // The scanner is fetched again on each start, so stopLEScan uses the one from the
                // latest start.
                mLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();

                if (mScanFilters == null) {
                    DLog.w(TAG, "startLEScan : mScanFilters is NULL");
                    return;
                }

                checkAndAddFilters();

                if (mScanFilters.isEmpty()) {
                    DLog.w(TAG, "startLEScan : mScanFilters.isEmpty()");
                    return;
                } else if (mScanSettings == null) {
                    DLog.w(TAG, "startLEScan : mScanSettings is NULL");
                    return;
                } else if (mScanCallback == null) {
                    DLog.w(TAG, "startLEScan : mScanCallback is NULL");
                    return;
                }

                if (mLeScanner != null) {
                    setLEScanRunning(true);
                    mLeScanner.startScan(mScanFilters, mScanSettings, mScanCallback);
                    DLog.d(TAG, "Run startLEScan");
                }
            } else {
                DLog.w(TAG, "startLEScan : This device does not support offloadingfiltering.");
            }
        }
    }

    /**
     * Works only once a scanner has been obtained. An IllegalStateException, which the platform
     * throws when Bluetooth is off, is logged and does not stop the flag from being cleared.
     */
    public synchronized void stopLEScan() {
        DLog.d(TAG, "stopLEScan was called");
        if (mLeScanner != null) {
            setLEScanRunning(false);
            try {
                mLeScanner.stopScan(mScanCallback);
            } catch (IllegalStateException e) {
                DLog.w(TAG, "stopLEScan : " + e.getMessage());
            }
            DLog.d(TAG, "Run stopLEScan");
        }
    }

    public boolean isLEScanRunning() {
        return mIsRunning;
    }

    private void setLEScanRunning(boolean running) {
        mIsRunning = running;
    }
}
