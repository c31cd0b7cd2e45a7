/*
 * Holds one hourly entry as nine String fields exposed by getters, with no parsing, defaults or
 * checks. Absent keys read as null and numeric values stay text.
 */
package com.samsung.android.weather.network.v1.response.gson.wcn.sub;

import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuHourlyForecastGSon;
import java.util.List;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNHourGSon extends GSonBase {
    String wspd;

    String aqi;

    String wndpow;

    String wdir;

    String pop;

    String wx;

    String temp;

    /**
     * hour and date are separate strings. Combining them into a point in time, and handling either
     * being null, is left to the caller.
     */
    String hour;

    String date;


    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getTemp() {
        return temp;
    }

    public String getWx() {
        return wx;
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

    public String getAqi() {
        return aqi;
    }

    public String getWspd() {
        return wspd;
    }
}
