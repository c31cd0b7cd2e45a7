/*
 * Holds one city record with a post code, coordinates, Japanese and English names at country,
 * state and city level, and code, index, status, count and version values. Every field is filled
 * through its own setter, which stores the value unchanged.
 */
package com.samsung.android.weather.common.base.info;

/**
 * A value bean of the weather SDK (fields as its callers set and read them).
 */
public class CityDBInfoJP {
    String postCode;

    /**
     * Coordinates are kept as strings and are not parsed or range-checked here.
     */
    String longitude;

    String latitude;

    /**
     * Each level has a Japanese and an English name, set separately, so one can be present while
     * the other is null.
     */
    String country_JA;

    String state_JA;

    String city_JA;

    String country_EN;

    String state_EN;

    String city_EN;

    String code;

    /**
     * Primitive ints default to 0 until their setters are called.
     */
    int index;

    String status;

    int count;

    int version;


    public void setVersion(int version) {
        this.version = version;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCity_EN(String city_EN) {
        this.city_EN = city_EN;
    }

    public void setState_EN(String state_EN) {
        this.state_EN = state_EN;
    }

    public void setCountry_EN(String country_EN) {
        this.country_EN = country_EN;
    }

    public void setCity_JA(String city_JA) {
        this.city_JA = city_JA;
    }

    public void setState_JA(String state_JA) {
        this.state_JA = state_JA;
    }

    public void setCountry_JA(String country_JA) {
        this.country_JA = country_JA;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
