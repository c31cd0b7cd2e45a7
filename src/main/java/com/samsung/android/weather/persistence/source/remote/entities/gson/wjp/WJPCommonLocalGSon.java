/*
 * Holds one local-weather response in the shape used by the wjp types. Place names come in local
 * and eng pairs, and current values are strings. Hourly and daily data appear both as lists and as
 * numbered single fields, alongside category blocks, links, web menus, and insight and yesterday
 * records. Which of the list or numbered forms is filled depends only on the JSON; nothing here
 * copies one into the other. yesterday and insightContent have setters and can be set after
 * parsing, while other fields come from deserialization or from code in this package.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPWebMenuGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPCategoryGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPUrlGSon;
import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPCommonLocalGSon extends GSonBase {
    /**
     * Null, not empty, when the key is absent.
     */
    List<WJPWebMenuGson> webmenus;

    /**
     * day1 to day8 are separate fields, each bound to its own JSON key, and a missing key leaves
     * that field null. A response with only five days therefore gives null from getDay6() through
     * getDay8().
     */
    WJPDayGSon day8;

    WJPDayGSon day7;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon day6;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon day5;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon day4;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon day3;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon day2;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon day1;

    /**
     * Holds the same WJPDayGSon type as day1 to day8 but is filled separately from the daily key.
     * Callers reading days must pick one form and handle the other being null.
     */
    List<WJPDayGSon> daily;

    /**
     * hour1 to hour12 follow the same rule as the day fields: one JSON key each, null when
     * missing, and separate from the hourly list.
     */
    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour12;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour11;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour10;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour9;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour8;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour7;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour6;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour5;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour4;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour3;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour2;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon hour1;

    /**
     * Null when the hourly key is absent, even if the numbered hour fields are filled.
     */
    List<WJPHourGSon> hourly;

    /**
     * widget, air, lifeindex and detailinfo share the WJPCategoryGSon type, and each is null on
     * its own when its key is missing.
     */
    WJPCategoryGSon widget;

    WJPCategoryGSon air;

    WJPCategoryGSon lifeindex;

    String pop;

    WJPCategoryGSon detailinfo;

    String obsDaylight;

    String time;

    String date;

    String currentGmtOffset;

    com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPUrlGSon urls;

    /**
     * These current values and the coordinates below are strings, so numeric use needs parsing,
     * with null and malformed text handled by the caller.
     */
    String mint;

    String maxt;

    String feel;

    String temp;

    String wx;

    String lon;

    String lat;

    /**
     * Place names come in pairs, such as country and engCountry, and each is set separately from
     * its own key; one can be present while the other is null.
     */
    String country;

    String engCountry;

    String state;

    String engState;

    String name;

    String engName;

    String hasidx;

    String short_comment;

    /**
     * WJPInsightContentGson and WJPYesterdayGSon resolve to the wjp package itself, not its sub
     * package, as the return type of getYesterday shows.
     */
    WJPInsightContentGson insightContent;

    WJPYesterdayGSon yesterday;

    String code;


    public String getCode() {
        return code;
    }

    /**
     * Replaces whatever Gson parsed for yesterday; passing null clears it.
     */
    public void setYesterday(WJPYesterdayGSon yesterday) {
        this.yesterday = yesterday;
    }

    /**
     * Like setYesterday, overwrites the parsed insightContent, and null clears it.
     */
    public void setInsightContent(WJPInsightContentGson insightContent) {
        this.insightContent = insightContent;
    }

    public String getShort_comment() {
        return short_comment;
    }

    public WJPInsightContentGson getInsightContent() {
        return insightContent;
    }

    public String getHasidx() {
        return hasidx;
    }

    public String getEngName() {
        return engName;
    }

    public String getName() {
        return name;
    }

    public String getEngState() {
        return engState;
    }

    public String getState() {
        return state;
    }

    public String getEngCountry() {
        return engCountry;
    }

    public String getCountry() {
        return country;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getWx() {
        return wx;
    }

    public String getTemp() {
        return temp;
    }

    public String getFeel() {
        return feel;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPYesterdayGSon getYesterday() {
        return yesterday;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPUrlGSon getUrls() {
        return urls;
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

    public WJPCategoryGSon getDetailinfo() {
        return detailinfo;
    }

    public String getPop() {
        return pop;
    }

    public WJPCategoryGSon getLifeindex() {
        return lifeindex;
    }

    public WJPCategoryGSon getAir() {
        return air;
    }

    public WJPCategoryGSon getWidget() {
        return widget;
    }

    /**
     * Returns the stored list, not a copy, so caller edits change this object.
     */
    public List<WJPHourGSon> getHourly() {
        return hourly;
    }

    /**
     * Reads only the hour1 field and does not fall back to the first element of the hourly list.
     */
    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour1() {
        return hour1;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour2() {
        return hour2;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour3() {
        return hour3;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour4() {
        return hour4;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour5() {
        return hour5;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour6() {
        return hour6;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour7() {
        return hour7;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour8() {
        return hour8;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour9() {
        return hour9;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour10() {
        return hour10;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour11() {
        return hour11;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon getHour12() {
        return hour12;
    }

    public List<WJPDayGSon> getDaily() {
        return daily;
    }

    /**
     * Reads only day1, with no fallback to the daily list.
     */
    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon getDay1() {
        return day1;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon getDay2() {
        return day2;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon getDay3() {
        return day3;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon getDay4() {
        return day4;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon getDay5() {
        return day5;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon getDay6() {
        return day6;
    }

    public WJPDayGSon getDay7() {
        return day7;
    }

    public WJPDayGSon getDay8() {
        return day8;
    }

    /**
     * Also returns the stored list itself, which is null when webmenus was absent.
     */
    public List<WJPWebMenuGson> getWebmenus() {
        return webmenus;
    }
}
