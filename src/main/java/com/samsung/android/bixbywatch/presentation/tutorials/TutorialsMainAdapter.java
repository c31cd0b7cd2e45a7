/*
 * Binds a list of TutorialListItem objects to tutorial rows. Each row holder gets the callback
 * when it is created, and each bind passes the item at that position to the holder. The list is
 * kept as the reference that was passed in.
 */
package com.samsung.android.bixbywatch.presentation.tutorials;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

import java.util.List;

/**
 * {@link TutorialsMainAdapter} class is responsible for managing tutorial List items
 */
public class TutorialsMainAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount reads this list's size each time it is called.
     */
    private List<TutorialListItem> items;
    private TutorialsContract callback;

    TutorialsMainAdapter(List<TutorialListItem> items, TutorialsContract callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_tutorials_main_item_view, parent, false);
        // The callback is given once per holder at creation, so recycled holders keep the same
        // callback.
        return new TutorialsMainViewHolder(v, callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TutorialListItem item = items.get(position);
        TutorialsMainViewHolder vh = (TutorialsMainViewHolder) holder;
        // The holder itself fills the row's views from the item.
        vh.setContents(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
