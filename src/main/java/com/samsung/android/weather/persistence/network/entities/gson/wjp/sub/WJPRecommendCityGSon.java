/*
 * Describes one recommended city with a loc string and country, state and city names in ja and en
 * variants. By default Gson fills each from the key matching its field name.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

public class WJPRecommendCityGSon extends GSonBase {

    /**
     * Unlike WCNCityGSon, these fields have no default, so a key missing from the reply leaves the
     * getter returning null.
     */
    String loc;
    String country_ja;
    String country_en;
    String state_ja;
    String state_en;
    String city_ja;
    String city_en;

    /**
     * Getters and setters keep the underscore names of the fields and pass values through
     * unchanged.
     */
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
