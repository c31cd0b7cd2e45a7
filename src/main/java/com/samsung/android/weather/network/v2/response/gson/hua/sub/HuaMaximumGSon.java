package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaMaximumGSon extends GSonBase {
    String Value;


    public String getValue() {
        return Value;
    }
}
