/*
 * Provides a string key/value settings store on the BaseContentProvider authority's Settings path,
 * with static helpers in Helper that read and write one key at a time. Each helper queries for
 * rows whose keyField equals the key and reads or writes keyValue, whose column names come from
 * the private GearPluginEventQuery index pair. Integers are kept as decimal strings: putInt writes
 * Integer.toString(value) and getInt parses it back. Reads come in two forms: one falls back to a
 * caller default, and the other throws Settings.SettingNotFoundException on failure. Writes check
 * whether the key exists and then either update or insert.
 */
package com.samsung.android.uhm.framework.appregistry;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

public class SettingsDBProvider {
    private final static String TAG = SettingsDBProvider.class.getSimpleName();

    private static final String AUTHORITY="com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
    /**
     * Every helper uses this URI; getUriFor appends a further path segment to it.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Settings");

    public static class Helper {
        /**
         * Returns defaultValue when the key is missing, when its stored value is not a decimal
         * int, or when the query throws. For example, stored "42" gives 42, while stored "abc" or
         * no row gives defaultValue.
         */
        public static int getInt(ContentResolver resolver, String key,
                int defaultValue) {
            String[] selectionArgs = { key };
            Cursor cursor = null;
            String value = null;

            try {
                cursor = resolver.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                        + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor
                            .getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    android.util.Log.w(TAG, "Field Entry not present in the DB !!");
                }
                // A missing row leaves value null, and parseInt(null) throws
                // NumberFormatException; the catch below swallows it, so defaultValue comes back
                // unchanged.
                defaultValue = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
                android.util.Log.w(TAG, "Exception occurs, can't execute requested query");
            }
            if (cursor != null)
                cursor.close();

            return defaultValue;
        }

        /**
         * Unlike the overload with a default, any failure here (missing key, unparsable value, or
         * a query exception) becomes SettingNotFoundException. Only the first matching row is
         * read.
         */
        public static int getInt(ContentResolver resolver, String key)
                throws Settings.SettingNotFoundException {
            String[] selectionArgs = { key };
            Cursor cursor = null;
            String value = null;
            try {
                cursor = resolver.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                        + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor
                            .getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    android.util.Log.w(TAG, "Field Entry not present in the DB !!");
                }
                if (cursor != null)
                    cursor.close();
                // For a missing key value is null, so parseInt throws and control goes to the
                // catch, which turns it into SettingNotFoundException.
                return Integer.parseInt(value);
            } catch (Exception e) {
                android.util.Log.w(TAG, "Exception occurs, can't execute requested query");
                e.printStackTrace();
                if (cursor != null)
                    cursor.close();
                // The original exception is only printed; the thrown exception carries just the
                // key.
                throw new Settings.SettingNotFoundException("No Setting with " + key);
            }
        }

        /**
         * Writes value as a decimal string. If any row already has this key, every such row is
         * updated; otherwise a new keyField/keyValue row is inserted. Exceptions are printed and
         * swallowed, so the caller gets no sign of failure.
         */
        public static void putInt(ContentResolver resolver, String key,
                int value) {
            String[] selectionArgs = { key };
            Cursor cursor = null;
            try {
                cursor = resolver.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                        + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], Integer.toString(value));
                    String where = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?";
                    resolver.update(CONTENT_URI, cv, where, selectionArgs);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD], key);
                    cv.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], Integer.toString(value));
                    resolver.insert(CONTENT_URI, cv);
                }
            } catch (Exception e) {
                android.util.Log.w(TAG, "Exception occurs, can't execute requested query");
                e.printStackTrace();
            }
            if (cursor != null)
                cursor.close();
        }

        /**
         * Returns the stored string, or defaultValue when the key is missing, its stored value is
         * null, or the query throws.
         */
        public static String getString(ContentResolver resolver, String key,
                String defaultValue) {
            String[] selectionArgs = { key };
            Cursor cursor = null;
            String value = null;

            try {
                cursor = resolver.query(CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor
                            .getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    android.util.Log.w(TAG, "Field Entry not present in the DB !!");
                }
                defaultValue = (value == null) ? defaultValue : value;
            } catch (Exception e) {
                e.printStackTrace();
                android.util.Log.w(TAG, "Exception occurs, can't execute requested query");
            }
            if (cursor != null)
                cursor.close();

            return defaultValue;
        }

        /**
         * A missing key returns null rather than throwing; SettingNotFoundException is raised only
         * when the query or a cursor call throws.
         */
        public static String getString(ContentResolver resolver, String key)
                throws Settings.SettingNotFoundException {
            String[] selectionArgs = { key };
            Cursor cursor = null;
            String value = null;
            try {
                cursor = resolver.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                        + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor
                            .getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    android.util.Log.w(TAG, "Field Entry not present in the DB !!");
                }
                if (cursor != null)
                    cursor.close();
                return value;
            } catch (Exception e) {
                android.util.Log.w(TAG, "Exception occurs, can't execute requested query");
                e.printStackTrace();
                if (cursor != null)
                    cursor.close();
                throw new Settings.SettingNotFoundException("No Setting with " + key);
            }
        }

        /**
         * Works the same way as putInt with the string stored as-is, so a null value is written as
         * a null keyValue.
         */
        public static void putString(ContentResolver resolver, String key,
                String value) {
            String[] selectionArgs = { key };
            Cursor cursor = null;
            try {
                cursor = resolver.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD]
                        + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], value);
                    String where = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?";
                    resolver.update(CONTENT_URI, cv, where, selectionArgs);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD], key);
                    cv.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], value);
                    resolver.insert(CONTENT_URI, cv);
                }
            } catch (Exception e) {
                android.util.Log.w(TAG, "Exception occurs, can't execute requested query");
                e.printStackTrace();
            }
            if (cursor != null)
                cursor.close();
        }

        public static Uri getUriFor(String name) {
            return Uri.withAppendedPath(CONTENT_URI, name);
        }
    }

    /**
     * KEY_FIELD and KEY_VALUE index into COLUMNS, so keyField is the lookup column and keyValue
     * holds the stored string.
     */
    private interface GearPluginEventQuery {
        String[] COLUMNS = {
                "keyField", "keyValue"
        };
        int KEY_FIELD = 0;
        int KEY_VALUE = 1;
    }
}
