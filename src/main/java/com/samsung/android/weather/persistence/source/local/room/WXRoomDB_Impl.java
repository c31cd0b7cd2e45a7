/*
 * Sets up the app's local SQLite store through Room. The open helper's callback creates nine
 * tables plus Room's bookkeeping table, turns on foreign keys each time the database opens, and
 * checks that every table's columns and foreign keys still match what the code expects. Six child
 * tables point at TABLE_WEATHER_INFO through COL_WEATHER_KEY with ON DELETE CASCADE, so deleting a
 * location row also deletes its hourly, daily, life-index, web-menu, alert and short-term rows.
 * The nine table names are registered with an InvalidationTracker so observers hear about writes.
 * clearAllTables empties every table in one transaction and then reclaims file space, and four DAO
 * getters each build their implementation once and reuse it.
 */
package com.samsung.android.weather.persistence.source.local.room;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.weather.persistence.source.local.room.dao.WXCursorDao;
import com.samsung.android.weather.persistence.source.local.room.dao.WXCursorDao_Impl;
import com.samsung.android.weather.persistence.source.local.room.dao.WXDao;
import com.samsung.android.weather.persistence.source.local.room.dao.WXDao_Impl;
import com.samsung.android.weather.persistence.source.local.room.dao.WXSettingDao;
import com.samsung.android.weather.persistence.source.local.room.dao.WXSettingDao_Impl;
import com.samsung.android.weather.persistence.source.local.room.dao.WXWidgetDao;
import com.samsung.android.weather.persistence.source.local.room.dao.WXWidgetDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Fills in the RoomDatabase hooks that WXRoomDB inherits: the open helper, the invalidation
 * tracker, the table wipe, and the four DAO accessors. Each DAO gets this instance, so it runs its
 * queries through this database's helper and transactions.
 */
public final class WXRoomDB_Impl extends WXRoomDB {
    /**
     * Cached DAO, created lazily by weatherEntityDao. It is volatile so that a thread on the
     * unlocked fast path, which sees a non-null value, also sees a fully constructed object.
     */
    private volatile WXDao _weatherEntityDao;

    /**
     * Cached setting DAO, filled on the first settingEntityDao call; volatile for the same
     * double-checked locking reason as the field above.
     */
    private volatile WXSettingDao _settingEntityDao;

    /**
     * Cached widget DAO, filled on the first widgetEntityDao call and reused afterwards.
     */
    private volatile WXWidgetDao _widgetEntityDao;

    /**
     * Cached cursor DAO, filled on the first weatherCursorDao call and reused afterwards.
     */
    private volatile WXCursorDao _weatherCursorDao;

    /**
     * Room calls this once while the database is being built. It wraps the schema logic below in a
     * RoomOpenHelper callback and asks the configured factory for the actual
     * SupportSQLiteOpenHelper. No database file is opened here; that happens on the first readable
     * or writable access.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper decides whether to create, migrate or only validate the database. It uses
        // the version handed to the delegate, and it compares the identity hash stored in
        // room_master_table against the two hash strings passed after the delegate. A stored hash
        // that matches neither string means the on-disk schema changed without a version change.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(976) {
            // Runs when the database file is new, and again after dropAllTables during a
            // destructive migration. Because every statement uses IF NOT EXISTS, a table that is
            // already present is left as it is instead of causing an error.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Parent table for per-location data. COL_WEATHER_KEY is the single primary key
                // and the target of every foreign key below. Only that key and
                // COL_WEATHER_LOCATION are NOT NULL, so an insert may leave every other column
                // null. The validation map in onValidateSchema must list the same 53 columns with
                // the same affinities, or opening the database fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_WEATHER_INFO` (`COL_WEATHER_CONVERTED_ICON_NUM` INTEGER, `COL_WEATHER_TIME` INTEGER, `COL_WEATHER_CURRENT_TEMP` REAL, `COL_WEATHER_WEATHER_TEXT` TEXT, `COL_WEATHER_NAME` TEXT, `COL_WEATHER_NAME_ENG` TEXT, `COL_WEATHER_KEY` TEXT NOT NULL, `COL_WEATHER_AQI_INDEX` INTEGER, `COL_WEATHER_STATE` TEXT, `COL_WEATHER_STATE_ENG` TEXT, `COL_WEATHER_COUNTRY` TEXT, `COL_WEATHER_COUNTRY_ENG` TEXT, `COL_WEATHER_LOCATION` TEXT NOT NULL, `COL_WEATHER_LATITUDE` TEXT, `COL_WEATHER_LONGITUDE` TEXT, `COL_WEATHER_THEME_CODE` TEXT, `COL_WEATHER_TIMEZONE` TEXT, `COL_WEATHER_IS_DAYLIGHT_SAVING` INTEGER, `COL_WEATHER_UPDATE_TIME` INTEGER, `COL_WEATHER_SUNRISE_TIME` INTEGER, `COL_WEATHER_SUNSET_TIME` INTEGER, `COL_WEATHER_IS_DAY_OR_NIGHT` INTEGER, `COL_WEATHER_FEELSLIKE_TEMP` REAL, `COL_WEATHER_HIGH_TEMP` REAL, `COL_WEATHER_LOW_TEMP` REAL, `COL_WEATHER_YESTERDAY_HIGH_TEMP` REAL, `COL_WEATHER_YESTERDAY_LOW_TEMP` REAL, `COL_WEATHER_ICON_NUM` INTEGER, `COL_WEATHER_FORECAST_TEXT` TEXT, `COL_WEATHER_DAY_RAIN_PROBABILITY` INTEGER, `COL_WEATHER_DAY_SNOW_PROBABILITY` INTEGER, `COL_WEATHER_DAY_HAIL_PROBABILITY` INTEGER, `COL_WEATHER_DAY_PRECIPITATION_PROBABILITY` INTEGER, `COL_WEATHER_DAY_RAIN_AMOUNT` REAL, `COL_WEATHER_DAY_SNOW_AMOUNT` REAL, `COL_WEATHER_DAY_HAIL_AMOUNT` REAL, `COL_WEATHER_DAY_PRECIPITATION_AMOUNT` REAL, `COL_WEATHER_NIGHT_RAIN_PROBABILITY` INTEGER, `COL_WEATHER_NIGHT_SNOW_PROBABILITY` INTEGER, `COL_WEATHER_NIGHT_HAIL_PROBABILITY` INTEGER, `COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY` INTEGER, `COL_WEATHER_NIGHT_RAIN_AMOUNT` REAL, `COL_WEATHER_NIGHT_SNOW_AMOUNT` REAL, `COL_WEATHER_NIGHT_HAIL_AMOUNT` REAL, `COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT` REAL, `COL_WEATHER_URL` TEXT, `COL_WEATHER_ORDER` INTEGER, `COL_WEATHER_HAS_INDEX` TEXT, `COL_WEATHER_PRIVACY` TEXT, `COL_WEATHER_BROADCAST` TEXT, `COL_WEATHER_10MIN` TEXT, `COL_WEATHER_PROVIDER_NAME` TEXT, `COL_WEATHER_INSIGHT_SERIALIZED_JSON` TEXT, PRIMARY KEY(`COL_WEATHER_KEY`))");
                // Composite key (COL_WEATHER_KEY, COL_HOURLY_TIME) allows one row per location per
                // timestamp; a second insert of the same pair conflicts. ON DELETE CASCADE removes
                // these rows when their location row is deleted. ON UPDATE NO ACTION means that,
                // with foreign keys on, changing a parent key that still has rows here is
                // rejected.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_HOURLY_INFO` (`COL_WEATHER_KEY` TEXT NOT NULL, `COL_HOURLY_TIME` INTEGER NOT NULL, `COL_HOURLY_IS_DAY_OR_NIGHT` INTEGER, `COL_HOURLY_CURRENT_TEMP` REAL, `COL_HOURLY_HIGH_TEMP` REAL, `COL_HOURLY_LOW_TEMP` REAL, `COL_HOURLY_ICON_NUM` INTEGER, `COL_HOURLY_CONVERTED_ICON_NUM` INTEGER, `COL_HOURLY_RAIN_PROBABILITY` INTEGER, `COL_HOURLY_WIND_DIRECTION` TEXT, `COL_HOURLY_WIND_SPEED` INTEGER, `COL_HOURLY_HUMIDITY` INTEGER, `COL_HOURLY_WEATHER_TEXT` TEXT, `COL_HOURLY_URL` TEXT, `COL_HOURLY_PM25F` INTEGER, `COL_HOURLY_PM25FLEVEL` INTEGER, `COL_HOURLY_AQI` INTEGER, `COL_HOURLY_RAIN_PRECIPITATION` INTEGER, PRIMARY KEY(`COL_WEATHER_KEY`, `COL_HOURLY_TIME`), FOREIGN KEY(`COL_WEATHER_KEY`) REFERENCES `TABLE_WEATHER_INFO`(`COL_WEATHER_KEY`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Same parent link and two-part key as the hourly table, keyed on COL_DAILY_TIME.
                // The key columns appear in the middle of the column list, but primary-key order
                // comes from the PRIMARY KEY clause, and validation looks columns up by name, so
                // declaration order does not matter.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_DAILY_INFO` (`COL_DAILY_HIGH_TEMP` REAL, `COL_DAILY_LOW_TEMP` REAL, `COL_DAILY_CONVERTED_ICON_NUM` INTEGER, `COL_WEATHER_KEY` TEXT NOT NULL, `COL_DAILY_TIME` INTEGER NOT NULL, `COL_DAILY_CURRENT_TEMP` REAL, `COL_DAILY_ICON_NUM` INTEGER, `COL_DAILY_ICON_DAY_NUM` INTEGER, `COL_DAILY_CONVERTED_ICON_DAY_NUM` INTEGER, `COL_DAILY_ICON_NIGHT_NUM` INTEGER, `COL_DAILY_CONVERTED_ICON_NIGHT_NUM` INTEGER, `COL_DAILY_PM10` REAL, `COL_DAILY_PM10LEVEL` INTEGER, `COL_DAILY_PM25` REAL, `COL_DAILY_PM25LEVEL` INTEGER, `COL_DAILY_WEATHER_TEXT` TEXT, `COL_DAILY_WEATHER_TEXT_NIGHT` TEXT, `COL_DAILY_URL` TEXT, `COL_DAILY_PROBABILITY` INTEGER, PRIMARY KEY(`COL_WEATHER_KEY`, `COL_DAILY_TIME`), FOREIGN KEY(`COL_WEATHER_KEY`) REFERENCES `TABLE_WEATHER_INFO`(`COL_WEATHER_KEY`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Three-part key: the same COL_LIFE_INDEX_TYPE may appear once per
                // COL_LIFE_INDEX_CATEGORY for each location. For example, type 3 in category 1 and
                // type 3 in category 2 can both exist, but a second type 3 row in category 1
                // conflicts.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_LIFE_INDEX_INFO` (`COL_WEATHER_KEY` TEXT NOT NULL, `COL_LIFE_INDEX_TYPE` INTEGER NOT NULL, `COL_LIFE_INDEX_TEXT` TEXT, `COL_LIFE_INDEX_VALUE` REAL, `COL_LIFE_INDEX_PRIORITY` INTEGER, `COL_LIFE_INDEX_LEVEL` INTEGER, `COL_LIFE_INDEX_URL` TEXT, `COL_LIFE_INDEX_CATEGORY` INTEGER NOT NULL, PRIMARY KEY(`COL_WEATHER_KEY`, `COL_LIFE_INDEX_TYPE`, `COL_LIFE_INDEX_CATEGORY`), FOREIGN KEY(`COL_WEATHER_KEY`) REFERENCES `TABLE_WEATHER_INFO`(`COL_WEATHER_KEY`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The key is location, title and URL, not the NOT NULL COL_WEB_MENU_TYPE. Two
                // entries for one location with the same title and URL therefore collide even if
                // their types differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_WEB_MENU_INFO` (`COL_WEATHER_KEY` TEXT NOT NULL, `COL_WEB_MENU_TYPE` INTEGER NOT NULL, `COL_WEB_MENU_TITLE` TEXT NOT NULL, `COL_WEB_MENU_IMAGE` TEXT, `COL_WEB_MENU_URL` TEXT NOT NULL, `COL_WEB_MENU_UPDATE_TIME` INTEGER, PRIMARY KEY(`COL_WEATHER_KEY`, `COL_WEB_MENU_TITLE`, `COL_WEB_MENU_URL`), FOREIGN KEY(`COL_WEATHER_KEY`) REFERENCES `TABLE_WEATHER_INFO`(`COL_WEATHER_KEY`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Settings table keyed by the integer COL_SETTING_ID. Many of its columns are NOT
                // NULL with no DEFAULT, so every insert has to supply them all or SQLite rejects
                // the row. DAEMON_DIVISION_CHECK has no COL_ prefix, and the validation entry uses
                // exactly that name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_SETTING_INFO` (`COL_SETTING_TEMP_SCALE` INTEGER NOT NULL, `COL_SETTING_LAST_SEL_LOCATION` TEXT, `COL_SETTING_LAST_EDGE_LOCATION` TEXT, `COL_SETTING_ID` INTEGER NOT NULL, `COL_SETTING_AUTO_REFRESH_TIME` INTEGER NOT NULL, `COL_SETTING_AUTO_REF_NEXT_TIME` INTEGER NOT NULL, `COL_SETTING_NOTIFICATION_SET_TIME` INTEGER NOT NULL, `COL_SETTING_SHOW_USE_LOCATION_POPUP` INTEGER NOT NULL, `COL_SETTING_WIDGET_COUNT` INTEGER NOT NULL, `DAEMON_DIVISION_CHECK` TEXT NOT NULL, `COL_SETTING_DEFAULT_LOCATION` TEXT, `COL_SETTING_LOCATION_SERVICES` INTEGER NOT NULL, `COL_SETTING_SHOW_MOBILE_POPUP` INTEGER NOT NULL, `COL_SETTING_SHOW_WLAN_POPUP` INTEGER NOT NULL, `COL_SETTING_SHOW_CHARGER_POPUP` INTEGER NOT NULL, `COL_SETTING_INITIAL_CP_TYPE` TEXT, `COL_SETTING_RESTORE_MODE` INTEGER NOT NULL, `COL_SETTING_RECOMMEND_UPDATE_TIME` INTEGER, `COL_SETTING_MIGRATION_DONE` INTEGER NOT NULL, `COL_SETTING_PINNED_LOCATION` INTEGER NOT NULL, `COL_SETTING_SHOW_ALERT` INTEGER NOT NULL, `COL_SETTING_MARKET_UPDATE_BADGE` INTEGER, `COL_SETTING_FORCED_UPDATE` INTEGER, `COL_SETTING_IS_INIT_DONE` INTEGER, `COL_SETTING_AUTO_REFRESH_ON_OPENING` INTEGER, `COL_SETTING_ST_SETTINGS_STATE` INTEGER, `COL_SETTING_PP_VERSION` INTEGER, `COL_SETTING_PP_GRANT_VERSION` INTEGER, PRIMARY KEY(`COL_SETTING_ID`))");
                // Alerts are keyed by location plus COL_ALERT_DETAIL_KEY and are removed along
                // with their location row. COL_ALERT_ISSUE_TIME is stored as TEXT, while
                // COL_ALERT_EXPIRE_TIME is INTEGER, so the two cannot be compared directly in SQL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_ALERT_INFO` (`COL_WEATHER_KEY` TEXT NOT NULL, `COL_ALERT_DETAIL_KEY` TEXT NOT NULL, `COL_ALERT_DESCRIPTION` TEXT, `COL_ALERT_SEVERITY_CODE` INTEGER, `COL_ALERT_EXPIRE_TIME` INTEGER, `COL_ALERT_ISSUE_TIME` TEXT, `COL_ALERT_ISSUE_TIMEZONE` TEXT, `COL_ALERT_LINK_URL` TEXT, PRIMARY KEY(`COL_WEATHER_KEY`, `COL_ALERT_DETAIL_KEY`), FOREIGN KEY(`COL_WEATHER_KEY`) REFERENCES `TABLE_WEATHER_INFO`(`COL_WEATHER_KEY`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Widgets are keyed only by COL_WIDGET_ID. COL_WEATHER_KEY here is nullable and
                // has no foreign key, so widget rows are not removed by the cascade and may hold a
                // key that has no row in TABLE_WEATHER_INFO.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_WIDGET_INFO` (`COL_WIDGET_ID` INTEGER NOT NULL, `COL_WEATHER_KEY` TEXT, `COL_WIDGET_BACKGROUND_COLOR` INTEGER, `COL_WIDGET_BACKGROUND_TRANSPARENCY` REAL, `COL_WIDGET_NIGHT_MODE` INTEGER, `COL_WIDGET_RESTORE_MODE` INTEGER, `COL_WIDGET_ADDED_IN_DCM_LAUNCHER` INTEGER, PRIMARY KEY(`COL_WIDGET_ID`))");
                // Follows the hourly table's layout and key pattern under its own column prefix,
                // and cascades from the parent in the same way. The column
                // COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP is spelled with a doubled word;
                // validation checks that exact name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_SHORT_TERM_HOURLY_INFO` (`COL_WEATHER_KEY` TEXT NOT NULL, `COL_SHORT_TERM_HOURLY_TIME` INTEGER NOT NULL, `COL_SHORT_TERM_HOURLY_IS_DAY_OR_NIGHT` INTEGER, `COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP` REAL, `COL_SHORT_TERM_HOURLY_HIGH_TEMP` REAL, `COL_SHORT_TERM_HOURLY_LOW_TEMP` REAL, `COL_SHORT_TERM_HOURLY_ICON_NUM` INTEGER, `COL_SHORT_TERM_HOURLY_CONVERTED_ICON_NUM` INTEGER, `COL_SHORT_TERM_HOURLY_RAIN_PROBABILITY` INTEGER, `COL_SHORT_TERM_HOURLY_WIND_DIRECTION` TEXT, `COL_SHORT_TERM_HOURLY_WIND_SPEED` INTEGER, `COL_SHORT_TERM_HOURLY_HUMIDITY` INTEGER, `COL_SHORT_TERM_HOURLY_WEATHER_TEXT` TEXT, `COL_SHORT_TERM_HOURLY_URL` TEXT, `COL_SHORT_TERM_HOURLY_PM25F` INTEGER, `COL_SHORT_TERM_HOURLY_PM25FLEVEL` INTEGER, `COL_SHORT_TERM_HOURLY_AQI` INTEGER, `COL_SHORT_TERM_HOURLY_RAIN_PRECIPITATION` INTEGER, PRIMARY KEY(`COL_WEATHER_KEY`, `COL_SHORT_TERM_HOURLY_TIME`), FOREIGN KEY(`COL_WEATHER_KEY`) REFERENCES `TABLE_WEATHER_INFO`(`COL_WEATHER_KEY`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Room's bookkeeping table. RoomOpenHelper reads the identity hash from it on
                // every open to detect schema drift.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row id is fixed at 42, and INSERT OR REPLACE overwrites that single row
                // whenever the tables are recreated, so the table never holds more than one hash.
                // The value must equal the identity string given to RoomOpenHelper after the
                // delegate, or the next open treats the schema as changed.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f54bf19996af28b196ee7d1fb88d4c3c')");
            }

            // Used for destructive migration: it drops the nine app tables in the same order they
            // were created, then notifies callbacks. room_master_table is not dropped here;
            // createAllTables rewrites its row afterwards.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `TABLE_WEATHER_INFO`");
                _db.execSQL("DROP TABLE IF EXISTS `TABLE_HOURLY_INFO`");
                _db.execSQL("DROP TABLE IF EXISTS `TABLE_DAILY_INFO`");
                _db.execSQL("DROP TABLE IF EXISTS `TABLE_LIFE_INDEX_INFO`");
                _db.execSQL("DROP TABLE IF EXISTS `TABLE_WEB_MENU_INFO`");
                _db.execSQL("DROP TABLE IF EXISTS `TABLE_SETTING_INFO`");
                _db.execSQL("DROP TABLE IF EXISTS `TABLE_ALERT_INFO`");
                _db.execSQL("DROP TABLE IF EXISTS `TABLE_WIDGET_INFO`");
                _db.execSQL("DROP TABLE IF EXISTS `TABLE_SHORT_TERM_HOURLY_INFO`");
                // mCallbacks holds the callbacks registered on the Room builder and is null when
                // none were added. The indexed loop calls each callback in registration order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Called after createAllTables on a brand-new database. By this point the tables
            // already exist, so this only forwards the event to registered callbacks, in order.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs each time a connection is opened, after any create or migrate step. mDatabase
            // is stored first so that base-class code, including the invalidation tracker set up
            // two lines later, can use this connection.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up the tracking Room uses to report table changes. It must come after
                // mDatabase is assigned and before user callbacks run, so those callbacks see
                // change notification already working.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before migrations. It removes Room's FTS sync triggers so a migration can alter
            // tables freely. No FTS tables are declared in this schema, so this only matters if
            // such triggers exist in the file.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Builds the expected shape of each of the nine tables, reads the live shape with
            // TableInfo.read, and compares the two. It returns at the first mismatch with a
            // message naming the table and showing both shapes, so later tables go unchecked. A
            // false result makes RoomOpenHelper fail the open or migration instead of running with
            // a mismatched schema.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity 53 equals the column count. Each Column gives name, affinity, NOT
                // NULL flag, primary-key position (0 means not part of the key), and default value
                // (null here, matching the CREATE statement's lack of DEFAULT clauses).
                final HashMap<String, TableInfo.Column> _columnsTABLE_WEATHER_INFO = new HashMap<String, TableInfo.Column>(53);
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_CONVERTED_ICON_NUM", new TableInfo.Column("COL_WEATHER_CONVERTED_ICON_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_TIME", new TableInfo.Column("COL_WEATHER_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_CURRENT_TEMP", new TableInfo.Column("COL_WEATHER_CURRENT_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_WEATHER_TEXT", new TableInfo.Column("COL_WEATHER_WEATHER_TEXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NAME", new TableInfo.Column("COL_WEATHER_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NAME_ENG", new TableInfo.Column("COL_WEATHER_NAME_ENG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Position 1 with NOT NULL true mirrors PRIMARY KEY(`COL_WEATHER_KEY`) and the NOT
                // NULL in the CREATE statement. Changing either side alone would fail validation
                // on the next open.
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_KEY", new TableInfo.Column("COL_WEATHER_KEY", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_AQI_INDEX", new TableInfo.Column("COL_WEATHER_AQI_INDEX", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_STATE", new TableInfo.Column("COL_WEATHER_STATE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_STATE_ENG", new TableInfo.Column("COL_WEATHER_STATE_ENG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_COUNTRY", new TableInfo.Column("COL_WEATHER_COUNTRY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_COUNTRY_ENG", new TableInfo.Column("COL_WEATHER_COUNTRY_ENG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // NOT NULL but primary-key position 0: required, yet not part of the key.
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_LOCATION", new TableInfo.Column("COL_WEATHER_LOCATION", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_LATITUDE", new TableInfo.Column("COL_WEATHER_LATITUDE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_LONGITUDE", new TableInfo.Column("COL_WEATHER_LONGITUDE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_THEME_CODE", new TableInfo.Column("COL_WEATHER_THEME_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_TIMEZONE", new TableInfo.Column("COL_WEATHER_TIMEZONE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_IS_DAYLIGHT_SAVING", new TableInfo.Column("COL_WEATHER_IS_DAYLIGHT_SAVING", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_UPDATE_TIME", new TableInfo.Column("COL_WEATHER_UPDATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_SUNRISE_TIME", new TableInfo.Column("COL_WEATHER_SUNRISE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_SUNSET_TIME", new TableInfo.Column("COL_WEATHER_SUNSET_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_IS_DAY_OR_NIGHT", new TableInfo.Column("COL_WEATHER_IS_DAY_OR_NIGHT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_FEELSLIKE_TEMP", new TableInfo.Column("COL_WEATHER_FEELSLIKE_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_HIGH_TEMP", new TableInfo.Column("COL_WEATHER_HIGH_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_LOW_TEMP", new TableInfo.Column("COL_WEATHER_LOW_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_YESTERDAY_HIGH_TEMP", new TableInfo.Column("COL_WEATHER_YESTERDAY_HIGH_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_YESTERDAY_LOW_TEMP", new TableInfo.Column("COL_WEATHER_YESTERDAY_LOW_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_ICON_NUM", new TableInfo.Column("COL_WEATHER_ICON_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_FORECAST_TEXT", new TableInfo.Column("COL_WEATHER_FORECAST_TEXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_DAY_RAIN_PROBABILITY", new TableInfo.Column("COL_WEATHER_DAY_RAIN_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_DAY_SNOW_PROBABILITY", new TableInfo.Column("COL_WEATHER_DAY_SNOW_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_DAY_HAIL_PROBABILITY", new TableInfo.Column("COL_WEATHER_DAY_HAIL_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY", new TableInfo.Column("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_DAY_RAIN_AMOUNT", new TableInfo.Column("COL_WEATHER_DAY_RAIN_AMOUNT", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_DAY_SNOW_AMOUNT", new TableInfo.Column("COL_WEATHER_DAY_SNOW_AMOUNT", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_DAY_HAIL_AMOUNT", new TableInfo.Column("COL_WEATHER_DAY_HAIL_AMOUNT", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_DAY_PRECIPITATION_AMOUNT", new TableInfo.Column("COL_WEATHER_DAY_PRECIPITATION_AMOUNT", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NIGHT_RAIN_PROBABILITY", new TableInfo.Column("COL_WEATHER_NIGHT_RAIN_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NIGHT_SNOW_PROBABILITY", new TableInfo.Column("COL_WEATHER_NIGHT_SNOW_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NIGHT_HAIL_PROBABILITY", new TableInfo.Column("COL_WEATHER_NIGHT_HAIL_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY", new TableInfo.Column("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NIGHT_RAIN_AMOUNT", new TableInfo.Column("COL_WEATHER_NIGHT_RAIN_AMOUNT", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NIGHT_SNOW_AMOUNT", new TableInfo.Column("COL_WEATHER_NIGHT_SNOW_AMOUNT", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NIGHT_HAIL_AMOUNT", new TableInfo.Column("COL_WEATHER_NIGHT_HAIL_AMOUNT", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT", new TableInfo.Column("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_URL", new TableInfo.Column("COL_WEATHER_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_ORDER", new TableInfo.Column("COL_WEATHER_ORDER", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_HAS_INDEX", new TableInfo.Column("COL_WEATHER_HAS_INDEX", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_PRIVACY", new TableInfo.Column("COL_WEATHER_PRIVACY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_BROADCAST", new TableInfo.Column("COL_WEATHER_BROADCAST", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_10MIN", new TableInfo.Column("COL_WEATHER_10MIN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_PROVIDER_NAME", new TableInfo.Column("COL_WEATHER_PROVIDER_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEATHER_INFO.put("COL_WEATHER_INSIGHT_SERIALIZED_JSON", new TableInfo.Column("COL_WEATHER_INSIGHT_SERIALIZED_JSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The parent table declares no foreign keys or indices, so both sets are empty; an
                // index added to the live table by hand would make the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTABLE_WEATHER_INFO = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTABLE_WEATHER_INFO = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTABLE_WEATHER_INFO = new TableInfo("TABLE_WEATHER_INFO", _columnsTABLE_WEATHER_INFO, _foreignKeysTABLE_WEATHER_INFO, _indicesTABLE_WEATHER_INFO);
                final TableInfo _existingTABLE_WEATHER_INFO = TableInfo.read(_db, "TABLE_WEATHER_INFO");
                // TableInfo equality compares table name, columns and foreign keys. A missing
                // table reads back with no columns and therefore also fails here.
                if (!_infoTABLE_WEATHER_INFO.equals(_existingTABLE_WEATHER_INFO)) {
                    // The message names the entity class behind the table, then prints the
                    // expected and found shapes so the differing column or key can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "TABLE_WEATHER_INFO(com.samsung.android.weather.persistence.source.local.room.entities.WXRoomEntity).\n"
                            + " Expected:\n" + _infoTABLE_WEATHER_INFO + "\n"
                            + " Found:\n" + _existingTABLE_WEATHER_INFO);
                }
                // 18 columns, matching the hourly CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsTABLE_HOURLY_INFO = new HashMap<String, TableInfo.Column>(18);
                // Positions 1 and 2 on the next two columns encode the order of PRIMARY
                // KEY(`COL_WEATHER_KEY`, `COL_HOURLY_TIME`); swapping them would describe a
                // different key.
                _columnsTABLE_HOURLY_INFO.put("COL_WEATHER_KEY", new TableInfo.Column("COL_WEATHER_KEY", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_TIME", new TableInfo.Column("COL_HOURLY_TIME", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_IS_DAY_OR_NIGHT", new TableInfo.Column("COL_HOURLY_IS_DAY_OR_NIGHT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_CURRENT_TEMP", new TableInfo.Column("COL_HOURLY_CURRENT_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_HIGH_TEMP", new TableInfo.Column("COL_HOURLY_HIGH_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_LOW_TEMP", new TableInfo.Column("COL_HOURLY_LOW_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_ICON_NUM", new TableInfo.Column("COL_HOURLY_ICON_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_CONVERTED_ICON_NUM", new TableInfo.Column("COL_HOURLY_CONVERTED_ICON_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_RAIN_PROBABILITY", new TableInfo.Column("COL_HOURLY_RAIN_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_WIND_DIRECTION", new TableInfo.Column("COL_HOURLY_WIND_DIRECTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_WIND_SPEED", new TableInfo.Column("COL_HOURLY_WIND_SPEED", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_HUMIDITY", new TableInfo.Column("COL_HOURLY_HUMIDITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_WEATHER_TEXT", new TableInfo.Column("COL_HOURLY_WEATHER_TEXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_URL", new TableInfo.Column("COL_HOURLY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_PM25F", new TableInfo.Column("COL_HOURLY_PM25F", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_PM25FLEVEL", new TableInfo.Column("COL_HOURLY_PM25FLEVEL", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_AQI", new TableInfo.Column("COL_HOURLY_AQI", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_HOURLY_INFO.put("COL_HOURLY_RAIN_PRECIPITATION", new TableInfo.Column("COL_HOURLY_RAIN_PRECIPITATION", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTABLE_HOURLY_INFO = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are referenced table, on-delete action, on-update action, local
                // columns, then referenced columns. CASCADE and NO ACTION must match the CREATE
                // clause word for word.
                _foreignKeysTABLE_HOURLY_INFO.add(new TableInfo.ForeignKey("TABLE_WEATHER_INFO", "CASCADE", "NO ACTION", Arrays.asList("COL_WEATHER_KEY"), Arrays.asList("COL_WEATHER_KEY")));
                final HashSet<TableInfo.Index> _indicesTABLE_HOURLY_INFO = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTABLE_HOURLY_INFO = new TableInfo("TABLE_HOURLY_INFO", _columnsTABLE_HOURLY_INFO, _foreignKeysTABLE_HOURLY_INFO, _indicesTABLE_HOURLY_INFO);
                final TableInfo _existingTABLE_HOURLY_INFO = TableInfo.read(_db, "TABLE_HOURLY_INFO");
                if (!_infoTABLE_HOURLY_INFO.equals(_existingTABLE_HOURLY_INFO)) {
                    return new RoomOpenHelper.ValidationResult(false, "TABLE_HOURLY_INFO(com.samsung.android.weather.persistence.source.local.room.entities.WXHourlyRoomEntity).\n"
                            + " Expected:\n" + _infoTABLE_HOURLY_INFO + "\n"
                            + " Found:\n" + _existingTABLE_HOURLY_INFO);
                }
                // 19 columns. The key columns COL_WEATHER_KEY and COL_DAILY_TIME sit in the middle
                // of the map but still carry positions 1 and 2.
                final HashMap<String, TableInfo.Column> _columnsTABLE_DAILY_INFO = new HashMap<String, TableInfo.Column>(19);
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_HIGH_TEMP", new TableInfo.Column("COL_DAILY_HIGH_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_LOW_TEMP", new TableInfo.Column("COL_DAILY_LOW_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_CONVERTED_ICON_NUM", new TableInfo.Column("COL_DAILY_CONVERTED_ICON_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_WEATHER_KEY", new TableInfo.Column("COL_WEATHER_KEY", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_TIME", new TableInfo.Column("COL_DAILY_TIME", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_CURRENT_TEMP", new TableInfo.Column("COL_DAILY_CURRENT_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_ICON_NUM", new TableInfo.Column("COL_DAILY_ICON_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_ICON_DAY_NUM", new TableInfo.Column("COL_DAILY_ICON_DAY_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_CONVERTED_ICON_DAY_NUM", new TableInfo.Column("COL_DAILY_CONVERTED_ICON_DAY_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_ICON_NIGHT_NUM", new TableInfo.Column("COL_DAILY_ICON_NIGHT_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_CONVERTED_ICON_NIGHT_NUM", new TableInfo.Column("COL_DAILY_CONVERTED_ICON_NIGHT_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_PM10", new TableInfo.Column("COL_DAILY_PM10", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_PM10LEVEL", new TableInfo.Column("COL_DAILY_PM10LEVEL", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_PM25", new TableInfo.Column("COL_DAILY_PM25", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_PM25LEVEL", new TableInfo.Column("COL_DAILY_PM25LEVEL", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_WEATHER_TEXT", new TableInfo.Column("COL_DAILY_WEATHER_TEXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_WEATHER_TEXT_NIGHT", new TableInfo.Column("COL_DAILY_WEATHER_TEXT_NIGHT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_URL", new TableInfo.Column("COL_DAILY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_DAILY_INFO.put("COL_DAILY_PROBABILITY", new TableInfo.Column("COL_DAILY_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTABLE_DAILY_INFO = new HashSet<TableInfo.ForeignKey>(1);
                // The same cascade link to the parent as the hourly table, checked against the
                // daily table's live foreign keys.
                _foreignKeysTABLE_DAILY_INFO.add(new TableInfo.ForeignKey("TABLE_WEATHER_INFO", "CASCADE", "NO ACTION", Arrays.asList("COL_WEATHER_KEY"), Arrays.asList("COL_WEATHER_KEY")));
                final HashSet<TableInfo.Index> _indicesTABLE_DAILY_INFO = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTABLE_DAILY_INFO = new TableInfo("TABLE_DAILY_INFO", _columnsTABLE_DAILY_INFO, _foreignKeysTABLE_DAILY_INFO, _indicesTABLE_DAILY_INFO);
                final TableInfo _existingTABLE_DAILY_INFO = TableInfo.read(_db, "TABLE_DAILY_INFO");
                if (!_infoTABLE_DAILY_INFO.equals(_existingTABLE_DAILY_INFO)) {
                    return new RoomOpenHelper.ValidationResult(false, "TABLE_DAILY_INFO(com.samsung.android.weather.persistence.source.local.room.entities.WXDailyRoomEntity).\n"
                            + " Expected:\n" + _infoTABLE_DAILY_INFO + "\n"
                            + " Found:\n" + _existingTABLE_DAILY_INFO);
                }
                // 8 columns, three of which form the key.
                final HashMap<String, TableInfo.Column> _columnsTABLE_LIFE_INDEX_INFO = new HashMap<String, TableInfo.Column>(8);
                _columnsTABLE_LIFE_INDEX_INFO.put("COL_WEATHER_KEY", new TableInfo.Column("COL_WEATHER_KEY", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_LIFE_INDEX_INFO.put("COL_LIFE_INDEX_TYPE", new TableInfo.Column("COL_LIFE_INDEX_TYPE", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_LIFE_INDEX_INFO.put("COL_LIFE_INDEX_TEXT", new TableInfo.Column("COL_LIFE_INDEX_TEXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_LIFE_INDEX_INFO.put("COL_LIFE_INDEX_VALUE", new TableInfo.Column("COL_LIFE_INDEX_VALUE", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_LIFE_INDEX_INFO.put("COL_LIFE_INDEX_PRIORITY", new TableInfo.Column("COL_LIFE_INDEX_PRIORITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_LIFE_INDEX_INFO.put("COL_LIFE_INDEX_LEVEL", new TableInfo.Column("COL_LIFE_INDEX_LEVEL", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_LIFE_INDEX_INFO.put("COL_LIFE_INDEX_URL", new TableInfo.Column("COL_LIFE_INDEX_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Position 3 makes the category the last part of the three-part key, after the
                // weather key and type.
                _columnsTABLE_LIFE_INDEX_INFO.put("COL_LIFE_INDEX_CATEGORY", new TableInfo.Column("COL_LIFE_INDEX_CATEGORY", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTABLE_LIFE_INDEX_INFO = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysTABLE_LIFE_INDEX_INFO.add(new TableInfo.ForeignKey("TABLE_WEATHER_INFO", "CASCADE", "NO ACTION", Arrays.asList("COL_WEATHER_KEY"), Arrays.asList("COL_WEATHER_KEY")));
                final HashSet<TableInfo.Index> _indicesTABLE_LIFE_INDEX_INFO = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTABLE_LIFE_INDEX_INFO = new TableInfo("TABLE_LIFE_INDEX_INFO", _columnsTABLE_LIFE_INDEX_INFO, _foreignKeysTABLE_LIFE_INDEX_INFO, _indicesTABLE_LIFE_INDEX_INFO);
                final TableInfo _existingTABLE_LIFE_INDEX_INFO = TableInfo.read(_db, "TABLE_LIFE_INDEX_INFO");
                if (!_infoTABLE_LIFE_INDEX_INFO.equals(_existingTABLE_LIFE_INDEX_INFO)) {
                    return new RoomOpenHelper.ValidationResult(false, "TABLE_LIFE_INDEX_INFO(com.samsung.android.weather.persistence.source.local.room.entities.WXLifeIndexRoomEntity).\n"
                            + " Expected:\n" + _infoTABLE_LIFE_INDEX_INFO + "\n"
                            + " Found:\n" + _existingTABLE_LIFE_INDEX_INFO);
                }
                // 6 columns for the web menu table.
                final HashMap<String, TableInfo.Column> _columnsTABLE_WEB_MENU_INFO = new HashMap<String, TableInfo.Column>(6);
                _columnsTABLE_WEB_MENU_INFO.put("COL_WEATHER_KEY", new TableInfo.Column("COL_WEATHER_KEY", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // COL_WEB_MENU_TYPE is required but has position 0, consistent with it being left
                // out of the key.
                _columnsTABLE_WEB_MENU_INFO.put("COL_WEB_MENU_TYPE", new TableInfo.Column("COL_WEB_MENU_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The title is key position 2 and the URL (two lines below) is position 3, after
                // the weather key at 1.
                _columnsTABLE_WEB_MENU_INFO.put("COL_WEB_MENU_TITLE", new TableInfo.Column("COL_WEB_MENU_TITLE", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEB_MENU_INFO.put("COL_WEB_MENU_IMAGE", new TableInfo.Column("COL_WEB_MENU_IMAGE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEB_MENU_INFO.put("COL_WEB_MENU_URL", new TableInfo.Column("COL_WEB_MENU_URL", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WEB_MENU_INFO.put("COL_WEB_MENU_UPDATE_TIME", new TableInfo.Column("COL_WEB_MENU_UPDATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTABLE_WEB_MENU_INFO = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysTABLE_WEB_MENU_INFO.add(new TableInfo.ForeignKey("TABLE_WEATHER_INFO", "CASCADE", "NO ACTION", Arrays.asList("COL_WEATHER_KEY"), Arrays.asList("COL_WEATHER_KEY")));
                final HashSet<TableInfo.Index> _indicesTABLE_WEB_MENU_INFO = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTABLE_WEB_MENU_INFO = new TableInfo("TABLE_WEB_MENU_INFO", _columnsTABLE_WEB_MENU_INFO, _foreignKeysTABLE_WEB_MENU_INFO, _indicesTABLE_WEB_MENU_INFO);
                final TableInfo _existingTABLE_WEB_MENU_INFO = TableInfo.read(_db, "TABLE_WEB_MENU_INFO");
                if (!_infoTABLE_WEB_MENU_INFO.equals(_existingTABLE_WEB_MENU_INFO)) {
                    return new RoomOpenHelper.ValidationResult(false, "TABLE_WEB_MENU_INFO(com.samsung.android.weather.persistence.source.local.room.entities.WXWebMenuRoomEntity).\n"
                            + " Expected:\n" + _infoTABLE_WEB_MENU_INFO + "\n"
                            + " Found:\n" + _existingTABLE_WEB_MENU_INFO);
                }
                // 28 columns for the settings table.
                final HashMap<String, TableInfo.Column> _columnsTABLE_SETTING_INFO = new HashMap<String, TableInfo.Column>(28);
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_TEMP_SCALE", new TableInfo.Column("COL_SETTING_TEMP_SCALE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_LAST_SEL_LOCATION", new TableInfo.Column("COL_SETTING_LAST_SEL_LOCATION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_LAST_EDGE_LOCATION", new TableInfo.Column("COL_SETTING_LAST_EDGE_LOCATION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // COL_SETTING_ID is declared fourth in the CREATE statement but is the only key
                // column, so its position is 1.
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_ID", new TableInfo.Column("COL_SETTING_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_AUTO_REFRESH_TIME", new TableInfo.Column("COL_SETTING_AUTO_REFRESH_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_AUTO_REF_NEXT_TIME", new TableInfo.Column("COL_SETTING_AUTO_REF_NEXT_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_NOTIFICATION_SET_TIME", new TableInfo.Column("COL_SETTING_NOTIFICATION_SET_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_SHOW_USE_LOCATION_POPUP", new TableInfo.Column("COL_SETTING_SHOW_USE_LOCATION_POPUP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_WIDGET_COUNT", new TableInfo.Column("COL_SETTING_WIDGET_COUNT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Checked under its exact unprefixed name; renaming either this entry or the
                // CREATE column alone breaks validation.
                _columnsTABLE_SETTING_INFO.put("DAEMON_DIVISION_CHECK", new TableInfo.Column("DAEMON_DIVISION_CHECK", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_DEFAULT_LOCATION", new TableInfo.Column("COL_SETTING_DEFAULT_LOCATION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_LOCATION_SERVICES", new TableInfo.Column("COL_SETTING_LOCATION_SERVICES", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_SHOW_MOBILE_POPUP", new TableInfo.Column("COL_SETTING_SHOW_MOBILE_POPUP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_SHOW_WLAN_POPUP", new TableInfo.Column("COL_SETTING_SHOW_WLAN_POPUP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_SHOW_CHARGER_POPUP", new TableInfo.Column("COL_SETTING_SHOW_CHARGER_POPUP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_INITIAL_CP_TYPE", new TableInfo.Column("COL_SETTING_INITIAL_CP_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_RESTORE_MODE", new TableInfo.Column("COL_SETTING_RESTORE_MODE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_RECOMMEND_UPDATE_TIME", new TableInfo.Column("COL_SETTING_RECOMMEND_UPDATE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_MIGRATION_DONE", new TableInfo.Column("COL_SETTING_MIGRATION_DONE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_PINNED_LOCATION", new TableInfo.Column("COL_SETTING_PINNED_LOCATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_SHOW_ALERT", new TableInfo.Column("COL_SETTING_SHOW_ALERT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_MARKET_UPDATE_BADGE", new TableInfo.Column("COL_SETTING_MARKET_UPDATE_BADGE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_FORCED_UPDATE", new TableInfo.Column("COL_SETTING_FORCED_UPDATE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_IS_INIT_DONE", new TableInfo.Column("COL_SETTING_IS_INIT_DONE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_AUTO_REFRESH_ON_OPENING", new TableInfo.Column("COL_SETTING_AUTO_REFRESH_ON_OPENING", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_ST_SETTINGS_STATE", new TableInfo.Column("COL_SETTING_ST_SETTINGS_STATE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_PP_VERSION", new TableInfo.Column("COL_SETTING_PP_VERSION", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SETTING_INFO.put("COL_SETTING_PP_GRANT_VERSION", new TableInfo.Column("COL_SETTING_PP_GRANT_VERSION", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTABLE_SETTING_INFO = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTABLE_SETTING_INFO = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTABLE_SETTING_INFO = new TableInfo("TABLE_SETTING_INFO", _columnsTABLE_SETTING_INFO, _foreignKeysTABLE_SETTING_INFO, _indicesTABLE_SETTING_INFO);
                final TableInfo _existingTABLE_SETTING_INFO = TableInfo.read(_db, "TABLE_SETTING_INFO");
                if (!_infoTABLE_SETTING_INFO.equals(_existingTABLE_SETTING_INFO)) {
                    return new RoomOpenHelper.ValidationResult(false, "TABLE_SETTING_INFO(com.samsung.android.weather.persistence.source.local.room.entities.WXSettingRoomEntity).\n"
                            + " Expected:\n" + _infoTABLE_SETTING_INFO + "\n"
                            + " Found:\n" + _existingTABLE_SETTING_INFO);
                }
                // 8 columns; the key is the weather key plus the alert detail key.
                final HashMap<String, TableInfo.Column> _columnsTABLE_ALERT_INFO = new HashMap<String, TableInfo.Column>(8);
                _columnsTABLE_ALERT_INFO.put("COL_WEATHER_KEY", new TableInfo.Column("COL_WEATHER_KEY", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_ALERT_INFO.put("COL_ALERT_DETAIL_KEY", new TableInfo.Column("COL_ALERT_DETAIL_KEY", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_ALERT_INFO.put("COL_ALERT_DESCRIPTION", new TableInfo.Column("COL_ALERT_DESCRIPTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_ALERT_INFO.put("COL_ALERT_SEVERITY_CODE", new TableInfo.Column("COL_ALERT_SEVERITY_CODE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_ALERT_INFO.put("COL_ALERT_EXPIRE_TIME", new TableInfo.Column("COL_ALERT_EXPIRE_TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Expected as TEXT, matching the CREATE statement rather than the INTEGER used for
                // the expire time.
                _columnsTABLE_ALERT_INFO.put("COL_ALERT_ISSUE_TIME", new TableInfo.Column("COL_ALERT_ISSUE_TIME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_ALERT_INFO.put("COL_ALERT_ISSUE_TIMEZONE", new TableInfo.Column("COL_ALERT_ISSUE_TIMEZONE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_ALERT_INFO.put("COL_ALERT_LINK_URL", new TableInfo.Column("COL_ALERT_LINK_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTABLE_ALERT_INFO = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysTABLE_ALERT_INFO.add(new TableInfo.ForeignKey("TABLE_WEATHER_INFO", "CASCADE", "NO ACTION", Arrays.asList("COL_WEATHER_KEY"), Arrays.asList("COL_WEATHER_KEY")));
                final HashSet<TableInfo.Index> _indicesTABLE_ALERT_INFO = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTABLE_ALERT_INFO = new TableInfo("TABLE_ALERT_INFO", _columnsTABLE_ALERT_INFO, _foreignKeysTABLE_ALERT_INFO, _indicesTABLE_ALERT_INFO);
                final TableInfo _existingTABLE_ALERT_INFO = TableInfo.read(_db, "TABLE_ALERT_INFO");
                if (!_infoTABLE_ALERT_INFO.equals(_existingTABLE_ALERT_INFO)) {
                    return new RoomOpenHelper.ValidationResult(false, "TABLE_ALERT_INFO(com.samsung.android.weather.persistence.source.local.room.entities.WXAlertRoomEntity).\n"
                            + " Expected:\n" + _infoTABLE_ALERT_INFO + "\n"
                            + " Found:\n" + _existingTABLE_ALERT_INFO);
                }
                // 7 columns for the widget table.
                final HashMap<String, TableInfo.Column> _columnsTABLE_WIDGET_INFO = new HashMap<String, TableInfo.Column>(7);
                _columnsTABLE_WIDGET_INFO.put("COL_WIDGET_ID", new TableInfo.Column("COL_WIDGET_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // Nullable with position 0: the widget's location link is optional.
                _columnsTABLE_WIDGET_INFO.put("COL_WEATHER_KEY", new TableInfo.Column("COL_WEATHER_KEY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WIDGET_INFO.put("COL_WIDGET_BACKGROUND_COLOR", new TableInfo.Column("COL_WIDGET_BACKGROUND_COLOR", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WIDGET_INFO.put("COL_WIDGET_BACKGROUND_TRANSPARENCY", new TableInfo.Column("COL_WIDGET_BACKGROUND_TRANSPARENCY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WIDGET_INFO.put("COL_WIDGET_NIGHT_MODE", new TableInfo.Column("COL_WIDGET_NIGHT_MODE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WIDGET_INFO.put("COL_WIDGET_RESTORE_MODE", new TableInfo.Column("COL_WIDGET_RESTORE_MODE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_WIDGET_INFO.put("COL_WIDGET_ADDED_IN_DCM_LAUNCHER", new TableInfo.Column("COL_WIDGET_ADDED_IN_DCM_LAUNCHER", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys are expected. If a cascade link were added to the live table
                // without also adding it here, validation would fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTABLE_WIDGET_INFO = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTABLE_WIDGET_INFO = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTABLE_WIDGET_INFO = new TableInfo("TABLE_WIDGET_INFO", _columnsTABLE_WIDGET_INFO, _foreignKeysTABLE_WIDGET_INFO, _indicesTABLE_WIDGET_INFO);
                final TableInfo _existingTABLE_WIDGET_INFO = TableInfo.read(_db, "TABLE_WIDGET_INFO");
                if (!_infoTABLE_WIDGET_INFO.equals(_existingTABLE_WIDGET_INFO)) {
                    return new RoomOpenHelper.ValidationResult(false, "TABLE_WIDGET_INFO(com.samsung.android.weather.persistence.source.local.room.entities.WXWidgetRoomEntity).\n"
                            + " Expected:\n" + _infoTABLE_WIDGET_INFO + "\n"
                            + " Found:\n" + _existingTABLE_WIDGET_INFO);
                }
                // 18 columns, mirroring the hourly table under its own prefix.
                final HashMap<String, TableInfo.Column> _columnsTABLE_SHORT_TERM_HOURLY_INFO = new HashMap<String, TableInfo.Column>(18);
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_WEATHER_KEY", new TableInfo.Column("COL_WEATHER_KEY", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_TIME", new TableInfo.Column("COL_SHORT_TERM_HOURLY_TIME", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_IS_DAY_OR_NIGHT", new TableInfo.Column("COL_SHORT_TERM_HOURLY_IS_DAY_OR_NIGHT", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The doubled HOURLY in the name matches the CREATE statement; both must change
                // together.
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP", new TableInfo.Column("COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_HIGH_TEMP", new TableInfo.Column("COL_SHORT_TERM_HOURLY_HIGH_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_LOW_TEMP", new TableInfo.Column("COL_SHORT_TERM_HOURLY_LOW_TEMP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_ICON_NUM", new TableInfo.Column("COL_SHORT_TERM_HOURLY_ICON_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_CONVERTED_ICON_NUM", new TableInfo.Column("COL_SHORT_TERM_HOURLY_CONVERTED_ICON_NUM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_RAIN_PROBABILITY", new TableInfo.Column("COL_SHORT_TERM_HOURLY_RAIN_PROBABILITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_WIND_DIRECTION", new TableInfo.Column("COL_SHORT_TERM_HOURLY_WIND_DIRECTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_WIND_SPEED", new TableInfo.Column("COL_SHORT_TERM_HOURLY_WIND_SPEED", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_HUMIDITY", new TableInfo.Column("COL_SHORT_TERM_HOURLY_HUMIDITY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_WEATHER_TEXT", new TableInfo.Column("COL_SHORT_TERM_HOURLY_WEATHER_TEXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_URL", new TableInfo.Column("COL_SHORT_TERM_HOURLY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_PM25F", new TableInfo.Column("COL_SHORT_TERM_HOURLY_PM25F", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_PM25FLEVEL", new TableInfo.Column("COL_SHORT_TERM_HOURLY_PM25FLEVEL", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_AQI", new TableInfo.Column("COL_SHORT_TERM_HOURLY_AQI", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTABLE_SHORT_TERM_HOURLY_INFO.put("COL_SHORT_TERM_HOURLY_RAIN_PRECIPITATION", new TableInfo.Column("COL_SHORT_TERM_HOURLY_RAIN_PRECIPITATION", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTABLE_SHORT_TERM_HOURLY_INFO = new HashSet<TableInfo.ForeignKey>(1);
                // Same cascade link as the other child tables, so short-term rows go away with
                // their location row.
                _foreignKeysTABLE_SHORT_TERM_HOURLY_INFO.add(new TableInfo.ForeignKey("TABLE_WEATHER_INFO", "CASCADE", "NO ACTION", Arrays.asList("COL_WEATHER_KEY"), Arrays.asList("COL_WEATHER_KEY")));
                final HashSet<TableInfo.Index> _indicesTABLE_SHORT_TERM_HOURLY_INFO = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTABLE_SHORT_TERM_HOURLY_INFO = new TableInfo("TABLE_SHORT_TERM_HOURLY_INFO", _columnsTABLE_SHORT_TERM_HOURLY_INFO, _foreignKeysTABLE_SHORT_TERM_HOURLY_INFO, _indicesTABLE_SHORT_TERM_HOURLY_INFO);
                final TableInfo _existingTABLE_SHORT_TERM_HOURLY_INFO = TableInfo.read(_db, "TABLE_SHORT_TERM_HOURLY_INFO");
                if (!_infoTABLE_SHORT_TERM_HOURLY_INFO.equals(_existingTABLE_SHORT_TERM_HOURLY_INFO)) {
                    return new RoomOpenHelper.ValidationResult(false, "TABLE_SHORT_TERM_HOURLY_INFO(com.samsung.android.weather.persistence.source.local.room.entities.WXShortTermHourlyRoomEntity).\n"
                            + " Expected:\n" + _infoTABLE_SHORT_TERM_HOURLY_INFO + "\n"
                            + " Found:\n" + _existingTABLE_SHORT_TERM_HOURLY_INFO);
                }
                // Reached only after all nine tables compared equal; a null message accompanies
                // success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // No work is needed after migration; the hook is required by the delegate but left
            // empty here.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "f54bf19996af28b196ee7d1fb88d4c3c", "fc1e3d5460eece7ffb7455a571c9c9aa");
        // Passes the database name and the callback above to the helper configuration. A null name
        // from the Room builder gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the Room builder. The callback is what connects whatever helper
        // it returns to this schema's create, migrate and open steps.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the tables whose writes observers can watch. Both maps are empty because this schema
     * has no FTS shadow tables and no views. The table names must match the CREATE statements
     * exactly, or change notifications for that table never arrive.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TABLE_WEATHER_INFO","TABLE_HOURLY_INFO","TABLE_DAILY_INFO","TABLE_LIFE_INDEX_INFO","TABLE_WEB_MENU_INFO","TABLE_SETTING_INFO","TABLE_ALERT_INFO","TABLE_WIDGET_INFO","TABLE_SHORT_TERM_HOURLY_INFO");
    }

    /**
     * Deletes every row from all nine tables but keeps the tables themselves, then compacts the
     * file. Callers must be off the main thread, or assertNotMainThread throws first.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // Getting the writable database opens it if needed, which runs the create, migrate and
        // validate callbacks above before any rows are deleted.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // defer_foreign_keys is used only from API 21 on; older devices instead switch foreign
        // keys off for the whole wipe.
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // With foreign keys on, deleting the parent rows already cascades into the six child
            // tables. On the older path foreign keys are off, so the explicit DELETEs that follow
            // are what empty those tables.
            _db.execSQL("DELETE FROM `TABLE_WEATHER_INFO`");
            _db.execSQL("DELETE FROM `TABLE_HOURLY_INFO`");
            _db.execSQL("DELETE FROM `TABLE_DAILY_INFO`");
            _db.execSQL("DELETE FROM `TABLE_LIFE_INDEX_INFO`");
            _db.execSQL("DELETE FROM `TABLE_WEB_MENU_INFO`");
            _db.execSQL("DELETE FROM `TABLE_SETTING_INFO`");
            _db.execSQL("DELETE FROM `TABLE_ALERT_INFO`");
            _db.execSQL("DELETE FROM `TABLE_WIDGET_INFO`");
            _db.execSQL("DELETE FROM `TABLE_SHORT_TERM_HOURLY_INFO`");
            // Reached only if every DELETE succeeded. Otherwise endTransaction in the finally
            // block rolls everything back, and no table is left half cleared.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws, so the transaction opened above is always closed.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                // Turns enforcement back on for the older path, so later writes on this connection
                // get cascades again.
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // Copies the write-ahead log back into the main file before VACUUM, so the space freed
            // by the deletes can actually be released. The returned cursor is closed at once
            // because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction. If the caller wrapped this call in an outer
            // transaction, that transaction is still open after the inner one ends, so the
            // compaction is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation: the fast path reads the volatile field without locking. Only
     * the first callers take the lock, and all later calls return the same instance.
     */
    @Override
    public WXDao weatherEntityDao() {
        if (_weatherEntityDao != null) {
            return _weatherEntityDao;
        } else {
            // Locks on the database itself, which all four getters share, so creating one DAO
            // briefly blocks the first call to the others.
            synchronized(this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the unlocked check and entering this block; without this, two instances
                // could be built.
                if(_weatherEntityDao == null) {
                    _weatherEntityDao = new WXDao_Impl(this);
                }
                return _weatherEntityDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as weatherEntityDao, yielding one shared settings DAO bound to
     * this database.
     */
    @Override
    public WXSettingDao settingEntityDao() {
        if (_settingEntityDao != null) {
            return _settingEntityDao;
        } else {
            synchronized(this) {
                if(_settingEntityDao == null) {
                    _settingEntityDao = new WXSettingDao_Impl(this);
                }
                return _settingEntityDao;
            }
        }
    }

    /**
     * Same lazy, locked creation, yielding one shared widget DAO bound to this database.
     */
    @Override
    public WXWidgetDao widgetEntityDao() {
        if (_widgetEntityDao != null) {
            return _widgetEntityDao;
        } else {
            synchronized(this) {
                if(_widgetEntityDao == null) {
                    _widgetEntityDao = new WXWidgetDao_Impl(this);
                }
                return _widgetEntityDao;
            }
        }
    }

    /**
     * Same lazy, locked creation, yielding one shared cursor DAO bound to this database.
     */
    @Override
    public WXCursorDao weatherCursorDao() {
        if (_weatherCursorDao != null) {
            return _weatherCursorDao;
        } else {
            synchronized(this) {
                if(_weatherCursorDao == null) {
                    _weatherCursorDao = new WXCursorDao_Impl(this);
                }
                return _weatherCursorDao;
            }
        }
    }
}
