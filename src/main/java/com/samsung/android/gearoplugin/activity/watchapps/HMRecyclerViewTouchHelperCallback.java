package com.samsung.android.gearoplugin.activity.watchapps;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.activity.watchapps.RecyclerView.HMItemTouchHelperInterface;

/**
 * Drag to reorder for the watch screen lists (apps, quick settings): rows move up and down when
 * the adapter starts a drag through its handle; there is no swipe.
 */
public class HMRecyclerViewTouchHelperCallback extends ItemTouchHelper.Callback {
    private final HMItemTouchHelperInterface mAdapter;

    public HMRecyclerViewTouchHelperCallback(HMItemTouchHelperInterface adapter) {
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
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
