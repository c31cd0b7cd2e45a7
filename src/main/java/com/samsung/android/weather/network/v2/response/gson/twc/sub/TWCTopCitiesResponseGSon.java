/*
 * One city in a top-cities reply, as Gson fills it: its place id, name and coordinates, plus a
 * current temperature and icon.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCTopCitiesResponseGSon extends GSonBase {
    /**
     * iconCode and temperature read 0 when their keys are absent.
     */
    int iconCode;

    float temperature;

    String dayOrNight;

    /**
     * Coordinates stay as text; a JSON 37.5 becomes the string "37.5".
     */
    String longitude;

    String latitude;

    String city;

    String placeId;


    public String getPlaceId() {
        return placeId;
    }

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDayOrNight() {
        return dayOrNight;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getIconCode() {
        return iconCode;
    }
}
