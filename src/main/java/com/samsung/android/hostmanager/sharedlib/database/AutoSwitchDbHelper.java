/*
 * Creates and versions the auto_switch SQLite database, which holds one table of owner and source
 * ids stamped with a time, all stored as text. Any version change, up or down, drops the table and
 * recreates it empty.
 */
package com.samsung.android.hostmanager.sharedlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class AutoSwitchDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "auto_switch.db";
    public static final int DATABASE_VERSION = 2;

    public static final String TABLE_NAME = "auto_switch";

    static final String COLUMN_ID = "colum_id";
    public static final String COLUMN_NAME_OWNER = "owner_id";
    public static final String COLUMN_NAME_FROM = "from_id";
    public static final String COLUMN_NAME_TIME = "time";

    private static String TAG ="AutoSwitchDbHelper";

    /**
     * colum_id is a TEXT primary key, so inserting an id that is already present fails instead of
     * adding a second row.
     */
    private static final String CREATE_AUTO_CONNECTION_DB =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_ID + " TEXT PRIMARY KEY, " +
                    COLUMN_NAME_OWNER + " TEXT," +
                    COLUMN_NAME_FROM + " TEXT," +
                    COLUMN_NAME_TIME + " TEXT" + ")";

    private static final String DELETE_AUTO_CONNECTION_DB =
            "DROP TABLE IF EXISTS "+ TABLE_NAME;


    AutoSwitchDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Only logs where the file would live; getDatabasePath neither creates nor opens it.
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        if (dbFile != null) {
            Log.i(TAG, "AutoSwitchDbHelper() - " + dbFile.getAbsolutePath());
        } else {
            Log.i(TAG, "AutoSwitchDbHelper() dbFile is NULL");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");

        db.execSQL(CREATE_AUTO_CONNECTION_DB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade - old : " + oldVersion + " / new : " + newVersion);

        // Dropping the table before onCreate discards every stored row, so going from version 1 to
        // 2 leaves an empty table.
        db.execSQL(DELETE_AUTO_CONNECTION_DB);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades reuse the drop-and-recreate path, so data is lost the same way.
        onUpgrade(db, oldVersion, newVersion);
    }

}
