/*
 * Gathers one location's weather from a single response: current conditions, a forecast summary,
 * the location record and an hourly list. Gson fills all four fields from JSON keys of the same
 * names, and callers walk down from the getters, for example
 * getForecastSummary().getDailyForecasts() for the days.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.accu;

import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuCurrentConditionsGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon;
import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocalWeatherGSon extends GSonBase {
    AccuCurrentConditionsGSon CurrentConditions;

    /**
     * Typed as the summary class in the sub package, which has the same two members as the class
     * of the same name in this package.
     */
    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuForecastSummaryGSon ForecastSummary;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon Location;

    List<AccuHourlyForecastGSon> Hour;


    /**
     * The only setter here; it replaces the hourly list after parsing, and passing null clears it.
     */
    public void setHour(List<AccuHourlyForecastGSon> Hour) {
        this.Hour = Hour;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon getLocation() {
        return Location;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuForecastSummaryGSon getForecastSummary() {
        return ForecastSummary;
    }

    public AccuCurrentConditionsGSon getCurrentConditions() {
        return CurrentConditions;
    }

    public List<AccuHourlyForecastGSon> getHour() {
        return Hour;
    }
}
