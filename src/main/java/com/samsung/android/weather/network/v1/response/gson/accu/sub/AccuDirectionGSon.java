package com.samsung.android.weather.network.v1.response.gson.accu.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuDirectionGSon extends GSonBase {
    String Value;


    public String getValue() {
        return Value;
    }
}
