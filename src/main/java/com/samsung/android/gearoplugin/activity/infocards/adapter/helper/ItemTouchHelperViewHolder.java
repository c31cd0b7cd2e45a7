/*
 * Hooks a view holder implements for when a drag starts and ends.
 */
package com.samsung.android.gearoplugin.activity.infocards.adapter.helper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
