package com.samsung.android.weather.persistence.source.remote.entities.gson.wni;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIYesterdayGSon extends GSonBase {
    String mint;

    String maxt;


    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }
}
