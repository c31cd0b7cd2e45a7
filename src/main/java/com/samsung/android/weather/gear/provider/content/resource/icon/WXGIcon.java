/*
 * Holds a static lookup table from integer weather-icon codes to drawable resource ids, filled
 * once by the static initializer when the class loads. Callers read ICONS directly. Codes 0
 * through 22 each have exactly one drawable. Any other code gets null from HashMap.get instead of
 * a default icon, so callers must handle a missing entry.
 */
package com.samsung.android.weather.gear.provider.content.resource.icon;

import com.samsung.android.weather.gear.provider.R;

import java.util.HashMap;

public class WXGIcon {

    /**
     * The final modifier fixes only the reference to the map. Any code can still call put and add
     * or replace entries.
     */
    public final static HashMap<Integer, Integer> ICONS = new HashMap<>();

    static {
        // Keys run from 0 with no gaps, so a new icon code needs the next integer here, together
        // with its drawable.
        ICONS.put(0, R.drawable.weather_gear_ic_30_sunny_mtrl);
        ICONS.put(1, R.drawable.weather_gear_ic_30_clear_mtrl);
        ICONS.put(2, R.drawable.weather_gear_ic_30_partlysunny_mtrl);
        ICONS.put(3, R.drawable.weather_gear_ic_30_mostlyclear_mtrl);
        ICONS.put(4, R.drawable.weather_gear_ic_30_cloudy_mtrl);
        ICONS.put(5, R.drawable.weather_gear_ic_30_fog_mtrl);
        ICONS.put(6, R.drawable.weather_gear_ic_30_rain_mtrl);
        ICONS.put(7, R.drawable.weather_gear_ic_30_shower_mtrl);
        ICONS.put(8, R.drawable.weather_gear_ic_30_partlysunnywithshower_mtrl);
        ICONS.put(9, R.drawable.weather_gear_ic_30_thunderstorm_mtrl);
        ICONS.put(10, R.drawable.weather_gear_ic_30_partlysunnywiththundershower_mtrl);
        ICONS.put(11, R.drawable.weather_gear_ic_30_flurries_mtrl);
        ICONS.put(12, R.drawable.weather_gear_ic_30_partlysunnywithflurries_mtrl);
        ICONS.put(13, R.drawable.weather_gear_ic_30_snow_mtrl);
        ICONS.put(14, R.drawable.weather_gear_ic_30_rainandsnowmixed_mtrl);
        ICONS.put(15, R.drawable.weather_gear_ic_30_ice_mtrl);
        ICONS.put(16, R.drawable.weather_gear_ic_30_hot_mtrl);
        ICONS.put(17, R.drawable.weather_gear_ic_30_cold_mtrl);
        ICONS.put(18, R.drawable.weather_gear_ic_30_windy_mtrl);
        ICONS.put(19, R.drawable.weather_gear_ic_30_hail_mtrl);
        ICONS.put(20, R.drawable.weather_gear_ic_30_heavyrain_mtrl);
        ICONS.put(21, R.drawable.weather_gear_ic_30_sandstorm_mtrl);
        ICONS.put(22, R.drawable.weather_gear_ic_30_hurricane_mtrl);
    }
}
