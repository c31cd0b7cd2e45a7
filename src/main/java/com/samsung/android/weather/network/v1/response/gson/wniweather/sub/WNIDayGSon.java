/*
 * Holds one daily slot of WNICommonLocalGSon (day0 to day5) as six String fields with getters.
 * Values are not parsed, and a key absent from the input leaves its field null.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIDayGSon extends GSonBase {
    String day;

    String mon;

    String pop;

    String wx;

    String mint;

    String maxt;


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

    public String getMon() {
        return mon;
    }

    public String getDay() {
        return day;
    }
}
