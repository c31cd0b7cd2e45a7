/*
 * Reports whether one fixed package is installed and whether its installed versionCode reaches a
 * minimum.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;

public final class SamsungMemberAppUtil {
    private static final String PKG_NAME = "com.samsung.android.voc";

    public static boolean isInstalled(Context context) {
        return Utilities.isPackageInstalled(context, PKG_NAME);
    }

    public static boolean isSupportedVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(PKG_NAME, 0);
            // A package that is missing at lookup time yields false instead of an exception.
            return pi.versionCode >= 170001000;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return false;
    }
}
