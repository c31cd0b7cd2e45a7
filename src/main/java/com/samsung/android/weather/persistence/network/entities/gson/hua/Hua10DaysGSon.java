package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDailyForecastGSon;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class Hua10DaysGSon extends GSonBase {
    List<com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDailyForecastGSon> DailyForecasts;


    public List<com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDailyForecastGSon> getDailyForecasts() {
        return DailyForecasts;
    }
}
