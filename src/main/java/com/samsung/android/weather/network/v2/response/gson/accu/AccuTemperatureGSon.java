package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitValueGSon;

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
