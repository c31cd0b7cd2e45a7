package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaWindUnitGSon;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaHourlyForecastGSon extends GSonBase {
    String mobileLink;

    String iconPhrase;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon temperature;

    int weatherIcon;

    int precipitationProbability;

    int relativeHumidity;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaWindUnitGSon wind;

    boolean daylight;

    long epochDateTime;


    public long getEpochDateTime() {
        return epochDateTime;
    }

    public boolean isDaylight() {
        return daylight;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaWindUnitGSon getWind() {
        return wind;
    }

    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    public int getPrecipitationProbability() {
        return precipitationProbability;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getTemperature() {
        return temperature;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public String getMobileLink() {
        return mobileLink;
    }
}
