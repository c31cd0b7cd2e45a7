/*
 * Holds the weather icon drawables for city list rows; the private constructor keeps the class
 * from being instantiated.
 */
package com.samsung.accessory.saweather.ui;

import com.samsung.accessory.saweather.R;

public final class WeatherResourceUtil {
    private WeatherResourceUtil() {
    }

    /**
     * Lookup table read by position, with 23 entries in the order given by the trailing condition
     * comments. A caller must turn a condition into an index from 0 to 22; any index outside that
     * range throws ArrayIndexOutOfBoundsException. Inserting or reordering an entry shifts every
     * index after it, so code that computes these indexes must change with it.
     */
    public static final int[] ICONS_FOR_LIST = {
            R.drawable.weather_citylist_ic_40_sunny_mtrl,//sunny
            R.drawable.weather_citylist_ic_40_clear_mtrl,//clear
            R.drawable.weather_citylist_ic_40_partlysunny_mtrl,//partlysunny
            R.drawable.weather_citylist_ic_40_mostlyclear_mtrl,//mostlyclear
            R.drawable.weather_citylist_ic_40_cloudy_mtrl,//cloudy
            R.drawable.weather_citylist_ic_40_fog_mtrl,//fog
            R.drawable.weather_citylist_ic_40_rain_mtrl,//rain
            R.drawable.weather_citylist_ic_40_shower_mtrl,//shower
            R.drawable.weather_citylist_ic_40_partlysunnywithshower_mtrl,//partlysunnywithshower
            R.drawable.weather_citylist_ic_40_thunderstorm_mtrl,//thunderstorm
            R.drawable.weather_citylist_ic_40_partlysunnywiththundershower_mtrl,//partlysunnywiththundershower
            R.drawable.weather_citylist_ic_40_flurries_mtrl,//flurries
            R.drawable.weather_citylist_ic_40_partlysunnywithflurries_mtrl,//partlysunnywithflurries
            R.drawable.weather_citylist_ic_40_snow_mtrl,//snow
            R.drawable.weather_citylist_ic_40_rainandsnowmixed_mtrl,//rainandsnowmixed
            R.drawable.weather_citylist_ic_40_ice_mtrl,//ice
            R.drawable.weather_citylist_ic_40_hot_mtrl,//hot
            R.drawable.weather_citylist_ic_40_cold_mtrl,//cold
            R.drawable.weather_citylist_ic_40_windy_mtrl,//windy
            R.drawable.weather_citylist_ic_40_hail_mtrl,//hail
            R.drawable.weather_citylist_ic_40_heavyrain_mtrl,//heavyrain
            R.drawable.weather_citylist_ic_40_sandstorm_mtrl,//sandstorm
            R.drawable.weather_citylist_ic_40_hurricane_mtrl,//hurricane
    };
}
