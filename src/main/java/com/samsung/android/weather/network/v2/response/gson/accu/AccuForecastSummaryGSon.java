package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuDailyForecastGSon;
import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuForecastSummaryGSon extends GSonBase {
    List<AccuDailyForecastGSon> DailyForecasts;


    public List<AccuDailyForecastGSon> getDailyForecasts() {
        return DailyForecasts;
    }
}
