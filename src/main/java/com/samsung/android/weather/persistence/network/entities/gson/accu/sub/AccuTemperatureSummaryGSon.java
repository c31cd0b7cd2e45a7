package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuTemperatureSummaryGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuUnitGSon Past24HourRange;


    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuUnitGSon getPast24HourRange() {
        return Past24HourRange;
    }
}
