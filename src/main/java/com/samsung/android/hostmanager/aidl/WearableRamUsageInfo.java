/*
 * Holds a RAM snapshot for one device and moves it through a Parcel. The snapshot has an address,
 * total, used, remain and reserved amounts, and a list of per-app WearableRamUsageAppInfo entries.
 * writeToParcel sends the four ints after the address, then the list size, then each entry with
 * writeParcelable. readFromParcel reads the same sequence, clearing and refilling the existing
 * list. The amounts are stored as given and are not checked against each other.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WearableRamUsageInfo implements Parcelable {

    private String address;
    private int ramTotal;
    private int ramUsed;
    private int ramRemain;
    private int ramReserved;
    /**
     * Set by every constructor. The list-taking constructor stores the caller's list itself.
     */
    private ArrayList<WearableRamUsageAppInfo> appInfoList;

    // to support aidl
    public static final Parcelable.Creator<WearableRamUsageInfo> CREATOR = new Parcelable.Creator<WearableRamUsageInfo>() {
        @Override
        public WearableRamUsageInfo createFromParcel(Parcel src) {
            return new WearableRamUsageInfo(src);
        }

        @Override
        public WearableRamUsageInfo[] newArray(int size) {
            return new WearableRamUsageInfo[size];
        }
    };

    public WearableRamUsageInfo() {
        appInfoList = new ArrayList<WearableRamUsageAppInfo>();
    }

    /**
     * Creates the list before reading, since readFromParcel adds entries only into an existing
     * list.
     */
    public WearableRamUsageInfo(Parcel parcel) {
        appInfoList = new ArrayList<WearableRamUsageAppInfo>();
        readFromParcel(parcel);
    }

    /**
     * The list argument replaces the empty list made first and is kept by reference.
     */
    public WearableRamUsageInfo(String address, int ramTotal, int ramUsed, int ramRemain,
                                int ramReserved, ArrayList<WearableRamUsageAppInfo> appInfoList) {
        this.appInfoList = new ArrayList<WearableRamUsageAppInfo>();
        this.address = address;
        this.ramTotal = ramTotal;
        this.ramUsed = ramUsed;
        this.ramRemain = ramRemain;
        this.ramReserved = ramReserved;
        this.appInfoList = appInfoList;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeInt(ramTotal);
        dest.writeInt(ramUsed);
        dest.writeInt(ramRemain);
        dest.writeInt(ramReserved);

        // Writes a count prefix for the loop below. For 2 entries, the parcel holds 2 followed by
        // two parcelables.
        dest.writeInt(appInfoList.size());

        for (WearableRamUsageAppInfo appInfo : appInfoList) {
            // Each entry's checked flag is not included, because WearableRamUsageAppInfo writes
            // only its five data fields.
            dest.writeParcelable(appInfo, flags);
        }
    }

    public void readFromParcel(Parcel src) {
        // To support aidl
        int len;
        this.address = src.readString();
        this.ramTotal = src.readInt();
        this.ramUsed = src.readInt();
        this.ramRemain = src.readInt();
        this.ramReserved = src.readInt();
        // Must be read here, right after ramReserved, to match the write order.
        len = src.readInt();
        if (appInfoList != null) {
            // Clearing first means repeated reads into the same object do not accumulate entries.
            appInfoList.clear();
            for (int i = 0; i < len; i++) {
                // Uses the entry class's loader so the class name written by writeParcelable can
                // be resolved.
                WearableRamUsageAppInfo appInfo = src
                        .readParcelable(WearableRamUsageAppInfo.class.getClassLoader());

                appInfoList.add(appInfo);
            }
        }

    }

    public String getAddress() {
        return address;
    }

    protected void setAddress(String address) {
        this.address = address;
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

    public int getRamReserved() {
        return ramReserved;
    }

    protected void setRamReserved(int ramReserved) {
        this.ramReserved = ramReserved;
    }

    /**
     * Returns the stored list itself. Changes made by the caller affect this object and anything
     * parceled from it later.
     */
    public ArrayList<WearableRamUsageAppInfo> getAppInfo() {
        return appInfoList;
    }

    protected void setAppInfo(ArrayList<WearableRamUsageAppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
