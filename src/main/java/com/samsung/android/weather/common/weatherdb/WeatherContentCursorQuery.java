/*
 * Routes content URIs under one authority to tables of the weather content database, sending
 * query, insert, delete and update through WeatherSQLManager and running bulkInsert directly on
 * SQLite. A static UriMatcher turns each path into an int code, and each method maps codes to
 * table names with its own chain. Because of this, the accepted URIs differ per operation:
 * screeninfo can be queried and updated but not inserted or deleted, and checkcptype reads from
 * and inserts into the settings table. One instance holds the application context and open helper
 * for every call.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class WeatherContentCursorQuery {
    /**
     * Paths are registered without wildcards, so only exact paths match, and anything else yields
     * NO_MATCH.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int SETTINGS = 1;
    private static final int WEATHERINFO = 2;
    private static final int HOURLYINFO = 3;
    private static final int DAILYINFO = 4;
    private static final int LIFEINDEXINFO = 5;
    private static final int REFRESHWEATHERINFO = 6;
    private static final int CHECKCPTYPE = 7;
    private static final int SCREENINFO = 8;

    static {
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider", "settings", SETTINGS);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider", "weatherinfo", WEATHERINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider", "weatherinfo_hour", HOURLYINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider", "weatherinfo_daily", DAILYINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider", "weatherinfo_life", LIFEINDEXINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider", "refresh_weatherinfo", REFRESHWEATHERINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider", "checkcptype", CHECKCPTYPE);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider", "screeninfo", SCREENINFO);
    }

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile WeatherContentCursorQuery instance = null;
    private SQLiteOpenHelper mOpenHelper = null;
    private Context mAppContext = null;

    private WeatherContentCursorQuery(Context context) {
        // Keeps the application context, so the singleton does not hold on to a shorter-lived
        // caller context.
        mAppContext = context.getApplicationContext();
        mOpenHelper = WeatherContentOpenHelper.getInstance(context);
    }

    public static WeatherContentCursorQuery getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherContentCursorQuery.class) {
                if (instance == null) {
                    instance = new WeatherContentCursorQuery(context);
                }
            }
        }
        return instance;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;
        String table = null;
        // For NO_MATCH or refresh_weatherinfo, table stays null and is still passed to
        // WeatherSQLManager.query.
        int uriType = sUriMatcher.match(uri);
        if (uriType == SETTINGS || uriType == CHECKCPTYPE) {
            table = "TABLE_SETTING_INFO";
        } else if (uriType == WEATHERINFO) {
            table = "TABLE_WEATHER_INFO";
        } else if (uriType == HOURLYINFO) {
            table = "TABLE_HOURLY_INFO";
        } else if (uriType == DAILYINFO) {
            table = "TABLE_DAILY_INFO";
        } else if (uriType == LIFEINDEXINFO) {
            table = "TABLE_LIFE_INDEX_INFO";
        } else if (uriType == SCREENINFO) {
            table = "TABLE_SCREEN_INFO";
        }

        cursor = WeatherSQLManager.query(mOpenHelper, table, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            // Ties the cursor to the requested URI, so observers are told when a change
            // notification is sent for it.
            cursor.setNotificationUri(mAppContext.getContentResolver(), uri);
            // Cursor.setExtras exists only from API 23. A checkcptype query returns the settings
            // rows and adds the current CP type in the "CPTYPE" extra.
            if (Build.VERSION.SDK_INT >= 23 && uriType == CHECKCPTYPE) {
                Bundle bundle = new Bundle();
                bundle.putString("CPTYPE", DeviceUtil.getCPType());
                cursor.setExtras(bundle);
            }
        }

        return cursor;
    }

    public Uri insert(Uri uri, ContentValues values) {
        long id = 0;
        Uri result = null;
        int uriType = sUriMatcher.match(uri);

        // A deprecated URI returns null before any values are copied or the database is opened.
        if (uriType == REFRESHWEATHERINFO) {
            SLog.e("", "refresh_weatherinfo uri is deprecated..");
            return result;
        }

        // Copies the caller's values so the caller's object is left alone, and a null argument
        // becomes an empty row.
        ContentValues cv = ((values != null) ? new ContentValues(values) : new ContentValues());

        String table = null;
        if (uriType == SETTINGS || uriType == CHECKCPTYPE) {
            table = "TABLE_SETTING_INFO";
        } else if (uriType == WEATHERINFO) {
            table = "TABLE_WEATHER_INFO";
        } else if (uriType == HOURLYINFO) {
            table = "TABLE_HOURLY_INFO";
        } else if (uriType == DAILYINFO) {
            table = "TABLE_DAILY_INFO";
        } else if (uriType == LIFEINDEXINFO) {
            table = "TABLE_LIFE_INDEX_INFO";
        } else {
            // screeninfo and unmatched URIs return null without touching the database.
            return result;
        }

        id = WeatherSQLManager.insert(mAppContext, mOpenHelper, table, cv);
        // Only a positive id counts as success, and it is appended to the request URI, so row 5 on
        // weatherinfo yields ".../weatherinfo/5".
        if (id > 0) {
            result = ContentUris.withAppendedId(uri, id);
        } else {
            SLog.d("", "insert] fail to insert " + uriType + ", " + id);
        }
        return result;
    }

    public int bulkInsert(Uri uri, ContentValues[] values) {
        int uriType = sUriMatcher.match(uri);
        int rowsAffected = 0;

        // Only weatherinfo is handled, and every other URI returns 0. Despite the method's name,
        // each entry only updates the existing row with the same COL_WEATHER_KEY and never inserts
        // a new one.
        if (uriType == WEATHERINFO) {
            SQLiteDatabase sqlDB = mOpenHelper.getWritableDatabase();
            // All updates commit together. If anything throws before setTransactionSuccessful,
            // endTransaction rolls back every update in the batch.
            sqlDB.beginTransaction();
            try {
                for (int i = 0; i < values.length; i++) {
                    final String whereQuery = "COL_WEATHER_KEY=?";
                    final String[] whereArgs = new String[]{String.valueOf(values[i].getAsString("COL_WEATHER_KEY"))};
                    // Counts entries that changed at least one row. For example, three entries
                    // whose keys match two existing rows return 2.
                    if (sqlDB.update("TABLE_WEATHER_INFO", values[i], whereQuery, whereArgs) > 0) {
                        ++rowsAffected;
                    }
                }
                sqlDB.setTransactionSuccessful();
            } finally {
                sqlDB.endTransaction();
            }
        } else if (uriType == REFRESHWEATHERINFO) {
            SLog.e("", "refresh_weatherinfo uri is deprecated..");
        }

        return rowsAffected;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = null;
        int uriType = sUriMatcher.match(uri);
        // checkcptype and screeninfo are not mapped for delete, so table stays null for them.
        if (uriType == SETTINGS) {
            table = "TABLE_SETTING_INFO";
        } else if (uriType == WEATHERINFO) {
            table = "TABLE_WEATHER_INFO";
        } else if (uriType == HOURLYINFO) {
            table = "TABLE_HOURLY_INFO";
        } else if (uriType == DAILYINFO) {
            table = "TABLE_DAILY_INFO";
        } else if (uriType == LIFEINDEXINFO) {
            table = "TABLE_LIFE_INDEX_INFO";
        }
        int rowsDeleted = WeatherSQLManager.delete(mAppContext, mOpenHelper, table, selection, selectionArgs);
        return rowsDeleted;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsAffected = 0;
        String table = null;
        int uriType = sUriMatcher.match(uri);
        // Unlike query, update rejects checkcptype and unmatched URIs with 0 before reaching the
        // database.
        if (uriType == SETTINGS) {
            table = "TABLE_SETTING_INFO";
        } else if (uriType == WEATHERINFO) {
            table = "TABLE_WEATHER_INFO";
        } else if (uriType == HOURLYINFO) {
            table = "TABLE_HOURLY_INFO";
        } else if (uriType == DAILYINFO) {
            table = "TABLE_DAILY_INFO";
        } else if (uriType == LIFEINDEXINFO) {
            table = "TABLE_LIFE_INDEX_INFO";
        } else if (uriType == SCREENINFO) {
            table = "TABLE_SCREEN_INFO";
        } else if (uriType == REFRESHWEATHERINFO) {
            SLog.e("", "refresh_weatherinfo uri is deprecated..");
            return rowsAffected;
        } else {
            SLog.d("", "update] " + uri + " is Not Support");
            return rowsAffected;
        }
        rowsAffected = WeatherSQLManager.update(mAppContext, mOpenHelper, table, values, selection, selectionArgs);

        return rowsAffected;
    }
}
