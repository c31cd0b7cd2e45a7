/*
 * Maps the condition codes 0 to 22 to drawable resource IDs for a face widget, using the same
 * weather_ic_63 drawables, key for key, as WXLargeIcon.
 */
package com.samsung.android.weather.ui.common.content.resource.icon;

import com.samsung.android.weather.ui.common.R;

import java.util.HashMap;

public class WXFaceWidgetIcon {

    /**
     * Filled once in the static block; get on a code outside 0 to 22 returns null, which throws if
     * it is unboxed straight into an int.
     */
    public static final HashMap<Integer, Integer> ICONS = new HashMap<>();

    static {
        // Keys follow the condition order of WXAnimation's tables, so code 0 gives the sunny
        // drawable in both lookups; code 19 here is the hail drawable.
        ICONS.put(0, R.drawable.weather_ic_63_sunny_mtrl);
        ICONS.put(1, R.drawable.weather_ic_63_clear_mtrl);
        ICONS.put(2, R.drawable.weather_ic_63_partlysunny_mtrl);
        ICONS.put(3, R.drawable.weather_ic_63_mostlyclear_mtrl);
        ICONS.put(4, R.drawable.weather_ic_63_cloudy_mtrl);
        ICONS.put(5, R.drawable.weather_ic_63_fog_mtrl);
        ICONS.put(6, R.drawable.weather_ic_63_rain_mtrl);
        ICONS.put(7, R.drawable.weather_ic_63_shower_mtrl);
        ICONS.put(8, R.drawable.weather_ic_63_partlysunnywithshower_mtrl);
        ICONS.put(9, R.drawable.weather_ic_63_thunderstorm_mtrl);
        ICONS.put(10, R.drawable.weather_ic_63_partlysunnywiththundershower_mtrl);
        ICONS.put(11, R.drawable.weather_ic_63_flurries_mtrl);
        ICONS.put(12, R.drawable.weather_ic_63_partlysunnywithflurries_mtrl);
        ICONS.put(13, R.drawable.weather_ic_63_snow_mtrl);
        ICONS.put(14, R.drawable.weather_ic_63_rainandsnowmixed_mtrl);
        ICONS.put(15, R.drawable.weather_ic_63_ice_mtrl);
        ICONS.put(16, R.drawable.weather_ic_63_hot_mtrl);
        ICONS.put(17, R.drawable.weather_ic_63_cold_mtrl);
        ICONS.put(18, R.drawable.weather_ic_63_windy_mtrl);
        ICONS.put(19, R.drawable.weather_ic_63_hail_mtrl);
        ICONS.put(20, R.drawable.weather_ic_63_heavyrain_mtrl);
        ICONS.put(21, R.drawable.weather_ic_63_sandstorm_mtrl);
        ICONS.put(22, R.drawable.weather_ic_63_hurricane_mtrl);
    }
}
