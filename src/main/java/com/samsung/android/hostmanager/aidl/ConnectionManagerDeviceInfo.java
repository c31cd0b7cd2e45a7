/*
 * Carries one device's name, address, COD value, bonded state and connected state between
 * processes as a Parcelable. The Parcel constructor delegates to readFromParcel, which must read
 * fields in the order writeToParcel writes them: address, name, COD, bonded, connected.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionManagerDeviceInfo implements Parcelable {
    private String mDeviceName;
    private String mDeviceAddress;
    private int mDeviceCOD;
    private boolean mIsConnected;
    private boolean mIsBonded;

    /**
     * Takes the address before the name, the reverse of the field declarations. The Boolean
     * arguments are unboxed, so passing null for either one throws NullPointerException.
     */
    public void setConnectionManagerDeviceInfo(String deviceAddress, String deviceName,
            int deviceCOD, Boolean isBonded, Boolean isConnected) {
        mDeviceAddress = deviceAddress;
        mDeviceName = deviceName;
        mDeviceCOD = deviceCOD;
        mIsBonded = isBonded;
        mIsConnected = isConnected;
    }

    protected ConnectionManagerDeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ConnectionManagerDeviceInfo> CREATOR = new Creator<ConnectionManagerDeviceInfo>() {
        @Override
        public ConnectionManagerDeviceInfo createFromParcel(Parcel in) {
            return new ConnectionManagerDeviceInfo(in);
        }

        @Override
        public ConnectionManagerDeviceInfo[] newArray(int size) {
            return new ConnectionManagerDeviceInfo[size];
        }
    };

    public ConnectionManagerDeviceInfo() {
    }

    /**
     * Copies field by field through the source's getters; all fields are strings or primitives, so
     * later changes to either object do not affect the other.
     */
    public ConnectionManagerDeviceInfo(ConnectionManagerDeviceInfo info) {
        mDeviceAddress = info.getDeviceAddress();
        mDeviceName = info.getDeviceName();
        mDeviceCOD = info.getDeviceCOD();
        mIsBonded = info.getBondedState();
        mIsConnected = info.getConnectedState();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mDeviceAddress);
        parcel.writeString(mDeviceName);
        parcel.writeInt(mDeviceCOD);
        // Each boolean is written as one byte, 1 or 0.
        parcel.writeByte((byte) (mIsBonded ? 1 : 0));
        parcel.writeByte((byte) (mIsConnected ? 1 : 0));
    }

    public void readFromParcel(Parcel parcel) {
        mDeviceAddress = parcel.readString();
        mDeviceName = parcel.readString();
        mDeviceCOD = parcel.readInt();
        // A byte reads as true only when it equals exactly 1; any other value gives false.
        mIsBonded = (parcel.readByte() == 1);
        mIsConnected = (parcel.readByte() == 1);
    }

    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getDeviceCOD() {
        return mDeviceCOD;
    }

    public boolean getConnectedState() {
        return mIsConnected;
    }

    public boolean getBondedState() {
        return mIsBonded;
    }

    public void setConnectedState(boolean connected) {
        mIsConnected = connected;
    }

    public void setBondedState(boolean bonded) {
        mIsBonded = bonded;
    }

}
