/*
 * Base for the mode providers. It holds the shared configuration and turns the subclass's getMode
 * result into stand-alone and deep-link checks. It also chooses an hourly interval by Android
 * version.
 */
package com.samsung.android.weather.ui.common.app.gear;

import android.content.Context;
import android.os.Build;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;

public abstract class WXGModeProvider {

    protected WXConfiguration mConfiguration;

    public WXGModeProvider(WXConfiguration configuration) {
        mConfiguration = configuration;
    }

    // Returns 0 for deep link mode, 1 for stand-alone mode
    public abstract int getMode(Context context);
    public boolean isCurrentOnly() {
        return mConfiguration.isCurrentOnly();
    }

    /**
     * Compares against exact codes, so a mode other than 0 or 1 would make both isStandAlone and
     * isDeepLink false.
     */
    public boolean isStandAlone(Context context) {
        return getMode(context) == 1;
    }

    public boolean isDeepLink(Context context) {
        return getMode(context) == 0;
    }

    /**
     * Starts at 4 and keeps it when the device check fails. On passing devices the configuration's
     * version picks the value: Q or later gives 1, P gives 3 and older stays 4. For example,
     * version 28 (P) yields 3.
     */
    public int getHourlyInterval(Context context) {
        int interval = 4;
        if (WXSystemFeature.isSamsungDevice()) {
            if (mConfiguration.getAndroidVersion() >= Build.VERSION_CODES.Q) {
                interval = 1;
            } else if (mConfiguration.getAndroidVersion() >= Build.VERSION_CODES.P) {
                interval = 3;
            }
        }
        return interval;
    }
}
