package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuSunnMoonGSon extends GSonBase {
    String epochRise;

    String epochSet;


    public String getEpochSet() {
        return epochSet;
    }

    public String getEpochRise() {
        return epochRise;
    }
}
