/*
 * Returns an integer level for a named system feature through a PackageManager.
 */
package com.samsung.android.weather.sdk.libinterface;

import android.content.pm.PackageManager;

public interface IPackageManager {
    public int getSystemFeatureLevel(PackageManager packageManager, String featureName);
}
