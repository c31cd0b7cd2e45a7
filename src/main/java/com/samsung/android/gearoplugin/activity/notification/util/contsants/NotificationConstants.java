/*
 * Holds constants and small enums shared by the notification settings screens: intent keys, a
 * dual-messenger workspace name and user id bounds, view rules per block reason, alert style ids
 * and app list filters. NotificationLoggingUtils reads several of them. It maps stored alert style
 * ids through AlertStyle.getItem, logs AppListFilter logging names, and picks a log screen from
 * the sound and vibration intent keys.
 */
package com.samsung.android.gearoplugin.activity.notification.util.contsants;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;

public class NotificationConstants {
    public static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";

    public static final String INTENT_SOUND_SETTNG = "sound_setting";
    public static final String INTENT_VIBRATE_SETTNG = "vibrate_setting";
    public static final String INTENT_MUTE_CONNECTED_PHONE = "mute_connected_phone";
    public static final String INTENT_AUTO_OPEN_APPS_ON_PHONE = "intent_auto_open_apps_on_phone";

    /**
     * Dual messenger app
     */
    public static final String DUAL_MESSENGER_WORK_SPACE_NAME = "DUAL_APP";

    public static final int INDEX_OF_DEFAULT_VALUE = 1;

    /**
     * User id range constants
     */
    public abstract static class UserId {

        public abstract static class DualMessenger {
            public static final int MIN = 95;
            public static final int MAX = 99;
        }
    }
    /**
     * View block reason
     */
    public enum ViewBlockReason {
        UNBLOCKED,
        MAIN_SWITCH_OFF,
        NUMBER_SYNC_ENABLED,
        CMC_MODE_ENABLED,
        CMC_MODE_DISABLED,
        BLOCKED_ON_PHONE,;

        /**
         * Only UNBLOCKED enables the view; every other reason, and null, gives false.
         */
        public static boolean isViewEnabled(ViewBlockReason reason) {
            return (reason == UNBLOCKED);
        }

        /**
         * Clickable for every reason except MAIN_SWITCH_OFF and BLOCKED_ON_PHONE, so a view can be
         * disabled yet still take clicks, e.g. with NUMBER_SYNC_ENABLED or CMC_MODE_ENABLED; null
         * counts as clickable.
         */
        public static boolean isViewClickable(ViewBlockReason reason) {
            return (reason != MAIN_SWITCH_OFF) && (reason != BLOCKED_ON_PHONE);
        }

        /**
         * The switch is hidden only for NUMBER_SYNC_ENABLED, BLOCKED_ON_PHONE and null.
         */
        public static boolean isShowSwitch(ViewBlockReason reason) {
            return (reason == UNBLOCKED) ||
                (reason == MAIN_SWITCH_OFF) ||
                (reason == CMC_MODE_ENABLED) ||
                (reason == CMC_MODE_DISABLED);
        }
    }

    public abstract static class AlertSettingsIntent {

        public abstract static class ExtraKey {
            public static final String SCREEN_TYPE = "screenType";
            public static final String PACKAGE_NAME = "packageName";
        }
    }

    /**
     * Alert Style
     */
    public enum AlertStyle {
        Alert(0),
        Silent(1),;

        /**
         * Numeric id as stored in alert settings; Alert is 0 and Silent is 1.
         */
        private int id;

        private AlertStyle(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Scans values() for a matching id and falls back to Alert for any unknown id, so
         * getItem(5) returns Alert rather than null.
         */
        public static AlertStyle getItem(int alertStyleInt) {
            for (AlertStyle item : AlertStyle.values()) {
                if (item.getId() == alertStyleInt) {
                    return item;
                }
            }
            return AlertStyle.Alert;
        }
    }
    /**
     * Apps list filter
     */
    public enum AppListFilter {
        MostRecent(R.string.menu_most_recent, "Most recent"),
        MostFrequent(R.string.menu_most_frequent, "Most frequent"),
        RecentlyInstalled(R.string.recently_installed, "Recently installed"),
        Allowed(R.string.menu_allowed, "Allowed"),
        Blocked(R.string.menu_blocked, "Blocked"),
        All(R.string.menu_all, "All"),;

        private int titleResource;
        /**
         * Fixed English name sent to analytics, independent of the device language.
         */
        private String loggingName;

        private AppListFilter(int titleResource, String loggingName) {
            this.titleResource = titleResource;
            this.loggingName = loggingName;
        }

        public String getLoggingName() {
            return loggingName;
        }

        /**
         * Returns the localized menu title through the application context, so display text
         * follows the locale while getLoggingName stays fixed; the application context must
         * already be available when this is called.
         */
        public String toString() {
            return HostManagerApplication.getAppContext().getString(titleResource);
        }
    }
    /**
     * App list category
     */
    public enum AppCategory {
        RECENT,
        FREQUENT,
        NORMAL,
        DETAIL
    }
}
