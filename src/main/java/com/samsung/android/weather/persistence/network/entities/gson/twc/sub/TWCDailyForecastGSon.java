package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCDailyForecastGSon extends GSonBase {
    List<com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCForecastDayGSon> tWCForecastGSons;


    public List<com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCForecastDayGSon> getTWCForecastGSons() {
        return tWCForecastGSons;
    }
}
