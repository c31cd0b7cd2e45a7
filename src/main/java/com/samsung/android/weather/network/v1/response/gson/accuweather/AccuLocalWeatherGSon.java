package com.samsung.android.weather.network.v1.response.gson.accuweather;

import com.samsung.android.weather.network.v1.response.gson.accu.AccuCurrentConditionsGSon;
import com.samsung.android.weather.network.v1.response.gson.accu.AccuForecastSummaryGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocalWeatherGSon extends GSonBase {
    com.samsung.android.weather.network.v1.response.gson.accu.AccuForecastSummaryGSon forecastSummary;

    com.samsung.android.weather.network.v1.response.gson.accu.AccuCurrentConditionsGSon currentConditions;

    com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon location;


    public com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon getLocation() {
        return location;
    }

    public com.samsung.android.weather.network.v1.response.gson.accu.AccuCurrentConditionsGSon getCurrentConditions() {
        return currentConditions;
    }

    public com.samsung.android.weather.network.v1.response.gson.accu.AccuForecastSummaryGSon getForecastSummary() {
        return forecastSummary;
    }
}
