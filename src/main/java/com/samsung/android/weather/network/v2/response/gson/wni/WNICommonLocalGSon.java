/*
 * Holds one location's full local-weather reply as flat fields. These cover names in _ko and _en
 * forms, the areaname, region and middle_nm pairs, coordinates and time data, current readings,
 * and nested objects for links, categories, hours and days. Gson fills every field by name, and
 * nothing is parsed, checked or derived here, so each getter returns the raw value or null. The
 * hourly and daily forecasts are fixed named fields rather than lists, so their count is set by
 * the class, not by the reply.
 */
package com.samsung.android.weather.network.v2.response.gson.wni;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIUrlGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNICommonLocalGSon extends GSonBase {
    String emiddle_nm;

    String middle_nm;

    String eregion;

    String region;

    String eareaname;

    String areaname;

    String themecode;

    /**
     * dayOrNight and themecode are Strings read as given, and no check limits them to a fixed set
     * of values.
     */
    String dayOrNight;

    String icon;

    String min_temp;

    String max_temp;

    String sunset;

    /**
     * sunrise and sunset stay as the reply's text, and no offset from tz is applied to them here.
     */
    String sunrise;

    String tz;

    String region_id;

    /**
     * There are six day objects, day0 through day5, each read from its own key. A reply with a
     * further key such as day6 has no field to land in, and Gson ignores it.
     */
    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon day5;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon day4;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon day3;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon day2;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon day1;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon day0;

    /**
     * There are thirteen hour objects, hour0 through hour12. They are declared in reverse but
     * matched by name, so declaration order does not change which JSON key fills which field.
     */
    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour12;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour11;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour10;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour9;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour8;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour7;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour6;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour5;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour4;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour3;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour2;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour1;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon hour0;

    /**
     * widget, air, lifeindex and detailinfo all use WNICategoryGSon, so the same nested shape is
     * parsed four times from different keys, and each can be null independently.
     */
    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon widget;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon air;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon lifeindex;

    /**
     * hasidx is a String, so a JSON true arrives as "true" and callers must compare text rather
     * than test a boolean.
     */
    String hasidx;

    /**
     * Null when the reply omits the key; callers reach each link through WNIUrlGSon's getters.
     */
    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIUrlGSon urls;

    String short_comment;

    String wx;

    /**
     * mint and maxt sit beside min_temp and max_temp. Both pairs are kept and returned separately,
     * so a reply may fill one pair and leave the other null.
     */
    String mint;

    String maxt;

    String feelTemp;

    /**
     * temp and feelTemp are text, so a JSON 21.5 arrives as "21.5" and needs parsing before any
     * arithmetic.
     */
    String temp;

    com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon detailinfo;

    String obsDaylight;

    /**
     * time and date arrive as separate strings and are not combined into one value here.
     */
    String time;

    String date;

    /**
     * currentGmtOffset and tz are separate Strings; nothing here relates one to the other or
     * converts either.
     */
    String currentGmtOffset;

    String lon;

    String lat;

    String state_en;

    String country_en;

    String state_ko;

    String country_ko;

    String city_en;

    /**
     * city_ko and city_en are two fields, and the same holds for state and country. A reply that
     * fills only one leaves the other null, with no fallback between them here.
     */
    String city_ko;

    String code;


    public String getCode() {
        return code;
    }

    public String getCity_ko() {
        return city_ko;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getCountry_ko() {
        return country_ko;
    }

    public String getState_ko() {
        return state_ko;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getState_en() {
        return state_en;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getCurrentGmtOffset() {
        return currentGmtOffset;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getObsDaylight() {
        return obsDaylight;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon getDetailinfo() {
        return detailinfo;
    }

    public String getTemp() {
        return temp;
    }

    public String getFeelTemp() {
        return feelTemp;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }

    public String getWx() {
        return wx;
    }

    public String getShort_comment() {
        return short_comment;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIUrlGSon getUrls() {
        return urls;
    }

    public String getHasidx() {
        return hasidx;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon getLifeindex() {
        return lifeindex;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon getAir() {
        return air;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon getWidget() {
        return widget;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour0() {
        return hour0;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour1() {
        return hour1;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour2() {
        return hour2;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour3() {
        return hour3;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour4() {
        return hour4;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour5() {
        return hour5;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour6() {
        return hour6;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour7() {
        return hour7;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour8() {
        return hour8;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour9() {
        return hour9;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour10() {
        return hour10;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour11() {
        return hour11;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon getHour12() {
        return hour12;
    }

    /**
     * Returns the same object on every call, so changes made through it stay in this entity.
     */
    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon getDay0() {
        return day0;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon getDay1() {
        return day1;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon getDay2() {
        return day2;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon getDay3() {
        return day3;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon getDay4() {
        return day4;
    }

    public com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon getDay5() {
        return day5;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getTz() {
        return tz;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getMax_temp() {
        return max_temp;
    }

    public String getMin_temp() {
        return min_temp;
    }

    public String getIcon() {
        return icon;
    }

    public String getDayOrNight() {
        return dayOrNight;
    }

    public String getThemecode() {
        return themecode;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getEareaname() {
        return eareaname;
    }

    public String getRegion() {
        return region;
    }

    public String getEregion() {
        return eregion;
    }

    public String getMiddle_nm() {
        return middle_nm;
    }

    public String getEmiddle_nm() {
        return emiddle_nm;
    }
}
