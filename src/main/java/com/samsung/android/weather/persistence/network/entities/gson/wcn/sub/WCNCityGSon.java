/*
 * Describes one city from a search result: a code, state, city and country names in two language
 * variants, a timezone and coordinates, all as strings. Every field starts as an empty string.
 * When Gson builds the object through its no-argument constructor and the reply lacks a key, the
 * getter returns that initial value rather than null.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

public class WCNCityGSon extends GSonBase {
    String code = "";
    String state_cn = "";
    String state_en = "";
    String city_cn = "";
    String city_en = "";
    String country_cn = "";
    String country_en = "";
    String timezone = "";
    /**
     * lat and lon stay text, so callers must parse them and handle the empty default before using
     * them as numbers.
     */
    String lat = "";
    String lon = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The camel-case accessor names differ from the snake_case fields; Gson reads fields, so the
     * JSON keys follow the field names.
     */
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
