/*
 * Holds one location record as flat string fields plus nested objects for links, category blocks,
 * topics, insight content and a WNIYesterdayGSon. Day and hour forecasts are stored in two ways:
 * as numbered slots (day0 to day7, hour0 to hour12) and as the lists daily and hourly. getHourly
 * is the one accessor that joins the two, falling back to the hour slots when the list is missing
 * or empty. Every other method reads or writes a single field, so no call order is required.
 * Instances are mutable and have no synchronization.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNICategoryGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIDayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIHourGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNITopicGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIUrlGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIWebMenuGson;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-private and carry no annotations, so under Gson's default naming each JSON
 * key must equal the field name exactly, underscores and case included; a key spelled any other
 * way leaves that field unset by the mapping.
 */
public class WNICommonLocalGSon extends GSonBase {
    /**
     * Every String field starts as the empty string, so a field that was never assigned returns ""
     * from its getter instead of null. Test for emptiness, not only for null.
     */
    String code = "";
    String country_ko = "";
    String country_en = "";
    String state_ko = "";
    String state_en = "";
    String city_ko = "";
    String city_en = "";
    /**
     * Coordinates are kept as strings, like every scalar here, and nothing in this class parses
     * them, so a malformed number only shows up where a caller converts it.
     */
    String lat = "";
    String lon = "";
    String wx = "";
    String temp = "";
    String feeltemp = "";
    String prec = "";
    String press = "";
    String hasidx = "";
    String short_comment = "";
    String maxt = "";
    String mint = "";

    String date = "";
    String time = "";

    /**
     * Time zone data is kept in several parallel fields (these four, plus tz and dst further
     * down), each stored independently; the class never reconciles them.
     */
    String timeZone = "";
    String obsDaylight = "";
    String currentGmtOffset = "";
    String timeZoneAbbreviation = "";
    String dayOrNight = "";

    String sunrise = "";
    String sunset = "";

    /**
     * max_temp and min_temp sit beside maxt and mint as separate fields, and no getter falls back
     * from one to the other, so a caller must read whichever one was filled.
     */
    String region_id = "";
    String tz = "";
    String dst = "";
    String icon = "";
    String max_temp = "";
    String min_temp = "";
    String sens_temp = "";
    String zoomLevel = "";
    String eareaname = "";
    String emiddle_nm = "";
    String eregion = "";
    String themecode = "";
    String areaname = "";
    String region = "";
    String middle_nm = "";

    /**
     * Object-typed fields from here on have no initializer and stay null until set, unlike the
     * String fields above.
     */
    WNIUrlGSon urls;

    /**
     * Four blocks share WNICategoryGSon and are told apart only by which field holds them.
     */
    WNICategoryGSon detailinfo,lifeindex,widget,air;
    WNITopicGSon topics;

    /**
     * Eight numbered day slots; getDaily never reads them, so they are reachable only through
     * getDay0 to getDay7.
     */
    WNIDayGSon day0, day1, day2, day3, day4, day5, day6, day7;
    /**
     * Thirteen numbered hour slots, read in order by getHourly when the hourly list is null or
     * empty.
     */
    WNIHourGSon hour0, hour1, hour2, hour3, hour4, hour5, hour6, hour7, hour8, hour9, hour10, hour11, hour12;
    WNIInsightContentGson insightContent;


    /**
     * Lists are stored as given and the getters return that same instance, so changes a caller
     * makes to a returned list show up in this object.
     */
    List<WNIWebMenuGson> webmenus;
    List<WNIDayGSon> daily;
    List<WNIHourGSon> hourly;

    WNIYesterdayGSon yesterday;

    /**
     * Getters return the field directly, with no conversion or defaulting beyond the field
     * initializer.
     */
    public String getWx() {
        return wx;
    }

    /**
     * Setters accept null without a check, which replaces the "" default: after setWx(null), getWx
     * returns null.
     */
    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getFeelTemp() {
        return feeltemp;
    }

    public void setFeelTemp(String feeltemp) {
        this.feeltemp = feeltemp;
    }

    public String getPrec() {
        return prec;
    }

    public void setPrec(String prec) {
        this.prec = prec;
    }

    public String getPress() {
        return press;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public String getHasidx() {
        return hasidx;
    }

    public void setHasidx(String hasidx) {
        this.hasidx = hasidx;
    }

    public String getShort_comment() {
        return short_comment;
    }

    public void setShort_comment(String short_comment) {
        this.short_comment = short_comment;
    }

    public String getMaxt() {
        return maxt;
    }

    public void setMaxt(String maxt) {
        this.maxt = maxt;
    }

    public String getMint() {
        return mint;
    }

    public void setMint(String mint) {
        this.mint = mint;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getObsDaylight() {
        return obsDaylight;
    }

    public void setObsDaylight(String obsDaylight) {
        this.obsDaylight = obsDaylight;
    }

    public String getDayOrNight() {
        return dayOrNight;
    }

    public void setDayOrNight(String dayOrNight) {
        this.dayOrNight = dayOrNight;
    }

    public String getCurrentGmtOffset() {
        return currentGmtOffset;
    }

    public void setCurrentGmtOffset(String currentGmtOffset) {
        this.currentGmtOffset = currentGmtOffset;
    }

    public String getTimeZoneAbbreviation() {
        return timeZoneAbbreviation;
    }

    public void setTimeZoneAbbreviation(String timeZoneAbbreviation) {
        this.timeZoneAbbreviation = timeZoneAbbreviation;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMax_temp() {
        return max_temp;
    }

    public void setMax_temp(String max_temp) {
        this.max_temp = max_temp;
    }

    public String getMin_temp() {
        return min_temp;
    }

    public void setMin_temp(String min_temp) {
        this.min_temp = min_temp;
    }

    public String getSens_temp() {
        return sens_temp;
    }

    public void setSens_temp(String sens_temp) {
        this.sens_temp = sens_temp;
    }

    public String getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public String getEareaname() {
        return eareaname;
    }

    public void setEareaname(String eareaname) {
        this.eareaname = eareaname;
    }

    public String getEmiddle_nm() {
        return emiddle_nm;
    }

    public void setEmiddle_nm(String emiddle_nm) {
        this.emiddle_nm = emiddle_nm;
    }

    public String getEregion() {
        return eregion;
    }

    public void setEregion(String eregion) {
        this.eregion = eregion;
    }

    public String getThemecode() {
        return themecode;
    }

    public void setThemecode(String themecode) {
        this.themecode = themecode;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getMiddle_nm() {
        return middle_nm;
    }

    public void setMiddle_nm(String middle_nm) {
        this.middle_nm = middle_nm;
    }

    public WNIDayGSon getDay0() {
        return day0;
    }

    public void setDay0(WNIDayGSon day0) {
        this.day0 = day0;
    }

    public WNIDayGSon getDay1() {
        return day1;
    }

    public void setDay1(WNIDayGSon day1) {
        this.day1 = day1;
    }

    public WNIDayGSon getDay2() {
        return day2;
    }

    public void setDay2(WNIDayGSon day2) {
        this.day2 = day2;
    }

    public WNIDayGSon getDay3() {
        return day3;
    }

    public void setDay3(WNIDayGSon day3) {
        this.day3 = day3;
    }

    public WNIDayGSon getDay4() {
        return day4;
    }

    public void setDay4(WNIDayGSon day4) {
        this.day4 = day4;
    }

    public WNIDayGSon getDay5() {
        return day5;
    }

    public void setDay5(WNIDayGSon day5) {
        this.day5 = day5;
    }

    public WNIDayGSon getDay6() {
        return day6;
    }

    public void setDay6(WNIDayGSon day6) {
        this.day6 = day6;
    }

    public WNIDayGSon getDay7() {
        return day7;
    }

    public void setDay7(WNIDayGSon day7) {
        this.day7 = day7;
    }

    /**
     * Returns the stored list, which may be null; unlike getHourly, there is no fallback to the
     * day0 to day7 slots.
     */
    public List<WNIDayGSon> getDaily() {
        return daily;
    }

    public void setDaily(List<WNIDayGSon> daily) {
        this.daily = daily;
    }

    public WNIHourGSon getHour0() {
        return hour0;
    }

    public void setHour0(WNIHourGSon hour0) {
        this.hour0 = hour0;
    }

    public WNIHourGSon getHour1() {
        return hour1;
    }

    public void setHour1(WNIHourGSon hour1) {
        this.hour1 = hour1;
    }

    public WNIHourGSon getHour2() {
        return hour2;
    }

    public void setHour2(WNIHourGSon hour2) {
        this.hour2 = hour2;
    }

    public WNIHourGSon getHour3() {
        return hour3;
    }

    public void setHour3(WNIHourGSon hour3) {
        this.hour3 = hour3;
    }

    public WNIHourGSon getHour4() {
        return hour4;
    }

    public void setHour4(WNIHourGSon hour4) {
        this.hour4 = hour4;
    }

    public WNIHourGSon getHour5() {
        return hour5;
    }

    public void setHour5(WNIHourGSon hour5) {
        this.hour5 = hour5;
    }

    public WNIHourGSon getHour6() {
        return hour6;
    }

    public void setHour6(WNIHourGSon hour6) {
        this.hour6 = hour6;
    }

    public WNIHourGSon getHour7() {
        return hour7;
    }

    public void setHour7(WNIHourGSon hour7) {
        this.hour7 = hour7;
    }

    public WNIHourGSon getHour8() {
        return hour8;
    }

    public void setHour8(WNIHourGSon hour8) {
        this.hour8 = hour8;
    }

    public WNIHourGSon getHour9() {
        return hour9;
    }

    public void setHour9(WNIHourGSon hour9) {
        this.hour9 = hour9;
    }

    public WNIHourGSon getHour10() {
        return hour10;
    }

    public void setHour10(WNIHourGSon hour10) {
        this.hour10 = hour10;
    }

    public WNIHourGSon getHour11() {
        return hour11;
    }

    public void setHour11(WNIHourGSon hour11) {
        this.hour11 = hour11;
    }

    public WNIHourGSon getHour12() {
        return hour12;
    }

    public void setHour12(WNIHourGSon hour12) {
        this.hour12 = hour12;
    }

    /**
     * Prefers the hourly list when it has at least one element and returns that very instance.
     * Otherwise it builds a fresh list of exactly thirteen entries, hour0 through hour12 in that
     * order, nulls included. Example: with hourly null and only hour0 set, the result has size 13,
     * with hour0 first and twelve nulls after it. The fallback list is new on each call, so adding
     * to it leaves this object unchanged.
     */
    public List<WNIHourGSon> getHourly() {
        // An empty list counts as missing, so after setHourly(new ArrayList<>()) this still yields
        // the thirteen slot values.
        if ((hourly != null) && (hourly.size() > 0))
            return hourly;
        List<WNIHourGSon> lists = new ArrayList<>();
        lists.add(hour0);
        lists.add(hour1);
        lists.add(hour2);
        lists.add(hour3);
        lists.add(hour4);
        lists.add(hour5);
        lists.add(hour6);
        lists.add(hour7);
        lists.add(hour8);
        lists.add(hour9);
        lists.add(hour10);
        lists.add(hour11);
        lists.add(hour12);

        return lists;
    }

    /**
     * Storing a non-empty list here makes getHourly ignore hour0 to hour12; storing null or an
     * empty list brings the slot fallback back.
     */
    public void setHourly(List<WNIHourGSon> hourly) {
        this.hourly = hourly;
    }

    public WNIUrlGSon getUrls() {
        return urls;
    }

    public void setUrls(WNIUrlGSon urls) {
        this.urls = urls;
    }

    public WNICategoryGSon getDetailinfo() {
        return detailinfo;
    }

    public void setDetailinfo(WNICategoryGSon detailinfo) {
        this.detailinfo = detailinfo;
    }

    public WNICategoryGSon getLifeindex() {
        return lifeindex;
    }

    public void setLifeindex(WNICategoryGSon lifeindex) {
        this.lifeindex = lifeindex;
    }

    public WNICategoryGSon getWidget() {
        return widget;
    }

    public void setWidget(WNICategoryGSon widget) {
        this.widget = widget;
    }

    public WNICategoryGSon getAir() {
        return air;
    }

    public void setAir(WNICategoryGSon air) {
        this.air = air;
    }

    public WNIYesterdayGSon getYesterday() {
        return yesterday;
    }

    /**
     * Returns this so calls can be chained, the only setter here that does so; callers can ignore
     * the result as with a void setter.
     */
    public WNICommonLocalGSon setYesterday(WNIYesterdayGSon yesterday) {
        this.yesterday = yesterday;
        return this;
    }

    /**
     * Returns null when no menus were set, so a missing list and an empty one give different
     * results.
     */
    public List<WNIWebMenuGson> getWebmenus() {
        return webmenus;
    }

    public void setWebmenus(List<WNIWebMenuGson> webmenus) {
        this.webmenus = webmenus;
    }

    /**
     * The accessor name is singular, while the field, and so any key matched by field name, is
     * topics.
     */
    public WNITopicGSon getTopic() {
        return this.topics;
    }

    public void setTopic(WNITopicGSon topics) {
        this.topics = topics;
    }

    /**
     * May return null, since insightContent has no initializer.
     */
    public WNIInsightContentGson getInsightContent() {
        return this.insightContent;
    }

    public void setInsightContent(WNIInsightContentGson insightContent) {
        this.insightContent = insightContent;
    }
}
