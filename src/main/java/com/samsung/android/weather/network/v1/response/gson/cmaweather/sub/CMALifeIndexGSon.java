package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CMALifeIndexGSon extends GSonBase {
    String i1;

    String i4;


    public String getI4() {
        return i4;
    }

    public String getI1() {
        return i1;
    }
}
