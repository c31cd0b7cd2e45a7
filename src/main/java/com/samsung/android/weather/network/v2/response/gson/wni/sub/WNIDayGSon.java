/*
 * Holds one day of a forecast reply: day and mon, maxt and mint, wx_day and wx_night, pop, and
 * pm10 and pm25, each with a matching Level field. All are Strings read as given.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIDayGSon extends GSonBase {
    String day;

    String mon;

    /**
     * pm25Level and pm10Level use camel case while wx_day uses underscores. Each must match its
     * JSON key exactly for Gson to fill it.
     */
    String pm25Level;

    String pm10Level;

    String pm25;

    String pm10;

    String pop;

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

    public String getPop() {
        return pop;
    }

    public String getPm10() {
        return pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public String getPm10Level() {
        return pm10Level;
    }

    public String getPm25Level() {
        return pm25Level;
    }

    public String getMon() {
        return mon;
    }

    public String getDay() {
        return day;
    }
}
