/*
 * Each setting is stored as text in a content provider reached through PluginPackageInfo, and rows
 * are matched on the key column. Provider failures are logged as warnings instead of thrown, and
 * writes notify observers of a URI built for each key.
 */
package com.samsung.android.fotaprovider.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.fotaprovider.definition.PluginPackageInfo;
import com.samsung.android.fotaprovider.log.Log;

/**
 * Integer settings kept in the plugin's settings provider (key/value rows), read and written like
 * android.provider.Settings.System.
 */
public final class Settings {
    private static final String KEY_FIELD = "keyField";
    private static final String KEY_VALUE = "keyValue";

    private Settings() {
    }

    public static final class System {
        private System() {
        }

        private static Uri getContentUri() {
            return PluginPackageInfo.get().getContentUriForPluginSettings();
        }

        public static int getInt(ContentResolver contentResolver, String key, int defaultValue) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(getContentUri(), null, KEY_FIELD + "=?", new String[]{key}, null);
                // Only the first matching row is read; with no row or a null value the default is
                // returned.
                if (cursor != null && cursor.moveToFirst()) {
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VALUE));
                    if (value != null) {
                        return Integer.parseInt(value);
                    }
                }
            } catch (IllegalArgumentException | SecurityException e) {
                Log.W(e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return defaultValue;
        }

        public static boolean putInt(ContentResolver contentResolver, String key, int value) {
            ContentValues values = new ContentValues();
            values.put(KEY_VALUE, Integer.toString(value));
            try {
                // Update comes first. When no row has the key (0 rows changed), the key is added
                // to the same values and a row is inserted, so an existing key is overwritten
                // rather than added again.
                if (contentResolver.update(getContentUri(), values, KEY_FIELD + "=?", new String[]{key}) <= 0) {
                    values.put(KEY_FIELD, key);
                    contentResolver.insert(getContentUri(), values);
                }
                // Observers of the content URI with the key appended hear of the change. True is
                // returned once these calls end without the caught exceptions.
                contentResolver.notifyChange(Uri.withAppendedPath(getContentUri(), key), null);
                return true;
            } catch (IllegalArgumentException | SecurityException e) {
                Log.W(e.toString());
            }
            return false;
        }
    }
}
