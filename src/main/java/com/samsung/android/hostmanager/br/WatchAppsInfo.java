/*
 * Describes one watch app, holding names, image and setting file names, category, version and
 * several flags, and serves both as a Parcelable and as a BPackageInfo. Only the eleven-argument
 * constructor fills the fields; parcelling carries appName alone, so an unparcelled copy keeps
 * every other field null or false. The shown-state and group getters throw, and both setters
 * ignore their input, so callers treating it as a BPackageInfo must avoid those calls.
 */
package com.samsung.android.hostmanager.br;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.hostmanager.log.Log;

public class WatchAppsInfo implements Parcelable , BPackageInfo {
    private static final String TAG = WatchAppsInfo.class.getSimpleName();

    public String appName;
    public String packageName;
    private String className;
    private String appImageName;
    private String settingFileName;
    private String mAppCategory;
    private boolean isAppWidget;

    private boolean isPreload;
    private String version;
    /**
     * Both flags start false, and only the eleven-argument constructor changes them; the empty and
     * Parcel constructors leave them false.
     */
    private boolean precheckSettingCondition = false;
    private boolean IsRemovable = false;

    public WatchAppsInfo(Parcel p) {
        readFromParcel(p);
    }

    public WatchAppsInfo() {
    }

    /**
     * Argument order matters: imageFileName fills appImageName and precheckSettingFalg fills
     * precheckSettingCondition, and neighbouring Strings or booleans share a type, so swapping two
     * of them still compiles but stores values in the wrong fields.
     */
    public WatchAppsInfo(String appName, String packageName, String className,
                         String imageFileName, String settingFileName, boolean isAppWidget,
                         boolean isPreload, boolean precheckSettingFalg, String version, String mAppCategory, boolean IsRemovable) {
        this.appName = appName;
        this.packageName = packageName;
        this.className = className;
        this.appImageName = imageFileName;
        this.settingFileName = settingFileName;
        this.isAppWidget = isAppWidget;
        this.isPreload = isPreload;
        this.precheckSettingCondition = precheckSettingFalg;
        this.version = version;
        this.mAppCategory = mAppCategory;
        this.IsRemovable = IsRemovable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getName() {
        return appName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String getImageName() {
        return appImageName;
    }

    @Override
    public String getSettingFileName() {
        return settingFileName;
    }

    @Override
    public boolean getPreloadState() {
        return isPreload;
    }

    /**
     * Returns isAppWidget, so a true result means the app was built as a widget entry.
     */
    @Override
    public boolean getAppType() {
        return isAppWidget;
    }

    public boolean getPrecheckSetting() {
        return precheckSettingCondition;
    }

    public String getVersion() {
        return version;
    }

    public boolean getIsRemovable() {
        return IsRemovable;
    }

    /**
     * Callers must not ask this type for its shown state or group: both getters throw
     * IllegalStateException, and setShownState below stores nothing.
     */
    @Override
    public boolean getShownState() {
        throw new IllegalStateException();
    }

    @Override
    public void setShownState(boolean flag) {
    }

    @Override
    public String getGroup() {
        throw new IllegalStateException();
    }

    /**
     * Only appName crosses the Parcel, and readFromParcel reads just that one string back, so both
     * sides must change together if more fields are added.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Log.v(TAG, "writeToParcel..." + flags);
        dest.writeString(appName);

    }

    public void readFromParcel(Parcel source) {
        appName = source.readString();
    }

    public static final Parcelable.Creator<WatchAppsInfo> CREATOR = new Parcelable.Creator<WatchAppsInfo>() {
        @Override
        public WatchAppsInfo createFromParcel(Parcel in) {
            return new WatchAppsInfo(in);
        }

        @Override
        public WatchAppsInfo[] newArray(int size) {
            return new WatchAppsInfo[size];
        }
    };

    /**
     * Always returns null, so any caller must handle a null result.
     */
    public String getExplain() {
        return null;
    }

    /**
     * Ignores its argument, so getPreloadState keeps returning whatever the constructor set, or
     * false.
     */
    @Override
    public void setPreloadState(boolean preloadClock) {
    }

    @Override
    public String getAppCategory() {
        return  mAppCategory;
    }
}
