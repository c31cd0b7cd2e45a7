/*
 * Maps an internal weather icon number to a background colour resource, with separate tables for
 * day and night. getWeatherBGColor picks a table by isDay and falls back to the entry for key 0
 * whenever the number has no usable entry.
 */
package com.samsung.android.weather.ui.common.content.resource;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.R;

import java.util.HashMap;

public class WXBGColorProvider {
    /**
     * Keys run from -1 to 23; -1 and 0 share the sunny colour, and several numbers share one
     * colour, for example 4 to 7 and 21 all give rain.
     */
    public static final HashMap<Integer,Integer> BG_DAY = new HashMap<>();
    static {
        BG_DAY.put(-1, R.color.sunny_day_bg);
        BG_DAY.put(0, R.color.sunny_day_bg);
        BG_DAY.put(1, R.color.partly_cloudy_day_bg);
        BG_DAY.put(2, R.color.partly_cloudy_day_bg);
        BG_DAY.put(3, R.color.fog_day_bg);
        BG_DAY.put(4, R.color.rain_day_bg);
        BG_DAY.put(5, R.color.rain_day_bg);
        BG_DAY.put(6, R.color.rain_day_bg);
        BG_DAY.put(7, R.color.rain_day_bg);
        BG_DAY.put(8, R.color.thunderstorm_day_bg);
        BG_DAY.put(9, R.color.thunderstorm_day_bg);
        BG_DAY.put(10, R.color.snow_day_bg);
        BG_DAY.put(11, R.color.snow_day_bg);
        BG_DAY.put(12, R.color.snow_day_bg);
        BG_DAY.put(13, R.color.snow_day_bg);
        BG_DAY.put(14, R.color.snow_day_bg);
        BG_DAY.put(15, R.color.snow_day_bg);
        BG_DAY.put(16, R.color.snow_day_bg);
        BG_DAY.put(17, R.color.hot_day_bg);
        BG_DAY.put(18, R.color.cold_day_bg);
        BG_DAY.put(19, R.color.partly_cloudy_day_bg);
        BG_DAY.put(20, R.color.thunderstorm_day_bg);
        BG_DAY.put(21, R.color.rain_day_bg);
        BG_DAY.put(22, R.color.partly_cloudy_day_bg);
        BG_DAY.put(23, R.color.partly_cloudy_day_bg);
    }

    /**
     * Holds the same keys as BG_DAY with night colours, so the two tables need to be extended
     * together.
     */
    public static final HashMap<Integer, Integer> BG_NIGHT = new HashMap<>();
    static {
        BG_NIGHT.put(-1, R.color.sunny_night_bg);
        BG_NIGHT.put(0, R.color.sunny_night_bg);
        BG_NIGHT.put(1, R.color.partly_cloudy_night_bg);
        BG_NIGHT.put(2, R.color.partly_cloudy_night_bg);
        BG_NIGHT.put(3, R.color.fog_night_bg);
        BG_NIGHT.put(4, R.color.rain_night_bg);
        BG_NIGHT.put(5, R.color.rain_night_bg);
        BG_NIGHT.put(6, R.color.rain_night_bg);
        BG_NIGHT.put(7, R.color.rain_night_bg);
        BG_NIGHT.put(8, R.color.thunderstorm_night_bg);
        BG_NIGHT.put(9, R.color.thunderstorm_night_bg);
        BG_NIGHT.put(10, R.color.snow_night_bg);
        BG_NIGHT.put(11, R.color.snow_night_bg);
        BG_NIGHT.put(12, R.color.snow_night_bg);
        BG_NIGHT.put(13, R.color.snow_night_bg);
        BG_NIGHT.put(14, R.color.snow_night_bg);
        BG_NIGHT.put(15, R.color.snow_night_bg);
        BG_NIGHT.put(16, R.color.snow_night_bg);
        BG_NIGHT.put(17, R.color.hot_night_bg);
        BG_NIGHT.put(18, R.color.cold_night_bg);
        BG_NIGHT.put(19, R.color.partly_cloudy_night_bg);
        BG_NIGHT.put(20, R.color.thunderstorm_night_bg);
        BG_NIGHT.put(21, R.color.rain_night_bg);
        BG_NIGHT.put(22, R.color.partly_cloudy_night_bg);
        BG_NIGHT.put(23, R.color.partly_cloudy_night_bg);
    }

    // Internal iconNum -> index -> real BG_COLOR
    public int getWeatherBGColor(int iconNum, boolean isDay) {
        SLog.d("", "getBGColorIndex] InternalIconNum = "+iconNum+", isDay :"+isDay);
        // Example: iconNum 8 with isDay false selects this night table and yields
        // thunderstorm_night_bg.
        HashMap<Integer, Integer> bgColorMap = isDay ? BG_DAY : BG_NIGHT;
        try {
            // For a key missing from the table, get returns null and unboxing it into int throws
            // NullPointerException, which the first catch turns into the key-0 colour; for
            // instance iconNum 40 by day gives sunny_day_bg.
            int bgColor = bgColorMap.get(iconNum);

            // A stored value of 0 is treated the same way as a missing key.
            if(bgColor == 0) bgColor = bgColorMap.get(0);

            return bgColor;
        } catch (NullPointerException err) {
            return bgColorMap.get(0);
        } catch (IndexOutOfBoundsException err) {
            return bgColorMap.get(0);
        }
    }
}
