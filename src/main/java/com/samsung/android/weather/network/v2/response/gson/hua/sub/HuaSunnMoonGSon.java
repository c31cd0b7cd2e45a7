package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaSunnMoonGSon extends GSonBase {
    String epochSet;

    String epochRise;


    public String getEpochRise() {
        return epochRise;
    }

    public String getEpochSet() {
        return epochSet;
    }
}
