/*
 * Maps one element of WCNCommonLocalGSon's hour list. Every field, including date, hour and aqi,
 * is a String.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuHourlyForecastGSon;
import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNHourGSon extends GSonBase {
    /**
     * Values are stored as received: a JSON number becomes its text form and a missing key leaves
     * null, so callers must parse and null-check each value.
     */
    String aqi;

    String wspd;

    String wndpow;

    String wdir;

    String pop;

    String hour;

    String date;

    String temp;

    String wx;


    public String getWx() {
        return wx;
    }

    public String getTemp() {
        return temp;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getPop() {
        return pop;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWndpow() {
        return wndpow;
    }

    public String getWspd() {
        return wspd;
    }

    public String getAqi() {
        return aqi;
    }
}
