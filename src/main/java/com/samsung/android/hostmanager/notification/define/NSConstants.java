/*
 * Holds the shared constants of the notification feature: list-type bit flags and their XML file
 * names, broadcast action and extra keys, preference keys with their defaults, message codes,
 * predefined app ids and fixed lookup maps. Only two pieces of logic live here. getTypeString
 * turns one list-type flag into a label, and AlertStyle.getItem turns a stored integer into an
 * enum value, falling back to Default. Several groups mirror each other, for example
 * PredefinedAppId and PREDEFINED_APP_ID_MAP, or the preference keys and DefaultValue, so changing
 * one number or key may need the matching change elsewhere. The maps and the AppListTypes array
 * are mutable objects behind final references.
 */
package com.samsung.android.hostmanager.notification.define;

import com.samsung.android.hostmanager.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NSConstants {
    public static final String META_NOTIFICATION_MAX_BYTE = "app_notification_maxbyte";

    /**
     * -1 has every bit set, so compare it with == and never test it with &, or it would match
     * every list-type flag.
     */
    public static final int UNKNOWN = -1;

    /**
     * Each list type is a distinct power of two, so several types can be combined into one mask
     * and tested with &.
     */
    public static final int ALERT = 1;
    public static final int MORE = 2;
    public static final int NORMAL = 4;
    public static final int WATCH = 8;

    /**
     * 1 | 2 | 4 | 8 = 15, a mask that selects every list type; a new flag would also have to be
     * OR-ed in here.
     */
    public static final int LIST_ALL = ALERT | MORE | NORMAL | WATCH;

    public static final String DATA_XML_ALERT = "notification_alertnotifications.xml";
    public static final String DATA_XML_GEAR = "notification_gearnotifications.xml";
    public static final String DATA_XML_NORMAL = "notification_normalnotifications.xml";
    public static final String DATA_XML_MORE = "notification_morenotifications.xml";
    public static final String DATA_XML_SETTINGS = "notification_settings.xml";

    public static enum NotificationHistoryType {
        ALL,
        RECENTLY,
    }

    /**
     * The nested abstract classes only hold constants and cannot be instantiated; they act as
     * namespaces for the intent action, extra and value strings of each subject.
     */
    public abstract static class Broadcast {
        public abstract static class AlertSettings {
            public abstract static class Action {
                public static final String ACTION_NOTIFICATION_ALERT_SETTINGS =
                        "android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS";
                public static final String ACTION_NOTIFICATION_ALERT_SETTINGS_DETAIL =
                        "android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS_DETAIL";
            }

            public abstract static class Extra {
                public static final String TYPE = "type";
                public static final String ALERT_SETTINGS = "alertSettings";
            }

            public abstract static class Value {
                public static final String VIBRATION = "vibration";
                public static final String SOUND = "sound";
                public static final int DUMMY = -9;
            }
        }

        public abstract static class History {
            public abstract static class Action {
                public static final String ACTION_INSERT_RECEIVED_NOTIFICATION_HISTORY =
                        "com.samsung.android.hostmanager.notification.ACTION_INSERT_RECEIVED_NOTIFICATION_HISTORY";
            }

            public abstract static class Extra {
                public static final String PACKAGE_NAME = "packageName";
                public static final String POST_TIME = "postTime";
                public static final String REASON = "reason";
                public static final String USER_ID = "userId";
                public static final String DEVICE_ID = "deviceId";
            }
        }

        public abstract static class PackageManager {
            public abstract static class Action {
                public static final String ACTION_WATCH_PACKAGE_ADDED = "android.intent.action.GEAR_APP_ADDED";
                public static final String ACTION_WATCH_PACKAGE_REMOVED = "android.intent.action.GEAR_APP_REMOVED";
                public static final String ACTION_WATCH_PACKAGE_ICON_RECEIVED = "MGR_APPS_ICON_RES";
                public static final String ACTION_WATCH_PACKAGE_LOCALE_UPDATED =
                        "android.intent.watchmanager.wapplist_locale_update_finished";
            }

            public abstract static class Extra {
                public static final String PACKAGE_NAME = "package";
                public static final String NOTIFICATION_APP_OBJECT = "notiapp";
            }
        }

        public abstract static class UserManager {
            public abstract static class Action {
                public static final String KNOX_SETUP_COMPLETE = "com.sec.knox.SETUP_COMPLETE";
                public static final String SECURE_FOLDER_SETUP_COMPLETE = "com.samsung.knox.securefolder.SETUP_COMPLETE";
                public static final String USER_STARTED = "android.intent.action.USER_STARTED";
                public static final String USER_STOPPED = "android.intent.action.USER_STOPPED";
            }
        }
    }

    public abstract static class Preference {
        public abstract static class Key {
            public abstract static class Settings {
                /**
                 * Several stored key strings differ from their constant names, e.g.
                 * TURN_ON_FOR_NEW_APPS holds "APPS_INSTALLED_IN_THE_FUTURE" and
                 * AUTO_OPEN_APPS_ON_PHONE holds "SMART_RELAY". Renaming a constant is harmless,
                 * but changing a string value changes the key that is looked up.
                 */
                public static final String IS_ENABLED = "IS_ENABLED";
                public static final String TURN_ON_FOR_NEW_APPS = "APPS_INSTALLED_IN_THE_FUTURE";

                public static final String SHOW_WHILE_USING_PHONE = "SHOW_WHILE_USING_PHONE";
                public static final String SHOW_ONLY_WHILE_WEARING = "SHOW_WHILE_WEARING_GEAR";
                public static final String NOTIFICATION_INDICATOR = "NOTIFICATION_INDICATION";
                public static final String SHOW_WITH_DETAILS = "DETAIL_GESTURE";
                public static final String AUTO_OPEN_APPS_ON_PHONE = "SMART_RELAY";
                public static final String TURN_ON_SCREEN = "SCREEN_ONOFF";
                public static final String MUTE_CONNECTED_PHONE = "SILENT_PHONE_ALERT";
                public static final String MCC_ON_FIRST_CONNECTION = "SETTING_MCC_ON_FIRST_CONNECTION";
            }
        }
    }

    /**
     * Defaults are paired by name with Preference.Key.Settings; MCC_ON_FIRST_CONNECTION has no
     * default in this group.
     */
    public abstract static class DefaultValue {
        public abstract static class Settings {
            public static final boolean IS_ENABLED = true;
            public static final boolean TURN_ON_FOR_NEW_APPS = false;

            public static final boolean SHOW_WHILE_USING_PHONE = false;
            public static final boolean SHOW_ONLY_WHILE_WEARING = true;
            public static final boolean NOTIFICATION_INDICATOR = true;
            public static final boolean SHOW_WITH_DETAILS = true;
            public static final boolean AUTO_OPEN_APPS_ON_PHONE = false;
            public static final boolean TURN_ON_SCREEN = false;
            public static final boolean MUTE_CONNECTED_PHONE = false;

            /**
             * Matches the normal defaults except SHOW_WITH_DETAILS, which is false here instead of
             * true. IS_ENABLED, TURN_ON_FOR_NEW_APPS and NOTIFICATION_INDICATOR have no separate
             * power-saving value.
             */
            public abstract static class PowerSavingMode {
                public static final boolean SHOW_WHILE_USING_PHONE = false;
                public static final boolean SHOW_ONLY_WHILE_WEARING = true;
                public static final boolean SHOW_WITH_DETAILS = false;
                public static final boolean AUTO_OPEN_APPS_ON_PHONE = false;
                public static final boolean TURN_ON_SCREEN = false;
                public static final boolean MUTE_CONNECTED_PHONE = false;
            }
        }
    }

    public static final String META_DATA_ALWAYS = "always";
    public static final String META_DATA_NOTHING = "nothing";
    public static final String META_DATA_FORWARD_NOTIFICATION_TO_WATCH_BY_SELF =
            "com.samsung.accessory.wmanager.forward_notificaiton_to_watch_by_self";

    /**
     * Matches only exact single-flag values, so a combined mask such as ALERT | MORE (3) or
     * LIST_ALL (15) falls to default and returns "UNKNOWN", as does -1. WATCH yields "GEAR" rather
     * than its constant name, so callers comparing labels must use that string.
     */
    public static String getTypeString(int type) {
        switch(type) {
            case ALERT:
                return "ALERT";
            case MORE:
                return "MORE";
            case NORMAL:
                return "NORMAL";
            case WATCH:
                return "GEAR";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The values are 2, 4, 5 and 6, with no 0, 1 or 3, so they work as labels to compare with ==
     * and not as an ordered range.
     */
    public static final int ADDED_FROM_FIRST_INIT = 6;
    public static final int ADDED_FROM_PACKAGE_RECEIVER = 2;
    public static final int ADDED_FROM_RECOVERY_LOGIC = 4;
    public static final int ADDED_FROM_WATCH_PERMISSION_RECOVERY_LOGIC = 5;

    /**
     * Records which side changed an app's marked state: 0 for the watch, 1 for the UI.
     */
    public static final int MARK_CHANGED_FROM_WATCH = 0;
    public static final int MARK_CHANGED_FROM_UI = 1;

    /**
     * User 0 is the main user; the database tables in NotificationDbConstants key per-user rows by
     * a userId column.
     */
    public static final int MAIN_USER_ID = 0;

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000. The L suffixes make the whole product long arithmetic from
     * the first factor.
     */
    public static final long MILLISECONDS_PER_DAY = 1000L * 60L * 60L * 24L;

    public enum SettingsType {
        NORMAL,
        PREVIOUS,
    }

    /**
     * NotificationDbConstants appends ".db" to POSTFIX_DATABASE_FILE_NAME to form the app data
     * database name.
     */
    public static final String POSTFIX_PREF_FILE_NAME = "_NOTI_SETTINGS";
    public static final String POSTFIX_DATABASE_FILE_NAME = "_notiAppData";

    public static final String MANUFACT_VIVO = "vivo";

    /**
     * Message codes are grouped by range: 100–108 for app list and database work, 110–114 for
     * migration, restore and backup, and 120–122 for alert settings. Each value must stay unique
     * across all groups, since one handler switch would confuse duplicates.
     */
    public static final int MSG_READ_APP_LIST = 100;
    public static final int MSG_SAVE_ALL_APP_LIST = 101;
    public static final int MSG_SAVE_APP_DATA = 102;
    public static final int MSG_UPDATE_APP_MARKED = 103;
    public static final int MSG_UPDATE_MARKED_FOR_ALL = 104;
    public static final int MSG_REMOVE_APP_LIST = 105;
    public static final int MSG_REMOVE_APP = 106;
    public static final int MSG_REMOVE_DB_FILE = 107;
    public static final int MSG_CHECK_DB_VERSION = 108;

    public static final int MSG_MIGRATE_APP_LIST_DATA = 110;
    public static final int MSG_MIGRATE_SETTINGS_DATA = 111;
    public static final int MSG_RESTORE_DATABASE_FILE = 112;
    public static final int MSG_RESTORE_PREFERENCE_FILE = 113;
    public static final int MSG_REMOVE_BACKUP_FILES = 114;

    public static final int MSG_READ_ALERT_SETTINGS = 120;
    public static final int MSG_INSERT_ALERT_SETTING = 121;
    public static final int MSG_REMOVE_ALERT_SETTING = 122;

    /**
     * These ids are also values in PREDEFINED_APP_ID_MAP, e.g. CALL is 10 and "call" maps to 10;
     * the map also uses ids absent here, such as 103.
     */
    public abstract static class PredefinedAppId {
        public static final int CALL = 10;
        public static final int ALARM = 11;
        public static final int CALENDAR = 13;
        public static final int MISSED_CALL = 100;
        public static final int MESSAGES = 101;
        public static final int EMAIL = 102;
        public static final int VOICE_MAIL = 104;
    }

    public abstract static class FloatingFeature {
        public abstract static class PackageName {
            public static final String MESSAGE = "SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME";
            public static final String CALENDAR = "SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME";
            public static final String CLOCK = "SEC_FLOATING_FEATURE_CLOCK_CONFIG_PACKAGE_NAME";
        }
    }

    /**
     * Order is NORMAL, MORE, ALERT, WATCH, not ascending flag order, so any loop over it visits
     * NORMAL first. Being an array, its elements can still be reassigned despite final.
     */
    public static final int[] AppListTypes = new int[] {
            NORMAL,
            MORE,
            ALERT,
            WATCH
    };

    /**
     * Double-brace initialisation creates an anonymous HashMap subclass filled once in its
     * instance initialiser. It maps a short key to a string resource id, and the map stays
     * mutable.
     */
    public static final Map<String, Integer> LABEL_MAP = new HashMap<String, Integer>() {{
        put("alarm", R.string.notification_alarm);
        put("calendar", R.string.notification_schedule);
        put("email", R.string.notification_email);
        put("messages", R.string.notification_messages);
    }};

    /**
     * Each constant pairs a numeric id, used for storage, with a string form returned by getName.
     */
    public enum AlertStyle {
        Default(-1, "default"),
        Alert(0, "alert"),
        Silent(1, "silent");

        private int id;
        private String nameInWatch;

        AlertStyle(int num, String name) {
            this.id = num;
            this.nameInWatch = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.nameInWatch;
        }

        /**
         * Linear search over values(). For example, getItem(1) returns Silent, while an unmatched
         * id such as 5 returns Default (-1) instead of null, so callers never receive null.
         */
        public static AlertStyle getItem(int style) {
            for (AlertStyle item : values()) {
                if (item.getId() == style) {
                    return item;
                }
            }

            return Default;
        }
    }

    /**
     * Keys mix short names such as "call" with package names, and several keys share one id:
     * multiple package constants map to 103, two map to 211, and three plugin package literals map
     * to 222. As with any HashMap, a repeated key keeps the last put, and get on an absent key
     * returns null, so unboxing the result to int needs a null check first.
     */
    public static final Map<String, Integer> PREDEFINED_APP_ID_MAP = new HashMap<String, Integer>() {{
        put("call", 10);
        put("alarm", 11);
        put("calendar", 13);
        put("missedcall", 100);
        put("messages", 101);
        put("email", 102);
        put(PackageName.Samsung.Service.Widget.ACCU_WEATHER_AT, 103);
        put(PackageName.Samsung.Service.Widget.ACCU_WEATHER_AP, 103);
        put(PackageName.Samsung.Service.Widget.K_WEATHER_AT, 103);
        put(PackageName.Samsung.Service.Widget.K_WEATHER_AP, 103);
        put(PackageName.Samsung.Service.Widget.CMA_WEATHER_AT, 103);
        put(PackageName.Samsung.Service.Widget.CMA_WEATHER_AP, 103);
        put(PackageName.Samsung.Application.WEATHER, 103);
        put(PackageName.Samsung.Application.WEATHER_DAEMON, 103);
        put("voicemail", 104);
        put(PackageName.Samsung.Service.CHAT_ON, 201);
        put(PackageName.Google.GMAIL, 202);
        put(PackageName.ThirdParty.FACEBOOK, 203);
        put(PackageName.ThirdParty.TWITTER, 204);
        put(PackageName.Google.GOOGLE_PLUS, 205);
        put(PackageName.Google.HANGOUT, 206);
        put(PackageName.Google.GOOGLE_SEARCH, 207);
        put(PackageName.Samsung.Application.GEO_LOOKOUT, 208);
        put(PackageName.Google.GOOGLE_PLAY_NEWS_STAND, 209);
        put(PackageName.Google.GOOGLE_PLAY_STORE, 210);
        put(PackageName.Samsung.Service.KNOX_PORTAL, 211);
        put(PackageName.Samsung.Service.KNOX_PORTAL_UI, 211);
        put(PackageName.Samsung.Service.SAMSUNG_WALLET, 212);
        put(PackageName.Samsung.Application.SMART_ASSISTANT, 213);
        put(PackageName.Samsung.Service.SAMSUNG_HEALTH, 214);
        put(PackageName.Samsung.Application.SOUND_DETECTOR_FOR_T, 215);
        put(PackageName.Samsung.Application.SOUND_DETECTOR, 216);
        put(PackageName.ThirdParty.WE_CHAT, 217);
        put(PackageName.ThirdParty.KAKAO_TALK, 218);
        put(PackageName.ThirdParty.NAVER_LINE, 219);
        put(PackageName.ThirdParty.QQ, 220);
        put(PackageName.Samsung.Service.KNOX_MESSANGER, 221);
        put("com.samsung.android.gearfit2plugin", 222);
        put("com.samsung.android.gearoplugin", 222);
        put("com.samsung.android.geargplugin", 222);
        put(PackageName.ThirdParty.WHATS_APP, 223);
        put(PackageName.ThirdParty.BAND, 224);
        put(PackageName.ThirdParty.FACEBOOK_MESSANGER, 225);
        put(PackageName.ThirdParty.TELEGRAM, 226);
        put(PackageName.ThirdParty.INSTAGRAM, 227);
        put(PackageName.ThirdParty.VIVER, 228);
        put(PackageName.ThirdParty.SNAP_CHAT, 229);
        put(PackageName.SKT.NATE_ON, 230);
        put(PackageName.Samsung.Application.SYSTEM_UI, 231);
    }};

    public static final int BLOCKING_MODE_NOTICIATION = 100;
    public static final int BLOCKING_MODE_ALARM = 200;

    /**
     * Holds ids 10, 100 and 104. Arrays.asList returns a fixed-size list: add or remove throws
     * UnsupportedOperationException, but set can still replace an element.
     */
    public static final List<Integer> CALL_APP_ID_LIST = Arrays.asList(
            PredefinedAppId.CALL,
            PredefinedAppId.MISSED_CALL,
            PredefinedAppId.VOICE_MAIL
    );
}
