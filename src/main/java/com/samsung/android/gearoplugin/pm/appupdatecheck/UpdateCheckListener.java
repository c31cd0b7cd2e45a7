/*
 * Callback that reports, through a single boolean, whether data changed.
 */
package com.samsung.android.gearoplugin.pm.appupdatecheck;

public interface UpdateCheckListener {
    void onDataChanged(boolean changed);
}
