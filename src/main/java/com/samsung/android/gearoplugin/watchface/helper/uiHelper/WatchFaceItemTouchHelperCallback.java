/*
 * ItemTouchHelper callback that lets the user reorder watch face items in a RecyclerView by
 * long-press drag, and swipe them away in non-grid layouts. It forwards each step to an
 * ItemTouchHelperAdapter. Dragging and swiping stay off until setDraggable(true) is called. onMove
 * records the first source position and the latest target of a drag, and clearView hands that pair
 * to the adapter's drop when the gesture ends, then resets both to -1. orderChanged lets
 * onSelectedChanged tell the adapter when a drag that actually moved something returns to idle.
 */
package com.samsung.android.gearoplugin.watchface.helper.uiHelper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperViewHolder;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.view.mywflist.ItemTouchHelperAdapter;

public class WatchFaceItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private static final String TAG = WatchFaceItemTouchHelperCallback.class.getSimpleName();
    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Set by every successful onMove and cleared when the selection returns to idle, so the
     * adapter gets the idle notification only after a real reorder.
     */
    Boolean orderChanged = false;
    /**
     * -1 means no drag is in progress. During a drag it keeps the first from-position even after
     * several moves: dragging item 2 past 3 and then 4 keeps dragFrom at 2 while dragTo ends at 4.
     */
    private int dragFrom = -1;
    private int dragTo = -1;
    private Boolean draggableFlag = false;

    public WatchFaceItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        WFLog.i(TAG, "WatchFaceItemTouchHelperCallback" + (adapter==null ? "adapter not exist" : "adapter exist"));
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return draggableFlag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return draggableFlag;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
           dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
           swipeFlags = 0;
        } else {
           dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
           swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {

        // Items of different view types never swap, and returning false leaves dragFrom, dragTo
        // and orderChanged untouched.
        if(source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();

        if (dragFrom == -1) {
            dragFrom = fromPosition;
        }
        dragTo = toPosition;
        // The adapter moves the items live for each step, while the net move from first source to
        // last target is reported once, through drop in clearView.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        orderChanged = true;
        return true;
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    public void setDraggable(Boolean draggable) {
        WFLog.i(TAG, "setDraggable: "+ draggable);
        draggableFlag = draggable;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // With a view 400 px wide and dX of -100, alpha is 1 - 100/400 = 0.75. Once the swipe
            // passes the full width the value drops below 0.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

        } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // The adapter receives the raw drag offset before the default drawing translates the
            // view.
            mAdapter.onItemDrag(dX, dY);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Undoes the 0.6 alpha and the drag background applied in onSelectedChanged, and the swipe
        // fade from onChildDraw.
        viewHolder.itemView.setAlpha(1.0f);
        viewHolder.itemView.setBackgroundResource(R.drawable.wf_common_ripple_effect);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
        // onMove sets both positions together, so a gesture that never moved leaves them at -1 and
        // triggers no drop.
        if (dragFrom != -1 && dragTo != -1) {
            if(mAdapter != null) {
                mAdapter.drop(dragFrom,dragTo);
            }
            dragFrom = dragTo = -1;
        }
    }

    @Override
    public void onSelectedChanged(ViewHolder viewHolder, int actionState) {

        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);

        // orderChanged is reset before notifying, so the idle notification fires only once per
        // reorder.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && orderChanged) {
            orderChanged = false;
            mAdapter.onSelectedChanged(viewHolder, actionState);
        }
        // When a drag starts the item is dimmed to 0.6 alpha and given the drag background;
        // clearView reverts both.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setAlpha(0.6f);
            viewHolder.itemView.setBackgroundResource(R.drawable.drag_drop_ripple_effect);
            mAdapter.onSelectedChanged(viewHolder, actionState);

        }
    }
}
