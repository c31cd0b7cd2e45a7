/*
 * Holds one city entry as Gson fills it from a JSON object. Each String field takes the value of
 * the key with the same name, and a key missing from the JSON leaves its field null.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIRecommendCityGSon extends GSonBase {
    /**
     * The field names are the JSON keys, so renaming a field stops Gson from filling it.
     */
    String country_ko;

    String country_en;

    String state_ko;

    String state_en;

    String city_ko;

    String city_en;

    /**
     * Kept as raw text exactly as received; any parsing is up to the caller.
     */
    String loc;


    public String getLoc() {
        return loc;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getCity_ko() {
        return city_ko;
    }

    public String getState_en() {
        return state_en;
    }

    public String getState_ko() {
        return state_ko;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getCountry_ko() {
        return country_ko;
    }
}
