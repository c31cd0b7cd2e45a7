/*
 * Describes one city from a location lookup: region key, Korean and English state, city and
 * country names, time zone and coordinates. All are strings that default to empty.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class WNICityGSon extends GSonBase {

    /*
    - "region_key": "11B10101",
    - "kstate": "서울시",
    - "estate": "Seoul",
    - "kcity": "중구",
    - "ecity": "Jung gu",
    - "kcountry": "대한민국",
    - "ecountry": "Korea",
    - "lat": 37.57,
    - "lon": 126.98,
    - "timezone": "9"
    */

    String region_key = "";
    /**
     * Each k-prefixed field holds the Korean form and each e-prefixed one the English form of the
     * same name, as in the sample above (kcity 중구, ecity Jung gu).
     */
    String kstate = "";
    String estate = "";
    String kcity = "";
    String ecity = "";
    String kcountry = "";
    String ecountry = "";
    /**
     * The sample shows timezone as the string "9"; it stays a string here, so any hour-offset math
     * must parse it first.
     */
    String timezone = "";
    /**
     * The sample sends lat as the JSON number 37.57. Gson's string adapter accepts a number and
     * stores its text, so this field becomes "37.57", and stays "" if the key is missing.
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
