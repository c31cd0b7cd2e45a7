/*
 * Callback through which a Controller asks its UI to refresh.
 */
package com.samsung.android.gearoplugin.searchable.command;

public interface OnUIUpdateListener {
    void onUIUpdate(int i, int i2, boolean z);
}
