/*
 * Adapts ItemTouchHelper's callback to a small DndListener so rows can be reordered by vertical
 * drag only. Swiping and long-press starts are disabled, and the current-location header cannot
 * move. Moves, drop-target checks, drop completion and view cleanup are forwarded to the listener.
 */
package com.samsung.android.weather.app.locations.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.locations.adapter.viewHolder.WXLocationsCurrentHeaderViewHolder;

public class WXLocationsDndHelper extends ItemTouchHelper.Callback {
    private DndListener mListener;

    public WXLocationsDndHelper(DndListener listener) {
        mListener = listener;
    }

    /**
     * With long-press dragging off, a drag starts only through ItemTouchHelper.startDrag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags make the header immovable; every other holder may move up or down but never
        // sideways.
        if (viewHolder instanceof WXLocationsCurrentHeaderViewHolder) {
            return makeMovementFlags(0, 0);
        }

        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * Returning true tells ItemTouchHelper the move happened, and the listener can refuse a step
     * by returning false.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        if (mListener != null) {
            return mListener.onItemMoved(sourceViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return true;
    }

   @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // An idle action state marks the end of a drag, which the listener receives as onDrop.
        if (mListener != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            mListener.onDrop();
        }
    }

    /**
     * Without a listener, no row accepts a drop.
     */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        if (this.mListener != null) {
            return this.mListener.checkCanDrop(target);
        }
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if(mListener != null){
            mListener.onClearView(viewHolder);
        }
    }

    public interface DndListener {
        boolean onItemMoved(int sourcePosition, int targetPosition);
        void onDrop();
        boolean checkCanDrop(RecyclerView.ViewHolder viewHolder);
        void onClearView(RecyclerView.ViewHolder viewHolder);
    }
}
