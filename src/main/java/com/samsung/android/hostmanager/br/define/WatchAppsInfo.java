/*
 * Describes one app entry through the BPackageInfo interface, and the main constructor fills all
 * eleven fields. As a Parcelable it sends only appName, so every other field comes back null or
 * false on the receiving side. getShownState and getGroup throw, and the two setters leave the
 * object unchanged.
 */
package com.samsung.android.hostmanager.br.define;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.hostmanager.log.Log;

public class WatchAppsInfo implements android.os.Parcelable, BPackageInfo {
    private static final String TAG = "WatchAppsInfo";
    public String appName;
    public String packageName;
    private String className;
    private String appImageName;
    private String settingFileName;
    private boolean isAppWidget;
    private boolean isPreload;
    private boolean precheckSettingCondition;
    private String version;
    private String mAppCategory;
    private boolean IsRemovable;


    /**
     * Leaves every field at its default: null strings and false flags.
     */
    public WatchAppsInfo(){}

    public WatchAppsInfo(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Stores the arguments as given, in field order, without validation or null checks.
     */
    public WatchAppsInfo(String app_name, String pn, String cn, String img, String settings, boolean isAppWidget, boolean preload, boolean precheckSetting, String version, String appCategory, boolean Removable) {
        appName = app_name;
        packageName = pn;
        className = cn;
        appImageName = img;
        settingFileName = settings;
        this.isAppWidget = isAppWidget;
        this.isPreload = preload;
        this.precheckSettingCondition = precheckSetting;
        this.version = version;
        this.mAppCategory = appCategory;
        this.IsRemovable = Removable;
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

    /**
     * Always throws IllegalStateException, so callers holding a BPackageInfo must not ask this
     * type for its shown state. getGroup behaves the same.
     */
    @Override
    public boolean getShownState() {
        throw new IllegalStateException();
    }

    @Override
    public void setShownState(boolean shownState) {

    }
    @Override
    public boolean getPreloadState() { return isPreload; }

    /**
     * The app-type flag is the widget flag given to the constructor.
     */
    @Override
    public boolean getAppType() { return isAppWidget; }

    public boolean getPrecheckSetting() {return precheckSettingCondition;}

    public String getVersion() {return version;}

    public boolean getIsRemovable() {return IsRemovable;}

    /**
     * Ignores its argument, so getPreloadState keeps returning the constructor's preload value.
     */
    @Override
    public void setPreloadState(boolean preloadClock) {

    }

    @Override
    public String getGroup() {
        throw new IllegalStateException();
    }

    /**
     * Always returns null, so callers must handle a missing explanation.
     */
    public String getExplain() { return null; }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WatchAppsInfo> CREATOR =
        new Parcelable.Creator<WatchAppsInfo>() {
        public WatchAppsInfo createFromParcel(Parcel in) {
            return new WatchAppsInfo(in);
        }

        public WatchAppsInfo[] newArray(int size) {
            return new WatchAppsInfo[size];
        }
    };

    /**
     * Writes only appName, and readFromParcel reads that single string back. The two methods must
     * change together if more fields are parcelled.
     */
    public void writeToParcel(Parcel dest, int arg1) {
        Log.w(TAG, "writeToParcel..."+ arg1);
        dest.writeString(appName);
    }

    public void readFromParcel(Parcel src){
        appName = src.readString();
    }

    public String getAppCategory() {
        return mAppCategory;
    }
}
