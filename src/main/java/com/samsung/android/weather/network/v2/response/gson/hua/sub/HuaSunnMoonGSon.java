package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaSunnMoonGSon extends GSonBase {
    String EpochSet;

    String EpochRise;


    public String getEpochRise() {
        return EpochRise;
    }

    public String getEpochSet() {
        return EpochSet;
    }
}
