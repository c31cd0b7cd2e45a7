package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CMAPastTempGSon extends GSonBase {
    String pd;

    String pc;


    public String getPc() {
        return pc;
    }

    public String getPd() {
        return pd;
    }
}
