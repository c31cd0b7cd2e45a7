package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuRealFeelTemperatureGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCurrentConditionsGSon extends GSonBase {
    boolean dayTime;

    float uVIndex;

    String uVIndexText;

    String relativeHumidity;

    com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuRealFeelTemperatureGSon realFeelTemperature;

    String mobileLink;

    String weatherText;

    int weatherIcon;

    com.samsung.android.weather.network.v2.response.gson.accu.AccuTemperatureGSon temperature;

    long epochTime;


    public long getEpochTime() {
        return epochTime;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.AccuTemperatureGSon getTemperature() {
        return temperature;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuRealFeelTemperatureGSon getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public String getRelativeHumidity() {
        return relativeHumidity;
    }

    public String getUVIndexText() {
        return uVIndexText;
    }

    public float getUVIndex() {
        return uVIndex;
    }

    public boolean isDayTime() {
        return dayTime;
    }
}
