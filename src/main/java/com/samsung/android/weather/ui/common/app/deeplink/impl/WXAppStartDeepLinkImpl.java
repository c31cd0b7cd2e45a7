/*
 * Picks the internal action a deep link opens on app start and hands it to the base class, which
 * builds the Intent with that action plus the link's extras. The action argument is not read; the
 * choice comes from the restore mode, the saved location count, the mass-device configuration and
 * the external source code.
 */
package com.samsung.android.weather.ui.common.app.deeplink.impl;

import android.content.Intent;

import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.domain.usecase.WXURestore;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLink;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXAppStartDeepLinkImpl extends WXDeepLinkImpl {
    public WXAppStartDeepLinkImpl(Param param) {
        super(param);
    }

    @Override
    public Intent getIntent(String action) {

        int locationCount = WXUForecast.get().getCount();
        getExternalFrom();

        boolean isCNTVersion = WeatherContext.getConfiguration().isMassDevice();
        boolean isAppLinkPremain = (269 == getExternalFrom());
        // blockingGet waits on the calling thread until the restore mode is available.
        int restoreMode = WXURestore.get().getRestoreMode().blockingGet();
        // SELECT_LOCATIONS is kept only when the external source is 269; otherwise mass devices
        // get LOCATIONS and all others get PARTICULARS.
        String display = "com.samsung.android.weather.intent.action.internal.SELECT_LOCATIONS";
        if (isCNTVersion) {
            if (!isAppLinkPremain) {
                display = "com.samsung.android.weather.intent.action.internal.LOCATIONS";
            }
        } else {
            if (!isAppLinkPremain) {
                display = "com.samsung.android.weather.intent.action.internal.PARTICULARS";
            }
        }

        // Restore mode 1 overrides everything else: with mode 1 and zero locations the result is
        // still RECOVERY, not SEARCH.
        if (1 == restoreMode) {
            return super.getIntent("com.samsung.android.weather.intent.action.internal.RECOVERY");
        }

        return (0 == locationCount) ? super.getIntent("com.samsung.android.weather.intent.action.internal.SEARCH")
                : super.getIntent(display);
    }

    public static class Builder extends WXDeepLinkImpl.Builder {
        @Override
        public WXDeepLink build() {
            return new WXAppStartDeepLinkImpl(param);
        }
    }
}
