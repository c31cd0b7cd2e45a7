/*
 * Keeps string key/value settings in a content provider table at CONTENT_URI, where each setting
 * is a row with a keyField and a TEXT keyValue. The typed getters and putters in System turn
 * booleans, numbers and string sets into strings and back, and most of them end up in
 * getString/putString or getInt/putInt. Each read runs a query selecting rows by keyField and
 * reads only the first row. Each put first queries for the key, then updates or inserts, then
 * calls notifyChange on the key's own URI from getUriFor. All provider access goes through the
 * resolver of the context returned by FileEncryptionUtils.getEncryptionContext rather than the
 * caller's context.
 */
package com.samsung.android.hostmanager.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.log.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Settings {
    private static final String TAG = Settings.class.getSimpleName();
    /**
     * AUTHORITY is public and not final, but CONTENT_URI is built from it once during class
     * initialisation, so assigning AUTHORITY later does not change CONTENT_URI.
     */
    public static String AUTHORITY = "com.samsung.android.gearrplugin";
    public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");

    /**
     * Schema constants for the settings table; KEY_FIELD and KEY_VALUE are indexes into COLUMNS,
     * so reordering COLUMNS changes which column every accessor reads and writes.
     */
    public interface GearPluginEventQuery {
        public static final String[] COLUMNS = {"keyField", "keyValue"};
        public static final int KEY_FIELD = 0;
        public static final int KEY_VALUE = 1;
        public static final String TABLE = "settings";
        /**
         * The schema declares no key or unique constraint on keyField, so nothing at this level
         * stops two rows from sharing a key. The put methods keep one row per key by querying
         * first and updating when a row already exists.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS settings(" + COLUMNS[0] + " TEXT, " + COLUMNS[1] + " TEXT )";
        public static final String DROP_TABLE = "DROP TABLE IF EXISTS settings";
    }

    /**
     * Static accessors that share the same query-by-key pattern; none of them cache values, so
     * each call goes to the provider.
     */
    public static class System {
        private static final String SEPARATOR = "@@@";

        /**
         * Only used as a notification URI, e.g. key "x" gives .../settings/x. Observers registered
         * on it hear the put methods, while queries still go to CONTENT_URI with a selection.
         */
        public static Uri getUriFor(String key) {
            return Uri.withAppendedPath(Settings.CONTENT_URI, key);
        }

        /**
         * Stored as 1/0 through getInt, with -1 as the "missing" sentinel. Any stored int other
         * than 1 and -1 reads as false, and a stored -1 is indistinguishable from a missing key
         * and yields defaultValue.
         */
        public static boolean getBoolean(Context context, String Key, Boolean defaultValue) {
            int value = getInt(context, Key, -1);
            return value != -1 ? value == 1 : defaultValue;
        }

        /**
         * Writes "1" or "0", so the same key can also be read with getInt.
         */
        public static void putBoolean(Context context, String Key, boolean value) {
            putInt(context, Key, value ? 1 : 0);
        }

        /**
         * Empty strings, missing rows and unparsable text all fall back to defaultValue; a parse
         * failure is only printed, not rethrown.
         */
        public static float getFloat(Context context, String Key, Float defaultValue) {
            String value = getString(context, Key, null);
            if (value != null && !value.isEmpty()) {
                try {
                    return Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return defaultValue;
        }

        /**
         * Float.toString gives e.g. "1.5" for 1.5f; a null value throws NullPointerException
         * before the provider is touched.
         */
        public static void putFloat(Context context, String Key, Float value) {
            putString(context, Key, value.toString());
        }

        /**
         * Same fallback rules as getFloat, parsed with Double.parseDouble.
         */
        public static double getDouble(Context context, String Key, Double defaultValue) {
            String value = getString(context, Key, null);
            if (value != null && !value.isEmpty()) {
                try {
                    return Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return defaultValue;
        }

        public static void putDouble(Context context, String Key, Double value) {
            putString(context, Key, value.toString());
        }


        /**
         * NumberFormatException extends IllegalArgumentException, so a stored non-numeric value
         * such as "abc", or "3000000000" (out of int range), is caught below and defaultValue is
         * returned instead of an exception.
         */
        public static int getInt(Context context, String Key, int defaultValue) {
            if (context == null) {
                Log.d(TAG, "context is null.");
                return defaultValue;
            }
            // The resolver comes from the encryption context, not from the context passed in, so
            // the provider is reached through whatever context that call returns.
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();

            Cursor cursor = null;
            String value = null;
            String[] selectionArgs = new String[]{Key};

            try {
                // A null projection returns all columns; the key is bound as a selection argument,
                // so its text is never parsed as SQL.
                cursor = contentResolver.query(Settings.CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // Only the first matching row is read if duplicates exist.
                    cursor.moveToFirst();
                    value = cursor.getString(cursor
                            .getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

                if (value != null) {
                    return Integer.parseInt(value);
                }
            } catch (IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
            } finally {
                // Runs on the early return too, so the cursor is closed on every path.
                if (cursor != null)
                    cursor.close();
            }
            return defaultValue;
        }

        /**
         * Strict variant: a null context returns -1 instead of throwing, while a missing row, a
         * null stored value, non-numeric text or a resolver error all become
         * SettingNotFoundException. The exceptions thrown inside the try are not
         * IllegalArgumentException, so the outer catch does not intercept them.
         */
        public static int getInt(Context context, String Key)
                throws android.provider.Settings.SettingNotFoundException {
            if (context == null) {
                Log.d(TAG, "context is null.");
                return -1;
            }
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();

            Cursor cursor = null;
            String value = null;
            String[] selectionArgs = new String[]{Key};

            try {
                cursor = contentResolver.query(Settings.CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor
                            .getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

                if (value != null) {
                    try {
                        return Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        throw new android.provider.Settings.SettingNotFoundException("No Setting with " + Key);
                    }
                } else {
                    throw new android.provider.Settings.SettingNotFoundException("No Setting with " + Key);
                }
            } catch (IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
                throw new android.provider.Settings.SettingNotFoundException("Illegal Argument No Setting with " + Key);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        /**
         * Returns false only for a null context; after a write attempt it returns true even if the
         * resolver threw and the exception was caught.
         */
        public static boolean putInt(Context context, String Key, int value) {
            if (context == null) {
                Log.d(TAG, "context is null.");
                return false;
            }
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();

            Cursor cursor = null;
            String[] selectionArgs = new String[]{Key};

            try {
                cursor = contentResolver.query(Settings.CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", selectionArgs, null);
                // An existing row is updated in place so the key stays unique; otherwise a new row
                // carrying both columns is inserted.
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put(
                            GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE],
                            Integer.toString(value));

                    String where = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?";
                    contentResolver.update(Settings.CONTENT_URI, values, where, selectionArgs);
                    // Notifies the per-key URI in both branches, so observers of getUriFor(Key)
                    // are told about updates and first inserts alike.
                    contentResolver.notifyChange(getUriFor(Key), null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD], Key);
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE],
                            Integer.toString(value));

                    contentResolver.insert(Settings.CONTENT_URI, values);
                    contentResolver.notifyChange(getUriFor(Key), null);
                }
            } catch (IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return true;
        }

        /**
         * Mirrors getInt(context, Key, default), using Long.parseLong; unparsable text is caught
         * as IllegalArgumentException and yields defaultValue.
         */
        public static long getLong(Context context, String Key, long defaultValue) {
            if (context == null) {
                Log.d(TAG, "context is null.");
                return defaultValue;
            }
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();
            Cursor cursor = null;
            String value = null;
            String[] selectionArgs = new String[]{Key};

            try {
                cursor = contentResolver.query(Settings.CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor
                            .getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

                if (value != null) {
                    return Long.parseLong(value);
                }

            } catch (IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return defaultValue;
        }

        /**
         * Stores the decimal text, e.g. 42 becomes "42", which getInt can also read. A value such
         * as 3000000000 reads back only through getLong, because getInt falls back to its default.
         */
        public static void putLong(Context context, String Key, long value) {
            if (context == null) {
                Log.d(TAG, "context is null.");
                return;
            }
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();
            Cursor cursor = null;
            String[] selectionArgs = new String[]{Key};
            try {
                cursor = contentResolver.query(Settings.CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put(
                            GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE],
                            Long.toString(value));

                    String where = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?";
                    contentResolver.update(Settings.CONTENT_URI, values, where, selectionArgs);
                    contentResolver.notifyChange(getUriFor(Key), null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD], Key);
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE],
                            Long.toString(value));

                    contentResolver.insert(Settings.CONTENT_URI, values);
                    contentResolver.notifyChange(getUriFor(Key), null);
                }
            } catch (IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        /**
         * A row whose keyValue is null is treated like a missing row and yields defaultValue.
         */
        public static String getString(Context context, String Key, String defaultValue) {
            if (context == null) {
                Log.d(TAG, "context is null.");
                return defaultValue;
            }
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();

            Cursor cursor = null;
            String value = null;
            String[] selectionArgs = new String[]{Key};

            try {
                cursor = contentResolver.query(Settings.CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor
                            .getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

                if (value != null) {
                    return value;
                }
            } catch (IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return defaultValue;
        }

        /**
         * A missing key or an empty stored string yields defaultValue, not an empty set. Because
         * putStringSet stores "" for an empty set, an empty set reads back as defaultValue.
         * Duplicate pieces collapse in the HashSet, and split drops trailing empty pieces.
         */
        public static HashSet<String> getStringSet(Context context, String key, HashSet<String> defaultValue) {
            String value = getString(context, key, null);
            if (value == null || value.isEmpty()) {
                return defaultValue;
            }
            String[] data = value.split(SEPARATOR);
            HashSet<String> entries = new HashSet<String>(data.length);
            entries.addAll(Arrays.asList(data));
            return entries;
        }

        /**
         * The separator goes only between entries, e.g. {"a"} stores "a". The join order follows
         * the set's iteration order, which getStringSet ignores.
         */
        public static void putStringSet(Context context, String key, Set<String> entries) {
            StringBuilder value = new StringBuilder();
            for (String entry: entries) {
                if (value.length() != 0) {
                    value.append(SEPARATOR);
                }
                value.append(entry);
            }
            putString(context, key, value.toString());
        }

        /**
         * Returns null for a null context, a missing row, a null stored value or a caught resolver
         * exception; the shown body contains no throw statement for SettingNotFoundException.
         */
        public static String getString(Context context, String Key)
                throws android.provider.Settings.SettingNotFoundException {
            if (context == null) {
                Log.d(TAG, "context is null.");
                return null;
            }
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();

            Cursor cursor = null;
            String value = null;
            String[] selectionArgs = new String[]{Key};

            try {
                cursor = contentResolver.query(Settings.CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

            } catch (IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return value;
        }

        /**
         * A null value is stored as a null keyValue. getString with a default then returns the
         * default, while hasField still reports true for that key.
         */
        public static void putString(Context context, String Key, String value) {
            if (context == null) {
                Log.d(TAG, "context is null.");
                return;
            }
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();

            Cursor cursor = null;
            String[] selectionArgs = new String[]{Key};

            try {
                cursor = contentResolver.query(Settings.CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", selectionArgs, null);
                // Like putInt, this updates when a row exists and inserts otherwise, keeping one
                // row per key written through these methods.
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE],
                            value);

                    String where = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?";
                    contentResolver.update(Settings.CONTENT_URI, values, where, selectionArgs);
                    contentResolver.notifyChange(getUriFor(Key), null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD], Key);
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], value);

                    contentResolver.insert(Settings.CONTENT_URI, values);
                    contentResolver.notifyChange(getUriFor(Key), null);
                }
            } catch (IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        /**
         * Deletes every row matching the key, so duplicates go too. A null Key does nothing, and
         * unlike the put methods no notifyChange is sent.
         */
        public static void deleteField(Context context, String Key) {
            if (context == null) {
                Log.d(TAG, "deleteField() context is null.");
                return;
            }
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();

            if (Key != null) {
                final String where = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?";
                final String[] args = {
                        Key
                };
                try {
                    final int count = contentResolver.delete(CONTENT_URI, where, args);
                    Log.d(TAG, "deleteField() " + Key + " remove " + count + " row");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "deleteField() " + Key + " run in error");
                }
            }
        }

        /**
         * True when at least one row matches, even if its stored value is null; a null context or
         * a caught resolver exception gives false.
         */
        public static boolean hasField(Context context, String Key) {
            if (context == null) {
                Log.d(TAG, "hasField() context is null.");
                return false;
            }
            ContentResolver contentResolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();
            Cursor cursor = null;
            boolean has = false;
            String [] args = new String[] {Key};
            try {
                cursor = contentResolver.query(CONTENT_URI, null,
                        GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", args, null);
                if (cursor != null && cursor.getCount() > 0) {
                    has = true;
                }
            } catch (IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return has;
        }
    }
}
