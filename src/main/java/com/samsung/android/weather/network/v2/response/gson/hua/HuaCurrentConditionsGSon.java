/*
 * Current conditions from this provider, filled by Gson from keys that match the field names.
 * Temperature and RealFeelTemperature both reach their number through a Metric level, so a reading
 * is getTemperature().getMetric().getValue(), and any of those three steps can be null.
 * TemperatureSummary is its own nested entity, null when absent.
 */
package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaTemperatureSummaryGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaCurrentConditionsGSon extends GSonBase {
    com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaTemperatureSummaryGSon TemperatureSummary;

    float UVIndex;

    String UVIndexText;

    /**
     * Kept as the raw response text; a JSON number 60 becomes the string "60", so callers parse it
     * themselves.
     */
    String RelativeHumidity;

    /**
     * Link and MobileLink are separate keys with separate getters, and neither falls back to the
     * other.
     */
    String Link;

    com.samsung.android.weather.network.v2.response.gson.hua.HuaRealFeelTemperatureGSon RealFeelTemperature;

    String WeatherText;

    long EpochTime;

    String MobileLink;

    int WeatherIcon;

    com.samsung.android.weather.network.v2.response.gson.hua.HuaTemperatureGSon Temperature;

    /**
     * When absent, DayTime reads false, and EpochTime and WeatherIcon read 0, so missing and zero
     * look the same.
     */
    boolean DayTime;


    public boolean isDayTime() {
        return DayTime;
    }

    public com.samsung.android.weather.network.v2.response.gson.hua.HuaTemperatureGSon getTemperature() {
        return Temperature;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public String getMobileLink() {
        return MobileLink;
    }

    public long getEpochTime() {
        return EpochTime;
    }

    public String getWeatherText() {
        return WeatherText;
    }

    public com.samsung.android.weather.network.v2.response.gson.hua.HuaRealFeelTemperatureGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public String getLink() {
        return Link;
    }

    public String getRelativeHumidity() {
        return RelativeHumidity;
    }

    public String getUVIndexText() {
        return UVIndexText;
    }

    public float getUVIndex() {
        return UVIndex;
    }

    public com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaTemperatureSummaryGSon getTemperatureSummary() {
        return TemperatureSummary;
    }
}
