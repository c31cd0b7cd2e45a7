/*
 * Groups up to three nested objects under one JSON node: a HuaMetricGSon plus a HuaMinimumGSon and
 * a HuaMaximumGSon. HuaTemperatureUnitGSon uses this type for both of its bounds.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaUnitGSon extends GSonBase {
    /**
     * Each of the three stays null when its key is missing. With Gson's default naming the keys
     * must match the capitalized field names exactly, so callers null-check every getter.
     */
    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMetricGSon Metric;

    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMinimumGSon Minimum;

    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMaximumGSon Maximum;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMaximumGSon getMaximum() {
        return Maximum;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMinimumGSon getMinimum() {
        return Minimum;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMetricGSon getMetric() {
        return Metric;
    }
}
