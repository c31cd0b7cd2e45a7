package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaTimeZoneGSon extends GSonBase {
    String isDaylightSaving;

    String gmtOffset;


    public String getGmtOffset() {
        return gmtOffset;
    }

    public String getIsDaylightSaving() {
        return isDaylightSaving;
    }
}
