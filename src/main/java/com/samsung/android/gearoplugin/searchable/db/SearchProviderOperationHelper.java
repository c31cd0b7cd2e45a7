/*
 * Reads and writes the search index, saved tags, saved queries and the word index through the
 * app's ContentResolver, with one shared instance built from the application context. Writes turn
 * model objects into ContentValues. Reads run a provider query, copy each cursor row into a
 * SearchItem and keep only rows that pass the same validity and menu-display checks. Text search
 * has two modes: fuzzy search loads length-filtered candidates and ranks them in memory with
 * FuzzySearch, while non-fuzzy search pushes an escaped LIKE pattern to the provider.
 * getSearchResultList picks the mode from a CandidateWord.
 */
package com.samsung.android.gearoplugin.searchable.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.searchable.db.Contract.TagIndexEntry;
import com.samsung.android.gearoplugin.searchable.enhancedsearch.FuzzySearch;
import com.samsung.android.gearoplugin.searchable.enhancedsearch.ResultWrapper;
import com.samsung.android.gearoplugin.searchable.enhancedsearch.SearchAdapter;
import com.samsung.android.gearoplugin.searchable.model.SavedQueryItem;
import com.samsung.android.gearoplugin.searchable.model.SavedSuggestionItem;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.hostmanager.searchable.model.SearchItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * The class reads and writes the Search or Enhanced Search Index database
 * through the search content provider.
 */
public class SearchProviderOperationHelper {
    private static final String TAG = SearchProviderOperationHelper.class.getSimpleName();

    /**
     * Application context, used both to obtain the resolver and to ask SearchUtil whether a
     * flagged menu should be shown.
     */
    private final Context mContext;
    /**
     * Every provider call goes through this resolver; the private helpers still check it for null
     * and then return null or -1 instead of calling it.
     */
    private final ContentResolver mCr;
    /**
     * Lazily created single instance, guarded by the synchronized getInstance.
     */
    private static SearchProviderOperationHelper instance;

    /**
     * Private so that callers obtain the shared instance through getInstance; it needs
     * HostManagerApplication to already hold its context.
     */
    private SearchProviderOperationHelper() {
        mContext = HostManagerApplication.getAppContext();
        mCr = mContext.getContentResolver();
    }

    /**
     * Synchronized so two threads calling it at once cannot both see null and build two helpers.
     */
    public static synchronized SearchProviderOperationHelper getInstance() {
        if (instance == null) {
            instance = new SearchProviderOperationHelper();
        }
        return instance;
    }

    /**
     * Insert a {@link SearchItem search item} to database
     *
     * @param item A generated {@link SearchItem search item} that inserted to database
     * @return The URI of item added to Search or Enhanced Search database
     */
    public Uri insert(SearchItem item) throws RemoteException {
        // One ContentValues entry per SearchItem field, written to the index table; the click,
        // control state and control attribute columns that the read methods load are not set here.
        ContentValues cv = new ContentValues();
        cv.put(Contract.IndexEntry.COLUMN_TITLE, item.getTitle());
        cv.put(Contract.IndexEntry.COLUMN_SUBTEXT, item.getSubtext());
        cv.put(Contract.IndexEntry.COLUMN_PATH, item.getPath());
        cv.put(Contract.IndexEntry.COLUMN_DEPTH, item.getDepth());
        cv.put(Contract.IndexEntry.COLUMN_ICON, item.getIcon());
        cv.put(Contract.IndexEntry.COLUMN_FRAGMENT, item.getFragment());
        cv.put(Contract.IndexEntry.COLUMN_VALID, item.isValid());
        cv.put(Contract.IndexEntry.COLUMN_MENUTYPE, item.getMenuType());
        cv.put(Contract.IndexEntry.COLUMN_MENUID, item.getMenuId());
        cv.put(Contract.IndexEntry.COLUMN_STATE, item.getState());

        // The private insert does not catch, so a provider failure propagates to the caller; null
        // is returned only when there is no resolver.
        return insert(Contract.IndexEntry.CONTENT_URI, cv);
    }

    /**
     * Insert a saved tag item to database
     *
     * @param tagItem TagItem that user previously saved
     */
    public void insertSavedTagItem(String tagItem) throws RemoteException {
        // Only the tag name is stored; its row id orders the saved tags.
        ContentValues cv = new ContentValues();
        cv.put(Contract.SavedTagIndexEntry.COLUMN_TAG_NAME, tagItem);

        try {
            // Removing any row with the same name before inserting keeps one row per tag, and the
            // re-inserted row gets a new row id, so getAllSearchSuggestionItems, which sorts by
            // rowId descending, lists it first.
            delete(Contract.SavedTagIndexEntry.CONTENT_URI,
                    Contract.SavedTagIndexEntry.COLUMN_TAG_NAME + " = ?",
                    new String[] {
                            tagItem
                    });
            insert(Contract.SavedTagIndexEntry.CONTENT_URI, cv);
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers cannot tell whether the tag was saved.
            SearchLog.e(TAG, "can not update search tag. error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Insert a saved query item to database
     *
     * @param saveQueryItem SavedQueryItem that user previously saved
     */
    public void insertSavedQueryItem(SavedQueryItem saveQueryItem) throws RemoteException {
        // Both the query text and its timestamp are stored; only the text is used to find
        // duplicates.
        ContentValues cv = new ContentValues();
        cv.put(Contract.SavedQueriesEntry.COLUMN_QUERY, saveQueryItem.getQueryString());
        cv.put(Contract.SavedQueriesEntry.COLUMN_TIME_STAMP, saveQueryItem.getTimestamp());
        try {
            // Same delete-then-insert pattern as for saved tags: a repeated query replaces its
            // older row, and because the new row gets a new row id it comes first in
            // getSavedQueryResultCursor.
            delete(Contract.SavedQueriesEntry.CONTENT_URI,
                    Contract.SavedQueriesEntry.COLUMN_QUERY + " = ?",
                    new String[] {
                            saveQueryItem.getQueryString()
                    });
            insert(Contract.SavedQueriesEntry.CONTENT_URI, cv);
        } catch (Exception e) {
            SearchLog.e(TAG, "Cannot update saved Search queries" + e);
        }
    }

    /**
     * Unlike query, update and delete, this helper has no try/catch, so resolver exceptions reach
     * the public caller.
     */
    private Uri insert(final Uri uri, final ContentValues values) {
        if (mCr == null)
            return null;
        return mCr.insert(uri, values);
    }

    /**
     * Returns null for a missing resolver, a null URI or any exception, so every reader must treat
     * null as "no rows".
     */
    private Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        if (mCr == null || uri == null)
            return null;

        try {
            return mCr.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception query e: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the updated row count, or -1 when there is no resolver or the provider throws;
     * callers should not read -1 as zero rows.
     */
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        if (mCr == null)
            return -1;

        try {
            return mCr.update(uri, values, selection, selectionArgs);
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception update e: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Delete a saved query item to database
     *
     * @param queryString query string that want to delete from database
     * @return the number of rows deleted
     */
    public int deleteSavedQueryItem(String queryString) throws RemoteException {
        // A null query string leaves both selection and arguments null, which by ContentResolver
        // convention deletes every saved query; a non-null string deletes only exact matches.
        final String selection = queryString == null ? null : Contract.SavedQueriesEntry.COLUMN_QUERY + " = ?";
        final String[] selectionArgs = queryString == null ? null : new String[] {
                queryString
        };

        return delete(Contract.SavedQueriesEntry.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Returns -1 on a missing resolver or a caught exception, which lets insertSavedTagItem and
     * insertSavedQueryItem go on to insert even if the delete failed.
     */
    private int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        if (mCr == null)
            return -1;
        try {
            return mCr.delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            SearchLog.e(TAG, "Exception e: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Delete all data that inserted in database
     *
     * @return the number of rows deleted
     */
    public int deleteAll() throws RemoteException {
        // Passes a null selection, so every row of the index table is deleted; saved tags and
        // saved queries are separate URIs and are untouched.
        return delete(Contract.IndexEntry.CONTENT_URI, null, null);
    }

    public Cursor getSearchResultCursor(String queryString) {

        // The trailing asterisk makes the term a prefix query under SQLite full-text MATCH syntax,
        // e.g. "blue" becomes "blue*" and matches "bluetooth".
        String query = queryString + "*";
        // The same term is bound to both placeholders, so a row matches if either its title or its
        // subtext matches.
        String selection = Contract.IndexEntry.COLUMN_TITLE + " MATCH ? OR " + Contract.IndexEntry.COLUMN_SUBTEXT + " MATCH ?";

        String[] selectionArg = new String[] {
                query, query
        };

        // The caller owns the returned cursor and must close it; it is null when the query fails.
        return query(Contract.IndexEntry.CONTENT_URI,
                Contract.IndexEntry.sColumnsToDisplay,
                selection,
                selectionArg, null);

    }

    /**
     * queryString must be non-null, since its length is read before any query runs.
     */
    public List<SearchItem> getFuzzySearchResultList(String queryString) {
        SearchLog.i(TAG, "getFuzzySearchResultList " + queryString);
        List<SearchItem> searchResult = new ArrayList<>();
        // Candidates are rows where title or subtext is at least as long as the query; for "wifi"
        // (length 4) a title "Wi-Fi" (5) qualifies, and a null subtext gives a null LENGTH, so the
        // title alone decides.
        String query = String.format(Locale.US, "LENGTH(%s) >= %d OR LENGTH(%s) >= %d",
                Contract.IndexEntry.COLUMN_TITLE, queryString.length(), Contract.IndexEntry.COLUMN_SUBTEXT, queryString.length());
        // No selection arguments are needed because the lengths are formatted straight into the
        // SQL; Locale.US keeps the digits ASCII.
        Cursor cursor = query(Contract.IndexEntry.CONTENT_URI,Contract.IndexEntry.sColumnsToDisplay, query, null, null);
        List<SearchItem> allSearchItems = new ArrayList<>();
        // A null cursor skips loading. An empty cursor adds no rows, and the result list stays empty.
        if (cursor != null) {
            SearchLog.i(TAG, "Cursor is not null: " + cursor.getCount());
            try {
                // moveToFirst on an empty cursor leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SearchItem searchItem = new SearchItem();
                    searchItem.setTitle(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_TITLE)));
                    searchItem.setSubtext(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_SUBTEXT)));
                    searchItem.setPath(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_PATH)));
                    searchItem.setIcon(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_ICON)));
                    searchItem.setFragment(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_FRAGMENT)));
                    searchItem.setDepth(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_DEPTH)));
                    // menuType and menuId are kept in locals because the visibility check below
                    // needs them after they are stored on the item.
                    final int menuType = cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_MENUTYPE));
                    searchItem.setMenuType(menuType);
                    searchItem.setState(cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_STATE)));
                    final int menuId = cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_MENUID));
                    searchItem.setMenuId(menuId);
                    searchItem.setClickId(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_CLICK)));
                    // valid is read but not copied onto the item; it only decides whether the row
                    // enters the candidate list.
                    int valid = cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_VALID));
                    searchItem.setControlState(cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_CONTROL_STATE)));
                    searchItem.setCtrlAttr(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_CTRL_ATTR)));
                    SearchLog.d(TAG, "getSearchResultList valid: " + valid);

                    // A row is kept when valid is 1 and either the bit check on menuType at
                    // position 1 does not return 1, or it does and SearchUtil.isMenuNeedsToDisplay
                    // approves its menuId.
                    if (valid == 1) {
                        if (SearchUtil.bitAtGivenPosSetOrUnset(menuType, 1) == 1) {
                            if (SearchUtil.isMenuNeedsToDisplay(mContext, menuId)) {
                                allSearchItems.add(searchItem);
                            }
                        } else {
                            allSearchItems.add(searchItem);
                        }
                    } else {
                        SearchLog.w(TAG, "getSearchResultList this menu item is not valid: " + searchItem.getTitle());
                    }
                    // The advance sits after the filter so that rejected rows are still skipped
                    // rather than re-read.
                    cursor.moveToNext();
                }
            } finally {
                // Closing in finally releases the cursor even if a column lookup or setter throws.
                cursor.close();
            }
        }

        //get all search items list and start fuzzy search
        SearchAdapter  fetchFuzzyStringToSearch = new SearchAdapter<SearchItem>() {
            // Builds the text FuzzySearch compares against: the title alone when the subtext is
            // null or empty, otherwise title, a space and the subtext, e.g. "Sounds Volume".
            @Override
            public String convertToString(SearchItem object) {
                String  subText = object.getSubtext();
                if (TextUtils.isEmpty(subText)) {
                    return object.getTitle();
                } else {
                    return object.getTitle() + " " + object.getSubtext();
                }
            }
        };

        // FuzzySearch runs only when at least one candidate survived the filter; otherwise the
        // empty list is returned.
        if(!CollectionUtils.isEmpty(allSearchItems)) {
            // Each result wraps one of the candidate SearchItems; the unordered variant is used,
            // so the output follows the order FuzzySearch returns.
            List<ResultWrapper> searchResults = FuzzySearch.searchUnordered(queryString, allSearchItems, fetchFuzzyStringToSearch);
            if (!CollectionUtils.isEmpty(searchResults)) {
                //FuzzySearch return success
                searchResult = new ArrayList<>();
                for (ResultWrapper result : searchResults) {
                    // The cast holds because every object handed to FuzzySearch came from
                    // allSearchItems.
                    searchResult.add((SearchItem) result.getMainObejct());
                }
            }
        }
        // Empty when no rows were loaded, none passed the filter, or FuzzySearch returned nothing.
        return searchResult;
    }

    /**
     * This provides a basic escaping mechanism for SQLITE Meta char \, %, _
     * capability. Where "\"/"_"/"%" will be escaped as "\\"/"\_"/"\%".
     *
     * @param query raw search text
     * @return String changed query
     */
    private static String filterSqliteMetaChar(String query) {
        // The backslash must come first: escaping % or _ first and then doubling backslashes would
        // also double the escapes just added.
        String basicMetaChar[] = {
                "\\", "%", "_"
        };
        String escChar = "\\";

        for (int ind = 0; ind < basicMetaChar.length; ind++) {
            String meta = basicMetaChar[ind];
            if (query.contains(meta)) {
                // Worked example: "5%\" becomes "5%\\" after the backslash pass, then "5\%\\"
                // after the percent pass, so LIKE sees a literal percent followed by a literal
                // backslash.
                query = query.replace(meta, escChar + meta);
            }
        }

        return query;
    }

    /**
     * Matches the raw text anywhere in title or subtext, applying the same validity and
     * menu-display filter as the fuzzy path.
     */
    public List<SearchItem> getNonFuzzySearchResultList(String queryString) {
        SearchLog.i(TAG, "getNonFuzzySearchResultList " + queryString);
        List<SearchItem> searchResult = new ArrayList<>();
        // Wrapping in % makes a substring match; for input "a_b" the pattern is "%a\_b%", so the
        // underscore is literal instead of matching any single character.
        String query = "%" + filterSqliteMetaChar(queryString) + "%";
        // ESCAPE '\\' tells SQLite that the backslashes added by filterSqliteMetaChar are escape
        // characters, which is what makes the escaping above take effect.
        String selection = Contract.IndexEntry.COLUMN_TITLE + " LIKE ? ESCAPE '\\' OR " + Contract.IndexEntry.COLUMN_SUBTEXT + " LIKE ? ESCAPE '\\'";
        String[] selectionArg = {
                query, query
        };

        // A null cursor, from a missing resolver or a failed query, leaves the result empty.
        Cursor cursor = query(Contract.IndexEntry.CONTENT_URI, Contract.IndexEntry.sColumnsToDisplay, selection, selectionArg, null);

        if (cursor != null) {
            SearchLog.i(TAG, "Cursor is not null: " + cursor.getCount());
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SearchItem searchItem = new SearchItem();
                    searchItem.setTitle(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_TITLE)));
                    searchItem.setSubtext(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_SUBTEXT)));
                    searchItem.setPath(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_PATH)));
                    searchItem.setIcon(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_ICON)));
                    searchItem.setFragment(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_FRAGMENT)));
                    searchItem.setDepth(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_DEPTH)));
                    final int menuType = cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_MENUTYPE));
                    searchItem.setMenuType(menuType);
                    searchItem.setState(cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_STATE)));
                    final int menuId = cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_MENUID));
                    searchItem.setMenuId(menuId);
                    searchItem.setClickId(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_CLICK)));
                    int valid = cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_VALID));
                    searchItem.setControlState(cursor.getInt(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_CONTROL_STATE)));
                    searchItem.setCtrlAttr(cursor.getString(cursor.getColumnIndex(Contract.IndexEntry.COLUMN_CTRL_ATTR)));
                    SearchLog.d(TAG, "getSearchResultList valid: " + valid);

                    // Same keep rule as in the fuzzy path: valid must be 1, and items whose
                    // menuType bit check returns 1 also need isMenuNeedsToDisplay to approve their
                    // menuId.
                    if (valid == 1) {
                        if (SearchUtil.bitAtGivenPosSetOrUnset(menuType, 1) == 1) {
                            if (SearchUtil.isMenuNeedsToDisplay(mContext, menuId)) {
                                searchResult.add(searchItem);
                            }
                        } else {
                            searchResult.add(searchItem);
                        }
                    } else {
                        SearchLog.w(TAG, "getSearchResultList this menu item is not valid: " + searchItem.getTitle());
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        }

        // Rows are returned in provider order, as no sort order is passed.
        return searchResult;
    }

    public List<SearchItem> getSearchResultList(FuzzySearch.CandidateWord candidateWord) {
        SearchLog.i(TAG, "getSearchResultList " + candidateWord.getQuery());

        // Dispatches on the flag stored in the CandidateWord; both branches receive the same query
        // text.
        if (candidateWord.isFuzzySearch()) {
            return getFuzzySearchResultList(candidateWord.getQuery());
        } else {
            return getNonFuzzySearchResultList(candidateWord.getQuery());
        }
    }

    /**
     * Return all search result after an Tag item searching operation
     *
     * @return The valid search items matching the tag
     */
    public List<SearchItem> getTagSearchResultList(String tagItem) {
        SearchLog.i(TAG, "getTagSearchResultList " + tagItem);
        List<SearchItem> searchResult = new ArrayList<>();

        // The tag is bound as given, with no wildcards or escaping, so LIKE compares the whole tag
        // name, and any % or _ in it act as wildcards.
        String query = tagItem;
        String selection = TagIndexEntry.COLUMN_TAG_NAME + " LIKE ?";

        String[] selectionArg = new String[] {
                query
        };

        // Reads the tag index table, whose columns mirror the search index, so each row maps onto
        // a SearchItem the same way.
        Cursor cursor = query(Contract.TagIndexEntry.CONTENT_URI, Contract.TagIndexEntry.sColumnsToDisplay, selection, selectionArg, null);

        // Returning early on null gives callers an empty list instead of null.
        if (cursor == null) {
            return searchResult;
        } else {
            SearchLog.i(TAG, "Cursor is not null: " + cursor.getCount());
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SearchItem searchItem = new SearchItem();
                    searchItem.setTitle(cursor.getString(cursor.getColumnIndex(TagIndexEntry.COLUMN_TITLE)));
                    searchItem.setSubtext(cursor.getString(cursor.getColumnIndex(TagIndexEntry.COLUMN_SUBTEXT)));
                    searchItem.setPath(cursor.getString(cursor.getColumnIndex(TagIndexEntry.COLUMN_PATH)));
                    searchItem.setIcon(cursor.getString(cursor.getColumnIndex(TagIndexEntry.COLUMN_ICON)));
                    searchItem.setFragment(cursor.getString(cursor.getColumnIndex(TagIndexEntry.COLUMN_FRAGMENT)));
                    searchItem.setDepth(cursor.getString(cursor.getColumnIndex(TagIndexEntry.COLUMN_DEPTH)));
                    final int menuType = cursor.getInt(cursor.getColumnIndex(TagIndexEntry.COLUMN_MENUTYPE));
                    searchItem.setMenuType(menuType);
                    searchItem.setState(cursor.getInt(cursor.getColumnIndex(TagIndexEntry.COLUMN_STATE)));
                    final int menuId = cursor.getInt(cursor.getColumnIndex(TagIndexEntry.COLUMN_MENUID));
                    searchItem.setMenuId(menuId);
                    searchItem.setClickId(cursor.getString(cursor.getColumnIndex(TagIndexEntry.COLUMN_CLICK)));
                    int valid = cursor.getInt(cursor.getColumnIndex(TagIndexEntry.COLUMN_VALID));
                    searchItem.setControlState(cursor.getInt(cursor.getColumnIndex(TagIndexEntry.COLUMN_CONTROL_STATE)));
                    searchItem.setCtrlAttr(cursor.getString(cursor.getColumnIndex(TagIndexEntry.COLUMN_CTRL_ATTR)));
                    SearchLog.d(TAG, "getSearchResultList valid: " + valid);

                    // Tag matches go through the same validity and menu-display filter as text
                    // searches, so hidden menus stay out of tag results too.
                    if (valid == 1) {
                        if (SearchUtil.bitAtGivenPosSetOrUnset(menuType, 1) == 1) {
                            if (SearchUtil.isMenuNeedsToDisplay(mContext, menuId)) {
                                searchResult.add(searchItem);
                            }
                        } else {
                            searchResult.add(searchItem);
                        }
                    } else {
                        SearchLog.w(TAG, "getSearchResultList this menu item is not valid: " + searchItem.getTitle());
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        }

        return searchResult;
    }

    /**
     * Return all saved search tags as suggestion items
     *
     * @return The saved suggestion items, latest first
     */
    public List<SavedSuggestionItem> getAllSearchSuggestionItems() {
        //rowId is an unique ID of search suggestion item, which db provided .Descending order,  move the latest tagnames from the db to up
        Cursor cursor = query(Contract.SavedTagIndexEntry.CONTENT_URI, Contract.SavedTagIndexEntry.sColumnsToDisplay, null, null, "rowId DESC");
        // Filled newest first because the query sorts by rowId descending.
        List<SavedSuggestionItem> suggestionItemList = new ArrayList<>();

        if (cursor == null)
            return suggestionItemList;
        else {
            SearchLog.i(TAG, "Cursor is not null: " + cursor.getCount());
            try {
                // moveToNext from the initial position before the first row visits every row, and
                // on an empty cursor it returns false at once.
                while (cursor.moveToNext()) {
                    String queryString = cursor.getString(cursor.getColumnIndex(Contract.SavedTagIndexEntry.COLUMN_TAG_NAME));
                    // The tag name becomes the item's text, with an empty second argument and a
                    // fixed 1001 for every suggestion.
                    suggestionItemList.add(new SavedSuggestionItem(queryString, "", 1001));
                }
            } finally {
                cursor.close();
            }
        }
        return suggestionItemList;
    }

    /**
     * Return recent saved query records after a Search operation
     *
     * @return The cursor of query database
     */
    public Cursor getSavedQueryResultCursor() {
        // The caller must close the returned cursor, which is null when the resolver is missing or
        // the query fails.
        SearchLog.i(TAG, "getSavedQueryResultCursor");
        //rowId descending, so the latest recent search comes first
        return query(Contract.SavedQueriesEntry.CONTENT_URI, Contract.SavedQueriesEntry.sColumnsToDisplay, null, null, "rowId DESC");
    }

    /**
     * Return all indexed words
     *
     * @return The list of indexed words
     */
    public List<String> getIndexedWordList(String column) {


        List<String> wordList = new ArrayList<>();
        // Reads every row of the word index table with no selection or sort order.
        Cursor cursor = query(Contract.WordIndexEntry.CONTENT_URI, Contract.WordIndexEntry.sColumnsToDisplay, null, null, null);

        if (cursor != null) {
            SearchLog.i(TAG, "Cursor is not null: " + cursor.getCount());
            try {
                // Each word value is logged at debug level and appended in cursor order; an empty
                // table yields an empty list.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String wordValue = cursor.getString(cursor.getColumnIndex(Contract.WordIndexEntry.COLUMN_WORD_VALUE));
                    SearchLog.d(TAG, String.format("Word %s", wordValue));
                    wordList.add(wordValue);
                    cursor.moveToNext();
                }

            } finally {
                cursor.close();
            }
        }

        // Never null: a failed query leaves the list empty.
        return wordList;
    }

}
