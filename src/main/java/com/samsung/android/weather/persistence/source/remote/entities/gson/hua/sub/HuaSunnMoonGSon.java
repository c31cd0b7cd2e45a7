package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaSunnMoonGSon extends GSonBase {
    long epochRise;

    long epochSet;


    public long getEpochSet() {
        return epochSet;
    }

    public long getEpochRise() {
        return epochRise;
    }
}
