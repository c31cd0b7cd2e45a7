/*
 * A read-only ContentProvider over the city database from WeatherCityOpenHelper, answering two
 * URIs: mapinfo and search. query picks the table by the device type reported by DeviceUtil and
 * returns null when the device has no matching data. The write methods change nothing, and getType
 * returns null.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

/**
 * the content provider for weather city
 */
class WeatherCityProvider extends ContentProvider {

    private SQLiteOpenHelper mOpenHelper;

    private static final int MAPINFO = 1;
    private static final int SEARCH = 2;

    /**
     * Maps the mapinfo and search paths of the cities authority to MAPINFO and SEARCH; any other
     * URI matches NO_MATCH.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI("com.sec.android.daemonapp.cities.provider", "mapinfo", MAPINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.cities.provider", "search", SEARCH);
    }

    @Override
    public boolean onCreate() {
        SLog.d("", "onCreate]");

        Context context = getContext();
        // Shares the process-wide helper, so the first provider start may run the asset copy.
        mOpenHelper = WeatherCityOpenHelper.getInstance(context);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String cp = DeviceUtil.getCPType();

        long s = System.currentTimeMillis();
        Cursor cursor = null;
        SQLiteDatabase sqlDB;

        String limit = null;
        int matchType = sUriMatcher.match(uri);

        SLog.d("", "query] uri=" + uri);

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch (matchType) {
            case MAPINFO:
                // On CMA devices, map entries are joined with city rows on AREAID; the LEFT JOIN
                // keeps map rows that have no matching city.
                if (DeviceUtil.isCMA()) {
                    String joinTables = "CMA_MAP_LIST"
                            + " LEFT JOIN " + "CMA_CITY_LIST"
                            + " ON (" + "CMA_MAP_LIST"
                            + "." + "AREAID" + "="
                            + "CMA_CITY_LIST"
                            + "." + "AREAID" + ")";

                    queryBuilder.setTables(joinTables);
                } else if ("JPN".equals(cp)) {
                    queryBuilder.setTables("WJP_CITY_LIST");
                } else {
                    return null;
                }
                break;
            case SEARCH:
                if (DeviceUtil.isCMA()) {
                    queryBuilder.setTables("CMA_CITY_LIST");
                    // CMA search results are capped at 30 rows.
                    limit = "30";
                } else {
                    return null;
                }
                break;
            default:
                break;
        }

        // Gets the database from the shared helper on each query; the cursor is returned open, and
        // the caller must close it.
        sqlDB = mOpenHelper.getReadableDatabase();
        if (sqlDB != null) {
            cursor = queryBuilder.query(sqlDB, projection, selection, selectionArgs, null, null,
                    sortOrder, limit);
        } else {
            SLog.d("", "query] SQLDB is NULL");
        }

        long e = System.currentTimeMillis();
        SLog.d("", "query] time=" + (e - s));
        if (cursor != null) {
            // Registers the URI so that observers of it are told when its content is reported
            // changed.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    /**
     * Writes are not supported: each of these methods returns 0 or null without touching the
     * database.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
