package com.samsung.android.gearoplugin.activity.watchapps.RecyclerView;

/**
 * Contract for an adapter that reorders its items when a row is dragged to a new position.
 */
public interface HMItemTouchHelperInterface {
    /**
     * Called by ItemTouchHelper on RecyclerView's onMove callback
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
