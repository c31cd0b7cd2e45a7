package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCGlobalAirQualityGSon extends GSonBase {
    String airQualityCategoryIndex;

    String airQualityCategory;

    String airQualityIndex;


    public String getAirQualityIndex() {
        return airQualityIndex;
    }

    public String getAirQualityCategory() {
        return airQualityCategory;
    }

    public String getAirQualityCategoryIndex() {
        return airQualityCategoryIndex;
    }
}
