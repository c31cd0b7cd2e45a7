/*
 * Declares a single query for the SEM platform version as an int.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.util;

public interface CommonUtilInterface {
    public int getSemPlatformVersion();
}
