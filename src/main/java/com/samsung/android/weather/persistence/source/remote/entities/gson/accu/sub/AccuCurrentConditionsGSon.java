package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCurrentConditionsGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuWindGSon wind;

    String uVIndexText;

    float uVIndex;

    String relativeHumidity;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuTemperatureSummaryGSon temperatureSummary;

    String weatherText;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuRealFeelTemperatureGSon realFeelTemperature;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuTemperatureGSon temperature;

    int weatherIcon;

    String mobileLink;

    long epochTime;


    public long getEpochTime() {
        return epochTime;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuTemperatureGSon getTemperature() {
        return temperature;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuRealFeelTemperatureGSon getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuTemperatureSummaryGSon getTemperatureSummary() {
        return temperatureSummary;
    }

    public String getRelativeHumidity() {
        return relativeHumidity;
    }

    public float getUVIndex() {
        return uVIndex;
    }

    public String getUVIndexText() {
        return uVIndexText;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuWindGSon getWind() {
        return wind;
    }
}
