/*
 * Holds one suggested location from a recommendation response: a place name plus Korean and
 * English country, state and city names, each a raw string.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class WNIRecommendCityGSon extends GSonBase {
    /**
     * Unlike WNICityGSon, no field here starts as the empty string, so a missing key leaves null
     * and callers must check before using a name.
     */
    String loc; // 용두동
    String country_ko; // 대한민국
    /**
     * Each _ko field has an _en partner for the same place. The pairs are filled independently, so
     * one language may be set while the other is null.
     */
    String country_en;
    String state_ko; // 강원
    String state_en;
    String city_ko; // 강릉 시
    String city_en;

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getCountry_ko() {
        return country_ko;
    }

    public void setCountry_ko(String country_ko) {
        this.country_ko = country_ko;
    }

    public String getCountry_en() {
        return country_en;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }

    public String getState_ko() {
        return state_ko;
    }

    public void setState_ko(String state_ko) {
        this.state_ko = state_ko;
    }

    public String getState_en() {
        return state_en;
    }

    public void setState_en(String state_en) {
        this.state_en = state_en;
    }

    public String getCity_ko() {
        return city_ko;
    }

    public void setCity_ko(String city_ko) {
        this.city_ko = city_ko;
    }

    public String getCity_en() {
        return city_en;
    }

    public void setCity_en(String city_en) {
        this.city_en = city_en;
    }
}
