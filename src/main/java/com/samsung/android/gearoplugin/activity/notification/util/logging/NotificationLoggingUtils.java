/*
 * Turns actions on the watch notification settings screens, and the settings themselves, into
 * analytics entries through SALogUtil. Taps, switches and filter choices are sent as events keyed
 * by a screen id. Stored settings are registered with a Context as status values, either "1"/"0"
 * or a text. saveSALogForNotificationSettings spreads one NotificationSettings object over eight
 * status entries, and saveSALogForAlertSettings packs every app's alert style into one string. The
 * class has no fields and every method is static, so calls need no set order.
 */
package com.samsung.android.gearoplugin.activity.notification.util.logging;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants.AlertStyle;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants.AppListFilter;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingConstants.AdvancedFeatures;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingConstants.AutoOpenAppsOnPhoneDetail;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingConstants.LoggingInfo;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingConstants.ManageNotifications;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingConstants.ManageNotificationsDetail;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingConstants.MuteConnectedPhoneDetail;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingConstants.NotificationMain;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.define.PredefineAppList.ImportantMessageApp;

import java.util.ArrayList;

public class NotificationLoggingUtils {
    /**
     * Sends an event made only of the item's id and name, with no detail value.
     */
    private static void insertSALog(String screenId, LoggingInfo item) {
        SALogUtil.insertSALog(screenId, item.getId(), item.getName());
    }

    /**
     * Same as the overload above, but adds inputData as the event detail, such as a filter's
     * logging name or an "Off->On" transition.
     */
    private static void insertSALog(String screenId, LoggingInfo item, String inputData) {
        SALogUtil.insertSALog(screenId, item.getId(), item.getName(), inputData);
    }

    /**
     * Logs only that the screen was entered; no event id or name goes with it.
     */
    public static void sendSALogForEnterScreen(String screenId) {
        SALogUtil.insertSALog(screenId);
    }

    public static void sendSALogForOpenSeeAll(String screenId) {
        insertSALog(screenId, NotificationMain.Event.MANAGE_NOTIFICATIONS);
    }

    public static void sendSALogForOpenAdvancedNotificationSettings(String screenId){
        insertSALog(screenId, NotificationMain.Event.OPEN_ADVANCED_NOTIFICATION_SETTINGS);
    }

    public static void sendSALogForMuteConnectedPhone(String screenId) {
        insertSALog(screenId, AdvancedFeatures.Event.MUTE_CONNECTED_PHONE);
    }

    public static void sendSALogForAutoOpenAppsOnPhone(String screenId) {
        insertSALog(screenId, AdvancedFeatures.Event.AUTO_OPEN_APPS_ON_PHONE);
    }

    /**
     * Logs only on the main notification screen, matched ignoring case, and only for the
     * RecentlyInstalled and MostRecent filters; other filters fall through the switch and other
     * screens log nothing. screenId must be non-null because equalsIgnoreCase is called on it.
     */
    public static void sendSALogForSetFromAppsList(String screenId, AppListFilter appListFilter) {
        if (screenId.equalsIgnoreCase(NotificationMain.SCREEN_ID)) {
            switch (appListFilter) {
                case RecentlyInstalled:
                    sendSALogForSetFromNewAppsList(screenId);
                    break;
                case MostRecent:
                    sendSALogForSetFromRecentlyReceivedAppsList(screenId);
                    break;
            }
        }
    }

    private static void sendSALogForSetFromNewAppsList(String screenId) {
        insertSALog(screenId, NotificationMain.Event.RECENTLY_INSTALLED_APPS);
    }

    private static void sendSALogForSetFromRecentlyReceivedAppsList(String screenId) {
        insertSALog(screenId, NotificationMain.Event.RECENTLY_SENT_NOTIFICATIONS);
    }

    /**
     * A null filter sends nothing; otherwise the filter's logging name becomes the detail of one
     * spinner event.
     */
    public static void sendSALogForAppsFilter(String screenId, AppListFilter appListFilter) {
        if (appListFilter != null) {
            insertSALog(screenId, ManageNotifications.Event.SPINNER_APPS_FILTER, appListFilter.getLoggingName());
        }
    }

    /**
     * notificationSettings must be non-null. Each of its eight values goes to a separate status
     * entry, split between the main screen's statuses and the advanced features statuses.
     */
    public static void saveSALogForNotificationSettings(Context context, NotificationSettings notificationSettings) {
        saveSALogForNotificationOnOffStatus(context, notificationSettings.isOn());
        saveSALogForShowOnlyWhileWearingStatus(context, notificationSettings.getShowOnlyWhileWearing());
        saveSALogForMuteConnectedPhoneStatus(context, notificationSettings.getMuteConnectedPhone());
        saveSALogForShowWhileUsingPhoneStatus(context, notificationSettings.getShowWhileUsingPhone());
        saveSALogForTurnOnForNewAppsStatus(context, notificationSettings.getTurnOnForNewApps());
        saveSALogForShowWithDetails(context, notificationSettings.getShowWithDetails());
        saveSALogForTurnOnScreenStatus(context, notificationSettings.getTurnOnScreen());
        saveSALogForAutoOpenAppsOnPhoneStatus(context, notificationSettings.getAutoOpenAppsOnPhone());
    }

    /**
     * Every boolean status in this class uses the same encoding: true becomes "1" and false
     * becomes "0".
     */
    private static void saveSALogForNotificationOnOffStatus(Context context, boolean isOn) {
        SALogUtil.registerPrefDetailSALog(context, NotificationMain.Status.NOTIFICATION_SWITCH, isOn ? "1" : "0");
    }

    private static void saveSALogForShowOnlyWhileWearingStatus(Context context, boolean isOn) {
        SALogUtil.registerPrefDetailSALog(context, NotificationMain.Status.SHOW_ONLY_WHILE_WEAR, isOn ? "1" : "0");
    }

    private static void saveSALogForMuteConnectedPhoneStatus(Context context, boolean isOn) {
        SALogUtil.registerPrefDetailSALog(context, AdvancedFeatures.Status.MUTE_CONNECTED_PHONE, isOn ? "1" : "0");
    }

    private static void saveSALogForShowWhileUsingPhoneStatus(Context context, boolean isOn) {
        SALogUtil.registerPrefDetailSALog(context, NotificationMain.Status.SHOW_WHILE_USING_PHONE, isOn ? "1" : "0");
    }

    private static void saveSALogForTurnOnForNewAppsStatus(Context context, boolean isOn) {
        SALogUtil.registerPrefDetailSALog(context, NotificationMain.Status.TURN_ON_FOR_NEW_APPS, isOn ? "1" : "0");
    }

    private static void saveSALogForShowWithDetails(Context context, boolean isOn) {
        SALogUtil.registerPrefDetailSALog(context, AdvancedFeatures.Status.AUTO_SHOW_DETAILS, isOn ? "1" : "0");
    }

    private static void saveSALogForTurnOnScreenStatus(Context context, boolean isOn) {
        SALogUtil.registerPrefDetailSALog(context, AdvancedFeatures.Status.TURN_ON_SCREEN, isOn ? "1" : "0");
    }

    private static void saveSALogForAutoOpenAppsOnPhoneStatus(Context context, boolean isOn) {
        SALogUtil.registerPrefDetailSALog(context, AdvancedFeatures.Status.AUTO_OPEN_APPS_ON_PHONE, isOn ? "1" : "0");
    }

    /**
     * Records whether the all-apps switch is on, using the same "1"/"0" encoding.
     */
    public static void saveSALogForAllAppsStatus(Context context, boolean isAllAppsOn) {
        SALogUtil.registerPrefDetailSALog(context, ManageNotifications.Status.ALL_APPS, isAllAppsOn ? "1" : "0");
    }

    /**
     * The list item text is stored as given, with no encoding.
     */
    public static void saveSALogForRecentlyInstalledApps(Context context, String listItem) {
        SALogUtil.registerPrefDetailSALog(context, NotificationMain.Status.RECENTLY_INSTALLED_APPS, listItem);
    }

    public static void saveSALogForRecentlySentNotifications(Context context, String listItem) {
        SALogUtil.registerPrefDetailSALog(context, NotificationMain.Status.RECENTLY_SEND_NOTIFICATIONS, listItem);
    }

    /**
     * Uses the int overload, so the count is stored as a number rather than as text.
     */
    public static void saveSALogForAppsToSelectStatus(Context context, int amount) {
        SALogUtil.registerPrefDetailSALog(context, ManageNotifications.Status.APP_TO_SELECT_STATUS, amount);
    }

    /**
     * Keeps only apps that support a notification style; a null or empty list leaves the filtered
     * list empty, so nothing is logged at the end.
     */
    public static void saveSALogForAlertSettings(Context context, ArrayList<AlertSettings> alertSettings) {
        ArrayList<AlertSettings> newAlertSettings = new ArrayList<>();
        if (alertSettings != null && alertSettings.size() > 0) {
            for (AlertSettings item: alertSettings) {
                if (item.isSupportNotificationStyle()) {
                    newAlertSettings.add(item);
                }
            }
        }

        // Sound names and vibration names are looked up by the index stored on each item below;
        // either list may be null, and the lookups check for that.
        ArrayList<String> soundArray = HostManagerUtils.getListItem(context, 4);
        ArrayList<String> vibrationArray = HostManagerUtils.getNotificationVibrationFromHostManager(context);
        StringBuilder sb = new StringBuilder();

        // Each app gives one "{...}" entry, and entries are joined by ", ". For example, an Alert
        // app with sound index 2 and vibration index 0 gives "{name, 1, a, <sound at 2>, Default
        // vibration}", a Silent app gives "{name, 1, b}", and an app with the watch style off
        // gives "{name, 0}".
        if (newAlertSettings.size() > 0) {
            for(AlertSettings item: newAlertSettings) {
                // The separator goes before every entry except the one at position 0 of the
                // filtered list.
                if (newAlertSettings.indexOf(item) > 0) {
                    sb.append(", ");
                }
                if (!item.isSupportNotificationStyle()) {
                    continue;
                }

                // The app is written as its logging name from the package name, followed by "1" or
                // "0" for whether its notification style is on for the watch.
                StringBuilder paramBuilder = new StringBuilder();
                paramBuilder.append("{")
                        .append(ImportantMessageApp.getLoggingName(item.getPackageName()))
                        .append(", ")
                        .append(item.isNotificationStyleOnWatch() ? "1" : "0");
                if (item.isNotificationStyleOnWatch()) {
                    // The stored style value is mapped to an AlertStyle; any style other than
                    // Alert or Silent adds nothing after the on/off flag.
                    AlertStyle alertStyle = AlertStyle.getItem(item.getAlertStyle());
                    if (alertStyle == AlertStyle.Alert) {
                        String sound = "Default sound";
                        String vibration = "Default vibration";

                        // "a" marks the Alert style and is followed by a sound name and a
                        // vibration name.
                        paramBuilder.append(", ").append("a");

                        if (soundArray != null && soundArray.size() > item.getSound()) {
                            // Index 0, negative indices and an index past the end of the list keep
                            // "Default sound".
                            if (item.getSound() > 0) sound = soundArray.get(item.getSound());
                        }
                        paramBuilder.append(", ").append(sound);

                        int vibration_item = item.getVibration();
                        // Like the sound lookup, this one is bounds-checked; an index of 0 or
                        // one out of range keeps "Default vibration".
                        if (vibrationArray != null && vibrationArray.size() > vibration_item) {
                            if (vibration_item > 0) vibration = vibrationArray.get(vibration_item);
                        }
                        paramBuilder.append(", ").append(vibration);
                    } else if (alertStyle == AlertStyle.Silent) {
                        // Silent adds only "b", with no sound or vibration names.
                        paramBuilder.append(", ").append("b");
                    }
                }
                // The closing brace is added here for every entry, whatever its style.
                sb.append(paramBuilder.append("}").toString());
            }
        }
        // When no app qualifies the builder stays empty, and no status is registered.
        if (!TextUtils.isEmpty(sb.toString())) {
            SALogUtil.registerPrefDetailSALog(context, ManageNotificationsDetail.Status.NOTIFICATION_ALERT_STYLE, sb.toString());
        }
    }

    /**
     * isOn is the new state of the switch, so true logs "Off->On" and false logs "On->Off".
     */
    private static void insertSALogDependsOnCondition(String screenId, LoggingInfo item, boolean isOn) {
        insertSALog(screenId, item, isOn ? "Off->On" : "On->Off");
    }

    public static void sendSALogForNotificationSwitch(String screenId, boolean isOn) {
        insertSALogDependsOnCondition(screenId, NotificationMain.Event.NOTIFICATION_SWITCH, isOn);
    }

    public static void sendSALogForMuteConnectedPhoneSwitch(String screenId, boolean isOn) {
        insertSALogDependsOnCondition(screenId, MuteConnectedPhoneDetail.Event.SWITCH, isOn);
    }

    public static void sendSALogForAutoOpenAppsOnPhoneSwitch(String screenId, boolean isOn) {
        insertSALogDependsOnCondition(screenId, AutoOpenAppsOnPhoneDetail.Event.SWITCH, isOn);
    }

    public static void sendSALogForAllCheckSwitch(String screenId, boolean isOn) {
        insertSALogDependsOnCondition(screenId, ManageNotifications.Event.ALL_APPS, isOn);
    }

    public static void sendSALogForSearch(String screenId) {
        insertSALog(screenId, ManageNotifications.Event.SEARCH);
    }

    /**
     * Maps the intent action to a screen id and event. displayName, the chosen item's name,
     * becomes the event detail.
     */
    public static void sendSALogForCustomSoundAndVibration(String actionFromIntent, String displayName) {
        LoggingInfo loggingInfo = null;
        String screenId = "";
        // Any action other than the sound or vibration setting leaves screenId empty and
        // loggingInfo null, so the check below skips logging.
        switch(actionFromIntent) {
            case NotificationConstants.INTENT_SOUND_SETTNG:
                loggingInfo = NotificationLoggingConstants.NotificationSound.Event.ITEM;
                screenId = NotificationLoggingConstants.NotificationSound.SCREEN_ID;
                break;
            case NotificationConstants.INTENT_VIBRATE_SETTNG:
                loggingInfo = NotificationLoggingConstants.NotificationVibration.Event.ITEM;
                screenId = NotificationLoggingConstants.NotificationVibration.SCREEN_ID;
                break;
        }
        if (!TextUtils.isEmpty(screenId) && loggingInfo != null) {
            insertSALog(screenId, loggingInfo, displayName);
        }
    }
}
