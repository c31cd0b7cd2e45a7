package com.samsung.android.weather.network.v2.response.gson.wni.sub.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNISubDataGSon extends GSonBase {
    String level;

    String priority;

    String value;


    public String getValue() {
        return value;
    }

    public String getPriority() {
        return priority;
    }

    public String getLevel() {
        return level;
    }
}
