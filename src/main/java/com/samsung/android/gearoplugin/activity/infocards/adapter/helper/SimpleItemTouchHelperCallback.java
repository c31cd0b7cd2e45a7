/*
 * Lets cards be reordered by a vertical drag only. Dragging has to be started by the adapter, and
 * swipe is turned off. Each step of a drag goes to the adapter's onItemMove. The callback
 * remembers where the drag began and where it last moved to. When the card is released, clearView
 * calls drop(from, to) once and then resets both positions for the next drag.
 */
package com.samsung.android.gearoplugin.activity.infocards.adapter.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the cards be dragged up and down (started by the adapter through its drag handle, not by a
 * long press); no swipe. The adapter hears each move, and drop(from, to) once the card is let go.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Where the current drag began, or NO_POSITION when no drag is in progress.
     */
    private int mFrom = RecyclerView.NO_POSITION;
    /**
     * The last target position of the current drag.
     */
    private int mTo = RecyclerView.NO_POSITION;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only up and down drag directions are allowed; the swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Only the first move of a drag records the start. For example, dragging from 2 to 5
        // passes 2→3, 3→4 and 4→5, which leaves mFrom 2 and mTo 5.
        if (mFrom == RecyclerView.NO_POSITION) {
            mFrom = source.getAdapterPosition();
        }
        mTo = target.getAdapterPosition();
        // The adapter's answer tells ItemTouchHelper whether the move took place.
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is told when it becomes active; the idle state is passed over.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        // drop is skipped if nothing moved, or if the card ended where it began, such as 2→3→2.
        if (mFrom != RecyclerView.NO_POSITION && mTo != RecyclerView.NO_POSITION && mFrom != mTo) {
            mAdapter.drop(mFrom, mTo);
        }
        // The reset keeps one drag's positions from leaking into the next.
        mFrom = RecyclerView.NO_POSITION;
        mTo = RecyclerView.NO_POSITION;
    }
}
