package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaGeoPositionGSon extends GSonBase {
    String longitude;

    String latitude;


    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
