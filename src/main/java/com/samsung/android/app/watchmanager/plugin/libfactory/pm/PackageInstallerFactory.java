/*
 * Builds a new PackageInstallerInterface on every call, choosing the class by the running API
 * level rather than FeatureUtil, and keeps no cached copy.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.pm;

import android.content.Context;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageInstallerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.pm.PackageInstaller;
import com.samsung.android.app.watchmanager.plugin.selibrary.pm.PackageInstaller2;

public class PackageInstallerFactory {

    /**
     * Callers must handle the declared checked NoSuchMethodException.
     */
    public static PackageInstallerInterface get(Context context) throws SecurityException, NoSuchMethodException {
        // For example, API 23 or higher gives the selibrary PackageInstaller2, while API 22 gives
        // the sdllibrary PackageInstaller.
        if (Build.VERSION.SDK_INT >= 23)
            return new PackageInstaller2(context);
        else
            return new PackageInstaller(context);
    }
}
