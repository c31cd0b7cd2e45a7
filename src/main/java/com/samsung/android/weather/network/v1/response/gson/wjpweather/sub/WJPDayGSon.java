/*
 * Holds one day's entry as six String fields with getters. Unlike WCNDayGSon it has only a single
 * pop and wx, with no day or night split, and unset fields are null.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPDayGSon extends GSonBase {
    String pop;

    String wx;

    String mint;

    String maxt;

    String day;

    String mon;


    public String getMon() {
        return mon;
    }

    public String getDay() {
        return day;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }

    public String getWx() {
        return wx;
    }

    public String getPop() {
        return pop;
    }
}
