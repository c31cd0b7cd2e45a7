/*
 * Typed reads of one column from a cursor's current row. When the cursor is null or has no column
 * with that name, each getter returns its default (an empty string, 0, 0L or 0.0f) instead of
 * throwing.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.database.Cursor;

public class WXCursorUtil {


    public static String getString(Cursor cursor, String column) {
        String value = "";
        if (cursor != null && cursor.getColumnIndex(column) > -1) {
            value = cursor.getString(cursor.getColumnIndex(column));
        }
        return value;
    }

    /**
     * The numeric getters box a primitive local, so they never return null.
     */
    public static Integer getInt(Cursor cursor, String column) {
        int value = 0;
        if (cursor != null && cursor.getColumnIndex(column) > -1) {
            value = cursor.getInt(cursor.getColumnIndex(column));
        }
        return value;
    }

    public static Long getLong(Cursor cursor, String column) {
        long value = 0;
        if (cursor != null && cursor.getColumnIndex(column) > -1) {
            value = cursor.getLong(cursor.getColumnIndex(column));
        }
        return value;
    }

    public static Float getFloat(Cursor cursor, String column) {
        float value = 0;
        if (cursor != null && cursor.getColumnIndex(column) > -1) {
            value = cursor.getFloat(cursor.getColumnIndex(column));
        }
        return value;
    }
}
