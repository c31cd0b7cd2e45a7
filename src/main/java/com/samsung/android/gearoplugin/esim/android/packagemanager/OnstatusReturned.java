/*
 * Listener told the package name and integer return code after an install or uninstall.
 */
package com.samsung.android.gearoplugin.esim.android.packagemanager;

public interface OnstatusReturned {
    void packageInstalled(String packageName, int returnCode);

    void packageUninstalled(String packageName, int returnCode);
}
