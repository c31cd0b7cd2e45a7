/*
 * Defines the SQLite schema for four tables: app data, notifications held in memory, web preview
 * data and an image cache. Each nested class pairs a table name with its column-name constants and
 * a getCreateString method that joins them into one CREATE TABLE statement. Schema text and
 * queries therefore take their column names from the same constants.
 */
package com.samsung.accessory.goproviders.sanotificationservice.database;

class DBTables {

	static class TABLE_APPDATA {

		static final String TABLE_NAME = "NotificationAppDataDBProvider";

		static final String KEY_ID = "id";
		static final String KEY_APPID = "app_id";
		static final String KEY_PACKAGE_NAME = "package_name";
		static final String KEY_THUMBNAIL_URL = "thumbnail";
		static final String KEY_PROTOCOL_VERSION = "proto_version";
		static final String KEY_DEVICE_ID = "device_id";

		/**
		 * The id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert
		 * that leaves id out gets the next free value.
		 */
		static String getCreateString() {
			String sCREATE = "CREATE TABLE " + TABLE_NAME
					+ "(" + KEY_ID + " INTEGER PRIMARY KEY, "
					+ KEY_APPID + " TEXT, "
					+ KEY_PACKAGE_NAME + " TEXT, "
					+ KEY_THUMBNAIL_URL + " TEXT, "
					+ KEY_PROTOCOL_VERSION + " INTEGER, "
					+ KEY_DEVICE_ID + " TEXT)";
			return sCREATE;
		}
	}

	static class TABLE_MEMORY_NOTIFICATION {

		static final String TABLE_NAME = "NotificationMemoryDBProvider";

		static final String KEY_ID = "id";
		static final String KEY_WINDOW_ID = "window_id";
		static final String KEY_NOTI_ID = "noti_id";
		static final String KEY_NOTI_TAG = "noti_tag";
		static final String KEY_APP_USER_ID = "applicationUserId";
		static final String KEY_APP_PACKAGE = "applicationPackage";
		static final String KEY_LINE1 = "line1";
		static final String KEY_LINE2 = "line2";
		static final String KEY_STATUS = "status";
		static final String KEY_BUNDLE = "bundleBlob";
		static final String KEY_TIME = "time";
		static final String KEY_COLOR = "color";
		static final String KEY_SENT_TO_GEAR = "sent_to_gear";
		static final String KEY_HAS_ATTACHED_IMAGE = "has_attached_image";
		static final String KEY_SOURCE_TYPE = "source";

		/**
		 * Columns appear here in a different order from the constants above, so positional reads
		 * follow this statement, not the declarations. An insert that omits sent_to_gear or
		 * has_attached_image stores 0, and one that omits source stores 5, the same value as
		 * NotificationSource.PANEL_43.
		 */
		static String getCreateString() {
			String sCREATE = "CREATE TABLE " + TABLE_NAME
					+ "(" + KEY_ID + " INTEGER PRIMARY KEY, "
					+ KEY_WINDOW_ID + " TEXT, "
					+ KEY_APP_PACKAGE + " TEXT, "
					+ KEY_NOTI_ID + " INTEGER, "
					+ KEY_NOTI_TAG + " TEXT, "
					+ KEY_APP_USER_ID + " INTEGER, "
					+ KEY_LINE1 + " TEXT, "
					+ KEY_LINE2 + " TEXT, "
					+ KEY_STATUS + " INTEGER, "
					+ KEY_BUNDLE + " TEXT, "
					+ KEY_TIME + " TEXT, "
					+ KEY_COLOR + " INTEGER, "
					+ KEY_SENT_TO_GEAR + " INTEGER DEFAULT 0, "
					+ KEY_HAS_ATTACHED_IMAGE + " INTEGER DEFAULT 0, "
					+ KEY_SOURCE_TYPE + " INTEGER DEFAULT 5" +
					")";
			return sCREATE;
		}
	}

	static class TABLE_WEP_PREVIEW {
		static final String TABLE_NAME = "WebPreviewDataDBProvider";

		static final String KEY_URL = "url";
		static final String KEY_TITLE = "title";
		static final String KEY_DETAIL = "detail";
		static final String KEY_TIME = "time";
		static final String KEY_IMAGE_URL = "image_url";

		/**
		 * The url column is the primary key, so the table holds at most one row per URL, and a
		 * plain insert of a URL already stored fails with a constraint error.
		 */
		static String getCreateString() {
			String sCREATE = "CREATE TABLE " + TABLE_NAME
					+ "(" + KEY_URL + " TEXT PRIMARY KEY, "
					+ KEY_TITLE + " TEXT, "
					+ KEY_DETAIL + " TEXT, "
					+ KEY_TIME + " TEXT, "
					+ KEY_IMAGE_URL + " TEXT" +
					")";
			return sCREATE;
		}
	}

	static class TABLE_IMAGE_CACHE {

		static final String TABLE_NAME = "NotificationImageCacheDBProvider";
		static final String KEY_HASH = "hash";
		static final String KEY_INCREMENTAL_ID = "incremental_id";
		static final String KEY_APPID = "app_id";
		static final String KEY_URI_ID = "uri_id";
		static final String KEY_ATTRIBUTE_TYPE = "attribute_type";
		static final String KEY_TIME = "time";
		static final String KEY_IMAGE = "image";
		static final String KEY_TITLE = "title";

		/**
		 * Because uri_id uses AUTOINCREMENT, SQLite never hands out an id it used before, even
		 * after rows are deleted. The hash, incremental_id and time columns are NOT NULL, so an
		 * insert missing any of them is rejected. Here time is INTEGER, unlike the TEXT time
		 * columns of the other tables.
		 */
		static String getCreateString() {
			String sCREATE = "CREATE TABLE " + TABLE_NAME
					+ "(" + KEY_HASH + " TEXT NOT NULL, "
					+ KEY_INCREMENTAL_ID + " INTEGER NOT NULL, "
					+ KEY_APPID + " TEXT, "
					+ KEY_URI_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_ATTRIBUTE_TYPE + " INTEGER, "
					+ KEY_TIME + " INTEGER NOT NULL, "
					+ KEY_IMAGE + " BLOB, "
					+ KEY_TITLE + " TEXT" +
					")";
			return sCREATE;
		}
	}

}
