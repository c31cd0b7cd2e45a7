/*
 * Opens the gearSettings.db SQLite file for the settings provider. Its one table stores text
 * key/value rows, and SQLiteOpenHelper calls onCreate on first open to run the create statement.
 */
package com.samsung.android.gearoplugin.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.gearoplugin.util.Log;

public class GearPluginDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = GearPluginDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "gearSettings.db";
    private static final int DATABASE_VERSION = 1;

    public interface GearPluginEventQuery {
        String TABLE = "settings";
        String[] COLUMNS = {"keyField", "keyValue"};
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
        /**
         * IF NOT EXISTS keeps this from failing when the table is already there; no column is
         * unique, so one keyField may appear in several rows.
         */
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + '(' + COLUMNS[0] + " TEXT, "
                + COLUMNS[1] + " TEXT )";
        /**
         * Positions in COLUMNS: 0 is keyField, 1 is keyValue.
         */
        int KEY_FIELD = 0;
        int KEY_VALUE = 1;
    }

    public GearPluginDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate() => Database version: " + "1");
        Log.d(TAG, "onCreate() query:: " + GearPluginEventQuery.CREATE_TABLE);
        db.execSQL(GearPluginEventQuery.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

    }
}
