package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTemperatureSummaryGSon;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaCurrentConditionsGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaWindGSon wind;

    String uVIndexText;

    float uVIndex;

    String relativeHumidity;

    String weatherText;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTemperatureSummaryGSon temperatureSummary;

    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaRealFeelTemperatureGSon realFeelTemperature;

    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaTemperatureGSon temperature;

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

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaTemperatureGSon getTemperature() {
        return temperature;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaRealFeelTemperatureGSon getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTemperatureSummaryGSon getTemperatureSummary() {
        return temperatureSummary;
    }

    public String getWeatherText() {
        return weatherText;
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

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaWindGSon getWind() {
        return wind;
    }
}
