/*
 * Holds a headline object with its Text and a list of daily forecasts; this is the type that
 * AccuLocalWeatherGSon uses for its ForecastSummary field.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuForecastSummaryGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuHeadlineGSon Headline;

    /**
     * An absent key leaves the list null, while an empty JSON array yields an empty list.
     */
    List<AccuDailyForecastGSon> DailyForecasts;


    public List<AccuDailyForecastGSon> getDailyForecasts() {
        return DailyForecasts;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuHeadlineGSon getHeadline() {
        return Headline;
    }
}
