package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuTemperatureGSon extends GSonBase {
    String value;

    String metric;


    public String getMetric() {
        return metric;
    }

    public String getValue() {
        return value;
    }
}
