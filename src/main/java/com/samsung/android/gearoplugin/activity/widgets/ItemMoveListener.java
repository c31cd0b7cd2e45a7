/*
 * Callback contract that reports a single item position after a move.
 */
package com.samsung.android.gearoplugin.activity.widgets;

public interface ItemMoveListener {
    void onItemMoved(int pos);
}
