/*
 * One hourly forecast entry, as Gson fills it from a JSON object whose keys match the field names.
 * Wind nests a speed and a direction in an AccuUnitGSon; its Minimum and Maximum stay null unless
 * the JSON sends them. Temperature is a single AccuUnitValueGSon value.
 */
package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitValueGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuHourlyForecastGSon extends GSonBase {
    String MobileLink;

    String IconPhrase;

    /**
     * An int here, while the current-conditions entity keeps humidity as a String. A fractional
     * JSON value such as 62.5 makes Gson fail the parse rather than round it.
     */
    int RelativeHumidity;

    com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitGSon Wind;

    int PrecipitationProbability;

    int WeatherIcon;

    com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitValueGSon Temperature;

    /**
     * Reads false when the key is absent, the same as a night hour.
     */
    boolean Daylight;

    long EpochDateTime;


    public long getEpochDateTime() {
        return EpochDateTime;
    }

    public boolean isDaylight() {
        return Daylight;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitValueGSon getTemperature() {
        return Temperature;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public int getPrecipitationProbability() {
        return PrecipitationProbability;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitGSon getWind() {
        return Wind;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public String getMobileLink() {
        return MobileLink;
    }
}
