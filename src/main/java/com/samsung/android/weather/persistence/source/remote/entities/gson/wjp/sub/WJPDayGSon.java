/*
 * Holds one day's entry of a WJP forecast response as plain strings that Gson fills from JSON keys
 * matching the field names. Callers read them back only through the getters. Nothing is parsed,
 * checked or converted here, so a key missing from the JSON leaves its field null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPDayGSon extends GSonBase {
    /**
     * Every value, numeric ones included, is kept as a String, so a caller that needs a number
     * must parse it and handle null or non-numeric text itself.
     */
    String day;

    String mon;

    String pop;

    String aqi;

    String pm25;

    String pm10;

    String wx_night;

    String wx_day;

    String mint;

    String maxt;

    String sunset;

    String sunrise;


    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }

    public String getWx_day() {
        return wx_day;
    }

    public String getWx_night() {
        return wx_night;
    }

    public String getPm10() {
        return pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public String getAqi() {
        return aqi;
    }

    public String getPop() {
        return pop;
    }

    public String getMon() {
        return mon;
    }

    public String getDay() {
        return day;
    }
}
