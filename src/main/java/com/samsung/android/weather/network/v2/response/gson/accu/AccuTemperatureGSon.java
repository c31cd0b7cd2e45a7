package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuTemperatureGSon extends GSonBase {
    String metric;

    String value;


    public String getValue() {
        return value;
    }

    public String getMetric() {
        return metric;
    }
}
