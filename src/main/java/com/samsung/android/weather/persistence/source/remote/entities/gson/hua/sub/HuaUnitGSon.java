package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaUnitGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMetricGSon metric;

    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMinimumGSon minimum;

    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMaximumGSon maximum;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMaximumGSon getMaximum() {
        return maximum;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMinimumGSon getMinimum() {
        return minimum;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaMetricGSon getMetric() {
        return metric;
    }
}
