/*
 * Bundles a device summary for one address and sends it through a Parcel. The summary has a
 * battery level string, an integer battery charge value, a remaining time, storage
 * total/used/remain as strings, and RAM total/used/remain as ints. writeToParcel writes the ten
 * fields in a fixed order, and readFromParcel rebuilds them in that same order. The Parcel
 * constructor and CREATOR both use readFromParcel. Storage values are strings while RAM values are
 * ints, so the two groups use different Parcel calls.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WearableSmartManagerInfo implements Parcelable {

    private String batteryLevel;
    /**
     * Read and written through getChargingMode and setChargingMode, not through accessors named
     * after the field.
     */
    private int batteryCharge;

    private int remainTime;
    private String storageTotal;
    private String storageUsed;
    private String storageRemain;
    private String address;
    private int ramTotal;
    private int ramUsed;
    private int ramRemain;

    // to support aidl
    public static final Parcelable.Creator<WearableSmartManagerInfo> CREATOR = new Parcelable.Creator<WearableSmartManagerInfo>() {
        @Override
        public WearableSmartManagerInfo createFromParcel(Parcel src) {
            return new WearableSmartManagerInfo(src);
        }

        @Override
        public WearableSmartManagerInfo[] newArray(int size) {
            return new WearableSmartManagerInfo[size];
        }
    };

    /**
     * Parameters come in the order address, battery, time, storage, then RAM values. batteryCharge
     * lands in the field that the charging-mode accessors use.
     */
    public WearableSmartManagerInfo(String address, String batteryLevel,
            int batteryCharge, int remainTime, String storageTotal,
            String storageUsed, String storageRemain, int ramTotal,
            int ramUsed, int ramRemain) {
        this.address = address;
        this.batteryLevel = batteryLevel;
        this.batteryCharge = batteryCharge;
        this.remainTime = remainTime;
        this.storageTotal = storageTotal;
        this.storageUsed = storageUsed;
        this.storageRemain = storageRemain;
        this.ramTotal = ramTotal;
        this.ramUsed = ramUsed;
        this.ramRemain = ramRemain;

    }

    public WearableSmartManagerInfo() {
    }

    public WearableSmartManagerInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Address goes first here, even though it is declared later among the fields. This sequence of
     * writeString and writeInt calls defines the wire format, and readFromParcel must match it
     * call for call.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(batteryLevel);
        dest.writeInt(batteryCharge);
        dest.writeInt(remainTime);
        dest.writeString(storageTotal);
        dest.writeString(storageUsed);
        dest.writeString(storageRemain);
        dest.writeInt(ramTotal);
        dest.writeInt(ramUsed);
        dest.writeInt(ramRemain);
    }

    /**
     * Reads each value with the same type it was written with. Reading a string where an int was
     * written would misalign every later field.
     */
    public void readFromParcel(Parcel src) {
        this.address = src.readString();
        this.batteryLevel = src.readString();
        this.batteryCharge = src.readInt();
        this.remainTime = src.readInt();
        this.storageTotal = src.readString();
        this.storageUsed = src.readString();
        this.storageRemain = src.readString();
        this.ramTotal = src.readInt();
        this.ramUsed = src.readInt();
        this.ramRemain = src.readInt();
    }

    public String getAddress() {
        return address;
    }

    protected void setAddress(String address) {
        this.address = address;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    protected void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Returns the int batteryCharge value, unlike the String chargingMode in
     * WearableBatteryUsageInfo.
     */
    public int getChargingMode() {
        return batteryCharge;
    }

    protected void setChargingMode(int batteryCharge) {
        this.batteryCharge = batteryCharge;
    }

    public int getRemainTime() {
        return remainTime;
    }

    /**
     * The usageTime argument is stored into remainTime.
     */
    protected void setRemainTime(int usageTime) {
        this.remainTime = usageTime;
    }

    public String getStorageTotal() {
        return storageTotal;
    }

    protected void setStorageTotal(String storageTotal) {
        this.storageTotal = storageTotal;
    }

    public String getStorageUsed() {
        return storageUsed;
    }

    protected void setStorageUsed(String storageUsed) {
        this.storageUsed = storageUsed;
    }

    public String getStorageRemain() {
        return storageRemain;
    }

    protected void setStorageRemain(String storageRemain) {
        this.storageRemain = storageRemain;
    }

    public int getRamTotal() {
        return ramTotal;
    }

    protected void setRamTotal(int ramTotal) {
        this.ramTotal = ramTotal;
    }

    public int getRamUsed() {
        return ramUsed;
    }

    protected void setRamUsed(int ramUsed) {
        this.ramUsed = ramUsed;
    }

    public int getRamRemain() {
        return ramRemain;
    }

    protected void setRamRemain(int ramRemain) {
        this.ramRemain = ramRemain;
    }

}
