/*
 * Carries one recommended city: a loc string plus country, state and city names, each split into a
 * _ja field and an _en field. Every field is a String with no initializer, so any value that is
 * never set stays null, and the getters return it without a fallback.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

public class WJPRecommendCityGSon extends GSonBase {
    /**
     * Nothing here links loc to the six name fields or checks its format.
     */
    String loc;
    /**
     * Each place level has a _ja and _en pair. A caller choosing one language must handle either
     * side being null on its own, because the two are set independently.
     */
    String country_ja;
    String country_en;
    String state_ja;
    String state_en;
    String city_ja;
    String city_en;

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getCountry_ja() {
        return country_ja;
    }

    public void setCountry_ja(String country_ja) {
        this.country_ja = country_ja;
    }

    public String getCountry_en() {
        return country_en;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }

    public String getState_ja() {
        return state_ja;
    }

    public void setState_ja(String state_ja) {
        this.state_ja = state_ja;
    }

    public String getState_en() {
        return state_en;
    }

    public void setState_en(String state_en) {
        this.state_en = state_en;
    }

    public String getCity_ja() {
        return city_ja;
    }

    public void setCity_ja(String city_ja) {
        this.city_ja = city_ja;
    }

    public String getCity_en() {
        return city_en;
    }

    public void setCity_en(String city_en) {
        this.city_en = city_en;
    }
}
