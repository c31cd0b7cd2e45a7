package com.samsung.android.hostmanager.connectionmanager.util;

/**
 * The manufacturer data a Samsung Bluetooth device reports: its raw bytes, the data type and the
 * device id bytes.
 */
public class ManufacturerData {
    private final byte[] mRawData;
    private final int mType;
    private final byte[] mDeviceId;

    public ManufacturerData(byte[] rawData, int type, byte[] deviceId) {
        mRawData = rawData;
        mType = type;
        mDeviceId = deviceId;
    }

    public byte[] getManufacturerRawData() {
        return mRawData;
    }

    public int getManufacturerType() {
        return mType;
    }

    public byte[] getDeviceId() {
        return mDeviceId;
    }
}
