/*
 * Routes two paths through URI_MATCHER: raw_contacts for both reads and writes, and data, which
 * queries view_data but inserts, updates and deletes in data. Each write that changes rows
 * notifies observers of the uri it was called with, and query registers the returned cursor for
 * that uri. Batches and the clear_table call each run inside a single database transaction on the
 * helper obtained in onCreate.
 */
package com.samsung.accessory.goproviders.sacontact.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.util.ArrayList;

/**
 * The accessory contacts store: raw contacts and their data rows as last sent to the watch, in
 * SAContacts.db. Data is read through the view joined with raw_contacts and written to the data
 * table. call("clear_table") empties both tables.
 */
public class SAContactsProvider extends ContentProvider {
    private static final String TAG = "SAContactsProvider";
    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    /**
     * Only the two exact paths are registered, so the bare authority uri, or a uri with an id
     * appended such as .../data/5, matches neither.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(SAContactDBContract.AUTHORITY, SAContactDBContract.RawContacts.PATH, RAW_CONTACTS);
        URI_MATCHER.addURI(SAContactDBContract.AUTHORITY, SAContactDBContract.Data.PATH, DATA);
    }

    private SAContactDBHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = SAContactDBHelper.getInstance(getContext());
        return true;
    }

    /**
     * Unmatched uris throw IllegalArgumentException back to the caller rather than returning an
     * empty result.
     */
    private static String tableOf(Uri uri, boolean forRead) {
        switch (URI_MATCHER.match(uri)) {
            case RAW_CONTACTS:
                return "raw_contacts";
            case DATA:
                return forRead ? "view_data" : "data";
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause; the caller's projection, selection and sort order are
        // passed through as given.
        Cursor cursor = mDbHelper.getReadableDatabase().query(tableOf(uri, true), projection, selection,
                selectionArgs, null, null, sortOrder);
        // Lets the cursor's observers refresh when notifyChange is later called for this uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDbHelper.getWritableDatabase().insert(tableOf(uri, false), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which yields null and no notification; id
        // 42 on raw_contacts yields .../raw_contacts/42.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mDbHelper.getWritableDatabase().delete(tableOf(uri, false), selection, selectionArgs);
        // Observers are woken only when a row actually changed; a null selection deletes every row
        // and returns their count.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mDbHelper.getWritableDatabase().update(tableOf(uri, false), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Applies the whole batch in one transaction, so it is stored all or nothing.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Each operation goes through this provider's insert, update or delete; if any of them
        // throws, setTransactionSuccessful is skipped and endTransaction in finally rolls the
        // transaction back.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("clear_table".equals(method)) {
            SAContactB2LogUtil.I(TAG, "call : clear_table");
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Both tables are emptied inside one transaction, so an exception leaves both as
                // they were.
                db.delete("data", null, null);
                db.delete("raw_contacts", null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // A single notification on the authority uri, sent after commit, covers both tables.
            getContext().getContentResolver().notifyChange(SAContactDBContract.AUTHORITY_URI, null);
            return null;
        }
        // Any other method name goes to the ContentProvider default.
        return super.call(method, arg, extras);
    }
}
