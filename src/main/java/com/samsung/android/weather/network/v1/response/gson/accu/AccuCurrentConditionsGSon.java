package com.samsung.android.weather.network.v1.response.gson.accu;

import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCurrentConditionsGSon extends GSonBase {
    boolean dayTime;

    float uVIndex;

    String uVIndexText;

    String relativeHumidity;

    String mobileLink;

    String weatherText;

    int weatherIcon;

    com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon temperature;

    long epochTime;


    public long getEpochTime() {
        return epochTime;
    }

    public com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon getTemperature() {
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
