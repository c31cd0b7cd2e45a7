package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCLifeIndexRunGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCRunWeatherIndex1HourGSon tWCRunWeatherIndex1HourGSon;


    public com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCRunWeatherIndex1HourGSon getTWCRunWeatherIndex1HourGSon() {
        return tWCRunWeatherIndex1HourGSon;
    }
}
