/*
 * Maps the condition codes 0 to 22 to the weather_ic_30 drawer drawables, the _drawer_ counterpart
 * of WXSmallIcon's entry for each code.
 */
package com.samsung.android.weather.ui.common.content.resource.icon;

import com.samsung.android.weather.ui.common.R;

import java.util.HashMap;

public class WXRailSmallIcon {

    /**
     * Filled once in the static block with the same 0 to 22 key set as the other icon tables, so a
     * code valid for WXSmallIcon is valid here too; any other code makes get return null.
     */
    public static final HashMap<Integer, Integer> ICONS = new HashMap<>();

    static {
        // Each entry is the drawer version of WXSmallIcon's entry at the same key; key 13 gives
        // weather_ic_30_snow_drawer_mtrl where WXSmallIcon gives weather_ic_30_snow_mtrl.
        ICONS.put(0, R.drawable.weather_ic_30_sunny_drawer_mtrl);
        ICONS.put(1, R.drawable.weather_ic_30_clear_drawer_mtrl);
        ICONS.put(2, R.drawable.weather_ic_30_partlysunny_drawer_mtrl);
        ICONS.put(3, R.drawable.weather_ic_30_mostlyclear_drawer_mtrl);
        ICONS.put(4, R.drawable.weather_ic_30_cloudy_drawer_mtrl);
        ICONS.put(5, R.drawable.weather_ic_30_fog_drawer_mtrl);
        ICONS.put(6, R.drawable.weather_ic_30_rain_drawer_mtrl);
        ICONS.put(7, R.drawable.weather_ic_30_shower_drawer_mtrl);
        ICONS.put(8, R.drawable.weather_ic_30_partlysunnywithshower_drawer_mtrl);
        ICONS.put(9, R.drawable.weather_ic_30_thunderstorm_drawer_mtrl);
        ICONS.put(10, R.drawable.weather_ic_30_partlysunnywiththundershower_drawer_mtrl);
        ICONS.put(11, R.drawable.weather_ic_30_flurries_drawer_mtrl);
        ICONS.put(12, R.drawable.weather_ic_30_partlysunnywithflurries_drawer_mtrl);
        ICONS.put(13, R.drawable.weather_ic_30_snow_drawer_mtrl);
        ICONS.put(14, R.drawable.weather_ic_30_rainandsnowmixed_drawer_mtrl);
        ICONS.put(15, R.drawable.weather_ic_30_ice_drawer_mtrl);
        ICONS.put(16, R.drawable.weather_ic_30_hot_drawer_mtrl);
        ICONS.put(17, R.drawable.weather_ic_30_cold_drawer_mtrl);
        ICONS.put(18, R.drawable.weather_ic_30_windy_drawer_mtrl);
        ICONS.put(19, R.drawable.weather_ic_30_hail_drawer_mtrl);
        ICONS.put(20, R.drawable.weather_ic_30_heavyrain_drawer_mtrl);
        ICONS.put(21, R.drawable.weather_ic_30_sandstorm_drawer_mtrl);
        ICONS.put(22, R.drawable.weather_ic_30_hurricane_drawer_mtrl);
    }
}
