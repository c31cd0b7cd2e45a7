/*
 * Keeps one shared SQLite helper for a database with a single table, whose rows hold a package id,
 * a label, a type and a marked flag. getInstance creates the helper on its first call. On later
 * calls it probes sqlite_master through isTableExists and swaps in a new helper if the table is
 * not found or the probe fails. onCreate builds the table when the database file is first created,
 * and onUpgrade only logs.
 */
package com.samsung.android.hostmanager.runestone.datamodel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RunestoneDBHelper extends SQLiteOpenHelper {

    private static final String TAG = "RunestoneDBHelper";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "bnr_runestone.db";
    private static final String RUNESTONE_TABLE = "runestone_data";
    private static RunestoneDBHelper instance;
    private static final String KEY_ID = "_id";
    private static final String KEY_PACKAGE_ID = "packageid";
    private static final String KEY_LABEL = "label";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MARKED = "marked";

    /**
     * "if not exists" lets this statement run even when the table is already there. Rows inserted
     * without type or marked get -1 and 0. An integer primary key on _id makes it the rowid, so
     * SQLite assigns it when omitted.
     */
    private static final String CREATE_RUNESTONE_TABLE = "create table if not exists " + RUNESTONE_TABLE + " ("
            + KEY_ID + " integer primary key, "
            + KEY_PACKAGE_ID + " text not null, "
            + KEY_LABEL + " text not null, "
            + KEY_TYPE + " integer default -1, "
            + KEY_MARKED + " integer default 0"
            + ");";


    private Context mContext;

    /**
     * The constructor is private so every caller goes through getInstance. No database file is
     * opened until getReadableDatabase or getWritableDatabase is called.
     */
    private RunestoneDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Synchronized, so concurrent first calls cannot build two helpers. The context passed on
     * later calls is used only when the instance is replaced.
     */
    public static synchronized RunestoneDBHelper getInstance(Context context) {
        if (null == instance) {
            Log.d(TAG, "getInstance is null");
            instance = new RunestoneDBHelper(context);
        } else {
            // Check the table is available
            boolean isTableExists = instance.isTableExists(RUNESTONE_TABLE);
            Log.d(TAG, "Table exists " + isTableExists);
            // The check opens the database and leaves this helper's shared connection open for
            // any caller already using it.
            if (!isTableExists) {
                // Callers that already hold the earlier helper keep using it. Only later
                // getInstance calls see this new one.
                instance = new RunestoneDBHelper(context);
            }
        }
        Log.d(TAG, "getInstance = " + instance);
        return instance;
    }

    private boolean isTableExists(String tableName){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean tableExists = false;
        try {
            // On a file that does not exist yet, this open runs onCreate first, so the probe
            // itself creates the table.
            db = getReadableDatabase();
            if (null != db) {
                // Binding tableName as an argument avoids building SQL from the string. DISTINCT
                // with a matching name gives one row if the table exists and none if it does not.
                String selectString = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
                cursor = db.rawQuery(selectString, new String[]{tableName});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        tableExists = true;
                    }
                    cursor.close();
                }
            }
        } catch (SQLiteException e) {
            // Any SQLite failure, including failure to open the database, leaves tableExists
            // false. That makes getInstance replace the shared helper.
            Log.e(TAG, "isTableExists: " + e.getLocalizedMessage());
        } finally {
            // Closes the cursor only when the query returned one but an exception skipped the
            // close inside the try.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tableExists;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate: ");
        createRunestoneTable(db);
    }
    private void createRunestoneTable(SQLiteDatabase db) {
        db.execSQL(CREATE_RUNESTONE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade: ");
    }
}
