/*
 * Maps a screen type string to the texts, image, screen id and setting accessors for the
 * notification detail screen. The constructor fills the display fields once. getSettingValue,
 * setSettingValue and sendSALog switch on the same type to read the matching flag from
 * NotificationSettings, write it through DataRepository and log the change. Two types are handled;
 * any other type leaves the fields unset, reads false, and writes and logs nothing.
 */
package com.samsung.android.gearoplugin.activity.notification.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

class NotificationSettingsDetailInformation {
    private String screenType;
    private String screenIdStr;
    private String actionBarTitle;
    private String infoText;
    private Drawable infoDrawable;
    private int infoResourceId;

    NotificationSettingsDetailInformation(Context context, String screenType) {
        this.screenType = screenType;
        StringBuilder builder = new StringBuilder();

        // Switching on a String throws on null, so screenType must be non-null; the fragment
        // passes it through NotificationUtil.emptyIfNull.
        switch (screenType) {
            case "mute_connected_phone":
                this.screenIdStr = "665";
                this.actionBarTitle = context.getResources().getString(R.string.setting_mute_connected_phone);
                // The mute description is two strings separated by a blank line.
                builder.append(context.getString(R.string.setting_mute_connected_phone_desc)).append("\n\n")
                        .append(context.getString(R.string.setting_mute_connected_phone_desc_more));
                this.infoDrawable = context.getResources().getDrawable(R.drawable.gm_notification_mute_connected_phone);
                break;
            case "intent_auto_open_apps_on_phone":
                this.screenIdStr = "664";
                this.actionBarTitle = NotificationUtil.getAutoOpenAppsOnPhoneTitle(context);
                builder.append(context.getString(R.string.setting_auto_open_apps_on_phone_description));
                // Only one of infoDrawable and infoResourceId is set per type; the fragment uses
                // this resource, started as an animation, only when infoDrawable is null.
                this.infoResourceId = R.drawable.smart_relay_anim;
                break;
        }

        this.infoText = builder.toString();
    }

    String getScreenId() {
        return screenIdStr;
    }

    String getActionBarTitle() {
        return actionBarTitle;
    }

    String getInfoText() {
        return infoText;
    }

    Drawable getInfoDrawable() {
        return infoDrawable;
    }

    int getInfoResourceId() {
        return infoResourceId;
    }

    /**
     * settings must be non-null; the fragment calls this only after a null check.
     */
    boolean getSettingValue(NotificationSettings settings) {
        boolean settingValue = false;

        switch (screenType) {
            case "mute_connected_phone":
                settingValue = settings.getMuteConnectedPhone();
                break;
            case "intent_auto_open_apps_on_phone":
                settingValue = settings.getAutoOpenAppsOnPhone();
                break;
        }

        return settingValue;
    }

    void setSettingValue(boolean isChecked) {
        switch (screenType) {
            case "mute_connected_phone":
                DataRepository.getInstance().setMuteConnectedPhone(isChecked);
                break;
            case "intent_auto_open_apps_on_phone":
                DataRepository.getInstance().setAutoOpenAppsOnPhone(isChecked);
                break;
        }
    }

    /**
     * Logs the switch change under the same screen id that identifies this screen.
     */
    void sendSALog(boolean isChecked) {
        switch (screenType) {
            case "mute_connected_phone":
                NotificationLoggingUtils.sendSALogForMuteConnectedPhoneSwitch(screenIdStr, isChecked);
                break;
            case "intent_auto_open_apps_on_phone":
                NotificationLoggingUtils.sendSALogForAutoOpenAppsOnPhoneSwitch(screenIdStr, isChecked);
                break;
        }
    }
}
