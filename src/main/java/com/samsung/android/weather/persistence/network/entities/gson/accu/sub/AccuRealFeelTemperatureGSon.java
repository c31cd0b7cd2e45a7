package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuRealFeelTemperatureGSon extends GSonBase {
    String Value;


    public String getValue() {
        return Value;
    }
}
