package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuDetailGSon extends GSonBase {
    String Key;


    public String getKey() {
        return Key;
    }
}
