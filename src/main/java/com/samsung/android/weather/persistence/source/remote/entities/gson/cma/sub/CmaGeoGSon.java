package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaGeoGSon extends GSonBase {
    String id;


    public String getId() {
        return id;
    }
}
