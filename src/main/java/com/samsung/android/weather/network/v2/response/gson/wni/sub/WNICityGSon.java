/*
 * Describes one city as strings that all start as "". The fields cover a region key, state, city
 * and country names in k-prefixed and e-prefixed variants, a timezone and coordinates.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNICityGSon extends GSonBase {
    /**
     * Because every field starts as "", a check for emptiness covers a key missing from the JSON,
     * which here never shows up as null.
     */
    String region_key = "";
    String kstate = "";
    String estate = "";
    String kcity = "";
    String ecity = "";
    String kcountry = "";
    String ecountry = "";
    /**
     * Kept as the raw text sent; nothing here parses it or checks it as a time-zone id.
     */
    String timezone = "";
    /**
     * lat and lon stay strings, so any numeric use needs parsing, and the "" default must be
     * handled before that.
     */
    String lat = "";
    String lon = "";

    public String getRegion_key() {
        return region_key;
    }

    public void setRegion_key(String region_key) {
        this.region_key = region_key;
    }

    public String getKstate() {
        return kstate;
    }

    public void setKstate(String kstate) {
        this.kstate = kstate;
    }

    public String getEstate() {
        return estate;
    }

    public void setEstate(String estate) {
        this.estate = estate;
    }

    public String getKcity() {
        return kcity;
    }

    public void setKcity(String kcity) {
        this.kcity = kcity;
    }

    public String getEcity() {
        return ecity;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public String getKcountry() {
        return kcountry;
    }

    public void setKcountry(String kcountry) {
        this.kcountry = kcountry;
    }

    public String getEcountry() {
        return ecountry;
    }

    public void setEcountry(String ecountry) {
        this.ecountry = ecountry;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
