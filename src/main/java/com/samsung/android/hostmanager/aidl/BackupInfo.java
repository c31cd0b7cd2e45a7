/*
 * Carries one backup entry, made up of a MAC address, package name, intent filter, file path and
 * app name, between processes as a Parcelable. All five fields travel as a single string array.
 * writeToParcel, the Parcel constructor and readFromParcel share that array's index order. CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class BackupInfo implements Parcelable {

    private String macAddr;
    private String pkgName;
    private String intentFilter;
    private String filePath;
    private String appName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public BackupInfo(String macAddr, String pkgName, String intentFilter, String filePath, String appName) {
        super();
        this.macAddr = macAddr;
        this.pkgName = pkgName;
        this.intentFilter = intentFilter;
        this.filePath = filePath;
        this.appName = appName;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. The same array layout is read
     * by readFromParcel.
     */
    public BackupInfo(Parcel p) {

        // readStringArray fills this pre-sized array, so the parcel must hold an array of exactly
        // five strings. Each index maps to the same field it was written from.
        String[] data = new String[5];
        p.readStringArray(data);
        this.macAddr = data[0];
        this.pkgName = data[1];
        this.intentFilter = data[2];
        this.filePath = data[3];
        this.appName = data[4];
    }

    /**
     * Refills an existing instance with the same five-slot layout as the Parcel constructor,
     * overwriting every field.
     */
    public void readFromParcel(Parcel p) {

        String[] data = new String[5];
        p.readStringArray(data);
        this.macAddr = data[0];
        this.pkgName = data[1];
        this.intentFilter = data[2];
        this.filePath = data[3];
        this.appName = data[4];

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Slot order is 0 MAC, 1 package, 2 intent filter, 3 file path, 4 app name. Any change
        // here must be mirrored in both readers.
        String[] data = new String[5];
        data[0] = macAddr;
        data[1] = pkgName;
        data[2] = intentFilter;
        data[3] = filePath;
        data[4] = appName;

        dest.writeStringArray(data);

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<BackupInfo> CREATOR = new Parcelable.Creator<BackupInfo>() {

        @Override
        public BackupInfo createFromParcel(Parcel source) {
            return new BackupInfo(source);
        }

        @Override
        public BackupInfo[] newArray(int size) {
            return new BackupInfo[size];
        }
    };

    public String getIntentFilter() {
        return intentFilter;
    }

    public void setIntentFilter(String intentFilter) {
        this.intentFilter = intentFilter;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
