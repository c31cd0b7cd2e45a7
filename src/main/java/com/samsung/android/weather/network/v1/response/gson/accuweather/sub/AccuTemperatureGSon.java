package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a temperature: a plain value, or its metric reading.
 */
public class AccuTemperatureGSon extends GSonBase {
    String Value;

    AccuUnitValueGSon Metric;

    public AccuUnitValueGSon getMetric() {
        return Metric;
    }

    public String getValue() {
        return Value;
    }
}
