/*
 * Holds the whole local-weather response of one provider. Place names come in paired _cn and _en
 * fields, and current values are strings, alongside hourly and daily lists, web menus, a link
 * group and a yesterday record. Four category blocks share the WCNCategoryGSon type. The yesterday
 * record is the only field with a setter, so it can be filled or replaced after parsing; every
 * other field is set only by deserialization or by code in this package.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNDayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNWebMenuGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNCategoryGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNHourGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNUrlGSon;
import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNCommonLocalGSon extends GSonBase {

    /**
     * Every scalar here is a String, including numbers such as temp, maxt and lat, so any parsing,
     * and any failure on null or bad text, belongs to the caller.
     */
    String short_comment;

    String wdir;

    String wspd;

    /**
     * widget, air, lifeindex and detailinfo share one type, and each is null on its own when its
     * key is missing.
     */
    WCNCategoryGSon widget;

    WCNCategoryGSon air;

    WCNCategoryGSon lifeindex;

    String pop;

    WCNCategoryGSon detailinfo;

    String obsDaylight;

    String time;

    String date;

    String currentGmtOffset;

    /**
     * The three lists stay null, not empty, when the JSON omits them; only an empty JSON array
     * gives an empty list.
     */
    List<WCNWebMenuGson> webmenus;

    List<WCNDayGSon> day;

    List<WCNHourGSon> hour;

    WCNUrlGSon urls;

    /**
     * This is the WCNYesterdayGSon of this package, not a sub-package type.
     */
    com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNYesterdayGSon yesterday;

    String mint;

    String maxt;

    String feeltemp;

    String temp;

    String wx;

    String country_cn;

    String country_en;

    String state_cn;

    String state_en;

    String city_cn;

    String city_en;

    String lon;

    String lat;

    String hasidx;

    String code;


    public String getCode() {
        return code;
    }

    public String getHasidx() {
        return hasidx;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getCity_cn() {
        return city_cn;
    }

    public String getState_en() {
        return state_en;
    }

    public String getState_cn() {
        return state_cn;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getCountry_cn() {
        return country_cn;
    }

    public String getWx() {
        return wx;
    }

    public String getTemp() {
        return temp;
    }

    public String getFeeltemp() {
        return feeltemp;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNYesterdayGSon getYesterday() {
        return yesterday;
    }

    public WCNUrlGSon getUrls() {
        return urls;
    }

    /**
     * Returns the stored list, not a copy, so changes a caller makes affect this object.
     */
    public List<WCNHourGSon> getHour() {
        return hour;
    }

    public List<WCNDayGSon> getDay() {
        return day;
    }

    public List<WCNWebMenuGson> getWebmenus() {
        return webmenus;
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

    public WCNCategoryGSon getDetailinfo() {
        return detailinfo;
    }

    public String getPop() {
        return pop;
    }

    public WCNCategoryGSon getLifeindex() {
        return lifeindex;
    }

    public WCNCategoryGSon getAir() {
        return air;
    }

    public WCNCategoryGSon getWidget() {
        return widget;
    }

    public String getWspd() {
        return wspd;
    }

    public String getWdir() {
        return wdir;
    }

    public String getShort_comment() {
        return short_comment;
    }

    /**
     * Overwrites whatever Gson parsed for yesterday; passing null clears it.
     */
    public void setYesterday(WCNYesterdayGSon yesterday) {
        this.yesterday = yesterday;
    }
}
