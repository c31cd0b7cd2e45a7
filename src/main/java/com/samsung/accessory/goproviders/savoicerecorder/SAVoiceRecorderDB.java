/*
 * Process-wide SQLite store with two queue tables. One holds conversion items with decode and
 * convert flags and try counts. The other holds paths of text files waiting to be sent. get()
 * builds the single instance and opens a writable database, which creates or migrates the schema
 * through DatabaseHelper. Removal and queries then run on that one connection. All public methods
 * synchronize on the instance.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SAVoiceRecorderDB {

    /**
     * Created once by get(); the context passed on later calls is ignored.
     */
    private static SAVoiceRecorderDB mUniqueInstance =  null;
    private DatabaseHelper mOpenHelper;
    private SQLiteDatabase mDB;
    private static final String DATABASE_NAME = "voice_converter.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TEXT_SENDING_QUEUE_TABLE = "text_sending_queue_table";
    private static final String CONVERTING_QUEUE_TABLE = "converting_queue_table";
    private static final String ID = "_id";
    private static final String DATA_PATH = "_data";
    private static final String PCM_DECODED = "pcm_decoded";
    private static final String DECODING_TRY_COUNT = "decoding_try_count";
    private static final String AUDIO_CONVERTED = "audio_converted";
    private static final String CONVERTING_TRY_COUNT = "converting_try_count";
    private static final String INSERTION_TIME = "insertion_time";

    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";

    /**
     * Each row holds a file path, decode and convert flags with their retry counts, and the time
     * the row was inserted.
     */
    private static final String CONVERTING_QUEUE_TABLE_SCHEMA =
            CREATE_TABLE_IF_NOT_EXISTS + CONVERTING_QUEUE_TABLE + "(" +
                    ID + " INTEGER PRIMARY KEY, " +
                    DATA_PATH + " TEXT, " +
                    PCM_DECODED + " INTEGER, " +
                    DECODING_TRY_COUNT + " INTEGER, " +
                    AUDIO_CONVERTED + " INTEGER, " +
                    CONVERTING_TRY_COUNT + " INTEGER, " +
                    INSERTION_TIME + " LONG" +
                    ");";

    private static final String TEXT_QUEUE_TABLE_SCHEMA =
            CREATE_TABLE_IF_NOT_EXISTS + TEXT_SENDING_QUEUE_TABLE + "(" +
                    ID + " INTEGER PRIMARY KEY, " +
                    DATA_PATH + " TEXT, " +
                    INSERTION_TIME + " LONG" +
                    ");";


    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context ctx) {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }

        public void onCreate(SQLiteDatabase db) {
            updateDatabases(db, 0, DATABASE_VERSION);
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            updateDatabases(db, oldVersion, newVersion);
        }

        /**
         * The version numbers are only logged; the same drop-and-create steps run whatever the
         * values.
         */
        private static void updateDatabases(SQLiteDatabase db, int oldVersion, int newVersion) {
            SAVoiceRecorderUtils.log("updateDatabases. oldVersion = " + oldVersion + ", newVersion : " + newVersion);

            // Both tables are dropped and recreated on create and on any upgrade
            db.execSQL(DROP_TABLE_IF_EXISTS + CONVERTING_QUEUE_TABLE);
            db.execSQL(CONVERTING_QUEUE_TABLE_SCHEMA);
            db.execSQL(DROP_TABLE_IF_EXISTS + TEXT_SENDING_QUEUE_TABLE);
            db.execSQL(TEXT_QUEUE_TABLE_SCHEMA);
        }
    }

    private SAVoiceRecorderDB(Context context) {
        mOpenHelper = new DatabaseHelper(context);
        // Opening the database here runs onCreate or onUpgrade synchronously on the calling thread
        // when needed.
        mDB = mOpenHelper.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two helpers over the same file.
     */
    public static synchronized SAVoiceRecorderDB get(Context context) {
        if (mUniqueInstance == null) {
            mUniqueInstance = new SAVoiceRecorderDB(context);
        }
        return mUniqueInstance;
    }


    private String getSelectionByPath() {
        return DATA_PATH + " = ?";
    }

    /**
     * A null path returns false without touching the database. Otherwise every row with that exact
     * path is deleted, and the method returns true if at least one row went.
     */
    private synchronized boolean removePath(String table, String path){
        if (path == null) {
            return false;
        }
        // The path is bound as a query argument, so quotes or other special characters in it are
        // matched literally.
        if (mDB.delete(table, getSelectionByPath(), new String[]{path}) > 0) {
            SAVoiceRecorderUtils.log("table :"+ table  + " path:" + path + " has removed");
            return true;
        }
        return false;
    }

    public synchronized boolean removeTxtSendPath(String path) {
        return removePath(TEXT_SENDING_QUEUE_TABLE, path);
    }

    /**
     * Returns the _data column of every text-queue row, oldest insertion_time first. The caller
     * owns the cursor and must close it.
     */
    public synchronized Cursor getTextQueueCursor() {
        String[] projection = {DATA_PATH};
        String selection = null;
        Cursor cursor = mDB.query(TEXT_SENDING_QUEUE_TABLE, projection, selection, null, null, null, INSERTION_TIME + " ASC");
        if(cursor!=null){
            return cursor ;
        }

    return null;
    }

}
