/*
 * Wraps PackageManager calls on the given context's package manager: enabling and reading
 * component state, reading another package's version code or name, and checking whether particular
 * packages are installed. Lookups that hit NameNotFoundException log the error and return a
 * default (false, 0 or an empty string) instead of throwing. Secure folder, rotation and feature
 * level answers are constants.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.IPackageManager;

/**
 * PackageManager Interface Implementation.
 */
public class PackageManagerImpl implements IPackageManager {
    /**
     * The user id is ignored; the answer is always false.
     */
    @Override
    public boolean isSecureFolderEnabled(int userId) {
        return false;
    }

    @Override
    public void setComponentEnable(Context context, ComponentName componentName, boolean enable, int flags) {
        final PackageManager packageManager = context.getPackageManager();
        final int state;
        // Only the explicit enabled and disabled states are ever set, never the default state that
        // defers to the manifest.
        if (enable) {
            state = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } else {
            state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }

        // Logs the numeric state constant before the change so the log shows what was requested
        // even if the call then fails.
        Log.d("[WEATHER]", "change component enable state to : " + state);
        // The caller's flags are passed through unchanged.
        packageManager.setComponentEnabledSetting(componentName, state, flags);
    }

    @Override
    public int getComponentEnabled(Context context, ComponentName componentName) {
        PackageManager packageManager = context.getPackageManager();
        // Returns the raw PackageManager state constant, which may also be the default or another
        // state, not just enabled or disabled.
        int state = packageManager.getComponentEnabledSetting(componentName);
        Log.d("[WEATHER]", "component enable state is " + state);
        return state;
    }

    /**
     * True only when the package is installed and its version code is at least 170001000; for
     * example 170001000 passes while 170000999 gives false.
     */
    @Override
    public boolean isContactUsAvailable(Context context, String packageName) {
        boolean result = false;
        final PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pkgInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);

            Log.d("[WEATHER]", "contactUs " + pkgInfo.versionCode);
            if (pkgInfo.versionCode >= 170001000)
                result = true;
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package is logged and leaves result false.
            Log.e("[WEATHER]", "NameNotFoundException : " + e.getLocalizedMessage());
        }
        return result;
    }

    @Override
    public int getVersionCode(Context context, String packageName) {
        // Stays 0 when the package is not found, so 0 doubles as the not-installed answer.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return versionCode;
    }

    @Override
    public String getVersionName(Context context, String packageName) {
        // Starts as an empty string so a missing package yields an empty string rather than null.
        String versionName = "";
        try {
            // If the package exists but declares no version name, the null from PackageInfo is
            // returned as is.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return versionName;
    }

    /**
     * Detects installation only, through a fixed package name; any version counts.
     */
    @Override
    public boolean isGalaxyStoreAvailable(Context context) {
        boolean result = false;
        final PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pkgInfo = packageManager.getPackageInfo("com.sec.android.app.samsungapps",
                    PackageManager.GET_ACTIVITIES);

            // Reaching this line means the lookup did not throw, so any returned info marks the
            // store as present.
            if (pkgInfo != null)
                result = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("[WEATHER]", "NameNotFoundException : " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Ignores its arguments and always answers true.
     */
    @Override
    public boolean isBixbyRotationVersion(Context context, String packageName) {
        return true;
    }

    /**
     * Returns 0 for any feature name without querying the package manager.
     */
    @Override
    public int getSystemFeatureLevel(PackageManager pm, String featureName) {
        return 0;
    }

    @Override
    public String getServiceName() {
        return "package_manager";
    }
}
