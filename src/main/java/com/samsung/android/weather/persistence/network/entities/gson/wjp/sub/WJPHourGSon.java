/*
 * Holds one hour's values from a parsed response, each returned unchanged by its getter. All ten
 * fields are Strings, hpop included, so nothing here is numeric, unlike pop in the day entry. A
 * missing key simply reads back as null.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp.sub;

import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuHourlyForecastGSon;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPHourGSon extends GSonBase {
    String prec;

    String hpop;

    String pm25f;

    String wspd;

    String wdir;

    String hour;

    /**
     * The date is split into separate mon and day strings beside hour, and no field holds a full
     * timestamp, so callers combine them.
     */
    String day;

    String mon;

    String temp;

    String wx;


    public String getWx() {
        return wx;
    }

    public String getTemp() {
        return temp;
    }

    public String getMon() {
        return mon;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWspd() {
        return wspd;
    }

    public String getPm25f() {
        return pm25f;
    }

    public String getHpop() {
        return hpop;
    }

    public String getPrec() {
        return prec;
    }
}
