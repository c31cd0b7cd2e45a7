package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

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
