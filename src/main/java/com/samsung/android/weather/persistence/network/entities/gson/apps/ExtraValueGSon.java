package com.samsung.android.weather.persistence.network.entities.gson.apps;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class ExtraValueGSon extends GSonBase {
    String setting;

    String update;


    public String getUpdate() {
        return update;
    }

    public String getSetting() {
        return setting;
    }
}
