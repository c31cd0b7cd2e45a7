/*
 * Moves the weather settings table to newer schema versions. For 951→960, getMigration951_960
 * reads the existing settings into ContentValues, drops the table, rebuilds it with createTable960
 * and inserts the values back. For older start versions, each getMigrationNN_920 passes its
 * version to getMigration. That method copies shared columns from the table named by
 * WXMigrationUtil.backup, filling per-version columns with default constants, and then drops that
 * table. It finally overwrites the widget and popup columns with values stored in
 * SharedPreferences. The table named by WXMigrationUtil.backup must exist before getMigration
 * runs, and the 960 path must read its data before it drops the table.
 */
package com.samsung.android.weather.persistence.source.local.room.migration;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.content.type.WXDBConstants;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.local.room.WXMigrationUtil;
import com.samsung.android.weather.persistence.source.local.room.entities.WXSettingContentValueMapper;
import com.samsung.android.weather.persistence.source.local.room.entities.WXSettingRoomEntity;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.Locale;

/**
 * Holds only static methods and keeps no state between calls, so callers invoke them directly
 * inside a Room migration.
 */
public class WXSettingMigration {

    /**
     * Defines the 960 settings schema with COL_SETTING_ID as primary key. Because of IF NOT EXISTS
     * this does nothing when the table is already there, so getMigration951_960 drops the old
     * table first for the new column set to take effect.
     */
    public static void createTable960(@NonNull SupportSQLiteDatabase database) {
        String query = "CREATE TABLE IF NOT EXISTS " + "TABLE_SETTING_INFO" + " ("
                + "COL_SETTING_ID" + " INTEGER NOT NULL, "
                + "COL_SETTING_TEMP_SCALE" + " INTEGER NOT NULL, "
                + "COL_SETTING_AUTO_REFRESH_TIME" + " INTEGER NOT NULL, "
                + "COL_SETTING_AUTO_REF_NEXT_TIME" + " INTEGER NOT NULL, "
                + "COL_SETTING_NOTIFICATION_SET_TIME" + " INTEGER NOT NULL, "
                + "COL_SETTING_LAST_SEL_LOCATION" + " TEXT, "
                + "COL_SETTING_LAST_EDGE_LOCATION" + " TEXT, "
                + "COL_SETTING_SHOW_USE_LOCATION_POPUP" + " INTEGER NOT NULL, "
                + "COL_SETTING_WIDGET_COUNT" + " INTEGER NOT NULL, "
                + "COL_SETTING_LOCATION_SERVICES" + " INTEGER NOT NULL, "
                + "DAEMON_DIVISION_CHECK" + " TEXT NOT NULL, "
                + "COL_SETTING_DEFAULT_LOCATION" + " TEXT, "
                + "COL_SETTING_INITIAL_CP_TYPE" + " TEXT, "
                + "COL_SETTING_SHOW_MOBILE_POPUP" + " INTEGER NOT NULL, "
                + "COL_SETTING_SHOW_WLAN_POPUP" + " INTEGER NOT NULL, "
                + "COL_SETTING_SHOW_CHARGER_POPUP" + " INTEGER NOT NULL, "
                + "COL_SETTING_RESTORE_MODE" + " INTEGER NOT NULL, "
                + "COL_SETTING_RECOMMEND_UPDATE_TIME" + " INTEGER, "
                + "COL_SETTING_MIGRATION_DONE" + " INTEGER NOT NULL, "
                + "COL_SETTING_PINNED_LOCATION" + " INTEGER NOT NULL, "
                + "COL_SETTING_SHOW_ALERT" + " INTEGER NOT NULL, "
                + "COL_SETTING_MARKET_UPDATE_BADGE" + " INTEGER, "
                + "COL_SETTING_FORCED_UPDATE" + " INTEGER, "
                + "COL_SETTING_IS_INIT_DONE" + " INTEGER, "
                + "COL_SETTING_AUTO_REFRESH_ON_OPENING" + " INTEGER, "
                + "PRIMARY KEY(" + "COL_SETTING_ID" + "))";

        database.execSQL(query);
    }

    /**
     * Must read before it drops the table, since the rows exist only in TABLE_SETTING_INFO. Any
     * exception other than SQLiteBlobTooBigException leaves this method after the cursor is
     * closed, before the drop, so the old table survives untouched.
     */
    public static void getMigration951_960(@NonNull SupportSQLiteDatabase database){
        String settingTableName = "TABLE_SETTING_INFO";

        Cursor cursor = database.query("SELECT  *  FROM " + settingTableName);

        // If the cursor is null or the table is empty, cv stays empty and no row is inserted
        // below.
        ContentValues cv = new ContentValues();
        if(cursor != null){
            try{
                // An empty result skips the mapper, so an empty old table gives an empty recreated
                // table.
                if(cursor.getCount() > 0){
                    cv = WXSettingContentValueMapper.getContentValuesFromCursor(cursor);
                }
            }catch(SQLiteBlobTooBigException e){
                WXConfiguration wxConfig = WeatherContext.getConfiguration();
                if(wxConfig != null){
                    // When no configuration is available, cv stays empty and the rebuilt table
                    // gets no row.
                    cv = WXSettingContentValueMapper.getContentValuesFromSettingEntity(WXSettingRoomEntity.getDefaultSettingEntity(wxConfig ,wxConfig.getActiveCp()));
                }
                SLog.e("", "Failed to load migration-data : " + e.getMessage());
            }finally{
                // Closes the cursor on every path, including the fallback, before the table under
                // it is dropped.
                cursor.close();
            }
        }

        // The drop and recreate follow the read on purpose: dropping first would lose the stored
        // settings.
        database.execSQL(WXMigrationUtil.getDropQuery(settingTableName));
        createTable960(database);

        if(cv.size() > 0){
            // CONFLICT_REPLACE makes the insert overwrite rather than fail if a row with the same
            // primary key already exists.
            database.insert(settingTableName, SQLiteDatabase.CONFLICT_REPLACE, cv);
        }
    }

    /**
     * Each public entry point only fixes the start version. getMigration selects its column set
     * from that number: 38, 41 and 42 share one branch, 44 has its own, and any other value, such
     * as 850 or 45, takes the last branch.
     */
    public static void getMigration850_920(@NonNull SupportSQLiteDatabase database, Context context){
        getMigration(database, context, 850);
    }

    public static void getMigration41_920(@NonNull SupportSQLiteDatabase database, Context context){
        getMigration(database, context, 41);
    }

    public static void getMigration42_920(@NonNull SupportSQLiteDatabase database, Context context){
        getMigration(database, context, 42);
    }

    public static void getMigration45_920(@NonNull SupportSQLiteDatabase database, Context context){
        getMigration(database, context, 45);
    }

    public static void getMigration38_920(@NonNull SupportSQLiteDatabase database, Context context){
        getMigration(database, context, 38);
    }

    public static void getMigration44_920(@NonNull SupportSQLiteDatabase database, Context context){
        getMigration(database, context, 44);
    }

    /**
     * Copies the old settings row into TABLE_SETTING_INFO and then patches it from
     * SharedPreferences. Columns present in both the current and backup tables are copied by name,
     * and the columns listed for the version get constant defaults.
     */
    private static void getMigration(SupportSQLiteDatabase database, Context context, int startVer){
        String originalTable = "TABLE_SETTING_INFO";
        // The returned list is placed last both in the target column list and in the SELECT list,
        // so every shared column maps to the same name in the same position.
        String intersectedColumnNames = WXMigrationUtil.getIntersectedColumnNames(database, originalTable, WXMigrationUtil.backup(originalTable));

        String migrationQuery;

        // Versions 38, 41 and 42 need their columns reset before the data is copied back
        if(startVer == 38 || startVer == 41 || startVer == 42){
            WXMigrationUtil.resetColumns(database);
            // Names seven columns plus the shared list and selects seven %d constants plus the
            // same list, so positions line up one to one. The fixed "en" locale keeps the
            // formatted numbers in plain ASCII digits so the SQL text parses. Every copied row
            // gets the default COL_SETTING_ID, and the UPDATE below targets that same ID.
            migrationQuery = String.format(new Locale("en"), "INSERT OR REPLACE INTO %s(%s, %s, %s, %s, %s, %s, %s, %s) SELECT %d, %d, %d, %d, %d, %d, %d, %s FROM %s",
                    originalTable, "COL_SETTING_ID", "COL_SETTING_REFRESH_STATE",
                    "COL_SETTING_LOCATING_THE_CURRENT_STATE", "COL_SETTING_RESTORE_MODE",
                    "COL_SETTING_RECOMMEND_UPDATE_TIME", "COL_SETTING_MIGRATION_DONE",
                    "COL_SETTING_SHOW_CHARGER_POPUP",
                    intersectedColumnNames, WXDBConstants.Default.COL_SETTING_ID,
                    WXDBConstants.Default.DropOn960.COL_SETTING_REFRESH_STATE,
                    WXDBConstants.Default.DropOn960.COL_SETTING_LOCATING_THE_CURRENT_STATE,
                    WXDBConstants.Default.COL_SETTING_RESTORE, WXDBConstants.Default.COL_SETTING_RECOMMEND_UPDATE_TIME,
                    WXDBConstants.Default.COL_SETTING_MIGRATION_DONE,
                    WXDBConstants.Default.COL_SETTING_SHOW_CHARGER_POPUP, intersectedColumnNames, WXMigrationUtil.backup(originalTable));
        }else{
            if(startVer == 44) {
                // Version 44 also resets the WLAN, mobile and charger popup flags and both cover
                // widget columns: eleven named columns against ten %d values and one %f. With the
                // "en" locale, %f prints a transparency of 0.5 as 0.500000, using a dot that
                // SQLite reads as a decimal point. A comma would split the value into two columns.
                migrationQuery = String.format(new Locale("en"), "INSERT OR REPLACE INTO %s(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s,%s, %s) SELECT %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %f, %s FROM %s",
                        originalTable, "COL_SETTING_ID", "COL_SETTING_REFRESH_STATE",
                        "COL_SETTING_LOCATING_THE_CURRENT_STATE", "COL_SETTING_RESTORE_MODE",
                        "COL_SETTING_RECOMMEND_UPDATE_TIME", "COL_SETTING_MIGRATION_DONE",
                        "COL_SETTING_SHOW_WLAN_POPUP",
                        "COL_SETTING_SHOW_MOBILE_POPUP",
                        "COL_SETTING_SHOW_CHARGER_POPUP",
                        "COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER",
                        "COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER",
                        intersectedColumnNames, WXDBConstants.Default.COL_SETTING_ID, WXDBConstants.Default.DropOn960.COL_SETTING_REFRESH_STATE,
                        WXDBConstants.Default.DropOn960.COL_SETTING_LOCATING_THE_CURRENT_STATE, WXDBConstants.Default.COL_SETTING_RESTORE,
                        WXDBConstants.Default.COL_SETTING_RECOMMEND_UPDATE_TIME, WXDBConstants.Default.COL_SETTING_MIGRATION_DONE,
                        WXDBConstants.Default.COL_SETTING_SHOW_WLAN_POPUP,
                        WXDBConstants.Default.COL_SETTING_SHOW_MOBILE_POPUP,
                        WXDBConstants.Default.COL_SETTING_SHOW_CHARGER_POPUP,
                        WXDBConstants.Default.DropOn960.COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER,
                        WXDBConstants.Default.DropOn960.COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER,
                        intersectedColumnNames, WXMigrationUtil.backup(originalTable));
            }else{
                // Default branch: eight named columns against seven %d values and one %f for the
                // cover transparency, followed by the shared columns.
                migrationQuery = String.format(new Locale("en"), "INSERT OR REPLACE INTO %s(%s, %s, %s, %s, %s, %s, %s, %s, %s) SELECT %d, %d, %d, %d, %d, %d, %d, %f, %s FROM %s",
                        originalTable, "COL_SETTING_ID", "COL_SETTING_REFRESH_STATE",
                        "COL_SETTING_LOCATING_THE_CURRENT_STATE", "COL_SETTING_RESTORE_MODE",
                        "COL_SETTING_RECOMMEND_UPDATE_TIME", "COL_SETTING_MIGRATION_DONE",
                        "COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER",
                        "COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER",
                        intersectedColumnNames, WXDBConstants.Default.COL_SETTING_ID, WXDBConstants.Default.DropOn960.COL_SETTING_REFRESH_STATE,
                        WXDBConstants.Default.DropOn960.COL_SETTING_LOCATING_THE_CURRENT_STATE, WXDBConstants.Default.COL_SETTING_RESTORE,
                        WXDBConstants.Default.COL_SETTING_RECOMMEND_UPDATE_TIME, WXDBConstants.Default.COL_SETTING_MIGRATION_DONE,
                        WXDBConstants.Default.DropOn960.COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER,
                        WXDBConstants.Default.DropOn960.COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER,
                        intersectedColumnNames, WXMigrationUtil.backup(originalTable));
            }
        }

        // The INSERT must run before the backup is dropped, because it reads from the backup
        // table.
        database.execSQL(migrationQuery);
        // With the data copied, the backup table is no longer needed.
        database.execSQL(WXMigrationUtil.getDropQuery(WXMigrationUtil.backup(originalTable)));

        SharedPreferences configPreference = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        float widgetTransparency;
        int widgetColor;
        // Missing keys fall back to a transparency of 0.0 and a theme of 0. These values then
        // overwrite both the regular and the cover widget columns, including the cover defaults
        // the INSERT just wrote.
        widgetTransparency = configPreference.getFloat("widget_background_transparency", 0.0F);
        widgetColor = configPreference.getInt("widget_theme", 0);
        // Runs after the INSERT so these stored values win over the constant defaults. If the
        // backup held no row, no row has the default ID and the UPDATE changes nothing.
        if(startVer == 38 || startVer == 41 || startVer == 42){
            SharedPreferences popupPreferences;
            boolean showChargerPopup;
            popupPreferences = context.getSharedPreferences("popup", Context.MODE_PRIVATE);
            // A missing charger flag counts as shown (true), and it is stored as 1 or 0 because
            // the column is an integer.
            showChargerPopup = popupPreferences.getBoolean("show_charger_popup", true);
            // Sets COL_SETTING_MIGRATION_DONE to 1 and fills all four widget columns from the two
            // preference values. The WHERE clause matches the ID the INSERT assigned.
            database.execSQL("UPDATE TABLE_SETTING_INFO SET COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY = ?, COL_SETTING_WIDGET_BACKGROUND_COLOR = ?, COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER = ?, COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER = ?, COL_SETTING_MIGRATION_DONE = ?, COL_SETTING_SHOW_CHARGER_POPUP = ? WHERE COL_SETTING_ID = ?",
                    new Object[]{
                            widgetTransparency,
                            widgetColor,
                            widgetTransparency,
                            widgetColor,
                            1,
                            showChargerPopup ? 1 : 0,
                            WXDBConstants.Default.COL_SETTING_ID
                    });
        }else{
            if(startVer == 44) {
                SharedPreferences popupPreferences;
                int showWlanPopup;
                int showMobilePopup;
                boolean showChargerPopup;
                int showChargerPopupInt;
                popupPreferences = context.getSharedPreferences("popup", Context.MODE_PRIVATE);
                // The WLAN and mobile flags are stored as ints in preferences and copied as they
                // are, defaulting to 0. The charger flag is a boolean mapped to 1 or 0, as in the
                // branch above.
                showWlanPopup = popupPreferences.getInt("show_wlan_popup", 0);
                showMobilePopup = popupPreferences.getInt("show_mobile_popup", 0);
                showChargerPopup = popupPreferences.getBoolean("show_charger_popup", true);
                showChargerPopupInt = showChargerPopup ? 1 : 0;
                SLog.d("", "IN show_charger_popup,,, = " + showChargerPopupInt);

                // Same row and migration flag as the other branches, with the three popup columns
                // added for version 44.
                database.execSQL("UPDATE TABLE_SETTING_INFO SET COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY = ?, COL_SETTING_WIDGET_BACKGROUND_COLOR = ?, COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER = ?, COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER = ?, COL_SETTING_MIGRATION_DONE = ? ,COL_SETTING_SHOW_WLAN_POPUP = ? ,COL_SETTING_SHOW_MOBILE_POPUP = ? ,COL_SETTING_SHOW_CHARGER_POPUP = ? WHERE COL_SETTING_ID = ?",
                        new Object[]{
                                widgetTransparency,
                                widgetColor,
                                widgetTransparency,
                                widgetColor,
                                1,
                                showWlanPopup,
                                showMobilePopup,
                                showChargerPopupInt,
                                WXDBConstants.Default.COL_SETTING_ID
                        });
            } else {
                // Other versions copy only the widget values and the migration flag, leaving the
                // popup columns as the INSERT left them.
                database.execSQL("UPDATE TABLE_SETTING_INFO SET COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY = ?, COL_SETTING_WIDGET_BACKGROUND_COLOR = ?, COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER = ?, COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER = ?, COL_SETTING_MIGRATION_DONE = ? WHERE COL_SETTING_ID = ?",
                        new Object[]{
                                widgetTransparency,
                                widgetColor,
                                widgetTransparency,
                                widgetColor,
                                1,
                                WXDBConstants.Default.COL_SETTING_ID
                        });
            }
        }
    }
}
