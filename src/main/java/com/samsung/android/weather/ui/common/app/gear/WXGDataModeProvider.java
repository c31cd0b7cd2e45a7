/*
 * Mode provider whose getMode reports deep link (0) only when three things hold: WXSystemFeature's
 * device check passes, the configuration's Android version is P or later, and the daemon app
 * package is installed and enabled. Every other case reports stand-alone (1).
 */
package com.samsung.android.weather.ui.common.app.gear;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;

public class WXGDataModeProvider extends WXGModeProvider {

    public WXGDataModeProvider(WXConfiguration configuration) {
        super(configuration);
    }

    /**
     * The && short-circuits, so isDataShare and its package lookup run only when the device check
     * succeeds.
     */
    @Override
    public int getMode(Context context) {
        // 0: deep link (data shared with the daemon app), 1: stand-alone
        return WXSystemFeature.isSamsungDevice() && isDataShare(context, mConfiguration) ? 0 : 1;
    }

    /**
     * Reads the Android version from the configuration, not from Build.VERSION. A missing package
     * is logged and gives false. An installed package returns its enabled flag.
     */
    private boolean isDataShare(Context context, WXConfiguration setting) {
        // Below P the package is never looked up, so such configurations are always stand-alone.
        if (setting.getAndroidVersion() >= Build.VERSION_CODES.P) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.sec.android.daemonapp", 0);
                SLog.d("", "package found : " +  ai.packageName);

                return ai.enabled;
            } catch (PackageManager.NameNotFoundException e) {
                SLog.e("", "package not found : " + e.getLocalizedMessage());
            }
        }

        return false;
    }

}
