/*
 * Defines the analytics identifiers used by NotificationLoggingUtils, grouped per screen. Each
 * group exposes a SCREEN_ID string, Status keys for preference-style state values, and Event
 * entries built by makeInfo that pair a numeric event id with a readable name. Status and Event
 * fields are package-private, so only code in this logging package can send them, while SCREEN_ID
 * is public for screens to pass in.
 */
package com.samsung.android.gearoplugin.activity.notification.util.logging;

public class NotificationLoggingConstants {

    /**
     * Single factory for the Event constants; it runs during static initialization of each nested
     * Event class.
     */
    private static LoggingInfo makeInfo(long id, String name) {
        return new LoggingInfo(id, name);
    }

    /**
     * Notification Main screen ID : 660
     */
    public abstract static class NotificationMain {
        public static final String SCREEN_ID = "660";

        /**
         * Keys for state values; the comments give the value each key carries, e.g.
         * NOTIFICATION_SWITCH is sent as 1 when on and 0 when off by
         * saveSALogForNotificationOnOffStatus.
         */
        public abstract static class Status {
            // {0,1} , Off:0, On:1
            static final String NOTIFICATION_SWITCH = "6603";
            // {0,1} , Off:0, On:1
            static final String TURN_ON_FOR_NEW_APPS = "6608";
            // {0,1} , Off:0, On:1
            static final String SHOW_ONLY_WHILE_WEAR = "6614";
            // {0,1} , Off:0, On:1
            static final String SHOW_WHILE_USING_PHONE = "6618";
            // {App1, App2, ...}
            static final String RECENTLY_INSTALLED_APPS = "6631";
            // {App1, App2, ...}
            static final String RECENTLY_SEND_NOTIFICATIONS = "6633";
        }

        /**
         * Events for user actions on the main screen; the id and name are sent together with the
         * screen id the caller passes.
         */
        public abstract static class Event {
            static final LoggingInfo MANAGE_NOTIFICATIONS = makeInfo(6600, "Manage notifications");
            static final LoggingInfo NOTIFICATION_SWITCH = makeInfo(6601, "Notification switch");
            static final LoggingInfo OPEN_ADVANCED_NOTIFICATION_SETTINGS = makeInfo(6609, "Open Advanced notification settings");
            static final LoggingInfo RECENTLY_INSTALLED_APPS = makeInfo(6630, "Recently installed apps");
            static final LoggingInfo RECENTLY_SENT_NOTIFICATIONS = makeInfo(6632, "Recently sent notifications");
        }
    }

    /**
     * Manage Notifications screen ID : 661
     */
    public abstract static class ManageNotifications {
        public static final String SCREEN_ID = "661";

        public abstract static class Status {
            // {0,1} , Off:0, On:1
            static final String ALL_APPS = "6604";
            // number of apps
            static final String APP_TO_SELECT_STATUS = "6605";
        }

        /**
         * SPINNER_APPS_FILTER is sent with the filter's logging name as extra data, and ALL_APPS
         * with an Off->On or On->Off transition.
         */
        public abstract static class Event {
            static final LoggingInfo ALL_APPS = makeInfo(6602, "All apps");
            static final LoggingInfo SPINNER_APPS_FILTER = makeInfo(6634, "Spinner_Apps filter");
            static final LoggingInfo SEARCH = makeInfo(6648, "Search");
        }
    }

    /**
     * Manage Notifications > Notification Detail screen ID : 666
     */
    public abstract static class ManageNotificationsDetail {
        public static final String SCREEN_ID = "666";

        /**
         * NOTIFICATION_ALERT_STYLE carries one brace group per app, joined with commas, as built
         * by saveSALogForAlertSettings.
         */
        public abstract static class Status {
            // {App, 1|0, a, Sound_Name, Vibration_Name} or {App, 1|0, b}, a:alert, b:silent
            static final String NOTIFICATION_ALERT_STYLE = "6635";
        }
    }

    /**
     * Advanced Features screen ID : 665
     */
    public abstract static class AdvancedFeatures {
        public static final String SCREEN_ID = "665";

        public abstract static class Status {
            // {0,1} , Off:0, On:1
            static final String AUTO_SHOW_DETAILS = "6615";
            // {0,1} , Off:0, On:1
            static final String TURN_ON_SCREEN = "6617";
            // {0,1} , Off:0, On:1
            static final String MUTE_CONNECTED_PHONE = "6646";
            // {0,1} , Off:0, On:1
            static final String AUTO_OPEN_APPS_ON_PHONE = "6647";
        }

        public abstract static class Event {
            static final LoggingInfo MUTE_CONNECTED_PHONE = makeInfo(6610, "Mute connected phone");
            static final LoggingInfo AUTO_OPEN_APPS_ON_PHONE = makeInfo(6612, "Open Smart relay");
        }
    }

    /**
     * Mute connected phone Detail screen ID : 665
     */
    public abstract static class MuteConnectedPhoneDetail {
        /**
         * Equals AdvancedFeatures.SCREEN_ID, so the SWITCH event here is reported under the same
         * screen as the advanced features events.
         */
        public static final String SCREEN_ID = "665";

        public abstract static class Event {
            static final LoggingInfo SWITCH = makeInfo(6622, "Mute connected phone_Switch");
        }
    }

    /**
     * Smart relay Detail screen ID : 664
     */
    public abstract static class AutoOpenAppsOnPhoneDetail {
        public static final String SCREEN_ID = "664";

        public abstract static class Event {
            /**
             * Sent with an Off->On or On->Off value by sendSALogForAutoOpenAppsOnPhoneSwitch.
             */
            static final LoggingInfo SWITCH = makeInfo(6623, "Smart relay_Switch");
        }
    }

    /**
     * Notification sound Detail screen ID : 667
     */
    public abstract static class NotificationSound {
        public static final String SCREEN_ID = "667";

        public abstract static class Event {
            /**
             * Logged with the chosen sound's display name as extra data when the action is the
             * sound setting intent.
             */
            static final LoggingInfo ITEM = makeInfo(6644, "Notification sound_Detail");
        }
    }

    /**
     * Notification vibration Detail screen ID : 668
     */
    public abstract static class NotificationVibration {
        public static final String SCREEN_ID = "668";

        public abstract static class Event {
            static final LoggingInfo ITEM = makeInfo(6645, "Notification vibration_Detail");
        }
    }

    /**
     * Immutable pair of event id and name; its constructor is package-private, so instances come
     * only from makeInfo or other code in this package.
     */
    public static class LoggingInfo {
        private long id;
        private String name;

        LoggingInfo(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
