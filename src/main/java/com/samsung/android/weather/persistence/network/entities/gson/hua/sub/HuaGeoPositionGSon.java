package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaGeoPositionGSon extends GSonBase {
    String Longitude;

    String Latitude;


    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }
}
