package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of one measured value, as the response sends it.
 */
public class AccuUnitValueGSon extends GSonBase {
    String Value;

    public String getValue() {
        return Value;
    }
}
