package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaSWADataGSon extends GSonBase {
    String p1;

    String p2;


    public String getP2() {
        return p2;
    }

    public String getP1() {
        return p1;
    }
}
