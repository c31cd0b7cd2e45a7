/*
 * Reads calendar app settings from the content provider under the
 * com.sec.android.calendar.preference authority. The three public overloads each pick a type tag
 * and pass it to one private query. That query returns the first column of the first row, or the
 * caller's default if the provider is missing, the key is unknown or the query fails.
 */
package com.samsung.accessory.saproviders.sacalendar.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.IntDef;

/**
 * This class used to read the sharedpreferences of calendar app
 *
 */
public class CalendarPrefsUtils {
    private static final String TAG = "CalendarPrefsUtils";
    private static final String AUTHORITY = "com.sec.android.calendar.preference";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Preference");
    /**
     * Boolean settings are read through their own path, while integer and string settings share
     * the Preference path.
     */
    private static final Uri BOOLEAN_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PreferenceBoolean");

    /**
     * The type tag decides which URI is queried and how column 0 is read; IntDef limits callers to
     * these three values.
     */
    @IntDef({PrefType.TYPE_BOOLEAN, PrefType.TYPE_INTEGER, PrefType.TYPE_STRING})
    private @interface PrefType {
        int TYPE_BOOLEAN = 0;
        int TYPE_INTEGER = 1;
        int TYPE_STRING = 2;
    }

    private CalendarPrefsUtils() {
        throw new UnsupportedOperationException();
    }

    public static String getPreference(Context context, String name, String defaultValue) {
        return (String) getPreference(context, name, PrefType.TYPE_STRING, defaultValue);
    }

    public static int getPreference(Context context, String name, int defaultValue) {
        // The unboxing cast holds because the INTEGER branch stores an int and the default was
        // boxed from an int; the other overloads pair up the same way.
        return (int) getPreference(context, name, PrefType.TYPE_INTEGER, defaultValue);
    }

    public static boolean getPreference(Context context, String name, boolean defaultValue) {
        return (boolean) getPreference(context, name, PrefType.TYPE_BOOLEAN, defaultValue);
    }

    private static Object getPreference(Context context, String name, @PrefType int prefType, Object defaultValue) {
        Cursor cursor = null;
        Uri uri = (prefType == PrefType.TYPE_BOOLEAN ? BOOLEAN_CONTENT_URI : CONTENT_URI);
        try {
            // The preference name is passed as the selection string, with a null projection, so
            // the provider decides how to map it to a row.
            cursor = context.getContentResolver().query(uri, null, name, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                switch (prefType) {
                    case PrefType.TYPE_BOOLEAN:
                        // Any nonzero stored int counts as true, so 0 gives false and 1 or 5 give
                        // true.
                        defaultValue = (cursor.getInt(0) == 0) ? false : true;
                        break;

                    case PrefType.TYPE_INTEGER:
                        defaultValue = cursor.getInt(0);
                        break;

                    case PrefType.TYPE_STRING:
                        defaultValue = cursor.getString(0);
                        break;
                }
            }
        } catch (IllegalArgumentException exception) {
            // Both catch blocks only log, so defaultValue keeps the caller's value and is returned
            // unchanged.
            Log.i(TAG, "IllegalArgumentException, Device does not support " + name);
        } catch (Exception e) {
            Log.i(TAG, "Exception, not support " + name);
        } finally {
            // Closing in finally releases the cursor on the success path and on both exception
            // paths.
            if (null != cursor) {
                cursor.close();
            }
        }
        return defaultValue;
    }
}
