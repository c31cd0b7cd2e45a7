/*
 * Describes one app's RAM usage entry for transfer through a Parcel: name, class name, icon
 * string, RAM used and CPU usage ratio. It also keeps a local checked flag for selection. The five
 * data fields are written and read in the same order. The checked flag is never parceled, so it
 * exists only in the object where it was set.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WearableRamUsageAppInfo implements Parcelable {

    public String appName;
    public String className;
    public String appIcon;
    public int ramUsed;
    public int cpuUsageRatio;
    /**
     * Not part of the parcel format. An object created by CREATOR starts with false, whatever the
     * sender's value was.
     */
    private boolean checked = false;


    // to support aidl
    public static final Parcelable.Creator<WearableRamUsageAppInfo> CREATOR = new Parcelable.Creator<WearableRamUsageAppInfo>()
    {
        @Override
        public WearableRamUsageAppInfo createFromParcel(Parcel src) {
            return new WearableRamUsageAppInfo(src);
        }

        @Override
        public WearableRamUsageAppInfo[] newArray(int size) {
            return new WearableRamUsageAppInfo[size];
        }
    };

    public WearableRamUsageAppInfo() {
    }

    public WearableRamUsageAppInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public WearableRamUsageAppInfo(String appName, String className, String appIcon, int ramUsed, int cpuUsageRatio) {
        this.appName = appName;
        this.className = className;
        this.appIcon = appIcon;
        this.ramUsed = ramUsed;
        this.cpuUsageRatio = cpuUsageRatio;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes appName, className, appIcon, ramUsed, then cpuUsageRatio, and readFromParcel mirrors
     * this order. Adding a field means adding it at the same position in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(className);
        dest.writeString(appIcon);
        dest.writeInt(ramUsed);
        dest.writeInt(cpuUsageRatio);
    }

    /**
     * Fills only the five data fields, leaving checked at its current value.
     */
    public void readFromParcel(Parcel src) {
        // To support aidl
        this.appName = src.readString();
        this.className = src.readString();
        this.appIcon = src.readString();
        this.ramUsed = src.readInt();
        this.cpuUsageRatio = src.readInt();
    }

    public String getClassName() {
        return className;
    }

    protected void setClassName(String className) {
        this.className = className;
    }

    public String getAppName() {
        return appName;
    }

    protected void setAppName(String arg) {
        this.appName = arg;
    }

    public String getAppIcon() {
        return appIcon;
    }

    protected void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getRamUsed() {
        return ramUsed;
    }

    protected void setRamUsed(int ramUsed) {
        this.ramUsed = ramUsed;
    }

    public int getCpuUsageRatio() {
        return cpuUsageRatio;
    }

    protected void setCpuUsageRatio(int cpuUsageRatio) {
        this.cpuUsageRatio = cpuUsageRatio;
    }
    
    public boolean isChecked() {
        return checked;
    }

    /**
     * Public, unlike the data setters, so callers outside the class and package can mark
     * selection.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Flips the flag, so two calls return it to its starting value.
     */
    public void toggleChecked() {
        this.checked = !checked;
    }
}
