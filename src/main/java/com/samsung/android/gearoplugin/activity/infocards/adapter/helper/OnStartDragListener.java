package com.samsung.android.gearoplugin.activity.infocards.adapter.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a holder ask its owner to start dragging it.
 */
public interface OnStartDragListener {
    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
