/*
 * Callback telling a listener whether update-check data changed.
 */
package com.samsung.android.gearoplugin.activity.pm.appupdatecheck;

public interface UpdateCheckListener {
    void onDataChanged(boolean bDataChanged);
}
