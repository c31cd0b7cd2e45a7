/*
 * Holds one location row of a database update reply: idx, code and status, the city, state and
 * country names in _EN and _JA forms, and latitude, longitude and post. Gson maps each field by
 * its exact name, underscores and case included.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPRowGSon extends GSonBase {
    String post;

    String longitude;

    String latitude;

    /**
     * Gson matches names case-sensitively, so a key spelled city_ja instead of city_JA would not
     * fill this group and the field would stay null.
     */
    String country_JA;

    String state_JA;

    String city_JA;

    String country_EN;

    String state_EN;

    String city_EN;

    String code;

    String idx;

    String status;


    public String getStatus() {
        return status;
    }

    public String getIdx() {
        return idx;
    }

    public String getCode() {
        return code;
    }

    public String getCity_EN() {
        return city_EN;
    }

    public String getState_EN() {
        return state_EN;
    }

    public String getCountry_EN() {
        return country_EN;
    }

    public String getCity_JA() {
        return city_JA;
    }

    public String getState_JA() {
        return state_JA;
    }

    public String getCountry_JA() {
        return country_JA;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPost() {
        return post;
    }
}
