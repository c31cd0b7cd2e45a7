package com.samsung.android.weather.persistence.network.entities.gson.accu;

import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCurrentConditionsGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocalWeatherGSon extends GSonBase {

    List<AccuHourlyForecastGSon> hour;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCurrentConditionsGSon currentConditions;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon location;

    com.samsung.android.weather.persistence.network.entities.gson.accu.AccuForecastSummaryGSon forecastSummary;


    public com.samsung.android.weather.persistence.network.entities.gson.accu.AccuForecastSummaryGSon getForecastSummary() {
        return forecastSummary;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon getLocation() {
        return location;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCurrentConditionsGSon getCurrentConditions() {
        return currentConditions;
    }

    public List<AccuHourlyForecastGSon> getHour() {
        return hour;
    }

    public void setHour(List<AccuHourlyForecastGSon> hour) {
        this.hour = hour;
    }
}
