/*
 * Writes a fixed Bluetooth class value and a fixed manufacturer-data byte array onto a scanned
 * BluetoothDevice when the device reports none. checkDeviceInfoAndFillData gates everything on the
 * platform version. Each fill then runs only when its matching check finds the value missing, and
 * both the reads and the writes go through BluetoothDeviceFactory.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

import android.bluetooth.BluetoothDevice;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.CommonUtilFactory;

public class BluetoothDeviceUtil {
    private static final String TAG = "BluetoothDeviceUtil";

    /**
     * Fixed record written by fillManufacturerData when the device reports no manufacturer data.
     */
    private static final byte[] MANUFACTURE_DATA =
            new byte[] {0x0a, (byte) 0xff, 0x00, 0x75, 0x01, 0x00, 0x02, 0x00, 0x01, 0x01, 0x02};
    /**
     * Class-of-device value written by fillCOD.
     */
    private static final int GEAR_COD_VALUE = 0x280704;
    /**
     * Class values treated as missing: this uncategorized value and 0, which the log calls a
     * network reset.
     */
    private static final int COD_UNCATEGORIZED = 7936;
    private static final int COD_NETWORK_RESET = 0;
    /**
     * Minimum platform version, as reported by CommonUtilFactory, at which any filling happens.
     */
    private static final int SEM_PLATFORM_VERSION_81 = 80100;

    /**
     * Returns true whenever the version is at least 80100, whether or not anything was filled;
     * false means neither check ran.
     */
    public static boolean checkDeviceInfoAndFillData(BluetoothDevice device) {
        if (CommonUtilFactory.get().getSemPlatformVersion() >= SEM_PLATFORM_VERSION_81) {
            if (isNeedToPutCOD(device)) {
                fillCOD(device);
            }
            if (isNeedToPutManufacturerData(device)) {
                fillManufacturerData(device);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any exception from the setter is printed and swallowed; the log line appears only when the
     * setter returns true.
     */
    private static void fillCOD(BluetoothDevice device) {
        try {
            if (BluetoothDeviceFactory.get().setBluetoothClass(device, GEAR_COD_VALUE)) {
                DLog.d(TAG, "fillCOD");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike fillCOD, only NoSuchMethodException is caught here.
     */
    private static void fillManufacturerData(BluetoothDevice device) {
        try {
            if (BluetoothDeviceFactory.get().setManufacturerData(device, MANUFACTURE_DATA)) {
                DLog.d(TAG, "fillManufacturerData");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the class as an int through hashCode(). A fill is needed for 7936 or 0, and also when
     * reading throws, for example when the device has no class object, which the log calls NULL.
     */
    public static boolean isNeedToPutCOD(BluetoothDevice scanDevice) {
        boolean result = false;
        try {
            int cod = scanDevice.getBluetoothClass().hashCode();
            DLog.d(TAG, "isNeedToPutCod() - COD : " + Integer.toHexString(cod));
            if (cod == COD_UNCATEGORIZED) {
                result = true;
                DLog.d(TAG, "isNeedToPutCod() - in case of UNCATEGORIZED");
            } else if (cod == COD_NETWORK_RESET) {
                result = true;
                DLog.d(TAG, "isNeedToPutCod() - in case of NETWORK RESET");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = true;
            DLog.d(TAG, "isNeedToPutCod() - in case of NULL");
        }
        return result;
    }

    /**
     * True only when the factory returns null data; if the getter method is unavailable, the
     * result stays false and nothing is filled.
     */
    private static boolean isNeedToPutManufacturerData(BluetoothDevice scanDevice) {
        boolean result = false;
        DLog.d(TAG, "isNeedToPutManufacturerData");
        try {
            byte[] data = BluetoothDeviceFactory.get().getManufacturerData(scanDevice);
            if (data == null) {
                DLog.d(TAG, "getManufacturerData is null. so need to set");
                result = true;
            } else {
                DLog.d(TAG, "getManufacturerData is not null.");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return result;
    }
}
