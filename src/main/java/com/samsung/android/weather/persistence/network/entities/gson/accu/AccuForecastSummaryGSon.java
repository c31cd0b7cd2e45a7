package com.samsung.android.weather.persistence.network.entities.gson.accu;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuForecastSummaryGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.accu.AccuHeadlineGSon Headline;

    List<?> DailyForecasts;


    public List<?> getDailyForecasts() {
        return DailyForecasts;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.AccuHeadlineGSon getHeadline() {
        return Headline;
    }
}
