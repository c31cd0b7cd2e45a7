package com.samsung.android.weather.persistence.source.remote.entities.gson.cma;

import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaGeoGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaGeoPositionGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaGeoGSon geo;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaGeoGSon getGeo() {
        return geo;
    }
}
