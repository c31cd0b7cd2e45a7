package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCLocaleGSon extends GSonBase {
    String locale1;

    String locale2;


    public String getLocale2() {
        return locale2;
    }

    public String getLocale1() {
        return locale1;
    }
}
