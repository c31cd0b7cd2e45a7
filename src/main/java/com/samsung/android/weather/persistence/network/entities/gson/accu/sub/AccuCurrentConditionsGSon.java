/*
 * Holds the current-conditions part of a local-weather reply: text fields, nested temperature and
 * wind objects, and three primitive numbers. Unlike the String-only entities, UVIndex, WeatherIcon
 * and EpochTime are parsed to numbers by Gson.
 */
package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCurrentConditionsGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuWindGSon Wind;

    String UVIndexText;

    /**
     * A missing UVIndex key leaves 0.0, which cannot be told apart from a reported 0.
     */
    float UVIndex;

    /**
     * A String, although UVIndex and WeatherIcon are primitives, so a JSON 65 arrives here as
     * "65".
     */
    String RelativeHumidity;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuTemperatureSummaryGSon TemperatureSummary;

    String WeatherText;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuRealFeelTemperatureGSon RealFeelTemperature;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuTemperatureGSon Temperature;

    /**
     * Read as an int, so a fractional value such as 3.5 fails the parse, and a missing key leaves
     * 0.
     */
    int WeatherIcon;

    String MobileLink;

    /**
     * A missing key leaves 0, which getEpochTime returns unchanged.
     */
    long EpochTime;


    public long getEpochTime() {
        return EpochTime;
    }

    public String getMobileLink() {
        return MobileLink;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuTemperatureGSon getTemperature() {
        return Temperature;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuRealFeelTemperatureGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public String getWeatherText() {
        return WeatherText;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuTemperatureSummaryGSon getTemperatureSummary() {
        return TemperatureSummary;
    }

    public String getRelativeHumidity() {
        return RelativeHumidity;
    }

    public float getUVIndex() {
        return UVIndex;
    }

    public String getUVIndexText() {
        return UVIndexText;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuWindGSon getWind() {
        return Wind;
    }
}
