package com.samsung.accessory.saproviders.samessage.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings.SettingNotFoundException;

import com.samsung.accessory.saproviders.samessage.debug.Log;

/**
 * Key/value settings stored through the Gear plugin settings content provider.
 */

public class SASettingsProvider {

    private static final String TAG = "GM/SASettingsProvider";

    public static final String AUTHORITY = "com.samsung.android.gearrplugin";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");

    /**
     * Column names of a settings row. KEY_FIELD and KEY_VALUE are indexes into COLUMNS, so
     * COLUMNS[KEY_VALUE] is keyValue.
     */
    public interface GearPluginEventQuery {
        public static final int KEY_FIELD = 0;
        public static final int KEY_VALUE = KEY_FIELD + 1;

        public static final String[] COLUMNS = new String[] {"keyField", "keyValue"
        };
    };

    // Accessors in the style of Settings.System
    public static class System {

        public static int getInt( ContentResolver cr, String info, int defaultValue ) {
            int rInt = defaultValue;
            String result = null;
            // Selects the row whose keyField equals info. Binding info as an argument means quotes
            // in a key cannot break the SQL.
            String selection = GearPluginEventQuery.COLUMNS[0] + "=?";
            String[] selectionArgs = new String[] {
                    info
            };
            Cursor c = cr.query(SASettingsProvider.CONTENT_URI, null, selection, selectionArgs,
                    null);
            // Only the first matching row is read. A null or empty cursor leaves result null, so
            // the default is returned.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex(GearPluginEventQuery.COLUMNS[1]));
            } else
                Log.w(TAG, "Field Entry not present in the DB !!");
            if (c != null)
                c.close();
            // Parse failures are ignored. With defaultValue 5, a stored "42" returns 42, while
            // "abc" or a missing row returns 5.
            if (result != null) {
                try {
                    rInt = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                }
            }
            return rInt;
        }

        /**
         * @throws SettingNotFoundException if the entry is missing or not an integer
         */
        public static int getInt( ContentResolver cr, String info ) throws SettingNotFoundException {
            // A missing row and a value that is not an integer both throw
            // SettingNotFoundException, so 0 comes back only when "0" is actually stored.
            int rInt = 0;
            String result = null;
            String selection = GearPluginEventQuery.COLUMNS[0] + "=?";
            String[] selectionArgs = new String[] {
                    info
            };
            Cursor c = cr.query(SASettingsProvider.CONTENT_URI, null, selection, selectionArgs,
                    null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex(GearPluginEventQuery.COLUMNS[1]));
            } else
                Log.w(TAG, "Field Entry not present in the DB !!");
            if (c != null)
                c.close();
            if (result != null) {
                try {
                    rInt = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    throw new SettingNotFoundException("No Setting with " + info);
                }

            } else {
                throw new SettingNotFoundException("No Setting with " + info);
            }

            return rInt;
        }

        /**
         * Query-then-write upsert: an existing row for info gets its keyValue replaced by the
         * decimal text of i, otherwise a new keyField/keyValue row is inserted. The value is
         * stored as text, so putInt(cr, "k", 7) writes "7", which getInt and getLong can both read
         * back.
         */
        public static void putInt( ContentResolver cr, String info, int i ) {
            ContentValues values;
            String selection = GearPluginEventQuery.COLUMNS[0] + "=?";
            String[] selectionArgs = new String[] {
                    info
            };

            // try-with-resources closes the cursor after the write. A null cursor is allowed and
            // leads to the insert branch.
            try (Cursor c = cr.query(SASettingsProvider.CONTENT_URI, null, selection, selectionArgs,
                    null)) {
                if (c != null && c.getCount() > 0) {
                    values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[1], Integer.toString(i));
                    selection = GearPluginEventQuery.COLUMNS[0] + "=?";
                    cr.update(SASettingsProvider.CONTENT_URI, values, selection, selectionArgs);
                    cr.notifyChange(getUriFor(info), null);
                }

                else {
                    values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[0], info);
                    values.put(GearPluginEventQuery.COLUMNS[1], Integer.toString(i));
                    cr.insert(SASettingsProvider.CONTENT_URI, values);
                    cr.notifyChange(getUriFor(info), null);

                }
            }
        }

        /**
         * Same lookup as the defaulted getInt, but parsed with Long.parseLong. Values beyond the
         * int range, such as "3000000000", come back intact, and unparseable text yields
         * defaultValue.
         */
        public static long getLong( ContentResolver cr, String info, long defaultValue ) {
            long rLong = defaultValue;
            String result = null;
            Cursor c = cr.query(SASettingsProvider.CONTENT_URI, null,
                    GearPluginEventQuery.COLUMNS[0] + "=?", new String[] {
                        info
                    }, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex(GearPluginEventQuery.COLUMNS[1]));
            } else
                Log.w(TAG, "Field Entry not present in the DB !!");
            if (c != null)
                c.close();
            if (result != null) {
                try {
                    rLong = Long.parseLong(result);
                } catch (NumberFormatException e) {
                }
            }
            return rLong;
        }

        /**
         * Same upsert and per-key notification as putInt, storing Long.toString(i) as the text
         * value.
         */
        public static void putLong( ContentResolver cr, String info, long i ) {
            ContentValues values;
            String selection = GearPluginEventQuery.COLUMNS[0] + "=?";

            String[] selectionArgs = new String[] {
                    info
            };

            try (Cursor c = cr.query(SASettingsProvider.CONTENT_URI, null, selection, selectionArgs,
                    null);) {
                if (c != null && c.getCount() > 0) {
                    values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[1], Long.toString(i));
                    selection = GearPluginEventQuery.COLUMNS[0] + "=?";
                    cr.update(SASettingsProvider.CONTENT_URI, values, selection, selectionArgs);
                    cr.notifyChange(getUriFor(info), null);
                } else {
                    values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[0], info);
                    values.put(GearPluginEventQuery.COLUMNS[1], Long.toString(i));
                    cr.insert(SASettingsProvider.CONTENT_URI, values);
                    cr.notifyChange(getUriFor(info), null);
                }
            }
        }

        /**
         * Returns the stored text unchanged. A missing row, a null cursor or a null keyValue all
         * give defaultValue.
         */
        public static String getString( ContentResolver cr, String info, String defaultValue ) {
            String result = null;
            String selection = GearPluginEventQuery.COLUMNS[0] + "=?";
            String[] selectionArgs = new String[] {
                    info
            };

            Cursor c = cr.query(SASettingsProvider.CONTENT_URI, null, selection, selectionArgs,
                    null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = c
                        .getString(c.getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
            } else
                Log.w(TAG, "Field Entry not present in the DB !!");
            if (c != null)
                c.close();
            if (result != null)
                return result;
            else
                return defaultValue;
        }

        /**
         * Returns the stored text, or null when no row matches, the cursor is null or keyValue is
         * null, so callers must check the result for null.
         */
        public static String getString( ContentResolver cr, String info )
                throws SettingNotFoundException {
            String result = null;
            String selection = GearPluginEventQuery.COLUMNS[0] + "=?";
            String[] selectionArgs = new String[] {
                    info
            };
            Cursor c = cr.query(SASettingsProvider.CONTENT_URI, null, selection, selectionArgs,
                    null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = c
                        .getString(c.getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));

            } else
                Log.w(TAG, "Field Entry not present in the DB !!");
            if (c != null)
                c.close();
            return result;
        }

        public static Uri getUriFor( String name ) {
            return Uri.withAppendedPath(CONTENT_URI, name);
        }
    }
}
