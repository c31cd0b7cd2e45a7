/*
 * Chooses which location source the provider uses. A fake source is used when a debug location is
 * set, the Samsung location source when the device supports it, and a criteria-based source
 * otherwise.
 */
package com.samsung.android.weather.persistence.source.location.source;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.weather.infrastructure.debug.WXDevOpts;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.infrastructure.system.lib.WXPackageInterface;
import com.samsung.android.weather.infrastructure.system.location.source.WXCriteriaLocationSource;
import com.samsung.android.weather.infrastructure.system.location.source.WXFakeLocationSource;
import com.samsung.android.weather.infrastructure.system.location.source.WXLocationSource;
import com.samsung.android.weather.infrastructure.system.location.source.WXSLocationSource;

public class WXLocationSourceFactory {

    /**
     * A new source object is built on each call.
     */
    public static final WXLocationSource getSource(Context context) {
        // The debug override is checked first, so it wins over the device support checks.
        if (WXDevOpts.getDebugLocation() != null) {
            return new WXFakeLocationSource();
        }
        if (isSLocationSupport(context)) {
            return new WXSLocationSource();
        } else {
            return new WXCriteriaLocationSource();
        }
    }

    /**
     * Requires a Samsung device with the sec_location system service. From Android P that is
     * enough, while older versions also need SEP version 2403 or later and the slocation system
     * feature at level 3.
     */
    private static boolean isSLocationSupport(Context context) {
        if (!WXSystemFeature.isSamsungDevice()) {
            return false;
        }
        if (context.getSystemService("sec_location") == null) {
            return false;
        }
        if (WXSystemFeature.getSDKVersion() >= Build.VERSION_CODES.P) {
            return true;
        }
        if (!(WXSystemFeature.isSepDevice(context) && WXSystemFeature.getSepVersion() >= 2403)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("com.sec.feature.slocation")
                && WXPackageInterface.get().getSystemFeatureLevel(pm, "com.sec.feature.slocation") == 3;
    }
}
