/*
 * Exposes one in-memory flag as a read-only content provider. The downloading code calls
 * setUpdating to change a static volatile field, and every query reads its current value into a
 * fresh one-row cursor. The insert, update, delete and getType methods write nothing and return
 * null or 0.
 */
package com.samsung.android.gearoplugin.service.galaxyapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Tells whether the Samsung Pay apps are being downloaded and installed: the query of
 * content://com.samsung.android.samsungpay.GearR.download/UPDATING_STATUS answers one row whose
 * first column is 1 while DownloadAndInstallService works, else 0.
 */
public class DownloadAndInstallStatusProvider extends ContentProvider {
    public static final String AUTHORITY = "com.samsung.android.samsungpay.GearR.download";
    private static final String PATH_UPDATING_STATUS = "UPDATING_STATUS";
    private static final int CODE_UPDATING_STATUS = 1;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Volatile so the binder thread serving query sees a value set from another thread; it starts
     * false, so a newly started process reports 0.
     */
    private static volatile boolean sUpdating = false;

    static {
        URI_MATCHER.addURI(AUTHORITY, PATH_UPDATING_STATUS, CODE_UPDATING_STATUS);
    }

    public static void setUpdating(boolean updating) {
        sUpdating = updating;
    }

    @Override
    public boolean onCreate() {
        // Nothing to load at start; true reports a successful start.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other URI gets null rather than an empty cursor.
        if (URI_MATCHER.match(uri) != CODE_UPDATING_STATUS) {
            return null;
        }
        // The single column is named after the path, and its value is the int 1 or 0.
        MatrixCursor cursor = new MatrixCursor(new String[]{PATH_UPDATING_STATUS});
        cursor.addRow(new Object[]{sUpdating ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
