package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCLifeIndexPollenGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCPollenForecast12HourGSon tWCPollenForecast12HourGSon;


    public com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCPollenForecast12HourGSon getTWCPollenForecast12HourGSon() {
        return tWCPollenForecast12HourGSon;
    }
}
