package com.samsung.android.weather.infrastructure.content.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Tells whether the default home app is the docomo launcher, so a widget record can note which
 * launcher it was added in.
 */
public class LauncherQueryHelper {
    private static final String DCM_LAUNCHER_PACKAGE = "com.nttdocomo.android.dhome";

    public static boolean isDCMHomeScreen(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && DCM_LAUNCHER_PACKAGE.equals(info.activityInfo.packageName);
    }
}
