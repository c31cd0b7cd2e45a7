/*
 * Callback for refreshing UI, given a type, a position and a flag naming the caller.
 */
package com.samsung.android.gearoplugin.searchable.command;

public interface OnUIUpdateListener {
    void onUIUpdate(int type, int position, boolean callFromController);
}
