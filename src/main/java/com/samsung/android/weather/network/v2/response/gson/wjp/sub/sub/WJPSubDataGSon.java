package com.samsung.android.weather.network.v2.response.gson.wjp.sub.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPSubDataGSon extends GSonBase {
    String priority;

    String value;


    public String getValue() {
        return value;
    }

    public String getPriority() {
        return priority;
    }
}
