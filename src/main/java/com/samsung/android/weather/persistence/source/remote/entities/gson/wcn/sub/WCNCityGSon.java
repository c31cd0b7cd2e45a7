/*
 * Holds one city record as strings: a code; state, city and country names, each in a _cn and an
 * _en form; a timezone; and lat and lon. Every field starts as an empty string, so a getter
 * returns "" rather than null for anything never set, unless a setter stored null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class WCNCityGSon extends GSonBase {

    /**
     * Fields keep the underscore spelling while the accessors use camel case, for example state_cn
     * behind getStateCn. A field-based JSON mapper matches the field name, not the accessor name.
     */
    String code = "";
    String state_cn = "";
    String state_en = "";
    String city_cn = "";
    String city_en = "";
    String country_cn = "";
    String country_en = "";
    String timezone = "";
    /**
     * lat and lon are kept as text, so any numeric use needs parsing by the caller, and the empty
     * default will not parse as a number.
     */
    String lat = "";
    String lon = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStateCn() {
        return state_cn;
    }

    public void setStateCn(String state_cn) {
        this.state_cn = state_cn;
    }

    public String getStateEn() {
        return state_en;
    }

    public void setStateEn(String state_en) {
        this.state_en = state_en;
    }

    public String getCityCn() {
        return city_cn;
    }

    public void setCityCn(String city_cn) {
        this.city_cn = city_cn;
    }

    public String getCityEn() {
        return city_en;
    }

    public void setCityEn(String city_en) {
        this.city_en = city_en;
    }

    public String getCountryCn() {
        return country_cn;
    }

    public void setCountryCn(String country_cn) {
        this.country_cn = country_cn;
    }

    public String getCountryEn() {
        return country_en;
    }

    public void setCountryEn(String country_en) {
        this.country_en = country_en;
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
