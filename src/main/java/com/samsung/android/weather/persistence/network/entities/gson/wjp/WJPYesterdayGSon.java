package com.samsung.android.weather.persistence.network.entities.gson.wjp;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPYesterdayGSon extends GSonBase {
    String mint;

    String maxt;


    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }
}
