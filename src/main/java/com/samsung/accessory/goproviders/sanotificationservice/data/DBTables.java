/*
 * Defines SQLite schemas for four tables as nested classes. Each class pairs its table and column
 * name constants with a getCreateString method that joins them into one CREATE TABLE statement.
 * The column constants are the only source of the names in those statements, so renaming a
 * constant renames that column in any table created afterwards. The statements have no IF NOT
 * EXISTS clause, so running one on a database that already holds that table fails in SQLite.
 */
package com.samsung.accessory.goproviders.sanotificationservice.data;

public class DBTables{
	public static class TABLE_APPDATA {
		public static final String TABLE_NAME = "NotificationAppDataDBProvider";

		public static final String KEY_ID = "id";
		public static final String KEY_THUMBNAIL = "thumbnail";
		public static final String KEY_PROTOV = "proto_version";
		public static final String KEY_DEVICE_ID = "device_id";
		public static final String KEY_APPID = "app_id";
		public static final String KEY_PACKAGENAME = "package_name";

		/**
		 * Yields for example "CREATE TABLE NotificationAppDataDBProvider(id INTEGER PRIMARY KEY,
		 * app_id TEXT, ...)". Because id is a plain INTEGER PRIMARY KEY, it is an alias for the
		 * SQLite rowid. An insert without id gets the next rowid, which can reuse the number of a
		 * deleted last row.
		 */
		public static String getCreateString(){
			return "CREATE TABLE " + TABLE_NAME + "(" + 
					KEY_ID + " INTEGER PRIMARY KEY, " + 
					KEY_APPID	+" TEXT, " +
					KEY_PACKAGENAME	+" TEXT, " +
					KEY_THUMBNAIL	+" TEXT, " +
					KEY_PROTOV +" INTEGER, " +
					KEY_DEVICE_ID+" TEXT" + ")";
		}
	}

	public static class TABLE_NOTIFICATION {
		public static final String TABLE_NAME = "SANotificationServiceNotificationStatusDBProvider";
		public static final String KEY_ID = "id";
		public static final String KEY_NOTIFICATION_ID	= "notification_id";
		public static final String KEY_APP_PACKAGE = "applicationPackage";
		public static final String KEY_TIME = "time";
		public static final String KEY_LINE1 = "line1";
		public static final String KEY_LINE2 = "line2";
		public static final String KEY_THUMBNAILURL = "thumbnailUrl";
		public static final String KEY_TAG = "tag";
		public static final String KEY_URGENTFLAG = "urgentFlag";
		public static final String KEY_STATUS = "status";
		public static final String KEY_SOURCE = "source";
		public static final String KEY_BUNDLE	= "bundleBlob";
		public static final String KEY_INCREMENTAL_ID = "ns_id";
        public static final String KEY_RICH_NOTIFICATION_SDK_UUID = "rich_uuid";
        public static final String KEY_WINDOW_ID = "window_id";
        public static final String KEY_COLOR =	"color";
		public static final String KEY_SENT_TO_GEAR = "sent_to_gear";


		/**
		 * AUTOINCREMENT on id makes SQLite assign ids above any ever used in this table, so ids of
		 * deleted rows are not reused. time is declared TEXT here, unlike the INTEGER time column
		 * of the image cache table. sent_to_gear is 0 for rows inserted without it.
		 */
		public static String getCreateString(){
			return "CREATE TABLE " + TABLE_NAME + "(" +
					KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					KEY_NOTIFICATION_ID + " INTEGER, " +
					KEY_APP_PACKAGE + " TEXT, " +
					KEY_TIME + " TEXT, " +
					KEY_LINE1 + " TEXT, " +
					KEY_LINE2 + " TEXT, "  +
					KEY_THUMBNAILURL + " TEXT, " +
					KEY_TAG + " TEXT, " +
					KEY_URGENTFLAG + " INTEGER, " +
					KEY_STATUS + " INTEGER, " +
					KEY_SOURCE + " INTEGER, " +
					KEY_BUNDLE + " TEXT, " + 
					KEY_INCREMENTAL_ID + " INTEGER, " +
					KEY_RICH_NOTIFICATION_SDK_UUID + " TEXT, " +
					KEY_WINDOW_ID   + " TEXT, " +
					KEY_COLOR	   + " INTEGER, " +
                    KEY_SENT_TO_GEAR +" INTEGER DEFAULT 0" + ")";
		}
	}

	public static class TABLE_IMAGE_CACHE {
		public static final String TABLE_NAME = "NotificationImageCacheDBProvider";
		public static final String KEY_HASH = "hash";
		public static final String KEY_INCREMENTAL_ID = "incremental_id";
		public static final String KEY_APPID = "app_id";
		public static final String KEY_URI_ID = "uri_id";
		public static final String KEY_ATTRIBUTE_TYPE = "attribute_type";
		public static final String KEY_TIME = "time";
		public static final String KEY_IMAGE = "image";
		public static final String KEY_TITLE = "title";

		/**
		 * The primary key is uri_id, declared in the middle of the column list, and SQLite keeps
		 * the column order given here. hash, incremental_id and time are NOT NULL, so an insert
		 * that leaves any of them out fails with a constraint error.
		 */
		public static String getCreateString(){
			return "CREATE TABLE " + TABLE_NAME + "(" + 
					KEY_HASH 	   + " TEXT NOT NULL, " +
					KEY_INCREMENTAL_ID + " INTEGER NOT NULL, " +
					KEY_APPID	   + " TEXT, " +
					KEY_URI_ID      + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					KEY_ATTRIBUTE_TYPE + " INTEGER, " +
					KEY_TIME       + " INTEGER NOT NULL, " +
					KEY_IMAGE 	   + " BLOB, " +
					KEY_TITLE      + " TEXT" + ")";
		}
	}

	public static class TABLE_LIGHTNOTIFICATION {
		public static final String TABLE_NAME = "SANotificationLightDBProvider";
		public static final String KEY_ID = "id";
		public static final String KEY_NOTI_ID = "noti_id";
		public static final String KEY_SENT_TO_GEAR = "sent_to_gear";
        public static final String KEY_WINDOW_ID		= "window_id";
		public static final String KEY_APP_PACKAGE = "applicationPackage";
		public static final String KEY_APP_USER_ID = "applicationUserId";
		public static final String KEY_LINE1 = "line1";
		public static final String KEY_LINE2 = "line2";
		public static final String KEY_STATUS = "status";
		public static final String KEY_BUNDLE	= "bundleBlob";
		public static final String KEY_TIME = "time";
        public static final String KEY_COLOR =	"color";
        public static final String KEY_HAS_BIG_PICTURE	= "has_big_picture";
        public static final String KEY_NOTI_TAG = "noti_tag";


		/**
		 * Shares many column names with the notification table, such as applicationPackage, line1,
		 * line2, status, bundleBlob, time, color, window_id and sent_to_gear. It is still a
		 * separate table, and the schema does not link its rows to that table. sent_to_gear and
		 * has_big_picture default to 0 when an insert omits them.
		 */
		public static String getCreateString(){
			return "CREATE TABLE " + TABLE_NAME + "(" +
					KEY_ID + " INTEGER PRIMARY KEY, " +
                    KEY_WINDOW_ID		+ " TEXT, " +
                    KEY_APP_PACKAGE		+ " TEXT, " +
					KEY_NOTI_ID			+ " INTEGER, " +
					KEY_NOTI_TAG		+ " TEXT, " +
                    KEY_APP_USER_ID		+ " INTEGER, " +
					KEY_LINE1			+ " TEXT, " +
					KEY_LINE2			+ " TEXT, " +
					KEY_STATUS			+ " INTEGER, " +
					KEY_BUNDLE			+ " TEXT, " +
					KEY_TIME			+ " TEXT, " +
					KEY_COLOR           + " INTEGER, " +
					KEY_SENT_TO_GEAR    + " INTEGER DEFAULT 0, " +
					KEY_HAS_BIG_PICTURE + " INTEGER DEFAULT 0" +
					")";
		}
	}
}
