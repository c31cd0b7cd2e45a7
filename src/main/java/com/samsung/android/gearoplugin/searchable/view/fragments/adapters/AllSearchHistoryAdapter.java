/*
 * Feeds a RecyclerView with saved search queries, inflating a history row for view type 1001 and a
 * footer layout for any other type. Row taps, touches, deletes and the footer's clear-all are
 * forwarded to an OnClickSearchHistoryItem listener, and some are also logged through SALogUtil.
 * New data arrives through displaySavedQuery, either directly or through the listener object
 * returned by getAdapterListener, which holds the adapter only weakly. That method swaps in the
 * new list, appends an extra SavedQueryItem built with 1005 when the list is non-empty, and
 * refreshes every row.
 */
package com.samsung.android.gearoplugin.searchable.view.fragments.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.searchable.model.SavedQueryItem;
import com.samsung.android.gearoplugin.searchable.savedqueries.SearchHistoryAdapterListener;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.view.OnClickSearchHistoryItem;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class AllSearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SavedQueryItem> mQueryItems;;
    private final OnClickSearchHistoryItem activityListener;
    private static final String TAG = AllSearchHistoryAdapter.class.getSimpleName();
    /**
     * Handed out by getAdapterListener; it reaches this adapter through a WeakReference, so
     * whoever keeps the listener does not keep the adapter alive.
     */
    private SearchHistoryAdapterListenerClass searchHistoryAdapterListenerClass;

    public SearchHistoryAdapterListener getAdapterListener() {
        return searchHistoryAdapterListenerClass;
    }

    public AllSearchHistoryAdapter(List<SavedQueryItem> mQueryItems,
                                   OnClickSearchHistoryItem activityListener) {
        this.mQueryItems = mQueryItems;
        this.activityListener = activityListener;
        // A fresh instance always has this field null, so every adapter gets exactly one listener
        // object, created here.
        if (searchHistoryAdapterListenerClass == null) {
            searchHistoryAdapterListenerClass = new SearchHistoryAdapterListenerClass(this);
        }
    }
    @Override
    public int getItemViewType(int position) {
        if (mQueryItems == null) {
            SearchLog.w(TAG, "inside viewtype but list is null");
            // -1 is not 1001, so onCreateViewHolder would inflate the footer layout for this type.
            return -1;
        }
        return mQueryItems.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        SearchLog.d(TAG, "onCreateViewHolder: inside");
        // Only 1001 yields a history row; every other value, including the -1 from a null list,
        // yields the footer.
        if (viewType == 1001) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_history_item, parent, false);
            return new MainItemViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchable_history_item_footer, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Read for every position, including the footer position, although only history rows use
        // it.
        final String history = mQueryItems.get(position).getQueryString();

        if (holder instanceof MainItemViewHolder) {
            MainItemViewHolder mainItemViewHolder = (MainItemViewHolder) holder;
            mainItemViewHolder.mainLayout.setOnClickListener( view -> activityListener.onClick(history));
            // Returning false leaves the event unconsumed so the click listener still fires; the
            // activity is notified on every motion event, not only on presses.
            mainItemViewHolder.mainLayout.setOnTouchListener((view, motionEvent) -> {
                touchedNotifyActivity();
                return false;
            });

            mainItemViewHolder.historyText.setText(history);

            mainItemViewHolder.historyText.setOnTouchListener((view, motionEvent) -> {
                // Logging only on ACTION_DOWN gives one log entry per press even though move and
                // up events also pass through here.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    SALogUtil.insertSALog("798", 1314L, "Search history delete");
                }
                return false;
            });
            mainItemViewHolder.historyDelete.setOnClickListener(view -> {
                SALogUtil.insertSALog("798", 1315L, "Search history clear");
                // The adapter's own list is not changed here; the row disappears only after an
                // updated list comes back through displaySavedQuery.
                activityListener.removeFromHistory(history);
            });

        } else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.historyClearLayout.setOnClickListener(view -> {
                // Checked here before clear-all, while the row callbacks above call the listener
                // directly.
                if (activityListener != null) {
                    SALogUtil.insertSALog("798", 1304L, "SearchHistoryCleared");
                    activityListener.clearAllSearchHistory();
                } else {
                    SearchLog.e(TAG, "Activity listener is null");
                }
            });
            footerViewHolder.historyClearLayout.setOnTouchListener((view, motionEvent) -> {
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
        // Assumes mQueryItems is non-null; the count includes the extra item added by
        // displaySavedQuery.
        return mQueryItems.size();
    }

    class MainItemViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout mainLayout;
        private final ImageView historyDelete;
        private final TextView historyText;

        MainItemViewHolder(@NonNull View itemView) {
            super(itemView);
            SearchLog.d(TAG, "ViewHolder: inside");
            mainLayout = itemView.findViewById(R.id.histtory_item_layout);
            historyDelete = itemView.findViewById(R.id.history_delete);
            historyText = itemView.findViewById(R.id.history_name);
        }
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout historyClearLayout;

        FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            SearchLog.d(TAG, "MainItemViewHolder Creation");
            historyClearLayout = itemView.findViewById(R.id.history_clear_layout);
        }
    }

    public void displaySavedQuery(List<SavedQueryItem> savedQueryData) {
        if (savedQueryData != null) {
            SearchLog.i(TAG, "displaySavedQuery: going to change the history data size: " + savedQueryData.size());
            // The given list is kept and changed in place, so the extra item also appears in the
            // caller's list. For example, three saved queries become four items and getItemCount
            // returns 4.
            mQueryItems = savedQueryData;
            if (savedQueryData.size() > 0) {
                mQueryItems.add(new SavedQueryItem(1005));
            } else {
                // An empty list gets no extra item, so the count is 0 and the listener is told the
                // history is empty; a null list keeps the old data and only refreshes.
                activityListener.searchHistoryIsEmpty(true);
            }
        }
        notifyDataSetChanged();
    }

    private static class SearchHistoryAdapterListenerClass implements SearchHistoryAdapterListener{
        WeakReference<AllSearchHistoryAdapter> adapterWeakReference;

        SearchHistoryAdapterListenerClass(AllSearchHistoryAdapter allSearchHistoryAdapter) {
            adapterWeakReference = new WeakReference<>(allSearchHistoryAdapter);
        }

        @Override
        public void displaySavedQuery(List<SavedQueryItem> savedQueryData) {
            SearchLog.i(TAG, "SearchHistoryAdapterListenerClass displaySavedQuery");
            // If the adapter has already been garbage collected, the new data is logged as an
            // error and dropped.
            if (adapterWeakReference != null && adapterWeakReference.get() != null) {
                adapterWeakReference.get().displaySavedQuery(savedQueryData);
            } else {
                SearchLog.e(TAG, "displaySavedQuery something is wrong");
            }
        }
    }
}
