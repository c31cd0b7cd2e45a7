/*
 * One location reply as Gson fills it: location names under two key styles, a current observation,
 * a 16-hour and a 6-day forecast, and grouped categories and links. Every scalar is a String, so
 * numbers arrive as their text and a missing key reads null, never 0. The forecast slots are
 * numbered fields rather than lists, so a caller walks getHour1() through getHour16() and
 * getDay1() through getDay6() itself, and any slot the reply omits reads null.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp;

import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPUrlGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPCommonLocalGSon extends GSonBase {
    /**
     * icon, min_temp and max_temp are separate keys from wx, mint and maxt further down. Each
     * getter returns only its own key, with no fallback between the two sets.
     */
    String icon;

    String min_temp;

    String max_temp;

    /**
     * These snake_case name fields sit beside the camelCase ones below (engCountry, engState,
     * engName, country, state, name). Gson fills each from its own key, so one set can be present
     * while the other is null.
     */
    String country_en;

    String state_en;

    String country_ja;

    String state_ja;

    String city_ja;

    String city_en;

    /**
     * region_id and code further down come from different keys, and neither is derived from the
     * other.
     */
    String region_id;

    /**
     * sunrise and sunset are kept as sent; nothing here parses them into times.
     */
    String sunset;

    String sunrise;

    /**
     * The days are declared from day6 down to day1. Declaration order has no effect on Gson's key
     * matching, so only the number in each name fixes a day's place.
     */
    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon day6;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon day5;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon day4;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon day3;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon day2;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon day1;

    /**
     * Sixteen hourly slots, each read from its own key. A reply that sends only hour1 to hour8
     * leaves hour9 to hour16 null.
     */
    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour16;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour15;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour14;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour13;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour12;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour11;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour10;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour9;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour8;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour7;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour6;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour5;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour4;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour3;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour2;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon hour1;

    /**
     * widget, air, lifeindex and detailinfo share the WJPCategoryGSon type, so each is the same
     * structure read from a different key.
     */
    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon widget;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon air;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon lifeindex;

    /**
     * pop is text; a JSON 30 becomes the string "30".
     */
    String pop;

    /**
     * urls groups the reply's links in one nested entity, which is null when the key is absent.
     */
    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPUrlGSon urls;

    String short_comment;

    String wx;

    String mint;

    String maxt;

    String feel;

    String temp;

    com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon detailinfo;

    /**
     * obsDaylight is text, not a boolean; a JSON true arrives as "true".
     */
    String obsDaylight;

    /**
     * time and date are separate text fields; nothing here joins them or parses them.
     */
    String time;

    String date;

    /**
     * currentGmtOffset stays text; a JSON number such as 9 becomes the string "9".
     */
    String currentGmtOffset;

    /**
     * hasidx is returned exactly as sent; no code here interprets it.
     */
    String hasidx;

    /**
     * lat and lon are text, so a caller must parse them; a JSON 35.6 becomes "35.6", and text that
     * isn't a number is not rejected here.
     */
    String lon;

    String lat;

    String engCountry;

    String engState;

    String country;

    String state;

    String name;

    String engName;

    String code;


    /**
     * Every getter returns the stored reference as is; none copies, trims or supplies a default.
     */
    public String getCode() {
        return code;
    }

    public String getEngName() {
        return engName;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getEngState() {
        return engState;
    }

    public String getEngCountry() {
        return engCountry;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getHasidx() {
        return hasidx;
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

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon getDetailinfo() {
        return detailinfo;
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

    public String getWx() {
        return wx;
    }

    public String getShort_comment() {
        return short_comment;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPUrlGSon getUrls() {
        return urls;
    }

    public String getPop() {
        return pop;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon getLifeindex() {
        return lifeindex;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon getAir() {
        return air;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon getWidget() {
        return widget;
    }

    /**
     * The hour getters return their slots independently, so a caller looping over them must handle
     * a null gap in the middle as well as at the end.
     */
    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour1() {
        return hour1;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour2() {
        return hour2;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour3() {
        return hour3;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour4() {
        return hour4;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour5() {
        return hour5;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour6() {
        return hour6;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour7() {
        return hour7;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour8() {
        return hour8;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour9() {
        return hour9;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour10() {
        return hour10;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour11() {
        return hour11;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour12() {
        return hour12;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour13() {
        return hour13;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour14() {
        return hour14;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour15() {
        return hour15;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon getHour16() {
        return hour16;
    }

    /**
     * The same holds for the day getters: a missing day reads null, and later days may still be
     * present.
     */
    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon getDay1() {
        return day1;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon getDay2() {
        return day2;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon getDay3() {
        return day3;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon getDay4() {
        return day4;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon getDay5() {
        return day5;
    }

    public com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon getDay6() {
        return day6;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getCity_ja() {
        return city_ja;
    }

    public String getState_ja() {
        return state_ja;
    }

    public String getCountry_ja() {
        return country_ja;
    }

    public String getState_en() {
        return state_en;
    }

    public String getCountry_en() {
        return country_en;
    }

    /**
     * getMax_temp and getMin_temp keep the underscores of their keys and are separate from getMaxt
     * and getMint.
     */
    public String getMax_temp() {
        return max_temp;
    }

    public String getMin_temp() {
        return min_temp;
    }

    public String getIcon() {
        return icon;
    }
}
