/*
 * Holds one recommended city: a loc value plus country, state and city names in _ko and _en pairs.
 * Each is a string that Gson fills from the key of the same name.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIRecommendCityGSon extends GSonBase {
    /**
     * Unlike WNICityGSon, none of these fields has a default, so a missing key leaves null rather
     * than "".
     */
    String loc;
    /**
     * Each _ko field and its _en partner are read independently, so if only one is sent, the other
     * stays null.
     */
    String country_ko;
    String country_en;
    String state_ko;
    String state_en;
    String city_ko;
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
