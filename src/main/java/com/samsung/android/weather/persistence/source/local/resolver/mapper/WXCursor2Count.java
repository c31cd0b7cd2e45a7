/*
 * Counts or checks rows of the weather info table through a ContentResolver, projecting only the
 * weather key column. Each method closes its cursor with try-with-resources and treats a null or
 * empty cursor as zero rows.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXCursor2Count {

    public static int getCount(final ContentResolver resolver) {
        final Uri uri = WXContentUri.getWeatherInfoUri();
        String[] projection = {"COL_WEATHER_KEY"};
        // This four-argument query takes a Bundle and a CancellationSignal; passing null for both
        // applies no filter, so every row counts.
        try (final Cursor cursor = resolver.query(uri, projection, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getCount();
                }
            }
        }
        return 0;
    }

    public static int getCount(final ContentResolver resolver, final String excludeKey) {
        final Uri uri = WXContentUri.getWeatherInfoUri();
        String[] projection = {"COL_WEATHER_KEY"};
        String selection = "COL_WEATHER_KEY!=?";
        // String.valueOf turns a null key into the text "null", so the rows excluded are those
        // whose key equals that text.
        String[] selectionArgs = {String.valueOf(excludeKey)};
        try (final Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getCount();
                }
            }
        }
        return 0;
    }

    public static boolean isExist(final ContentResolver resolver, final String key) {
        final Uri uri = WXContentUri.getWeatherInfoUri();
        String[] projection = {"COL_WEATHER_KEY"};
        String selection = "COL_WEATHER_KEY=?";
        String[] selectionArgs = {String.valueOf(key)};
        try (final Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // moveToFirst has already proved that one row exists, so this is always true
                    // here; false comes only from the return below.
                    return cursor.getCount() > 0;
                }
            }
        }
        return false;
    }
}
