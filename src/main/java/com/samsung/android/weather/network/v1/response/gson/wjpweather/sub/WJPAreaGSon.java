package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPAreaGSon extends GSonBase {
    String engName;

    String localizedName;


    public String getLocalizedName() {
        return localizedName;
    }

    public String getEngName() {
        return engName;
    }
}
