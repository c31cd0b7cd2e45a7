/*
 * Holds one city entry: a region_key, then state, city and country names, each as a k-prefixed and
 * an e-prefixed pair, plus timezone, lat and lon as strings.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

public class WNICityGSon extends GSonBase {
    /**
     * All ten fields default to empty, so the getters return an empty string rather than null for
     * any unset value. Test with isEmpty, not with a null check, to detect a missing value.
     */
    String region_key = "";
    String kstate = "";
    String estate = "";
    String kcity = "";
    String ecity = "";
    String kcountry = "";
    String ecountry = "";
    /**
     * timezone is kept as the raw string, with no parsing or validation here.
     */
    String timezone = "";
    /**
     * lat and lon stay Strings. A caller converting them with Double.parseDouble must catch
     * NumberFormatException, because the empty default is not a number.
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
