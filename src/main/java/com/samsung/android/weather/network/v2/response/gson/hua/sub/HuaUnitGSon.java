/*
 * Groups three sibling values, Minimum, Maximum and Metric, each its own single-Value entity
 * filled by Gson. Any key the JSON object lacks leaves its field null, so a caller checks each one
 * before calling getValue().
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaUnitGSon extends GSonBase {
    com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMinimumGSon Minimum;

    com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMaximumGSon Maximum;

    /**
     * Metric sits beside Minimum and Maximum, not inside either.
     */
    com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMetricGSon Metric;


    public com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMetricGSon getMetric() {
        return Metric;
    }

    public com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMaximumGSon getMaximum() {
        return Maximum;
    }

    public com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaMinimumGSon getMinimum() {
        return Minimum;
    }
}
