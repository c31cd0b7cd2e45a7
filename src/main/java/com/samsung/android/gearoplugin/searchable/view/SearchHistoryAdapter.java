/*
 * Feeds saved search queries into a RecyclerView as at most five history rows followed by one
 * "open all" footer. displaySavedQuery, also reachable through the weakly held listener returned
 * by getAdapterListener, swaps in the list, appends the footer item and refreshes. getItemViewType
 * and getItemCount then pick which rows show. onBindViewHolder routes row clicks, deletes and
 * touches to the OnClickSearchHistoryItem given at construction. The adapter keeps the caller's
 * list and changes it in place.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.searchable.model.SavedQueryItem;
import com.samsung.android.gearoplugin.searchable.savedqueries.SearchHistoryAdapterListener;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = SearchHistoryAdapter.class.getSimpleName();
    /**
     * This is the caller's list reference, not a copy, so the footer appended in displaySavedQuery
     * also shows up in the caller's list.
     */
    private List<SavedQueryItem> mQueryItems;
    private final OnClickSearchHistoryItem activityListener;
    /**
     * Created once in the constructor and handed out by getAdapterListener, so outside code can
     * push new data without holding the adapter itself.
     */
    private SearchHistoryAdapterListenerClass searchHistoryAdapterListenerClass;

    public void displaySavedQuery(List<SavedQueryItem> historyItems) {
        if (historyItems != null) {
            SearchLog.i(TAG, "displaySavedQuery: going to change the history data size: " + historyItems.size());
            mQueryItems = historyItems;
            // An empty list gets no footer; the activity is only told the history is empty, and
            // the RecyclerView then shows zero rows.
            if (mQueryItems.size() > 0) {
                // Append the "open all" footer once
                if (mQueryItems.get(mQueryItems.size() - 1).getViewType() != 1005) {
                    // Checking the last item first keeps repeated calls with the same list from
                    // stacking several footers.
                    mQueryItems.add(new SavedQueryItem(1005));
                }
            } else {
                activityListener.searchHistoryIsEmpty(true);
            }
        }
        // Runs even when historyItems is null, so the view redraws the list it already had.
        notifyDataSetChanged();
    }

    public SearchHistoryAdapterListener getAdapterListener() {
        return this.searchHistoryAdapterListenerClass;
    }

    public SearchHistoryAdapter(List<SavedQueryItem> mQueryItems, OnClickSearchHistoryItem activityListener) {
        this.mQueryItems = mQueryItems;
        this.activityListener = activityListener;
        // The field is only set here, so this check always passes and each adapter gets exactly
        // one listener wrapper.
        if (searchHistoryAdapterListenerClass == null) {
            searchHistoryAdapterListenerClass = new SearchHistoryAdapterListenerClass(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchLog.d(TAG, "onCreateViewHolder: inside");
        View view;
        // Any type other than 1001, including the -1 that getItemViewType returns for a null list,
        // gets the footer layout.
        if (viewType == 1001) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_entry_history_item, parent, false);
            return new MainItemViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_entry_open_all_items, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read for every row; the footer branch never uses it.
        final String queryString = mQueryItems.get(position).getQueryString();
        if (holder instanceof MainItemViewHolder) {
            MainItemViewHolder mHolder = (MainItemViewHolder) holder;
            mHolder.historyText.setText(queryString);
            mHolder.historyText.setOnClickListener(v -> {
                SALogUtil.insertSALog("799", 1302L, "SearchHistorySelected", queryString);
                activityListener.onClick(queryString);
            });
            mHolder.historyDelete.setOnClickListener(v -> {
                SALogUtil.insertSALog("799", 1303L, "SearchHistoryDeleted");
                activityListener.removeFromHistory(queryString);
            });
            // Returning false leaves the touch unconsumed, so the click listeners still fire; the
            // touch only notifies the activity.
            mHolder.mainLayout.setOnTouchListener((v, event) -> {
                touchedNotifyActivity();
                return false;
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder mHolder = (FooterViewHolder) holder;
            mHolder.openAllItemLayout.setOnClickListener(v -> {
                if (activityListener != null) {
                    SALogUtil.insertSALog("799", 1312L, "Search history all");
                    activityListener.openAllSearchHistoryItems();
                } else {
                    SearchLog.e(TAG, "Activity listener is null");
                }
            });
            mHolder.openAllItemLayout.setOnTouchListener((v, event) -> {
                touchedNotifyActivity();
                return false;
            });
        }
    }

    private void touchedNotifyActivity() {
        if (activityListener != null) {
            activityListener.onTouchListener();
        }
    }

    @Override
    public int getItemCount() {
        // Six rows means five history entries plus the footer. For example, 8 queries plus the
        // footer make 9 items but only 6 rows; the 6th query sits at position 5 and is drawn as
        // the footer. With 3 queries plus the footer, all 4 items show.
        return Math.min(mQueryItems.size(), 6);
    }

    // 1001: history entry, 1005: "open all" footer
    @Override
    public int getItemViewType(int position) {
        if (mQueryItems == null) {
            SearchLog.e(TAG, "inside viewtype but list is null");
            return -1;
        }
        // The position < 5 test forces position 5 to be the footer, even when the item there is a
        // real query.
        if (mQueryItems.get(position).getViewType() == 1001 && position < 5) {
            return 1001;
        }
        else {
            return 1005;
        }
    }

    static class MainItemViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout mainLayout;
        private final TextView historyText;
        private final ImageView historyDelete;

        MainItemViewHolder(View itemView) {
            super(itemView);
            SearchLog.d(TAG, "ViewHolder: inside");
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.history_item_layout);
            historyDelete = (ImageView) itemView.findViewById(R.id.history_delete);
            historyText = (TextView) itemView.findViewById(R.id.history_name);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout openAllItemLayout;

        FooterViewHolder(View itemView) {
            super(itemView);
            SearchLog.d(TAG, "MainItemViewHolder Creation");
            openAllItemLayout = (RelativeLayout) itemView.findViewById(R.id.app_goto_layout);
        }
    }

    private static class SearchHistoryAdapterListenerClass implements SearchHistoryAdapterListener {
        /**
         * Held weakly so that code keeping this listener does not keep the adapter alive; once the
         * adapter is collected, calls are dropped and only logged.
         */
        WeakReference<SearchHistoryAdapter> adapterWeakReference;

        SearchHistoryAdapterListenerClass(SearchHistoryAdapter searchHistoryAdapter) {
            adapterWeakReference = new WeakReference<>(searchHistoryAdapter);
        }

        @Override
        public void displaySavedQuery(List<SavedQueryItem> savedQueries) {
            SearchLog.d(TAG, "SearchHistoryAdapterListenerClass displaySavedQuery");
            if (adapterWeakReference != null && adapterWeakReference.get() != null) {
                adapterWeakReference.get().displaySavedQuery(savedQueries);
            } else {
                SearchLog.e(TAG, "displaySavedQuery something is wrong");
            }
        }
    }
}
