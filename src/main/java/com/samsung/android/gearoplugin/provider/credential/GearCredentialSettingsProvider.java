package com.samsung.android.gearoplugin.provider.credential;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.provider.credential.GearPluginCredentialDatabaseHelper.EventQuery;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

public class GearCredentialSettingsProvider extends ContentProvider {
    private static final String TAG = GearCredentialSettingsProvider.class.getSimpleName();
    public static final String AUTHORITY = "com.samsung.android.gearrplugin.credential";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");
    private static final int GEAR_SETTINGS = 1;
    private static final int WIPE_OUT = 100;
    private static final UriMatcher sUriMatcher;
    private GearPluginCredentialDatabaseHelper mHelper = null;
    /**
     * Set by onCreate and shared by all table methods; it is not closed anywhere in this class.
     */
    private SQLiteDatabase db;

    static {
        // Only the settings path under this authority is registered, so paths with extra segments,
        // such as the row URI insert returns, are rejected by every table method.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, "settings", GEAR_SETTINGS);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count;
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                // With a null where every row is removed, and the row count alone decides whether
                // a change notification follows.
                count = db.delete(EventQuery.TABLE, where, whereArgs);
                break;
            case WIPE_OUT:
                db.delete(EventQuery.TABLE, null, null);
                count = 0;
                break;
            default:
                throw new IllegalArgumentException("Unsupported Uri for delete: " + uri);
        }

        // Deleting zero rows sends no notification.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        Log.i(TAG, "openFile uri: " + uri + ", mode: " + mode);
        // The application-wide context is used here instead of getContext().
        Context context = HostManagerApplication.getAppContext();
        String gearOPath = getGearOPath(context);
        // The segment is already decoded, so an encoded slash arrives as a real separator; when
        // the URI has no path it is null, and the path below then ends in the text null.
        String fileName = uri.getLastPathSegment();
        // the decoded segment must not lead out of the gear directory
        if (fileName != null && (fileName.contains(File.separator) || "..".equals(fileName))) {
            throw new FileNotFoundException("No files supported by provider at " + uri);
        }
        String filePath = gearOPath + File.separator + fileName;
        Log.d(TAG, " file name from the lastpathsegment:: " + fileName + " filepath:: " + filePath);
        File f = new File(filePath);
        // Only files already present are opened, even for a writing mode.
        if (!f.exists()) {
            throw new FileNotFoundException("No files supported by provider at " + uri);
        } else {
            Log.d(TAG, "file exists");
            // The file is opened with the access the caller passes in mode.
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
        }
    }

    public static String getGearOPath(Context context) {
        // The result is the files directory plus the address subdirectory from HostManagerUtils;
        // nothing here creates that directory.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(context, true);
        Log.d(TAG, "file path: " + path);
        return path;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                return "settings";
            case WIPE_OUT:
                return "settings/wipe_out";
            default:
                throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                // insert the data
                long rowId = db.insert(EventQuery.TABLE, null, values);
                // A failed insert returns -1, giving a URI that ends in -1 and no notification.
                if (rowId != -1) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return ContentUris.withAppendedId(uri, rowId);
        }
        throw new IllegalArgumentException("Unsupported Uri for insertion: " + uri);
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "provider oncreate");
        mHelper = new GearPluginCredentialDatabaseHelper(getContext());
        // Opening the database here lets the helper create or upgrade it before any client call
        // arrives.
        db = mHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                // The sort order argument is passed through to the query.
                return db.query(
                        false, EventQuery.TABLE,
                        columns, selection, args,
                        null, null, order, null);
        }
        throw new IllegalArgumentException("Unsupported Uri: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                // Observers hear about an update only when at least one row was changed.
                int count = db.update(EventQuery.TABLE, values, selection, args);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return count;
        }
        throw new IllegalArgumentException("Unsupported Uri: " + uri);
    }
}
