package com.samsung.android.weather.persistence.network.entities.gson.accu;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuForecastSummaryGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.accu.AccuHeadlineGSon headline;

    List<?> dailyForecasts;


    public List<?> getDailyForecasts() {
        return dailyForecasts;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.AccuHeadlineGSon getHeadline() {
        return headline;
    }
}
