/*
 * Holds one hourly entry of thirteen values, all raw Strings with no initializer, so each unset
 * value reads back as null. Getters and setters pass values through unchanged, and any conversion
 * to numbers or times is left to callers.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

public class WNIHourGSon extends GSonBase {
    /**
     * The trailing numbers count the fields in declaration order from 0 to 12. Gson matches JSON
     * keys by field name, not by position, so reordering the fields leaves parsing intact but
     * makes those numbers stale. date and hour are separate strings, and nothing here combines
     * them into one time value.
     */
    String date;          //0
    String hour;          //1
    String wx;            //2
    String wx_kma;        //3
    String rn_yn;         //4
    /**
     * temp, pop, prec and humi stay strings that start null. Calling Integer.parseInt on one that
     * was never set throws NumberFormatException rather than returning zero.
     */
    String temp;          //5
    String pop;           //6
    String prec;          //7
    /**
     * wdir and wdir_360 are separate strings. Nothing here derives one from the other or keeps
     * them consistent.
     */
    String wdir;          //8
    String wdir_360;      //9
    String wspd;          //10
    String humi;          //11
    /**
     * Unlike the pm25 field in WNIAirQualityIndexGson, this field has no SerializedName
     * annotation. Under Gson's default naming, its key is therefore pm25f itself.
     */
    String pm25f;         //12

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWx_kma() {
        return wx_kma;
    }

    public void setWx_kma(String wx_kma) {
        this.wx_kma = wx_kma;
    }

    public String getRn_yn() {
        return rn_yn;
    }

    public void setRn_yn(String rn_yn) {
        this.rn_yn = rn_yn;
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

    public String getPrec() {
        return prec;
    }

    public void setPrec(String prec) {
        this.prec = prec;
    }

    public String getWdir() {
        return wdir;
    }

    public void setWdir(String wdir) {
        this.wdir = wdir;
    }

    public String getWdir_360() {
        return wdir_360;
    }

    public void setWdir_360(String wdir_360) {
        this.wdir_360 = wdir_360;
    }

    public String getWspd() {
        return wspd;
    }

    public void setWspd(String wspd) {
        this.wspd = wspd;
    }

    public String getHumi() {
        return humi;
    }

    public void setHumi(String humi) {
        this.humi = humi;
    }

    public String getPm25f() {
        return pm25f;
    }

    public void setPm25f(String pm25f) {
        this.pm25f = pm25f;
    }


}
