package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CMAAreaGSon extends GSonBase {
    String c8;

    String c6;

    String c9;

    String c7;

    String c2;

    String c3;


    public String getC3() {
        return c3;
    }

    public String getC2() {
        return c2;
    }

    public String getC7() {
        return c7;
    }

    public String getC9() {
        return c9;
    }

    public String getC6() {
        return c6;
    }

    public String getC8() {
        return c8;
    }
}
