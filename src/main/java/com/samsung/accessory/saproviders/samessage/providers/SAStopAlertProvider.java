/*
 * Exposes the stop_alert table (columns _id, msg_id, sync, type) in the same way as
 * SAPendingQueueProvider. Each operation ignores its Uri and works on that single table through
 * the helper fetched in onCreate. Exceptions are logged, and the caller gets 0, a null Uri or a
 * null Cursor instead.
 */
package com.samsung.accessory.saproviders.samessage.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SAStopAlertProvider extends ContentProvider {

    private static final String  TAG                    = "GM/SAStopAlertProvider";
    private static final String  AUTHORITY              = "stop-alert.GearR";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    private SAMsgAccessoryProviderDBHelper mSAMsgAccessoryProviderDBHelper;

    private static final String  DATABASE_TABLE         = "stop_alert";
    public static final String  KEY_ID                 = "_id";
    public static final String  KEY_MSGID              = "msg_id";
    public static final String  KEY_SYNC               = "sync";
    public static final String  KEY_TYPE                 = "type";

    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate");
        // This is the same getInstance call that SAPendingQueueProvider uses, so both providers
        // obtain their databases from that helper.
        mSAMsgAccessoryProviderDBHelper = SAMsgAccessoryProviderDBHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete( Uri uri, String selection, String[] selectionArgs ) {
        int ret = 0;
        try {
            // A null selection deletes every row. A result of 0 covers both no match and a caught
            // exception.
            SQLiteDatabase db = mSAMsgAccessoryProviderDBHelper.getWritableDatabase();
            // As in SAPendingQueueProvider.delete, selectionArgs are passed through here, so "?"
            // placeholders are bound.
            ret = db.delete(DATABASE_TABLE, selection, selectionArgs);
        } catch (Exception ex) {
            Log.e(TAG, "delete() - ERROR " + ex.getMessage());

        }
        return ret;
    }

    @Override
    public Uri insert( Uri uri, ContentValues values ) {
        try {
            SQLiteDatabase db = mSAMsgAccessoryProviderDBHelper.getWritableDatabase();
            // Returns the Uri of the new row on success; null means the insert failed.
            long id = db.insert(DATABASE_TABLE, null, values);
            // SQLiteDatabase.insert returns -1 when the row can't be added, so a negative id falls
            // through to the null return.
            if (id >= 0) {
                return ContentUris.withAppendedId(CONTENT_URI, id);
            }
        } catch (Exception ex) {
            Log.e(TAG, "insert() - ERROR " + ex.getMessage());
        }
        return null;
    }

    @Override
    public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
        Cursor c = null;
        try {
            // The caller must close the returned Cursor and handle null, which comes back after
            // any exception.
            SQLiteDatabase db = mSAMsgAccessoryProviderDBHelper.getReadableDatabase();
            c = db.query(DATABASE_TABLE, projection, selection, selectionArgs, null, null,
                    sortOrder);
        } catch (Exception ex) {
            Log.e(TAG, "query() - ERROR " + ex.getMessage());
        }
        return c;
    }

    @Override
    public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs ) {
        int ret = 0;
        try {
            SQLiteDatabase db = mSAMsgAccessoryProviderDBHelper.getWritableDatabase();
            // A null selection updates all rows. As with delete, 0 is returned when no row matched
            // or when an exception was caught.
            ret = db.update(DATABASE_TABLE, values, selection, selectionArgs);
        } catch (Exception ex) {
            Log.e(TAG, "update() - ERROR " + ex.getMessage());
        }
        return ret;
    }
}
