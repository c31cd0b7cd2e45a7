/*
 * Bundles a package name, an integer error code and an APK size, all supplied through the
 * constructor.
 */
package com.samsung.android.gearoplugin.esim.android.packagemanager;

public class InstallationError {
    private int apkSize;
    private int errorCode;
    private String packageName;

    public InstallationError(String packageName, int errorCode, int apkSize) {
        this.packageName = packageName;
        this.errorCode = errorCode;
        this.apkSize = apkSize;
    }
}
