/*
 * Rebuilds and fills the search index through the app's ContentResolver. It clears four provider
 * tables (main index, per-tag index, word index and saved entry tags), then bulk-inserts rows
 * built from parsed XML items, words derived from their text and a fixed tag list. One lazily
 * created instance holds the resolver and a single-thread executor, so queued rebuilds run one
 * after another in submission order. recreateSearchDB resets the database through
 * SearchDatabaseHelper, and parseSearchXmlAndInsertToDB then parses, deletes and inserts,
 * recording the outcome as a boolean preference through Util.
 */
package com.samsung.android.hostmanager.searchable.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Pair;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.hostmanager.searchable.model.SearchItem;
import com.samsung.android.hostmanager.searchable.util.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public class SearchProviderOperationHelper {
    public static final String TAG = "SearchProviderOperationHelper";
    /**
     * Overwritten by every getInstance call with the application context. It must be set before
     * InstanceHolder is first touched, because mCr is read from it while the instance is being
     * built.
     */
    private static volatile Context mContext;
    /**
     * One worker thread, so parse-and-insert tasks never overlap and run in the order they were
     * queued.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    private SearchProviderOperationHelper() {
    }

    /**
     * The first call stores the context and then creates the single instance through
     * InstanceHolder, so the resolver comes from that first context; later calls only replace
     * mContext, which queued tasks read when they run.
     */
    public static SearchProviderOperationHelper getInstance(Context _context) {
        mContext = _context.getApplicationContext();
        return InstanceHolder.instance;
    }

    /**
     * Initialized once, during construction, from whatever mContext held at that moment; a null
     * mContext there would make instance creation fail.
     */
    private ContentResolver mCr = mContext.getContentResolver();
    private Cursor mCursor;

    /**
     * Builds one ContentValues row per item in list order, with the item fields under the column
     * keys below, and returns the provider's inserted-row count; an empty list sends an empty
     * array.
     */
    public int bulkInsert(List<SearchItem> searchItems) throws RemoteException {
        ContentValues[] cvsArray = new ContentValues[searchItems.size()];
        int index = 0;
        for (SearchItem searchItem : searchItems) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", searchItem.getTitle());
            contentValues.put("subtext", searchItem.getSubtext());
            contentValues.put("path", searchItem.getPath());
            contentValues.put("depth", searchItem.getDepth());
            contentValues.put("icon", searchItem.getIcon());
            contentValues.put("fragment", searchItem.getFragment());
            contentValues.put("valid", searchItem.isValid());
            contentValues.put("menutype", searchItem.getMenuType());
            contentValues.put("menuid", searchItem.getMenuId());
            contentValues.put("state", searchItem.getState());
            contentValues.put("clickid", searchItem.getClickId());
            contentValues.put("controlstate", searchItem.getControlState());
            contentValues.put("ctrl", searchItem.getCtrlAttr());
            cvsArray[index++] = contentValues;
        }
        return bulkInsert(Contract.IndexEntry.CONTENT_URI, cvsArray);
    }

    /**
     * The first pass counts the items across all tags so the array is sized exactly, and an item
     * listed under several tags becomes one row per tag. Example: {A=[x, y], B=[x]} gives size 3
     * and the rows (A,x), (A,y), (B,x), in the map's iteration order.
     */
    public int bulkInsertTagItems(HashMap<String, List<SearchItem>> hashMap) throws RemoteException {
        int size = 0;
        for (String tag : hashMap.keySet()) {
            for (int j = 0; j < hashMap.get(tag).size(); j++)
                size++;
        }
        ContentValues[] cvsArray = new ContentValues[size];
        int index = 0;
        for (String tag : hashMap.keySet()) {
            for (SearchItem searchItem : hashMap.get(tag)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("tagvalue", tag);
                contentValues.put("title", searchItem.getTitle());
                contentValues.put("subtext", searchItem.getSubtext());
                contentValues.put("path", searchItem.getPath());
                contentValues.put("depth", searchItem.getDepth());
                contentValues.put("icon", searchItem.getIcon());
                contentValues.put("fragment", searchItem.getFragment());
                contentValues.put("valid", searchItem.isValid());
                contentValues.put("menutype", searchItem.getMenuType());
                contentValues.put("menuid", searchItem.getMenuId());
                contentValues.put("state", searchItem.getState());
                contentValues.put("clickid", searchItem.getClickId());
                contentValues.put("controlstate", searchItem.getControlState());
                contentValues.put("ctrl", searchItem.getCtrlAttr());
                cvsArray[index++] = contentValues;
            }
        }
        return bulkInsert(Contract.TagIndexEntry.CONTENT_URI, cvsArray);
    }

    /**
     * One row per distinct word, since the set has already removed duplicates.
     */
    public int bulkInsertWordItems(HashSet<String> words) {

        ContentValues[] cvsArray = new ContentValues[words.size()];
        int index = 0;
        for (String word : words) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("wordvalue", word);
            cvsArray[index++] = contentValues;
        }
        return bulkInsert(Contract.WordIndexEntry.CONTENT_URI, cvsArray);
    }

    /**
     * One row per tag name, in list order; duplicates in the list are sent as separate rows.
     */
    public int bulkIntersEntryTagItems(List<String> savedTagList) throws RemoteException {
        ContentValues[] cvsArray = new ContentValues[savedTagList.size()];
        int index = 0;
        for (String tag : savedTagList) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("tagname", tag);
            cvsArray[index++] = contentValues;
        }
        return bulkInsert(Contract.SavedTagIndexEntry.CONTENT_URI, cvsArray);
    }

    protected int bulkInsert(Uri uri, ContentValues[] cvsArray) {
        return mCr.bulkInsert(uri, cvsArray);
    }

    public int deleteAll() throws RemoteException {
        return delete(Contract.IndexEntry.CONTENT_URI, null, null);
    }

    public int deleteAllWordItems() {
        return delete(Contract.WordIndexEntry.CONTENT_URI, null, null);
    }

    public int deleteAllTagItems() throws RemoteException {
        return delete(Contract.TagIndexEntry.CONTENT_URI, null, null);
    }

    public int deleteAllSavedTagItems() {
        return delete(Contract.SavedTagIndexEntry.CONTENT_URI, null, null);
    }

    /**
     * The four deleteAll methods pass null for both the selection and its arguments, which by
     * ContentResolver convention targets every row of the given table; returns the removed count.
     */
    protected int delete(Uri uri, String whereClause, String[] whereArgs) {
        return mCr.delete(uri, whereClause, whereArgs);
    }

    /**
     * Reconstructs the schema synchronously on the caller's thread, then only queues the
     * repopulation, so the tables may still be empty when this returns.
     */
    public void recreateSearchDB() {
        SQLiteDatabase db = getWritableDatabase();
        SearchDatabaseHelper.getInstance(mContext).reconstruct(db);
        SearchLog.iw(TAG, "recreating_db");
        parseSearchXmlAndInsertToDB();
    }

    /**
     * Returns null instead of throwing when the database can't be opened, so reconstruct receives
     * null in that case.
     */
    private SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db;
        try {
            db = SearchDatabaseHelper.getInstance(mContext).getWritableDatabase();
        } catch (SQLiteException ex) {
            db = null;
            SearchLog.ew(TAG, "Cannot open writable database" + ex);
        }
        return db;
    }

    /**
     * Returns right after queuing the work, so the end log below does not mean the tables are
     * filled.
     */
    public void parseSearchXmlAndInsertToDB() {
        SearchLog.iw(TAG, "parseSearchXmlAndInsertToTable start");
        executor.execute(() -> {
            // The version is only logged here; whether to rebuild at all is decided in Util.
            String currentXMLVerison = Util.getCurrentXMLVersion(HMApplication.getAppContext());
            SearchLog.dw(TAG, "parseSearchXmlAndInsertToTable current xml version : " + currentXMLVerison);
            Pair<HashMap<String, List<SearchItem>>, List<SearchItem>> xmlData = Util.getXMLData(mContext);
            HashMap<String, List<SearchItem>> tagItemHashMap = xmlData.first;
            List<SearchItem> searchItemList = xmlData.second;
            List<String> savedTagList = Util.getEntryTagList(HMApplication.getAppContext());
            SearchProviderOperationHelper operationHelper = SearchProviderOperationHelper.getInstance(mContext);
            HashSet<String> words = new HashSet<>();
            for (SearchItem searchItem : searchItemList) {
                // The regex removes each run of punctuation except hyphens, then the text is
                // lowercased and split on single spaces. Example: "Wi-Fi, Sound" becomes "Wi-Fi
                // Sound", giving "wi-fi" and "sound"; two spaces in a row add an empty string to
                // the set.
                words.addAll(Arrays.asList(searchItem.getTitle().replaceAll("[^\\P{P}\\-]+", "").toLowerCase().split(" ")));
                words.addAll(Arrays.asList(searchItem.getSubtext().replaceAll("[^\\P{P}\\-]+", "").toLowerCase().split(" ")));
            }
            try {
                // All four tables are emptied before any insert, so a run that stops partway can
                // leave some tables empty.
                operationHelper.deleteAll();
                operationHelper.deleteAllWordItems();
                operationHelper.deleteAllTagItems();
                operationHelper.deleteAllSavedTagItems();
                int insertResult = operationHelper.bulkInsert(searchItemList);
                // Keeps the main index count, because insertResult is reused for the later
                // inserts.
                int indexResult = insertResult;
                // Each insert overwrites the same preference flag; the last write keeps the saved
                // tags result unless the main index insert wrote no rows.
                Util.saveDBInsertResultInPref(HMApplication.getAppContext(), insertResult);
                insertResult = operationHelper.bulkInsertTagItems(tagItemHashMap);
                Util.saveDBInsertResultInPref(HMApplication.getAppContext(), insertResult);
                insertResult = operationHelper.bulkInsertWordItems(words);
                Util.saveDBInsertResultInPref(HMApplication.getAppContext(), insertResult);

                insertResult = operationHelper.bulkIntersEntryTagItems(savedTagList);
                // Example: 120 index rows and 6 saved tags store true, while 0 index rows store
                // false whatever the saved-tag count.
                Util.saveDBInsertResultInPref(HMApplication.getAppContext(), indexResult == 0 ? indexResult : insertResult);

            } catch (RemoteException e) {
                e.printStackTrace();
                SearchLog.ew(TAG, "problem in inserting in db");
            }

        });
        SearchLog.iw(TAG, "parseSearchXmlAndInsertToTable end");

    }

    /**
     * The JVM creates the instance on first access to this holder, which happens inside
     * getInstance after mContext is set. Class initialization ensures the instance is created only
     * once.
     */
    private static class InstanceHolder {
        private static final SearchProviderOperationHelper instance = new SearchProviderOperationHelper();
    }

}
