/*
 * Holds one city entry of a search result: paired k and e variants of country, state and city,
 * plus lat, lon and region_key. All are Strings returned unchanged. A variant missing from the
 * input reads back as null, and neither variant falls back to the other.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNICityGSon extends GSonBase {
    String lon;

    String lat;

    String kcountry;

    String ecountry;

    String kstate;

    String estate;

    String kcity;

    String ecity;

    String region_key;


    public String getRegion_key() {
        return region_key;
    }

    public String getEcity() {
        return ecity;
    }

    public String getKcity() {
        return kcity;
    }

    public String getEstate() {
        return estate;
    }

    public String getKstate() {
        return kstate;
    }

    public String getEcountry() {
        return ecountry;
    }

    public String getKcountry() {
        return kcountry;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
