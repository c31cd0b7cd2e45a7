/*
 * Callback interface that reports an installation outcome as an integer result code.
 */
package com.samsung.android.gearoplugin.esim.android.packagemanager;

public interface InstallationCallback {
    void onInstallationResult(int result);
}
