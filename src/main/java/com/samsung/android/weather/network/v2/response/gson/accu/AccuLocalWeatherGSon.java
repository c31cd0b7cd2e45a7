/*
 * Bundles the three parts of one local weather reply (location, current conditions and forecast
 * summary) so that Gson fills them in a single parse. Each getter returns its part as stored, or
 * null when that key is absent, so callers check each part before reading its fields.
 */
package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocalWeatherGSon extends GSonBase {
    com.samsung.android.weather.network.v2.response.gson.accu.AccuForecastSummaryGSon ForecastSummary;

    com.samsung.android.weather.network.v2.response.gson.accu.AccuCurrentConditionsGSon CurrentConditions;

    com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon Location;


    public com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon getLocation() {
        return Location;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.AccuCurrentConditionsGSon getCurrentConditions() {
        return CurrentConditions;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.AccuForecastSummaryGSon getForecastSummary() {
        return ForecastSummary;
    }
}
