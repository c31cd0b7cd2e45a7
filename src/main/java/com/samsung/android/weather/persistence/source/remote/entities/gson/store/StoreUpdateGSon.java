package com.samsung.android.weather.persistence.source.remote.entities.gson.store;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class StoreUpdateGSon extends GSonBase {
    boolean forced;

    String version;


    public String getVersion() {
        return version;
    }

    public boolean isForced() {
        return forced;
    }
}
