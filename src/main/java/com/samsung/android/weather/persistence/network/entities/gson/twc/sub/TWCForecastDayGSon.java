/*
 * One forecast day: its valid time, minimum and maximum temperature, and day and night halves of
 * type TWCDaynNightGSon.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCForecastDayGSon extends GSonBase {
    long fcstValid;

    com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCDaynNightGSon night;

    /**
     * Primitive int, so an absent key gives 0.
     */
    int minTemp;

    /**
     * Boxed Integer, null when the key is missing or JSON null; unboxing it then throws
     * NullPointerException, so callers check first.
     */
    Integer maxTemp;

    /**
     * Day and night halves may be null if the response omits them.
     */
    com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCDaynNightGSon day;


    public com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCDaynNightGSon getDay() {
        return day;
    }

    public Integer getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCDaynNightGSon getNight() {
        return night;
    }

    public long getFcstValid() {
        return fcstValid;
    }
}
