/*
 * Static data access for TABLE_PREFERENCE through the WeatherContentOpenHelper singleton, with
 * each row identified by its name and key pair. Reads build StringData objects from the four
 * preference columns, and writes fill ContentValues with the same column names. There is no cursor
 * cache here, so every call hits the database. Failures are logged and give an empty list, null or
 * 0, except in insertData, which lets exceptions reach its caller.
 */
package com.samsung.android.weather.common.weatherdb.dbpreference;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherContentOpenHelper;

import java.util.ArrayList;
import java.util.List;

class StringDataDao {
    /**
     * Returns rows for every preference name; the list is empty when the helper is missing or the
     * query fails.
     */
    static List<StringData> getDataList(Context context) {
        SQLiteOpenHelper openHelper = WeatherContentOpenHelper.getInstance(context);
        List<StringData> dataList = new ArrayList<StringData>();

        try {
            if (null == openHelper) {
                // Can't find.
            } else {
                SQLiteDatabase readDB = openHelper.getReadableDatabase();
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("TABLE_PREFERENCE");
                if (null != readDB) {
                    // No projection, filter or order, so rows come back in whatever order SQLite
                    // yields them.
                    Cursor cursor = queryBuilder.query(readDB, null, null, null, null, null, null, null);

                    if (null != cursor) {
                        try {
                            while (cursor.moveToNext()) {
                                StringData data = new StringData(
                                        cursor.getString(cursor.getColumnIndex("COL_PREFERENCE_UID")),
                                        cursor.getString(cursor.getColumnIndex("COL_PREFERENCE_DATA_NAME")),
                                        cursor.getString(cursor.getColumnIndex("COL_PREFERENCE_DATA_KEY")),
                                        cursor.getString(cursor.getColumnIndex("COL_PREFERENCE_DATA")));
                                dataList.add(data);
                            }
                        } catch (Exception e) {
                            // A failure on one row ends the loop, but rows already added stay in
                            // the returned list.
                            SLog.e("", "" + e.getLocalizedMessage());
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return dataList;
    }

    static StringData getData(Context context, String name, String key) {
        SQLiteOpenHelper openHelper = WeatherContentOpenHelper.getInstance(context);
        StringData data = null;

        try {
            if (null == openHelper) {
                // Can't find.
            } else {
                SQLiteDatabase readDB = openHelper.getReadableDatabase();
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("TABLE_PREFERENCE");
                if (null != readDB) {
                    String whereClause = "COL_PREFERENCE_DATA_KEY=? AND COL_PREFERENCE_DATA_NAME=?";
                    // String.valueOf turns a null key or name into the text "null", so it matches
                    // rows stored with that literal text instead of failing.
                    String[] whereArgs = new String[]{String.valueOf(key), String.valueOf(name)};

                    Cursor cursor = queryBuilder.query(
                            readDB,
                            null,
                            whereClause,
                            whereArgs,
                            null,
                            null,
                            null,
                            null);
                    if (null != cursor) {
                        try {
                            // The result of moveToFirst is ignored: with no matching row,
                            // getString throws, the catch logs it, and null is returned. With
                            // several matches only the first is used.
                            cursor.moveToFirst();

                            data = new StringData(
                                    cursor.getString(cursor.getColumnIndex("COL_PREFERENCE_UID")),
                                    cursor.getString(cursor.getColumnIndex("COL_PREFERENCE_DATA_NAME")),
                                    cursor.getString(cursor.getColumnIndex("COL_PREFERENCE_DATA_KEY")),
                                    cursor.getString(cursor.getColumnIndex("COL_PREFERENCE_DATA")));
                        } catch (Exception e) {
                            SLog.e("", "" + e.getLocalizedMessage());
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return data;
    }

    /**
     * Adds a row without checking for an existing name and key pair; DBPreference looks one up
     * first, which keeps the pair unique.
     */
    static void insertData(Context context, StringData data) {
        SQLiteOpenHelper openHelper = WeatherContentOpenHelper.getInstance(context);

        if (null == openHelper) {
            // Can't find.
        } else {
            SQLiteDatabase writeDB = openHelper.getWritableDatabase();
            if (null != writeDB) {
                ContentValues values = new ContentValues();

                values.put("COL_PREFERENCE_UID", data.getUid());
                values.put("COL_PREFERENCE_DATA_NAME", data.getName());
                values.put("COL_PREFERENCE_DATA_KEY", data.getKey());
                values.put("COL_PREFERENCE_DATA", data.getData());

                // The row id or -1 from insert is discarded, so callers cannot tell whether the
                // insert succeeded.
                writeDB.insert("TABLE_PREFERENCE", null, values);
            }
        }
    }

    /**
     * Changes every row matching the name and key and returns how many changed, so 0 means no such
     * row existed or the write failed.
     */
    static int updateData(Context context, String name, String key, String value) {
        int result = 0;
        SQLiteOpenHelper openHelper = WeatherContentOpenHelper.getInstance(context);

        try {
            if (null == openHelper) {
                // Can't find.
            } else {
                SQLiteDatabase writeDB = openHelper.getWritableDatabase();
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("TABLE_PREFERENCE");
                if (null != writeDB) {
                    String whereClause = "COL_PREFERENCE_DATA_KEY=? AND COL_PREFERENCE_DATA_NAME=?";
                    String[] whereArgs = new String[]{String.valueOf(key), String.valueOf(name)};

                    ContentValues values = new ContentValues();

                    values.put("COL_PREFERENCE_DATA_NAME", name);
                    values.put("COL_PREFERENCE_DATA_KEY", key);
                    values.put("COL_PREFERENCE_DATA", value);

                    result = writeDB.update(
                            "TABLE_PREFERENCE",
                            values,
                            whereClause,
                            whereArgs);
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Removes all rows for the name and key pair and returns the count; 0 also covers a missing
     * helper or a logged exception.
     */
    static int deleteDataByDataKey(Context context, String name, String key) {
        int result = 0;
        SQLiteOpenHelper openHelper = WeatherContentOpenHelper.getInstance(context);

        try {
            if (null == openHelper) {
                // Can't find.
            } else {
                SQLiteDatabase writeDB = openHelper.getWritableDatabase();
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("TABLE_PREFERENCE");
                if (null != writeDB) {
                    String whereClause = "COL_PREFERENCE_DATA_KEY=? AND COL_PREFERENCE_DATA_NAME=?";
                    String[] whereArgs = new String[]{String.valueOf(key), String.valueOf(name)};
                    result = writeDB.delete("TABLE_PREFERENCE", whereClause, whereArgs);
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return result;
    }
}
