/*
 * Holds one place from a theme listing as Gson reads it from JSON. Every value, the coordinates
 * included, is kept as a String named after its JSON key.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIThemeCityGSon extends GSonBase {
    /**
     * Longitude and latitude arrive as text, so callers must parse them. A missing key leaves
     * null, not 0.
     */
    String lon;

    String lat;

    String middle_nm;

    String emiddle_nm;

    String estate_nm;

    String area_nm;

    String earea_nm;

    String theme_cd;

    String state_nm;


    public String getState_nm() {
        return state_nm;
    }

    public String getTheme_cd() {
        return theme_cd;
    }

    public String getEarea_nm() {
        return earea_nm;
    }

    public String getArea_nm() {
        return area_nm;
    }

    public String getEstate_nm() {
        return estate_nm;
    }

    public String getEmiddle_nm() {
        return emiddle_nm;
    }

    public String getMiddle_nm() {
        return middle_nm;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
