/*
 * Creates and versions the basic_connection SQLite database, one table recording a device address,
 * a state, a reason, a time and a longitude/latitude pair per row. The schema is at version 1, and
 * any later version change, up or down, drops the table and recreates it empty.
 */
package com.samsung.android.hostmanager.sharedlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class BasicConnectionDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "basic_connection.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "basic_connection";
    public static final String LOCATION_VIEW = "location_view";

    static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME_ADDRESS = "device_address";
    public static final String COLUMN_NAME_STATE = "state";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_LOCATION_LONGITUDE = "location_longitude";
    public static final String COLUMN_NAME_LOCATION_LATITUDE = "location_latitude";

    private static String TAG ="BasicConnectionDbHelper";

    /**
     * Under SQLite's affinity rules, LONG gives the time column NUMERIC affinity and DOUBLE gives
     * the coordinates REAL. The _id key is TEXT, so a repeated id is rejected.
     */
    private static final String CREATE_BASIC_CONNECTION_ENTRY =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_ID + " TEXT PRIMARY KEY, " +
                    COLUMN_NAME_ADDRESS + " TEXT," +
                    COLUMN_NAME_STATE + " TEXT," +
                    COLUMN_NAME_REASON + " TEXT," +
                    COLUMN_NAME_TIME + " LONG," +
                    COLUMN_NAME_LOCATION_LONGITUDE + " DOUBLE," +
                    COLUMN_NAME_LOCATION_LATITUDE + " DOUBLE" + ")";
    private static final String DELETE_BASIC_CONNECTION_DB =
            "DROP TABLE IF EXISTS "+ TABLE_NAME;


    BasicConnectionDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Logs the expected file path only; the database is not opened until getWritableDatabase
        // is called.
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        if (dbFile != null) {
            Log.i(TAG, "BasicConnectionDbHelper() - " + dbFile.getAbsolutePath());
        } else {
            Log.i(TAG, "BasicConnectionDbHelper() dbFile is NULL");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");

        db.execSQL(CREATE_BASIC_CONNECTION_ENTRY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade - old : " + oldVersion + " / new : " + newVersion);

        // Every stored row is discarded before onCreate rebuilds the table.
        db.execSQL(DELETE_BASIC_CONNECTION_DB);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Shares onUpgrade's drop-and-recreate.
        onUpgrade(db, oldVersion, newVersion);
    }

}
