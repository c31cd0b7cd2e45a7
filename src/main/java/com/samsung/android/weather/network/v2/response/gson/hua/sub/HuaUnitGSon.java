package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaUnitGSon extends GSonBase {
    com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMinimumGSon minimum;

    com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMaximumGSon maximum;

    com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMetricGSon metric;


    public com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMetricGSon getMetric() {
        return metric;
    }

    public com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMaximumGSon getMaximum() {
        return maximum;
    }

    public com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMinimumGSon getMinimum() {
        return minimum;
    }
}
