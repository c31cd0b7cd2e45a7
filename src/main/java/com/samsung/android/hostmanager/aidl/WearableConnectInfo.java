/*
 * Describes one connection record and marshals it through a Parcel for AIDL calls. The record has
 * a package name, an integer connect status, a device id, a name and a support flag. The boolean
 * is sent as the string "TRUE" or "FALSE" rather than as an int. Writer and reader must therefore
 * both use this encoding and the same field order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WearableConnectInfo implements Parcelable
{
    private String packageName;
    private int connectStatus;
    private String deviceId;
    private String btName;
    /**
     * Stored as a boolean, but it travels in the parcel as a string.
     */
    private boolean isSupportWearableStatus;

    // to support aidl
    public static final Creator<WearableConnectInfo> CREATOR = new Creator<WearableConnectInfo>()
            {
                @Override
                public WearableConnectInfo createFromParcel(Parcel src) {
                    return new WearableConnectInfo(src);
                }

                @Override
                public WearableConnectInfo[] newArray(int size) {
                    return new WearableConnectInfo[size];
                }
            };

    /**
     * connectStat is stored in connectStatus, and nothing is validated.
     */
    public WearableConnectInfo(String packageName, int connectStat, String deviceId,
                               String btName, boolean isSupportWearableStatus) {
        this.packageName = packageName;
        this.connectStatus = connectStat;
        this.deviceId = deviceId;
        this.btName = btName;
        this.isSupportWearableStatus = isSupportWearableStatus;
    }

    public WearableConnectInfo() {
    }

    public WearableConnectInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // To support aidl
        dest.writeString(packageName);
        dest.writeInt(connectStatus);
        dest.writeString(deviceId);
        dest.writeString(btName);
        // Encodes the flag as text, and readFromParcel compares against the same literal. This
        // write comes last, after btName.
        if (isSupportWearableStatus) {
            dest.writeString("TRUE");
        } else {
            dest.writeString("FALSE");
        }
    }

    public void readFromParcel(Parcel src) {
        // To support aidl
        this.packageName = src.readString();
        this.connectStatus = src.readInt();
        this.deviceId = src.readString();
        this.btName = src.readString();
        // Only the exact, case-sensitive string TRUE yields true. Any other string, including
        // "true", yields false. This read must stay last to match the write order.
        if (src.readString().equals("TRUE")) {
            isSupportWearableStatus = true;
        } else {
            isSupportWearableStatus = false;
        }

    }

    public String getPackageName() {
        return packageName;
    }

    protected void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    protected void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    protected void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBtName() {
        return btName;
    }

    protected void setBtName(String btName) {
        this.btName = btName;
    }

    /**
     * Returns the flag as decoded from the text form, or as set by the constructor or setter.
     */
    public boolean isSupportWearableStatus() {
        return isSupportWearableStatus;
    }

    protected void setSupportWearableStatus(boolean isSupportWearableStatus) {
        this.isSupportWearableStatus = isSupportWearableStatus;
    }
}
