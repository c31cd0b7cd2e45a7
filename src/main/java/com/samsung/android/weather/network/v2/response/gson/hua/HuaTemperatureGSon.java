package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMetricGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaTemperatureGSon extends GSonBase {
    com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMetricGSon Metric;


    public com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMetricGSon getMetric() {
        return Metric;
    }
}
