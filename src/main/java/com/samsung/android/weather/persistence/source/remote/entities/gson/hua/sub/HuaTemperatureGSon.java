package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaTemperatureGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMetricGSon Metric;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMetricGSon getMetric() {
        return Metric;
    }
}
