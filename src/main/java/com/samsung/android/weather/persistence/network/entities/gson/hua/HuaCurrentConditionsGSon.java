/*
 * Holds one current-conditions reading from JSON: time, icon code and text, temperature and felt
 * temperature, a temperature summary, humidity, UV index with its text, wind and a link.
 * HuaLocalWeatherGSon keeps a list of these, and each getter returns its field as Gson set it,
 * with no conversion.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTemperatureSummaryGSon;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaCurrentConditionsGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaWindGSon Wind;

    String UVIndexText;

    /**
     * UVIndex is a float, so a fractional JSON value keeps its fraction, while a missing key reads
     * as 0.0.
     */
    float UVIndex;

    /**
     * RelativeHumidity is text here but an int in HuaHourlyForecastGSon, so code that moves values
     * between the two must convert them.
     */
    String RelativeHumidity;

    String WeatherText;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTemperatureSummaryGSon TemperatureSummary;

    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaRealFeelTemperatureGSon RealFeelTemperature;

    /**
     * Temperature and RealFeelTemperature each wrap a Metric object, so reaching a reading takes
     * getMetric() and a null check at each level.
     */
    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaTemperatureGSon Temperature;

    int WeatherIcon;

    String MobileLink;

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

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaTemperatureGSon getTemperature() {
        return Temperature;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaRealFeelTemperatureGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTemperatureSummaryGSon getTemperatureSummary() {
        return TemperatureSummary;
    }

    public String getWeatherText() {
        return WeatherText;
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

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaWindGSon getWind() {
        return Wind;
    }
}
