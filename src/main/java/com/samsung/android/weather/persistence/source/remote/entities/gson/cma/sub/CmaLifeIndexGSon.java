package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaLifeIndexGSon extends GSonBase {
    String i1;

    String i4;


    public String getI4() {
        return i4;
    }

    public String getI1() {
        return i1;
    }
}
