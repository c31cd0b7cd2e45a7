package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CMASWADataGSon extends GSonBase {
    String p2;


    public String getP2() {
        return p2;
    }
}
