/*
 * Groups the three parts of one local weather reply: the location, the current conditions and the
 * forecast summary. The types come from both the accu and the accuweather.sub packages, and Gson
 * leaves a part null when its key is absent, so callers check each part on its own.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather;

import com.samsung.android.weather.network.v1.response.gson.accu.AccuCurrentConditionsGSon;
import com.samsung.android.weather.network.v1.response.gson.accu.AccuForecastSummaryGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocalWeatherGSon extends GSonBase {
    /**
     * Holds the daily forecast list; both the object and its list can be null.
     */
    com.samsung.android.weather.network.v1.response.gson.accu.AccuForecastSummaryGSon ForecastSummary;

    com.samsung.android.weather.network.v1.response.gson.accu.AccuCurrentConditionsGSon CurrentConditions;

    /**
     * Location details such as names and position come from this object, not from the two weather
     * parts.
     */
    com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon Location;


    public com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon getLocation() {
        return Location;
    }

    public com.samsung.android.weather.network.v1.response.gson.accu.AccuCurrentConditionsGSon getCurrentConditions() {
        return CurrentConditions;
    }

    public com.samsung.android.weather.network.v1.response.gson.accu.AccuForecastSummaryGSon getForecastSummary() {
        return ForecastSummary;
    }
}
