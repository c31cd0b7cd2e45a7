package com.samsung.android.weather.persistence.network.entities.gson.cma;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaGeoPositionGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.cma.CmaGeoGSon geo;


    public com.samsung.android.weather.persistence.network.entities.gson.cma.CmaGeoGSon getGeo() {
        return geo;
    }
}
