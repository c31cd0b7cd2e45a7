/*
 * Returns city suggestions for a search key from the CMA_CITY_LIST table of a single shared
 * database helper, and only when DeviceUtil.isCMA() is true. A key made only of ASCII letters,
 * digits, apostrophes, periods, commas, spaces or hyphens is matched against NAMEEN, and both its
 * Chinese and English columns are read into each SearchInfo. Any other key is matched against
 * NAMECN and only the Chinese columns are read. Results are sorted by the matched column and
 * capped at 30 rows.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

public class WeatherCityQuery {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile WeatherCityQuery instance = null;
    /**
     * Reassigned on every getAutoComplete call and shared by all callers of the singleton.
     */
    private SQLiteDatabase mSqlDB = null;
    private SQLiteOpenHelper mOpenHelper = null;

    private WeatherCityQuery(Context context) {
        SLog.d("", "WeatherCityQueryManager] create");
        mOpenHelper = WeatherCityOpenHelper.getInstance(context);
    }

    public static WeatherCityQuery getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherCityQuery.class) {
                if (instance == null) {
                    // Only the first caller's context reaches the helper, and later contexts are
                    // ignored.
                    instance = new WeatherCityQuery(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the device is not CMA, an empty list when nothing matches; where must be
     * non-null or the regex check throws.
     */
    public List<SearchInfo> getAutoComplete(String where) {
        SLog.d("", "getAutoComplete] key=" + where);
        List<SearchInfo> result = null;
        if (DeviceUtil.isCMA()) {
            mSqlDB = mOpenHelper.getReadableDatabase();

            // anything beyond plain latin characters is searched by the Chinese name
            boolean check = ((where.matches("^[a-zA-Z0-9'., -]+$")) ? false : true);

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("CMA_CITY_LIST");

            String[] projection = null;
            String selection = null;
            // Wrapping the key in % makes LIKE find it anywhere in the name ("bei" becomes
            // "%bei%"). It is bound as an argument rather than pasted into the SQL.
            String[] selectionArgs = new String[]{"%" + where + "%"};
            String orderby = null;
            if (check) {
                projection = new String[]{
                        "AREAID",
                        "NAMECN",
                        "PROVCN",
                        "COUNTRYCN"
                };
                selection = "NAMECN LIKE ?";
                orderby = "NAMECN";
            } else {
                projection = new String[]{
                        "AREAID",
                        "NAMECN",
                        "NAMEEN",
                        "PROVCN",
                        "PROVEN",
                        "COUNTRYCN",
                        "COUNTRYEN"
                };
                selection = "NAMEEN LIKE ?";
                orderby = "NAMEEN";
            }
            SLog.d("", "getAutoComplete] where=" + selection);

            result = new ArrayList<SearchInfo>();
            // The "30" is the LIMIT clause, and no grouping or having is applied.
            Cursor cursor = builder.query(mSqlDB, projection, selection, selectionArgs, null, null, orderby, "30", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    SearchInfo info = new SearchInfo();

                    info.setKey(cursor.getString(cursor.getColumnIndex("AREAID")));
                    // Both the key and the location carry the same AREAID value.
                    info.setLocation(cursor.getString(cursor.getColumnIndex("AREAID")));

                    info.setName(cursor.getString(cursor.getColumnIndex("NAMECN")));
                    info.setState(cursor.getString(cursor.getColumnIndex("PROVCN")));
                    info.setCountry(cursor.getString(cursor.getColumnIndex("COUNTRYCN")));

                    // The English columns are in the projection only when check is false, so
                    // reading them in the other branch would look up a missing column.
                    if (!check) {
                        info.setNameEng(cursor.getString(cursor.getColumnIndex("NAMEEN")));
                        info.setStateEng(cursor.getString(cursor.getColumnIndex("PROVEN")));
                        info.setCountryEng(cursor.getString(cursor.getColumnIndex("COUNTRYEN")));
                    }
                    result.add(info);
                    cursor.moveToNext();
                }

                cursor.close();
                SLog.d("", "getAutoComplete] result size=" + result.size());
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                SLog.d("", "getAutoComplete] result is empty");
            }
        }
        // Null means the device is not CMA, and an empty list means no rows matched.
        return result;
    }

}
