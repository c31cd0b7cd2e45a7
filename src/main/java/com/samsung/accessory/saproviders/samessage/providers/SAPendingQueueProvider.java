/*
 * Exposes the pending_queue SQLite table as a ContentProvider. Insert, query, update and delete
 * all run on that one table and never read the Uri they are given, so callers pick rows only
 * through selection and selectionArgs. The database comes from the helper fetched in onCreate.
 * Each operation catches any exception, logs it, and returns 0, a null Uri or a null Cursor
 * instead of throwing.
 */
package com.samsung.accessory.saproviders.samessage.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SAPendingQueueProvider extends ContentProvider {

    private static final String  TAG                    = "GM/SAPendingQueueProvider";
    private static final String  AUTHORITY              = "pending-queue.GearR";

    /**
     * Insert appends the new row id to this base. Since no method reads its Uri argument, any Uri
     * sent to this provider reaches the same table.
     */
    public static final Uri       CONTENT_URI            = Uri.parse("content://" + AUTHORITY);
    private SAMsgAccessoryProviderDBHelper mSAMsgAccessoryProviderDBHelper;

    private static final String  DATABASE_TABLE         = "pending_queue";
    public static final String   KEY_ID                 = "_id";
    public static final String   KEY_DATA               = "data";
    public static final String   KEY_SEND_ID            = "send_id";
    public static final String   KEY_TIMER              = "timer";
    public static final String   KEY_RETRY_COUNT        = "retry_count";
    public static final String   KEY_ACTION             = "action";

    /**
     * These positions hold only for cursors queried with PROJECTION, in its order: _id 0, data 1,
     * send_id 2, retry_count 3, timer 4, action 5.
     */
    public static final int   KEY_DATA_INDEX            = 1;
    public static final int   KEY_SEND_ID_INDEX         = 2;
    public static final int   KEY_RETRY_COUNT_INDEX     = 3;
    public static final int   KEY_ACTION_INDEX          = 5;

    public static final String[] PROJECTION = { KEY_ID, KEY_DATA, KEY_SEND_ID, KEY_RETRY_COUNT, KEY_TIMER, KEY_ACTION };

    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate");
        // The provider keeps only the helper. Each operation asks it for a database on every call.
        mSAMsgAccessoryProviderDBHelper = SAMsgAccessoryProviderDBHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType( Uri uri ) {
        return null;
    }

    @Override
    public int delete( Uri uri, String selection, String[] selectionArgs ) {
        int ret = 0;
        try {
            // A null selection deletes every row. The count is 0 both when nothing matched and
            // when an exception was caught.
            SQLiteDatabase db = mSAMsgAccessoryProviderDBHelper.getWritableDatabase();
            // selectionArgs are bound to the "?" placeholders in the selection.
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
            // The caller owns the returned Cursor, must close it, and must handle null, which
            // follows any exception.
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
            // As with delete, a null selection updates every row, and 0 is returned on failure.
            ret = db.update(DATABASE_TABLE, values, selection, selectionArgs);
        } catch (Exception ex) {
            Log.e(TAG, "update() - ERROR " + ex.getMessage());
        }
        return ret;
    }
}
