/*
 * Defines the Room database for widget, weather, setting and cursor data. It hands out one shared
 * on-disk instance, and a new in-memory instance on each request for tests. The builders register
 * schema migrations made by the static factory methods below; each is an anonymous Migration that
 * rewrites tables with raw SQL and with helpers from WXMigrationUtil, WXSettingMigration and
 * WXWidgetInfoMigration. Room chains these migrations from the stored version up to the current
 * one, and the on-disk instance drops and recreates tables when no chain exists. A shared callback
 * writes a default settings row built by initSettingContentValue when the file is created, and
 * again on open if WXMigrationUtil.getInitIsDone returns 0.
 */
package com.samsung.android.weather.persistence.source.local.room;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.content.type.WXDBConstants;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.local.room.dao.WXCursorDao;
import com.samsung.android.weather.persistence.source.local.room.dao.WXDao;
import com.samsung.android.weather.persistence.source.local.room.dao.WXSettingDao;
import com.samsung.android.weather.persistence.source.local.room.dao.WXWidgetDao;
import com.samsung.android.weather.persistence.source.local.room.entities.WXSettingRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.migration.WXSettingMigration;
import com.samsung.android.weather.persistence.source.local.room.migration.WXWidgetInfoMigration;

import java.util.List;

/**
 * Room generates the concrete subclass and the bodies of the abstract DAO getters, so instances
 * come only from Room's builders, as in the factory methods below.
 */
public abstract class WXRoomDB extends RoomDatabase {

    /**
     * Each DAO getter returns an accessor bound to this database object; callers reach them
     * through the instance returned by getInstance or getInMemoryInstance.
     */
    public abstract WXWidgetDao widgetEntityDao();

    public abstract WXDao weatherEntityDao();

    public abstract WXSettingDao settingEntityDao();

    public abstract WXCursorDao weatherCursorDao();

    /**
     * Holds the single on-disk database. It is volatile so that a thread reading it outside the
     * lock in getInstance sees a fully built object, not a partly published one.
     */
    private static volatile WXRoomDB sInstance = null;

    /**
     * A null context throws IllegalArgumentException and a null configuration throws
     * IllegalAccessError; otherwise the call goes to the three-argument overload.
     */
    public static WXRoomDB getInstance(Context context, WXConfiguration weatherContext) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null!");
        }
        if (weatherContext == null) {
            throw new IllegalAccessError("WXConfiguration is null!");
        }
        // Every caller of this overload shares the file name "WeatherClock". The three-argument
        // overload lets a caller choose another name, but that name takes effect only on the first
        // build.
        return getInstance(context, weatherContext, "WeatherClock");
    }

    /**
     * Builds a new in-memory database on every call. It is never cached in sInstance, has no
     * destructive fallback and registers only the 45→920 and 850→920 steps. Because such a
     * database starts empty, Room creates it fresh and the callback's onCreate seeds the settings
     * row.
     */
    public static WXRoomDB getInMemoryInstance(Context context, WXConfiguration weatherContext) {
        if (context == null || weatherContext == null) {
            throw new IllegalArgumentException(String.format("context : %s weather context: %s", context, weatherContext));
        }
        return Room.inMemoryDatabaseBuilder(context, WXRoomDB.class).addMigrations(getMigration45_920(context), getMigration850_920(context))
            .addCallback(getWeatherRoomInitializeCallback(weatherContext)).build();
    }

    /**
     * Lazy singleton accessor. The first successful call fixes the context, configuration and file
     * name, and each later call returns that same instance even if it passes a different dbName or
     * configuration. All three arguments are still checked for null on every call.
     */
    public static WXRoomDB getInstance(Context context, WXConfiguration weatherContext, String dbName) {
        if (context == null || weatherContext == null || dbName == null) {
            throw new IllegalArgumentException(String.format("context, weather context, dbName : %s, %s, %s", context, weatherContext, dbName));
        }
        // Double-checked locking: the unlocked test skips the monitor once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from building
        // two databases.
        if (sInstance == null) {
            synchronized (WXRoomDB.class) {
                if (sInstance == null) {
                    SLog.d("", "Room database builder has been called");
                    // Room looks for a path from the stored version to the target through these
                    // steps, taking the largest jump available from each version. For example, a
                    // file at version 38 runs 38→920, then 920→930, 930→940 and onward up the
                    // chain. A version with no outgoing step, such as 39, hits
                    // fallbackToDestructiveMigration: all tables are dropped and recreated, and
                    // onCreate then seeds default settings.
                    sInstance = Room.databaseBuilder(context, WXRoomDB.class, dbName).addMigrations(getMigration38_920(context),
                        getMigration41_920(context),
                        getMigration42_920(context),
                        getMigration44_920(context),
                        getMigration45_920(context),
                        getMigration850_920(context),
                        getMigration900_920(context),
                        getMigration910_920(context),
                        getMigration920_930(context),
                        getMigration930_940(context),
                        getMigration940_950(context),
                        getMigration950_951(context),
                        getMigration951_960(context),
                        getMigration960_970(context),
                        getMigration970_971(context),
                        getMigration971_972(context),
                        getMigration972_973(context),
                        getMigration973_974(context),
                        getMigration974_975(context),
                        getMigration975_976(context)).fallbackToDestructiveMigration()
                        .addCallback(getWeatherRoomInitializeCallback(weatherContext)).build();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only forgets the cached reference, so the next getInstance call builds a new database
     * object, possibly under another name. The object already handed out is not closed here and
     * stays usable by whoever holds it.
     */
    public static void clearInstance() {
        sInstance = null;
    }

    /**
     * Adds COL_SETTING_PP_VERSION with default 2 and COL_SETTING_PP_GRANT_VERSION with default 1,
     * so existing settings rows read 2 and 1. Each ALTER has its own try block. If one fails, for
     * example because the column already exists, the error is logged and the other ALTER and the
     * flag helper still run.
     */
    static Migration getMigration975_976(Context context) {
        return new Migration(975, 976) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration975_976");
                try {
                    database.execSQL(
                        "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_PP_VERSION INTEGER DEFAULT 2");
                } catch (Exception e) {
                    SLog.e("Migration975_976", "" + e.getLocalizedMessage());
                }

                try {
                    database.execSQL(
                        "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_PP_GRANT_VERSION INTEGER DEFAULT 1");
                } catch (Exception e) {
                    SLog.e("Migration975_976", "" + e.getLocalizedMessage());
                }

                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
            }
        };
    }

    static Migration getMigration974_975(Context context) {
        // Sets COL_SETTING_SHOW_CHARGER_POPUP to 2 only on the row keyed by
        // WXDBConstants.Default.COL_SETTING_ID. There is no try block, so an SQL error propagates
        // out of migrate and the upgrade fails.
        return new Migration(974, 975) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration974_975");
                // charger popup 정책 modify
                database.execSQL("UPDATE TABLE_SETTING_INFO SET " +
                    "COL_SETTING_SHOW_CHARGER_POPUP = ?" +
                    "WHERE COL_SETTING_ID = ?", new Object[] {
                    2,
                    WXDBConstants.Default.COL_SETTING_ID
                });
                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
            }
        };
    }

    /**
     * Adds a text column for insight JSON to the weather table and COL_SETTING_ST_SETTINGS_STATE
     * (default 1) to settings, each in its own try block. The 972→973 step adds that same settings
     * column, so a file coming through that step fails the second ALTER; the error is logged and
     * the step carries on.
     */
    static Migration getMigration973_974(Context context) {
        return new Migration(973, 974) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration973_974");
                try {
                    database.execSQL(
                        "ALTER TABLE TABLE_WEATHER_INFO ADD COLUMN COL_WEATHER_INSIGHT_SERIALIZED_JSON TEXT");
                } catch (Exception e) {
                    SLog.e("getMigration973_974", "" + e.getLocalizedMessage());
                }

                try {
                    database.execSQL(
                        "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_ST_SETTINGS_STATE INTEGER DEFAULT 1");
                } catch (Exception e) {
                    SLog.e("getMigration973_974", "" + e.getLocalizedMessage());
                }

                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
            }
        };
    }

    /**
     * Adds COL_SETTING_ST_SETTINGS_STATE with default 1, so existing rows read 1. This ALTER is
     * not guarded, so any SQL error propagates out of migrate.
     */
    static Migration getMigration972_973(Context context) {
        return new Migration(972, 973) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration972_973");
                database.execSQL(
                    "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_ST_SETTINGS_STATE INTEGER DEFAULT 1");
                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
            }
        };
    }

    /**
     * Changes no schema; it only logs and calls the WXMigrationUtil flag helper. Its existence
     * gives a 971 file a path to 972, so Room does not fall back to a destructive rebuild.
     */
    static Migration getMigration971_972(Context context) {
        return new Migration(971, 972) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration971_972");
                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
            }
        };
    }

    /**
     * Existing widget rows read 0 for COL_WIDGET_RESTORE_MODE and -1 for
     * COL_WIDGET_ADDED_IN_DCM_LAUNCHER after this step. Neither ALTER is guarded, so a failure
     * aborts the upgrade.
     */
    static Migration getMigration970_971(Context context) {
        return new Migration(970, 971) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration970_971");
                database.execSQL(
                    "ALTER TABLE TABLE_WIDGET_INFO ADD COLUMN COL_WIDGET_RESTORE_MODE INTEGER DEFAULT 0");
                database.execSQL(
                    "ALTER TABLE TABLE_WIDGET_INFO ADD COLUMN COL_WIDGET_ADDED_IN_DCM_LAUNCHER INTEGER DEFAULT -1");
                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
            }
        };
    }

    /**
     * Drops the short-term hourly table and recreates it through the helper, discarding any rows
     * it held instead of copying them across.
     */
    static Migration getMigration960_970(Context context) {
        return new Migration(960, 970) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration960_970");
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_SHORT_TERM_HOURLY_INFO"));
                WXMigrationUtil.createShortTermHourlyTable(database);
                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
            }
        };
    }

    /**
     * Runs the widget work first: drop the table, create it at its 960 layout, call
     * WXWidgetInfoMigration with the context, then WXMigrationUtil.updateOrder. The settings
     * column is added next. WXSettingMigration.getMigration951_960 runs last, after the flag
     * helper.
     */
    static Migration getMigration951_960(Context context) {
        return new Migration(951, 960) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration951_960");
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_WIDGET_INFO"));
                WXWidgetInfoMigration.createTable960(database);
                WXWidgetInfoMigration.getMigration951_960(context, database);
                WXMigrationUtil.updateOrder(database);
                database.execSQL(
                    "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_LAST_EDGE_LOCATION TEXT");
                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
                WXSettingMigration.getMigration951_960(database);
            }
        };
    }

    /**
     * isDuplicatedColumn guards the ALTER, so a settings table that already has
     * COL_SETTING_AUTO_REFRESH_ON_OPENING does not throw. The UPDATE then sets that column to 0 on
     * the default settings row in both cases.
     */
    static Migration getMigration950_951(Context context) {
        return new Migration(950, 951) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration950_951");
                if (!WXMigrationUtil.isDuplicatedColumn(database,
                    "COL_SETTING_AUTO_REFRESH_ON_OPENING", "TABLE_SETTING_INFO")) {

                    database.execSQL(
                        "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_AUTO_REFRESH_ON_OPENING INTEGER");
                }
                database.execSQL("UPDATE TABLE_SETTING_INFO SET " +
                    "COL_SETTING_AUTO_REFRESH_ON_OPENING = ?" +
                    "WHERE COL_SETTING_ID = ?", new Object[] {
                    0, WXDBConstants.Default.COL_SETTING_ID
                });
                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
            }
        };
    }

    /**
     * The three new columns have no default, so existing rows hold NULL in them. The UPDATE then
     * sets the market-update badge and forced-update columns to 0 on the default row and leaves
     * COL_SETTING_IS_INIT_DONE untouched.
     */
    static Migration getMigration940_950(Context context) {
        return new Migration(940, 950) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration940_950");
                database.execSQL(
                    "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_MARKET_UPDATE_BADGE INTEGER");
                database.execSQL(
                    "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_FORCED_UPDATE INTEGER");
                database.execSQL(
                    "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_IS_INIT_DONE INTEGER");
                database.execSQL("UPDATE TABLE_SETTING_INFO SET " +
                    "COL_SETTING_MARKET_UPDATE_BADGE = ? ," +
                    "COL_SETTING_FORCED_UPDATE = ?" +
                    "WHERE COL_SETTING_ID = ?", new Object[] {
                    0, 0, WXDBConstants.Default.COL_SETTING_ID
                });
                WXMigrationUtil.setMigrationDoneNinitIsDone(database);
            }
        };
    }

    /**
     * Creates the alert table through WXMigrationUtil and adds four settings columns. SQLite
     * accepts the NOT NULL column on a table with rows only because it carries a default, here 1,
     * which existing rows take. Unlike the steps from 940 onward, this step does not call the flag
     * helper.
     */
    static Migration getMigration930_940(Context context) {
        return new Migration(930, 940) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration930_940");
                WXMigrationUtil.createAlertTable(database);
                database.execSQL("ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_AD_TYPE INTEGER");
                database.execSQL("ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_AD_AGREEMENT INTEGER");
                database.execSQL("ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_AD_TNC TEXT");
                database.execSQL("ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_SHOW_ALERT INTEGER NOT NULL DEFAULT 1");
            }
        };
    }

    /**
     * The default of 0 is what lets SQLite add this NOT NULL column to a settings table that
     * already has rows; each existing row reads 0.
     */
    static Migration getMigration920_930(Context context) {
        return new Migration(920, 930) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration920_930");
                database.execSQL(
                    "ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_PINNED_LOCATION INTEGER NOT NULL DEFAULT 0");
            }
        };
    }

    /**
     * Delegates the whole step to WXMigrationUtil.setCoverWidgetSettingColumn. A 900 file uses the
     * direct 900→920 step instead, because no registered step goes from 900 to 910.
     */
    static Migration getMigration910_920(Context context) {
        return new Migration(910, 920) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration910_920");
                WXMigrationUtil.setCoverWidgetSettingColumn(database);
            }
        };
    }

    /**
     * Adds the night weather text column to the daily table, then applies the same cover-widget
     * helper as the 910→920 step, so both starting versions get that settings change.
     */
    static Migration getMigration900_920(Context context) {
        return new Migration(900, 920) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration900_920");
                database.execSQL(
                    "ALTER TABLE TABLE_DAILY_INFO ADD COLUMN COL_DAILY_WEATHER_TEXT_NIGHT TEXT");
                WXMigrationUtil.setCoverWidgetSettingColumn(database);
            }
        };
    }

    /**
     * Order matters here. The settings table is copied into a backup before it is dropped, while
     * the screen table is dropped with no backup. The tables are then rebuilt from the create
     * queries, and WXSettingMigration runs only after they exist. Finally two columns are added to
     * the weather and daily tables, which this step does not drop.
     */
    static Migration getMigration850_920(Context context) {
        return new Migration(850, 920) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration850_920");
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_SETTING_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_SCREEN_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_SETTING_INFO"));
                // endVersion is the Migration's own field, 920 here, so the create queries match
                // version 920, not whatever version later steps reach. A null list skips the
                // recreate loop.
                List<String> queries = WXMigrationUtil.getRoomCreateQueries(context, endVersion);
                if (queries != null) {
                    for (String query : queries) {
                        SLog.d("MIGRATION", query);
                        database.execSQL(query);
                    }
                }
                WXSettingMigration.getMigration850_920(database, context);
                database.execSQL("ALTER TABLE TABLE_WEATHER_INFO ADD COLUMN COL_WEATHER_PROVIDER_NAME TEXT");
                database.execSQL("ALTER TABLE TABLE_DAILY_INFO ADD COLUMN COL_DAILY_WEATHER_TEXT_NIGHT TEXT");
            }
        };
    }

    /**
     * This is the only pre-900 step that the in-memory builder registers. It backs up five tables,
     * drops them along with the screen table, and recreates tables from the 920 create queries. It
     * then restores four backups through restoreTable. Settings are not passed to restoreTable;
     * WXSettingMigration.getMigration45_920 runs last instead.
     */
    static Migration getMigration45_920(Context context) { // in memory test
        return new Migration(45, 920) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration45_920");
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_WEATHER_INFO"));
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_DAILY_INFO"));
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_HOURLY_INFO"));
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_LIFE_INDEX_INFO"));
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_SETTING_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_WEATHER_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_DAILY_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_HOURLY_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_LIFE_INDEX_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_SETTING_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_SCREEN_INFO"));
                List<String> queries = WXMigrationUtil.getRoomCreateQueries(context, endVersion);
                if (queries != null) {
                    for (String query : queries) {
                        SLog.d("MIGRATION", query);
                        database.execSQL(query);
                    }
                }
                WXMigrationUtil.restoreTable(database, "TABLE_WEATHER_INFO");
                WXMigrationUtil.restoreTable(database, "TABLE_DAILY_INFO");
                WXMigrationUtil.restoreTable(database, "TABLE_HOURLY_INFO");
                WXMigrationUtil.restoreTable(database, "TABLE_LIFE_INDEX_INFO");
                WXSettingMigration.getMigration45_920(database, context);
            }
        };
    }

    /**
     * Runs the same sequence as the 45→920 step; only the final settings call differs, going to
     * WXSettingMigration.getMigration44_920.
     */
    static Migration getMigration44_920(Context context) {
        return new Migration(44, 920) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration44_920");
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_WEATHER_INFO"));
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_DAILY_INFO"));
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_HOURLY_INFO"));
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_LIFE_INDEX_INFO"));
                database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_SETTING_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_WEATHER_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_DAILY_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_HOURLY_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_LIFE_INDEX_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_SETTING_INFO"));
                database.execSQL(WXMigrationUtil.getDropQuery("TABLE_SCREEN_INFO"));
                List<String> queries = WXMigrationUtil.getRoomCreateQueries(context, endVersion);
                if (queries != null) {
                    for (String query : queries) {
                        SLog.d("MIGRATION", query);
                        database.execSQL(query);
                    }
                }
                WXMigrationUtil.restoreTable(database, "TABLE_WEATHER_INFO");
                WXMigrationUtil.restoreTable(database, "TABLE_DAILY_INFO");
                WXMigrationUtil.restoreTable(database, "TABLE_HOURLY_INFO");
                WXMigrationUtil.restoreTable(database, "TABLE_LIFE_INDEX_INFO");
                WXSettingMigration.getMigration44_920(database, context);
            }
        };
    }

    /**
     * Shared body of the 38, 41 and 42 steps. Only the weather and settings tables are backed up;
     * the daily, hourly and life index tables are dropped without a copy, so their rows do not
     * survive. After the create queries for endVersion run, only the weather backup is restored
     * here.
     */
    static void migrateFromNOS(Context context, SupportSQLiteDatabase database, int startVersion, int endVersion) {
        database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_WEATHER_INFO"));
        database.execSQL(WXMigrationUtil.getBackupTableQuery("TABLE_SETTING_INFO"));
        database.execSQL(WXMigrationUtil.getDropQuery("TABLE_WEATHER_INFO"));
        database.execSQL(WXMigrationUtil.getDropQuery("TABLE_DAILY_INFO"));
        database.execSQL(WXMigrationUtil.getDropQuery("TABLE_HOURLY_INFO"));
        database.execSQL(WXMigrationUtil.getDropQuery("TABLE_LIFE_INDEX_INFO"));
        database.execSQL(WXMigrationUtil.getDropQuery("TABLE_SETTING_INFO"));
        database.execSQL(WXMigrationUtil.getDropQuery("TABLE_SCREEN_INFO"));
        List<String> queries = WXMigrationUtil.getRoomCreateQueries(context, endVersion);
        if (queries != null) {
            for (String query : queries) {
                SLog.d("MIGRATION", query);
                database.execSQL(query);
            }
        }
        WXMigrationUtil.restoreTable(database, "TABLE_WEATHER_INFO");
    }

    /**
     * The 38, 41 and 42 steps each run migrateFromNOS with their own start and end versions, then
     * call their own WXSettingMigration method for the settings table.
     */
    static Migration getMigration42_920(Context context) {
        return new Migration(42, 920) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration42_920");
                migrateFromNOS(context, database, startVersion, endVersion);
                WXSettingMigration.getMigration42_920(database, context);
            }
        };
    }

    static Migration getMigration41_920(Context context) {
        return new Migration(41, 920) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration41_920");
                migrateFromNOS(context, database, startVersion, endVersion);
                WXSettingMigration.getMigration41_920(database, context);
            }
        };
    }

    static Migration getMigration38_920(Context context) {
        return new Migration(38, 920) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SLog.d("", "getMigration38_920");
                migrateFromNOS(context, database, startVersion, endVersion);
                WXSettingMigration.getMigration38_920(database, context);
            }
        };
    }

    /**
     * Maps a settings entity to column values for the settings table insert. Every row built here
     * carries the WXDBConstants default id, and COL_SETTING_IS_INIT_DONE is fixed at 1. The last
     * selected and last edge locations are always NULL whatever the entity holds, and
     * COL_SETTING_SHOW_USE_LOCATION_POPUP is filled from the entity's privacyPolicyAgreement
     * field.
     */
    private static ContentValues initSettingContentValue(WXSettingRoomEntity settingRoomEntity) {
        ContentValues value = new ContentValues();
        value.put("COL_SETTING_ID", WXDBConstants.Default.COL_SETTING_ID);
        value.put("COL_SETTING_TEMP_SCALE", settingRoomEntity.tempScale);
        value.put("COL_SETTING_AUTO_REFRESH_TIME", settingRoomEntity.autoRefreshTime);
        value.put("COL_SETTING_AUTO_REF_NEXT_TIME", settingRoomEntity.autoRefNextTime);
        value.put("COL_SETTING_NOTIFICATION_SET_TIME", settingRoomEntity.notificationSetTime);
        value.put("COL_SETTING_LAST_SEL_LOCATION", (String)null);
        value.put("COL_SETTING_LAST_EDGE_LOCATION", (String)null);
        value.put("COL_SETTING_SHOW_USE_LOCATION_POPUP", settingRoomEntity.privacyPolicyAgreement);
        value.put("COL_SETTING_WIDGET_COUNT", settingRoomEntity.widgetCount);
        value.put("DAEMON_DIVISION_CHECK", settingRoomEntity.daemonDivisionCheck);
        value.put("COL_SETTING_DEFAULT_LOCATION", settingRoomEntity.defaultLocation);
        value.put("COL_SETTING_LOCATION_SERVICES", settingRoomEntity.locationServices);
        value.put("COL_SETTING_SHOW_MOBILE_POPUP", settingRoomEntity.showMobilePupup);
        value.put("COL_SETTING_SHOW_WLAN_POPUP", settingRoomEntity.showWlanPopup);
        value.put("COL_SETTING_SHOW_CHARGER_POPUP", settingRoomEntity.showChargerPopup);
        value.put("COL_SETTING_INITIAL_CP_TYPE", settingRoomEntity.initialCpType);
        value.put("COL_SETTING_RESTORE_MODE", settingRoomEntity.restoreMode);
        value.put("COL_SETTING_RECOMMEND_UPDATE_TIME", settingRoomEntity.recommendUpdateTime);
        value.put("COL_SETTING_MIGRATION_DONE", settingRoomEntity.migrationDone);
        value.put("COL_SETTING_PINNED_LOCATION", settingRoomEntity.pinnedLocation);
        value.put("COL_SETTING_SHOW_ALERT", settingRoomEntity.showAlert);
        value.put("COL_SETTING_MARKET_UPDATE_BADGE", settingRoomEntity.marketUpdateBadge);
        value.put("COL_SETTING_FORCED_UPDATE", settingRoomEntity.forcedUpdate);
        value.put("COL_SETTING_IS_INIT_DONE", 1);
        value.put("COL_SETTING_PP_GRANT_VERSION", settingRoomEntity.ppGrantVersion);
        value.put("COL_SETTING_PP_VERSION", settingRoomEntity.ppVersion);
        return value;
    }

    /**
     * Returns a callback that captures the configuration and uses it to seed the default settings
     * row. Room calls onCreate once, when it creates the file, and onOpen on every open, including
     * right after onCreate on a new file. Both methods catch and log every exception, so a failed
     * insert leaves the database open without a seeded row instead of failing the open.
     */
    private static RoomDatabase.Callback getWeatherRoomInitializeCallback(WXConfiguration configuration) {
        RoomDatabase.Callback cb = new RoomDatabase.Callback() {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                super.onOpen(db);
                try {
                    // The defaults are inserted again only when the init flag reads 0. Any other
                    // result, or an exception thrown by the check, skips the insert.
                    if (WXMigrationUtil.getInitIsDone(db) == 0) {
                        SLog.d("", "getWeatherRoomInitializeCallback from onOpen");
                        // The entity is built from the configuration and its getActiveCp() value.
                        // The configuration cannot be null here, because both builders reject a
                        // null configuration before adding this callback.
                        WXSettingRoomEntity settingRoomEntity = WXSettingRoomEntity.getDefaultSettingEntity(configuration, configuration.getActiveCp());
                        db.insert("TABLE_SETTING_INFO", SQLiteDatabase.CONFLICT_REPLACE,
                            initSettingContentValue(settingRoomEntity));
                    } else {
                        SLog.d("", "db is initialized onCreate ");
                    }
                    SLog.d("", "db version : " + db.getVersion());
                } catch (Exception e) {
                    SLog.e("", "getWeatherRoomInitializeCallback onOpen is not done due to " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                super.onCreate(db);
                try {
                    SLog.d("", "getWeatherRoomInitializeCallback from onCreate");
                    WXSettingRoomEntity settingRoomEntity = WXSettingRoomEntity.getDefaultSettingEntity(configuration, configuration.getActiveCp());
                    // CONFLICT_REPLACE makes this insert replace any row that clashes on a unique
                    // key instead of aborting, so a repeat insert from onOpen does not throw on an
                    // existing row.
                    db.insert("TABLE_SETTING_INFO", SQLiteDatabase.CONFLICT_REPLACE,
                        initSettingContentValue(settingRoomEntity));
                } catch (Exception e) {
                    SLog.e("", "getWeatherRoomInitializeCallback onCreate is not done due to " + e.getLocalizedMessage());
                }
            }
        };
        return cb;
    }
}
