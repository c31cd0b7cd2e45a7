package com.samsung.android.weather.persistence.source.remote.entities.gson.accu;

import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuCurrentConditionsGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon;
import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocalWeatherGSon extends GSonBase {
    AccuCurrentConditionsGSon currentConditions;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuForecastSummaryGSon forecastSummary;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon location;

    List<AccuHourlyForecastGSon> hour;


    public void setHour(List<AccuHourlyForecastGSon> hour) {
        this.hour = hour;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon getLocation() {
        return location;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuForecastSummaryGSon getForecastSummary() {
        return forecastSummary;
    }

    public AccuCurrentConditionsGSon getCurrentConditions() {
        return currentConditions;
    }

    public List<AccuHourlyForecastGSon> getHour() {
        return hour;
    }
}
