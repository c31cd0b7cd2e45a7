package com.samsung.android.weather.network.v1.response.gson.accuweather;

import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuGeoPositionGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCommonLocalGSon extends GSonBase {
    String localizedName;

    int weatherIcon;

    com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon temperature;

    String isDayTime;

    com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuGeoPositionGSon geoPosition;

    String englishName;

    String key;


    public String getKey() {
        return key;
    }

    public String getEnglishName() {
        return englishName;
    }

    public com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuGeoPositionGSon getGeoPosition() {
        return geoPosition;
    }

    public String getIsDayTime() {
        return isDayTime;
    }

    public com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon getTemperature() {
        return temperature;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public String getLocalizedName() {
        return localizedName;
    }
}
