package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPLocGSon extends GSonBase {
    String lon;

    String lat;


    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
