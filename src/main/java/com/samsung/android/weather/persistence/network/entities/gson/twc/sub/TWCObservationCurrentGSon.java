/*
 * Snapshot of current conditions: temperature and feels-like, 24-hour extremes and the maximum
 * since 7 am, icon and long phrase, wind direction and speed, humidity, UV index and text, sunrise
 * and sunset, and a valid time. Every numeric field is a primitive int or long.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCObservationCurrentGSon extends GSonBase {
    String wxPhraseLong;

    /**
     * The temperature fields are ints: 0 when missing, which cannot be told from a reading of
     * zero, and a JSON value with a fraction makes the int parse fail.
     */
    int temperatureMin24Hour;

    int temperatureMax24Hour;

    int temperatureFeelsLike;

    int temperature;

    int iconCode;

    /**
     * validTimeLocal stays a string while validTimeUtc below is parsed as a long, so the two are
     * read in different ways.
     */
    String validTimeLocal;

    long validTimeUtc;

    int windDirection;

    int windSpeed;

    /**
     * Sunrise and sunset are strings here, unlike the numeric validTimeUtc.
     */
    String sunsetTimeUtc;

    String sunriseTimeUtc;

    String uvDescription;

    /**
     * An absent key gives 0, the same as a real index of zero.
     */
    int uvIndex;

    int relativeHumidity;

    int temperatureMaxSince7Am;


    public int getTemperatureMaxSince7Am() {
        return temperatureMaxSince7Am;
    }

    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public String getUvDescription() {
        return uvDescription;
    }

    public String getSunriseTimeUtc() {
        return sunriseTimeUtc;
    }

    public String getSunsetTimeUtc() {
        return sunsetTimeUtc;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public long getValidTimeUtc() {
        return validTimeUtc;
    }

    public String getValidTimeLocal() {
        return validTimeLocal;
    }

    public int getIconCode() {
        return iconCode;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getTemperatureFeelsLike() {
        return temperatureFeelsLike;
    }

    public int getTemperatureMax24Hour() {
        return temperatureMax24Hour;
    }

    public int getTemperatureMin24Hour() {
        return temperatureMin24Hour;
    }

    public String getWxPhraseLong() {
        return wxPhraseLong;
    }
}
