/*
 * Carries one app's battery usage entry across process boundaries as a Parcelable: a name, a
 * package name, an icon string and an integer ratio. writeToParcel writes the fields in a fixed
 * order, and readFromParcel reads them back in that same order. The Parcel constructor and CREATOR
 * both route incoming data through readFromParcel. The fields are public, while the setters are
 * protected.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WearableBatteryUsageAppInfo implements Parcelable {

    public String appName;
    public String appIcon;
    public String packageName;
    public int appRatio;

    // to support aidl
    public static final Parcelable.Creator<WearableBatteryUsageAppInfo> CREATOR = new Parcelable.Creator<WearableBatteryUsageAppInfo>()
            {
                // Rebuilds an entry by reading its fields from the parcel's current position.
                @Override
                public WearableBatteryUsageAppInfo createFromParcel(Parcel src) {
                    return new WearableBatteryUsageAppInfo(src);
                }

                // Lets the framework allocate typed arrays of this class when unparceling arrays.
                @Override
                public WearableBatteryUsageAppInfo[] newArray(int size) {
                    return new WearableBatteryUsageAppInfo[size];
                }
            };

    /**
     * Arguments come in the order name, package, icon, ratio, which differs from the field
     * declaration order. No value is checked.
     */
    public WearableBatteryUsageAppInfo(String appName, String packageName, String appIcon, int appRatio) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.appRatio = appRatio;
    }

    public WearableBatteryUsageAppInfo() {
    }

    public WearableBatteryUsageAppInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes appName, packageName, appIcon, then appRatio. readFromParcel must read in exactly
     * this order, or values shift into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(appIcon);
        dest.writeInt(appRatio);
    }

    public void readFromParcel(Parcel src) {
        this.appName = src.readString();
        this.packageName = src.readString();
        this.appIcon = src.readString();
        this.appRatio = src.readInt();
    }

    public String getAppName() {
        return appName;
    }

    protected void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    protected void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    protected void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getAppRatio() {
        return appRatio;
    }

    protected void setAppRatio(int appRatio) {
        this.appRatio = appRatio;
    }
}
