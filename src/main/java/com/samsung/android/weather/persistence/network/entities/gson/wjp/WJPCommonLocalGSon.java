/*
 * Holds one local weather response: place names in local and English forms, coordinates, current
 * values, a yesterday block, URLs, and category blocks for detail info, life index, air and
 * widget. The forecast arrives as sixteen separate hour fields and eight day fields rather than
 * arrays. Every value is a String or a nested object except pop, the only primitive. Setters for
 * code, names, country, state, coordinates and yesterday let callers overwrite those values after
 * parsing, and because the fields are package-private, code in the same package can also write
 * them directly.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp;

import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPUrlGSon;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPCommonLocalGSon extends GSonBase {









    /**
     * state_en and country_en are separate from engState and engCountry, so each getter returns
     * only its own field and the two spellings can hold different values.
     */
    String state_en;

    String country_en;


    /**
     * Kept as raw text exactly as the JSON gives it.
     */
    String webmenus;

    /**
     * Declared from day8 down to day1, but Gson maps by key name, so the order of declaration has
     * no effect; each day is null when its key is absent.
     */
    WJPDayGSon day8;

    WJPDayGSon day7;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon day6;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon day5;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon day4;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon day3;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon day2;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon day1;

    /**
     * Sixteen separate fields, so there is no loop over hours: a caller reads getHour1 through
     * getHour16 in turn, and adding another hour needs both a new field and a new getter.
     */
    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour16;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour15;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour14;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour13;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour12;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour11;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour10;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour9;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour8;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour7;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour6;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour5;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour4;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour3;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour2;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon hour1;

    /**
     * widget, air, lifeindex and detailinfo share the WJPCategoryGSon type, so the same nested
     * shape is parsed for each block.
     */
    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon widget;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon air;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon lifeindex;

    /**
     * The only primitive field: a missing key leaves 0, the same as a real zero chance.
     */
    int pop;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon detailinfo;

    String obsDaylight;

    String time;

    String date;

    /**
     * The GMT offset is text; callers parse it before doing any time arithmetic.
     */
    String currentGmtOffset;

    com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPUrlGSon urls;

    /**
     * May be null after parsing, and can later be replaced through setYesterday.
     */
    com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPYesterdayGSon yesterday;

    /**
     * mint, maxt, feel and temp are Strings, so a JSON number such as 21 is stored as "21" and
     * callers parse it.
     */
    String mint;

    String maxt;

    String feel;

    String temp;

    String wx;

    /**
     * Coordinates are strings with no format check; setLat and setLon overwrite whatever was
     * parsed.
     */
    String lon;

    String lat;

    String country;

    /**
     * engCountry is filled only from its own key; setCountry_en does not touch it.
     */
    String engCountry;

    String state;

    String engState;

    String name;

    String engName;

    String code;

    /**
     * Kept as text, not converted to a boolean.
     */
    String hasidx;

    String short_comment;


    public String getShort_comment() {
        return short_comment;
    }

    public String getHasidx() {
        return hasidx;
    }

    public String getCode() {
        return code;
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

    /**
     * Returns whichever instance was stored last, either by parsing or by setYesterday.
     */
    public com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPYesterdayGSon getYesterday() {
        return yesterday;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPUrlGSon getUrls() {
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

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon getDetailinfo() {
        return detailinfo;
    }

    public int getPop() {
        return pop;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon getLifeindex() {
        return lifeindex;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon getAir() {
        return air;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon getWidget() {
        return widget;
    }

    /**
     * Returns the first hourly block, or null if the response had no hour1 key.
     */
    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour1() {
        return hour1;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour2() {
        return hour2;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour3() {
        return hour3;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour4() {
        return hour4;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour5() {
        return hour5;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour6() {
        return hour6;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour7() {
        return hour7;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour8() {
        return hour8;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour9() {
        return hour9;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour10() {
        return hour10;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour11() {
        return hour11;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour12() {
        return hour12;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour13() {
        return hour13;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour14() {
        return hour14;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour15() {
        return hour15;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon getHour16() {
        return hour16;
    }

    /**
     * Returns the first daily block, or null when absent; getDay2 to getDay8 work the same way.
     */
    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon getDay1() {
        return day1;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon getDay2() {
        return day2;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon getDay3() {
        return day3;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon getDay4() {
        return day4;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon getDay5() {
        return day5;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon getDay6() {
        return day6;
    }

    /**
     * Uses the imported short type name, but it is the same WJPDayGSon type as day1 to day6.
     */
    public WJPDayGSon getDay7() {
        return day7;
    }

    public WJPDayGSon getDay8() {
        return day8;
    }

    public String getWebmenus() {
        return webmenus;
    }

    /**
     * Replaces the parsed yesterday block; passing null clears it, so getYesterday then returns
     * null.
     */
    public void setYesterday(WJPYesterdayGSon yesterday) {
        this.yesterday = yesterday;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getState_en() {
        return state_en;
    }

    /**
     * Overwrites the parsed code with no validation.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Writes country_en only, so getEngCountry still returns the parsed engCountry.
     */
    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Writes state_en only, so getEngState still returns the parsed engState.
     */
    public void setState_en(String state_en) {
        this.state_en = state_en;
    }

    /**
     * Changes only the local name; the English name is set separately through setEngName.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    /**
     * Stores the caller's string as given, so getLat returns exactly what was passed here.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Like setLat, this takes any string, including null, without checking it.
     */
    public void setLon(String lon) {
        this.lon = lon;
    }
}
