/*
 * Static helpers run reads and writes on a named table through a SQLiteOpenHelper, with one
 * process-wide CursorCacheManager in front of reads. A read is cached under the table name plus a
 * key derived from its query arguments. Each write drops every cached entry for that table, so the
 * next read goes to the database. Writes to the weather info and setting tables also send
 * content-change notifications, both to cache URIs when the L2 cache is on and through
 * WeatherContentQueryHelper. query and update log failures and return null or 0, while insert and
 * delete do not catch exceptions.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.SLog;

class WeatherSQLManager {
    /**
     * One cache for all tables; entries are grouped by table name so that a write can drop a
     * single table's entries.
     */
    private static final CursorCacheManager sCursorCacheManager = CursorCacheManager.getInstance();

    /**
     * Uses no limit and allows the cache, like the other short overloads, which fill in null limit
     * and/or false isNewQuery.
     */
    public static Cursor query(SQLiteOpenHelper openHelper, String tableName, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder) {
        return query(openHelper, tableName, projection, selection, selectionArgs, sortOrder, null, false);
    }

    public static Cursor query(SQLiteOpenHelper openHelper, String tableName, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder,
                               String limit) {
        return query(openHelper, tableName, projection, selection, selectionArgs, sortOrder, limit, false);
    }

    public static Cursor query(SQLiteOpenHelper openHelper, String tableName, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder, boolean isNewQuery) {
        return query(openHelper, tableName, projection, selection, selectionArgs, sortOrder, null, isNewQuery);
    }

    /**
     * isNewQuery true bypasses the cache in both directions: it neither looks up a stored cursor
     * nor stores the new one.
     */
    public static Cursor query(SQLiteOpenHelper openHelper, String tableName, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder,
                               String limit, boolean isNewQuery) {
        // The key covers projection, selection, args, sort order and limit but not the table,
        // which get, put and destroy take separately.
        String cachedParam = sCursorCacheManager.getParamKey(projection, selection, selectionArgs, sortOrder, limit);
        Cursor cursor;
        if (!isNewQuery) {
            cursor = sCursorCacheManager.get(tableName, cachedParam);
            if (null != cursor) {
                // A cache hit returns before the open helper is touched, so no database access
                // happens.
                return cursor;
            }
        }

        try {
            // A null helper or an empty table name falls through to return null.
            if (null == openHelper || TextUtils.isEmpty(tableName)) {
                // Can't find.
            } else {
                SQLiteDatabase readDB = openHelper.getReadableDatabase();
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(tableName);
                if (null != readDB) {
                    // groupBy and having are always null here.
                    cursor = queryBuilder.query(readDB, projection, selection, selectionArgs, null, null, sortOrder, limit);
                    if (!isNewQuery) {
                        // The caller gets whatever put returns rather than the raw query cursor,
                        // so that return value is the one to use.
                        cursor = sCursorCacheManager.put(tableName, cachedParam, cursor);
                    }
                    return cursor;
                }
            }
        } catch (Exception e) {
            // Any exception during open or query is logged and turns into a null result.
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return null;
    }

    // Insert the new row, returning the primary key value of the new row.
    public static long insert(Context context, SQLiteOpenHelper openHelper, String tableName, ContentValues contentValues) {
        // Stays 0 when the helper, table or values are missing; SQLiteDatabase.insert itself
        // returns -1 on a failed insert.
        long result = 0;
        if (null == openHelper || TextUtils.isEmpty(tableName) || null == contentValues) {
            // Can't find.
        } else {
            SQLiteDatabase writeDB = openHelper.getWritableDatabase();
            if (null != writeDB) {
                result = writeDB.insert(tableName, null, contentValues);
                // The cache is dropped even if insert returned -1.
                sCursorCacheManager.destroy(tableName);

                // Uses an exact name match, whereas update matches any table name that contains
                // TABLE_WEATHER_INFO.
                if ("TABLE_WEATHER_INFO".equals(tableName)) {
                    if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                        context.getContentResolver().notifyChange(WeatherDBUriInfo.WEATHER_CACHE_INFO_URI, null);
                    }
                    WeatherContentQueryHelper.notifyWeatherInfoChanged(context, WeatherDataServiceConstant.TYPE.ADD.ordinal());
                }
            }
        }

        return result;
    }

    // Delete the row, returning the number of rows affected if a whereClause is passed in, 0 otherwise
    public static int delete(Context context, SQLiteOpenHelper openHelper, String tableName, String whereClause, String[] whereArgs) {

        int result = 0;
        if (null == openHelper || TextUtils.isEmpty(tableName)) {
            // Can't find.
        } else {
            SQLiteDatabase writeDB = openHelper.getWritableDatabase();
            if (null != writeDB) {
                // A null whereClause deletes every row in the table.
                result = writeDB.delete(tableName, whereClause, whereArgs);
                // The table's cached cursors are dropped right after the delete, so later reads
                // see the removed rows gone.
                sCursorCacheManager.destroy(tableName);

                if ("TABLE_WEATHER_INFO".equals(tableName)) {
                    if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                        context.getContentResolver().notifyChange(WeatherDBUriInfo.WEATHER_CACHE_INFO_URI, null);
                    }
                    WeatherContentQueryHelper.notifyWeatherInfoChanged(context, WeatherDataServiceConstant.TYPE.REMOVE.ordinal());
                }
            }
        }

        return result;
    }

    // Update the row, returning the number of rows affected; 0 if anything fails
    public static int update(Context context, SQLiteOpenHelper openHelper, String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        int result = 0;
        if (null == openHelper || TextUtils.isEmpty(tableName)) {
            // Can't find.
        } else {
            SQLiteDatabase writeDB = openHelper.getWritableDatabase();
            if (null != writeDB) {
                try {
                    Uri settingUri = null;
                    // Computed before the write, so the SettingInfo it reads still reflects the
                    // values from before this update.
                    if(tableName.contains("TABLE_SETTING_INFO")) {
                        settingUri = getSettingChangeNotifyUri(context, contentValues);
                    }
                    int updatedRows = writeDB.update(tableName, contentValues, whereClause, whereArgs);
                    // The cache is dropped before any notification goes out, so listeners that
                    // query again get fresh rows.
                    sCursorCacheManager.destroy(tableName);

                    if (tableName.contains("TABLE_SETTING_INFO")) {
                        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                            context.getContentResolver().notifyChange(WeatherDBUriInfo.WEATHER_CACHE_SETTING_URI, null);
                        }
                    }

                    if (tableName.contains("TABLE_WEATHER_INFO")) {
                        if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                            context.getContentResolver().notifyChange(WeatherDBUriInfo.WEATHER_CACHE_INFO_URI, null);
                        }
                    }

                    // A null URI means the helper found nothing to announce, and no setting
                    // notification is sent.
                    if(null != settingUri) {
                        WeatherContentQueryHelper.notifySettingInfoChanged(context, settingUri);
                    }

                    result = updatedRows;
                } catch (SQLiteReadOnlyDatabaseException ex) {
                    SLog.w("", "weather db maybe removed by user! skip this request!");
                    ex.printStackTrace();
                } catch (Exception ex) {
                    SLog.w("", "the error is occurred in weather db!");
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Reads the current settings through the WeatherContentQuery singleton and passes them,
     * together with the pending values, to WeatherContentQueryHelper, which picks the URI to
     * notify or returns null.
     */
    private static Uri getSettingChangeNotifyUri(Context context, ContentValues cv) {
        IWeatherContentQuery contentQuery = WeatherContentQuery.getInstance(context);
        SettingInfo settingInfo = contentQuery.getSettingInfo();
        return WeatherContentQueryHelper.getSettingChangeNotifyUri(settingInfo, cv);
    }
}
