package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaTemperatureUnitGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon minimum;

    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon maximum;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon getMaximum() {
        return maximum;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon getMinimum() {
        return minimum;
    }
}
