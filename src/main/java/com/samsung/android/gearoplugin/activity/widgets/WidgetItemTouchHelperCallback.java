/*
 * Connects ItemTouchHelper gestures on the added-widgets strip to the adapter: a long press starts
 * a horizontal drag and each step is forwarded to the adapter.
 */
package com.samsung.android.gearoplugin.activity.widgets;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperAdapter;

public class WidgetItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public WidgetItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // View type 1 cannot be dragged; every other type moves only left or right, matching the
        // horizontal strip.
        final int dragFlags = viewHolder.getItemViewType() == 1 ?
                0 : ItemTouchHelper.START | ItemTouchHelper.END;
        final int swipeFlags = 0; //noSwipe

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // The adapter performs the move; returning true tells ItemTouchHelper the item has moved.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
