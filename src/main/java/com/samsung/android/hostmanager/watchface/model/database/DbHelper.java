/*
 * Manages one SQLite database that holds a single watch face table, stored under a base path the
 * caller supplies. Callers get the shared helper from getInstance, which creates it on first use
 * and returns the same object until close clears it. The table is built in onCreate and rebuilt in
 * onUpgrade. After close resets the shared instance, the next getInstance call creates a new
 * helper.
 */
package com.samsung.android.hostmanager.watchface.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.hostmanager.watchface.common.WFLog;

public final class DbHelper extends SQLiteOpenHelper {

    public static final String TAG = "DbHelper";
    /**
     * Shared instance, read and written under the DbHelper class lock in getInstance and close.
     */
    public static DbHelper mDbHelper = null;

    /**
     * basePath only matters when no instance exists yet; later calls get the existing helper even
     * if they pass a different path.
     */
    public static DbHelper getInstance(Context context, String basePath) {
        synchronized (DbHelper.class) {
            if (mDbHelper == null) {
                synchronized (DbHelper.class) {
                    WFLog.d(TAG, "getInstance : " + basePath);
                    mDbHelper = new DbHelper(context, basePath);
                }
            }
            WFLog.d(TAG, "getInstance : mDbHelper  " + mDbHelper);
            return mDbHelper;
        }
    }

    public DbHelper(final Context context, final String basePath) {
        // The file name is basePath joined directly to DbConstants.DB_NAME, so basePath must
        // already end with a separator if it names a directory.
        super(context,
                basePath + DbConstants.DB_NAME,
                null,
                DbConstants.DB_VERSION);


    }
    @Override
    public void onCreate(final SQLiteDatabase db) {
        WFLog.d(TAG, "onCreate");
        // The order and count columns are INTEGER with a default of 0, four columns are BLOB, and
        // MEDIUMTEXT gets text affinity in SQLite like the plain TEXT columns.
        final String sqlCreateQuery = "CREATE TABLE " + DbConstants.DB_TABLE_WATCHFACE
                + " ("
                + DbConstants.PRIMARY_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DbConstants.ORDER + " INTEGER DEFAULT 0, "
                + DbConstants.HIDDEN_ORDER + " INTEGER DEFAULT 0, "
                + DbConstants.NAME + " TEXT,"
                + DbConstants.PACKAGE + " TEXT,"
                + DbConstants.CLASS + " TEXT,"
                + DbConstants.PREVIEW_IMG_FILE_PATH + " TEXT,"
                + DbConstants.SETTING_FILE_PATH + " TEXT,"
                + DbConstants.PRELOAD + " TEXT,"
                + DbConstants.VERSION + " TEXT,"
                + DbConstants.SHOWN + " TEXT,"
                + DbConstants.AOD + " TEXT,"
                + DbConstants.APP_CATEGORY + " TEXT,"
                + DbConstants.CLOCK_TYPE + " TEXT,"
                + DbConstants.PUSH_PRIVILEGE + " TEXT,"
                + DbConstants.DOWNLOAD + " TEXT,"
                + DbConstants.CONVERTED_CLOCKTYPE + " TEXT,"
                + DbConstants.CATEGORY_NAME + " TEXT,"
                + DbConstants.CATEGORY_TITLE + " TEXT,"
                + DbConstants.CATEGORY_BG + " TEXT,"
                + DbConstants.CATEGORY_VERSION + " TEXT,"
                + DbConstants.CATEGORY_COUNT + " INTEGER DEFAULT 0, "
                + DbConstants.CATEGORY_ORDER + " INTEGER DEFAULT 0, "
                + DbConstants.CATEGORY_NAME_RSRC + " TEXT,"
                + DbConstants.SETTINGS_SAMPLER + " BLOB,"
                + DbConstants.RESULT_CLOCK_PREVIEW_INFO + " BLOB,"
                + DbConstants.RESULT_APP_INFO + " MEDIUMTEXT,"
                + DbConstants.RESULT_ITEM_INFO_LIST + " BLOB,"
                + DbConstants.EXTRA_INFO + " BLOB)";

        db.execSQL(sqlCreateQuery);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        WFLog.d(TAG, "onUpgrade:oldVer:" + oldVersion + " newVer:" + newVersion);
        // Any version change recreates the table from scratch
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DbConstants.DB_TABLE_WATCHFACE);
            // Rebuilding discards every stored row, so an upgrade loses all saved watch face data.
            onCreate(db);
        }
    }

    @Override
    public synchronized void close(){
        // Taking the class lock keeps the reset of mDbHelper from interleaving with getInstance
        // creating or returning it.
        synchronized (DbHelper.class) {
            WFLog.d(TAG, "closeDB");
            super.close();
            // A helper built directly with the public constructor leaves the shared instance
            // untouched when it is closed.
            if (mDbHelper == this) {
                mDbHelper = null;
            }
        }
    }
}
