/*
 * Keeps typed settings as text key/value rows behind a content provider and reads them back with
 * type conversion. Every read queries CONTENT_URI with a keyField=? selection and takes the
 * keyValue of the first matching row. Every write first queries the same way, then inserts a new
 * row or updates the existing ones, and finally notifies observers of a per-field URI. Integer and
 * long values are stored as decimal strings. Booleans go through the int path, while floats,
 * doubles and string sets go through the string path, so each typed pair must share one storage
 * path to read back correctly.
 */
package com.samsung.android.hostmanager.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.hostmanager.log.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CredentialSettings {
    private static final String TAG = CredentialSettings.class.getSimpleName();
    /**
     * Public and not final, but CONTENT_URI is built from it once, when the class is initialized,
     * so reassigning it later does not change the URI used by the accessors.
     */
    public static String AUTHORITY = "com.samsung.android.gearrplugin.credential";
    public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");

    public static class System {
        /**
         * Joins the entries of a string set into one stored value. String.split treats it as a
         * regex, which matches literally because '@' is not special. An entry that itself contains
         * this text comes back split into several entries.
         */
        private static final String SEPARATOR = "@@@";

        /**
         * Reads through getInt with -1 as the "missing" marker. Only a stored 1 yields true; 0, 5
         * or any other stored number yields false. A missing, unparsable or stored -1 value
         * returns defaultValue, which must be non-null or unboxing throws.
         */
        public static boolean getBoolean(Context context, String field, Boolean defaultValue) {
            int intValue = getInt(context, field, -1);
            return intValue != -1 ? intValue == 1 : defaultValue.booleanValue();
        }

        /**
         * Stored as "1" or "0" through putInt, which is the form getBoolean expects.
         */
        public static void putBoolean(Context context, String field, boolean value) {
            putInt(context, field, value ? 1 : 0);
        }

        /**
         * Reads the raw string and parses it. A missing or empty value, or text such as "abc" that
         * fails to parse, returns defaultValue, so defaultValue must be non-null.
         */
        public static float getFloat(Context context, String field, Float defaultValue) {
            String floatInString = getString(context, field, null);
            if (floatInString == null || floatInString.isEmpty()) {
                return defaultValue.floatValue();
            }
            try {
                return Float.parseFloat(floatInString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return defaultValue.floatValue();
            }
        }

        /**
         * Stored via Float.toString, e.g. 1.5f becomes "1.5", which getFloat parses back. A null
         * value throws before anything is written.
         */
        public static void putFloat(Context context, String field, Float value) {
            putString(context, field, value.toString());
        }

        /**
         * Same scheme as getFloat, using Double.parseDouble with the same defaultValue fallback.
         */
        public static double getDouble(Context context, String field, Double defaultValue) {
            String doubleInString = getString(context, field, null);
            if (doubleInString == null || doubleInString.isEmpty()) {
                return defaultValue.doubleValue();
            }
            try {
                return Double.parseDouble(doubleInString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return defaultValue.doubleValue();
            }
        }

        public static void putDouble(Context context, String field, Double value) {
            putString(context, field, value.toString());
        }

        /**
         * Returns defaultValue when context is null, when no row matches, when the stored text is
         * not an integer, or when the query throws IllegalArgumentException or SecurityException.
         */
        public static int getInt(Context context, String field, int defaultValue) {
            if (context == null) {
                Log.d(CredentialSettings.TAG, "context is null.");
                return defaultValue;
            }
            int result = defaultValue;
            Cursor cursor = null;
            String value = null;
            ContentResolver cr = context.getContentResolver();
            String[] selectionArgs = new String[]{field};
            try {
                // Selection keyField=? with the field passed as an argument, so the key never goes
                // into the SQL text itself.
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // Only the first matching row is read; nothing in the table definition makes
                    // the key unique.
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[1]));
                } else {
                    Log.w(CredentialSettings.TAG, "Field Entry not present in the DB !!");
                }
                // Integer.parseInt throws NumberFormatException, a subclass of
                // IllegalArgumentException, so a value like "12a" is caught below and the method
                // returns defaultValue.
                if (value != null) {
                    result = Integer.parseInt(value);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            return result;
        }

        /**
         * Strict variant with no default. A missing row, a null value, unparsable text or an
         * IllegalArgumentException/SecurityException from the provider are all reported as
         * SettingNotFoundException. A null context returns -1 without throwing.
         */
        public static int getInt(Context context, String field) throws android.provider.Settings.SettingNotFoundException {
            if (context == null) {
                Log.d(CredentialSettings.TAG, "context is null.");
                return -1;
            }
            int result = -1;
            String value = null;
            Cursor cursor = null;
            ContentResolver cr = context.getContentResolver();
            String[] selectionArgs = new String[]{field};
            try {
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[1]));
                } else {
                    Log.w(CredentialSettings.TAG, "Field Entry not present in the DB !!");
                }
                if (value == null) {
                    throw new android.provider.Settings.SettingNotFoundException("No Setting with " + field);
                }
                // The inner catch turns a parse failure into SettingNotFoundException. That
                // exception is not an IllegalArgumentException, so the outer catches let it pass
                // through, and the finally block still closes the cursor.
                try {
                    result = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    throw new android.provider.Settings.SettingNotFoundException("No Setting with " + field);
                }
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
                throw new android.provider.Settings.SettingNotFoundException("Illegal Argument No Setting with " + field);
            } catch (SecurityException e3) {
                e3.printStackTrace();
                throw new android.provider.Settings.SettingNotFoundException("Illegal Argument No Setting with " + field);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

        /**
         * Returns true once the insert or update call completes. It returns false for a null
         * context or when the provider throws IllegalArgumentException or SecurityException.
         */
        public static boolean putInt(Context context, String field, int value) {
            if (context == null) {
                Log.d(CredentialSettings.TAG, "context is null.");
                return false;
            }
            Cursor cursor = null;
            ContentResolver cr = context.getContentResolver();
            String[] selectionArgs = new String[]{field};
            try {
                // The existence check decides between insert and update, so the method writes one
                // new row for a key only when none exists yet.
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs, null);
                // A null cursor is treated the same as "not present", so the row is inserted.
                if (cursor == null || cursor.getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[0], field);
                    values.put(GearPluginEventQuery.COLUMNS[1], Integer.toString(value));
                    cr.insert(CONTENT_URI, values);
                    cr.notifyChange(Settings.System.getUriFor(field), null);
                } else {
                    ContentValues values2 = new ContentValues();
                    values2.put(GearPluginEventQuery.COLUMNS[1], Integer.toString(value));
                    // Update changes only keyValue, and it changes it in every row whose keyField
                    // matches.
                    cr.update(CONTENT_URI, values2, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs);
                    cr.notifyChange(Settings.System.getUriFor(field), null);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            return true;
        }

        /**
         * Mirrors getInt with Long.parseLong. For example, a stored "9999999999" returns
         * 9999999999L, while a stored "x" falls into the IllegalArgumentException catch and
         * returns defaultValue.
         */
        public static long getLong(Context context, String field, long defaultValue) {
            if (context == null) {
                Log.d(CredentialSettings.TAG, "context is null.");
                return defaultValue;
            }
            long result = defaultValue;
            Cursor cursor = null;
            String value = null;
            ContentResolver cr = context.getContentResolver();
            String[] selectionArgs = new String[]{field};
            try {
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[1]));
                } else {
                    Log.w(CredentialSettings.TAG, "Field Entry not present in the DB !!");
                }
                if (value != null) {
                    result = Long.parseLong(value);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            return result;
        }

        /**
         * Same query-then-insert-or-update sequence as putInt. Failures are logged and swallowed
         * rather than reported.
         */
        public static void putLong(Context context, String field, long value) {
            if (context == null) {
                Log.d(CredentialSettings.TAG, "context is null.");
                return;
            }
            Cursor cursor = null;
            ContentResolver cr = context.getContentResolver();
            String[] selectionArgs = new String[]{field};
            try {
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs, null);
                if (cursor == null || cursor.getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[0], field);
                    values.put(GearPluginEventQuery.COLUMNS[1], Long.toString(value));
                    cr.insert(CONTENT_URI, values);
                    // Notifies on this class's own getUriFor(field). The other writers notify on
                    // Settings.System.getUriFor(field).
                    cr.notifyChange(getUriFor(field), null);
                } else {
                    ContentValues values2 = new ContentValues();
                    values2.put(GearPluginEventQuery.COLUMNS[1], Long.toString(value));
                    cr.update(CONTENT_URI, values2, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs);
                    cr.notifyChange(getUriFor(field), null);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }

        /**
         * Returns the stored text for field, or defaultValue when context is null, the row is
         * missing, the stored value is null, or the query throws IllegalArgumentException or
         * SecurityException.
         */
        public static String getString(Context context, String field, String defaultValue) {
            if (context == null) {
                Log.d(CredentialSettings.TAG, "context is null.");
                return defaultValue;
            }
            String strResult = defaultValue;
            Cursor cursor = null;
            String value = null;
            ContentResolver cr = context.getContentResolver();
            String[] selectionArgs = new String[]{field};
            try {
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[1]));
                } else {
                    Log.w(CredentialSettings.TAG, "Field Entry not present in the DB !!");
                }
                // strResult replaces the default only when a cursor exists and it held a non-null
                // value.
                if (cursor != null) {
                    if (value != null) {
                        strResult = value;
                    }
                    cursor.close();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            return strResult;
        }

        public static HashSet<String> getStringSet(Context context, String field, HashSet<String> defaultValue) {
            String array = getString(context, field, null);
            if (array == null || array.isEmpty()) {
                return defaultValue;
            }
            // String.split drops trailing empty strings, so a stored "a@@@" yields only {"a"}.
            String[] entries = array.split(SEPARATOR);
            HashSet<String> result = new HashSet<>(entries.length);
            result.addAll(Arrays.asList(entries));
            return result;
        }

        public static void putStringSet(Context context, String field, Set<String> value) {
            StringBuilder builder = new StringBuilder();
            for (String entry : value) {
                // The separator goes only between entries, never before the first one.
                if (builder.length() != 0) {
                    builder.append(SEPARATOR);
                }
                builder.append(entry);
            }
            putString(context, field, builder.toString());
        }

        /**
         * Despite the declared exception, this variant returns null for a missing row, a null
         * context, or an IllegalArgumentException/SecurityException from the provider.
         */
        public static String getString(Context context, String field) throws android.provider.Settings.SettingNotFoundException {
            if (context == null) {
                Log.d(CredentialSettings.TAG, "context is null.");
                return null;
            }
            String value = null;
            Cursor cursor = null;
            ContentResolver cr = context.getContentResolver();
            String[] selectionArgs = new String[]{field};
            try {
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs, null);
                if (cursor == null || cursor.getCount() <= 0) {
                    Log.w(CredentialSettings.TAG, "Field Entry not present in the DB !!");
                } else {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[1]));
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            return value;
        }

        /**
         * Writes value as given, so a null value stores a null keyValue, which getString(context,
         * field, default) then reads back as the default.
         */
        public static void putString(Context context, String field, String value) {
            if (context == null) {
                Log.d(CredentialSettings.TAG, "context is null.");
                return;
            }
            ContentResolver cr = context.getContentResolver();
            String[] selectionArgs = new String[]{field};
            ContentValues values;
            Cursor cursor = null;
            try {
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs, null);
                // Inserts both columns for a new key. For an existing key, only keyValue is
                // updated below.
                if (cursor == null || cursor.getCount() <= 0) {
                    values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[0], field);
                    values.put(GearPluginEventQuery.COLUMNS[1], value);
                    cr.insert(CONTENT_URI, values);
                    cr.notifyChange(Settings.System.getUriFor(field), null);
                } else {
                    values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[1], value);
                    cr.update(CONTENT_URI, values, GearPluginEventQuery.COLUMNS[0] + "=?", selectionArgs);
                    cr.notifyChange(Settings.System.getUriFor(field), null);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }

        /**
         * Removes every row whose keyField equals field. A null field does nothing, and any
         * exception from the provider is logged instead of propagated.
         */
        public static void deleteField(Context context, String field) {
            if (context == null) {
                Log.d(CredentialSettings.TAG, "deleteField() context is null.");
                return;
            }
            ContentResolver cr = context.getContentResolver();
            if (field != null) {
                String where = GearPluginEventQuery.COLUMNS[0] + "=?";
                String[] selectionArgs = new String[]{field};
                try {
                    int deleted_rows = cr.delete(CONTENT_URI, where, selectionArgs);
                    // Logs the row count reported by the provider, e.g. 0 when the field was never
                    // stored.
                    Log.d(CredentialSettings.TAG, "deleteField() " + field + " remove " + deleted_rows + " row");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(CredentialSettings.TAG, "deleteField() " + field + " run in error");
                }
            }
        }

        public static Uri getUriFor(String name) {
            return Uri.withAppendedPath(CredentialSettings.CONTENT_URI, name);
        }
    }

    /**
     * Names the table and columns that both the provider schema and the selections in System rely
     * on. Changing a column name here changes every query, insert, update and delete above.
     */
    public interface GearPluginEventQuery {
        public static final String[] COLUMNS = new String[]{"keyField", "keyValue"};
        /**
         * Both columns are plain TEXT with no key constraint, so one row per key depends on the
         * writers checking for an existing row before inserting.
         */
        public static final String CREATE_TABLE = ("CREATE TABLE IF NOT EXISTS settings(" + COLUMNS[0] + " TEXT, " + COLUMNS[1] + " TEXT )");
        public static final String DROP_TABLE = "DROP TABLE IF EXISTS settings";
        /**
         * Indices into COLUMNS: 0 for keyField and 1 for keyValue, matching the literal indices
         * used throughout System.
         */
        public static final int KEY_FIELD = 0;
        public static final int KEY_VALUE = 1;
        public static final String TABLE = "settings";
    }
}
