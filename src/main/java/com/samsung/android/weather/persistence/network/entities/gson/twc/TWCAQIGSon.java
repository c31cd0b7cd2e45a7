package com.samsung.android.weather.persistence.network.entities.gson.twc;

import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCGlobalAirQualityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCAQIGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCGlobalAirQualityGSon globalAirQuality;


    public com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCGlobalAirQualityGSon getGlobalAirQuality() {
        return globalAirQuality;
    }
}
