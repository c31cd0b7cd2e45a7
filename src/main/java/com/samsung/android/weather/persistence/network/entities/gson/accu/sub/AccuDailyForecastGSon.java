/*
 * Holds one forecast day as Gson reads it from JSON: a date, a day part, a night part, a
 * temperature range, sun times and a link. Gson fills the package-private fields by name, and code
 * outside the package reads them only through the getters, since the class has no setters.
 */
package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuDailyForecastGSon extends GSonBase {
    String MobileLink;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDaynNightGSon Night;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDaynNightGSon Day;

    /**
     * Stays 0 when the JSON has no EpochDate key, and a caller cannot tell that apart from a real
     * zero.
     */
    long EpochDate;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuUnitGSon Temperature;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuSunnMoonGSon Sun;


    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuSunnMoonGSon getSun() {
        return Sun;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuUnitGSon getTemperature() {
        return Temperature;
    }

    public long getEpochDate() {
        return EpochDate;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDaynNightGSon getDay() {
        return Day;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDaynNightGSon getNight() {
        return Night;
    }

    public String getMobileLink() {
        return MobileLink;
    }
}
