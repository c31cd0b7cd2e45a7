package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAGeoGSon;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CMAGeoPositionGSon extends GSonBase {
    com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAGeoGSon geo;


    public com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAGeoGSon getGeo() {
        return geo;
    }
}
