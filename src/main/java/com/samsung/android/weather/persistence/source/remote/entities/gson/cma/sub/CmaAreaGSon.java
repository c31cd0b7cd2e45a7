package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaAreaGSon extends GSonBase {
    String c9;

    String c7;

    String c3;


    public String getC3() {
        return c3;
    }

    public String getC7() {
        return c7;
    }

    public String getC9() {
        return c9;
    }
}
