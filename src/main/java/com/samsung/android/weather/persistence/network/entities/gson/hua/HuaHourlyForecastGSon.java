/*
 * Holds one forecast hour from JSON: its time, a daylight flag, an icon code and phrase,
 * temperature, precipitation chance, humidity, wind and a link. HuaLocalWeatherGSon keeps these in
 * its Hours list, in the order the JSON gives them.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaWindUnitGSon;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaHourlyForecastGSon extends GSonBase {
    String MobileLink;

    String IconPhrase;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon Temperature;

    int WeatherIcon;

    /**
     * These int fields read as 0 when their keys are missing, so an absent value looks like a real
     * zero.
     */
    int PrecipitationProbability;

    int RelativeHumidity;

    /**
     * Wind here is a HuaWindUnitGSon, not the HuaWindGSon used by current conditions.
     */
    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaWindUnitGSon Wind;

    /**
     * Daylight is false both when the JSON says false and when the key is missing.
     */
    boolean Daylight;

    long EpochDateTime;


    public long getEpochDateTime() {
        return EpochDateTime;
    }

    public boolean isDaylight() {
        return Daylight;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaWindUnitGSon getWind() {
        return Wind;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public int getPrecipitationProbability() {
        return PrecipitationProbability;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getTemperature() {
        return Temperature;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public String getMobileLink() {
        return MobileLink;
    }
}
