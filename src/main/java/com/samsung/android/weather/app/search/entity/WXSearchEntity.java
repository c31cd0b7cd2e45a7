/*
 * Holds one search result: city, state and country names, a combined state-and-country line, the
 * result's key and id, and a highlighted form of the city name. Callers fill it through setters
 * and read it through getters; no field is derived from another here.
 */
package com.samsung.android.weather.app.search.entity;

/**
 * A UI entity of the weather screens (fields as their callers set and read them).
 */
public class WXSearchEntity {

    /**
     * A CharSequence rather than a String, so it can carry styling spans; it is kept apart from
     * cityName and not rebuilt when cityName changes.
     */
    CharSequence highlightCityName;

    /**
     * Stored as given, not joined here from stateName and countryName.
     */
    String stateNCountryName;

    String countryName;

    String stateName;


    String key;

    String id;

    String cityName;


    public String getCityName() {
        return cityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getStateNCountryName() {
        return stateNCountryName;
    }

    public CharSequence getHighlightCityName() {
        return highlightCityName;
    }

    public void setHighlightCityName(CharSequence highlightCityName) {
        this.highlightCityName = highlightCityName;
    }

    public void setStateNCountryName(String stateNCountryName) {
        this.stateNCountryName = stateNCountryName;
    }
}
