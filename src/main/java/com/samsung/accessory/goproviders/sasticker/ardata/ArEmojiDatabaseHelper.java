/*
 * Manages one SQLite file that holds a separate table for each package, named after the package
 * with its dots removed. Each table has an autoincrement id, the package and image names, and
 * three integer columns for sticker sync, gear sync and deletion. Both constructors open the
 * database at once, so onCreate runs inside the constructor the first time the file is made. Only
 * the list constructor makes onCreate build tables. createTable and dropTable add or remove one
 * package's table afterwards.
 */
package com.samsung.accessory.goproviders.sasticker.ardata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

import java.util.ArrayList;

public class ArEmojiDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = ArEmojiDatabaseHelper.class.getSimpleName();
    private static final int DATABASE_VERSION = 1;
    public static String DATABASE_NAME = "emoji_database.db";
    public static final String KEY_ID = "id";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_IMAGE_NAME = "image_name";
    public static final String KEY_SYNC_STICKER = "sync_with_stick";
    public static final String KEY_SYNC_GEAR = "sync_with_gear";
    public static final String KEY_IS_DELETED = "is_deleted";
    /**
     * The %s is filled with the table name, for example "com.example.app" becomes comexampleapp;
     * IF NOT EXISTS makes repeated creation harmless.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS %s(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_PACKAGE_NAME + " TEXT," + KEY_IMAGE_NAME + " TEXT," + KEY_SYNC_STICKER + " INTEGER," + KEY_SYNC_GEAR + " INTEGER," + KEY_IS_DELETED + " INTEGER );";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS %s";

    /**
     * Read only in onCreate, which runs only when the file is first created, so a list passed when
     * the file already exists creates nothing.
     */
    private ArrayList<String> packageList;

    public ArEmojiDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        SAEmojiStickerLog.wi(TAG, "ArEmojiDatabaseHelper() create from context");
        // Opening here forces onCreate to run now instead of lazily; with this constructor
        // packageList is null, so a new file starts with no tables.
        getReadableDatabase();
    }

    public ArEmojiDatabaseHelper(Context context, ArrayList<String> packageList) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        SAEmojiStickerLog.i(TAG, "ArEmojiDatabaseHelper constructor");
        this.packageList = packageList;
        getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A null or empty list leaves the new database with no tables.
        if (packageList != null && packageList.size() > 0) {
            for (String packageName : packageList) {
                String query = String.format(CREATE_TABLE, packageName.replace(".", ""));
                SAEmojiStickerLog.wi(TAG, "onCreate() query: " + query);
                db.execSQL(query);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version is fixed at 1 and this method only logs, so the stored schema is never
        // migrated.
        SAEmojiStickerLog.i(TAG, "onUpgrade() is called");
    }

    public void createTable(String packageName) {
        String query = String.format(CREATE_TABLE, packageName.replace(".", ""));
        SAEmojiStickerLog.wi(TAG, "createTable() query: " + query);
        // Opens the database for writing, creating the file if it does not exist yet.
        SQLiteDatabase mDb = getWritableDatabase();
        mDb.execSQL(query);
    }

    public void dropTable(String packageName) {
        // Uses the same dot-stripped name as createTable, and IF EXISTS means dropping a table
        // that is not there raises no error.
        String query = String.format(DROP_TABLE, packageName.replace(".", ""));
        SAEmojiStickerLog.wi(TAG, "dropTable() query: " + query);
        SQLiteDatabase mDb = getWritableDatabase();
        mDb.execSQL(query);
    }

}
