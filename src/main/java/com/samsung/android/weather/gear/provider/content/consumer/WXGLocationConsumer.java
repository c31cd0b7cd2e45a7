/*
 * Opens a location list. In UI mode 0, when some activity on the device can handle it, the city
 * list of another app is opened through a deep-link intent; in any other mode, or if nothing
 * resolves, the in-app locations screen is opened. Both paths launch through WeatherContext's
 * deep-link mediator.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.ui.common.app.deeplink.impl.WXDeepLinkImpl;
import com.samsung.android.weather.ui.common.app.gear.WXGUIModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.List;

public class WXGLocationConsumer implements WXActionConsumer {
    public static final int ACTIVITY_FLAG_MAIN_DIRECT_ADD = 0x7cf;
    Context mContext;

    public WXGLocationConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Object o) {
        // The mode is read fresh from the current configuration; any value other than 0 goes
        // straight to the in-app screen.
        if (new WXGUIModeProvider(WeatherContext.getConfiguration()).getMode(mContext) == 0) {
            Intent intent = new WXDeepLinkImpl.Builder()
                    .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setExternalFrom(264)
                    .setPackageName(mContext.getPackageName())
                    .build()
                    .getIntent("com.samsung.android.weather.intent.action.CITYLIST");

            // Checking resolution first avoids launching an intent that no installed activity
            // handles; a null or empty list falls through to the in-app screen.
            List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (apps != null && !apps.isEmpty()) {
                WeatherContext.getDeepLinkMediator().launch(mContext, intent);
                // Returning here keeps the in-app screen from also opening after the external
                // launch.
                return;
            }
        }

        launchInAppLocations();
    }

    /**
     * Builds the in-app locations intent with an internal source value and no package name, unlike
     * the external city-list intent.
     */
    private void launchInAppLocations() {
        Intent intent = new WXDeepLinkImpl.Builder()
                .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .setInternalFrom(514)
                .build()
                .getIntent("com.samsung.android.weather.gear.intent.action.internal.LOCATIONS");

        WeatherContext.getDeepLinkMediator().launch(mContext, intent);
    }
}
