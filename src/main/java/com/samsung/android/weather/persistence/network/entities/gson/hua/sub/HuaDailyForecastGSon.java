/*
 * Holds one day of a forecast as Gson fills it from JSON: a time stamp, a temperature block,
 * separate day and night halves, a sun block and a link string. Each nested part is its own Gson
 * entity, and every getter returns the stored reference as parsed, so a nested object is null
 * whenever its key was missing from the response.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaDailyForecastGSon extends GSonBase {
    String MobileLink;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDaynNightGSon Night;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDaynNightGSon Day;

    /**
     * Primitive long, so a missing EpochDate key leaves 0 here, which callers cannot tell apart
     * from a real zero stamp.
     */
    long EpochDate;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitGSon Temperature;

    /**
     * Null when the response has no Sun key; check before calling its getters.
     */
    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaSunnMoonGSon Sun;


    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaSunnMoonGSon getSun() {
        return Sun;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitGSon getTemperature() {
        return Temperature;
    }

    public long getEpochDate() {
        return EpochDate;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDaynNightGSon getDay() {
        return Day;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDaynNightGSon getNight() {
        return Night;
    }

    public String getMobileLink() {
        return MobileLink;
    }
}
