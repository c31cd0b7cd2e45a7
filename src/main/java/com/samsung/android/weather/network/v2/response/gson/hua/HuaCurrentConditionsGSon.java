package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaTemperatureSummaryGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaCurrentConditionsGSon extends GSonBase {
    com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaTemperatureSummaryGSon temperatureSummary;

    float uVIndex;

    String uVIndexText;

    String relativeHumidity;

    String link;

    com.samsung.android.weather.network.v2.response.gson.hua.HuaRealFeelTemperatureGSon realFeelTemperature;

    String weatherText;

    long epochTime;

    String mobileLink;

    int weatherIcon;

    com.samsung.android.weather.network.v2.response.gson.hua.HuaTemperatureGSon temperature;

    boolean dayTime;


    public boolean isDayTime() {
        return dayTime;
    }

    public com.samsung.android.weather.network.v2.response.gson.hua.HuaTemperatureGSon getTemperature() {
        return temperature;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public long getEpochTime() {
        return epochTime;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public com.samsung.android.weather.network.v2.response.gson.hua.HuaRealFeelTemperatureGSon getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public String getLink() {
        return link;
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

    public com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaTemperatureSummaryGSon getTemperatureSummary() {
        return temperatureSummary;
    }
}
