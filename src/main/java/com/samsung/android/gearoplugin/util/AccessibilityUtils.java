/*
 * Reads single settings by name from the accessibility content provider's settings table and lets
 * callers watch them for changes. isSpeakElementTypeAvailableAndEnabled reads the speak-roles
 * setting through the private query helper and maps the returned string onto the three SETTING_
 * constants. registerObserver and unregisterObserver attach a ContentObserver to a per-setting URI
 * under the same base URI that the query uses.
 */
package com.samsung.android.gearoplugin.util;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class AccessibilityUtils {
    private static final String ID = "_id";
    private static final String NAME = "name";
    private static final String NAME_EQ_PLACEHOLDER = "name=?";
    /**
     * Three-state result of isSpeakElementTypeAvailableAndEnabled, which returns these same
     * numbers as literals.
     */
    public static final int SETTING_DISABLED = 0;
    public static final int SETTING_ENABLED = 1;
    public static final int SETTING_UNAVAILABLE = 2;
    public static final String SPEAK_ELEMENT_TYPE_PREF = "pref_speak_roles_key";
    private static final String TAG = "AccessibilityUtils";
    private static final String TARGET_AUTHORITY = "com.samsung.accessibility.provider";
    private static final String VALUE = "value";
    /**
     * Position of "value" in SELECT_PROJECTION, matching the literal 2 passed to getString below.
     */
    private static final int VALUE_INDEX = 2;
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.accessibility.provider/a11ysettings");
    private static final String[] SELECT_PROJECTION = new String[]{"_id", "name", "value"};

    private static String readDataPromAccessibilityProvider(Context context, String item) {
        ContentProviderClient client = null;
        Cursor cursor = null;
        String value = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = CONTENT_URI;
            client = resolver.acquireContentProviderClient(uri);
            // A null client means no provider serves the URI, so the caller gets null and treats
            // the setting as unavailable.
            if (client == null) {
                return null;
            }
            // The item is bound as a selection argument for "name=?" rather than concatenated into
            // the selection text.
            cursor = client.query(uri, SELECT_PROJECTION, NAME_EQ_PLACEHOLDER, new String[]{item}, "");
            if (cursor != null) {
                cursor.moveToFirst();
                // Takes column 2 ("value") of the first matching row; an exception from reading an
                // empty result is caught below and leaves value null.
                value = cursor.getString(2);
            }
        } catch (Exception e) {
            Log.e(TAG, "readDataPromAccessibilityProvider: Error: " + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                client.release();
            }
        }
        return value;
    }

    /**
     * The match is case-sensitive: "true" gives 1, "TRUE" or "false" give 0, and no value gives 2.
     */
    public static int isSpeakElementTypeAvailableAndEnabled(Context context) {
        String data = readDataPromAccessibilityProvider(context, SPEAK_ELEMENT_TYPE_PREF);
        Log.d(TAG, "isSpeakElementTypeAvailableAndEnabled: value: " + data);
        if (data == null) {
            Log.d(TAG, "isSpeakElementTypeAvailableAndEnabled: speak element type not available");
            return 2;
        } else if (data.equals("true")) {
            return 1;
        } else {
            return 0;
        }
    }

    public static void registerObserver(Context context, String item, ContentObserver observer) {
        // Watches CONTENT_URI plus "/" plus item, and descendants too because the flag is true.
        context.getContentResolver().registerContentObserver(getUriFor(item), true, observer);
    }

    public static void unregisterObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    private static Uri getUriFor(String item) {
        return Uri.withAppendedPath(CONTENT_URI, item);
    }
}
