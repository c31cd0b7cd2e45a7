package com.samsung.android.fotaprovider.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.samsung.android.fotaprovider.definition.PluginPackageInfo;

public final class FotaProviderUtil {
    private FotaProviderUtil() {
    }

    /**
     * True when running as the stand-alone FOTA provider package rather than inside a plugin.
     */
    public static boolean isSingleFotaProvider() {
        return PluginPackageInfo.get() == PluginPackageInfo.FOTAPROVIDER;
    }

    /**
     * The stand-alone provider in a debuggable build is the test provider.
     */
    public static boolean isTestSingleFotaProvider(Context context) {
        return isSingleFotaProvider() && context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
