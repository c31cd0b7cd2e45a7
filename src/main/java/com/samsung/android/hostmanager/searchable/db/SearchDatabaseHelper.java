/*
 * Opens the search database in the app's cache directory and builds its schema: four fts4
 * full-text tables and one plain saved_queries table. On first creation and on a version upgrade
 * it creates the tables and then calls parseSearchXmlAndInsertToDB on the
 * SearchProviderOperationHelper instance. reconstruct rebuilds the schema on a supplied database
 * without that call. Dropping covers only the four fts4 tables, so saved_queries keeps its rows
 * across upgrades and rebuilds.
 */
package com.samsung.android.hostmanager.searchable.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.hostmanager.searchable.SearchLog;

import java.io.File;

public class SearchDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "SearchDatabaseHelper";
    private static final String DATABASE_NAME = "gm_search.db";

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade when it opens an existing file.
     */
    private static int DATABASE_VERSION = 1;
    private Context mContext;
    private static SearchDatabaseHelper sSingleton;

    /**
     * These CREATE VIRTUAL TABLE statements have no IF NOT EXISTS and fail if the table is already
     * present, so dropTables must run before bootstrapDB on an existing database.
     */
    private static final String CREATE_INDEX_TABLE = "CREATE VIRTUAL TABLE prefs_index USING fts4("
        + "title, subtext, path, fragment, depth, valid, menutype, menuid, state, icon, clickid, controlstate, ctrl)";

    /**
     * A plain table created only if absent, so bootstrapDB can run again without dropping it
     * first.
     */
    private static final String CREATE_SAVED_QUERIES_TABLE = "CREATE TABLE IF NOT EXISTS saved_queries("
        + "query VARCHAR(64) NOT NULL, timestamp INTEGER)";

    private static final String CREATE_TAG_INDEX_TABLE = "CREATE VIRTUAL TABLE tag_table USING fts4("
        + "tagvalue, title, subtext, path, fragment, depth, valid, menutype, menuid, state, icon, clickid, "
        + "controlstate, ctrl)";

    private static final String CREATE_WORD_INDEX_TABLE = "CREATE VIRTUAL TABLE word_table USING fts4(wordvalue)";

    private static final String CREATE_SAVED_TAG_TABLE = "CREATE VIRTUAL TABLE tag_entry_table USING fts4(tagname)";

    public SearchDatabaseHelper(Context context) {
        // The name passed is a full path under getCacheDir(), so the file lives in the cache
        // directory instead of the default databases directory.
        super(context, context.getCacheDir() + File.separator + DATABASE_NAME, null,
                DATABASE_VERSION);
        mContext = context;
        SearchLog.iw(TAG, "SearchDatabaseHelper gm_search.db " + DATABASE_VERSION);
    }

    /**
     * Lazily creates one shared helper under the class lock; the constructor stays public, so an
     * instance made with new, as the provider makes one, is separate from this one.
     */
    public static synchronized SearchDatabaseHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new SearchDatabaseHelper(context);
        }

        return sSingleton;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SearchLog.i(TAG, "onCreate");
        bootstrapDB(db);
        startDBInsertIntentService(mContext);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SearchLog.i(TAG, "onUpgrade");
        if (db != null) {
            dropTables(db);
            // Reuses onCreate, so an upgrade also runs the insert step after the tables are
            // rebuilt.
            onCreate(db);
        } else {
            SearchLog.e(TAG, "onUpgrade db is null");
        }
    }

    public void reconstruct(SQLiteDatabase db) {
        SearchLog.i(TAG, "reconstruct");
        if (db != null) {
            dropTables(db);
            bootstrapDB(db);
        } else {
            SearchLog.w(TAG, "reconstruct db is null");
        }
    }

    private void dropTables(SQLiteDatabase db) {
        SearchLog.i(TAG, "dropTables");
        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS prefs_index");
            db.execSQL("DROP TABLE IF EXISTS word_table");
            db.execSQL("DROP TABLE IF EXISTS tag_table");
            db.execSQL("DROP TABLE IF EXISTS tag_entry_table");
        } else {
            SearchLog.e(TAG, "dropTables db is null");
        }
    }

    private void bootstrapDB(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL(CREATE_INDEX_TABLE);
            db.execSQL(CREATE_SAVED_QUERIES_TABLE);
            db.execSQL(CREATE_WORD_INDEX_TABLE);
            db.execSQL(CREATE_TAG_INDEX_TABLE);
            db.execSQL(CREATE_SAVED_TAG_TABLE);
        } else {
            SearchLog.e(TAG, "bootstrapDB db is null");
        }
        SearchLog.i(TAG, "Bootstrapped database");
    }

    void startDBInsertIntentService(Context context) {
        SearchProviderOperationHelper.getInstance(context).parseSearchXmlAndInsertToDB();
    }
}
