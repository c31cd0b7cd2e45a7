/*
 * Exposes a SQLite database through a ContentProvider with four URI paths: the music_transfer
 * table, which supports query, insert, update and delete, and three log tables, which are written
 * through insert and bulkInsert and read back by dump. The database handle is opened once in
 * onCreate and shared by every operation. Inserts for all paths go through insertInternal, and
 * bulkInsert wraps them in one transaction and then trims a log table to its row cap using
 * getTable. Single inserts, updates and deletes notify observers of the URI.
 */
package com.samsung.accessory.goproviders.samusictransfer.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class MusicTransferProvider extends ContentProvider {

    private static final String TAG = MusicTransferProvider.class.getSimpleName();

    /**
     * Codes returned by URI_MATCHER for the four paths registered below; any other URI matches
     * NO_MATCH (-1).
     */
    private static final int MUSIC_TRANSFER         = 1;
    private static final int SAP_LOG                = 2;
    private static final int ERROR_LOG              = 3;
    private static final int SEND_HISTORY_LOG       = 4;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Writable database opened in onCreate and shared by every operation; it is null until
     * onCreate has run.
     */
    private SQLiteDatabase mDB;

    /**
     * Row caps applied by bulkInsert: after a bulk insert, a log table keeps only this many of its
     * newest rows.
     */
    private static final int SAP_LOG_MAX             = 100;
    private static final int ERROR_LOG_MAX           = 50;
    private static final int SEND_HISTORY_LOG_MAX    = 100;

    static {
        URI_MATCHER.addURI("com.samsung.android.GearR.musictransfer", "music_transfer", MUSIC_TRANSFER);
        URI_MATCHER.addURI("com.samsung.android.GearR.musictransfer", "sap_log", SAP_LOG);
        URI_MATCHER.addURI("com.samsung.android.GearR.musictransfer", "error_log", ERROR_LOG);
        URI_MATCHER.addURI("com.samsung.android.GearR.musictransfer", "send_history_log", SEND_HISTORY_LOG);
    }

    @Override
    public boolean onCreate() {
        iLog.d(TAG, "onCreate");
        mDB = MusicTransferDBHelper.getInstance(getContext()).getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Only music_transfer sets a table on the builder; any other match leaves it without one.
        int matcher = URI_MATCHER.match(uri);
        switch (matcher) {
            case MUSIC_TRANSFER:
                builder.setTables("music_transfer");
                break;
            default:
                break;
        }

        result = builder.query(mDB, projection, selection, selectionArgs, null, null, sortOrder, null);

        // Registering the URI lets the cursor refresh when insert, update or delete call
        // notifyChange on the same URI.
        if(result != null)
            result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        iLog.d(TAG, "insert uri : " + uri.toString());

        Uri resultUri = null;

        int matcher = URI_MATCHER.match(uri);
        // insertInternal throws UnsupportedOperationException for an unknown URI, so that case
        // never reaches the notify step.
        resultUri = insertInternal(uri, matcher, values);

        // A null result means SQLite rejected the row, and observers are not notified.
        if (resultUri != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return resultUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int added = 0;

        final int matcher = URI_MATCHER.match(uri);
        // All rows and the trim share one transaction: if insertInternal throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back.
        mDB.beginTransaction();

        try {
            for (ContentValues value : values) {
                Uri resultUri = insertInternal(uri, matcher, value);
                // Rows that fail to insert are left out of the count but do not abort the batch.
                if (resultUri != null) {
                    added++;
                }
            }

            // getTable returns null for music_transfer, so only log tables are trimmed.
            TableInfo table = getTable(matcher);

            if (table != null) {
                // keep only the newest mLimit rows of the log table
                final String sql = "DELETE FROM " + table.mTableName
                        + " WHERE rowid IN (SELECT rowid FROM " + table.mTableName
                        + " ORDER BY rowid DESC"
                        + " LIMIT " + table.mLimit + ",-1)";

                // LIMIT mLimit,-1 means an offset of mLimit with no upper bound, so it skips the
                // newest mLimit rowids and selects the rest; for example, with 130 SAP log rows
                // and a cap of 100, the 30 oldest rows are deleted.
                mDB.execSQL(sql);
            }
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }

        return added;
    }

    /**
     * Inserts one row into the table chosen by matcher and returns the input URI with the new row
     * id appended, or null when SQLite returns -1; an unmatched code throws
     * UnsupportedOperationException.
     */
    private Uri insertInternal(Uri uri, int matcher, ContentValues value) {
        Uri resultUri = null;
        long rowId = 0;

        switch (matcher) {
            case MUSIC_TRANSFER:
                rowId = mDB.insert("music_transfer", null, value);
                // The rowId > 0 test treats the -1 error result from insert as a failure.
                if (rowId > 0) {
                    resultUri = ContentUris.withAppendedId(uri, rowId);
                }
                break;
            case SAP_LOG:
            case ERROR_LOG:
            case SEND_HISTORY_LOG:
                TableInfo table = getTable(matcher);
                rowId = mDB.insert(table.mTableName, null, value);
                if (rowId > 0) {
                    resultUri = ContentUris.withAppendedId(uri, rowId);
                }
                break;
            default:
                throw new UnsupportedOperationException("Invalid URI " + uri);
        }
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        iLog.d(TAG, "delete uri : " + uri.toString() + " selection : " + selection);

        int count = 0;
        int matcher = URI_MATCHER.match(uri);
        switch (matcher) {
            case MUSIC_TRANSFER:
                // A null selection deletes every row of music_transfer.
                count = mDB.delete("music_transfer", selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Invalid URI " + uri);
        }

        // Observers are notified even when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        int matcher = URI_MATCHER.match(uri);
        switch (matcher) {
            case MUSIC_TRANSFER:
                count = mDB.update("music_transfer", values, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Invalid URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Maps a log URI code to its table name and row cap, building a new TableInfo on each call;
     * music_transfer and unmatched codes give null.
     */
    private TableInfo getTable(int matcher){
        switch (matcher) {
            case SAP_LOG:
                return new TableInfo("music_transfer_sap_log", SAP_LOG_MAX);
            case ERROR_LOG:
                return new TableInfo("music_transfer_error_log", ERROR_LOG_MAX);
            case SEND_HISTORY_LOG:
                return new TableInfo("music_transfer_send_history_log", SEND_HISTORY_LOG_MAX);
            default:
                return null;
        }
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        long startTime = System.currentTimeMillis();
        // Opens its own handle through the helper instead of using mDB, so dumping does not depend
        // on that field having been set.
        SQLiteDatabase localSQLiteDatabase = MusicTransferDBHelper.getInstance(getContext()).getWritableDatabase();

        String[] logTable = new String[]{"time","message"};

        String sapLogString = makeDumpLogString(localSQLiteDatabase, "music_transfer_sap_log", logTable);
        String sendHistoryLogString = makeDumpLogString(localSQLiteDatabase, "music_transfer_send_history_log", logTable);
        String errorLogString = makeDumpLogString(localSQLiteDatabase, "music_transfer_error_log", logTable);
        // The elapsed time covers reading all three tables.
        String calculateString = "\n making dump takes " + (System.currentTimeMillis() - startTime) + " ms";

        // Sections are printed in the order SAP, send history, error, each under a header naming
        // the time and message columns.
        String dumpString =  " - SapLog : time (DATETIME('now')), message TEXT ------------- \n" + sapLogString +
                " - SendHistoryLog : time (DATETIME('now')), message TEXT ------------- \n" + sendHistoryLogString +
                " - ErrorLog : time (DATETIME('now')), message TEXT ------------- \n" + errorLogString +
                calculateString;

        writer.println(dumpString);
        writer.flush();
    }

    /**
     * Renders each row of tableName, oldest rowid first, as column:[value] pairs with one row per
     * line. An empty table yields "cursor is empty" with no trailing newline. Any exception, such
     * as one for a missing table, is written into the text instead of propagating.
     */
    private String makeDumpLogString(SQLiteDatabase localSQLiteDatabase, String tableName, String[] logTable) {

        StringBuilder string = new StringBuilder();
        // try-with-resources closes the cursor on every exit, including the early return.
        try (Cursor cur = localSQLiteDatabase.query(tableName, logTable, null, null, null, null, "rowId")) {

            if (cur != null && cur.moveToFirst()) {
                do {
                    for (String columnName : logTable) {
                        string.append(columnName).append(":[").append(cur.getString(cur.getColumnIndex(columnName))).append("] ");
                    }
                    string.append("\n");
                } while (cur.moveToNext());
            } else {
                return "cursor is empty";
            }
        } catch (Exception exception) {
            string.append(exception.toString());
        }
        string.append("\n");
        return string.toString();
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same MIME type for every URI, whether it matches or not.
        return "vnd.android.cursor.dir/audio";
    }

    /**
     * Pairs a log table name with the row cap that bulkInsert trims it to.
     */
    private static class TableInfo {
        String mTableName;
        int mLimit;

        TableInfo(String name, int limit) {
            mTableName = name;
            mLimit = limit;
        }
    }
}
