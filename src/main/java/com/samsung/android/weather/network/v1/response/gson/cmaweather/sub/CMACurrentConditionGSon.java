package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CMACurrentConditionGSon extends GSonBase {
    String l3;

    String l4;

    String l5;

    String l1;


    public String getL1() {
        return l1;
    }

    public String getL5() {
        return l5;
    }

    public String getL4() {
        return l4;
    }

    public String getL3() {
        return l3;
    }
}
