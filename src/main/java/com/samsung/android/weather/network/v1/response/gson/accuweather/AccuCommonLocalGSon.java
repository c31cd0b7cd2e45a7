/*
 * Holds the location and basic weather fields shared by the location replies, with nested objects
 * for the areas, the time zone, the position and the temperature. Gson matches fields to JSON keys
 * by their exact capitalized names, and leaves any nested object null when its key is missing.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuAreaGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuGeoPositionGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTemperatureGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuTimeZoneGSon;

/**
 * Gson entity of the fields a location response shares (fields as its callers read them).
 */
public class AccuCommonLocalGSon extends GSonBase {
    /**
     * The location key as a String; it is null when absent.
     */
    String Key;

    String LocalizedName;

    String EnglishName;

    /**
     * Country and AdministrativeArea share the AccuAreaGSon shape, with an id and two names.
     */
    AccuAreaGSon Country;

    AccuAreaGSon AdministrativeArea;

    AccuTimeZoneGSon TimeZone;

    AccuGeoPositionGSon GeoPosition;

    /**
     * The day flag arrives as a String, not a boolean, so callers must compare or parse it
     * themselves.
     */
    String IsDayTime;

    /**
     * An int that is 0 when the key is missing.
     */
    int WeatherIcon;

    AccuTemperatureGSon Temperature;

    public String getKey() {
        return Key;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public AccuAreaGSon getCountry() {
        return Country;
    }

    public AccuAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public AccuTimeZoneGSon getTimeZone() {
        return TimeZone;
    }

    public AccuGeoPositionGSon getGeoPosition() {
        return GeoPosition;
    }

    public String getIsDayTime() {
        return IsDayTime;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public AccuTemperatureGSon getTemperature() {
        return Temperature;
    }
}
