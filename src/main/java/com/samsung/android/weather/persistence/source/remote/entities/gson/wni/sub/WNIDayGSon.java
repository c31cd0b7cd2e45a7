/*
 * Holds one day of a forecast as Gson fills it. It covers weather codes and trend, temperatures,
 * rain chance and flag, and dust values and levels. It also holds the date split into month, day
 * and weekday, plus sun times. Unlike the city and theme classes, no field has an initializer, so
 * any key the response lacks leaves null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class WNIDayGSon extends GSonBase {
    String wd2;

    String wd1;

    // 날씨 추이
    String wd_tnd;

    // 체감온도
    String ws_it;

    // 현재온도
    String temp;

    // 강수 확률
    String pop;

    /**
     * wx_t, wx1 and wx2 sit beside the day and night weather fields and are kept as raw strings;
     * no mapping to icons or text happens in this class.
     */
    String wx_t;

    // 낮 날씨
    String wx_day;

    // 밤 날씨
    String wx_night;

    String wx1;

    String wx2;

    // 강수 여부
    String rn_yn;

    // 미세먼지
    String pm10;
    /**
     * pm25 pairs with pm25Level just as pm10 pairs with pm10Level: a value string and a separate
     * level string, neither checked against the other.
     */
    String pm25;

    // 미세먼지 레벨
    String pm10Level;
    String pm25Level;

    /**
     * mon, day and wday keep the date as three separate strings rather than one date value.
     * Combining them into a date, and picking a year, is left to the caller.
     */
    String mon;
    String day;
    String wday;

    /**
     * Max and min arrive as strings, so comparing them as numbers needs parsing; compared as text,
     * "9" would sort after "10".
     */
    String maxt; // 최대 기온
    String mint; // 최저 기온

    // 일출
    String sunrise;

    // 일몰
    String sunset;


    public String getWd2() {
        return wd2;
    }

    public void setWd2(String wd2) {
        this.wd2 = wd2;
    }

    public String getWd1() {
        return wd1;
    }

    public void setWd1(String wd1) {
        this.wd1 = wd1;
    }

    public String getWd_tnd() {
        return wd_tnd;
    }

    public void setWd_tnd(String wd_tnd) {
        this.wd_tnd = wd_tnd;
    }

    public String getWs_it() {
        return ws_it;
    }

    public void setWs_it(String ws_it) {
        this.ws_it = ws_it;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getWx_t() {
        return wx_t;
    }

    public void setWx_t(String wx_t) {
        this.wx_t = wx_t;
    }

    public String getWx_day() {
        return wx_day;
    }

    public void setWx_day(String wx_day) {
        this.wx_day = wx_day;
    }

    public String getWx_night() {
        return wx_night;
    }

    public void setWx_night(String wx_night) {
        this.wx_night = wx_night;
    }

    public String getWx1() {
        return wx1;
    }

    public void setWx1(String wx1) {
        this.wx1 = wx1;
    }

    public String getWx2() {
        return wx2;
    }

    public void setWx2(String wx2) {
        this.wx2 = wx2;
    }

    public String getRn_yn() {
        return rn_yn;
    }

    public void setRn_yn(String rn_yn) {
        this.rn_yn = rn_yn;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWday() {
        return wday;
    }

    public void setWday(String wday) {
        this.wday = wday;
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

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm10Level() {
        return pm10Level;
    }

    public void setPm10Level(String pm10Level) {
        this.pm10Level = pm10Level;
    }

    public String getPm25Level() {
        return pm25Level;
    }

    public void setPm25Level(String pm25Level) {
        this.pm25Level = pm25Level;
    }

    public String getSunrise() {
        return sunrise;
    }

    /**
     * Returns this so a caller can chain, for example day.setSunrise(a).setSunset(b); the setters
     * above return void.
     */
    public WNIDayGSon setSunrise(String sunrise) {
        this.sunrise = sunrise;
        return this;
    }

    public String getSunset() {
        return sunset;
    }

    public WNIDayGSon setSunset(String sunset) {
        this.sunset = sunset;
        return this;
    }
}
