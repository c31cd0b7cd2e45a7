/*
 * Holds the whole local weather reply of the WCN provider in one flat entity: place names in two
 * languages, position and offset, current readings, air quality, life indexes, links, and hour and
 * day lists. Gson fills each field from the JSON key of the same snake-case name. Every scalar
 * value, numbers included, is a String, so callers parse it and must allow for null when a key is
 * missing. Only yesterday has a setter, so it can also be filled after parsing from a separately
 * parsed yesterday entity.
 */
package com.samsung.android.weather.network.v1.response.gson.wcn;

import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNDayGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNHourGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNUrlGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNYesterdayGSon;
import java.util.List;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNCommonLocalGSon extends GSonBase {
    /**
     * Wind speed and direction are Strings, like every other reading here.
     */
    String wspd;

    String wdir;

    /**
     * Each idx_ value is a separate key and is null when it is absent; hasidx is a further key of
     * its own.
     */
    String idx_allergy;

    String idx_dry;

    String idx_carwash;

    String idx_uv;

    String idx_cold;

    String feeltemp;

    /**
     * Each pollutant has a value and a level as two keys, so one can be present without the other.
     */
    String pm25level;

    String pm25;

    String pm10level;

    String pm10;

    /**
     * aqi and aqilevel are likewise separate Strings.
     */
    String aqilevel;

    /**
     * The day and hour lists are null, not empty, when their keys are missing.
     */
    List<WCNDayGSon> day;

    String humi;

    List<WCNHourGSon> hour;

    String aqi;

    String hasidx;

    /**
     * The nested link object is null when the reply has no urls key.
     */
    com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNUrlGSon urls;

    String short_comment;

    String wx;

    String mint;

    String maxt;

    /**
     * temp, maxt, mint and feeltemp are all Strings, so a reading such as "23" has to be parsed
     * before any arithmetic.
     */
    String temp;

    String sunset;

    String sunrise;

    String obsDaylight;

    String time;

    String date;

    /**
     * The GMT offset comes as text, next to separate date and time strings.
     */
    String currentGmtOffset;

    String lon;

    String lat;

    /**
     * Each place name has a _cn and an _en key, and one can be present without the other.
     */
    String state_en;

    String country_en;

    String state_cn;

    String country_cn;

    String city_en;

    String city_cn;

    String code;

    /**
     * Its type is the persistence-layer entity, not a network one.
     */
    WCNYesterdayGSon yesterday;


    /**
     * Replaces any value Gson set; passing null clears it.
     */
    public void setYesterday(WCNYesterdayGSon yesterday) {
        this.yesterday = yesterday;
    }

    public String getCode() {
        return code;
    }

    public String getCity_cn() {
        return city_cn;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getCountry_cn() {
        return country_cn;
    }

    public String getState_cn() {
        return state_cn;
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

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTemp() {
        return temp;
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

    public com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNUrlGSon getUrls() {
        return urls;
    }

    public String getHasidx() {
        return hasidx;
    }

    public String getAqi() {
        return aqi;
    }

    public List<WCNHourGSon> getHour() {
        return hour;
    }

    public String getHumi() {
        return humi;
    }

    public List<WCNDayGSon> getDay() {
        return day;
    }

    public String getAqilevel() {
        return aqilevel;
    }

    public String getPm10() {
        return pm10;
    }

    public String getPm10level() {
        return pm10level;
    }

    public String getPm25() {
        return pm25;
    }

    public String getPm25level() {
        return pm25level;
    }

    public String getFeeltemp() {
        return feeltemp;
    }

    public String getIdx_cold() {
        return idx_cold;
    }

    public String getIdx_uv() {
        return idx_uv;
    }

    public String getIdx_carwash() {
        return idx_carwash;
    }

    public String getIdx_dry() {
        return idx_dry;
    }

    public String getIdx_allergy() {
        return idx_allergy;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWspd() {
        return wspd;
    }
}
