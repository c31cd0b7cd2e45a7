package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaTemperatureSummaryGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaTemperatureUnitGSon Past24HourRange;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaTemperatureUnitGSon getPast24HourRange() {
        return Past24HourRange;
    }
}
