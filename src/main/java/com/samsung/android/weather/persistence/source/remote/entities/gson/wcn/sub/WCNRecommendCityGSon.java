/*
 * Holds one city entry: a code plus country, state and city names, each level in a _cn and an _en
 * String. The layout matches the place fields of WCNCommonLocalGSon.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNRecommendCityGSon extends GSonBase {
    String country_cn;

    String country_en;

    String state_cn;

    String state_en;

    String city_cn;

    String city_en;

    /**
     * Null when absent; nothing here checks that the code or any name is present.
     */
    String code;


    public String getCode() {
        return code;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getCity_cn() {
        return city_cn;
    }

    public String getState_en() {
        return state_en;
    }

    public String getState_cn() {
        return state_cn;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getCountry_cn() {
        return country_cn;
    }
}
