package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCLocationPointGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationGSon location;


    public com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationGSon getLocation() {
        return location;
    }
}
