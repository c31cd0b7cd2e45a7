/*
 * Holds a local-weather reply as four parts: Location, CurrentConditions, ForecastSummary and a
 * list of hourly forecasts. The capitalised field names match capitalised JSON keys, and only the
 * hourly list has a setter.
 */
package com.samsung.android.weather.persistence.network.entities.gson.accu;

import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCurrentConditionsGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocalWeatherGSon extends GSonBase {

    /**
     * Gson reads the element type from this declaration, so each array item becomes an
     * AccuHourlyForecastGSon rather than a generic map.
     */
    List<AccuHourlyForecastGSon> Hour;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCurrentConditionsGSon CurrentConditions;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon Location;

    com.samsung.android.weather.persistence.network.entities.gson.accu.AccuForecastSummaryGSon ForecastSummary;


    public com.samsung.android.weather.persistence.network.entities.gson.accu.AccuForecastSummaryGSon getForecastSummary() {
        return ForecastSummary;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon getLocation() {
        return Location;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCurrentConditionsGSon getCurrentConditions() {
        return CurrentConditions;
    }

    public List<AccuHourlyForecastGSon> getHour() {
        return Hour;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getHour.
     */
    public void setHour(List<AccuHourlyForecastGSon> Hour) {
        this.Hour = Hour;
    }
}
