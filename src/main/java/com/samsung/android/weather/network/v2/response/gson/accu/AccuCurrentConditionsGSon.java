/*
 * Maps a current-conditions JSON object onto flat fields that Gson fills. Callers read everything
 * through the getters, going from getTemperature() into its Value or Metric, and from
 * getRealFeelTemperature() straight to its Value. The primitive fields DayTime, UVIndex,
 * WeatherIcon and EpochTime read false or 0 when their keys are missing, while the object and
 * String fields read null.
 */
package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuRealFeelTemperatureGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCurrentConditionsGSon extends GSonBase {
    boolean DayTime;

    /**
     * UVIndex holds the number and UVIndexText a text form; they come from separate keys and
     * neither is derived from the other.
     */
    float UVIndex;

    String UVIndexText;

    String RelativeHumidity;

    /**
     * Unlike Temperature, this type carries only a Value, with no Metric level between.
     */
    com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuRealFeelTemperatureGSon RealFeelTemperature;

    String MobileLink;

    String WeatherText;

    int WeatherIcon;

    com.samsung.android.weather.network.v2.response.gson.accu.AccuTemperatureGSon Temperature;

    long EpochTime;


    public long getEpochTime() {
        return EpochTime;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.AccuTemperatureGSon getTemperature() {
        return Temperature;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public String getWeatherText() {
        return WeatherText;
    }

    public String getMobileLink() {
        return MobileLink;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuRealFeelTemperatureGSon getRealFeelTemperature() {
        return RealFeelTemperature;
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

    public boolean isDayTime() {
        return DayTime;
    }
}
