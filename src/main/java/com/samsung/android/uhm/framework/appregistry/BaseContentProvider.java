/*
 * Each table is reached by a dir uri and by an item uri ending in a numeric id, both registered in
 * sMatcher. table() resolves the table name, and where() narrows an item uri to its _id while
 * keeping the caller's selection. query, insert, update and delete then run on the database opened
 * by DatabaseHelper. Writes call notifyChange and query cursors watch their uri, so observers see
 * changes.
 */
package com.samsung.android.uhm.framework.appregistry;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The plug-in registry: the watches known to the phone (Device), the plug-in apps (App), the
 * auto-switch scan entries (AutoSwitch) and key/value settings (Settings), kept in one SQLite
 * database and served under {@link #AUTHORITY}.
 */
public class BaseContentProvider extends ContentProvider {
    private static final String TAG = "BaseContentProvider";

    /**
     * Used in every content uri and in each sMatcher pattern.
     */
    public static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";

    static final String TABLE_DEVICE = "Device";
    static final String TABLE_APP = "App";
    static final String TABLE_AUTO_SWITCH = "AutoSwitch";
    static final String TABLE_SETTINGS = "Settings";

    public static final Uri DEVICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_DEVICE);
    public static final Uri APP_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP);
    public static final Uri AUTO_SWITCH_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_AUTO_SWITCH);
    public static final Uri SETTINGS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_SETTINGS);

    private static final String DATABASE_NAME = "appregistry.db";
    /**
     * SQLiteOpenHelper compares the version stored in the file with this one and calls onUpgrade
     * when this one is higher.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Odd codes match a whole table; even codes match one row by id.
     */
    private static final int DEVICE = 1;
    private static final int DEVICE_ID = 2;
    private static final int APP = 3;
    private static final int APP_ID = 4;
    private static final int AUTO_SWITCH = 5;
    private static final int AUTO_SWITCH_ID = 6;
    private static final int SETTINGS = 7;
    private static final int SETTINGS_ID = 8;

    /**
     * Unregistered uris match NO_MATCH, and table() then throws IllegalArgumentException.
     */
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sMatcher.addURI(AUTHORITY, TABLE_DEVICE, DEVICE);
        // "/#" accepts only a numeric last segment, so Device/abc matches nothing.
        sMatcher.addURI(AUTHORITY, TABLE_DEVICE + "/#", DEVICE_ID);
        sMatcher.addURI(AUTHORITY, TABLE_APP, APP);
        sMatcher.addURI(AUTHORITY, TABLE_APP + "/#", APP_ID);
        sMatcher.addURI(AUTHORITY, TABLE_AUTO_SWITCH, AUTO_SWITCH);
        sMatcher.addURI(AUTHORITY, TABLE_AUTO_SWITCH + "/#", AUTO_SWITCH_ID);
        sMatcher.addURI(AUTHORITY, TABLE_SETTINGS, SETTINGS);
        sMatcher.addURI(AUTHORITY, TABLE_SETTINGS + "/#", SETTINGS_ID);
    }

    private DatabaseHelper mHelper;

    /**
     * The database file is created on the first getReadableDatabase or getWritableDatabase call;
     * onCreate runs only when the file does not exist yet.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The DEFAULT 0 columns read as 0 when an insert leaves them out.
            db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " package_name TEXT, device_name TEXT, device_fixed_name TEXT, bt_id TEXT,"
                    + " last_launch INTEGER DEFAULT 0, connected INTEGER DEFAULT 0, necklet_auto_connection TEXT,"
                    + " model_name TEXT, reserved_a TEXT, reserved_b TEXT, auto_switch INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_APP + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " package_name TEXT, app_name TEXT, version TEXT, bt_id TEXT, image BLOB,"
                    + " update_cancel_count INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_AUTO_SWITCH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " bt_id TEXT, device_fixed_name TEXT, category INTEGER DEFAULT 0, type INTEGER DEFAULT 0,"
                    + " scan_filter BLOB, features TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_SETTINGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " keyField TEXT UNIQUE, keyValue TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // Only the helper is made here; the database is opened on the first query or write.
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    /** Table of the uri, and for an item uri the row selection it adds. */
    private static String table(Uri uri) {
        // A table's dir and item codes map to the same name; where() adds the id filter.
        switch (sMatcher.match(uri)) {
            case DEVICE:
            case DEVICE_ID:
                return TABLE_DEVICE;
            case APP:
            case APP_ID:
                return TABLE_APP;
            case AUTO_SWITCH:
            case AUTO_SWITCH_ID:
                return TABLE_AUTO_SWITCH;
            case SETTINGS:
            case SETTINGS_ID:
                return TABLE_SETTINGS;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static boolean isItem(Uri uri) {
        int match = sMatcher.match(uri);
        return match == DEVICE_ID || match == APP_ID || match == AUTO_SWITCH_ID || match == SETTINGS_ID;
    }

    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        // parseId reads the last segment: App/5 with selection "bt_id=?" becomes "_id = 5 AND
        // (bt_id=?)". The parentheses keep an OR in the caller's selection from widening past the
        // id.
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        Cursor cursor = mHelper.getReadableDatabase().query(table, projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        // The cursor is told of changes to the queried uri, which pairs with notifyChange in the
        // write methods.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Example: App/3 gives "vnd.android.cursor.item/<AUTHORITY>.App", and App gives the ".dir"
        // form.
        return (isItem(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // An unknown uri throws here before the database is opened; an id in an item uri is
        // ignored for inserts.
        String table = table(uri);
        long id = mHelper.getWritableDatabase().insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure, for example a duplicate keyField.
        if (id < 0) {
            android.util.Log.w(TAG, "insert into " + table + " failed");
            return null;
        }
        // The returned uri is built from the table name, so it is App/<id> form even when the
        // insert came through an item uri.
        Uri result = ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + table), id);
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
        // Observers are told only when rows actually changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // For an item uri, where() limits the update to that row's _id.
        int count = mHelper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
