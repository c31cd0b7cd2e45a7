/*
 * Holds a set of link strings from a WNI response, one per field, as Gson fills them from JSON
 * keys of the same names. No field is checked or defaulted, so a key absent from the JSON makes
 * its getter return null, and callers must test each link before using it.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNCategoryGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon;
import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIUrlGSon extends GSonBase {
    String daily;

    String hourly;

    String air;

    String wind;

    String humidity;

    String uv;

    String sun;

    String index;

    String forecast;

    /**
     * Names with an underscore, such as air_week, must match the JSON key exactly, since no field
     * declares a different serialized name.
     */
    String air_week;

    String broadcast;


    public String getBroadcast() {
        return broadcast;
    }

    public String getAir_week() {
        return air_week;
    }

    public String getForecast() {
        return forecast;
    }

    public String getIndex() {
        return index;
    }

    public String getSun() {
        return sun;
    }

    public String getUv() {
        return uv;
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

    public String getHourly() {
        return hourly;
    }

    public String getDaily() {
        return daily;
    }
}
