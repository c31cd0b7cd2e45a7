/*
 * Callback interface whose single method reports a change with a download flag.
 */
package com.samsung.android.gearoplugin.activity.setting;

public interface IApplicationUpdateListener {

    void onChanged(boolean isDownload);
}
