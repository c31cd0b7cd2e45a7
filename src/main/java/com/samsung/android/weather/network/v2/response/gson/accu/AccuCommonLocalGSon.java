package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCommonLocalGSon extends GSonBase {
    int weatherIcon;

    com.samsung.android.weather.network.v2.response.gson.accu.AccuTemperatureGSon temperature;

    String isDayTime;

    com.samsung.android.weather.network.v2.response.gson.accu.AccuGeoPositionGSon geoPosition;

    String englishName;

    String localizedName;

    String key;


    public String getKey() {
        return key;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.AccuGeoPositionGSon getGeoPosition() {
        return geoPosition;
    }

    public String getIsDayTime() {
        return isDayTime;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.AccuTemperatureGSon getTemperature() {
        return temperature;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }
}
