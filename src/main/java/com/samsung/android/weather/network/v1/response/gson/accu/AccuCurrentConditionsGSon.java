/*
 * Holds the current-conditions part of a local weather reply. Gson fills each field from the JSON
 * key with exactly the same name, so renaming a field breaks the mapping.
 */
package com.samsung.android.weather.network.v1.response.gson.accu;

import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCurrentConditionsGSon extends GSonBase {
    boolean DayTime;

    /**
     * The number and the text are separate keys; a missing number reads as 0, which cannot be told
     * apart from a real 0.
     */
    float UVIndex;

    String UVIndexText;

    /**
     * This is a String here, while the hourly entity reads the same key as an int.
     */
    String RelativeHumidity;

    String MobileLink;

    String WeatherText;

    int WeatherIcon;

    com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon Temperature;

    /**
     * A long, so the value is read whole and not truncated; it is 0 when the key is absent.
     */
    long EpochTime;


    public long getEpochTime() {
        return EpochTime;
    }

    public com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon getTemperature() {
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
