/*
 * Callbacks an adapter implements for swipe dismissal, drag moves and drop.
 */
package com.samsung.android.gearoplugin.activity.infocards.adapter.helper;

public interface ItemTouchHelperAdapter {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);

    void drop(int from, int to);
}
