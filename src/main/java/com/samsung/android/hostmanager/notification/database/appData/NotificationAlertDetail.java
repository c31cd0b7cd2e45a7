/*
 * Room row holding one package's alert settings in the NotificationAlertDetail table, with each
 * flag stored as an int 0 or 1. Rows are built from AlertSettings before insertAlertSetting writes
 * them, and read back by AppDetailRoomDataBase.convertAlertSettings, which treats 1 as true.
 */
package com.samsung.android.hostmanager.notification.database.appData;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.samsung.android.hostmanager.aidl.AlertSettings;

/**
 * Table name and columns must match the layout checked in
 * AppDetailRoomDataBase_Impl.onValidateSchema, or opening the database reports a schema mismatch.
 */
@Entity(tableName = "NotificationAlertDetail")
public class NotificationAlertDetail {

    /**
     * Sole key: the DAO's REPLACE insert overwrites any existing row with the same package name.
     */
    @PrimaryKey
    @NonNull
    private String packageName;

    @ColumnInfo
    private int appIsOnOff;

    @ColumnInfo
    private int sameAsPhoneAlert;

    @ColumnInfo
    private int alertStyle;

    @ColumnInfo
    private int sound;

    @ColumnInfo
    private int vibration;

    /**
     * Booleans are stored as 1 or 0; isNotificationStyleOnWatch is what fills sameAsPhoneAlert, so
     * true there stores 1 in sameAsPhoneAlert.
     */
    NotificationAlertDetail(AlertSettings alertSettings) {
        this.packageName = alertSettings.getPackageName();
        this.appIsOnOff = alertSettings.isAppIsOnOff() ? 1 : 0;
        this.sameAsPhoneAlert = alertSettings.isNotificationStyleOnWatch() ? 1 : 0;
        this.alertStyle = alertSettings.getAlertStyle();
        this.sound = alertSettings.getSound();
        this.vibration = alertSettings.getVibration();
    }

    /**
     * Stores the given ints as they are, with no check that the flags are 0 or 1.
     */
    NotificationAlertDetail(String packageName, int appIsOnOff, int sameAsPhoneAlert, int alertStyle, int sound, int vibration) {
        this.packageName = packageName;
        this.appIsOnOff = appIsOnOff;
        this.sameAsPhoneAlert = sameAsPhoneAlert;
        this.alertStyle = alertStyle;
        this.sound = sound;
        this.vibration = vibration;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getAppIsOnOff() {
        return appIsOnOff;
    }

    public int getSameAsPhoneAlert() {
        return sameAsPhoneAlert;
    }

    public int getAlertStyle() {
        return alertStyle;
    }

    public int getSound() {
        return sound;
    }

    public int getVibration() {
        return vibration;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSameAsPhoneAlert(int sameAsPhoneAlert) {
        this.sameAsPhoneAlert = sameAsPhoneAlert;
    }

    public void setAlertStyle(int alertStyle) {
        this.alertStyle = alertStyle;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public void setVibration(int vibration) {
        this.vibration = vibration;
    }

    @NonNull
    @Override
    public String toString() {
        // Used in the insertAlertSetting log; the sameAsPhoneAlert value is printed under the
        // label notificationStyleOnWatch.
        return "NotificationAlertDetail{" +
                "packageName=" + packageName +
                ", appIsOnOff=" + appIsOnOff +
                ", notificationStyleOnWatch=" + sameAsPhoneAlert +
                ", alertStyle=" + alertStyle +
                ", sound=" + sound +
                ", vibration=" + vibration +
                "}";
    }
}
