/*
 * Holds one theme entry: theme_cd, region_id, lat and lon strings, plus four name levels (large,
 * middle, area and state), each as a plain field and an e-prefixed field. All twelve fields
 * default to empty, and the getters and setters pass values through unchanged.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

public class WNIThemeGSon extends GSonBase {
    /**
     * theme_cd defaults to empty. Code that groups entries by it will put every unset entry into
     * one shared group under the empty key.
     */
    String theme_cd = "";
    String large_nm = "";
    /**
     * Here middle_nm is a single String, while WNIThemeCategoriesGSon holds middle_nm as a list.
     * The two classes share the key name but not the type.
     */
    String middle_nm = "";
    String area_nm = "";
    String state_nm = "";
    String region_id = "";
    /**
     * lat and lon default to empty, so Double.parseDouble on an unset value throws
     * NumberFormatException rather than yielding zero.
     */
    String lat = "";
    String lon = "";
    /**
     * The e-prefixed names follow the four plain name fields in the same order. Each pair is set
     * independently, so one side can stay empty while the other is filled.
     */
    String elarge_nm = "";
    String emiddle_nm = "";
    String earea_nm = "";
    String estate_nm = "";

    public String getTheme_cd() {
        return theme_cd;
    }

    public void setTheme_cd(String theme_cd) {
        this.theme_cd = theme_cd;
    }

    public String getLarge_nm() {
        return large_nm;
    }

    public void setLarge_nm(String large_nm) {
        this.large_nm = large_nm;
    }

    public String getMiddle_nm() {
        return middle_nm;
    }

    public void setMiddle_nm(String middle_nm) {
        this.middle_nm = middle_nm;
    }

    public String getArea_nm() {
        return area_nm;
    }

    public void setArea_nm(String area_nm) {
        this.area_nm = area_nm;
    }

    public String getState_nm() {
        return state_nm;
    }

    public void setState_nm(String state_nm) {
        this.state_nm = state_nm;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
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

    public String getElarge_nm() {
        return elarge_nm;
    }

    public void setElarge_nm(String elarge_nm) {
        this.elarge_nm = elarge_nm;
    }

    public String getEmiddle_nm() {
        return emiddle_nm;
    }

    public void setEmiddle_nm(String emiddle_nm) {
        this.emiddle_nm = emiddle_nm;
    }

    public String getEarea_nm() {
        return earea_nm;
    }

    public void setEarea_nm(String earea_nm) {
        this.earea_nm = earea_nm;
    }

    public String getEstate_nm() {
        return estate_nm;
    }

    public void setEstate_nm(String estate_nm) {
        this.estate_nm = estate_nm;
    }
}
