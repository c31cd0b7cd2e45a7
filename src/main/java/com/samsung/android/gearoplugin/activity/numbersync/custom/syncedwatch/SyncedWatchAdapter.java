/*
 * Keeps its own copy of the watch list and builds rows whose holders report user actions to the
 * contract callback given to the adapter.
 */
package com.samsung.android.gearoplugin.activity.numbersync.custom.syncedwatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;

import java.util.ArrayList;
import java.util.List;

/** The watches that share the phone's number: one row each, with its switch and remove button. */
public class SyncedWatchAdapter extends RecyclerView.Adapter<SyncedWatchViewHolder> {
    private final SyncedWatchContract mCallback;
    private final List<SyncedWatch> mItems = new ArrayList<>();

    public SyncedWatchAdapter(SyncedWatchContract callback) {
        mCallback = callback;
    }

    /**
     * Copies the given list instead of keeping it, so later changes to the caller's list are not
     * shown until the next call. A null argument clears the list, and notifyDataSetChanged rebinds
     * every row.
     */
    public void replaceItems(List<SyncedWatch> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public SyncedWatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.synced_watch_list_item, parent, false);
        // Every holder shares the one callback passed to the adapter, so all row actions end up in
        // the same place.
        return new SyncedWatchViewHolder(view, mCallback);
    }

    @Override
    public void onBindViewHolder(SyncedWatchViewHolder holder, int position) {
        holder.setContents(mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
