/*
 * Hands out an IInstaller built on the application context and caches the first one in a static
 * field; the storage-error query builds a fresh instance on each call instead.
 */
package com.samsung.android.gearoplugin.esim.android.packagemanager;

import android.content.Context;
import android.util.Log;

public class PackageControllerFactory {
    private static IInstaller instance;

    private static IInstaller makeInstance(Context context) throws SecurityException, NoSuchMethodException {
        return new PackageInstaller2(context.getApplicationContext());
    }

    public static IInstaller getInstaller(Context context) throws SecurityException, NoSuchMethodException {
        if (instance == null) {
            instance = makeInstance(context);
        }
        return instance;
    }

    public static int getStorageErrorCode(Context context) {
        try {
            IInstaller installer = makeInstance(context);
            return installer != null ? installer.getStorageErrorCode() : -1;
        } catch (NoSuchMethodException e) {
            Log.e("PackageControllerFactory", e.getMessage());
            return 0;
        }
    }
}
