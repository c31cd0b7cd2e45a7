package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaLifeIndexGSon extends GSonBase {
    String MobileLink;

    double Value;

    long ID;


    public long getID() {
        return ID;
    }

    public double getValue() {
        return Value;
    }

    public String getMobileLink() {
        return MobileLink;
    }
}
