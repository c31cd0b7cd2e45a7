/*
 * Reads and writes single string values in a key/value table exposed by a content provider at
 * CONTENT_URI, where each row pairs a "keyField" name with a "keyValue". getString looks a key up
 * through a ContentResolver and yields null when no row matches. putString queries first to choose
 * between inserting a new row and updating the existing one, then notifies observers of the URI.
 * The two methods share only the URI and the column names.
 */
package com.samsung.android.hostmanager.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.hostmanager.log.Log;

public class WingTipSettings {
    public static final String AUTHORITY = "com.samsung.android.wms";
    public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.wms/settings");
    private static final String TAG = WingTipSettings.class.getSimpleName();
    
    /**
     * Returns the "keyValue" column of the first row whose keyField equals field. A null cursor or
     * zero rows logs a warning and returns null; the cursor is closed on both paths.
     */
    public static String getString(ContentResolver resolver, String field) {
        String value = null;
        String[] selectionArgs = new String[]{field};
        Cursor cursor = resolver.query(CONTENT_URI, null, "keyField=?", selectionArgs, null);
        if (cursor == null || cursor.getCount() <= 0) {
            Log.w(TAG, "Field Entry not present in the DB !!");
        } else {
            cursor.moveToFirst();
            value = cursor.getString(cursor.getColumnIndex("keyValue"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }
    
    /**
     * Works as an upsert, where the preceding query decides between insert and update. A null
     * context returns without writing. A RuntimeException is printed and swallowed, so the caller
     * gets no signal that the write failed. The cursor is closed on every path.
     */
    public static void putString(Context context, String field, String value) {
        if (context == null) {
            Log.d(TAG, "context is null.");
            return;
        }
        ContentResolver wResolver = context.getContentResolver();
        String[] selectionArgs = new String[]{field};
        Cursor cursor = null;
        try {
            cursor = wResolver.query(CONTENT_URI, null, "keyField=?", selectionArgs, null);
            if (cursor == null || cursor.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put("keyField", field);
                values.put("keyValue", value);
                wResolver.insert(CONTENT_URI, values);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("keyValue", value);
                wResolver.update(CONTENT_URI, cv, "keyField=?", selectionArgs);
            }
            // Runs after either branch, so observers of CONTENT_URI hear about inserts and updates
            // alike.
            wResolver.notifyChange(CONTENT_URI, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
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
}
