/*
 * Wraps PackageManager and persona queries behind the IPackageManager interface: feature levels,
 * component enable state, and version checks on installed packages. Each version method fetches
 * the package's PackageInfo and compares or returns its version code or name. A missing package or
 * a NullPointerException is logged, and the method returns a default of false, 0 or an empty
 * string. No state is kept between calls, and every method gets the PackageManager from the
 * Context it is given.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IPackageManager;

public class PackageManagerImpl implements IPackageManager {
    @Override
    public int getSystemFeatureLevel(PackageManager manager, String feature) {
        return manager.semGetSystemFeatureLevel(feature);
    }

    @Override
    public boolean isSecureFolderEnabled(int userId) {
        return SemPersonaManager.isSecureFolderId(userId);
    }

    @Override
    public void setComponentEnable(Context context, ComponentName componentName, boolean enable, int flag) {
        PackageManager pm = context.getPackageManager();
        // Only two states are mapped, so passing false disables the component rather than
        // restoring its manifest default.
        int value = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        Log.d("[WEATHER]", "change component enable state to : " + value);
        // The flag is passed through unchanged, for example PackageManager.DONT_KILL_APP to keep
        // the app process running while the component is toggled.
        pm.setComponentEnabledSetting(componentName, value, flag);
    }

    @Override
    public int getComponentEnabled(Context context, ComponentName component) {
        PackageManager pm = context.getPackageManager();
        // The result is a COMPONENT_ENABLED_STATE_* constant, and DEFAULT means the manifest value
        // applies, so callers must treat it apart from ENABLED.
        int enabled = pm.getComponentEnabledSetting(component);
        Log.d("[WEATHER]", "component enable state is " + enabled);
        return enabled;
    }

    @Override
    public boolean isContactUsAvailable(Context context, String packageName) {
        boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            Log.d("[WEATHER]", "contactUs " + packageInfo.versionCode);
            // The threshold is inclusive: a version code of exactly 170001000 gives true, while
            // 170000999 gives false.
            if (packageInfo.versionCode >= 170001000) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            Log.e("[WEATHER]", "NameNotFoundException : " + e.getLocalizedMessage());
        }
        return result;
    }

    @Override
    public boolean isBixbyRotationVersion(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                // This uses the same inclusive comparison with its own threshold, and a null
                // PackageInfo also yields false.
                return packageInfo != null && packageInfo.versionCode >= 210907000;
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                Log.e("[WEATHER]", "Bixby Home does not exist");
            }
        }
        return false;
    }

    @Override
    public int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_META_DATA);
            // This reads the legacy int versionCode field, and 0 on failure cannot be told apart
            // from a package whose code really is 0.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
            return 0;
        }
    }

    @Override
    public String getVersionName(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            // versionName can be null when the manifest declares none, which differs from the
            // empty string returned on failure.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
            return "";
        }
    }

    @Override
    public boolean isGalaxyStoreAvailable(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo("com.sec.android.app.samsungapps", PackageManager.GET_ACTIVITIES);
            // Only the presence of the fixed package is checked, and its version is ignored.
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public String getServiceName() {
        // Returns the fixed key that identifies this implementation.
        return "package_manager";
    }
}
