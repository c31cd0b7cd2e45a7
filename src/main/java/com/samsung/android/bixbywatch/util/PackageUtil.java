/*
 * Wraps PackageManager lookups for another package's version name, version code and presence,
 * turning a missing package into a fallback value ("NA", -1 or false) instead of an exception.
 */
package com.samsung.android.bixbywatch.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {
    private static final String TAG = "PackageUtil";

    public static String getVersionName(Context context, String packageName) {
        PackageInfo pkgInfo = null;

        try {
            pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A missing package leaves pkgInfo null and yields "NA" rather than null.
        return (pkgInfo != null) ? pkgInfo.versionName : "NA";
    }

    public static int getVersionCode(Context mContext, String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        // -1 is returned both for a null PackageManager and for a package that is not installed,
        // so callers can't tell the two cases apart.
        if (packageManager == null) {
            return -1;
        }

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            PLog.d(TAG, "getPackageVersionCode", "Package not found:" + packageName);
            return -1;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        // Off Samsung devices, as judged by SimpleUtil.isSamsungDevice, this reports false even
        // when the package is installed.
        if (SimpleUtil.isSamsungDevice()) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0x00000080);
                    if (packageInfo != null) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    PLog.e(TAG, "isInstalled", e.getMessage());
                }
            }
        }
        return false;
    }
}
