package com.samsung.android.hostmanager.connectionmanager.util;

import android.bluetooth.BluetoothDevice;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;

/**
 * Reads the Samsung manufacturer data of a Bluetooth device: two bytes of company id, one byte of
 * data type, then two bytes of device id.
 */
public class SamsungFormatConverter {
    private static final String TAG = SamsungFormatConverter.class.getSimpleName();
    private static final int TYPE_INDEX = 2;
    private static final int DEVICE_ID_INDEX = 3;

    /** The manufacturer data of the device, or null when it reports none. */
    public static ManufacturerData getManufacturerData(BluetoothDevice device) throws NoSuchMethodException {
        byte[] data = BluetoothDeviceFactory.get().getManufacturerData(device);
        return data == null ? null : getManufacturerData(data);
    }

    /** Parses the bytes; a too short array throws ArrayIndexOutOfBoundsException. */
    public static ManufacturerData getManufacturerData(byte[] data) {
        int type = data[TYPE_INDEX] & 0xFF;
        byte[] deviceId = new byte[]{data[DEVICE_ID_INDEX], data[DEVICE_ID_INDEX + 1]};
        return new ManufacturerData(data, type, deviceId);
    }

    public static void printRawdataByte(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        DLog.d(TAG, "manufacturer data : " + sb.toString().trim());
    }
}
