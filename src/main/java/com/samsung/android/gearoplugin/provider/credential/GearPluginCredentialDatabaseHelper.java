/*
 * Opens the gearCredentialSettings.db SQLite file for the credential provider, with the same
 * single key/value table as the plain settings database. On first open, SQLiteOpenHelper calls
 * onCreate, which runs the create statement.
 */
package com.samsung.android.gearoplugin.provider.credential;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.gearoplugin.util.Log;

public class GearPluginCredentialDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = GearPluginCredentialDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "gearCredentialSettings.db";
    private static final int DATABASE_VERSION = 1;

    public interface EventQuery {
        String TABLE = "settings";
        String[] COLUMNS = {"keyField", "keyValue"};
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
        /**
         * IF NOT EXISTS keeps the statement from failing on an existing table; neither column is
         * unique, so a keyField may repeat.
         */
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + '(' + COLUMNS[0] + " TEXT, "
                + COLUMNS[1] + " TEXT )";
        /**
         * Indices into COLUMNS: 0 for keyField, 1 for keyValue.
         */
        int KEY_FIELD = 0;
        int KEY_VALUE = 1;
    }

    public GearPluginCredentialDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate() => Database version: " + "1");
        Log.d(TAG, "onCreate() query:: " + EventQuery.CREATE_TABLE);
        db.execSQL(EventQuery.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
