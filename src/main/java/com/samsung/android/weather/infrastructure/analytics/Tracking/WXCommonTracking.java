/*
 * Reports device-level status values (provider type, sales code, geo accuracy and timing, launcher
 * icon state) through WXSA.sendStatus under fixed status names. It also holds the go-to-web event
 * ids that the screen trackers choose from by provider code. Each method is a stateless one-shot
 * call.
 */
package com.samsung.android.weather.infrastructure.analytics.Tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

public class WXCommonTracking {

    /**
     * WXLocationsTracking and WXMapTracking read these four ids and pick one from the provider
     * code, so changing a value changes what both screens log.
     */
    public @interface EVENT_ID {
        @interface Common {
            String GO_TO_WEB =  "7000";
            String GO_TO_WEB_KOR =  "7400";
            String GO_TO_WEB_CMA =  "7600";
            String GO_TO_WEB_JPN =  "7800";
        }
    }

    public @interface STATUS_NAME{
        String CP_TYPE = "CP type";
        String WEATHER_SALESCODE = "Sales code";
        String WEATHER_GEO_ACCURACY = "Geo accuracy";
        String WEATHER_GEO_TAKEN_TIME = "Geo taken time";
        String APP_ICON = "Weather app icon";
    }
    public static void sendCPStatus(Context context, String cpName) {
        WXSA.sendStatus(context, STATUS_NAME.CP_TYPE, cpName);
    }

    public static void sendSalesCodeStatus(Context context, String salesCode) {
        WXSA.sendStatus(context, STATUS_NAME.WEATHER_SALESCODE, salesCode);
    }

    public static void sendAPPIconEnableStatus(Context context) {
        // The icon state is sent as the int 1 or 0, not as a boolean.
        WXSA.sendStatus(context, STATUS_NAME.APP_ICON, (getAppIconEnabled(context) ? 1 : 0));
    }

    private static boolean getAppIconEnabled(Context context) {
        ComponentName componentName = new ComponentName("com.sec.android.daemonapp",
                "com.samsung.android.weather.app.AppLauncherActivity");
        PackageManager packageManager = context.getPackageManager();
        // Only an explicit enabled setting (PackageManager value 1) counts. The default state 0
        // and every disabled state give false, so a component that was never toggled reads as not
        // enabled.
        return 1 == packageManager.getComponentEnabledSetting(componentName);
    }

    public static void sendGeoPositioningTimeStatus(Context context, int time) {
        WXSA.sendStatus(context, STATUS_NAME.WEATHER_GEO_TAKEN_TIME, time);
    }

    public static void sendGeoAccuracyStatus(Context context, int freq) {
        WXSA.sendStatus(context, STATUS_NAME.WEATHER_GEO_ACCURACY, freq);
    }
}
