package com.samsung.android.weather.infrastructure.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

/**
 * Status values for Samsung Analytics are stored in the "sa_config" preferences file, and each key
 * written here must also be registered in initKeyValues.
 */
public class WXSAStatusPreferences {
    public static void putInt(Context context, String key, int value) {
        // Mode 0 is Context.MODE_PRIVATE. apply() writes asynchronously, so a read straight after
        // the call may not yet see the value on disk.
        SharedPreferences.Editor editor = context.getSharedPreferences("sa_config", 0).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sa_config", 0).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Registers every "sa_config" key that analytics should collect as a setting status. A key
     * written with putInt or putString but left out of this list is never reported.
     */
    public static void initKeyValues() {
        LogBuilders.SettingPrefBuilder settingPrefBuilder = new LogBuilders.SettingPrefBuilder()
            // set CP type as key value - should be registered with SettingPrefBuilder
            .addKey("sa_config", "CP type")

            // set Sales code set as key value
            .addKey("sa_config", "Sales code")

            // set Weather geo accuracy as key value
            .addKey("sa_config", "Geo accuracy")

            // set Geo positioning time as key value
            .addKey("sa_config", "Geo taken time")

            // set App Icon activation status as key value
            .addKey("sa_config", "Weather app icon")

            // set Add current location status as key value
            .addKey("sa_config", "Added current location")

            // set Number of cities as key value
            .addKey("sa_config", "Number of cities")

            // set Weather App icon status as key value
            .addKey("sa_config", "Weather app icon")

            // set About Weather status as key value
            .addKey("sa_config", "About Weather")

            // set Weather App icon status as key value
            .addKey("sa_config", "Weather app icon")

            // set Current location status as key value
            .addKey("sa_config", "Agree to use current location")

            // for Settings
            // set Settings Auto Refresh status as key value
            .addKey("sa_config", "Auto refresh")

            // set Settings Always show on widget status as key value
            .addKey("sa_config", "Show on widget")

            // set Settings Weather unit status as key value
            .addKey("sa_config", "Weather unit")

            // set Settings Widget status as key value
            .addKey("sa_config", "Widget setting")

            // Weather alerts
            .addKey("sa_config", "Weather alerts")

            .addKey("sa_config", "Widget background color")
            .addKey("sa_config", "Widget background transparency")
            .addKey("sa_config", "Match with Dark mode")

            .addKey("sa_config", "FaceWidget weather")
            .addKey("sa_config", "Widget city")
            .addKey("sa_config", "Widget count")

            .addKey("sa_config", "Widget size")
            .addKey("sa_config", "Widget type");
        // Registration happens once, after all keys are added, so the built preference set holds
        // the whole list.
        SLog.d("", "initKeyValues] registerSettingPref ");
        SamsungAnalytics.getInstance().registerSettingPref(settingPrefBuilder.build());
    }
}
