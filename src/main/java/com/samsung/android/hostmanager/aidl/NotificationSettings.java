/*
 * Holds nine on/off notification preferences with their defaults, exposed through getters and
 * setters, and carries them across processes as nine single bytes. The parcel order (isOn,
 * showWhileUsingPhone, turnOnScreen, showWithDetails, notificationIndicator, showOnlyWhileWearing,
 * muteConnectedPhone, autoOpenAppsOnPhone, turnOnForNewApps) differs from the field and toString
 * order but matches the constructor's parameter order. Adding a flag therefore means editing both
 * parcel methods at the same position.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSettings implements Parcelable {
    /**
     * With the no-arg constructor, isOn, showOnlyWhileWearing, showWithDetails and
     * notificationIndicator start true, and the other five start false.
     */
    private boolean isOn = true;
    private boolean showOnlyWhileWearing = true;
    private boolean muteConnectedPhone = false;
    private boolean showWhileUsingPhone = false;
    private boolean showWithDetails = true;
    private boolean notificationIndicator = true;
    private boolean turnOnScreen = false;
    private boolean autoOpenAppsOnPhone = false;
    private boolean turnOnForNewApps = false;

    public NotificationSettings() {
    }

    /**
     * Parameters follow the parcel order, not the field order; all nine are booleans, so two
     * swapped arguments still compile and silently set the wrong flags.
     */
    public NotificationSettings(boolean isOn,
                                boolean showWhileUsingPhone,
                                boolean turnOnScreen,
                                boolean showWithDetails,
                                boolean notificationIndicator,
                                boolean showOnlyWhileWearing,
                                boolean muteConnectedPhone,
                                boolean autoOpenAppsOnPhone,
                                boolean turnOnForNewApps) {
        this.isOn = isOn;
        this.showWhileUsingPhone = showWhileUsingPhone;
        this.turnOnScreen = turnOnScreen;
        this.showWithDetails = showWithDetails;
        this.notificationIndicator = notificationIndicator;
        this.showOnlyWhileWearing = showOnlyWhileWearing;
        this.muteConnectedPhone = muteConnectedPhone;
        this.autoOpenAppsOnPhone = autoOpenAppsOnPhone;
        this.turnOnForNewApps = turnOnForNewApps;
    }

    protected NotificationSettings(Parcel in) {
        // Every flag is overwritten from the parcel, replacing the field defaults.
        readFromParcel(in);
    }

    @Override
    public String toString() {
        return toString(", ");
    }

    /**
     * sep goes between entries, so toString("\n") gives one flag per line; entries follow the
     * field declaration order, not the parcel order.
     */
    public String toString(String sep) {
        return "isOn: " + isOn + sep +
                "showOnlyWhileWearing: " + showOnlyWhileWearing + sep +
                "muteConnectedPhone: " + muteConnectedPhone + sep +
                "showWhileUsingPhone: " + showWhileUsingPhone + sep +
                "showWithDetails: " + showWithDetails + sep +
                "notificationIndicator: " + notificationIndicator + sep +
                "turnOnScreen: " + turnOnScreen + sep +
                "autoOpenAppsOnPhone: " + autoOpenAppsOnPhone + sep +
                "turnOnForNewApps: " + turnOnForNewApps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is one byte, 1 for true; readFromParcel treats only a byte equal to 1 as true.
        dest.writeByte((byte) (isOn ? 1 : 0));
        dest.writeByte((byte) (showWhileUsingPhone ? 1 : 0));
        dest.writeByte((byte) (turnOnScreen ? 1 : 0));
        dest.writeByte((byte) (showWithDetails ? 1 : 0));
        dest.writeByte((byte) (notificationIndicator ? 1 : 0));
        dest.writeByte((byte) (showOnlyWhileWearing ? 1 : 0));
        dest.writeByte((byte) (muteConnectedPhone ? 1 : 0));
        dest.writeByte((byte) (autoOpenAppsOnPhone ? 1 : 0));
        dest.writeByte((byte) (turnOnForNewApps ? 1 : 0));
    }

    /**
     * Must mirror writeToParcel byte for byte; since all nine values are the same type, a mismatch
     * goes unnoticed and simply lands values in the wrong flags.
     */
    public void readFromParcel(Parcel in) {
        isOn = in.readByte() == 1;
        showWhileUsingPhone = in.readByte() == 1;
        turnOnScreen = in.readByte() == 1;
        showWithDetails = in.readByte() == 1;
        notificationIndicator = in.readByte() == 1;
        showOnlyWhileWearing = in.readByte() == 1;
        muteConnectedPhone = in.readByte() == 1;
        autoOpenAppsOnPhone = in.readByte() == 1;
        turnOnForNewApps = in.readByte() == 1;
    }

    public static final Creator<NotificationSettings> CREATOR = new Creator<NotificationSettings>() {
        @Override
        public NotificationSettings createFromParcel(Parcel in) {
            return new NotificationSettings(in);
        }

        @Override
        public NotificationSettings[] newArray(int size) {
            return new NotificationSettings[size];
        }
    };

    public boolean isOn() {
        return isOn;
    }

    /**
     * The setter is named setOn, but it writes the isOn field.
     */
    public void setOn(boolean on) {
        isOn = on;
    }

    public boolean getShowWithDetails() {
        return showWithDetails;
    }

    public void setShowWithDetails(boolean showWithDetails) {
        this.showWithDetails = showWithDetails;
    }

    public boolean getTurnOnScreen() {
        return turnOnScreen;
    }

    public void setTurnOnScreen(boolean turnOnScreen) {
        this.turnOnScreen = turnOnScreen;
    }

    public boolean getNotificationIndicator() {
        return notificationIndicator;
    }

    public void setNotificationIndicator(boolean notificationIndicator) {
        this.notificationIndicator = notificationIndicator;
    }

    public boolean getShowWhileUsingPhone() {
        return showWhileUsingPhone;
    }

    public void setShowWhileUsingPhone(boolean showWhileUsingPhone) {
        this.showWhileUsingPhone = showWhileUsingPhone;
    }

    public boolean getShowOnlyWhileWearing() {
        return showOnlyWhileWearing;
    }

    public void setShowOnlyWhileWearing(boolean showOnlyWhileWearing) {
        this.showOnlyWhileWearing = showOnlyWhileWearing;
    }

    public boolean getMuteConnectedPhone() {
        return muteConnectedPhone;
    }

    public void setMuteConnectedPhone(boolean muteConnectedPhone) {
        this.muteConnectedPhone = muteConnectedPhone;
    }

    public boolean getAutoOpenAppsOnPhone() {
        return autoOpenAppsOnPhone;
    }

    public void setAutoOpenAppsOnPhone(boolean autoOpenAppsOnPhone) {
        this.autoOpenAppsOnPhone = autoOpenAppsOnPhone;
    }

    public boolean getTurnOnForNewApps() {
        return turnOnForNewApps;
    }

    public void setTurnOnForNewApps(boolean turnOnForNewApps) {
        this.turnOnForNewApps = turnOnForNewApps;
    }
}
