/*
 * Holds a lower and an upper bound, each a HuaUnitGSon that Gson fills from the matching JSON
 * object. In this document it is the type of HuaTemperatureSummaryGSon's Past24HourRange, so a
 * read goes from the summary to the range, then to a bound, then to that bound's Metric.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaTemperatureUnitGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon Minimum;

    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon Maximum;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon getMaximum() {
        return Maximum;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon getMinimum() {
        return Minimum;
    }
}
