/*
 * Holds a set of link strings from a provider response, one per JSON key such as daily, hourly,
 * air or uv. Gson copies each as text and leaves it null when the key is missing.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.network.entities.gson.wcn.sub.WCNCategoryGSon;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIUrlGSon extends GSonBase {
    /**
     * Each field name must match its JSON key exactly, including the underscore in air_week, or
     * Gson leaves the field unset.
     */
    String daily;

    String hourly;

    String forecast;

    String air_week;

    String broadcast;

    String air;

    String wind;

    String humidity;

    String index;

    String uv;

    String sun;


    public String getSun() {
        return sun;
    }

    public String getUv() {
        return uv;
    }

    public String getIndex() {
        return index;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWind() {
        return wind;
    }

    public String getAir() {
        return air;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getAir_week() {
        return air_week;
    }

    public String getForecast() {
        return forecast;
    }

    public String getHourly() {
        return hourly;
    }

    public String getDaily() {
        return daily;
    }
}
