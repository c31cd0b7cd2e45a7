package com.samsung.android.weather.persistence.source.local.room;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.weather.domain.content.type.WXDBConstants;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class WXMigrationUtil {

    /**
     * Format pattern for an asset path: the package name, then ".WXRoomDB/", the schema version
     * and an extension. For example, version 5 with "json" gives
     * "com.samsung.android.weather.persistence.source.local.room.WXRoomDB/5.json".
     */
    public static final String SCHEMA_PATH = WXRoomDB.class.getPackage().getName() + ".WXRoomDB/%d.%s";

    /**
     * Any failure (missing asset, bad JSON, missing key) is logged and caught. The method then
     * returns whatever statements were collected so far, possibly an empty list, so callers cannot
     * tell a failure from an empty schema.
     */
    public static List<String> getRoomCreateQueries(Context context, int schemaVer) {

        List<String> createSql = new ArrayList<>();

            try {
                // A fixed English locale keeps the version formatted with ASCII digits whatever
                // the device locale is, so the asset path stays stable.
                InputStream mockInput = context.getAssets().open(String.format(
                    new Locale("en")
                    , SCHEMA_PATH
                    , schemaVer
                    , "json")
                );
                // The \A delimiter matches only the start of input, so next() returns the whole
                // file as one token.
                Scanner scanner =
                    new Scanner(mockInput, "UTF-8").useDelimiter("\\A");

                String schema;
                try {
                    schema = scanner.next();
                } finally {
                    scanner.close();
                }
                JSONObject object = new JSONObject(schema);
                JSONObject db = (JSONObject)object.get("database");
                JSONArray entities = db.getJSONArray("entities");


                for(int index = 0, size = entities.length(); index < size; index++ ) {

                    JSONObject entity = (JSONObject)entities.get(index);
                    String tableName = entity.getString("tableName");
                    // Only the first ${TABLE_NAME} placeholder in each createSql is replaced with
                    // that entity's tableName.
                    createSql.add(entity.getString("createSql").replaceFirst("\\$\\{TABLE_NAME\\}", tableName));
                }
            } catch (Exception e) {
                Log.e("MIGRATION", e.getMessage(), e);
            }

        return createSql;
    }

    /**
     * This must run before the new table is created. The rename frees the original name, and
     * restoreTable later relies on the same backup name.
     */
    static String getBackupTableQuery(final String tb) {
        return String.format("ALTER TABLE %s RENAME TO %s", tb, backup(tb));
    }

    /**
     * Copying happens before the drop. If the copy statement throws, the backup table is still
     * there and the data is not lost.
     */
    static void restoreTable(final SupportSQLiteDatabase db, final String tb) {
        db.execSQL(getRestoreQuery(db, tb));
        db.execSQL(getDropQuery(backup(tb)));
    }

    /**
     * Only the first settings row is read. If there are no rows or the cursor is null, the method
     * returns 0.
     */
    static int getInitIsDone(SupportSQLiteDatabase db) {
        String query = "SELECT COL_SETTING_IS_INIT_DONE FROM TABLE_SETTING_INFO";
        Cursor cursor = db.query(query);
        int initIsDone = 0;

        if (cursor != null && cursor.moveToFirst()) {
            initIsDone = cursor.getInt(cursor.getColumnIndex("COL_SETTING_IS_INIT_DONE"));
            SLog.d("", "initIsDone ===> " + initIsDone);
        }
        if (cursor != null) {
            cursor.close();
        }
        return initIsDone;
    }

    static void setMigrationDoneNinitIsDone(SupportSQLiteDatabase db) {
        // Sets both the migration-done and init-done flags to 1 on the default settings row only.
        db.execSQL("UPDATE TABLE_SETTING_INFO"
                + " SET COL_SETTING_MIGRATION_DONE = ? "
                        + ","
                + "COL_SETTING_IS_INIT_DONE"
                + " = ?"
                + "WHERE COL_SETTING_ID = ?"
                , new Object[]{1, 1, WXDBConstants.Default.COL_SETTING_ID});
    }

     static void setCoverWidgetSettingColumn(SupportSQLiteDatabase db) {
        // SQLite rejects ADD COLUMN for a column that already exists. isDuplicatedColumn can check
        // a column name against a table first.
        db.execSQL("ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER REAL");
         db.execSQL("ALTER TABLE TABLE_SETTING_INFO ADD COLUMN COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER INTEGER");



        // The new cover columns start as NULL after ALTER TABLE, so they are filled with their
        // defaults and the row is marked migrated in the same statement.
        db.execSQL("UPDATE TABLE_SETTING_INFO"
                + " SET COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER = ?"
                + ", COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER = ?"
                + ",COL_SETTING_MIGRATION_DONE = ?"
                + " WHERE COL_SETTING_ID = ?"
                , new Object[]{
                          WXDBConstants.Default.DropOn960.COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER
                        , WXDBConstants.Default.DropOn960.COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER
                        , 1, WXDBConstants.Default.COL_SETTING_ID});
    }

    static void createShortTermHourlyTable(SupportSQLiteDatabase db) {
        // The primary key is the pair of weather key and time, so each location has at most one
        // row per hour slot. ON DELETE CASCADE removes these rows when their TABLE_WEATHER_INFO
        // row is deleted. IF NOT EXISTS lets the step run again without error.
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_SHORT_TERM_HOURLY_INFO ("

                + "COL_WEATHER_KEY TEXT NOT NULL DEFAULT null"
                + ", COL_SHORT_TERM_HOURLY_TIME INTEGER NOT NULL DEFAULT null"
                + ", COL_SHORT_TERM_HOURLY_IS_DAY_OR_NIGHT INTEGER"
                + ", COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP REAL"
                + ", COL_SHORT_TERM_HOURLY_HIGH_TEMP  REAL"
                + ", COL_SHORT_TERM_HOURLY_LOW_TEMP REAL"
                + ", COL_SHORT_TERM_HOURLY_ICON_NUM INTEGER"
                + ", COL_SHORT_TERM_HOURLY_CONVERTED_ICON_NUM INTEGER"
                + ", COL_SHORT_TERM_HOURLY_RAIN_PROBABILITY INTEGER"
                + ", COL_SHORT_TERM_HOURLY_WIND_DIRECTION TEXT"
                + ", COL_SHORT_TERM_HOURLY_WIND_SPEED  INTEGER"
                + ", COL_SHORT_TERM_HOURLY_HUMIDITY INTEGER"
                + ", COL_SHORT_TERM_HOURLY_WEATHER_TEXT TEXT"
                + ", COL_SHORT_TERM_HOURLY_URL TEXT"
                + ", COL_SHORT_TERM_HOURLY_PM25F INTEGER"
                + ", COL_SHORT_TERM_HOURLY_PM25FLEVEL INTEGER"
                + ", COL_SHORT_TERM_HOURLY_AQI INTEGER"
                + ", COL_SHORT_TERM_HOURLY_RAIN_PRECIPITATION INTEGER"
                + ", PRIMARY KEY(COL_WEATHER_KEY"
                + ", COL_SHORT_TERM_HOURLY_TIME)"
                + ", FOREIGN KEY(COL_WEATHER_KEY) REFERENCES "
                + "TABLE_WEATHER_INFO(COL_WEATHER_KEY) ON UPDATE NO ACTION ON DELETE CASCADE "
                + ")"
        );
    }

    static void createAlertTable(SupportSQLiteDatabase db) {

        // Each location has at most one alert per detail key. Alerts cascade-delete with their
        // weather row, and the statement can run again safely.
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_ALERT_INFO ("
                + "COL_WEATHER_KEY TEXT NOT NULL"
                + ", COL_ALERT_DETAIL_KEY TEXT NOT NULL"
                + ", COL_ALERT_DESCRIPTION TEXT"
                + ", COL_ALERT_SEVERITY_CODE INTEGER"
                + ", COL_ALERT_EXPIRE_TIME  INTEGER"
                + ", COL_ALERT_ISSUE_TIME TEXT"
                + ", COL_ALERT_ISSUE_TIMEZONE TEXT"
                + ", COL_ALERT_LINK_URL TEXT"
                + ", PRIMARY KEY(COL_WEATHER_KEY, COL_ALERT_DETAIL_KEY)"
                + ", FOREIGN KEY(COL_WEATHER_KEY) REFERENCES "
                + "TABLE_WEATHER_INFO(COL_WEATHER_KEY) ON UPDATE NO ACTION ON DELETE CASCADE "
                + ")"
        );
    }

    /**
     * Rows are read in ascending current order, so relative order is kept. The counter advances
     * for every key, including the selected one. For example, keys A, B, C with B last selected
     * give A=2, B=0, C=4.
     */
    static void updateOrder(SupportSQLiteDatabase db) {
        ArrayList<String> keyList = new ArrayList<>();
        String strQuery = "SELECT COL_WEATHER_KEY,COL_WEATHER_ORDER FROM TABLE_WEATHER_INFO ORDER BY COL_WEATHER_ORDER ASC";

        Cursor c = db.query(strQuery);

        if(c != null && c.moveToFirst()) {
            while(!c.isAfterLast()) {
                String key = c.getString(c.getColumnIndex("COL_WEATHER_KEY"));
                keyList.add(key);
                c.moveToNext();
            }
		}
        if(c != null) {
            c.close();
        }

        String lastSelectedLocation = null;
        strQuery = "SELECT COL_SETTING_LAST_SEL_LOCATION FROM TABLE_SETTING_INFO";
        c = db.query(strQuery);
        if(c != null && c.moveToFirst()) {
            lastSelectedLocation = c.getString(c.getColumnIndex("COL_SETTING_LAST_SEL_LOCATION"));
        }
        if(c != null) {
            c.close();
        }

        // the last selected location goes first, the rest keep their order starting from 2
        int counter = 2;
        // Each entry becomes its own UPDATE, so the map's iteration order does not affect the
        // result. A duplicated key keeps the last value assigned to it.
        HashMap<String, Integer> keyOrderMap = new HashMap<String, Integer>();
        for (String key : keyList) {
            // If no last-selected location is stored, or it is empty, no key gets 0 and all keys
            // are numbered from 2.
            if (!TextUtils.isEmpty(lastSelectedLocation) && lastSelectedLocation.equals(key))
                 keyOrderMap.put(key, 0);
            else
                keyOrderMap.put(key, counter);
            counter++;
        }

        for (Map.Entry<String, Integer> entry : keyOrderMap.entrySet()) {
            update(entry.getKey(), entry.getValue(), db);
        }
    }

    private static void update(String key, int order, SupportSQLiteDatabase db) {
        String strQuery = "UPDATE TABLE_WEATHER_INFO"
                + " SET COL_WEATHER_ORDER = ?"
                + " WHERE COL_WEATHER_KEY = ?";
        db.execSQL(strQuery, new Object[]{order, key});
    }

    /**
     * Reads the two popup flags from the first row of the backup settings table and writes them to
     * every row of that backup table, because the UPDATE has no WHERE clause. The values are ints
     * joined into the SQL text. With no rows, nothing is written.
     */
    public static void resetColumns(SupportSQLiteDatabase db) {
        int showWlanPopup;
        int showMobilePopup;
        String strQuery = "SELECT COL_SETTING_SHOW_WLAN_POPUP,COL_SETTING_SHOW_MOBILE_POPUP FROM " + backup("TABLE_SETTING_INFO");

        Cursor c = db.query(strQuery);
        if(c != null && c.moveToFirst()) {
            showWlanPopup = c.getInt(c.getColumnIndex("COL_SETTING_SHOW_WLAN_POPUP"));
            SLog.d("", "showWlanPopup ===> " + showWlanPopup);

            showMobilePopup = c.getInt(c.getColumnIndex("COL_SETTING_SHOW_MOBILE_POPUP"));
            SLog.d("", "showMobilePopup ===> " + showMobilePopup);

            String query = "UPDATE " + backup("TABLE_SETTING_INFO")
                    + " SET " + "COL_SETTING_SHOW_WLAN_POPUP"         + " = " + showWlanPopup
                    + ", "    + "COL_SETTING_SHOW_MOBILE_POPUP"        + " = " + showMobilePopup;
            db.execSQL(query);
        }
        if(c != null) {
            c.close();
        }
    }


    /**
     * Returns the table's column names in declaration order. A null cursor gives an empty list,
     * and an exception while reading returns the names read before it was thrown.
     */
    private static List<String> getColumnNameList(@NonNull final SupportSQLiteDatabase db, @NonNull final String tb) {
        List<String> originColumnName = new ArrayList<>();
        String columnName;
        String query = String.format("PRAGMA TABLE_INFO(%s)", tb);
        // column 1 of PRAGMA TABLE_INFO holds the column name
        int nameIndex = 1;

        Cursor cursor = db.query(query);
        if(cursor != null) {
            try {
                // On an empty result, moveToFirst fails and isAfterLast is already true, so the
                // loop does not run.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    columnName = cursor.getString(nameIndex);
                    originColumnName.add(columnName);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage() );
            } finally {
                SLog.d("", "cursor closed");
                cursor.close();
            }
        }

        return originColumnName;
    }


    /**
     * The result keeps the new table's column order and includes only names that appear in both
     * tables. For example, new (A, B, C) and backup (B, C, D) give "B, C".
     */
    public static String getIntersectedColumnNames(@NonNull final SupportSQLiteDatabase db,
            @NonNull final String newTb, @NonNull final String backupTb) {

        List<String> newColumnName = getColumnNameList(db, newTb);
        List<String> originColumnName = getColumnNameList(db, backupTb);

        List<String> intersectedColumnName = new ArrayList<>();
        for (String column : newColumnName) {
            if (originColumnName.contains(column)) {
                intersectedColumnName.add(column);
            }
        }

        return TextUtils.join(", ", intersectedColumnName);
    }

    public static String getDropQuery(final String tb) {
        return String.format("DROP TABLE IF EXISTS %s", tb);
    }

    public static String getRestoreQuery(final SupportSQLiteDatabase db, final String tb) {
        String intersectionColumnName = getIntersectedColumnNames(db, tb, backup(tb));
        // The same shared list is used on both sides, so the columns line up by name. For example,
        // table T with shared B, C gives "INSERT INTO T(B, C) SELECT B, C FROM T_BAKUP".
        return String.format("INSERT INTO %s(%s) SELECT %s FROM %s", tb, intersectionColumnName , intersectionColumnName, backup(tb));
    }

    public static final String backup(final String tb) {
        // The suffix is used exactly as spelled. The backup tables on disk carry this name, so
        // changing it would break getRestoreQuery and resetColumns for databases already renamed.
        return tb + "_BAKUP";
    }

    /**
     * Matching is exact and case-sensitive. A null column never matches, so the method returns
     * false.
     */
    public static boolean isDuplicatedColumn(@NonNull SupportSQLiteDatabase db, @Nullable String column, @NonNull String tb) {
        List<String> columnNameList = getColumnNameList(db, tb);
        for (String col : columnNameList) {
            if (col.equals(column)) {
                return true;
            }
        }
        return false;
    }

}
