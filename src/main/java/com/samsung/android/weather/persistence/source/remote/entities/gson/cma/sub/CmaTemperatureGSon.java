package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaTemperatureGSon extends GSonBase {
    String t2;

    String t1;


    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }
}
