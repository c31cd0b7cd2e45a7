/*
 * Exposes five SQLite tables (prefs_index, saved_queries, tag_table, word_table, tag_entry_table)
 * under one content provider authority. Each table is reachable as a whole-table path or as a path
 * ending in a numeric row id. getType, insert, bulkInsert, query, update and delete each map the
 * Uri to a code with the shared static matcher. The data operations then route to private
 * per-table helpers that work on the database held by mOpenHelper, which onCreate builds only when
 * search support is reported. Row-id paths get an "_id = 'n'" test appended to the WHERE text, and
 * update first rewrites its selection from a column name into an OR chain of equality tests.
 * Successful writes call notifyChange on the request Uri and query cursors register for that Uri,
 * so observers reload after changes; saved_queries accepts insert, query and delete but not
 * bulkInsert or update.
 */
package com.samsung.android.hostmanager.searchable.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.hostmanager.searchable.util.Util;

public class SearchContentProvider extends ContentProvider {
	protected static final String TAG = "SearchContentProvider";
    /**
     * Built once when the class loads. It reads the code constants declared below it, which works
     * because constant int fields with literal values are fixed before any static initializer
     * runs.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();
    /**
     * In each match code the hundreds digit picks the table; a final 0 marks the whole-table path
     * and a final 1 a single-row path carrying an id.
     */
    public static final int SEARCH_ITEMS = 100;
    public static final int SEARCH_ITEM = 101;
    public static final int SAVED_QUERY_ITEMS = 200;
    public static final int SAVED_QUERY_ITEM = 201;
    public static final int SEARCH_TAG_ITEMS = 300;
    public static final int SEARCH_TAG_ITEM = 301;
    public static final int SEARCH_WORD_ITEMS = 400;
    public static final int SEARCH_WORD_ITEM = 401;
    public static final int SEARCH_ENTRY_TAG_ITEMS = 500;
    public static final int SEARCH_ENTRY_TAG_ITEM = 501;
    /**
     * Left null by onCreate when search support is off. Every helper dereferences it without a
     * check, so the query, update and delete helpers then log the exception and return null or -1,
     * while the insert and bulkInsert helpers let it propagate.
     */
    private SearchDatabaseHelper mOpenHelper;
    /**
     * Cached from getContext() in onCreate and used only for its ContentResolver, to send change
     * notifications and to register cursors for them.
     */
    private Context mContext;

	@Override
	public boolean onCreate() {
        SearchLog.i(TAG, "onCreate");
        mContext = getContext();
        if (Util.isSearchSupport()) {
            mOpenHelper = new SearchDatabaseHelper(mContext);
        }
		// Returns true even when no database helper was created, so the provider still starts and
		// getType still answers.
		return true;
	}

	protected static UriMatcher buildUriMatcher() {
        // NO_MATCH is the code returned for any Uri not added below, and each dispatcher sends it
        // to its default branch.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.samsung.android.GearR.searchprovider";

        matcher.addURI(authority, "prefs_index", SEARCH_ITEMS);
        // '#' matches a single all-digit segment, so prefs_index/7 maps to SEARCH_ITEM while
        // prefs_index/abc matches nothing.
        matcher.addURI(authority, "prefs_index/#", SEARCH_ITEM);

        matcher.addURI(authority, "saved_queries", SAVED_QUERY_ITEMS);
        matcher.addURI(authority, "saved_queries/#", SAVED_QUERY_ITEM);

        matcher.addURI(authority, "tag_table", SEARCH_TAG_ITEMS);
        matcher.addURI(authority, "tag_table/#", SEARCH_TAG_ITEM);

        matcher.addURI(authority, "word_table", SEARCH_WORD_ITEMS);
        matcher.addURI(authority, "word_table/#", SEARCH_WORD_ITEM);

        matcher.addURI(authority, "tag_entry_table", SEARCH_ENTRY_TAG_ITEMS);
        matcher.addURI(authority, "tag_entry_table/#", SEARCH_ENTRY_TAG_ITEM);
        return matcher;
    }

	@Override
	public String getType(Uri uri) {
		final int match = sUriMatcher.match(uri);

        // Whole-table codes return a vnd.android.cursor.dir type and single-row codes a
        // vnd.android.cursor.item type with the same table suffix. Unmatched Uris throw instead of
        // returning null.
        switch (match) {
        case SEARCH_ITEMS:
            return "vnd.android.cursor.dir/com.samsung.android.GearR.searchprovider/prefs_index";
        case SEARCH_ITEM:
            return "vnd.android.cursor.item/com.samsung.android.GearR.searchprovider/prefs_index";
        case SAVED_QUERY_ITEMS:
            return "vnd.android.cursor.dir/com.samsung.android.GearR.searchprovider/saved_queries";
        case SAVED_QUERY_ITEM:
            return "vnd.android.cursor.item/com.samsung.android.GearR.searchprovider/saved_queries";
        case SEARCH_TAG_ITEMS:
            return "vnd.android.cursor.dir/com.samsung.android.GearR.searchprovider/tag_table";
        case SEARCH_TAG_ITEM:
            return "vnd.android.cursor.item/com.samsung.android.GearR.searchprovider/tag_table";
        case SEARCH_WORD_ITEMS:
            return "vnd.android.cursor.dir/com.samsung.android.GearR.searchprovider/word_table";
        case SEARCH_WORD_ITEM:
            return "vnd.android.cursor.item/com.samsung.android.GearR.searchprovider/word_table";
        case SEARCH_ENTRY_TAG_ITEMS:
            return "vnd.android.cursor.dir/com.samsung.android.GearR.searchprovider/tag_entry_table";
        case SEARCH_ENTRY_TAG_ITEM:
            return "vnd.android.cursor.item/com.samsung.android.GearR.searchprovider/tag_entry_table";
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
	}

	@Override
	public Uri insert(Uri uri, ContentValues cvs) {
        // Only whole-table paths are accepted; a Uri with a row id, such as tag_table/5, falls to
        // the default branch and throws.
        final int match = sUriMatcher.match(uri);
        Uri result;
        switch(match) {
          case SEARCH_ITEMS:
              result = insertItems(uri, cvs);
              break;
          case SAVED_QUERY_ITEMS:
              result = insertSavedItems(uri, cvs);
              break;
          case SEARCH_TAG_ITEMS:
              result = insertTagItems(uri, cvs);
              break;
          case SEARCH_WORD_ITEMS:
              result = insertWordItems(uri, cvs);
              break;
          case SEARCH_ENTRY_TAG_ITEMS:
              result = insertEntryTagItems(uri, cvs);
              break;
          default:
              throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Reached only after a helper returned a row Uri, since each helper throws on failure. The
        // notification goes to the request Uri, not to the new row's Uri.
        mContext.getContentResolver().notifyChange(uri, null);
        return result;
    }

   private Uri insertItems(Uri uri, ContentValues cvs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // SQLiteDatabase.insert reports failure as -1 rather than throwing, so the test below
        // turns that into an SQLException. A row id of 0 is also treated as failure.
        long rowId = db.insert("prefs_index", null, cvs);

        if (rowId > 0) {
            // The returned Uri is built by Contract.IndexEntry.buildUri from the new row id, not
            // derived from the request Uri.
            return Contract.IndexEntry.buildUri(rowId);
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    private Uri insertSavedItems(Uri uri, ContentValues cvs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert("saved_queries", null, cvs);

        if (rowId > 0) {
            return Contract.SavedQueriesEntry.buildUri(rowId);
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    private Uri insertWordItems(Uri uri, ContentValues cvs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Same pattern as insertItems, pairing word_table with Contract.WordIndexEntry.
        long rowId = db.insert("word_table", null, cvs);
        if (rowId > 0) {
            return Contract.WordIndexEntry.buildUri(rowId);
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    private Uri insertTagItems(Uri uri, ContentValues cvs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert("tag_table", null, cvs);
        if (rowId > 0) {
            return Contract.TagIndexEntry.buildUri(rowId);
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    private Uri insertEntryTagItems(Uri uri, ContentValues cvs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // tag_entry_table rows get their result Uri from Contract.SavedTagIndexEntry.
        long rowId = db.insert("tag_entry_table", null, cvs);
        if (rowId > 0) {
            return Contract.SavedTagIndexEntry.buildUri(rowId);
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

	@Override
	public int bulkInsert(Uri uri, ContentValues[] cvsArray) {
        // saved_queries has no case here, so its whole-table Uri throws like an unknown one, with
        // no message.
        final int match = sUriMatcher.match(uri);
        switch(match) {
        case SEARCH_ITEMS:
        	// returnCount is declared in this case and reused by the later cases, which share the
        	// switch block's scope; each later case assigns it before reading it.
        	int returnCount = bulkInsertItems(uri, cvsArray);
        	// No notification is sent when nothing was inserted, which includes an empty array.
        	if (returnCount > 0) {
        		 mContext.getContentResolver().notifyChange(uri, null);
        	}
        	return returnCount;
        case SEARCH_TAG_ITEMS:
        	returnCount = bulkInsertTagItems(uri, cvsArray);
        	if (returnCount > 0) {
	   	    	mContext.getContentResolver().notifyChange(uri, null);
        	}
	   	    return returnCount;
        case SEARCH_WORD_ITEMS:
        	returnCount = bulkInsertWordItems(uri, cvsArray);
        	if (returnCount > 0) {
	   	    	mContext.getContentResolver().notifyChange(uri, null);
        	}
	   	    return returnCount;
        case SEARCH_ENTRY_TAG_ITEMS:
        	returnCount = bulkInsertEntryTags(uri, cvsArray);
        	if (returnCount > 0) {
	   	    	mContext.getContentResolver().notifyChange(uri, null);
        	}
	   	    return returnCount;
        default:
            throw new UnsupportedOperationException();
        }
    }

    private int bulkInsertItems(Uri uri, ContentValues[] cvsArray) {
        int returncount = 0;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // One transaction wraps all rows, so they are committed together at endTransaction rather
        // than once per insert.
        db.beginTransaction();
        try {
            for (ContentValues cvs : cvsArray) {
                long _id = db.insert("prefs_index", null, cvs);
                // A row that fails comes back as -1 and is only left out of the count. The loop
                // goes on and the transaction is still marked successful, so with three values of
                // which one conflicts, two rows commit and 2 is returned.
                if (_id != -1) {
                	returncount++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // If anything throws before setTransactionSuccessful, endTransaction rolls back every
            // row inserted in this call.
            db.endTransaction();
        }
        return returncount;
    }

    private int bulkInsertTagItems(Uri uri, ContentValues[] cvsArray) {
        int returncount = 0;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cvs : cvsArray) {
                // Same transaction and counting rules as bulkInsertItems, against tag_table.
                long _id = db.insert("tag_table", null, cvs);
                if (_id != -1) {
                	returncount++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return returncount;
    }

    private int bulkInsertWordItems(Uri uri, ContentValues[] cvsArray) {
        int returncount = 0;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cvs : cvsArray) {
        	long _id = db.insert("word_table", null, cvs);
        	if (_id != -1) {
        		returncount++;
        	}
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return returncount;
    }

    private int bulkInsertEntryTags(Uri uri, ContentValues[] cvsArray) {
        int returncount = 0;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cvs : cvsArray) {
        	long _id = db.insert("tag_entry_table", null, cvs);
                if (_id != -1) {
        	    returncount++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return returncount;
    }

    @Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        final int match = sUriMatcher.match(uri);
        Cursor cursor;
        switch(match) {
	        case SEARCH_ITEMS:
	            cursor = queryItems("prefs_index", projection, selection, selectionArgs, sortOrder);
	            break;
	        case SEARCH_ITEM:
	            cursor = queryItem(uri, "prefs_index", projection, selection, selectionArgs, sortOrder);
	            break;
	        case SAVED_QUERY_ITEMS:
	            cursor = queryItems("saved_queries", projection, selection, selectionArgs, sortOrder);
	            break;
	        case SAVED_QUERY_ITEM:
	            cursor = queryItem(uri, "saved_queries", projection, selection, selectionArgs, sortOrder);
	            break;
	        case SEARCH_TAG_ITEMS:
	            cursor = queryItems("tag_table", projection, selection, selectionArgs, sortOrder);
	            break;
	        case SEARCH_TAG_ITEM:
	            cursor = queryItem(uri, "tag_table", projection, selection, selectionArgs, sortOrder);
	            break;
	        case SEARCH_WORD_ITEMS:
	            cursor = queryItems("word_table", projection, selection, selectionArgs, sortOrder);
	            break;
	        case SEARCH_WORD_ITEM:
	            cursor = queryItem(uri, "word_table", projection, selection, selectionArgs, sortOrder);
	            break;
	        case SEARCH_ENTRY_TAG_ITEMS:
	            cursor = queryItems("tag_entry_table", projection, selection, selectionArgs, sortOrder);
	            break;
	        case SEARCH_ENTRY_TAG_ITEM:
	            cursor = queryItem(uri, "tag_entry_table", projection, selection, selectionArgs, sortOrder);
	            break;
	        default:
	            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // A helper returns null when its query throws. That null goes back to the caller as is,
        // with no notification Uri.
        if (cursor != null) {
        	// Registers the cursor for the request Uri, so a later notifyChange from insert,
        	// update or delete on a matching Uri reaches its observers.
        	cursor.setNotificationUri(mContext.getContentResolver(), uri);
        }
        return cursor;
	}

    private Cursor queryItems(String tablename, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        try {
            // No GROUP BY or HAVING is used. Projection, selection, arguments and sort order come
            // straight from the caller, and any exception is logged and becomes a null cursor.
            c = mOpenHelper.getReadableDatabase().query(tablename, projection, selection, selectionArgs, null, null,
                    sortOrder);
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception queryItems e: " + e.getMessage());
        }
        return c;
    }

    private Cursor queryItem(Uri uri, String tablename, String[] projection,
            String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = null;
        try {
            // The id is read from the last path segment. With uri word_table/7 and selection "lang
            // = ?" the WHERE becomes (lang = ?) AND _id = '7', so the caller's filter can only
            // narrow that single row.
            c = mOpenHelper.getReadableDatabase().query(tablename, projection,
                    addKeyIdCheckToWhereStatement(selection, ContentUris.parseId(uri)),
                    selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception queryItem e: " + e.getMessage());
        }
        return c;
    }

	@Override
    public int update(Uri uri, ContentValues cvs, String selection, String[] selectionArgs) {
        // saved_queries Uris are not listed and throw. Whole-table and single-row codes go to two
        // shared helpers, each of which matches the Uri again to pick the table.
        final int match = sUriMatcher.match(uri);
        int returnCount;
        switch (match) {
            case SEARCH_ITEMS:
                returnCount = updateItems(uri, cvs, selection, selectionArgs);
                break;
            case SEARCH_ITEM:
                returnCount = updateItem(uri, cvs, selection, selectionArgs);
                break;
            case SEARCH_TAG_ITEMS:
                returnCount = updateItems(uri, cvs, selection, selectionArgs);
                break;
            case SEARCH_TAG_ITEM:
                returnCount = updateItem(uri, cvs, selection, selectionArgs);
                break;
            case SEARCH_WORD_ITEMS:
                returnCount = updateItems(uri, cvs, selection, selectionArgs);
                break;
            case SEARCH_WORD_ITEM:
                returnCount = updateItem(uri, cvs, selection, selectionArgs);
                break;
            case SEARCH_ENTRY_TAG_ITEMS:
                returnCount = updateItems(uri, cvs, selection, selectionArgs);
                break;
            case SEARCH_ENTRY_TAG_ITEM:
                returnCount = updateItem(uri, cvs, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        // A helper returns -1 when the database call throws. Since -1 is not above zero, no
        // notification is sent and -1 reaches the caller.
        if (returnCount > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return returnCount;
    }

    private int updateItems(Uri uri, ContentValues cvs, String selection, String[] selectionArgs) {
        // Stays -1 when the database call throws or the code has no case below.
        int rowsUpdated = -1;
        // The caller's selection here is a column name, not a WHERE clause; with args ["a","b"]
        // and column title it becomes "title" = ? OR "title" = ?. If selection is null, every row
        // is updated; a selection with null args is used as given.
        selection = addSelectionArgs(selection, selectionArgs, " OR ");

        try {
            // Matching again lets one helper serve four tables; update sends only whole-table
            // codes here.
            switch (sUriMatcher.match(uri)) {
                case SEARCH_ITEMS:
                    rowsUpdated = mOpenHelper.getWritableDatabase().update("prefs_index", cvs,
                            selection, selectionArgs);
                    break;
                case SEARCH_TAG_ITEMS:
                    rowsUpdated = mOpenHelper.getWritableDatabase().update("tag_table", cvs,
                            selection, selectionArgs);
                    break;
                case SEARCH_WORD_ITEMS:
                    rowsUpdated = mOpenHelper.getWritableDatabase().update("word_table", cvs,
                            selection, selectionArgs);
                    break;
                case SEARCH_ENTRY_TAG_ITEMS:
                    rowsUpdated = mOpenHelper.getWritableDatabase().update("tag_entry_table", cvs,
                            selection, selectionArgs);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception updateItems e: " + e.getMessage());
        }
        return rowsUpdated;
    }

	/**
	 * The column expansion is combined with the row id check, e.g. ("title" = ?) AND _id = '7'.
	 */
	private int updateItem(Uri uri, ContentValues cvs, String selection, String[] selectionArgs) {
        int rowsUpdated = -1;
        // The column expansion runs before the id check is added, so the OR chain ends up inside
        // the parentheses and the id test applies to every alternative.
        selection = addSelectionArgs(selection, selectionArgs, " OR ");

        try {
            switch (sUriMatcher.match(uri)) {
            case SEARCH_ITEM:
                rowsUpdated = mOpenHelper.getWritableDatabase().update("prefs_index", cvs,
                        addKeyIdCheckToWhereStatement(selection, ContentUris.parseId(uri)), selectionArgs);
                break;
            case SEARCH_TAG_ITEM:
                rowsUpdated = mOpenHelper.getWritableDatabase().update("tag_table", cvs,
                        addKeyIdCheckToWhereStatement(selection, ContentUris.parseId(uri)), selectionArgs);
                break;
            case SEARCH_WORD_ITEM:
                rowsUpdated = mOpenHelper.getWritableDatabase().update("word_table", cvs,
                        addKeyIdCheckToWhereStatement(selection, ContentUris.parseId(uri)), selectionArgs);
                break;
            case SEARCH_ENTRY_TAG_ITEM:
                rowsUpdated = mOpenHelper.getWritableDatabase().update("tag_entry_table", cvs,
                        addKeyIdCheckToWhereStatement(selection, ContentUris.parseId(uri)), selectionArgs);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception updateItem e: " + e.getMessage());
        }
        return rowsUpdated;
    }

	@Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int match = sUriMatcher.match(uri);
        // Unlike update, the selection here is a plain WHERE clause passed through unchanged, with
        // no column expansion.
        int rowsDeleted = 0;

        switch (match) {
            case SEARCH_ITEMS:
                rowsDeleted = deleteItems("prefs_index", selection, selectionArgs);
                break;
            case SEARCH_ITEM:
                rowsDeleted = deleteItem(uri, "prefs_index", selection, selectionArgs);
                break;
            case SAVED_QUERY_ITEMS:
                rowsDeleted = deleteItems("saved_queries", selection, selectionArgs);
                break;
            case SAVED_QUERY_ITEM:
                rowsDeleted = deleteItem(uri, "saved_queries", selection, selectionArgs);
                break;
            case SEARCH_TAG_ITEMS:
                rowsDeleted = deleteItems("tag_table", selection, selectionArgs);
                break;
            case SEARCH_TAG_ITEM:
                rowsDeleted = deleteItem(uri, "tag_table", selection, selectionArgs);
                break;
            case SEARCH_WORD_ITEMS:
                rowsDeleted = deleteItems("word_table", selection, selectionArgs);
                break;
            case SEARCH_WORD_ITEM:
                rowsDeleted = deleteItem(uri, "word_table", selection, selectionArgs);
                break;
            case SEARCH_ENTRY_TAG_ITEMS:
                rowsDeleted = deleteItems("tag_entry_table", selection, selectionArgs);
                break;
            case SEARCH_ENTRY_TAG_ITEM:
                rowsDeleted = deleteItem(uri, "tag_entry_table", selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        // A null selection targets the whole table, or just the id row on a single-row Uri. In
        // that case observers are notified even when 0 rows were deleted or -1 came back after an
        // exception; with a selection, only a positive count notifies.
        if (selection == null || rowsDeleted > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    private int deleteItems(String tablename, String selection, String[] selectionArgs) {
        int rowsDeleted = -1;
        try {
            // A null selection makes SQLiteDatabase.delete remove all rows of the table. Any
            // exception is logged and leaves -1.
            rowsDeleted = mOpenHelper.getWritableDatabase().delete(tablename, selection, selectionArgs);
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception deleteItems e: " + e.getMessage());
        }
        return rowsDeleted;
    }

	private int deleteItem(Uri uri, String tablename, String selection, String[] selectionArgs) {
        int rowsDeleted = -1;
        try {
            // The id test is appended to the caller's WHERE text, so a selection that matches
            // other rows still deletes at most the one row with this id.
            rowsDeleted = mOpenHelper.getWritableDatabase().delete(tablename,
                    addKeyIdCheckToWhereStatement(selection, ContentUris.parseId(uri)), selectionArgs);
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception deleteItem e: " + e.getMessage());
        }
        return rowsDeleted;
    }

    // Expands a column name into one "column = ?" test per argument, joined by the given operator.
    private String addSelectionArgs(String selection, String[] selectionArgs, String operation) {
        // Both values must be non-null. Otherwise selection comes back unchanged: a null stays
        // null, and a text selection is used as raw WHERE text.
        if (selection != null && selectionArgs != null) {
            // The name is quoted as an SQL identifier with inner quotes doubled, so my"col becomes
            // "my""col" and the whole text stays one identifier.
            String column = "\"" + selection.replace("\"", "\"\"") + "\"";
            String tmp = "";
            // The loop adds a "= ? OR" piece for all but the last argument, and the line after it
            // adds the last test, so three arguments give three placeholders. An empty array still
            // yields one placeholder, with no argument to bind to it.
            for(int i=0; i<selectionArgs.length-1; i++) {
                tmp += column + " = ? " + operation + " ";
            }

            // The operator carries its own spaces, so the joins contain doubled spaces, which SQL
            // ignores.
            selection = tmp + column + " = ?";
            // The finished selection is logged at info level, and each argument then goes on its
            // own debug line.
            SearchLog.i(TAG, "selection = " + selection + " selectionArgs = ");
            for (String arg : selectionArgs) {
                SearchLog.d(TAG, arg + " ");
            }
            return selection;
        }
        return selection;
    }

    private static String addKeyIdCheckToWhereStatement(String whereStatement, long rowId) {
        // Null and empty input both yield only the id test; for example, rowId 7 gives _id = '7'.
        if (TextUtils.isEmpty(whereStatement)) {
            whereStatement = "";
        } else {
            // Parentheses keep a caller's OR chain grouped. Without them AND binds tighter, and a
            // OR b AND _id = '7' would match any row where a holds.
            whereStatement = "(" + whereStatement + ") AND ";
        }
        // The id is written as a quoted literal, not as a bound argument, so selectionArgs still
        // lines up only with the caller's own placeholders.
        whereStatement += "_id = \'" + rowId + "\'";
        return whereStatement;
    }
}
