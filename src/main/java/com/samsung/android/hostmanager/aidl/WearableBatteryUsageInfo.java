/*
 * Holds a battery usage snapshot for one device and moves it through a Parcel. The snapshot has
 * address, level and charging mode strings, three int time values, an app count, and a list of
 * per-app entries. writeToParcel writes the scalar fields, then the list length, then each
 * WearableBatteryUsageAppInfo via writeParcelable. readFromParcel reads the same sequence and
 * rebuilds the list. numOfApp is carried as its own field and is never derived from or checked
 * against the list size.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WearableBatteryUsageInfo implements Parcelable
{

    private String address;
    private String batteryLevel;
    private String chargingMode;
    private int remainTime;

    private int usageTime;
    private int psmRemainTime;
    private int numOfApp;
    /**
     * Every constructor sets this list. The list-taking constructor replaces it with the caller's
     * list, so this object and the caller share one list.
     */
    private ArrayList<WearableBatteryUsageAppInfo> appInfoList;

    // to support aidl
    public static final Parcelable.Creator<WearableBatteryUsageInfo> CREATOR = new Parcelable.Creator<WearableBatteryUsageInfo>()
            {
                @Override
                public WearableBatteryUsageInfo createFromParcel(Parcel src) {
                    return new WearableBatteryUsageInfo(src);
                }

                @Override
                public WearableBatteryUsageInfo[] newArray(int size) {
                    return new WearableBatteryUsageInfo[size];
                }
            };

    /**
     * Starts with an empty list so that getAppInfo and writeToParcel can be used before any data
     * is set.
     */
    public WearableBatteryUsageInfo() {
        appInfoList = new ArrayList<WearableBatteryUsageAppInfo>();
    }

    /**
     * The list must exist before readFromParcel runs, because that method fills it only when it is
     * non-null.
     */
    public WearableBatteryUsageInfo(Parcel parcel) {
        appInfoList = new ArrayList<WearableBatteryUsageAppInfo>();
        readFromParcel(parcel);
    }

    /**
     * The passed list is stored by reference, not copied. Later changes made through either
     * reference show in both.
     */
    public WearableBatteryUsageInfo(String address, String batteryLevel, String chargingMode, int remainTime,
                                    int usageTime, int psmRemainTime, int numOfApp, ArrayList<WearableBatteryUsageAppInfo> appInfoList) {
        this.appInfoList = new ArrayList<WearableBatteryUsageAppInfo>();
        this.address = address;
        this.batteryLevel = batteryLevel;
        this.chargingMode = chargingMode;
        this.remainTime = remainTime;
        this.usageTime = usageTime;
        this.psmRemainTime = psmRemainTime;
        this.numOfApp = numOfApp;
        this.appInfoList = appInfoList;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(batteryLevel);
        dest.writeString(chargingMode);
        dest.writeInt(remainTime);
        dest.writeInt(usageTime);
        dest.writeInt(psmRemainTime);
        dest.writeInt(numOfApp);
        // The list size is written just before the items so the reader knows how many to read. For
        // example, a list of 3 entries writes 3 here, followed by 3 parcelables. numOfApp, written
        // above, is independent of this count.
        dest.writeInt(appInfoList.size());

        for (WearableBatteryUsageAppInfo appInfo : appInfoList) {
            // writeParcelable records each item's class name along with its data, which is why the
            // reader passes a class loader.
            dest.writeParcelable(appInfo, flags);
        }

    }

    public void readFromParcel(Parcel src) {
        // To support aidl
        int len;
        this.address = src.readString();
        this.batteryLevel = src.readString();
        this.chargingMode = src.readString();
        this.remainTime = src.readInt();
        this.usageTime = src.readInt();
        this.psmRemainTime = src.readInt();
        this.numOfApp = src.readInt();
        // len is the item count written by writeToParcel, not numOfApp.
        len = src.readInt();
        if (appInfoList != null) {
            // Clearing first makes a reused object hold only the parceled entries, instead of
            // appending them to old ones.
            appInfoList.clear();
            for (int i = 0; i < len; i++) {
                // Uses the entry class's loader so the class name written with each item can be
                // resolved.
                WearableBatteryUsageAppInfo appInfo = src.readParcelable(WearableBatteryUsageAppInfo.class
                        .getClassLoader());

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

    public String getBatteryLevel() {
        return batteryLevel;
    }

    protected void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getChargingMode() {
        return chargingMode;
    }

    protected void setChargingMode(String chargingMode) {
        this.chargingMode = chargingMode;
    }

    public int getRemainTime() {
        return remainTime;
    }

    protected void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public int getUsageTime() {
        return usageTime;
    }

    public int getPsmRemainTime() {
        return psmRemainTime;
    }

    protected void setUsageTime(int usageTime) {
        this.usageTime = usageTime;
    }

    protected void setPsmRemainTime(int psmRemainTime) {
        this.psmRemainTime = psmRemainTime;
    }

    public int getNumOfApp() {
        return numOfApp;
    }

    protected void setNumOfApp(int numOfApp) {
        this.numOfApp = numOfApp;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<WearableBatteryUsageAppInfo> getAppInfo() {
        return appInfoList;
    }

    protected void setAppInfo(ArrayList<WearableBatteryUsageAppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
