/*
 * Holds per-package alert settings, namely an on/off state, notification style flags, style, sound
 * and vibration values, the user ids added for the package and a load-from-database flag, as a
 * Parcelable. Instances start from a package name, either alone with defaults or with the main
 * values, and setters adjust them afterwards. writeToParcel flattens the fields and CREATOR
 * rebuilds them through the Parcel constructor, which reads in the same order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class AlertSettings implements Parcelable {
    /**
     * Starts empty rather than null, so addInstalledUser and getInstalledUserCount work on a fresh
     * instance; duplicates are not filtered, so adding the same user twice counts twice.
     */
    private ArrayList<Integer> installedUserList = new ArrayList<Integer>();
    private String packageName;
    private String virtualPackageName;
    /**
     * Defaults to on for instances built from the package name alone.
     */
    private boolean appIsOnOff = true;
    private boolean supportNotificationStyle = false;
    private boolean notificationStyleOnWatch = false;
    private int alertStyle = 0; //0 = default
    private int sound = -1; //-1 = default
    private int vibration = -1; //-1 = default
    private boolean isLoadFromDb = false;



    public ArrayList<Integer> getInstalledUserList() {
        return installedUserList;
    }

    public void addInstalledUser(int user) {
        installedUserList.add(user);
    }

    public int getInstalledUserCount() {
        return installedUserList.size();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVirtualPackageName() {
        return virtualPackageName;
    }

    public void setVirtualPackageName(String virtualPackageName) {
        this.virtualPackageName = virtualPackageName;
    }


    public boolean isAppIsOnOff() {
        return appIsOnOff;
    }

    public void setAppIsOnOff(boolean appIsOnOff) {
        this.appIsOnOff = appIsOnOff;
    }

    public boolean isSupportNotificationStyle() {
        return supportNotificationStyle;
    }

    public void setSupportNotificationStyle(boolean supportNotificationStyle) {
        this.supportNotificationStyle = supportNotificationStyle;
    }

    public boolean isNotificationStyleOnWatch() {
        return notificationStyleOnWatch;
    }

    public void setNotificationStyleOnWatch(boolean notificationStyleOnWatch) {
        this.notificationStyleOnWatch = notificationStyleOnWatch;
    }

    public int getAlertStyle() {
        return alertStyle;
    }

    public void setAlertStyle(int alertStyle) {
        this.alertStyle = alertStyle;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getVibration() {
        return vibration;
    }

    public void setVibration(int vibration) {
        this.vibration = vibration;
    }

    /**
     * Returns a new list with the package name first, then the virtual package name only when it
     * is non-null and non-empty. For example, packageName "a" with virtualPackageName "" gives
     * ["a"], and with "b" gives ["a", "b"]. The package name is added even when it is null.
     */
    public ArrayList<String> getAllPackageNameList() {
        ArrayList<String> packages = new ArrayList();
        packages.add(packageName);
        if (!TextUtils.isEmpty(virtualPackageName) )  {
            packages.add(virtualPackageName);
        }
        return packages;
    }

    public void setIsLoadFromDb(boolean loadFromDb) {
        this.isLoadFromDb = loadFromDb;
    }

    public boolean isLoadFromDb() {
        return isLoadFromDb;
    }

    /**
     * Reads values in the order writeToParcel writes them; readList appends into the
     * installedUserList created by the field initializer.
     */
    protected AlertSettings(Parcel in) {
        in.readList(installedUserList, Integer.class.getClassLoader());
        packageName = in.readString();
        virtualPackageName = in.readString();
        // True only when the stored value is exactly 1, the value writeToParcel uses for true.
        appIsOnOff = in.readByte() == 1;
        supportNotificationStyle = in.readByte() == 1;
        notificationStyleOnWatch = in.readByte() == 1;
        alertStyle = in.readInt();
        sound = in.readInt();
        vibration = in.readInt();
        isLoadFromDb = in.readByte() == 1;
    }

    public static final Creator<AlertSettings> CREATOR = new Creator<AlertSettings>() {
        @Override
        public AlertSettings createFromParcel(Parcel in) {
            return new AlertSettings(in);
        }

        @Override
        public AlertSettings[] newArray(int size) {
            return new AlertSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The booleans after this go out as 1 for true and 0 for false.
        dest.writeList(installedUserList);
        dest.writeString(packageName);
        dest.writeString(virtualPackageName);
        dest.writeInt(appIsOnOff ? 1 : 0);
        dest.writeInt(supportNotificationStyle ? 1 : 0);
        dest.writeInt(notificationStyleOnWatch ? 1 : 0);
        dest.writeInt(alertStyle);
        dest.writeInt(sound);
        dest.writeInt(vibration);
        dest.writeInt(isLoadFromDb ? 1 : 0);
    }

    /**
     * All other settings keep their field defaults: app on, both style flags off, alertStyle 0,
     * sound and vibration -1, not loaded from the database.
     */
    public AlertSettings(String pkgName) {
        this.packageName = pkgName;
    }

    /**
     * Leaves supportNotificationStyle at false and virtualPackageName at null, which only the
     * setters change.
     */
    public AlertSettings(String pkgName, boolean alertIsOnOff, boolean styleOnWatch, int style, int snd, int vib, boolean isFromDb) {
        this.packageName = pkgName;
        this.appIsOnOff = alertIsOnOff;
        this.notificationStyleOnWatch = styleOnWatch;
        this.alertStyle = style;
        this.sound = snd;
        this.vibration = vib;
        this.isLoadFromDb = isFromDb;
    }


    @Override
    public String toString() {
        // Summarises only the package and its alert values; the user list, virtual package name,
        // style-support flag and database flag are left out.
        return packageName + " | appIsOnOff: " + appIsOnOff + " | notificationStyleOnWatch: " + notificationStyleOnWatch +
                " | alertStyle: " + alertStyle + " | sound: " + sound + " | vibration: " + vibration;
    }
}
