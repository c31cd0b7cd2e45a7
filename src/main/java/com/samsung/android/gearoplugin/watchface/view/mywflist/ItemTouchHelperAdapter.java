/*
 * Callbacks a list adapter provides for drag, move, drop, dismiss and selection touch events, plus
 * a long-press switch.
 */
package com.samsung.android.gearoplugin.watchface.view.mywflist;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperAdapter {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);

    boolean onItemDrag(float dX, float dY);

    void drop(int from, int to);

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    boolean getLongPressAble();
}
