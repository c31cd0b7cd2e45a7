package com.samsung.android.app.watchmanager.plugin.libfactory.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the phone runs the SEM platform, which decides between the selibrary and the
 * sdllibrary implementations. Read once, by init or by the first supportSem call.
 */
public class FeatureUtil {
    private static final String SEM_PLATFORM_FEATURE = "com.samsung.feature.samsung_experience_mobile";

    private static Boolean sSupportSem;

    public static synchronized void init(Context context) {
        boolean sem = hasSemVersion();
        if (!sem && context != null && context.getPackageManager() != null) {
            sem = context.getPackageManager().hasSystemFeature(SEM_PLATFORM_FEATURE);
        }
        sSupportSem = sem;
    }

    public static synchronized boolean supportSem() {
        if (sSupportSem == null) {
            sSupportSem = hasSemVersion();
        }
        return sSupportSem;
    }

    /** The SEM platform adds Build.VERSION.SEM_INT; it is looked up by reflection, as other phones lack it. */
    private static boolean hasSemVersion() {
        try {
            return Build.VERSION.class.getField("SEM_INT").getInt(null) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
