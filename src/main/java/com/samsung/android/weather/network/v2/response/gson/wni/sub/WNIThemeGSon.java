/*
 * Describes one theme entry: a theme code, the large_nm, middle_nm, area_nm and state_nm names
 * with their e-prefixed counterparts, a region id and coordinates. All are strings that start as
 * "".
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIThemeGSon extends GSonBase {

    /**
     * Since every field defaults to "", a missing key reads back as an empty string, so emptiness
     * rather than null marks an absent value.
     */
    String theme_cd = "";
    String large_nm = "";
    /**
     * Here each entry holds a single string, while WNIThemeCategoriesGSon holds middle_nm and
     * emiddle_nm as lists, so the same key names take a different JSON shape in the two classes.
     */
    String middle_nm = "";
    String area_nm = "";
    String state_nm = "";
    /**
     * region_id is kept as text, so compare it as a string; any leading zeros or letters survive
     * unchanged.
     */
    String region_id = "";
    /**
     * lat and lon are strings like the rest, so parse them before any arithmetic and expect ""
     * when they are absent.
     */
    String lat = "";
    String lon = "";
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
