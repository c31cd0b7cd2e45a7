/*
 * Holds one day's entry as ten String fields with getters. Values are never converted or validated
 * here, so numbers such as mint and maxt stay text and may be null.
 */
package com.samsung.android.weather.network.v1.response.gson.wcn.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNDayGSon extends GSonBase {
    String day;

    String mon;

    String pop;

    /**
     * pop, wx and their _day and _night forms are independent fields. Nothing derives the plain
     * value from the two halves, so each may be set or null on its own.
     */
    String pop_night;

    String pop_day;

    String wx;

    String wx_night;

    String wx_day;

    String mint;

    String maxt;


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

    public String getWx() {
        return wx;
    }

    public String getPop_day() {
        return pop_day;
    }

    public String getPop_night() {
        return pop_night;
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
