/*
 * Mode provider for the UI that reports deep link (0) when WXSystemFeature's device check passes
 * and the daemon app package is installed and enabled. The configuration must also report Android
 * P or later. Otherwise it reports stand-alone (1), using the same test as the data provider.
 */
package com.samsung.android.weather.ui.common.app.gear;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;

public class WXGUIModeProvider extends WXGModeProvider {


    public WXGUIModeProvider(WXConfiguration configuration) {
        super(configuration);
    }

    @Override
    public int getMode(Context context) {
        // 0: deep link (UI shared with the daemon app), 1: stand-alone
        return WXSystemFeature.isSamsungDevice() && isUIShare(context, mConfiguration) ? 0 : 1;
    }

    /**
     * The version comes from the configuration's getAndroidVersion, so the result follows that
     * value rather than the running OS. A missing package is logged and returns false.
     */
    private boolean isUIShare(Context context, WXConfiguration setting) {
        // Below P no lookup happens and the method returns false.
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
