package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CMATemperatureGSon extends GSonBase {
    String t2;

    String t1;


    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }
}
