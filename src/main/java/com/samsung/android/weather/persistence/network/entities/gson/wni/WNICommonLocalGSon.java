/*
 * Groups a whole response as fields: names and coordinates, current readings, a yesterday summary,
 * thirteen hour slots hour0 to hour12, eight day slots day0 to day7, four category blocks, a link
 * set, a topic and a web-menu list. The nested objects are the WNI sub entities, filled in the
 * same Gson pass. Every getter hands back the stored reference, so a caller that changes a
 * returned object or list changes this one too. setYesterday is the only setter, so yesterday is
 * the one part a caller can replace after parsing.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni;

import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNITopicGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIUrlGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIWebMenuGson;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNICommonLocalGSon extends GSonBase {

    /**
     * The day and hour slots are separate named fields rather than a list, so each maps to its own
     * key. A slot the response omits stays null. Adding a slot means adding both a field and a
     * getter.
     */
    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon day7;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon day6;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon day5;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon day4;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon day3;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon day2;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon day1;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon day0;

    /**
     * hour12 down to hour1 are declared here and hour0 further down among the current readings.
     * Declaration order has no effect on how Gson fills them, since it matches by field name.
     */
    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour12;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour11;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour10;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour9;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour8;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour7;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour6;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour5;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour4;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour3;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour2;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour1;

    /**
     * widget, air, lifeindex and detailinfo share one category type, so each block can carry any
     * of the same sub-entries. The entries a block lacks stay null, so callers must null-check
     * each entry, not just the block.
     */
    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon widget;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon air;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon lifeindex;

    /**
     * This top-level prec is a separate key from the prec inside each WNIHourGSon, and nothing
     * here links the two.
     */
    String prec;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon hour0;

    String obsDaylight;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon detailinfo;

    /**
     * time, date and currentGmtOffset are kept as raw strings that nothing here checks. Combining
     * them into an instant is left to callers.
     */
    String time;

    String date;

    String currentGmtOffset;

    /**
     * Typed with this package's WNIYesterdayGSon, which holds only two String values, mint and
     * maxt. The yesterday summary therefore carries no date of its own.
     */
    com.samsung.android.weather.persistence.network.entities.gson.wni.WNIYesterdayGSon yesterday;

    /**
     * mint, maxt, feelTemp, temp and wx are Strings. An empty or non-numeric value loads without
     * error and only fails where a caller parses it.
     */
    String mint;

    String maxt;

    String feelTemp;

    String temp;

    String wx;

    /**
     * Coordinates arrive as Strings, so their precision is whatever the response text carries.
     * Converting them to numbers is the caller's job.
     */
    String lon;

    String lat;

    /**
     * Country, state and city each come as an _ko and an _en variant, stored as independent
     * fields. Nothing falls back from one variant to the other when one is missing.
     */
    String country_ko;

    String country_en;

    String state_ko;

    String state_en;

    String city_ko;

    String city_en;

    String code;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIUrlGSon urls;

    /**
     * hasidx is held as a String rather than a boolean, so callers compare its text. An absent key
     * gives null rather than false.
     */
    String hasidx;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNITopicGSon topic;

    /**
     * When the key is absent this stays null, not an empty list. When present, Gson fills it with
     * WNIWebMenuGson elements.
     */
    List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIWebMenuGson> webmenus;

    String short_comment;


    public String getShort_comment() {
        return short_comment;
    }

    /**
     * Returns the parsed list itself, not a copy. Adding or removing items through it alters what
     * every other holder of this object sees.
     */
    public List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIWebMenuGson> getWebmenus() {
        return webmenus;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNITopicGSon getTopic() {
        return topic;
    }

    public String getHasidx() {
        return hasidx;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIUrlGSon getUrls() {
        return urls;
    }

    public String getCode() {
        return code;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getCity_ko() {
        return city_ko;
    }

    public String getState_en() {
        return state_en;
    }

    public String getState_ko() {
        return state_ko;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getCountry_ko() {
        return country_ko;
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

    public String getFeelTemp() {
        return feelTemp;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }

    /**
     * Returns whatever was stored last, either by parsing or by setYesterday.
     */
    public com.samsung.android.weather.persistence.network.entities.gson.wni.WNIYesterdayGSon getYesterday() {
        return yesterday;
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

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon getDetailinfo() {
        return detailinfo;
    }

    public String getObsDaylight() {
        return obsDaylight;
    }

    /**
     * hour0 has the same type as hour1 to hour12, so getHour0 through getHour12 together cover all
     * thirteen hour slots.
     */
    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour0() {
        return hour0;
    }

    public String getPrec() {
        return prec;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon getLifeindex() {
        return lifeindex;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon getAir() {
        return air;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon getWidget() {
        return widget;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour1() {
        return hour1;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour2() {
        return hour2;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour3() {
        return hour3;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour4() {
        return hour4;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour5() {
        return hour5;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour6() {
        return hour6;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour7() {
        return hour7;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour8() {
        return hour8;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour9() {
        return hour9;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour10() {
        return hour10;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour11() {
        return hour11;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon getHour12() {
        return hour12;
    }

    /**
     * getDay0 to getDay7 give the eight day slots. There is no indexed accessor, so a caller
     * walking them must call each getter by name.
     */
    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon getDay0() {
        return day0;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon getDay1() {
        return day1;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon getDay2() {
        return day2;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon getDay3() {
        return day3;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon getDay4() {
        return day4;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon getDay5() {
        return day5;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon getDay6() {
        return day6;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon getDay7() {
        return day7;
    }

    /**
     * The only mutator in the class. It replaces the yesterday reference without copying and
     * without a null check, so passing null clears it. Later changes to the passed object show
     * through getYesterday.
     */
    public void setYesterday(WNIYesterdayGSon yesterday) {
        this.yesterday = yesterday;
    }
}
