/*
 * Shared constants for the notification screens: the app list filter choices with their display
 * strings, category tags for grouped app data, row kinds for the list adapter, and an intent
 * action plus extra keys used for settings.
 */
package com.samsung.android.gearoplugin.activity.notification.util;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;

public class NotificationConstants {
    /**
     * Declaration order sets the order in ListFilterSpinnerAdapter, so MostRecent is position 0
     * and All is position 5.
     */
    public enum AppListFilter {
        MostRecent(R.string.menu_most_recent),
        MostFrequent(R.string.menu_most_frequent),
        RecentlyInstalled(R.string.recently_installed),
        Allowed(R.string.menu_allowed),
        Blocked(R.string.menu_blocked),
        All(R.string.menu_all);

        private int titleResource;

        AppListFilter(int titleResource) {
            this.titleResource = titleResource;
        }

        public String toString() {
            // Looks the string up through the application context on every call, so that context
            // must be available whenever a label is shown.
            return HostManagerApplication.getAppContext().getString(titleResource);
        }
    }

    /**
     * Tags carried by AppDataByCategory. ALL_APPS and SYNCING_WITH_WATCH are the two that its
     * isIncludeAppData reports as holding no app data.
     */
    public enum AppListCategory {RECENT, FREQUENT, NORMAL, ALL_APPS, SYNCING_WITH_WATCH, FIRST }

    /**
     * Row kinds of the notification app list, by adapter view type (the ordinal): the option rows
     * at the top, the syncing row, section titles and the app rows.
     */
    public enum NotificationListCategory {
        OPTION_CONTAINER, SYNCING_WITH_WATCH, TITLE, APP_LIST;

        public static boolean isAppList(NotificationListCategory category) {
            return category == APP_LIST;
        }
    }

    public static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";
    public static final String INTENT_NOTIFICATION_INDICATOR = "notification_indicator";
    public static final String INTENT_SHOW_ONLY_WHILE_WEARING = "show_only_while_wearing";
    public static final String INTENT_MUTE_CONNECTED_PHONE = "mute_connected_phone";
    public static final String INTENT_SMART_RELAY = "smart_relay";
}
