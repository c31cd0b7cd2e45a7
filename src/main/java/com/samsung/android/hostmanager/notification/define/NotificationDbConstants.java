/*
 * Builds SQLite schema strings for two databases: the per-user notification app list with its
 * alert details, and the notification and installed-app history. Each table class keeps its column
 * names private and exposes only methods that return CREATE TABLE IF NOT EXISTS or ALTER TABLE
 * text, so each column name is defined in one place. The history tables share column helpers
 * declared on History, and their layout depends on the version argument, while the app data tables
 * have fixed create strings plus one ALTER step recorded in Version. No method here runs SQL;
 * callers execute the returned strings.
 */
package com.samsung.android.hostmanager.notification.define;

public class NotificationDbConstants {

    public static class NotificationAppData {
        /**
         * Evaluates to NSConstants.POSTFIX_DATABASE_FILE_NAME followed by ".db", i.e.
         * "_notiAppData.db".
         */
        public static final String DATABASE_NAME = NSConstants.POSTFIX_DATABASE_FILE_NAME + ".db";

        public static class NotificationAppDetailData {
            private static final String TABLE_NAME = "NotificationAppEntry";

            private static final String KEY_TYPE = "notiType";
            private static final String KEY_PACKAGE = "package";
            private static final String KEY_ENTRY_NAME = "entryName";
            private static final String KEY_APP_ID = "appId";
            private static final String KEY_MAX_BYTE = "maxByte";
            private static final String KEY_MARKED = "marked";
            private static final String KEY_GEAR_ICON_FILE_NAME = "gearIconFileName";
            private static final String KEY_LAST_UPDATE_TIME = "lastUpdateTime";

            private static final String KEY_GREY_OUT = "isGreyOut";
            private static final String KEY_APP_USAGE = "appUsage";
            private static final String KEY_USER_ID = "userId";

            /**
             * The primary key is (userId, package), so one package may have one row per user, and
             * a second insert for the same pair violates the key. IF NOT EXISTS makes repeated
             * calls harmless, but an existing table with an older column set is left as it is.
             */
            public static String getCreateString() {
                String createQuery = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        KEY_TYPE + " INTEGER NOT NULL, " +
                        KEY_PACKAGE + " TEXT NOT NULL, " +
                        KEY_USER_ID + " INTEGER NOT NULL, " +
                        KEY_ENTRY_NAME + " TEXT, " +
                        KEY_APP_ID + " INTEGER NOT NULL, " +
                        KEY_MAX_BYTE + " INTEGER NOT NULL, " +
                        KEY_MARKED + " INTEGER NOT NULL, " +
                        KEY_GEAR_ICON_FILE_NAME + " TEXT, " +
                        KEY_LAST_UPDATE_TIME + " TEXT, " +
                        KEY_GREY_OUT + " INTEGER DEFAULT 0 NOT NULL, " +
                        KEY_APP_USAGE + " INTEGER DEFAULT 0 NOT NULL, " +
                        "PRIMARY KEY(" + KEY_USER_ID + ", " + KEY_PACKAGE + ")" +
                        " )";

                return createQuery;
            }
        }

        public static class NotificationAppAlertData {
            private static final String TABLE_NAME = "NotificationAlertDetail";

            private static final String KEY_PACKAGE_NAME = "packageName";
            private static final String KEY_SAME_AS_PHONE_ALERT = "sameAsPhoneAlert";
            private static final String KEY_ALERT_STYLE = "alertStyle";
            private static final String KEY_NOTIFICATION_SOUND = "sound";
            private static final String KEY_NOTIFICATION_VIBRATION = "vibration";

            private static final String KEY_APP_IS_ON_OFF = "appIsOnOff";

            /**
             * The primary key is packageName alone and there is no userId column, so alert
             * settings are one row per package shared across users. appIsOnOff is not part of this
             * statement.
             */
            public static String getCreateString() {
                String createQuery = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        KEY_PACKAGE_NAME + " TEXT NOT NULL, " +
                        KEY_SAME_AS_PHONE_ALERT + " INTEGER DEFAULT 0 NOT NULL, " +
                        KEY_ALERT_STYLE + " INTEGER DEFAULT 0 NOT NULL, " +
                        KEY_NOTIFICATION_SOUND + " INTEGER DEFAULT 0 NOT NULL, " +
                        KEY_NOTIFICATION_VIBRATION + " INTEGER DEFAULT 0 NOT NULL, " +
                        "PRIMARY KEY(" + KEY_PACKAGE_NAME + ")" +
                        " )";

                return createQuery;
            }

            /**
             * Existing rows receive the default 1, which the NOT NULL constraint requires when
             * adding a column. Because getCreateString omits appIsOnOff, a freshly created table
             * also needs this step. Running it a second time fails in SQLite because the column
             * already exists.
             */
            public static String getAddAppIsOnOffColumnQuery() {
                String updateQuery = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " +
                        KEY_APP_IS_ON_OFF + " INTEGER DEFAULT 1 NOT NULL";

                return updateQuery;
            }
        }

        public static class Version {
            public static final int MIGRATION_ROOM_DATABASE = 2;
            public static final int ADDED_APP_IS_ON_OFF = 3;

            /**
             * Equals 3, the ADDED_APP_IS_ON_OFF step; a later schema change needs a new constant
             * and this alias moved to it.
             */
            public static final int CURRENT_VERSION = ADDED_APP_IS_ON_OFF;
        }
    }

    public static class History {
        public static final String DATABASE_NAME = "NotificationHistory.db";

        /**
         * Only these two keys are public; the other history column names stay private to History
         * and its nested classes.
         */
        public static final String KEY_USER_ID = "userId";
        public static final String KEY_PACKAGE_NAME = "packageName";
        private static final String KEY_TIMESTAMP = "timestamp";
        private static final String KEY_IS_FROM_WATCH = "isFromWatch";
        private static final String KEY_WATCH_DEVICE_ID = "watchDeviceId";

        public static class Version {
            public static final int ADDED_INSTALLED_APP_HISTORY = 2;
            public static final int MIGRATION_ROOM_DATABASE = 3;
            public static final int SEPARATING_HISTORY_FROM_WATCH_BY_DEVICE_ID = 4;
        }

        public static class Notification {
            private static final String TABLE_NAME = "NotificationHistory";

            private static final String KEY_IS_SEND = "isSend";
            private static final String KEY_REASON = "reason";

            /**
             * With version 3, the result is "CREATE TABLE IF NOT EXISTS NotificationHistory(userId
             * INTEGER NOT NULL, packageName TEXT NOT NULL, isSend INTEGER NOT NULL, reason TEXT,
             * timestamp INTEGER NOT NULL, PRIMARY KEY(packageName, timestamp))". Only version 4
             * adds isFromWatch and watchDeviceId.
             */
            public static String getCreateQuery(int version) {
                final StringBuilder builder = new StringBuilder();

                builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
                        .append(addUserIdColumn()).append(", ")
                        .append(addPackageNameColumn()).append(", ")
                        .append(addIsSendColumn()).append(", ")
                        .append(addReasonColumn()).append(", ")
                        .append(addTimeStampColumn()).append(", ");

                // The test is equality, so a version above 4 produces the layout without the watch
                // columns. Both checks must agree, or the key would name a column that was never
                // declared.
                if (version == Version.SEPARATING_HISTORY_FROM_WATCH_BY_DEVICE_ID) {
                    builder.append(addIsFromWatchColumn()).append(", ")
                            .append(addWatchDeviceIdColumn()).append(", ");
                }

                // The key has no userId, so two users' entries with the same package and timestamp
                // collide; from version 4, watchDeviceId separates rows per watch.
                builder.append("PRIMARY KEY").append("(")
                        .append(KEY_PACKAGE_NAME).append(", ")
                        .append(KEY_TIMESTAMP);

                if (version == Version.SEPARATING_HISTORY_FROM_WATCH_BY_DEVICE_ID) {
                    builder.append(", ").append(KEY_WATCH_DEVICE_ID);
                }

                builder.append(")").append(")");

                return builder.toString();
            }

            private static String addIsSendColumn() {
                return KEY_IS_SEND + " INTEGER NOT NULL";
            }

            private static String addReasonColumn() {
                return KEY_REASON + " TEXT";
            }
        }

        public static class InstalledApp {
            private static final String TABLE_NAME = "InstalledAppHistory";

            /**
             * Same version rule as Notification, but the key starts with userId and packageName,
             * so each user keeps one row per package, and from version 4 one per package and
             * watch.
             */
            public static String getCreateQuery(int version) {
                final StringBuilder builder = new StringBuilder();

                builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
                        .append(addUserIdColumn()).append(", ")
                        .append(addPackageNameColumn()).append(", ")
                        .append(addTimeStampColumn()).append(", ");

                if (version == Version.SEPARATING_HISTORY_FROM_WATCH_BY_DEVICE_ID) {
                    builder.append(addIsFromWatchColumn()).append(", ")
                            .append(addWatchDeviceIdColumn()).append(", ");
                }

                builder.append("PRIMARY KEY").append("(")
                        .append(KEY_USER_ID).append(", ")
                        .append(KEY_PACKAGE_NAME);

                if (version == Version.SEPARATING_HISTORY_FROM_WATCH_BY_DEVICE_ID) {
                    builder.append(", ").append(KEY_WATCH_DEVICE_ID);
                }

                builder.append(")").append(")");

                return builder.toString();
            }
        }

        /**
         * Private to History, yet Notification and InstalledApp call these helpers because Java
         * gives nested classes access to the private members of their enclosing class.
         */
        private static String addUserIdColumn() {
            return KEY_USER_ID + " INTEGER NOT NULL";
        }

        private static String addPackageNameColumn() {
            return KEY_PACKAGE_NAME + " TEXT NOT NULL";
        }

        private static String addTimeStampColumn() {
            return KEY_TIMESTAMP + " INTEGER NOT NULL";
        }

        private static String addIsFromWatchColumn() {
            return KEY_IS_FROM_WATCH + " INTEGER DEFAULT 0 NOT NULL";
        }

        private static String addWatchDeviceIdColumn() {
            return KEY_WATCH_DEVICE_ID + " TEXT DEFAULT '' NOT NULL";
        }
    }
}
