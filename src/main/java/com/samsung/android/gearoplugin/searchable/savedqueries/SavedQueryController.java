/*
 * Each change to the saved queries (save, remove one, remove all) goes to the search provider
 * through SearchProviderOperationHelper, then restarts the single cursor loader. The listener
 * therefore gets a fresh list after every write, even one that failed. The loader reads the query
 * text and timestamp of every row, highest row id first. onLoadFinished turns those rows into
 * SavedQueryItem objects for SearchHistoryAdapterListener.
 */
package com.samsung.android.gearoplugin.searchable.savedqueries;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.samsung.android.gearoplugin.searchable.db.Contract;
import com.samsung.android.gearoplugin.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.gearoplugin.searchable.model.SavedQueryItem;
import com.samsung.android.gearoplugin.searchable.view.SearchView;
import com.samsung.android.hostmanager.searchable.SearchLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's saved search queries in the search provider: saves and removes them, and loads
 * them (latest first) through the loader manager into the history list's listener.
 */
public class SavedQueryController implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = SavedQueryController.class.getSimpleName();
    /**
     * The only loader id used, so each restart replaces the previous load.
     */
    private static final int LOADER_ID_SAVED_QUERIES = 0;
    private final Context mContext;
    private final LoaderManager mLoaderManager;
    private final SearchHistoryAdapterListener mListener;

    public SavedQueryController(Context context, LoaderManager loaderManager, SearchHistoryAdapterListener listener) {
        mContext = context;
        mLoaderManager = loaderManager;
        mListener = listener;
    }

    public void loadSavedQueries() {
        // restartLoader drops any running load and queries again, so rows changed by a write show
        // up. initLoader would hand back the existing loader's old result.
        mLoaderManager.restartLoader(LOADER_ID_SAVED_QUERIES, null, this);
    }

    public void saveQuery(String query) {
        try {
            // Each saved entry is stamped with the current wall-clock time and the main-item view
            // type.
            SearchProviderOperationHelper.getInstance().insertSavedQueryItem(
                    new SavedQueryItem(query, System.currentTimeMillis(), SearchView.MAIN_ITEM));
        } catch (RemoteException e) {
            SearchLog.e(TAG, "saveQuery: " + e);
        }
        // The reload runs even when the insert threw, so the listener still sees what is actually
        // stored.
        loadSavedQueries();
    }

    public void removeQuery(String query) {
        try {
            SearchProviderOperationHelper.getInstance().deleteSavedQueryItem(query);
        } catch (RemoteException e) {
            SearchLog.e(TAG, "removeQuery: " + e);
        }
        loadSavedQueries();
    }

    public void removeQueries() {
        try {
            SearchProviderOperationHelper.getInstance().deleteSavedQueryItem(null);
        } catch (RemoteException e) {
            SearchLog.e(TAG, "removeQueries: " + e);
        }
        loadSavedQueries();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, so all rows are read. Sorting by rowId descending puts the most recently
        // inserted query first.
        return new CursorLoader(mContext, Contract.SavedQueriesEntry.CONTENT_URI,
                new String[]{Contract.SavedQueriesEntry.COLUMN_QUERY, Contract.SavedQueriesEntry.COLUMN_TIME_STAMP},
                null, null, "rowId DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<SavedQueryItem> savedQueries = new ArrayList<>();
        if (cursor != null) {
            int queryIndex = cursor.getColumnIndex(Contract.SavedQueriesEntry.COLUMN_QUERY);
            // getColumnIndex returns -1 for an absent column; each item then gets 0 as its time
            // instead of failing.
            int timeIndex = cursor.getColumnIndex(Contract.SavedQueriesEntry.COLUMN_TIME_STAMP);
            // Rewinding to before the first row makes the first moveToNext land on row 0, even if
            // this cursor was read before and is delivered again.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                savedQueries.add(new SavedQueryItem(cursor.getString(queryIndex),
                        timeIndex >= 0 ? cursor.getLong(timeIndex) : 0, SearchView.MAIN_ITEM));
            }
        }
        SearchLog.d(TAG, "onLoadFinished: " + savedQueries.size() + " saved queries");
        // With no listener the built list is simply dropped.
        if (mListener != null) {
            mListener.displaySavedQuery(savedQueries);
        }
    }

    /**
     * Nothing to release: the rows were copied into new items and no cursor reference is kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
