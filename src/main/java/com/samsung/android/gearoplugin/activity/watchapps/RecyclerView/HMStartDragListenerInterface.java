package com.samsung.android.gearoplugin.activity.watchapps.RecyclerView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback for starting a drag on a given row's view holder.
 */
public interface HMStartDragListenerInterface {
    /**
     * Called when a viewholder is starting to be dragged
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
