package com.samsung.android.weather.network.v1.response.gson.accuweather;

import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuUnitGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuUnitValueGSon;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuHourlyForecastGSon extends GSonBase {
    String mobileLink;

    String iconPhrase;

    int relativeHumidity;

    com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuUnitGSon wind;

    int precipitationProbability;

    int weatherIcon;

    com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuUnitValueGSon temperature;

    boolean daylight;

    long epochDateTime;


    public long getEpochDateTime() {
        return epochDateTime;
    }

    public boolean isDaylight() {
        return daylight;
    }

    public com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuUnitValueGSon getTemperature() {
        return temperature;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public int getPrecipitationProbability() {
        return precipitationProbability;
    }

    public com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuUnitGSon getWind() {
        return wind;
    }

    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public String getMobileLink() {
        return mobileLink;
    }
}
