/*
 * Queries and changes installed-package state through the Context's PackageManager. Component
 * state is read and set directly. The version helpers look a package up by name and turn a missing
 * package into a fallback value instead of an exception. Two queries compare a package's
 * versionCode with a fixed threshold, one checks whether a fixed package is installed, and the
 * secure-folder and feature-level checks are constants.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.IPackageManager;

public class PackageManagerImpl implements IPackageManager {

    public PackageManagerImpl() {
        super();
    }

    public void setComponentEnable(Context context, ComponentName name, boolean enable, int flags) {
        PackageManager pm = context.getPackageManager();
        // Only ENABLED or DISABLED can be chosen, so this method never sets the DEFAULT state;
        // flags pass straight to setComponentEnabledSetting.
        int state = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        Log.d("[WEATHER]", "change component enable state to : " + state);
        pm.setComponentEnabledSetting(name, state, flags);
    }

    public int getComponentEnabled(Context context, ComponentName name) {
        PackageManager pm = context.getPackageManager();
        // Returns the raw COMPONENT_ENABLED_STATE_* value, so callers may see DEFAULT as well as
        // ENABLED or DISABLED.
        int enable = pm.getComponentEnabledSetting(name);
        Log.d("[WEATHER]", "component enable state is " + enable);
        return enable;
    }

    public boolean isContactUsAvailable(Context context, String packageName) {
        boolean available = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            Log.d("[WEATHER]", "contactUs " + packageInfo.versionCode);
            // A versionCode of 170001000 or above gives true, so 170000999 gives false, and a
            // missing package leaves the answer false.
            if (packageInfo.versionCode >= 170001000) {
                available = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("[WEATHER]", "NameNotFoundException : " + e.getLocalizedMessage());
        }
        return available;
    }

    public boolean isBixbyRotationVersion(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        // A null PackageManager, a missing package or a versionCode under 210907000 all give
        // false, while 210907000 itself gives true.
        if (pm != null) {
            try {
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("[WEATHER]", "Bixby Home does not exist");
                return false;
            }

            if (packageInfo != null) {
                return (packageInfo.versionCode >= 210907000) ? true : false;
            }
        }
        return false;
    }

    /**
     * Fixed answers: never a secure folder, and the feature level below is always 0.
     */
    public boolean isSecureFolderEnabled(int userId) {
        return false;
    }

    public int getSystemFeatureLevel(PackageManager manager, String featrue) {
        return 0;
    }

    /**
     * A missing package yields 0 rather than an exception.
     */
    public int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * A missing package yields an empty string rather than an exception.
     */
    public String getVersionName(Context context, String packageName) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * Returns true as soon as the fixed package name resolves; if it is not found, the catch
     * returns false.
     */
    public boolean isGalaxyStoreAvailable(Context context) {
        boolean available = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo("com.sec.android.app.samsungapps", PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                available = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("[WEATHER]", "NameNotFoundException : " + e.getLocalizedMessage());
            return false;
        }
        return available;
    }

    public String getServiceName() {
        return "package_manager";
    }
}
