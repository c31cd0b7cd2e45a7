package com.samsung.android.gearoplugin.watchface.view.customize;

/**
 * Interface used to inform UI when a clock item has been selected
 */
public interface OnClockItemSelectedListener {
    /**
     * itemSetCode identifies the item set that was chosen.
     */
    void onSelected(final int itemSetCode);
}
