package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaDailyForecastGSon extends GSonBase {
    String mobileLink;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDaynNightGSon night;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDaynNightGSon day;

    long epochDate;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitGSon temperature;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaSunnMoonGSon sun;


    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaSunnMoonGSon getSun() {
        return sun;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitGSon getTemperature() {
        return temperature;
    }

    public long getEpochDate() {
        return epochDate;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDaynNightGSon getDay() {
        return day;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDaynNightGSon getNight() {
        return night;
    }

    public String getMobileLink() {
        return mobileLink;
    }
}
