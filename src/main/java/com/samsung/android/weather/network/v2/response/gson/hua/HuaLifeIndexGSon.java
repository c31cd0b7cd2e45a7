package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaLifeIndexGSon extends GSonBase {
    String mobileLink;

    double value;

    long iD;


    public long getID() {
        return iD;
    }

    public double getValue() {
        return value;
    }

    public String getMobileLink() {
        return mobileLink;
    }
}
