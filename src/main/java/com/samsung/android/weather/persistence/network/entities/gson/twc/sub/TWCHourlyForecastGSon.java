package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCHourlyForecastGSon extends GSonBase {
    List<com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCForecastHourGSon> tWCForecastHourGSons;


    public List<com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCForecastHourGSon> getTWCForecastHourGSons() {
        return tWCForecastHourGSons;
    }
}
