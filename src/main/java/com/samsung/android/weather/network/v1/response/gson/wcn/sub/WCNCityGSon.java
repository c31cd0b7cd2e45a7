/*
 * Holds one city record as nine String fields, read through getters only. No defaults are set, so
 * a field missing from the parsed input returns null.
 */
package com.samsung.android.weather.network.v1.response.gson.wcn.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNCityGSon extends GSonBase {
    String lon;

    String lat;

    String stateEn;

    String countryEn;

    String stateCn;

    String countryCn;

    /**
     * Each place level has a Cn and an En variant held separately. Nothing here falls back from
     * one to the other when one of them is null.
     */
    String cityEn;

    String cityCn;

    String code;


    public String getCode() {
        return code;
    }

    public String getCityCn() {
        return cityCn;
    }

    public String getCityEn() {
        return cityEn;
    }

    public String getCountryCn() {
        return countryCn;
    }

    public String getStateCn() {
        return stateCn;
    }

    public String getCountryEn() {
        return countryEn;
    }

    public String getStateEn() {
        return stateEn;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
