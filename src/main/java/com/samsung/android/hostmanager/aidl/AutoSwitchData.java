/*
 * Plain mutable record of one device's ID, fixed name, category, type, scan-filter bytes and
 * feature string; unlike its neighbours it is not Parcelable.
 */
package com.samsung.android.hostmanager.aidl;

public class AutoSwitchData {
    public String deviceId;
    public String deviceFixedName;
    public int category;
    public int type;
    public byte[] scanFilter;
    public String feature;

    public AutoSwitchData(String deviceId, String deviceFixedName, int category, int type, byte[] scanFilter, String feature) {
        this.deviceId = deviceId;
        this.deviceFixedName = deviceFixedName;
        this.category = category;
        this.type = type;
        // The array is stored by reference, so later changes to the caller's array show through
        // here.
        this.scanFilter = scanFilter;
        this.feature = feature;
    }


}
