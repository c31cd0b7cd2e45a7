package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuDailyForecastGSon extends GSonBase {
    String mobileLink;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDaynNightGSon night;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDaynNightGSon day;

    long epochDate;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitGSon temperature;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuSunnMoonGSon sun;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuSunnMoonGSon getSun() {
        return sun;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitGSon getTemperature() {
        return temperature;
    }

    public long getEpochDate() {
        return epochDate;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDaynNightGSon getDay() {
        return day;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDaynNightGSon getNight() {
        return night;
    }

    public String getMobileLink() {
        return mobileLink;
    }
}
